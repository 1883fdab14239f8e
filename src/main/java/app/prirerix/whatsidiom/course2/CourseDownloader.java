package app.prirerix.whatsidiom.course2;

import android.content.Context;

import app.prirerix.whatsidiom.learning.entry.LearningIdiom;
import app.prirerix.whatsidiom.learning.entry.LearningTable;
import app.prirerix.whatsidiom.util.SecureFiles;
import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;
import app.prirerix.whatsidiom.data.storage.TrainRepository;

import d.a.m.b_2;
import d.a.o.a_2;
import d.a.o.e_2;

import g.b0;
import g.e0;
import g.g0;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CourseDownloader {

    Context context;

    String courseId;

    ZipFile zipFile;

    HashMap<String, LearningIdiom> idiomCache;

    b_2 download;

    public CourseDownloader(Context context, String courseId) {
        this.context = context;
        this.courseId = courseId;
    }

    public void close() {
        if (download != null) {
            download.b();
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

    public void start(e_2<LearningTable> success, e_2<Throwable> failure, a_2 complete) {
        close();

        final String courseId = this.courseId;
        final String url = getCourseUrl(courseId);
        final File tempZip = getTempZip(courseId);
        final File destZip = getCourseZip(courseId);
        destZip.delete();

        final b0 client = UnsafeHttpClient.getInstance().getClient();

        download = d.a.c_2.a((d.a.e_2<LearningTable>) emitter -> {

            e0.a_2 request = new e0.a_2();
            request.b(url);
            request.a("User-Agent");
            request.a("User-Agent", TrainRepository.USER_AGENT);

            g0 response = client.a(request.a()).H();
            final int code = response.l();
            if (code >= 200 && code < 300) {
                final g0 body = response;
                final InputStream stream = body.c().c();
                // 复制内容
                b.a.g.e_2.a(stream, tempZip);
                tempZip.renameTo(destZip);
                stream.close();
            }
            response.close();

            LearningTable table = loadCourseTable();
            if (table != null) {
                emitter.a(table);
                emitter.onComplete();
            } else {
                destZip.delete();
                emitter.a(new IllegalAccessException("response code = " + code));
            }
        })
        .b(d.a.s.a_2.a())
        .a(d.a.l.b.a_2.a())
        .a(success, failure, complete);
    }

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
            bytes = i.a.a.a.b_2.b(stream);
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
        return context.getExternalFilesDir("learning");
    }

    File getCourseZip(String courseId) {
        File dir = getCourseDir(courseId);
        return new File(dir, "course.zip");
    }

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
        return String.format("http://idiom.example/api/edu/course/%s.zip", courseId);
    }

    File getCourseDir(String courseId) {
        File base = getBaseDir();
        File dir = new File(base, courseId);
        if (!isWithin(base, dir)) {
            throw new IllegalArgumentException("invalid course id: " + courseId);
        }
        dir.mkdirs();
        return dir;
    }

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

    File getTempZip(String courseId) {
        File zip = getCourseZip(courseId);
        return new File(zip.getAbsolutePath() + ".tmp");
    }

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
