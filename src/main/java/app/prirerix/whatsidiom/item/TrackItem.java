/*
 * Row for one TrackEntry that hands itself to the listener when selected and records whether
 * another item follows it.
 */
package app.prirerix.whatsidiom.item;

import androidx.core.util.Consumer;

import app.prirerix.whatsidiom.idiom.entry.TrackEntry;

public class TrackItem {
    
    boolean hasMore;
    TrackEntry entry;
    Consumer<TrackItem> listener;

    /**
     * Defaults hasMore to true.
     */
    public TrackItem(TrackEntry entry, Consumer<TrackItem> listener) {
        this(entry, listener, true);
    }    
    
    public TrackItem(TrackEntry entry, Consumer<TrackItem> listener, boolean hasMore) {
        this.entry = entry;
        this.listener = listener;
        this.hasMore = hasMore;
    }

    public TrackEntry getEntry() {
        return entry;
    }
    
    public String getName() {
        return entry.getName();
    }
    
    public boolean hasNext() {
        return hasMore;
    }
    
    public void select() {
        listener.accept(this);
    }
    
}
