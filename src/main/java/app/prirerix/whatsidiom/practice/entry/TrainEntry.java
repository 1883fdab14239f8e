/*
 * A table of ExerciseEntry items whose getName returns the name field inherited from the base
 * table.
 */
package app.prirerix.whatsidiom.practice.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

/**
 * 课程练习
 *
 */
@Keep
public class TrainEntry extends BaseTable<ExerciseEntry> {
    @Override
    public String getName() {
        return name;
    }
}
