/*
 * Lightweight id, name and pinyin record; HanziEntry's seed constructor copies exactly these three
 * values.
 */
package app.prirerix.whatsidiom.hanzi.entry;

import club.mitator.base.BaseEntry;

public class HanziSeed extends BaseEntry {

    String pinyin;

    public HanziSeed(String id, String name, String pinyin) {
        super(id);
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }
}
