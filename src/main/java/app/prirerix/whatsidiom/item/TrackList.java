/*
 * Collects the TrackEntry rows of one day, identified by the construction timestamp, and builds a
 * TrackItem for each entry lazily, caching it per entry.
 */
package app.prirerix.whatsidiom.item;

import androidx.core.util.Consumer;

import app.prirerix.whatsidiom.idiom.entry.TrackEntry;

import club.mitator.helper.ChineseCalendar;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackList {

    long timestamp;
    Consumer<TrackItem> listener;
    List<TrackEntry> entries;
    HashMap<TrackEntry, TrackItem> itemCache;
    ChineseCalendar dayFilter;

    public TrackList(long timestamp, Consumer<TrackItem> listener) {
        this.timestamp = timestamp;
        this.listener = listener;
        this.entries = new ArrayList<TrackEntry>();
        this.itemCache = new HashMap<TrackEntry, TrackItem>();
        this.dayFilter = new ChineseCalendar(timestamp);
    }

    /**
     * Returns this list when the timestamp falls on the same day according to
     * ChineseCalendar.isSameDay, else null, so callers can find the matching day's list.
     */
    public TrackList filterTime(long timestamp) {
        if (dayFilter.isSameDay(timestamp)) {
            return this;
        } else {
            return null;
        }
    }

    public TrackEntry getEntry(int position) {
        return entries.get(position);
    }

    public CharSequence getDateTitle() {
        return ChineseCalendar.dayLabel(new DateTime(timestamp));
    }

    public void add(TrackEntry entry) {
        entries.add(entry);
    }

    /**
     * Linear scan with exact name equality.
     */
    public boolean containsName(String name) {
        for (TrackEntry entry : entries) {
            if (entry.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return entries.size();
    }

    public TrackItem getItem(int index) {
        final TrackEntry entry = entries.get(index);
        TrackItem item = itemCache.get(entry);
        if (item == null) {
            // Computed once at creation: with 3 entries, index 2 gives false, and a cached item
            // keeps that value even if entries are added later.
            boolean hasMore = (index + 1) != entries.size();
            item = new TrackItem(entry, listener, hasMore);
            itemCache.put(entry, item);
        }
        return item;
    }
}
