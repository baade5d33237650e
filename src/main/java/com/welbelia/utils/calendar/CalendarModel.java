/*
 * Keeps calendars keyed by id: add replaces by id, remove deletes, and reset rebuilds the whole
 * set from a full list. All three methods lock the same object monitor.
 */
package com.welbelia.utils.calendar;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local copy of the account's calendars (id and summary), kept in step with the server by the
 * calendar tasks. The tasks run on background threads, so every method is synchronized.
 */
public class CalendarModel {

    /**
     * LinkedHashMap keeps first-insertion order; replacing an id through add keeps its original
     * place.
     */
    private final Map<String, CalendarInfo> mCalendars = new LinkedHashMap<>();

    /** Adds a calendar, or replaces the one with the same id. */
    public synchronized void add(Calendar calendar) {
        // A calendar without an id is ignored rather than stored under a null key.
        if (calendar != null && calendar.getId() != null) {
            mCalendars.put(calendar.getId(), new CalendarInfo(calendar.getId(), calendar.getSummary()));
        }
    }

    public synchronized void remove(String calendarId) {
        mCalendars.remove(calendarId);
    }

    /** Replaces the whole list by the account's calendar list. */
    public synchronized void reset(List<CalendarListEntry> entries) {
        // The map is cleared first, so a null list leaves the model empty.
        mCalendars.clear();
        if (entries != null) {
            for (CalendarListEntry lEntry : entries) {
                if (lEntry.getId() != null) {
                    mCalendars.put(lEntry.getId(), new CalendarInfo(lEntry.getId(), lEntry.getSummary()));
                }
            }
        }
    }
}
