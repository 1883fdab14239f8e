/*
 * Gson-mapped idiom record that holds pinyin, definitions, sources, examples and a voice value
 * under the JSON keys given.
 */
package app.prirerix.whatsidiom.learning.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class LearningIdiom extends BaseEntry {

    @SerializedName("pinyin")
    String pinyin;

    @SerializedName("define")
    String[] define;

    @SerializedName("source")
    String[] source;

    @SerializedName("example")
    String[] example;

    @SerializedName("voice")
    String voice;

    public LearningIdiom(String name) {
        super(name);
    }

    /**
     * When the JSON lacked the key, this and the other array getters return a new empty array, so
     * callers can loop without null checks. Pinyin and voice can still be null.
     */
    public String[] getDefine() {
        return define == null ? new String[0] : define;
    }

    public String[] getExample() {
        return example == null ? new String[0] : example;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String[] getSource() {
        return source == null ? new String[0] : source;
    }

    public String getVoice() {
        return voice;
    }
}
