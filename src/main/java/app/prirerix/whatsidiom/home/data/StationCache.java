/*
 * Reads the station description from a JSON file under the channel directory on first use and
 * keeps it in one shared instance, so later loads return the same StationEntry.
 */
package app.prirerix.whatsidiom.home.data;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.channel.entry.StationEntry;

import lib.common.util.JsonUtil;

/**
 * 数据缓存
 */
class StationCache {

    private static StationCache instance;

    StationEntry station;
    /**
     * The application instance from WhatsApp, taken when the cache is created.
     */
    Context context = WhatsApp.getInstance();

    public static StationCache getInstance() {

        if (instance == null) {
            instance = new StationCache();
        }

        return instance;
    }

    String getChannelDir() {
        return "channel";
    }


    String getChannelPath(String fileName) {
        // For example, "station.json" becomes "channel/station.json".
        return getChannelDir() + "/" + fileName;
    }

    /**
     * 加载频道列表
     */
    StationEntry loadStation() {
        if (station != null) {
            return station;
        }

        StationEntry entry = JsonUtil.load(context, getChannelPath("station.json"), StationEntry.class);
        // When JsonUtil.load returns null, an empty StationEntry is used and cached as well, so
        // the file is not read again.
        if (entry == null) {
            entry = new StationEntry();
        }

        station = entry;


        return station;
    }

}
