/*
 * Loads calendar string arrays from Android resources once per process. It first runs the
 * stem-branch and solar-term loaders, then reads the lunar month array and several festival and
 * text arrays. lunarFirstOfMonth doubles as the loaded flag, so preload and later loadResources
 * calls return early after the first successful load.
 */
package app.prirerix.whatsidiom.calendar;

import android.content.Context;

import club.mitator.helper.ArrayResIds;

import java.util.HashMap;

public final class LunarData {

    private static String[] lunarFirstOfMonth;

    static void loadResources(Context context){
        if (lunarFirstOfMonth != null){ // 已经加载过了
            return;
        }

        // 天干 地支
        StemBranchData.loadResources(context);
        // 24节气
        SolarTermData.loadResources(context);

        // Assigned only after both sub-loaders return, so if either throws, the field stays null
        // and the next call retries the whole load.
        lunarFirstOfMonth = context.getResources().getStringArray(ArrayResIds.lunar_first_of_month);

        context.getResources().getStringArray(ArrayResIds.tradition_festival);
        context.getResources().getStringArray(ArrayResIds.lunar_str);
        context.getResources().getStringArray(ArrayResIds.special_festivals);
        context.getResources().getStringArray(ArrayResIds.solar_festival);

    }

    public static void preload(Context context) {

        loadResources(context);

    }

    private static final HashMap<String, String> lunar3Months = new HashMap<String, String>();
    private static final HashMap<String, String> lunar48Months = new HashMap<String, String>();
}
