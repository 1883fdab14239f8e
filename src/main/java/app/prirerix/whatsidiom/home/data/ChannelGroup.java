/*
 * Pairs a ChannelEntry with the PracticeCards built from its practices, as one BaseGroup in the
 * station tree.
 */
package app.prirerix.whatsidiom.home.data;

import android.content.Context;

import app.prirerix.whatsidiom.channel.entry.ChannelEntry;

import club.mitator.base.BaseGroup;

import java.util.List;

public class ChannelGroup extends BaseGroup<PracticeCard, ChannelEntry> {

    public ChannelGroup(Context context, ChannelEntry entry, List<PracticeCard> list) {
        super(context, entry, list);
    }

}
