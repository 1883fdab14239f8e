/*
 * Exposes one practice card's entry fields to the list row and sends itself to the shared callback
 * when selected; HomeFragment chooses the activity to open from its type.
 */
package app.prirerix.whatsidiom.home.model;

import app.prirerix.whatsidiom.home.data.PracticeCard;

import shared.util.function.Callback;

public class PracticeItem {

    PracticeCard practice;

    Callback<PracticeItem> onSelected;

    /**
     * Package-private; ChannelList.getItems creates these.
     */
    PracticeItem(PracticeCard practice, Callback<PracticeItem> onSelected) {

        this.practice = practice;
        this.onSelected = onSelected;

    }

    public String getTitle() {
        return practice.getEntry().getTitle();
    }

    public String getId() {
        return practice.getEntry().getId();
    }

    public String getType() {
        return practice.getEntry().getType();
    }

    public String getKind() {
        return practice.getEntry().getKind();
    }

    public String getName() {
        return practice.getEntry().getName();
    }

    public void select() {
        onSelected.call(PracticeItem.this);
    }


}
