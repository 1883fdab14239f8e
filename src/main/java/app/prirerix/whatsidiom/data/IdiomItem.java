/*
 * Exposes a learning idiom's name, pinyin and voice link for use with a fragment.
 */
package app.prirerix.whatsidiom.data;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.learning.entry.LearningIdiom;

/**
 *
 * 某个成语
 *
 */
public class IdiomItem extends FragmentItem {

    LearningIdiom idiom;

    public IdiomItem(Fragment fragment, LearningIdiom idiom) {
        super(fragment);
        this.idiom = idiom;
    }


    public String getName() {
        return idiom.getName();
    }

    public String getPinyin() {
        return idiom.getPinyin();
    }

    public String[] getPinyinParts() {
        // The limit of -1 keeps empty pieces: "a  b" gives ["a", "", "b"].
        return idiom.getPinyin().split(" ", -1);
    }

    public String getVoiceUrl() {
        // The link is built with IdiomRepository.buildUrl from the idiom's voice value.
        return IdiomRepository.buildUrl(3, idiom.getVoice());
    }
}
