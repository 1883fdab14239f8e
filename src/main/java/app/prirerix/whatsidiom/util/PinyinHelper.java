package app.prirerix.whatsidiom.util;

/**
 * Pinyin with tone marks to pinyin with tone digits.
 */
public class PinyinHelper {

    // Four tones of each vowel, in the order of PLAIN.
    static final String MARKED = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜĀÁǍÀĒÉĚÈĪÍǏÌŌÓǑÒŪÚǓÙǕǗǙǛ";
    static final String PLAIN = "aeiouüAEIOUÜ";

    /**
     * Drops each tone mark and puts its digit after the syllable: "mā" gives "ma1", "lǜ" gives
     * "lü4". Syllables end at any non-letter (spaces are kept). A syllable without a mark stays
     * unchanged, so text without marks comes back with the same length.
     */
    public static String toToneNumber(String pinyin) {
        StringBuilder builder = new StringBuilder();
        int tone = 0;
        for (int i = 0; i < pinyin.length(); i++) {
            char c = pinyin.charAt(i);
            int index = MARKED.indexOf(c);
            if (index >= 0) {
                builder.append(PLAIN.charAt(index / 4));
                tone = index % 4 + 1;
                continue;
            }

            if (!Character.isLetter(c) && tone > 0) {
                builder.append(tone);
                tone = 0;
            }
            builder.append(c);
        }

        if (tone > 0) {
            builder.append(tone);
        }
        return builder.toString();
    }
}
