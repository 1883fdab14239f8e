/*
 * Timestamped entry whose id is the given name and whose time, JSON key time, is the wall-clock
 * milliseconds at construction.
 */
package app.prirerix.whatsidiom.idiom.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class TrackEntry extends BaseEntry {

    @SerializedName("time")
    long time;

    public TrackEntry(String name) {
        super(name);
        this.time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }
}
