/*
 * Carries one hanzi's display data, filled by Gson from the JSON keys explain, pinyin and detail,
 * or built from a HanziSeed, which copies id, name and pinyin and leaves explain and detail null.
 */
package app.prirerix.whatsidiom.hanzi.entry;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

public class HanziEntry extends BaseEntry {

    public HanziEntry(HanziSeed seed) {
        this(seed.getId());
        this.name = seed.getName();
        this.pinyin = seed.getPinyin();
    }

    public HanziEntry(String id) {
        super(id);
    }

    @SerializedName("explain")
    String explain;
    @SerializedName("pinyin")
    String pinyin;
    @SerializedName("detail")
    String detail;

    public String getDetail() {
        return detail;
    }

    public String getExplain() {
        return explain;
    }

    public String getPinyin() {
        return pinyin;
    }
}
