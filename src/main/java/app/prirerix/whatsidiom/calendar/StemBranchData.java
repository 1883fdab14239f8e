/*
 * Loads the heavenly stem names from resources once and keeps them in trunkNames. That field also
 * acts as the loaded flag; preload is the public entry, and LunarData calls loadResources
 * directly.
 */
package app.prirerix.whatsidiom.calendar;

import android.content.Context;

import club.mitator.helper.ArrayResIds;

/**
 * 农历的 天干 与 地支
 */
public final class StemBranchData {

    static void loadResources(Context context){

        // A non-null trunkNames means the names are already held, so repeat calls skip resource
        // access.
        if (trunkNames != null){
            return;
        }

        String[] trunkAry = context.getResources().getStringArray(ArrayResIds.trunk_string_array);
        String[] branchAry = context.getResources().getStringArray(ArrayResIds.branch_string_array);

        trunkNames = trunkAry;

    }

    public static void preload(Context context) {

        loadResources(context);

    }

    /** 天干 */
    private static String[] trunkNames;
}
