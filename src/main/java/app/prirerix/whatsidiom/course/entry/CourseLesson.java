/*
 * Lesson read from the JSON keys "id", "name" and "list". When CourseRepository.loadLesson cannot
 * read a file, it returns an instance whose three getters all give null.
 */
package app.prirerix.whatsidiom.course.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CourseLesson {

    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("list")
    List<String> list;

    public String getId() {
        return id;
    }

    public List<String> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

}
