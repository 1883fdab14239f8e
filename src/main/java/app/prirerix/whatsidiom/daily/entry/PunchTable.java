/*
 * Persisted list of PunchEntry records. getStarted returns the earliest start time among entries
 * whose finished value is positive. It returns 0 when the table is empty or no entry has finished,
 * and the calendar treats that as no earlier start.
 */
package app.prirerix.whatsidiom.daily.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

import java.util.List;

@Keep
public class PunchTable extends BaseTable<PunchEntry> {
    
    public PunchTable() {
        super(null);
    }
    
    public long getStarted() {
        if (isEmpty()) {
            return 0;
        }
        
        // Long.MAX_VALUE is the "none found" marker. Example: finished entries started at 500 and
        // 300 and an unfinished one at 100 give 300.
        long started = Long.MAX_VALUE;
        List<PunchEntry> list = getList();
        for (PunchEntry entry : list) {
            if (entry.getFinished() > 0 && entry.getStarted() < started) {
                started = entry.getStarted();
            }
        }
        
        return (started == Long.MAX_VALUE) ? 0 : started;
    }
}
