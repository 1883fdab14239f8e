package com.kizitonwose.calendarview.model;

import org.threeten.bp.YearMonth;

import java.util.List;

/**
 * Stand-in for the calendar view library (com.kizitonwose.calendarview): one month and its week
 * grid. The first week starts with days of the previous month, the last week ends with days of
 * the next month.
 */
public class CalendarMonth {

    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays;

    public CalendarMonth(YearMonth yearMonth, List<List<CalendarDay>> weekDays) {
        this.yearMonth = yearMonth;
        this.weekDays = weekDays;
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }

    public int getYear() {
        return yearMonth.getYear();
    }

    public int getMonth() {
        return yearMonth.getMonthValue();
    }
}
