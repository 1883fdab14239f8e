/*
 * Plays a cached voice clip for an idiom and downloads the clip when it is not yet cached. play
 * hashes the idiom into a cache file name, disposes any pending download and tries playFile. Only
 * when no file exists and a url is given does download fetch it on an io thread, write it into the
 * cache directory and play it back on the main thread. The single instance holds one AudioPlayer
 * and one pending Disposable, so each new play stops the current clip and drops the previous
 * unfinished download.
 */
package app.prirerix.whatsidiom.audio;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.data.storage.TrainRepository;
import app.prirerix.whatsidiom.util.SecureFiles;
import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;

import lib.common.util.FileNameHasher;

import club.mitator.helper.AudioPlayer;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.InputStream;

public class VoiceLoader {

    /**
     * Created on the first getInstance call and then reused, so player and disposable are shared
     * by every caller.
     */
    private static VoiceLoader instance;

    public static VoiceLoader getInstance() {
        if (instance == null) {
            instance = new VoiceLoader();
        }
        return instance;
    }

    Context context;
    AudioPlayer player;
    /**
     * Handle of the download in flight, or null when there is none; play disposes it before
     * starting anything new.
     */
    Disposable disposable;

    VoiceLoader() {
        context = WhatsApp.getInstance();
    }

    File getVoiceDir() {
        File baseDir = WhatsApp.getInstance().getExternalCacheDir();
        File outDir = new File(baseDir, "cnidiom/voice");
        outDir.mkdirs();
        return outDir;
    }

    /**
     * For example, name "abc" maps to abc.voice inside the voice directory.
     */
    File getVoiceFile(String name) {
        String fileName = String.format("%s.voice", name);
        return new File(getVoiceDir(), fileName);
    }

    void clearDisposable() {
        this.disposable = null;
    }

    /**
     * Read once from TrainRepository when this class is initialised.
     */
    public static String userAgent = TrainRepository.userAgent;

    void download(final String fileName, final String url) {

        final File file = getVoiceFile(fileName);

        final OkHttpClient client = UnsafeHttpClient.getInstance().getClient();

        ObservableOnSubscribe<String> source = emitter -> {

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // Removing the header first ensures only this one User-Agent value is sent.
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", userAgent);

            final Request request = builder.build();

            final Response response = client.newCall(request).execute();
            final int responseCode = response.code();
            try {
                // Only a 2xx body is written; any other code leaves the file absent and ends in
                // onError below.
                if (responseCode >= 200 && responseCode < 300) {
                    InputStream input = response.body().byteStream();
                    SecureFiles.writeStream(input, file);
                    input.close();
                }
            } finally {
                response.close();
            }

            // Success is judged by the file being present, not by the response code alone.
            if (file.exists()) {
                emitter.onNext(fileName);
                emitter.onComplete();
            } else {
                emitter.onError(new IllegalAccessException("url not found = " + url));
            }

        };

        // Runs on the main thread; the handle is cleared first because the stream is ending.
        io.reactivex.functions.Consumer<String> onNext = subject -> {
            this.disposable = null;
            this.playFile(subject);
        };

        // Failures play nothing; only the handle is cleared.
        io.reactivex.functions.Consumer<Throwable> onError = throwable -> {
            this.disposable = null;
        };

        io.reactivex.Observable<String> observable = io.reactivex.Observable.create(source);
        observable = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io());
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        disposable = observable.subscribe(onNext, onError, this::clearDisposable);
    }

    public void play(String idiom, String url) {
        final String fileName = FileNameHasher.hash(idiom);
        // Disposing means an earlier download can no longer start playback after this newer
        // request.
        final Disposable task = disposable;
        if (task != null) {
            task.dispose();
            disposable = null;
        }
        // playFile stops the current clip even when the file is missing.
        final boolean success = playFile(fileName);
        if (!success && !TextUtils.isEmpty(url)) {
            download(fileName, url);
        }
    }

    /**
     * Returns true only when the file exists and playback was started; the previous player is
     * detached from its listener and stopped first.
     */
    boolean playFile(String fileName) {
        final File file = getVoiceFile(fileName);

        if (player != null) {
            player.setListener(null);
            player.stop();
            player = null;
        }

        if (!file.exists()) {
            return false;
        }

        player = new AudioPlayer(context);
        player.setSource(file);
        player.play();

        return true;
    }

}
