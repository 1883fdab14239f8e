/*
 * Process-wide singleton that reads course JSON files under "course/" through SecureFiles, using
 * the application object as its Context. Lessons are read again on every call, while the course
 * table is read once and kept in a field. Neither method returns null: a null read becomes a fresh
 * empty object.
 */
package app.prirerix.whatsidiom.course.entry;

import android.content.Context;

import app.prirerix.whatsidiom.WhatsApp;
import app.prirerix.whatsidiom.util.SecureFiles;

public class CourseRepository {

    private static CourseRepository instance;

    Context context;

    CourseTable table;

    private CourseRepository() {
        context = WhatsApp.getInstance();
    }

    public static CourseRepository getInstance() {
        if (instance == null)
            instance = new CourseRepository();
        return instance;
    }

    String getBaseDir() {
        return "course";
    }

    /**
     * For an id of "basics" the path is "course/basics.json".
     */
    String getLessonPath(String id) {
        String name = getBaseDir() + "/" + id + ".json";
        return name;
    }

    public CourseLesson loadLesson(String id) {
        CourseLesson lesson = SecureFiles.readObject(context, getLessonPath(id), CourseLesson.class);
        if (lesson == null)
            lesson = new CourseLesson();
        return lesson;
    }

    public CourseTable getTable() {
        if (table != null)
            return table;

        // The table lives at "course/course.json". An empty fallback is cached too, so a failed
        // read is not retried while this instance lives.
        table = SecureFiles.readObject(context, getLessonPath("course"), CourseTable.class);
        if (table == null)
            table = new CourseTable();

        return table;
    }

}
