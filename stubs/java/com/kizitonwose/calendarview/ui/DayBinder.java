package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarDay;

/**
 * Stand-in for the calendar view library (com.kizitonwose.calendarview): creates the container of
 * a day cell's view and binds a day to it.
 */
public interface DayBinder<T extends ViewContainer> {

    T create(View view);

    void bind(T container, CalendarDay day);
}
