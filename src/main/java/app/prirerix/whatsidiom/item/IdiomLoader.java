/*
 * Obtains the IdiomDetail for one idiom entry and reports when it is ready. getDetail returns the
 * held detail or tries the IdiomDetailLoader cache, keeping the loader only on a miss. load then
 * starts a fetch with setDetail, onError and onFinished as callbacks. Both ending callbacks clear
 * fetcher and call listener.onLoaded. On error, a detail built from the entry alone is used when
 * none arrived.
 */
package app.prirerix.whatsidiom.item;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.audio.IdiomDetailLoader;
import app.prirerix.whatsidiom.pronounce.Pronunciation;
import app.prirerix.whatsidiom.idiom.entry.IdiomDetail;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;

public class IdiomLoader {
    
    public static interface DetailListener {
        public void onLoaded(IdiomLoader idiom);
        public void onDetailClick(IdiomLoader idiom, final View view);
    }
    
    Context context;
    Fragment fragment;
    /**
     * Non-null only while a cache miss or fetch is pending.
     */
    IdiomDetailLoader fetcher;
    DetailListener listener;
    int position;
    IdiomEntry entry;
    IdiomDetail detail;

    public IdiomLoader(Fragment fragment, int position, IdiomEntry entry, DetailListener listener) {
        this.context = fragment.requireActivity();
        this.fragment = fragment;

        this.position = position;
        this.entry = entry;
        this.listener = listener;
    }
    
    public void cancel() {
        if (fetcher != null) {
            fetcher.cancel();
        }
    }
    
    void setDetail(IdiomDetail detail) {
        this.detail = detail;
    }
    
    void onError(Throwable th) {
        if (detail == null) {
            detail = new IdiomDetail(entry);
        }
        fetcher = null;
        listener.onLoaded(IdiomLoader.this);
    }
    
    public DetailListener getListener() {
        return listener;
    }
    
    /**
     * May return null on a cache miss; the loader made here is kept so load reuses it.
     */
    public IdiomDetail getDetail() {
        if (detail != null) {
            return detail;
        }
        
        if (fetcher == null) {
            fetcher = new IdiomDetailLoader(context, entry);
            detail = fetcher.readCache();
            if (detail != null) {
                fetcher = null;
            }
        }
        
        return detail;
    }
    
    public IdiomEntry getEntry() {
        return entry;
    }

    public Fragment getFragment() {
        return fragment;
    }
    
    public String getEntryName() {
        return entry.getName();
    }
    
    public int getPosition() {
        return position;
    }
    
    public int getKind() {
        return Pronunciation.getPronounceKind(entry);
    }

    /**
     * False when no loader exists; otherwise whatever the loader reports as started.
     */
    public boolean isLoading() {
        if (fetcher == null) {
            return false;
        } else {
            return fetcher.isStarted();
        }
    }
    
    void onFinished() {
        fetcher = null;
        listener.onLoaded(IdiomLoader.this);
    }

    public void load() {
        // A fetch that has already started is not repeated.
        if (isLoading()) {
            return;
        }
        
        if (fetcher == null) {
            fetcher = new IdiomDetailLoader(context, entry);
        }
        fetcher.load(this::setDetail, this::onError, this::onFinished);
    }
    
    public void playVoice() {
        Pronunciation.playPronunciation(entry);
    }
    
}
