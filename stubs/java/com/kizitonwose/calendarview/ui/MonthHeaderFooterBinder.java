package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarMonth;

/**
 * Stand-in for the calendar view library (com.kizitonwose.calendarview): creates the container of
 * a month header's view and binds a month to it.
 */
public interface MonthHeaderFooterBinder<T extends ViewContainer> {

    T create(View view);

    void bind(T container, CalendarMonth month);
}
