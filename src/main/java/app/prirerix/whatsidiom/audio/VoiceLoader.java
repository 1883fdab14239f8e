package app.prirerix.whatsidiom.audio;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.data.storage.TrainRepository;
import app.prirerix.whatsidiom.util.SecureFiles;
import app.prirerix.whatsidiom.util.http.UnsafeHttpClient;

import b.a.g.h_2;

import club.mitator.helper.AudioPlayer;

import d.a.e_2;
import d.a.l.b.a_2;
import d.a.m.b_2;

import g.b0;
import g.e0;
import g.g0;

import java.io.File;
import java.io.InputStream;

public class VoiceLoader {

    private static VoiceLoader instance;

    public static VoiceLoader getInstance() {
        if (instance == null) {
            instance = new VoiceLoader();
        }
        return instance;
    }

    Context context;
    AudioPlayer player;
    b_2 disposable;

    VoiceLoader() {
        context = WhatsApp.getInstance();
    }

    File getVoiceDir() {
        File baseDir = WhatsApp.getInstance().getExternalCacheDir();
        File outDir = new File(baseDir, "cnidiom/voice");
        outDir.mkdirs();
        return outDir;
    }

    File getVoiceFile(String name) {
        String fileName = String.format("%s.voice", name);
        return new File(getVoiceDir(), fileName);
    }

    void clearDisposable() {
        this.disposable = null;
    }

    public static String userAgent = TrainRepository.userAgent;

    void download(final String fileName, final String url) {

        final File file = getVoiceFile(fileName);

        final b0 client = UnsafeHttpClient.getInstance().getClient();

        e_2<String> source = emitter -> {

            e0.a_2 builder = new e0.a_2();
            builder.b(url);
            builder.a("User-Agent");
            builder.a("User-Agent", userAgent);

            final e0 request = builder.a();

            final g0 response = client.a(request).H();
            final int responseCode = response.l();
            if (responseCode >= 200 && responseCode < 300) {
                InputStream input = response.c().c();
                SecureFiles.writeStream(input, file);
                input.close();
            }
            response.close();

            if (file.exists()) {
                emitter.a(fileName);
                emitter.onComplete();
            } else {
                emitter.a(new IllegalAccessException("url not found = " + url));
            }

        };

        d.a.o.e_2<String> target = subject -> {
            this.disposable = null;
            this.playFile(subject);
        };

        d.a.o.e_2<Throwable> target2 = throwable -> {
            this.disposable = null;
        };

        d.a.c_2<String> observable = d.a.c_2.a(source);
        observable = observable.b(d.a.s.a_2.a());
        observable = observable.a(a_2.a());
        disposable = observable.a(target, target2, this::clearDisposable);
    }

    public void play(String idiom, String url) {
        final String fileName = h_2.a(idiom);
        final b_2 task = disposable;
        if (task != null) {
            task.b();
            disposable = null;
        }
        final boolean success = playFile(fileName);
        if (!success && !TextUtils.isEmpty(url)) {
            download(fileName, url);
        }
    }

    boolean playFile(String fileName) {
        final File file = getVoiceFile(fileName);

        if (player != null) {
            player.setListener((a.f.j.a_2) null);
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
