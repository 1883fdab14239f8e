package com.kizitonwose.calendarview.model;

/**
 * Stand-in for the calendar view library (com.kizitonwose.calendarview): which month of a month's
 * week grid a day belongs to.
 */
public enum DayOwner {
    PREVIOUS_MONTH,
    THIS_MONTH,
    NEXT_MONTH
}
