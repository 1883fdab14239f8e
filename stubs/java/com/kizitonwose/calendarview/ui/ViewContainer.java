package com.kizitonwose.calendarview.ui;

import android.view.View;

/**
 * Stand-in for the calendar view library (com.kizitonwose.calendarview): holds the view of one day
 * cell or month header.
 */
public abstract class ViewContainer {

    private final View view;

    public ViewContainer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
