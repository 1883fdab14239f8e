/*
 * Gson-mapped license payload decoded by LicenseManager. It holds a day count under "days" and an
 * expiry string under "exp", which the checks parse as a date-time.
 */
package app.prirerix.whatsidiom.util.license;

import androidx.annotation.Keep;

import club.mitator.base.BaseEntry;

@Keep
public class LicenseCode extends BaseEntry {

    @com.google.gson.annotations.SerializedName("days")
    int days;

    @com.google.gson.annotations.SerializedName("exp")
    String expired;

    public LicenseCode(String key) {
        super(key);
    }

    public int getDays() {
        return days;
    }

    public String getExpired() {
        return expired;
    }
}
