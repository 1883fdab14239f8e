/*
 * Tree of idiom detail data that Gson fills from JSON: a name and pinyin on top, then an array of
 * bodies, each with a word, readings, an image and a sense block of definitions, examples, sources
 * and related idioms. The IdiomEntry constructors instead build a minimal tree with one body and
 * one pronunciation. Story, sentence and memo can be set afterwards through setters; equ is only
 * read.
 */
package app.prirerix.whatsidiom.idiom.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class IdiomDetail {


    @SerializedName("body")
    IdiomBody[] body;

    @SerializedName("name")
    String name;

    @SerializedName("pinyin")
    String pinyin;

    String story;

    String sentence;

    String memo;

    String equ;

    /**
     * Copies name and pinyin and makes body a one-element array built from the same entry; story,
     * sentence, memo and equ stay null, as do the body's img, pinyin and sense, so readers of this
     * tree must handle nulls.
     */
    public IdiomDetail(IdiomEntry entry){
        this.name = entry.getName();
        this.pinyin = entry.getPinyin();
        this.body = new IdiomBody[]{new IdiomBody(entry)};
    }

    public IdiomBody[] getBody() {
        return body;
    }

    public String getEqu() {
        return equ;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getSentence() {
        return sentence;
    }

    public String getStory() {
        return story;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setStory(String story) {
        this.story = story;
    }

    /**
     * One meaning block; the field img from key img is exposed as getImage, and pron is an array
     * so a body can carry several readings.
     */
    @Keep
    public static class IdiomBody {

        @SerializedName("img")
        IdiomImage img;

        @SerializedName("pinyin")
        String pinyin;

        @SerializedName("pron")
        IdiomPron[] pron;

        @SerializedName("sense")
        IdiomSense sense;

        @SerializedName("word")
        String word;

        /**
         * Sets only word and a single IdiomPron; the entry's pinyin lands in pron[0], while this
         * body's own pinyin field stays null.
         */
        public IdiomBody(IdiomEntry idiomEntry) {
            this.word = idiomEntry.getName();
            this.pron = new IdiomPron[]{new IdiomPron(idiomEntry)};
        }

        public IdiomImage getImage() {
            return img;
        }

        public String getPinyin() {
            return pinyin;
        }

        public IdiomPron[] getPron() {
            return pron;
        }

        public IdiomSense getSense() {
            return sense;
        }

        public String getWord() {
            return word;
        }
    }

    @Keep
    public static class IdiomImage {
        @SerializedName("title")
        String title;

        @SerializedName("url")
        String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Read from keys lang, pinyin and scode; the IdiomEntry constructor fills only pinyin, leaving
     * lang and scode null.
     */
    @Keep
    public static class IdiomPron {

        @SerializedName("lang")
        String lang;

        @SerializedName("pinyin")
        String pinyin;

        @SerializedName("scode")
        String scode;

        public IdiomPron(IdiomEntry idiomEntry) {
            this.pinyin = idiomEntry.getPinyin();
        }

        public String getLang() {
            return lang;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getScode() {
            return scode;
        }
    }

    /**
     * Each sense field is an array, so one idiom can list several of each; ant, same and syn hold
     * IdiomRelate objects rather than strings. A key absent from the JSON leaves its field null,
     * not an empty array, so callers check before iterating.
     */
    @Keep
    public static class IdiomSense {

        @SerializedName("also")
        String[] also;

        @SerializedName("ant")
        IdiomRelate[] ant;

        @SerializedName("conj")
        String[] conj;

        @SerializedName("def")
        String[] def;

        @SerializedName("discr")
        String[] discr;

        @SerializedName("example")
        String[] example;

        @SerializedName("note")
        String[] note;

        @SerializedName("same")
        IdiomRelate[] same;

        @SerializedName("src")
        String[] src;

        @SerializedName("syn")
        IdiomRelate[] syn;

        @SerializedName("usage")
        String[] usage;

        public String[] getAlso() {
            return also;
        }

        public IdiomRelate[] getAnt() {
            return ant;
        }

        public String[] getConj() {
            return conj;
        }

        public String[] getDef() {
            return def;
        }

        public String[] getDiscr() {
            return discr;
        }

        public String[] getExample() {
            return example;
        }

        public String[] getNote() {
            return note;
        }

        public IdiomRelate[] getSame() {
            return same;
        }

        public String[] getSrc() {
            return src;
        }

        public IdiomRelate[] getSyn() {
            return syn;
        }

        public String[] getUsage() {
            return usage;
        }
    }

    /**
     * Wraps a single def string from key def.
     */
    @Keep
    public static class IdiomRelate {
        @SerializedName("def")
        String def;

        public String getDef() {
            return def;
        }
    }
}
