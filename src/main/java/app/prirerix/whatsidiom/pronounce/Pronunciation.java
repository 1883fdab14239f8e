/*
 * Chooses and runs an idiom's pronunciation. Kind 2 applies when the entry has a voice url, kind 1
 * when its name has as many characters as its pinyin has syllables, and 0 otherwise.
 * playPronunciation plays kind 2 through VoiceLoader, speaks kind 1 syllable by syllable via
 * PinyinSpeaker and does nothing for 0.
 */
package app.prirerix.whatsidiom.pronounce;

import android.text.TextUtils;

import app.prirerix.whatsidiom.audio.VoiceLoader;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;
import app.prirerix.whatsidiom.util.speech.PinyinSpeaker;

public class Pronunciation {

    public static final int getPronounceKind(final IdiomEntry entry) {
        if (!TextUtils.isEmpty(entry.getVoice())) {
            return 2;
        }

        String name = entry.getName().trim();
        String pinyin = entry.getPinyin().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pinyin)) {
            // Full-width commas are dropped from the name but become spaces in the pinyin, so both
            // sides count only syllables.
            name = name.replace("，", "");
            pinyin = pinyin.replace("，", " ");

            final String[] strings = pinyin.split(" ");
            final int nameLength = name.length();
            final int syllableCount = strings.length;
            // For example, a four-character name with four space-separated pinyin syllables gives
            // kind 1.
            if (nameLength == syllableCount) {
                return 1;
            }
        }

        return 0;
    }

    public static final void playPronunciation(final IdiomEntry entry) {
        final int kind = Pronunciation.getPronounceKind(entry);
        switch (kind) {
            case 1:
                // Repeats the same normalisation so the syllables passed on match the count
                // checked above.
                String name = entry.getName().trim();
                String pinyin = entry.getPinyin().trim();
                name = name.replace("，", "");
                pinyin = pinyin.replace("，", " ");
                final String[] strings = pinyin.split(" ");
                final PinyinSpeaker speaker = PinyinSpeaker.getInstance();
                speaker.speakPinyinList(name, strings);
                break;
            case 2:
                if (!TextUtils.isEmpty(entry.getVoice())) {
                    VoiceLoader loader = VoiceLoader.getInstance();
                    loader.play(entry.getName(), entry.getVoice());
                }
                break;
        }
    }
}
