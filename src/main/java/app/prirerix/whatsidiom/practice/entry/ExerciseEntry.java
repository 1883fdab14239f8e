/*
 * One practice exercise entry identified by its key, whose getName returns the name field
 * inherited from the base entry.
 */
package app.prirerix.whatsidiom.practice.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseEntry;

/**
 * 练习
 *
 */
@Keep
public class ExerciseEntry extends BaseEntry {

    /**
     * constructor
     * @param key entry key
     */
    public ExerciseEntry(String key) {
        super(key);
    }

    @Override
    public String getName() {
        return name;
    }
}
