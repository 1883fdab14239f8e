/*
 * Builds the home screen's data tree: a StationGroup of ChannelGroups, each holding PracticeCards,
 * mirroring the cached StationEntry. loadDefault has StationFactory take the station from
 * StationCache and convert each ChannelEntry and PracticeEntry in index order, all with the
 * application context. Each call builds new group objects, while the StationEntry under them is
 * the one cached instance.
 */
package app.prirerix.whatsidiom.home.data;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.channel.entry.ChannelEntry;
import app.prirerix.whatsidiom.channel.entry.PracticeEntry;
import app.prirerix.whatsidiom.channel.entry.StationEntry;

import club.mitator.base.BaseGroup;

import java.util.ArrayList;
import java.util.List;

public class StationGroup extends BaseGroup<ChannelGroup, StationEntry> {


    /**
     * Package-private, so StationGroup objects come from StationFactory.
     */
    StationGroup(Context context, StationEntry entry, List<ChannelGroup> list) {
        super(context, entry, list);
    }

    static class StationFactory {

        static final PracticeCard createPracticeCard(Context context, PracticeEntry practice) {
            return new PracticeCard(context, practice);
        }

        static final ChannelGroup createChannelGroup(Context context, ChannelEntry entry) {
            List<PracticeCard> list = new ArrayList<>();

            // Converts practices in index order, so card i wraps entry.get(i); an entry with no
            // practices gives an empty group.
            final int size = entry.size();
            for (int i = 0; i < size; i++) {
                PracticeCard practice = createPracticeCard(context, entry.get(i));
                list.add(practice);
            }

            return new ChannelGroup(context, entry, list);
        }

        // StationGroup

        static final StationGroup createDefault(Context context) {
            // The cache returns the same StationEntry each time, so repeated calls wrap shared
            // entries in new groups.
            StationCache cache = StationCache.getInstance();

            return createStationGroup(context, cache.loadStation());
        }

        static final StationGroup createStationGroup(Context context, StationEntry entry) {
            List<ChannelGroup> list = new ArrayList<>();

            final int size = entry.size();
            // Channel order follows the station entry, so channel i of the group is entry.get(i).
            for (int i = 0; i < size; i++) {
                ChannelGroup channel = createChannelGroup(context, entry.get(i));
                list.add(channel);
            }

            return new StationGroup(context, entry, list);
        }

    }

    public static final StationGroup loadDefault() {
        return StationFactory.createDefault(WhatsApp.getInstance());
    }

}
