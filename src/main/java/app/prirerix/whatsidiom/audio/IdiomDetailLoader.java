/*
 * Downloads one idiom's detail document over HTTP on the io scheduler and stores it in a per-idiom
 * file under the external cache. It then reads that file back as an IdiomDetail and delivers it on
 * the Android main thread. The cache file is deleted before each download, so after a failed
 * request readCache finds nothing and the stream ends in an error. cancel disposes the running
 * subscription and turns later load calls into no-ops.
 */
package app.prirerix.whatsidiom.audio;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.idiom.entry.IdiomDetail;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;
import app.prirerix.whatsidiom.data.storage.TrainRepository;
import app.prirerix.whatsidiom.util.SecureFiles;
import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;

import lib.common.util.FileNameHasher;
import lib.common.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class IdiomDetailLoader {
    /**
     * Set by cancel and never cleared, so a cancelled instance cannot load again.
     */
    boolean cancelled = false;
    String cacheKey;
    IdiomEntry entry;

    Disposable subscription;

    public IdiomDetailLoader(Context ctx, IdiomEntry idiomEntry) {
        // Every file this loader touches is named from this hash, so two entries with the same
        // name share one cache file.
        cacheKey = FileNameHasher.hash(idiomEntry.getName());
        entry = idiomEntry;
    }

    /**
     * For key "k1" this is cacheDir()/k1.detail.
     */
    File cacheFile(String name) {
        String fileName = String.format("%s.detail", name);
        File file = new File(cacheDir(), fileName);
        return file;
    }

    public void cancel() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        cancelled = true;
    }

    /**
     * Returns without calling any callback when cancelled. onError receives an
     * IllegalAccessException carrying the HTTP code when no detail could be read, or whatever the
     * request or copy throws.
     */
    public void load(Consumer<IdiomDetail> onNext, final Consumer<Throwable> onError, Action onComplete) {
        if (cancelled)
            return;

        final String url = entry.getDetail();
        final File tempFile = tempFile(this.cacheKey);
        final File cacheFile = cacheFile(this.cacheKey);
        // Deleting first means a detail left by an earlier load is never delivered when this
        // request fails.
        cacheFile.delete();

        subscription = Observable.create(new ObservableOnSubscribe<IdiomDetail>() {
            @Override
            public void subscribe(ObservableEmitter<IdiomDetail> subscriber) throws Exception {
                OkHttpClient client = httpClient();
                Request.Builder builder = new Request.Builder();
                // Removing before adding leaves exactly one User-Agent header, the one from
                // TrainRepository.
                builder.url(url)
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", TrainRepository.userAgent);
                Response response = client.newCall(builder.build()).execute();

                int code = response.code();
                try {
                    // Only a 2xx body is written: it goes to the temp file and is then renamed, so
                    // a partly copied body stays in the temp file rather than the cache file.
                    if (code >= 200 && code < 300) {
                        InputStream stream = response.body().byteStream();
                        FileUtil.copy(stream, tempFile);
                        tempFile.renameTo(cacheFile);
                        stream.close();
                    }
                } finally {
                    response.close();
                }

                // With a non-2xx code the file was deleted at the top of load, so detail is null
                // and, for example, a 404 yields "response code = 404".
                IdiomDetail detail = readCache();
                if (detail != null) {
                    subscriber.onNext(detail);
                    subscriber.onComplete();
                } else {
                    cacheFile.delete();
                    subscriber.onError(new IllegalAccessException("response code = " + code));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete);
    }

    /**
     * Uses the platform default trust store (a null KeyStore) and OkHttp's default hostname
     * verifier on a new client built from the shared client's builder.
     */
    private static OkHttpClient httpClient() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {trustManager}, null);
        return UnsafeHttpClient.getInstance().getClient().newBuilder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .hostnameVerifier(new OkHttpClient().hostnameVerifier())
                .build();
    }

    /**
     * Returns null when no cache file exists, otherwise whatever SecureFiles.readObject gives for
     * it.
     */
    public IdiomDetail readCache() {
        File cacheFile = cacheFile(this.cacheKey);
        if (!cacheFile.exists())
            return null;

        IdiomDetail detail = SecureFiles.readObject(cacheFile, IdiomDetail.class);
        return detail;
    }

    /**
     * For key "k1" this is cacheDir()/k1.detail.tmp, the download target.
     */
    public File tempFile(String key) {
        File file = cacheFile(key);
        return new File(file.getAbsolutePath() + ".tmp");
    }

    File cacheDir() {
        File external = WhatsApp.getInstance().getExternalCacheDir();
        File cacheDir = new File(external, "cnidiom/detail");
        cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * True once load has stored a subscription or cancel has run.
     */
    public boolean isStarted() {
        if (cancelled)
            return true;

        return subscription != null;
    }
}
