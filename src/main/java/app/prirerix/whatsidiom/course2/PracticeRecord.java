/*
 * Tracks per-entry practice records for a course and picks what to practise next. The constructor
 * loads a saved RecordTable by id from LearningStorage, or builds a new one with one RecordEntry
 * per course entry. Items hand out single entries for editing, and saving writes the whole table
 * back through the same storage.
 */
package app.prirerix.whatsidiom.course2;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.learning.entry.LearningEntry;
import app.prirerix.whatsidiom.learning.entry.LearningStorage;
import app.prirerix.whatsidiom.learning.entry.LearningTable;
import app.prirerix.whatsidiom.learning.entry.RecordEntry;
import app.prirerix.whatsidiom.learning.entry.RecordTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 训练记录实体
 */
public class PracticeRecord {

    RecordTable table;

    public PracticeRecord(Context context, LearningTable course) {
        this(context, course, course.getId());
    }

    /**
     * With only an id and no saved records, the table stays null: getSortedEntries and
     * nextUnfinished then return null and save does nothing.
     */
    PracticeRecord(Context context, LearningTable course, String id) {

        LearningStorage storage = LearningStorage.getInstance();
        table = storage.loadRecords(id);

        // 创建默认的记录
        if (table == null && course != null) {

            table = new RecordTable(id);

            for (LearningEntry item : course.getList()) {
                RecordEntry record = new RecordEntry(item);
                table.add(record);
            }
        }
    }

    public PracticeRecord(Context context, String id) {
        this(context, null, id);
    }

    /**
     * Returns the first entry, in sorted order, whose mark is not 100. Example: marks 100, 60 at
     * time 9 and 60 at time 3 give the 60 at time 3.
     */
    public Item nextUnfinished() {
        List<RecordEntry> sorted = getSortedEntries();
        if (sorted == null) {
            return null;
        }

        int size = sorted.size();
        for (int i=0; i<size; i++) {
            RecordEntry entry = sorted.get(i);
            int mark = entry.getMark();
            if (mark == 100) {
                continue;
            }
            String id = entry.getId();
            return getItem(id);
        }
        return null;
    }

    /**
     * Needs a non-null table; the Item wraps whatever entry the table returns for the id.
     */
    public Item getItem(String id) {
        RecordEntry entry = table.get(id);
        return new Item(this, entry);
    }

    public Item getItemByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Looks up the position by name, then goes through the same id path as getItem.
        int index = table.indexOfName(name);
        if (index < 0) {
            return null;
        }

        String id = table.get(index).getId();
        return getItem(id);
    }

    public void save() {
        if (table == null) {
            return;
        }
        LearningStorage storage = LearningStorage.getInstance();
        storage.saveRecords(table);
    }

    public List<RecordEntry> getSortedEntries() {
        if (table == null) {
            return null;
        }
        // Sorting a copy leaves the order of the table's own list untouched.
        List<RecordEntry> list = new ArrayList<>(table.getList());
        Collections.sort(list, (l, r) -> {
            int lMark = l.getMark();
            int rMark = r.getMark();
            int mark = lMark - rMark;
            if (mark != 0) {
                return mark;
            }
            // Equal marks put the older time first; returning only the sign avoids narrowing a
            // long difference to int.
            long lTime = l.getTime();
            long rTime = r.getTime();
            long time = lTime - rTime;
            if (time == 0) {
                return 0;
            }
            return time > 0 ? 1 : -1;
        });
        return list;
    }

    public static class Item {

        RecordEntry entry;

        PracticeRecord owner;

        Item(PracticeRecord owner, RecordEntry entry) {
            this.owner = owner;
            this.entry = entry;
        }

        public RecordEntry getEntry() {
            return entry;
        }

        public void setMark(int mark) {
            entry.setMark(mark);
        }

        public void setTime(long time) {
            entry.setTime(time);
        }

        public String getId() {
            return entry.getId();
        }

        /**
         * Saves the owner's whole table, not only this entry.
         */
        public void save() {
            owner.save();
        }
    }
}
