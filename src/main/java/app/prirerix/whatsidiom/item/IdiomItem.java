/*
 * Wraps one IdiomEntry with its list position and listener; the row label comes from the listener,
 * while pronunciation kind and playback go through Pronunciation.
 */
package app.prirerix.whatsidiom.item;

import android.content.Context;

import app.prirerix.whatsidiom.pronounce.Pronunciation;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;

public class IdiomItem {
    
    /**
     * Implemented by the list owner to supply each row's label and handle clicks.
     */
    public static interface ItemListener {
        void onItemClick(IdiomItem item);
        CharSequence getItemLabel(IdiomItem item);
    }
    
    ItemListener listener;
    int position;
    IdiomEntry entry;
    
    public IdiomItem(Context context, int position, IdiomEntry entry, ItemListener listener) {
        this.position = position;
        this.entry = entry;
        this.listener = listener;
    }
    
    public ItemListener getListener() {
        return listener;
    }
    
    public String getEntryName() {
        return entry.getName();
    }

    public String getEntryPinyin() {
        return entry.getPinyin();
    }
    
    public int getPosition() {
        return position;
    }
    
    /**
     * Returns 0, 1 or 2, as decided by Pronunciation.getPronounceKind.
     */
    public int getKind() {
        return Pronunciation.getPronounceKind(entry);
    }

    public CharSequence getLabel() {
        return listener.getItemLabel(IdiomItem.this);
    }

    public void play() {
        Pronunciation.playPronunciation(entry);
    }

}
