/*
 * Stores each RecordTable as a record.json file inside a subdirectory named by the table's id,
 * under the "learning" storage directory. SecureFiles does the writing and reading. One lazily
 * created instance holds the application object from WhatsApp.getInstance as its context.
 */
package app.prirerix.whatsidiom.learning.entry;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.util.SecureFiles;

import lib.common.util.FileUtil;

import java.io.File;

public class LearningStorage {

    private static LearningStorage instance;

    public static LearningStorage getInstance() {
        if (instance == null) {
            instance = new LearningStorage();
        }
        return instance;
    }

    Context context = WhatsApp.getInstance();

    private LearningStorage() {

    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable; internal storage
     * stands in then.
     */
    File getBaseDir() {
        return FileUtil.getStorageDir(context, "learning");
    }

    File getSubDir(String subName) {
        File baseDir = getBaseDir();

        File dir = new File(baseDir, subName);
        // Every path lookup creates the subdirectory first, so a save never fails on a missing
        // folder. The mkdirs result is not checked.
        dir.mkdirs();

        return dir;
    }

    File getJsonFile(String subName, String name) {
        File subDir = getSubDir(subName);
        return new File(subDir, name + ".json");
    }

    public void saveRecords(RecordTable table) {
        if (table == null) {
            return;
        }

        // The table's id names the subdirectory, so loadRecords must be given that same id to read
        // the table back. A null table is skipped without writing anything.
        File output = getJsonFile(table.getId(), "record");
        SecureFiles.writeObject(table, output);
    }

    public RecordTable loadRecords(String subName) {
        File input = getJsonFile(subName, "record");
        return SecureFiles.readObject(input, RecordTable.class);
    }
}
