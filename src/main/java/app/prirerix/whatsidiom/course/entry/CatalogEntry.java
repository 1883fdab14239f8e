/*
 * Name-only catalog record, read as the list under CourseTable's "catalog" key.
 */
package app.prirerix.whatsidiom.course.entry;

import androidx.annotation.Keep;

import club.mitator.base.BaseEntry;

@Keep
public class CatalogEntry extends BaseEntry {

    public CatalogEntry(String name) {
        super(name);
    }

}
