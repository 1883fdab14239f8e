/*
 * Serves idiom data from parallel line-based text files under the idiom folder, where the same
 * line index in each file describes the same idiom. getColumn reads a file on first use and keeps
 * its lines for the singleton's lifetime; getEntry combines text fields with media URLs from
 * getMediaUrl into an IdiomEntry. Column 2 has no file, so its URL name is a hash of the idiom
 * text.
 */
package app.prirerix.whatsidiom.idiom.entry;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.audio.PinyinNormalizer;
import app.prirerix.whatsidiom.util.SecureFiles;

import lib.common.util.FileNameHasher;

import java.util.Collections;
import java.util.List;
import base.app.util.UrlUtil;

public class IdiomRepository {

    /**
     * Both arrays are indexed by column number: the blank file name of column 2 makes loadColumn
     * return an empty list, and getEntry reads columns 0 and 1 as plain text, leaving their
     * templates blank.
     */
    private static final String[] COLUMN_FILES = {"idiom.txt", "pinyin.txt", "", "voice.txt", "picture.txt", "story.txt", "guess.txt"};
    private static final String[] URL_TEMPLATES = {"", "", "detail2/%s.json", "voice/%s.mp3", "picture/%s.png", "story/%s.json", "guess/%s.png"};

    public static String buildUrl(int column, String name) {
        return UrlUtil.resolve("http://idiom-data.example/api/edu/cnidiom/" + String.format(URL_TEMPLATES[column], name));
    }

    private static IdiomRepository instance;

    public static IdiomRepository getInstance() {
        if (instance == null) {
            instance = new IdiomRepository();
        }
        return instance;
    }

    List<String>[] columns = new List[COLUMN_FILES.length];
    String[] pinyinCache;
    Context context = WhatsApp.getInstance();

    private IdiomRepository() {
    }

    /**
     * Null when the text is not a line of column 0; List.indexOf matches exactly, so the first
     * identical line wins.
     */
    public IdiomEntry findEntry(String item) {
        int pos = indexOf(item);
        if (pos < 0) {
            return null;
        }
        return getEntry(pos);
    }

    public int indexOf(String target) {
        return getColumn(0).indexOf(target);
    }

    public IdiomEntry getEntry(int position) {
        return new IdiomEntry(
                position,
                getField(position, 0),
                getField(position, 1),
                getMediaUrl(position, 2),
                getMediaUrl(position, 3),
                getMediaUrl(position, 5));
    }

    /**
     * Rows past a column's end give "" instead of throwing, so shorter columns and the empty
     * column 2 can be read for every idiom row.
     */
    public String getField(int position, int column) {
        List<String> list = getColumn(column);
        if (position >= list.size()) {
            return "";
        }
        return list.get(position);
    }

    /**
     * Normalizes each row's column 1 text once and caches it; unlike getField it indexes directly,
     * so position must lie within column 1.
     */
    public String getPinyin(int position) {
        if (pinyinCache == null) {
            pinyinCache = new String[getColumn(1).size()];
        }
        if (pinyinCache[position] != null) {
            return pinyinCache[position];
        }
        pinyinCache[position] = PinyinNormalizer.normalize(getColumn(1).get(position));
        return pinyinCache[position];
    }

    /**
     * An empty name yields "" rather than a URL; in column 6 a field such as a#b uses only its
     * first value, a.
     */
    public String getMediaUrl(int position, int column) {
        String name;
        if (column == 2) {
            name = digest(getField(position, 0));
        } else {
            name = getField(position, column);
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (column == 6) {
            String[] names = getValues(position, column);
            if (names.length > 0) {
                name = names[0];
            }
        }
        return buildUrl(column, name);
    }

    String getFolder() {
        return "idiom";
    }

    /**
     * Splits on #: "" gives an empty array, a gives {a}, a#b gives {a, b}, and String.split drops
     * trailing empties, so a# gives {a}.
     */
    public String[] getValues(int position, int column) {
        String value = getField(position, column);
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }

        if (value.indexOf("#") < 0) {
            return new String[]{value};
        }

        return value.split("#");
    }

    public int count() {
        return getColumn(0).size();
    }

    List<String> getColumn(int column) {
        if (columns[column] != null) {
            return columns[column];
        }
        columns[column] = loadColumn(column);
        return columns[column];
    }

    List<String> loadColumn(int column) {
        String path = resolvePath(COLUMN_FILES[column]);
        if (TextUtils.isEmpty(path)) {
            return Collections.emptyList();
        }

        return SecureFiles.readLines(context, path);
    }

    String resolvePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return getFolder() + "/" + path;
    }

     /**
      * Concatenates each char's decimal code before hashing, so AB becomes 6566; the hash is then
      * lower-cased.
      */
     private static String digest(String text) {
        StringBuilder origin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            origin.append((int) text.charAt(i) + "");
        }
        return FileNameHasher.hash(origin.toString()).toLowerCase();
    }
}
