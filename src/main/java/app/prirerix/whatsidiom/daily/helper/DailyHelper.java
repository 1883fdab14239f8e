/*
 * Tracks today's daily check-in for one course: it finds or creates today's PunchEntry in the
 * shared DailyDataset, counts the distinct idiom names recorded under it, and appends a DailyEntry
 * for every rated idiom. The constructor resolves the punch before loading names, because names
 * are gathered by the punch's id. As a lifecycle observer it adds the time between each start and
 * stop to the punch's duration, and it saves the whole dataset on stop.
 */
package app.prirerix.whatsidiom.daily.helper;

import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.prirerix.whatsidiom.daily.entry.DailyDataset;
import app.prirerix.whatsidiom.daily.entry.DailyEntry;
import app.prirerix.whatsidiom.daily.entry.DailyTable;
import app.prirerix.whatsidiom.daily.entry.PunchEntry;
import app.prirerix.whatsidiom.daily.entry.PunchTable;
import app.prirerix.whatsidiom.learning.entry.RecordEntry;

import club.mitator.helper.ChineseCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理每日任务、打卡
 */
public class DailyHelper implements LifecycleObserver {

    /**
     * Daily goal in distinct names; it is copied onto today's punch only while that punch is
     * unfinished.
     */
    int target;
    String courseId;
    /**
     * elapsedRealtime at the last ON_START, which onStop uses to measure the visible span.
     */
    long resumeTime;

    PunchEntry punch;
    DailyTable table;
    ChineseCalendar clock;

    /**
     * Distinct names already recorded under today's punch, in first-seen order; its size is the
     * punch's progress.
     */
    List<String> names;

    public DailyHelper(String courseId, int target) {
        this.target = target;
        this.courseId = courseId;
        this.clock = new ChineseCalendar(System.currentTimeMillis());

        DailyDataset dataset = DailyDataset.getInstance();
        this.table = dataset.getDailyTable();

        this.punch = getPunch();
        this.names = loadNames();
        // Progress starts at the count already stored; for example, three earlier entries for two
        // idioms give 2.
        this.punch.setProgress(this.names.size());
    }

    /**
     * find today's punch
     */
    private static PunchEntry findPunch(PunchTable table, ChineseCalendar clock) {
        // Returns the first entry in table order whose start time ChineseCalendar counts as the
        // same day as clock, or null when none does.
        PunchEntry found = null;

        for (PunchEntry punch : table.getList()) {
            if (clock.isSameDay(punch.getStarted())) {
                found = punch;
                break;
            }
        }

        return found;
    }

    /**
     * Built once and cached, so later calls return the same list. It scans the whole DailyTable
     * and keeps the name of each entry whose parent id is today's punch id, skipping repeats.
     */
    List<String> loadNames() {
        if (names != null) {
            return names;
        }

        names = new ArrayList<>();

        DailyEntry entry;

        PunchEntry punch = getPunch();
        String name, id = punch.getId();

        DailyDataset dataset = DailyDataset.getInstance();
        DailyTable table = dataset.getDailyTable();

        for (int i = 0, c = table.size(); i < c; i++) {
            entry = table.get(i);

            if (!entry.getParentId().equals(id)) {
                continue;
            }

            name = entry.getName();
            if (!names.contains(name)) {
                names.add(name);
            }
        }

        return names;
    }

    /**
     * Counts the record's name toward progress only once but appends a new DailyEntry on every
     * call, so repeating an idiom adds a row without raising progress. Nothing reaches storage
     * until save runs.
     */
    public void addRecord(RecordEntry entry) {
        String name = entry.getName();

        if (!names.contains(name)) {
            names.add(name);
        }
        punch.setProgress(names.size());

        DailyEntry daily = new DailyEntry(entry.getId(), name, punch.getId(),
                courseId, entry.getMark(), System.currentTimeMillis());

        table.add(daily);
    }

    public void setFinished(boolean finished) {
        // A finished punch stores its finishing time in milliseconds; -1 marks it unfinished,
        // matching the greater-than-zero test in isFinished.
        getPunch().setFinished(finished ? System.currentTimeMillis() : -1);
    }

    /**
     * Lazily resolves today's punch: the cached one, else the first same-day entry, else a new
     * entry with the target and the clock time, added to the punch table so later lookups today
     * find it.
     */
    public PunchEntry getPunch() {
        if (punch != null) {
            return punch;
        }

        PunchTable table = DailyDataset.getInstance().getPunchTable();
        punch = findPunch(table, clock);
        if (punch == null) {
            punch = new PunchEntry(target, clock.getTimeMillis());
            table.add(punch);
        }

        // A completed day keeps the target it had, so changing the goal does not alter it.
        if (punch.getFinished() <= 0) {
            punch.setTarget(target);
        }

        return punch;
    }

    public int getTarget() {
        return target;
    }

    public boolean isFinished() {
        return getPunch().getFinished() > 0;
    }

    public void save() {
        DailyDataset.getInstance().save();
    }

    /**
     * Counts distinct names, not records; this is the number compared with the target.
     */
    public int getNameCount() {
        return names.size();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        long span = SystemClock.elapsedRealtime() - resumeTime;
        // A negative span is clamped to zero so the stored duration never decreases.
        if (span < 0) {
            span = 0;
        }

        PunchEntry punch = getPunch();
        long duration = punch.getDuration();
        duration += span;
        punch.setDuration(duration);

        // Writes the whole daily dataset, including the punch and any records added since the last
        // save.
        save();
    }

}
