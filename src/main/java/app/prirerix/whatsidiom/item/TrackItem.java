package app.prirerix.whatsidiom.item;

import a.f.j.a_2;

import app.prirerix.whatsidiom.idiom.entry.TrackEntry;

public class TrackItem {
    
    boolean hasMore;
    TrackEntry entry;
    a_2<TrackItem> listener;

    public TrackItem(TrackEntry entry, a_2<TrackItem> listener) {
        this(entry, listener, true);
    }    
    
    public TrackItem(TrackEntry entry, a_2<TrackItem> listener, boolean hasMore) {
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
        listener.a(this);
    }
    
}
