/*
 * Each helper builds a fresh Calendar, clears every field and sets the first of the given month,
 * so the result depends only on year and month.
 */
package com.welbelia.utils.widget;

import java.util.Calendar;

/**
 * Month arithmetic for CalendarView. Months are 0-based as in {@link Calendar#MONTH}.
 */
public class DateUtils {

    /** Number of days in the month, e.g. (2024, 1) gives 29. */
    public static int getMonthDays(int year, int month) {
        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        // The default calendar is lenient, so month 12 reads as January of the following year.
        lCalendar.set(year, month, 1);
        return lCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's first day, 1 = Sunday ... 7 = Saturday ({@link Calendar#DAY_OF_WEEK}).
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar lCalendar = Calendar.getInstance();
        lCalendar.clear();
        lCalendar.set(year, month, 1);
        return lCalendar.get(Calendar.DAY_OF_WEEK);
    }
}
