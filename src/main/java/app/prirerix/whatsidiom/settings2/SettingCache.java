/*
 * Holds app settings in one SettingEntry read from pref.json in the setting storage folder when
 * the singleton is first created, or a fresh entry when that read gives null. Setters change only
 * the in-memory entry; nothing reaches disk until save.
 */
package app.prirerix.whatsidiom.settings2;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.setting.entry.SettingEntry;

import lib.common.util.FileUtil;
import lib.common.util.JsonUtil;

import java.io.File;

public class SettingCache {

    private static SettingCache instance;

    public static SettingCache getInstance() {
        if (instance == null) {
            instance = new SettingCache();
        }
        return instance;
    }

    Context context = WhatsApp.getInstance();
    SettingEntry settings;

    SettingCache() {
        settings = JsonUtil.read(fileFor("pref"), SettingEntry.class);
        if (settings == null) {
            settings = new SettingEntry();
        }
    }

    File fileFor(String name) {
        String filename = name + ".json";
        return new File(getDir(), filename);
    }

    File getDir() {
        File folder = FileUtil.getStorageDir(context, "setting");
        folder.mkdirs();
        return folder;
    }

    /**
     * A null channel becomes "" so callers never receive null; getCourse, by contrast, passes null
     * through.
     */
    public String getChannel() {
        String channel = settings.getChannel();
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        settings.setChannel(channel);
    }

    public String getCourse() {
        return settings.getCourse();
    }

    public void setCourse(String course) {
        settings.setCourse(course);
    }

    /**
     * Null or empty input falls back to voice, so a stored "" reads the same as unset.
     */
    public String getGuessInput() {
        String input = settings.getGuessInput();
        if (TextUtils.isEmpty(input)) {
            return "voice";
        }
        return input;
    }

    public void setGuessInput(String input) {
        settings.setGuessInput(input);
    }

    /**
     * Overwrites pref.json, the same file the constructor reads.
     */
    public void save() {
        JsonUtil.write(settings, fileFor("pref"));
    }
}
