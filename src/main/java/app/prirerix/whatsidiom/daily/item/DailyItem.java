/*
 * Adapts a DailyEntry for the daily list, exposing its name and mark, and carries the listener
 * that EverydayViewHolder calls when the row is tapped.
 */
package app.prirerix.whatsidiom.daily.item;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.daily.entry.DailyEntry;

public class DailyItem {

    DailyEntry entry;
    ItemClickListener listener;

    public DailyItem(Fragment fragment, DailyEntry entry, ItemClickListener listener) {
        this.entry = entry;
        this.listener = listener;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public int getMark() {
        return entry.getMark();
    }

    public CharSequence getName() {
        return this.entry.getName();
    }

    public interface ItemClickListener {

        void onItemClick(DailyItem item);
    }
}
