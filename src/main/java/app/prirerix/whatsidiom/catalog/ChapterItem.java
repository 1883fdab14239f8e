package app.prirerix.whatsidiom.catalog;

import a.f.j.a_2;

public class ChapterItem {

    String name;

    a_2<ChapterItem> listener;

    public ChapterItem(String name, a_2<ChapterItem> l) {
        this.name = name;
        this.listener = l;
    }

    public String getName() {
        return name;
    }

    public void notifyClicked() {
        listener.a(this);
    }
}
