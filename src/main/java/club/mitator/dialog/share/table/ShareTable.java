/*
 * Gives BaseTable a concrete subtype typed to BaseEntry; it adds no members, so all of its
 * behaviour comes from BaseTable.
 */
package club.mitator.dialog.share.table;

import club.mitator.base.BaseEntry;
import club.mitator.base.BaseTable;

public class ShareTable extends BaseTable<BaseEntry> {

}
