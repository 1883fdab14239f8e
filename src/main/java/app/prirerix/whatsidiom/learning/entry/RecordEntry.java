/*
 * Learning progress for one entry: a mark and two times, learned and revised, each set to -1 at
 * construction to mean "unset".
 */
package app.prirerix.whatsidiom.learning.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class RecordEntry extends BaseEntry {

    @SerializedName("mark")
    int mark;

    @SerializedName("learned")
    long learned;

    @SerializedName("revised")
    long revised;

    public RecordEntry(LearningEntry entry) {
        super(entry.getId());

        this.name = entry.getName();
        this.mark = -1;
        this.learned = -1;
        this.revised = -1;
    }

    public long getLearned() {
        return learned;
    }

    public int getMark() {
        return mark;
    }

    public long getRevised() {
        return revised;
    }

    /**
     * The revised time wins when it is positive. Otherwise this returns the learned time, which
     * may still be -1.
     */
    public long getTime() {
        return revised > 0 ? revised : learned;
    }

    public void setLearned(long learned) {
        this.learned = learned;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setRevised(long revised) {
        this.revised = revised;
    }

    /**
     * The first call fills in learned, and later calls overwrite revised. For example, starting
     * from a new entry, setTime(100) sets learned to 100, then setTime(200) sets revised to 200,
     * and getTime returns 200.
     */
    public void setTime(long time) {
        if (this.learned <= 0) {
            this.learned = time;
        } else {
            this.revised = time;
        }
    }
}
