/*
 * Typed BaseTable of InstallEntry records, read and written as JSON by LicenseManager.
 */
package app.prirerix.whatsidiom.util.license;

import androidx.annotation.Keep;

import club.mitator.base.BaseTable;

@Keep
public class InstallTable extends BaseTable<InstallEntry> {
}
