/*
 * Holds the channel currently shown and lazily turns its PracticeCards into PracticeItems that
 * share one selection callback. setGroup switches channel and clears the cached items, so the next
 * getItems call rebuilds them from the new group.
 */
package app.prirerix.whatsidiom.home.model;

import app.prirerix.whatsidiom.home.data.ChannelGroup;

import shared.util.function.Callback;

import java.util.ArrayList;
import java.util.List;

public class ChannelList {

    ChannelGroup group;

    List<PracticeItem> items;

    Callback<PracticeItem> onSelected;

    public ChannelList(ChannelGroup group, Callback<PracticeItem> selectedListener) {

        this.group = group;
        this.onSelected = selectedListener;

    }

    public ChannelGroup getGroup() {
        return group;
    }

    public void setGroup(ChannelGroup group) {
        this.group = group;
        this.items = null;
    }


    public String getName() {
        return group.getEntry().getName();
    }

    public List<PracticeItem> getItems() {
        // Reuses the list built by an earlier call until setGroup clears it.
        if (items != null) {
            return items;
        }

        items = new ArrayList<>();

        final int size = group.size();
        for (int i = 0; i < size; i++) {
            PracticeItem item = new PracticeItem(group.get(i), onSelected);
            items.add(item);
        }

        return items;
    }

    /**
     * Keeps items whose kind equals the argument, in getItems order, building the cache first if
     * needed; the result is a new list, empty when nothing matches.
     */
    public List<PracticeItem> filterByKind(String kind) {

        List<PracticeItem> list = new ArrayList<>();
        for (PracticeItem practiceItem : getItems()) {
            if (practiceItem.getKind().equals(kind)) {
                list.add(practiceItem);
            }
        }

        return list;
    }

}
