/*
 * A named learning entry that passes its name to BaseEntry and adds no fields of its own.
 */
package app.prirerix.whatsidiom.learning.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseEntry;

@Keep
public class LearningEntry extends BaseEntry {

    public LearningEntry(String name) {
        super(name);
    }
}
