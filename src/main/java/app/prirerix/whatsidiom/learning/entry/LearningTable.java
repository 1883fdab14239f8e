/*
 * Table of LearningEntry items whose behavior all comes from BaseTable.
 */
package app.prirerix.whatsidiom.learning.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class LearningTable extends BaseTable<LearningEntry> {

}
