/*
 * Decides whether use is allowed. Use is allowed before a fixed deadline, within 48 hours of this
 * device's recorded install time, or while a license is active. requireLicense opens
 * RegisterActivity when none of these holds and returns false.
 */
package app.prirerix.whatsidiom.util.license;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.RegisterActivity;

import org.joda.time.DateTime;

public class LicenseChecker {


    /**
     * The exp string is parsed as a Joda date-time, and an unparseable value throws. The license
     * stays active until one day after it, e.g. an expiry at midnight stays valid for 24 more
     * hours.
     */
    public static final boolean isLicenseActive() {
        do {

            LicenseCode license = LicenseManager.getInstance().getLicense();
            if (license == null) break;

            String expired = license.getExpired();

            if (TextUtils.isEmpty(expired)) break;

            DateTime checkPoint = new DateTime(expired);
            return checkPoint.plusDays(1).isAfterNow();

        } while (false);

        return false;
    }

    /**
     * 检查购买状态，必要的时候，显示购买界面。
     */
    public static final boolean requireLicense(Fragment f) {
        if (isAccessAllowed()) {
            return true;
        }

        RegisterActivity.start(f);

        return false;
    }

    public static final boolean isPastDeadline() {
        LicenseManager.getInstance().getInstallTime();
        DateTime checkPoint = new DateTime(2020, 7, 4, 0, 0, 0);
        return !checkPoint.isAfterNow();
    }

    // 最近安装的应用，时差小于两天
    public static final boolean isRecentlyInstalled() {
        long now = System.currentTimeMillis();
        long installTime = LicenseManager.getInstance().getInstallTime();
        long timespan = now - installTime;
        // 1000*60*60*48 = 172,800,000 ms. A negative span, with the install time ahead of the
        // clock, does not count as recent.
        return timespan >= 0 && timespan < 1000 * 60 * 60 * 48;
    }

    /**
     * 是否授权使用
     */
    public static final boolean isAccessAllowed() {
        // All three checks run before any branch, so getInstallTime may create and write this
        // device's install record on every call.
        boolean timeExpired = isPastDeadline();
        boolean installJustNow = isRecentlyInstalled();
        boolean hasLicense = isLicenseActive();

        if (!timeExpired) {
            return true;
        }

        if (installJustNow) {
            return true;
        }

        if (hasLicense) {
            return true;
        }

        return false;
    }
}
