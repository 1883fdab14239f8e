/*
 * A lazily created, app-wide singleton that holds the punch table and the daily table, both
 * persisted in one JSON file under the app's files directory. The file is read on the first table
 * access and cached, and both getters return tables from that one cached Database. Changes to the
 * returned tables reach disk only when save() is called. If reading gives null, two empty tables
 * are used instead.
 */
package app.prirerix.whatsidiom.daily.entry;

import android.content.Context;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.WhatsApp;

import lib.common.util.JsonUtil;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class DailyDataset {
    
    static DailyDataset instance;
    
    Context context;
    Database database;
    
    private DailyDataset() {
        context = WhatsApp.getInstance();
    }
    
    public static DailyDataset getInstance() {
        if (null == instance)
            instance = new DailyDataset();
        
        return instance;
    }
    
    public DailyTable getDailyTable() {
        return loadDatabase().dailyTable;
    }
    
    Database loadDatabase() {
        if (null != database)
            return database;
    
        // Read only once. Later calls return the cached object.
        database = JsonUtil.read(getDataFile(), Database.class);
        if (null == database)
            database = new Database();
    
        return database;
    }
    
    File getDailyDir() {
        File bookDir = context.getFilesDir();
        File dictDir = new File(bookDir, "daily");
        // Creates the directory on every call so it exists before the file is read or written. The
        // result of mkdirs is not checked.
        dictDir.mkdirs();
        
        return dictDir;
    }
    
    File getDataFile() {
        File dir = getDailyDir();
        return new File(dir, "daily.json");
    }
    
    public PunchTable getPunchTable() {
        return loadDatabase().punchTable;
    }
    
    public void save() {
        // Does nothing before any table has been loaded, so an unread file is not overwritten with
        // empty tables.
        if (null == database)
            return;
        
        JsonUtil.write(database, getDataFile());
    }
    
    @Keep
    private static class Database {
        
        @SerializedName("punch")
        PunchTable punchTable;
        
        @SerializedName("daily")
        DailyTable dailyTable;
        
        /**
         * Starts both tables empty when no stored data is available.
         */
        Database() {
            punchTable = new PunchTable();
            
            dailyTable = new DailyTable();
        }
    }
}
