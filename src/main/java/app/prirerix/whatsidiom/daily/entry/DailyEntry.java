/*
 * One persisted daily record, written with snake_case JSON keys. parentId links it to the id of a
 * PunchEntry, and mark decides which of several entries with the same name is shown for that
 * punch. name is set on a field inherited from BaseEntry, and the id goes to BaseEntry's
 * constructor.
 */
package app.prirerix.whatsidiom.daily.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class DailyEntry extends BaseEntry {
    
    @SerializedName("parent_id")
    String parentId;
    
    @SerializedName("course_id")
    String courseId;
    
    @SerializedName("time")
    long time;
    
    @SerializedName("mark")
    int mark;
    
    public DailyEntry(String id, String name, String parentId,
                      String courseId, int mark, long time) {
        super(id);
        
        this.name = name;
        this.parentId = parentId;
        this.courseId = courseId;
        this.mark = mark;
        this.time = time;
    }
    
    public String getCourseId() {
        return courseId;
    }
    
    public int getMark() {
        return mark;
    }
    
    public String getParentId() {
        return parentId;
    }
    
    public long getTime() {
        return time;
    }
}
