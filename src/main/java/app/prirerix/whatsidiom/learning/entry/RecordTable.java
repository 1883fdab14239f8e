/*
 * Table of RecordEntry items whose name is passed to BaseTable. LearningStorage saves and loads it
 * as a JSON file.
 */
package app.prirerix.whatsidiom.learning.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class RecordTable extends BaseTable<RecordEntry> {

    public RecordTable(String tableName) {
        super(tableName);
    }
}
