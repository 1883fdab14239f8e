/*
 * Reduces tone-marked pinyin to bare ASCII letters: accented vowels map to their base letter, the
 * ü forms map to 'v', and lowercase ASCII letters pass through. Everything else is dropped,
 * including spaces, full-width commas, uppercase letters and digits. "yī xīn，yì yì" becomes
 * "yixinyiyi".
 */
package app.prirerix.whatsidiom.audio;

import java.util.HashMap;

public class PinyinNormalizer {

    /**
     * Shared by every call and cleared at the start of each, so calls must not run at the same
     * time.
     */
    private static StringBuilder buffer = new StringBuilder(128);

    /**
     * Filled once in the static block; only lowercase accented vowels are keys, so uppercase
     * accented letters are dropped.
     */
    private static HashMap<Character, Character> charMap = new HashMap<Character, Character>();

    static {
        charMap.put('\u0101', 'a');
        charMap.put('\u00e1', 'a');
        charMap.put('\u00e2', 'a');
        charMap.put('\u00e0', 'a');
        charMap.put('\u01CE', 'a');

        charMap.put('\u0113', 'e');
        charMap.put('\u00e9', 'e');
        charMap.put('\u00ea', 'e');
        charMap.put('\u00e8', 'e');
        charMap.put('\u011b', 'e');

        charMap.put('\u012b', 'i');
        charMap.put('\u00ed', 'i');
        charMap.put('\u00ee', 'i');
        charMap.put('\u00ec', 'i');
        charMap.put('\u01d0', 'i');

        charMap.put('\u014d', 'o');
        charMap.put('\u00f3', 'o');
        charMap.put('\u00f4', 'o');
        charMap.put('\u00f2', 'o');
        charMap.put('\u01d2', 'o');

        charMap.put('\u016b', 'u');
        charMap.put('\u00fa', 'u');
        charMap.put('\u00fb', 'u');
        charMap.put('\u00f9', 'u');
        charMap.put('\u01d4', 'u');

        charMap.put('\u00fc', 'v');
        charMap.put('\u01d6', 'v');
        charMap.put('\u01d8', 'v');
        charMap.put('\u01da', 'v');
        charMap.put('\u01dc', 'v');
    }

    public static String normalize(String text) {
        Character ch, mapped;
        int len;
        StringBuilder builder = buffer;
        builder.delete(0, builder.length());
        len = text.length();
        for (int i = 0; i < len; i++) {
            ch = text.charAt(i);
            // Unmapped characters also fall through and are dropped; these two are just skipped
            // early.
            if (ch == ' ' || ch == '，')
                continue;

            if (ch >= 'a' && ch <= 'z') {
                builder.append(ch);
                continue;
            }

            mapped = charMap.get(ch);
            if (mapped != null) {
                builder.append(mapped);
                continue;
            }
        }

        return builder.toString();
    }

}
