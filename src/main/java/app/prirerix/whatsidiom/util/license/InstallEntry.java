/*
 * Gson-mapped record keyed through BaseEntry, holding its creation time in milliseconds under the
 * JSON name "time".
 */
package app.prirerix.whatsidiom.util.license;

import androidx.annotation.Keep;

import club.mitator.base.BaseEntry;

@Keep
public class InstallEntry extends BaseEntry {

    @com.google.gson.annotations.SerializedName("time")
    long time = System.currentTimeMillis();

    public InstallEntry(String key) {
        super(key);
    }

    public long getTime() {
        return time;
    }
}
