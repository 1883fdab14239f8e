/*
 * Flat record for one idiom at a row position, with a package-private constructor so instances
 * come from this package, as IdiomRepository.getEntry does; there detail, voice and story receive
 * built media URLs, or "" when a row has none.
 */
package app.prirerix.whatsidiom.idiom.entry;

import androidx.annotation.Keep;

@Keep
public class IdiomEntry {

    String detail, voice, name, pinyin, story;
    int position;

    IdiomEntry(int position, String name, String pinyin, String detail, String voice, String story) {
        this.position = position;
        this.name = name;
        this.pinyin = pinyin;
        this.detail = detail;
        this.voice = voice;
        this.story = story;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getPosition() {
        return position;
    }

    public String getStory() {
        return story;
    }

    public String getVoice() {
        return voice;
    }
}
