/*
 * Keeps named TrackTable logs as JSON files in a track storage folder, one file per table id.
 * getTable loads a table on first request or starts an empty one, caching it so later calls share
 * that instance; save writes tables back. countStudyDays counts distinct days among the train
 * table's entry times.
 */
package app.prirerix.whatsidiom.idiom.entry;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;

import lib.common.util.FileUtil;
import lib.common.util.JsonUtil;

import club.mitator.base.BaseEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackStore {

    private static TrackStore instance;

    public static TrackStore getInstance() {
        if (instance == null) {
            instance = new TrackStore();
        }
        return instance;
    }

    Context context = WhatsApp.getInstance();

    HashMap<String, TrackTable> tables = new HashMap<>();

    private TrackStore() {
    }

    public File fileFor(String name) {
        String filename = name + ".json";
        return new File(getDir(), filename);
    }

    public File getDir() {
        File folder = FileUtil.getStorageDir(context, "track");
        folder.mkdirs();
        return folder;
    }

    /**
     * Null or empty input writes nothing; each table goes to the file named by its own id, e.g. id
     * train to train.json.
     */
    public void save(TrackTable...tables) {
        if (tables == null) {
            return;
        }

        if (tables.length == 0) {
            return;
        }

        for (BaseEntry item : tables) {
            JsonUtil.write(item, fileFor(item.getId()));
        }
    }

    public TrackTable getTable(String name) {
        TrackTable item = tables.get(name);
        if (item != null) {
            return item;
        }

        // When the read gives null, a new empty table under that name is cached but stays off disk
        // until save.
        item = JsonUtil.read(fileFor(name), TrackTable.class);
        if (item == null) {
            item = new TrackTable(name);
        }
        tables.put(name, item);
        return item;
    }

    /**
     * 计算学习天数
     * @return int 学习天数
     */
    public int countStudyDays() {
        // Days are UTC, since times are floored to multiples of 86400000 ms. A later entry is
        // skipped if it falls within 24 hours after any stored day start, else its day start is
        // added: entries at 10:00 and 15:00 of one day and 09:00 the next give two days.
        TrackTable items = getTable("train");
        if (items == null || items.size() == 0) {
            return 0;
        }

        // 计算到天
        long time = items.get(0).getTime() / 86400000L * 86400000L;
        List<Long> list = new ArrayList<>();
        list.add(time);
        for (int i = 1; i < items.size(); i++) {
            TrackEntry item = items.get(i);
            time = item.getTime();
            boolean ignore = false;
            for (int j = 0; j < list.size(); j++) {
                long diff = time - list.get(j);
                if (diff >= 0 && diff < 86400000L) {
                    ignore = true;
                    break;
                }
            }
            if (!ignore) {
                list.add(time / 86400000L * 86400000L);
            }
        }

        return list.size();
    }
}
