/*
 * One punch record: a target count, the progress made toward it, a duration, and timestamps for
 * when it started, finished and was punched. A new entry gets a generated id, zero progress and
 * duration, and -1 for finished and punched. The calendar matches entries to days by the local
 * date of started and compares progress with target to choose a mark. PunchTable counts an entry
 * as finished only when finished is greater than 0.
 */
package app.prirerix.whatsidiom.daily.entry;

import androidx.annotation.Keep;

import lib.common.util.IdGenerator;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class PunchEntry extends BaseEntry {
    
    @SerializedName("target")
    int target;
    
    @SerializedName("progress")
    int progress;
    
    @SerializedName("duration")
    long duration;
    
    @SerializedName("started")
    long started;
    
    @SerializedName("finished")
    long finished;
    
    @SerializedName("punched")
    long punched;
    
    public PunchEntry(final int target, final long started) {
        super(IdGenerator.newId());
        
        this.target = target;
        progress = 0;
        duration = 0;
    
        this.started = started;
        finished = -1;
        punched = -1;
    }
    
    public long getDuration() {
        return duration;
    }
    
    public long getFinished() {
        return finished;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public long getPunched() {
        return punched;
    }
    
    public long getStarted() {
        return started;
    }
    
    public int getTarget() {
        return target;
    }
    
    public void setDuration(final long duration) {
        this.duration = duration;
    }
    
    public void setFinished(final long finished) {
        this.finished = finished;
    }
    
    public void setProgress(final int progress) {
        this.progress = progress;
    }
    
    public void setPunched(final long punched) {
        this.punched = punched;
    }
    
    public void setStarted(final long started) {
        this.started = started;
    }
    
    public void setTarget(final int target) {
        this.target = target;
    }
}
