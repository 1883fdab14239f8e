/*
 * Singleton wrapping a TtsPlayer that reads Chinese text followed by pinyin in tone-number form,
 * e.g. "好(hao3)". When the player reports no support it is dropped, and stop and speak then do
 * nothing. Each speak stops current speech before starting.
 */
package app.prirerix.whatsidiom.util.speech;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.util.PinyinHelper;

import lib.common.speech.TtsPlayer;

/**
 * 拼音朗读器
 */
public class PinyinSpeaker {

    private static PinyinSpeaker instance;

    public static PinyinSpeaker getInstance() {
        if (instance == null) {
            instance = new PinyinSpeaker();
        }
        return instance;
    }

    private PinyinSpeaker() {
        context = WhatsApp.getInstance();

        player = new TtsPlayer(context);
        player = player.isSupported() ? player : null;
    }

    TtsPlayer player;

    Context context;

    // 停止朗读
    public void stop() {
        if (player == null) return;

        player.stop();
    }

    // 朗读
    public void speak(String pinyinSpeak) {
        if (player == null) return;

        player.stop();
        player.speak(pinyinSpeak);
    }

    public void speakPinyin(String text, String pinyin) {
        String py = PinyinHelper.toToneNumber(pinyin);
        Log.w("AA", "pinyin = " + pinyin + ", py = " + py);
        // When conversion adds no character, e.g. input and output both two characters long, a 5
        // is appended to mark the neutral tone.
        if (pinyin.length() == py.length()) {
            py += "5"; // 轻声
        }
        String pinyinSpeak = String.format("%s(%s)", text, py);
        if (!TextUtils.isEmpty(py)) {
            text = pinyinSpeak;
        }
        Log.w("AA", "pinyin voice = " + text);
        speak(text);
    }

    /**
     * Needs exactly one pinyin per char, counted in UTF-16 units, and returns silently on a
     * mismatch. All pairs are spoken as one utterance, like "a(py1)b(py2)".
     */
    public void speakPinyinList(String chars, String... pinyins) {
        if (chars.length() != pinyins.length) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length(); i++) {
            String c = "" + chars.charAt(i);
            String pinyin = pinyins[i];
            String py = PinyinHelper.toToneNumber(pinyin);
            if (pinyin.length() == py.length()) {
                py += "5"; // 轻声
            }
            builder.append(String.format("%s(%s)", c, py));
        }

        speak(builder.toString());
    }

}
