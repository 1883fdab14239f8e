package app.prirerix.whatsidiom;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.jakewharton.threetenabp.AndroidThreeTen;

import club.mitator.helper.ChineseCalendar;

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
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
