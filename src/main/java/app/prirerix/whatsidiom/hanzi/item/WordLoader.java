/*
 * Holds one HanziSeed and obtains its HanziEntry through a DefinitionLoader. loadEntry returns an
 * entry already held or a cached definition right away. load starts a DefinitionLoader load that
 * reports through setEntry, onError and onLoaded, and both end callbacks clear loadTask and notify
 * the listener. A non-null loadTask marks a task that has been created but not yet finished.
 * getPinyins turns the entry's pinyin into per-syllable parts, falling back to the seed's pinyin.
 */
package app.prirerix.whatsidiom.hanzi.item;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.cache.DefinitionLoader;
import app.prirerix.whatsidiom.hanzi.entry.HanziEntry;
import app.prirerix.whatsidiom.hanzi.entry.HanziSeed;

public class WordLoader {
    public interface LoadListener {
        void onReady(WordLoader loader);
    }

    Context context;
    HanziSeed word;
    LoadListener listener;
    DefinitionLoader loadTask;
    HanziEntry entry;
    String[] pinyins;

    public WordLoader(Context context, HanziSeed word, LoadListener listener) {
        this.context = context;
        this.word = word;
        this.listener = listener;
    }

    public void cancel() {
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    void setEntry(HanziEntry entry) {
        this.entry = entry;
    }

    void onError(Throwable err) {
        // After a failure, a placeholder entry built from the seed is kept, so loadEntry returns
        // it and no retry happens.
        if (entry == null) {
            entry = new HanziEntry(word);
        }
        loadTask = null;
        listener.onReady(this);
    }

    public String[] subPinyins(int sub, int length) {
        String[] src = getPinyins();
        // length is an end index, not a count: subPinyins(1, 3) returns src[1] and src[2]. A
        // length below sub throws NegativeArraySizeException.
        String[] slice = new String[length - sub];
        for (int i = 0, l = slice.length; i < l; i++) {
            slice[i] = src[sub + i];
        }
        return slice;
    }

    public HanziEntry loadEntry() {
        if (entry != null) {
            return entry;
        }

        // A pending task yields null, so the caller must wait for onReady. This also holds after a
        // cache miss below until load() completes.
        if (loadTask != null) {
            return null;
        }

        loadTask = new DefinitionLoader(context, word);
        entry = loadTask.readCachedDefinition();
        if (entry != null) {
            // A cache hit drops the task; a miss keeps it for load() to reuse.
            loadTask = null;
        }

        return entry;
    }

    public HanziSeed getWord() {
        return word;
    }

    public String getName() {
        return word.getName();
    }

    public String[] getPinyins() {
        // An empty cached array is not trusted and is recomputed.
        if (pinyins != null && pinyins.length > 0) {
            return pinyins;
        }

        if (entry == null) {
            // This fallback is not stored, so a call made after the entry arrives can still split
            // the real pinyin.
            return new String[] { word.getPinyin() };
        }

        if (TextUtils.isEmpty(entry.getExplain()) && TextUtils.isEmpty(entry.getDetail())) {
            pinyins = new String[] { word.getPinyin() };

        } else {
            String pinyin = entry.getPinyin();

            // For example, "#a#b#" is stripped to "a#b" and split into ["a", "b"]. The -1 limit
            // keeps trailing empty parts. An empty pinyin would throw at charAt(0).
            if (pinyin.charAt(0) == '#' && pinyin.charAt(pinyin.length() -1) == '#') { // 分割词
                pinyin = pinyin.substring(1, pinyin.length() -1);
                pinyins = pinyin.split("#", -1);
            } else {
                pinyins = entry.getPinyin().split("#", -1);
            }
        }

        return pinyins;
    }

    public boolean isLoading() {
        return loadTask == null ? false : loadTask.isLoading();
    }

    void onLoaded() {
        loadTask = null;
        listener.onReady(this);
    }

    public void load() {
        // An in-flight load is not started twice.
        if (isLoading()) {
            return;
        }

        // The task left by a cache miss in loadEntry is reused here rather than replaced.
        if (loadTask == null) {
            loadTask = new DefinitionLoader(context, word);
        }

        loadTask.load(this::setEntry, this::onError, this::onLoaded);
    }

    public int countPinyins() {
        // This count matches the array returned at this moment, which can grow from 1 once the
        // entry loads.
        return getPinyins().length;
    }
}
