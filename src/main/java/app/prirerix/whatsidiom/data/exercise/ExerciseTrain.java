/*
 * Holds the ExerciseItem questions of one training entry and moves through them by answer state.
 * An item counts as done only when its correct flag is true, so unanswered items and wrongly
 * answered items are both revisited. The cursor is plain stored state that callers read and write.
 */
package app.prirerix.whatsidiom.data.exercise;

import android.content.Context;

import app.prirerix.whatsidiom.practice.entry.TrainEntry;

import club.mitator.base.BaseEntitySet;

import java.util.List;

public class ExerciseTrain<T> extends BaseEntitySet<ExerciseItem<T>, TrainEntry> {

    int cursor = 0;

    public ExerciseTrain(Context context, TrainEntry entry, List<ExerciseItem<T>> list) {
        super(context, entry, list);
    }

    /**
     * 寻找下一个未答对的题
     */
    public int findNextUnanswered(int current) {
        // An empty list counts as all answered, which also keeps the modulo below from dividing by
        // zero.
        if (allAnswered()) {
            return -1;
        }
        int next = current;

        int count = size();
        // Scans circularly, starting after current and ending on current itself; with 4 items and
        // current 3 it checks 0, 1, 2, 3.
        for (int i = 0; i < count; i++) {
            next++;

            //重新从头找
            next = next % count;

            ExerciseItem<T> item = get(next);
            Boolean correct = item.getCorrect();
            if (correct == null) {
                return next;
            } else {
                if (!correct) {
                    return next;
                }
            }
        }
        return -1;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    public boolean allAnswered() {
        for (ExerciseItem<T> item : list) {
            if (item.getCorrect() == null || !item.getCorrect()) {
                return false;
            }
        }
        return true;
    }

    public int[] getIdiomIds() {
        int size = list.size();
        int[] ids = new int[size];

        for (int i = 0; i < size; i++) {
            ExerciseItem item = list.get(i);
            // This may trigger a repository lookup for any item whose index is not cached yet.
            ids[i] = item.getIdiomId();
        }

        return ids;
    }

}
