/*
 * Stores a practice challenge's progress and done count under its key, and Gson maps the two
 * fields to the keys "progress" and "done". Both start at 0, and the setters overwrite them with
 * no range check.
 */
package app.prirerix.whatsidiom.practice.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

/**
 * 挑战
 *
 */
@Keep
public class ChallengeEntry extends BaseEntry {

    @SerializedName("progress")
    int progress = 0;

    @SerializedName("done")
    int done = 0;

    /**
     * The key goes to the base entry; both counters stay 0 until they are set or loaded.
     */
    public ChallengeEntry(String key) {
        super(key);
    }

    /**
     * 完成数
     *
     * @return done
     */
    public int getDone() {
        return this.done;
    }

    /**
     * 练习的进度。
     *
     * @return progress
     */
    public int getProgress() {
        return this.progress;
    }

    /**
     * 设置完成数
     *
     * @param done 完成数
     */
    public void setDone(int done) {
        this.done = done;
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
