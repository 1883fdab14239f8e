package app.prirerix.whatsidiom.data.storage;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.practice.entry.TrainEntry;

import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;

import base.app.util.FileUtil;
import base.app.util.JsonUtil;

import d.a.o.a_2;
import d.a.o.e_2;

import g.b0;
import g.e0;
import g.g0;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainRepository {

    Context context;
    String category;
    String mode;
    String date;

    d.a.m.b_2 disposable;
    public static String userAgent = "WhatsIdiom";

    public TrainRepository(Context context, String category, String mode, String date) {
        this.context = context;
        this.category = category;
        this.mode = mode;
        this.date = date;
    }

    public static String formatDate(String mode) {
        SimpleDateFormat format;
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
            disposable.b();
            disposable = null;
        }
    }

    public void load(String lastDate, e_2<TrainEntry> onSuccess, e_2<Throwable> onError, a_2 onComplete) {
        cancel();

        date = lastDate;

        String uri = getUrl(lastDate);
        File tempFile = getTempFile(lastDate);
        File srcFile = getFile(lastDate);
        srcFile.delete();

        b0 client = UnsafeHttpClient.getInstance().getClient();

        disposable = d.a.c_2.<TrainEntry>a(emitter -> {
            e0.a_2 builder = new e0.a_2();
            builder.b(uri);
            builder.a("User-Agent");
            builder.a("User-Agent", userAgent);

            e0 request = builder.a();

            g0 response = client.a(request).H();

            int code = response.l();

            if (code >= 200 && code < 300) {

                InputStream is = response.c().c();

                // 先下载到临时文件，完成后再改名
                FileUtil.copy(is, tempFile);

                tempFile.renameTo(srcFile);

                is.close();
            }

            response.close();

            TrainEntry entry = readEntry(lastDate);
            if (entry != null) {
                emitter.a(entry);
                emitter.onComplete();
            } else {
                srcFile.delete();
                emitter.a(new IllegalAccessException("response code = " + code));
            }

        }).b(d.a.s.a_2.a()).a(d.a.l.b.a_2.a())
                .a(onSuccess, onError, onComplete);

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

        date = formatDate(mode);
        return date;
    }

    public TrainEntry readEntry(String lastDate) {
        File file = getFile(lastDate);
        if (!file.exists()) {
            return null;
        }
        return JsonUtil.read(file, TrainEntry.class);
    }

    public File getDirectory() {
        File dir = context.getExternalFilesDir("train");
        dir = new File(dir, category);
        dir.mkdirs();
        return dir;
    }

    public String getUrl(String date) {
        return String.format("http://edu-host.example/api/edu/train/%s/%s.json", category, date);
    }

}
