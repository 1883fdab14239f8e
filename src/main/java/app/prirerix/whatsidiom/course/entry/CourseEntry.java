/*
 * Course row that adds a lesson count and a parent id, read from the JSON keys "count" and
 * "parent_id", to the name BaseEntry keeps. Both are exposed read-only through getters.
 */
package app.prirerix.whatsidiom.course.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class CourseEntry extends BaseEntry {

    @SerializedName("count")
    int count;

    @SerializedName("parent_id")
    String parentId;

    public CourseEntry(String name) {
        super(name);
    }

    public int getCount() {
        return count;
    }

    public String getParentId() {
        return parentId;
    }

}
