/*
 * Downloads the training JSON for one category and date into app storage and reads it back as a
 * TrainEntry. load runs the request on an io thread and reports to the main thread. date remembers
 * the last requested date and defaults through formatDate by mode. Files live at
 * train/<category>/<date>.json, in the same directory ChallengeStore uses.
 */
package app.prirerix.whatsidiom.data.storage;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.practice.entry.TrainEntry;

import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;

import lib.common.util.FileUtil;
import lib.common.util.JsonUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import base.app.util.UrlUtil;

public class TrainRepository {

    Context context;
    String category;
    String mode;
    String date;

    io.reactivex.disposables.Disposable disposable;
    public static String userAgent = "WhatsIdiom";

    public TrainRepository(Context context, String category, String mode, String date) {
        this.context = context;
        this.category = category;
        this.mode = mode;
        this.date = date;
    }

    public static String formatDate(String mode) {
        SimpleDateFormat format;
        // The "practice" mode keys files by day; every other mode keys them by month.
        if (mode.equals("practice")) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            format = new SimpleDateFormat("yyyy-MM");
        }
        return format.format(new Date());
    }

    public File getFile(String lastDate) {
        String fileName = lastDate + ".json";
        return new File(getDirectory(), fileName);
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void load(String lastDate, Consumer<TrainEntry> onSuccess, Consumer<Throwable> onError, Action onComplete) {
        // Disposes any earlier load, so only one download's callbacks reach the caller.
        cancel();

        date = lastDate;

        String uri = getUrl(lastDate);
        File tempFile = getTempFile(lastDate);
        File srcFile = getFile(lastDate);
        // Removes leftovers of an earlier copy that did not finish.
        tempFile.delete();

        OkHttpClient client = UnsafeHttpClient.getInstance().getClient();

        disposable = io.reactivex.Observable.<TrainEntry>create(emitter -> {
            Request.Builder builder = new Request.Builder();
            builder.url(uri);
            // Replaces the client's default User-Agent with the static userAgent value.
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", userAgent);

            Request request = builder.build();

            Response response = client.newCall(request).execute();

            int code = response.code();

            try {
                if (code >= 200 && code < 300) {

                    InputStream is = response.body().byteStream();

                    // 先下载到临时文件，完成后再改名
                    FileUtil.copy(is, tempFile);

                    tempFile.renameTo(srcFile);

                    is.close();
                }
            } finally {
                response.close();
            }

            // The file is read whatever the status code, so on a non-2xx reply a previously saved
            // file for this date is still delivered. An exception thrown by execute or by the copy
            // goes straight to onError instead.
            TrainEntry entry = readEntry(lastDate);
            if (entry != null) {
                emitter.onNext(entry);
                emitter.onComplete();
            } else {
                // A null read means there is no usable file, so any leftover is deleted and the
                // status code is reported.
                srcFile.delete();
                emitter.onError(new IllegalAccessException("response code = " + code));
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError, onComplete);

    }

    public File getTempFile(String date) {
        File srcFile = getFile(date);
        File tempFile = new File(srcFile.getAbsolutePath() + ".tmp");
        return tempFile;
    }

    public String getDate() {
        if (!TextUtils.isEmpty(date)) {
            return date;
        }

        // Once computed, the default date sticks until load sets a new one.
        date = formatDate(mode);
        return date;
    }

    public TrainEntry readEntry(String lastDate) {
        File file = getFile(lastDate);
        if (!file.exists()) {
            return null;
        }
        // Returns null when the file is missing; otherwise returns whatever JsonUtil.read yields.
        return JsonUtil.read(file, TrainEntry.class);
    }

    public File getDirectory() {
        File dir = FileUtil.getStorageDir(context, "train");
        dir = new File(dir, category);
        dir.mkdirs();
        return dir;
    }

    public String getUrl(String date) {
        // Category cat and date d give the path train/cat/d.json under the API base, before
        // UrlUtil.resolve runs.
        return UrlUtil.resolve(String.format("http://edu-host.example/api/edu/train/%s/%s.json", category, date));
    }

}
