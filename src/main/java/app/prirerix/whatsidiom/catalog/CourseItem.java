package app.prirerix.whatsidiom.catalog;

import a.f.j.a_2;

import app.prirerix.whatsidiom.course.entry.CourseEntry;

public class CourseItem {

    CourseEntry entry;

    a_2<CourseItem> listener;

    public CourseItem(CourseEntry entry, a_2<CourseItem> l) {
        this.entry = entry;
        this.listener = l;
    }

    public int getCount() {
        return entry.getCount();
    }

    public String getId() {
        return entry.getId();
    }

    public CharSequence getTitle() {
        return entry.getName();
    }

    public void notifyClicked() {
        listener.a(this);
    }
}
