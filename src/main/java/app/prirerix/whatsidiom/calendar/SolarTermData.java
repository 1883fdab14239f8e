/*
 * Reads the solar term name string array from resources; LunarData calls this during its own load.
 */
package app.prirerix.whatsidiom.calendar;

import android.content.Context;

import club.mitator.helper.ArrayResIds;

public final class SolarTermData {

    /**
     * 加载24节气名称
     */
    static void loadResources(Context context){

        String [] solarTerms = context.getResources().getStringArray(ArrayResIds.solar_term);

    }

}
