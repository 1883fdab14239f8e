/*
 * Course table that holds CourseEntry rows through BaseTable, plus a catalog list read from the
 * "catalog" key. The catalog list stays null on the empty fallback CourseRepository builds.
 */
package app.prirerix.whatsidiom.course.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseTable;

import java.util.List;

@Keep
public class CourseTable extends BaseTable<CourseEntry> {

    @SerializedName("catalog")
    List<CatalogEntry> catalog;

    public List<CatalogEntry> getCatalog() {
        return catalog;
    }

}
