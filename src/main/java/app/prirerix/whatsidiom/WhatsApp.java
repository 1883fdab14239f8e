package app.prirerix.whatsidiom;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.jakewharton.threetenabp.AndroidThreeTen;

import club.mitator.helper.ChineseCalendar;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class WhatsApp extends Application {

    private static WhatsApp instance;

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static final WhatsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ChineseCalendar.initLibraries(this);

        AndroidThreeTen.init(this);

        // Assigned only after both initialisation calls have returned.
        instance = this;

        // Forces the light theme for the whole app, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // An error that arrives after the app disposed its flow (a cancelled download) is only printed;
        // any other still reaches the thread's uncaught-exception handler, as without a handler.
        RxJavaPlugins.setErrorHandler(error -> {
            error.printStackTrace();
            if (!(error instanceof UndeliverableException)) {
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
