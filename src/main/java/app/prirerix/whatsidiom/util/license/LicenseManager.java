/*
 * Singleton that keeps the license text in filesDir/license/license.txt and caches it in
 * licenseText. getLicense takes the body between BEGIN/END markers, Base64-decodes it, decrypts it
 * with the key from NativeHelper and parses the JSON into a LicenseCode, which it caches in
 * license. saveLicenseText replaces the file and clears that parsed cache. getInstallTime keeps a
 * first-seen time per device id in install.json.
 */
package app.prirerix.whatsidiom.util.license;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.util.NativeHelper;

import lib.common.util.CryptoUtil;
import common.ui.util.DeviceUtil;
import lib.common.util.FileUtil;
import lib.common.util.Base64Util;
import lib.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;

public class LicenseManager {

    private static LicenseManager instance;

    public static LicenseManager getInstance() {

        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    private LicenseManager() {

    }

    Context context = WhatsApp.getInstance();

    LicenseCode license;

    /**
     * Returns null when no body is found or when any decode, decrypt or parse step throws.
     */
    static LicenseCode parseLicense(Context context, String text)
    {
        LicenseCode code = null;

        do {
            String encrypted = extractLicenseBody(text);
            if (TextUtils.isEmpty(encrypted)) {
                break;
            }

            try {

                byte[] encryptedBytes = Base64Util.decode(encrypted);

                String password = NativeHelper.getPassword();
                byte[] data = CryptoUtil.decrypt(encryptedBytes, password);

                String json = new String(data, "utf-8");
                code = JsonUtil.fromJson(json, LicenseCode.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (false);

        return code;
    }

    // 提取出许可证中的数据
    static String extractLicenseBody(String text)
    {
        // Uppercasing makes the markers match in any letter case, and the returned body is
        // uppercased too.
        text = text.toUpperCase();

        // Markers that include the newline are tried first so the newline stays out of the body.
        // The start comes from the first BEGIN and the end from the last END. For
        // "---BEGIN---\nABCD\n---END---": chUse = 12, enUse = 16, body = "ABCD".
        String ch[] = {"---BEGIN---\n", "---BEGIN---"};
        String en[] = {"\n---END---", "---END---"};

        String save = text;
        int chUse = -1;
        int enUse = -1;

        for (String s : ch) {
            if (save.indexOf(s) > -1) {
                chUse = save.indexOf(s) + s.length();
                break;
            }
        }

        for (String s : en) {
            if (save.lastIndexOf(s) > -1) {
                enUse = save.lastIndexOf(s);
                break;
            }
        }

        // Null when either marker is missing or when END does not come after BEGIN's end.
        if (chUse < 0 || enUse < 0 || chUse >= enUse) {
            return null;
        }

        String body = save.substring(chUse, enUse);
        return body.trim();
    }

    /**
     * A failed parse leaves license null, so the next call reads and parses again.
     */
    public LicenseCode getLicense() {
        if (license != null) {
            return license;
        }

        String text = readLicenseText();
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        license = parseLicense(context, text);
        return license;
    }

    String licenseText;

    File licenseFile(String name)
    {
        File f = licenseDir();
        return new File(f, name);
    }

    File licenseDir()
    {
        File base = context.getFilesDir();
        File dir = new File(base, "license");
        dir.mkdirs();

        return dir;
    }

    /**
     * The in-memory text is set before the file write, so readLicenseText returns the new text
     * even if the write fails. Empty text only deletes the file.
     */
    public void saveLicenseText(String text) {
        licenseText = text;
        license = null;

        File f = licenseFile("license.txt");
        try {
            FileUtil.delete(f);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(licenseText)) {
            try {
                FileUtil.writeString(f, text, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    InstallTable installTable;

    /**
     * Loads install.json once. If it is absent or unreadable, the table starts empty. The key is
     * the device id as a string, and a null id becomes "null". A missing entry gets the current
     * time and is written to disk at once, so the first call fixes this device's install time.
     */
    public long getInstallTime(){
        if (installTable == null) {
            installTable = JsonUtil.read(licenseFile("install.json"), InstallTable.class);
        }
        if (installTable == null) {
            installTable = new InstallTable();
        }

        String deviceId = DeviceUtil.getDeviceId(context) + "";
        InstallEntry entry = installTable.get(deviceId);
        if (entry == null) {
            entry = new InstallEntry(deviceId);
            installTable.add(entry);

            // new file
            JsonUtil.write(installTable, licenseFile("install.json"));
        }

        return entry.getTime();
    }

    /**
     * 返回文本。如果文件不存在，则返回 ""。
     */
    public String readLicenseText() {

        // An empty cache counts as not cached, so a missing file is checked again on each call.
        if (!TextUtils.isEmpty(licenseText)) {
            return licenseText;
        }

        // 没有文件，返回""
        File f = licenseFile("license.txt");
        if (!f.exists()) {
            licenseText = "";
            return licenseText;
        }

        try {
            // If the read fails, licenseText keeps its previous value, which may be null.
            licenseText = FileUtil.readString(f, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return licenseText;
    }
}
