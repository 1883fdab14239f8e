/*
 * Persisted list of DailyEntry records, stored under the "daily" key of the dataset file.
 */
package app.prirerix.whatsidiom.daily.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class DailyTable extends BaseTable<DailyEntry> {
    
    public DailyTable() {
        super(null);
    }
}
