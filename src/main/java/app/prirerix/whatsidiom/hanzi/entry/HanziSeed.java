package app.prirerix.whatsidiom.hanzi.entry;

import club.mitator.base.BaseEntry;

public class HanziSeed extends BaseEntry {

    String pinyin;

    /**
     * The first argument goes to the base constructor. The second is stored as the name.
     */
    public HanziSeed(String name, String word, String pinyin) {
        super(name);
        this.name = word;
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }
}
