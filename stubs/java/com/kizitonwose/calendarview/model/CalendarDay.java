package com.kizitonwose.calendarview.model;

import org.threeten.bp.LocalDate;

/**
 * Stand-in for the calendar view library (com.kizitonwose.calendarview): one cell of a month's
 * week grid.
 */
public class CalendarDay {

    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }
}
