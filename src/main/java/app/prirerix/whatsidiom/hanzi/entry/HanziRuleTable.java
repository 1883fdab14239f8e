/*
 * Typed table of HanziRule entries; HanziDetailView reads hanzi/rule.json into this type.
 */
package app.prirerix.whatsidiom.hanzi.entry;

import club.mitator.base.BaseTable;

public class HanziRuleTable extends BaseTable<HanziRule> {
}
