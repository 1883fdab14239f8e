/*
 * Describes a clickable key: its character, a code string and a listener. Its display text and
 * hint image URL are looked up from WriteFontManager using the key as a one-character string.
 */
package app.prirerix.whatsidiom.data;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.cache.WriteFontManager;

public class KeyButton {

    public interface KeyListener {

        void onClick(KeyButton item);
    }

    Fragment fragment;
    KeyListener listener;
    String code;
    char key;

    public KeyButton(Fragment fragment, char key, String code, KeyListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.key = key;
        this.code = code;
    }

    public KeyListener getListener() {
        return listener;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public char getKey() {
        return key;
    }

    public String getKeyString() {
        // Concatenating with "" turns the char into a one-character string, so 'a' becomes "a".
        return key + "";
    }

    public String getCode() {
        return code;
    }

    public CharSequence getDisplayText() {

        WriteFontManager fontMgr = WriteFontManager.getInstance();
        CharSequence ss = fontMgr.getStyledText(getKeyString());
        // Returns an empty string instead of null when the font manager has no styled text for the
        // key.
        return ss == null ? "" : ss;
    }

    public String getDisplayHint() {
        WriteFontManager fontMgr = WriteFontManager.getInstance();
        return fontMgr.getImageUrl(getKeyString());
    }
}
