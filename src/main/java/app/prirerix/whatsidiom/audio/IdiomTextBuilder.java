/*
 * Renders an IdiomDetail into one styled CharSequence made of sections, each chosen by an integer
 * code: 11 the name, 12 the pinyin, 13 to 23 the arrays of the first body's sense, 24 to 27 the
 * detail's equ, story, sentence and memo strings. build walks the section list in order and skips
 * codes that hasSection rejects. Each append method writes a header line, its content and a blank
 * line into the shared builder field, and trailing newlines are trimmed at the end. Array items
 * are numbered with characters from the numbering resource. Titles and related idioms become
 * StyledClickSpan links, and the idiom's own name is bolded.
 */
package app.prirerix.whatsidiom.audio;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.idiom.entry.IdiomDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link IdiomTextBuilder} is a builder to render text to {@link SpannableStringBuilder}.
 *
 * <p> To use introductions are listed below.
 * <ul>
 * <li>call method {@link #create(Context)} or {@link #create(Context, List)} to create a builder.
 * <li>call method {@link #build(IdiomDetail)} to get text with styles.
 * </ul>
 */
public class IdiomTextBuilder {

    /**
     * Codes 11 to 24 in display order; story, sentence and memo (25 to 27) appear only when a
     * caller passes its own list to create.
     */
    static ArrayList<Integer> defaultSections() {
        ArrayList<Integer> sections = new ArrayList<>();
        sections.add(11);
        sections.add(12);
        sections.add(13);
        sections.add(14);
        sections.add(15);
        sections.add(16);
        sections.add(17);
        sections.add(18);
        sections.add(19);
        sections.add(20);
        sections.add(21);
        sections.add(22);
        sections.add(23);
        sections.add(24);
        return sections;
    }

    /**
     * Per-call state set by build and read by every append method; a second build on the same
     * instance overwrites it, so calls must not overlap.
     */
    SpannableStringBuilder builder;
    Context context;
    List<Integer> sections;
    IdiomDetail detail;
    IdiomDetail.IdiomBody body;
    IdiomDetail.IdiomSense sense;
    /**
     * Marker characters indexed by item position; a section with more items than this string has
     * characters throws at charAt.
     */
    String numbering;
    /**
     * Captures the shortest text between 《 and 》, so "《甲》和《乙》" gives two separate matches.
     */
    Pattern titlePattern;
    /**
     * Reused by applyLinks, which clears it before each collectEmphasis pass.
     */
    ArrayList<Point> points;

    protected IdiomTextBuilder(Context ctx, List<Integer> secs) {
        context = ctx;
        sections = secs;
        numbering = ctx.getString(R.string.numbering);
        points = new ArrayList<>();
        titlePattern = Pattern.compile("《(.*?)》");
    }

    /** 根据关键字应用字体样式 */
    public static SpannableString applyBold(SpannableString spans, String text, String keyword) {
        // Bolds every occurrence of keyword in text, which must be the text of spans so the offsets
        // line up.
        // For "abcab" and "ab" the bold ranges are [0,2) and [3,5). The search resumes at the end
        // of each match, so "aaa" with "aa" bolds only [0,2).
        if (TextUtils.isEmpty(keyword))
            return spans;

        int index = text.indexOf(keyword);
        if (index < 0)
            return spans;

        int start = 0, end;
        while ((index = text.indexOf(keyword, start)) >= 0) {
            end = index + keyword.length();
            spans.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }

        return spans;
    }

    /**
     * 创建 {@link IdiomTextBuilder} 的实例
     */
    public static IdiomTextBuilder create(Context ctx) {
        return create(ctx, defaultSections());
    }

    /**
     * 创建 {@link IdiomTextBuilder} 的实例
     */
    public static IdiomTextBuilder create(Context ctx, List<Integer> sections) {
        return new IdiomTextBuilder(ctx, sections);
    }

    /**
     * Splits text at each ch into lines joined by '\n', dropping ch and tab-indenting each line
     * when isIndent; with '，' and indent, "ab，cd" becomes "\tab\n\tcd". Text without ch, or whose
     * first ch sits at index 0, comes back whole, tab-prefixed when isIndent.
     */
    static String formatLines(String text, char ch, boolean isIndent) {
        int position = text.indexOf(ch);
        if (position <= 0)
            return isIndent ? new StringBuilder().append('\t').append(text).toString(): text;

        String[] lines = text.split(String.valueOf(ch));
        if (lines == null || lines.length <= 1) {
            return isIndent ? new StringBuilder().append('\t').append(text).toString(): text;
        }

        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            if (isIndent)
                builder.append('\t');
            builder.append(line).append('\n');
        }

        // Drops the newline after the last line so the result does not end in one.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * A null detail gives false, and codes outside 11 to 27 give true. getBody() must hold at
     * least one body because element 0 is read.
     */
    public static boolean hasSection(IdiomDetail detail, int section) {
        if (null == detail)
            return false;

        IdiomDetail.IdiomBody body = detail.getBody()[0];
        IdiomDetail.IdiomSense sense = body.getSense();
        switch (section) {
            case 11:
            // Name and pinyin are always shown.
            case 12: // 拼音
                return true;
            case 13: // 解释
                // Codes 13 to 23 need a non-null sense with a non-empty array for that code.
                return sense == null || sense.getDef() == null || sense.getDef().length <= 0 ? false : true;
            case 14:
                return sense == null || sense.getDiscr() == null || sense.getDiscr().length <= 0 ? false : true;
            case 15: // 出处
                return sense == null || sense.getSrc() == null || sense.getSrc().length <= 0 ? false : true;
            case 16: // 用法
                return sense == null || sense.getUsage() == null || sense.getUsage().length <= 0 ? false : true;
            case 17:
                return sense == null || sense.getConj() == null || sense.getConj().length <= 0 ? false : true;
            case 18: // 注解
                return sense == null || sense.getNote() == null || sense.getNote().length <= 0 ? false : true;
            case 19: // 示例
                return sense == null || sense.getExample() == null || sense.getExample().length <= 0 ? false : true;
            case 20:
                return sense == null || sense.getSame() == null || sense.getSame().length <= 0 ? false : true;
            case 21:
                return sense == null || sense.getSyn() == null || sense.getSyn().length <= 0 ? false : true;
            case 22: // 反义词
                return sense == null || sense.getAnt() == null || sense.getAnt().length <= 0 ? false : true;
            case 23: // 参见
                return sense == null || sense.getAlso() == null || sense.getAlso().length <= 0 ? false : true;
            case 24:
                // Codes 24 to 27 need a non-empty string on the detail itself.
                return !TextUtils.isEmpty(detail.getEqu());
            case 25: // 典故
                return !TextUtils.isEmpty(detail.getStory());
            case 26: // 造句
                return !TextUtils.isEmpty(detail.getSentence());
            case 27:
                return !TextUtils.isEmpty(detail.getMemo());
        }

        return true;
    }

    /**
     * Keeps each relate's def in order; relates must not be null, which hasSection ensures before
     * appendSection calls this.
     */
    static String[] relateDefs(IdiomDetail.IdiomRelate[] relates) {
        String[] defs = new String[relates.length];
        for (int i = 0; i < relates.length; ++i) {
            defs[i] = relates[i].getDef();
        }
        return defs;
    }

    /**
     * Removes every U+E001 character from each element and writes the results back into the array
     * it was given; null or empty arrays pass through.
     */
    static String[] stripMarks(String[] array) {
        if (array == null || array.length <= 0)
            return array;

        for (int i = 0; i < array.length; ++i) {
            array[i] = array[i].replace("\uE001", "");
        }

        return array;
    }

    /**
     * Writes back in place; with word "X", "做事～" becomes "做事X".
     */
    static String[] replaceTilde(String[] array, String word) {
        if (array == null || array.length <= 0)
            return array;

        for (int i = 0; i < array.length; ++i) {
            array[i] = array[i].replace("～", word);
        }

        return array;
    }

    /**
     * Precondition: getBody() has at least one element.
     */
    public CharSequence build(IdiomDetail idiomDetail) {
        builder = new SpannableStringBuilder();
        detail = idiomDetail;
        body = idiomDetail.getBody()[0];
        sense = body.getSense();

        for (Integer section : sections) {
            appendSection(section);
        }

        // Each section ends in "\n\n"; the loop removes those trailing newlines and stops at the
        // first other character.
        while (builder.length() > 0) {
            if (builder.charAt(builder.length() - 1) != '\n')
                break;
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder;
    }

    /**
     * With an empty title the text comes back as a plain String with no spans at all. Otherwise
     * each non-empty range from collectEmphasis becomes a "browse" link with bold and underline
     * off, and then every occurrence of title is bolded.
     */
    CharSequence applyLinks(String text, String title) {
        if (TextUtils.isEmpty(title))
            return text;

        SpannableString spans = new SpannableString(text);
        points.clear();
        collectEmphasis(points, text);
        for (Point point : points) {
            // Empty ranges arise from "《》" or from a '·' right before 》, and would give
            // zero-length spans.
            if (point.x == point.y) {
                continue;
            }

            String tag = text.substring(point.x, point.y);
            StyledClickSpan span = new StyledClickSpan("browse", tag);
            span.setBold(false);
            span.setUnderline(false);
            spans.setSpan(span, point.x, point.y, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        }

        spans = IdiomTextBuilder.applyBold(spans, text, title);
        return spans;
    }

    /**
     * Several words go one per line, each prefixed by its marker when markEach is set, with no
     * newline after the last. A single word gets a marker only when markSingle is set. An empty
     * array throws at words[0].
     */
    CharSequence joinNumbered(String[] words, boolean markSingle, boolean markEach, String title) {
        SpannableStringBuilder numbered = new SpannableStringBuilder();
        if (words.length > 1) {
            for (int i = 0; i < words.length; ++i) {
                if (markEach)
                    numbered.append(numbering.charAt(i));

                numbered.append('\t').append(applyLinks(words[i], title)).append('\n');
            }
            if (numbered.length() > 0) {
                numbered.delete(numbered.length() - 1, numbered.length());
            }
        } else {
            if (markSingle)
                numbered.append(numbering.charAt(0));
            numbered.append('\t').append(applyLinks(words[0], title));
        }

        return numbered;
    }

    /**
     * Returns early for codes that hasSection rejects. A null keyword means no links or bold in
     * that section; codes 14, 15 and 19 pass the idiom name instead, so their titles become links
     * and the name is bolded.
     */
    void appendSection(int section) {
        if (!hasSection(detail, section))
            return;

        switch (section) {
            case 11: {
                appendName(builder, section);
            } break;
            case 12: {
                appendPinyin(builder, section);
            } break;
            case 13: {
                String[] array = sense.getDef();
                stripMarks(array);
                appendBlock(builder, section, array, false, true, null);
            } break;
            case 14: {
                String[] array = sense.getDiscr();
                appendBlock(builder, section, array, false, true, detail.getName());
            } break;
            case 15: {
                String[] array = sense.getSrc();
                stripMarks(array);
                appendBlock(builder, section, array, false, true, detail.getName());
            } break;
            case 16: {
                String[] array = sense.getUsage();
                stripMarks(array);
                appendBlock(builder, section, array, false, true, null);
            } break;
            case 17: {
                String[] array = sense.getConj();
                appendBlock(builder, section, array, false, true, null);
            } break;
            case 18: {
                String[] array = sense.getNote();
                appendBlock(builder, section, array, false, true, null);
            } break;
            case 19: {
                String[] array = sense.getExample();
                stripMarks(array);
                // Tildes become the name before applyBold runs, so those spots are bolded too.
                replaceTilde(array, detail.getName());
                appendBlock(builder, section, array, false, true, detail.getName());
            } break;
            case 20: {
                IdiomDetail.IdiomRelate[] relates = sense.getSame();
                // Related-idiom sections list only the def strings, each as an "idiom" link.
                String[] array = relateDefs(relates);
                appendList(builder, section, array);
            } break;
            case 21: {
                IdiomDetail.IdiomRelate[] relates = sense.getSyn();
                String[] array = relateDefs(relates);
                appendList(builder, section, array);
            } break;
            case 22: {
                IdiomDetail.IdiomRelate[] relates = sense.getAnt();
                String[] array = relateDefs(relates);
                appendList(builder, section, array);
            } break;
            case 23: {
                String[] array = sense.getAlso();
                appendList(builder, section, array);
            } break;
            case 24:
                // The single equ string is shown as a one-item numbered list.
                String[] array = new String[] {detail.getEqu()};
                appendList(builder, section, array);
                break;
            case 25: {
                appendStory(builder, section, detail.getName());
            } break;
            case 26: {
                appendSentence(builder, section, detail.getName());
            } break;
            case 27: {
                appendMemo(builder, section, detail.getName());
            } break;
        }
    }

    /**
     * For codes without a label, getLabel gives "" and the header is formatted with an empty
     * title.
     */
    void appendHeader(SpannableStringBuilder builder, int section) {
        String title = getLabel(section);

        String text = context.getString(R.string.format_idiom_section, title);
        builder.append(text).append('\n');
    }

    /**
     * Renders the sentence as one unmarked block and puts a "compose" LineDrawableSpan over
     * exactly the appended text, not the trailing blank line.
     */
    void appendSentence(SpannableStringBuilder builder, int section, String title) {
        String[] array = {detail.getSentence()};
        int[] range = appendBlock(builder, section, array, false, false, title);
        LineDrawableSpan span = new LineDrawableSpan();
        span.setTag("compose");
        span.setDrawable(context.getDrawable(R.drawable.bg_compose_detail));
        builder.setSpan(span, range[0], range[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Each item gets its marker, a tab and an "idiom" click span with underline off and bold left
     * on. The last item's newline is removed and "\n\n" appended, so an empty array yields only
     * the header and a blank line.
     */
    void appendList(SpannableStringBuilder builder, int section, String[] array) {
        appendHeader(builder, section);
        SpannableStringBuilder tb = new SpannableStringBuilder();
        for (int i = 0; i < array.length; ++i) {
            tb.append(numbering.charAt(i)).append('\t');

            SpannableString span = new SpannableString(array[i]);
            int length = span.length();
            StyledClickSpan action = new StyledClickSpan("idiom", array[i]);
            action.setUnderline(false);
            span.setSpan(action, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tb.append(span).append('\n');
        }

        if (tb.length() > 0) {
            tb.delete(tb.length() - 1, tb.length());
        }

        builder.append(tb);
        builder.append('\n').append('\n');
    }

    /**
     * For each 《…》 title this adds the inside split at each '·', plus a segment of 1 to 5
     * characters before 《. For "见《史记·项羽本纪》" that gives [2,4) "史记", [5,9) "项羽本纪" and [0,1) "见".
     */
    void collectEmphasis(ArrayList<Point> tags, String text) {
        Matcher matcher = titlePattern.matcher(text);
        int start = 0, end;
        int book_start, book_end;
        while (matcher.find()) {
            book_start = matcher.start(1);
            book_end = matcher.end(1);

            start = book_start;
            while ((end = text.indexOf('·', start)) >= 0) {
                // A '·' past the closing bracket belongs to later text, so splitting stops there.
                if (end > book_end) {
                    break;
                }

                tags.add(new Point(start, end));
                start = end + 1;
            }

            tags.add(new Point(start, book_end));
            // short segment right before the opening bracket, after the previous '·'
            start = text.lastIndexOf('·', book_start - 1) + 1;
            // Segments of zero length or longer than 5 characters are skipped.
            if ((book_start - 1 - start) > 0 && (book_start - 1 - start) <= 5) {
                tags.add(new Point(start, book_start - 1));
            }
        }
    }

    /**
     * Returns the [start, end) offsets of the joined items in builder, excluding the header and
     * the trailing "\n\n". Section 26 replaces its header with one newline when at most two
     * sections are configured.
     */
    int[] appendBlock(SpannableStringBuilder builder, int section, String[] array, boolean markSingle, boolean markEach, String keyword) {
        if (section == 26 && sections.size() <= 2) {
            builder.append('\n');
        } else {
            appendHeader(builder, section);
        }

        int[] range = new int[2];
        CharSequence seq = joinNumbered(array, markSingle, markEach, keyword);
        // Recorded after the header, so the range that appendSentence and appendMemo cover with
        // their background span holds the body only.
        range[0] = builder.length();
        builder.append(seq);
        range[1] = builder.length();
        builder.append('\n').append('\n');

        return range;
    }

    /**
     * Code 11 and any unlisted code have no label and give "".
     */
    String getLabel(int section) {
        int id = 0;
        switch (section) {
            case 13:
                id = R.string.title_idiom_def;
                break;
            case 14:
                id = R.string.title_idiom_discr;
                break;
            case 15:
                id = R.string.title_idiom_src;
                break;
            case 16:
                id = R.string.title_idiom_usage;
                break;
            case 17:
                id = R.string.title_idiom_conj;
                break;
            case 18:
                id = R.string.title_idiom_note;
                break;
            case 19:
                id = R.string.title_idiom_example;
                break;
            case 20:
                id = R.string.title_idiom_same;
                break;
            case 21:
                id = R.string.title_idiom_syn;
                break;
            case 22:
                id = R.string.title_idiom_ant;
                break;
            case 23:
                id = R.string.title_idiom_also;
                break;
            case 24:
                id = R.string.title_idiom_etd;
                break;
            case 25:
                id = R.string.title_idiom_story;
                break;
            case 26:
                id = R.string.title_idiom_sentence;
                break;
            case 27: // 助记
                id = R.string.title_idiom_memo;
                break;
            case 12:
                id = R.string.title_idiom_pinyin;
                break;
        }

        if (id == 0) {
            return "";
        }

        return context.getString(id);
    }

    void appendPinyin(SpannableStringBuilder builder, int section) {
        appendHeader(builder, section);
        String pinyin = detail.getPinyin();
        // The name's length, not the pinyin's, decides: for names of 9 or more characters the
        // pinyin is split at each full-width comma onto tab-indented lines.
        if (detail.getName().length() >= 9) {
            pinyin = formatLines(pinyin, '，', true);
        } else {
            pinyin = new StringBuilder().append('\t').append(pinyin).toString();
        }

        SpannableString span = new SpannableString(pinyin);
        builder.append(span).append('\n').append('\n');
    }

    /**
     * Same shape as appendSentence with tag "memo", except the header is always written because
     * the section-26 check in appendBlock does not apply.
     */
    void appendMemo(SpannableStringBuilder builder, int section, String keyword) {
        String[] array = {detail.getMemo()};
        int[] range = appendBlock(builder, section, array, false, false, keyword);
        LineDrawableSpan span = new LineDrawableSpan();
        span.setTag("memo");
        span.setDrawable(context.getDrawable(R.drawable.bg_compose_detail));
        builder.setSpan(span, range[0], range[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    void appendName(SpannableStringBuilder builder, int section) {
        String name = detail.getName();
        // Long names are split at full-width commas onto unindented lines; the click span below
        // still carries the unsplit name.
        if (name.length() >= 9) {
            name = formatLines(name, '，', false);
        }

        SpannableString span = new SpannableString(name);
        int length = span.length();
        span.setSpan(new RelativeSizeSpan(1.2f), 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bold and underline are off on the click span, so the bold seen comes from the StyleSpan
        // above.
        StyledClickSpan action = new StyledClickSpan("browse", detail.getName(), false, false);
        span.setSpan(action, 0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(span).append('\n').append('\n');
    }

    /**
     * Writes the story as plain text, not through applyLinks, with every occurrence of title
     * bolded. With at most two sections the header becomes a single newline, as for section 26 in
     * appendBlock.
     */
    void appendStory(SpannableStringBuilder builder, int type, String title) {
        String text = detail.getStory();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sections.size() > 2) {
            appendHeader(builder, type);
        } else {
            builder.append('\n');
        }

        if (TextUtils.isEmpty(title)) {
            builder.append(text);
        } else {
            SpannableString span = new SpannableString(text);
            IdiomTextBuilder.applyBold(span, text, title);
            builder.append(span);
        }

        builder.append('\n').append('\n');
    }
}
