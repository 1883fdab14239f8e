/*
 * Represents one channel in the station row; select() hands this item to the callback it was built
 * with, which for HomeFragment switches the current channel.
 */
package app.prirerix.whatsidiom.home.model;

import app.prirerix.whatsidiom.home.data.ChannelGroup;

import shared.util.function.Callback;

public class ChannelItem {

    ChannelGroup group;

    Callback<ChannelItem> onSelected;

    public ChannelItem(ChannelGroup group, Callback<ChannelItem> selectedListener) {

        this.group = group;
        this.onSelected = selectedListener;

    }

    public String getName() {
        return group.getEntry().getName();
    }

    public ChannelGroup getGroup() {
        return this.group;
    }

    public void select() {
        onSelected.call(ChannelItem.this);
    }

}
