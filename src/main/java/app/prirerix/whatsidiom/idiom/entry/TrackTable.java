/*
 * Named list of TrackEntry records; add(name) stamps a new entry with the current time, appends it
 * and returns it.
 */
package app.prirerix.whatsidiom.idiom.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class TrackTable extends BaseTable<TrackEntry> {

    public TrackTable(String id) {
        super(id);
    }

    public TrackEntry add(String name) {
        TrackEntry entry = new TrackEntry(name);
        add(entry);
        return entry;
    }
}
