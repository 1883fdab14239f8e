/*
 * Checks a remote JSON file for a newer app version and tells registered listeners when each check
 * ends. getInstance lazily creates one shared checker bound to the application context.
 * checkUpdate runs an HTTP GET on an RxJava IO thread, parses the body into a VersionEntry and
 * stores it on the main thread. Completion clears task and notifies listeners; failure clears both
 * task and entry before notifying. hasUpdate then compares the stored code with the installed
 * version code.
 */
package app.prirerix.whatsidiom.util.version;

import androidx.core.util.Consumer;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.data.storage.TrainRepository;


import common.ui.util.DeviceUtil;
import lib.common.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.util.ArrayList;
import base.app.util.UrlUtil;

public class VersionChecker {

    private static VersionChecker instance;

    /**
     * Created on the first call from WhatsApp.getInstance(); every later call returns that same
     * object.
     */
    public static VersionChecker getInstance() {
        if (instance == null) {
            instance = new VersionChecker(WhatsApp.getInstance());
        }

        return instance;
    }

    Context context;
    ArrayList<Consumer<VersionChecker>> listeners;
    VersionEntry entry;
    /**
     * Non-null while a check is running; checkUpdate uses it to refuse overlapping requests.
     */
    Disposable task;

    VersionChecker(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold a
        // shorter-lived one.
        this.context = context.getApplicationContext();
    }

    public void addListener(Consumer<VersionChecker> listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    /**
     * Does not notify listeners; they hear of the result only when resetTask runs on completion.
     */
    void setEntry(VersionEntry entry) {
        this.entry = entry;
    }

    /**
     * Clearing entry makes hasUpdate return false after a failed check, even if an earlier check
     * found an update.
     */
    void onError(Throwable throwable) {
        this.task = null;
        this.entry = null;
        notifyListeners();
    }

    /**
     * True only when the remote code is strictly greater; for example, remote 42 against installed
     * 41 gives true, and 42 against 42 gives false.
     */
    public boolean hasUpdate() {

        VersionEntry version = getEntry();
        if (version == null) {
            return false;
        }

        int versionCode = DeviceUtil.getVersionCode(context);

        return (version.getCode() > versionCode);
    }

    public VersionEntry getEntry() {
        return entry;
    }

    public void removeListener(Consumer<VersionChecker> listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners run in registration order on the calling thread, which is the main thread for
     * results from checkUpdate. A listener must not call removeListener during this loop, because
     * the for-each over the ArrayList would then throw ConcurrentModificationException.
     */
    void notifyListeners() {
        if (null == listeners) {
            return;
        }

        for (Consumer<VersionChecker> listener : listeners) {
            listener.accept(this);
        }
    }

    void resetTask() {
        this.task = null;
        notifyListeners();
    }

    public void checkUpdate() {
        if (task != null) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        // Any throwable raised inside this block, such as an IOException from execute, is routed
        // by Observable.create to onError. The chain runs on the IO scheduler and delivers results
        // on the main thread, where onNext goes to setEntry, errors to onError and completion to
        // resetTask.
        task = Observable.create((ObservableEmitter<VersionEntry> emitter) -> {

            Request.Builder builder = new Request.Builder();
            builder.url(UrlUtil.resolve("https://app-updates.example/whatsidiom/version.json"));
            // Removing the header before adding it leaves exactly one User-Agent value, taken from
            // TrainRepository.
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", TrainRepository.userAgent);
            Response response = client.newCall(builder.build()).execute();
            int code = response.code();
            byte[] result = null;
            try {
                // Only 2xx responses have their body read; any other code leaves result null.
                if (code >= 200 && code < 300) {
                    InputStream in = response.body().byteStream();
                    result = IOUtils.toByteArray(in);
                    in.close();
                }
            } finally {
                // The finally block closes the response even if reading the body throws.
                response.close();
            }

            VersionEntry value = JsonUtil.fromJson(result, "utf-8", VersionEntry.class);
            // When parsing yields null, the error carries the HTTP status code, so a non-2xx reply
            // is reported as, for example, response code = 404.
            if (value != null) {
                emitter.onNext(value);
                emitter.onComplete();
            } else {
                emitter.onError(new IllegalAccessException("response code = " + code));
            }

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setEntry, (this::onError), this::resetTask);
    }
}
