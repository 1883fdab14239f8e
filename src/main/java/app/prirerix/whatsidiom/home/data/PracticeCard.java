/*
 * Wraps one PracticeEntry with a Context as a BaseEntity; PracticeItem reads the entry's fields
 * through it.
 */
package app.prirerix.whatsidiom.home.data;

import android.content.Context;

import app.prirerix.whatsidiom.channel.entry.PracticeEntry;

import club.mitator.base.BaseEntity;

public class PracticeCard extends BaseEntity<PracticeEntry> {

    public PracticeCard(Context context, PracticeEntry entry) {
        super(context, entry);
    }
}
