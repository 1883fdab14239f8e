/*
 * Model for the channel-picker row: it wraps the StationGroup and lazily builds one ChannelItem
 * per channel, all sharing the callback given at construction.
 */
package app.prirerix.whatsidiom.home.model;

import app.prirerix.whatsidiom.home.data.StationGroup;

import shared.util.function.Callback;

import java.util.ArrayList;
import java.util.List;

public class StationItem {

    StationGroup station;

    List<ChannelItem> channels;

    Callback<ChannelItem> onSelected;

    public StationItem(StationGroup station, Callback<ChannelItem> selectedListener) {

        this.station = station;
        this.onSelected = selectedListener;

    }

    public String getName() {
        return station.getEntry().getName();
    }

    /**
     * Built on the first call and then reused, so the item objects stay the same across rebinds.
     * station.size() is read only that first time; a station with 3 channels yields 3 items.
     */
    public List<ChannelItem> getChannels() {

        if (channels != null) {
            return channels;
        }

        channels = new ArrayList<>();

        final int size = station.size();
        for (int i = 0; i < size; i++) {
            ChannelItem item = new ChannelItem(station.get(i), onSelected);
            channels.add(item);
        }

        return channels;
    }

}
