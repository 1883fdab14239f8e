package app.prirerix.whatsidiom.cache;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.hanzi.entry.HanziEntry;
import app.prirerix.whatsidiom.hanzi.entry.HanziSeed;
import app.prirerix.whatsidiom.data.storage.TrainRepository;
import app.prirerix.whatsidiom.util.SecureFiles;
import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;

import common.kit.util.FileUtil;

import d.a.o.a_2;
import d.a.o.e_2;

import g.b0;
import g.e0;
import g.g0;

import java.io.File;
import java.io.InputStream;

public class DefinitionLoader {

    boolean cancelled;

    String hanziId;

    d.a.m.b_2 task;

    public DefinitionLoader(Context context, HanziSeed seed) {
        this.cancelled = false;
        this.hanziId = seed.getId();
    }

    File getFileFor(String id) {
        final String basename = String.format("%s.detail", id);
        return new File(getCacheDir(), basename);
    }

    public void cancel() {
        if (task != null) {
            task.b();
            task = null;
        }
        cancelled = true;
    }

    public void load(e_2<HanziEntry> check,
                     e_2<Throwable> err,
                     a_2 complete) {
        if (cancelled) {
            return;
        }

        final String url = buildUrl(hanziId);
        final File tempFile = getTempFileFor(hanziId);
        final File cacheFile = getFileFor(hanziId);
        cacheFile.delete();

        final b0 client = UnsafeHttpClient.getInstance()
                .getClient();

        task = d.a.c_2.<HanziEntry>a(emitter-> {

            e0.a_2 builder = new e0.a_2();
            builder.b(url);
            builder.a("User-Agent");
            builder.a("User-Agent", TrainRepository.userAgent);

            e0 request = builder.a();
            g0 response = client.a(request).H();

            // Download into the temp file, then move it into place
            int code = response.l();
            if (code >= 200 && code < 300) {
                InputStream in = response.c().c();

                FileUtil.copyToFile(in, tempFile);
                tempFile.renameTo(cacheFile);

                in.close();
            }

            response.close();

            HanziEntry entry = readCachedDefinition();
            if (entry != null) {
                emitter.a(entry);
                emitter.onComplete();
            } else {
                cacheFile.delete();
                emitter.a(new IllegalAccessException("response code = " + code));
            }
        }).b(d.a.s.a_2.a())
                .a(d.a.l.b.a_2.a())
                .a(check, err, complete);
    }

    public HanziEntry readCachedDefinition() {
        final File file = getFileFor(hanziId);
        if (!file.exists()) {
            return null;
        }

        return SecureFiles.readFileObject(file, HanziEntry.class);
    }

    File getTempFileFor(String id) {
        File file = getFileFor(id);
        return new File(file.getAbsolutePath() + ".tmp");
    }

    File getCacheDir() {
        File root = WhatsApp.getInstance().getExternalCacheDir();
        File dir = new File(root, "hanzi/define");
        dir.mkdirs();
        return dir;
    }

    String buildUrl(String id) {
        return String.format("http://cdn.example/api/edu/hanzi/define/%s.json", id);
    }

    // A cancelled loader also reports true
    public boolean isLoading() {
        if (cancelled) {
            return true;
        }

        return task == null ? false : true;
    }
}
