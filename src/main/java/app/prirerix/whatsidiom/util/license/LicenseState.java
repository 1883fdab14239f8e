/*
 * Snapshot of a LicenseCode, either the current one or one parsed from supplied text, with its
 * expiry parsed once at construction. Active means a code is present and its expiry plus one day
 * has not passed.
 */
package app.prirerix.whatsidiom.util.license;

import android.content.Context;

import org.joda.time.DateTime;

public class LicenseState {

    LicenseCode code;
    DateTime expiry;

    private LicenseState(LicenseCode code) {
        this.code = code;
        if (code != null) {
            // Joda treats a null argument as now, so a code without exp gets the construction time
            // as its expiry and stays active for one day.
            this.expiry = new DateTime(code.getExpired());
        }
    }

    public static final LicenseState fromLicenseText(Context context, String text){
        LicenseCode licenseCode = LicenseManager.parseLicense(context, text);
        return new LicenseState(licenseCode);
    }

    private boolean isExpired()
    {
        if (expiry == null) return true;

        return expiry.plusDays(1).isBeforeNow();
    }

    public static final LicenseState current(){
        LicenseCode licenseCode = LicenseManager.getInstance().getLicense();
        return new LicenseState(licenseCode);
    }

    public DateTime getExpiry() {
        return expiry;
    }

    public boolean hasCode() {
        return code != null;
    }

    public boolean isActive() {
        return hasCode() && !isExpired();
    }
}
