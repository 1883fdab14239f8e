package app.prirerix.whatsidiom.daily.entry;

import androidx.annotation.Keep;

import b.a.g.k;

import c.c.b.v.c_2;

import club.mitator.base.BaseEntry;

/**
 * One punch for a day. Progress reaching target marks success, and started is epoch milliseconds,
 * read through Calendar.setTimeInMillis.
 */
@Keep
public class PunchEntry extends BaseEntry {
    
    @c_2("target")
    int target;
    
    @c_2("progress")
    int progress;
    
    @c_2("duration")
    long duration;
    
    @c_2("started")
    long started;
    
    @c_2("finished")
    long finished;
    
    @c_2("punched")
    long punched;
    
    public PunchEntry(final int target, final long started) {
        super(k.a());
        
        this.target = target;
        progress = 0;
        duration = 0;
    
        this.started = started;
        // A value of -1 means not yet set. PunchTable.getStarted counts only entries whose
        // finished is above 0.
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
