/*
 * Typed table of WriteEntry records, likewise preserved by @Keep.
 */
package app.prirerix.whatsidiom.hanzi.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class WriteTable extends BaseTable<WriteEntry> {

}
