/*
 * Downloads a course zip to local storage and reads JSON entries from it on demand. start() first
 * cancels any running download and releases the open zip. It then fetches the course URL on an
 * RxJava IO thread into a temporary file, renames that file over the course zip, parses
 * "course.json", and delivers the table on the main thread. Later reads go through readEntry and
 * openZip, which share one lazily opened ZipFile, and getIdiom caches parsed idioms per instance.
 * close() stops the download and releases the zip handle.
 */
package app.prirerix.whatsidiom.course2;

import android.content.Context;

import app.prirerix.whatsidiom.learning.entry.LearningIdiom;
import app.prirerix.whatsidiom.learning.entry.LearningTable;
import app.prirerix.whatsidiom.util.SecureFiles;
import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;
import app.prirerix.whatsidiom.data.storage.TrainRepository;

import lib.common.util.FileUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import base.app.util.UrlUtil;

public class CourseDownloader {

    Context context;

    String courseId;

    /**
     * Opened lazily by openZip and reused by every readEntry call; close() sets it back to null so
     * the next read reopens the file.
     */
    ZipFile zipFile;

    /**
     * Created on the first getIdiom call and keyed by idiom id; it holds only idioms that parsed
     * successfully.
     */
    HashMap<String, LearningIdiom> idiomCache;

    Disposable download;

    public CourseDownloader(Context context, String courseId) {
        this.context = context;
        this.courseId = courseId;
    }

    public void close() {
        if (download != null) {
            download.dispose();
            download = null;
        }

        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            zipFile = null;
        }
    }

    public void start(Consumer<LearningTable> success, Consumer<Throwable> failure, Action complete) {
        // Releasing the zip here matters: otherwise loadCourseTable would read through the stale
        // handle instead of the newly renamed file.
        close();

        final String courseId = this.courseId;
        final String url = getCourseUrl(courseId);
        // These path lookups run on the caller's thread, so an invalid course id makes start()
        // itself throw IllegalArgumentException instead of calling failure.
        final File tempZip = getTempZip(courseId);
        final File destZip = getCourseZip(courseId);
        // Removes partial data left by an earlier attempt before new data is copied in.
        tempZip.delete();

        final OkHttpClient client = UnsafeHttpClient.getInstance().getClient();

        download = io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<LearningTable>) emitter -> {

            Request.Builder request = new Request.Builder();
            request.url(url);
            request.removeHeader("User-Agent");
            request.addHeader("User-Agent", TrainRepository.userAgent);

            // An IOException thrown here escapes the create block, and RxJava routes it to the
            // failure consumer.
            Response response = client.newCall(request.build()).execute();
            final int code = response.code();
            try {
                if (code >= 200 && code < 300) {
                    final InputStream stream = response.body().byteStream();
                    // 复制内容
                    FileUtil.copy(stream, tempZip);
                    // Copying to a temporary file first means the course zip path only receives a
                    // completed copy.
                    tempZip.renameTo(destZip);
                    stream.close();
                }
            } finally {
                response.close();
            }

            // This runs whatever the status code was, so on a non-2xx reply a course zip kept from
            // an earlier download is still read and can succeed.
            LearningTable table = loadCourseTable();
            if (table != null) {
                emitter.onNext(table);
                emitter.onComplete();
            } else {
                // A zip without a readable course.json is deleted so the next start begins clean,
                // and the error message carries the HTTP status code.
                destZip.delete();
                emitter.onError(new IllegalAccessException("response code = " + code));
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(success, failure, complete);
    }

    /**
     * Returns null when the zip cannot be opened, the entry is absent, or opening or reading the
     * entry fails. The entry stream is closed, but the zip stays open for later reads.
     */
    byte[] readEntry(String name) {

        ZipFile zip = openZip();
        if (zip == null) {
            return null;
        }

        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }

        InputStream stream = null;
        try {
            stream = zip.getInputStream(entry);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream == null) {
            return null;
        }

        byte[] bytes = null;
        try {
            bytes = org.apache.commons.io.IOUtils.toByteArray(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    File getBaseDir() {
        return FileUtil.getStorageDir(context, "learning");
    }

    /**
     * For example, id "c1" gives c1/course.zip under the "learning" storage directory.
     */
    File getCourseZip(String courseId) {
        File dir = getCourseDir(courseId);
        return new File(dir, "course.zip");
    }

    /**
     * Checks the cache first, then parses the zip entry "<id>.json" as UTF-8; for example, id "42"
     * reads "42.json". Null results are not cached, so a missing idiom is looked up in the zip
     * again on every call.
     */
    public LearningIdiom getIdiom(String id) {

        // 尝试从缓存里面中寻找
        if (idiomCache == null) {
            idiomCache = new HashMap<>();
        }

        LearningIdiom idiom = idiomCache.get(id);
        if (idiom != null) {
            return idiom;
        }

        // 从缓存文件中读取
        String name = id + ".json";
        byte[] bytes = readEntry(name);
        if (bytes != null) {
            idiom = SecureFiles.parseObject(bytes, "utf-8", LearningIdiom.class);
        }

        if (idiom != null) {
            idiomCache.put(id, idiom);
        }

        return idiom;
    }

    public String getCourseId() {
        return courseId;
    }

    String getCourseUrl(String courseId) {
        return UrlUtil.resolve(String.format("https://idiom.example/api/edu/course/%s.zip", courseId));
    }

    /**
     * Rejects ids that resolve outside the base directory, and creates the directory as a side
     * effect. Example: base /s/learning with id "../x" canonicalizes to /s/x and throws.
     */
    File getCourseDir(String courseId) {
        File base = getBaseDir();
        File dir = new File(base, courseId);
        if (!isWithin(base, dir)) {
            throw new IllegalArgumentException("invalid course id: " + courseId);
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The
     * separator-terminated prefix stops a sibling such as /s/learning2 from matching /s/learning.
     * A path equal to the base passes, and an IOException counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = (base == null ? new File("") : base).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public LearningTable loadCourseTable() {
        byte[] bytes = readEntry("course.json");
        if (bytes != null) {
            return SecureFiles.parseObject(bytes, "utf-8", LearningTable.class);
        }
        return null;
    }

    /**
     * Puts course.zip.tmp next to the final zip, so the rename stays within one directory.
     */
    File getTempZip(String courseId) {
        File zip = getCourseZip(courseId);
        return new File(zip.getAbsolutePath() + ".tmp");
    }

    /**
     * On failure it returns null and tries to open the file again on the next call.
     */
    ZipFile openZip() {

        if (zipFile != null) {
            return zipFile;
        }

        try {
            zipFile = new ZipFile(getCourseZip(courseId));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return zipFile;
    }
}
