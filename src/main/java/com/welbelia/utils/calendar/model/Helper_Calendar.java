/*
 * Moves calendar data in two directions. Static helpers write events and reminders into the
 * device's Android calendar provider through a ContentResolver, delete provider events by id, and
 * build Google Calendar API Event objects for the server tasks. Both public insert methods follow
 * the same flow: query the provider's calendars, take the first row's _id, insert an event row
 * through a private insertCalendarEvent overload, then add a reminder row keyed by the new row's
 * id. The overloads differ in how they turn time strings into epoch millis: Joda parsing or
 * fixed-position substrings.
 */
package com.welbelia.utils.calendar.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;

import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;

import java.util.Arrays;
import java.util.Calendar;

import org.joda.time.DateTime;

public class Helper_Calendar {
    /**
     * Inserts an event into the first calendar the device provider lists, plus a reminder 1440
     * minutes (one day) before it. Returns false, with nothing inserted, when the query gives null
     * or no rows, or when the provider refuses the event.
     */
    public static boolean insertEventToCalendar(Context mContext, String startTime, String closeTime, String facilityName) {
        String calendarURL = "content://com.android.calendar/calendars";
        String calendarEventURL = "content://com.android.calendar/events";
        String calendarReminderURL = "content://com.android.calendar/reminders";
        ContentResolver cr = mContext.getContentResolver();
        Cursor userCursor = cr.query(Uri.parse(calendarURL),
                null, null, null, null);
        boolean isUserCalendarExist = true;
        if (userCursor == null) {//determine if user open the calendar sync
            isUserCalendarExist = false;
        } else {
            // Only the first calendar row is used; the query gives no sort order, so which
            // calendar comes first is left to the provider.
            if (userCursor != null && userCursor.getCount() > 0) {
                userCursor.moveToFirst();//it will only run if the accounts exists
                String calendarId = userCursor.getString(userCursor
                        .getColumnIndex("_id"));
                Uri newEvent = insertCalendarEvent(mContext, startTime, closeTime, facilityName, calendarEventURL, calendarId, cr);
                if (newEvent == null) {
                    return false;
                }
                // The provider returns the new row's URI ending in its numeric id, and that id
                // links the reminder to the event.
                long id = Long.parseLong(newEvent.getLastPathSegment());
                ContentValues values = new ContentValues();
                values.put("event_id", id);
                values.put("minutes", 1440);// one day before
                // The reminder insert's result is not checked, so the method returns true once the
                // event row exists.
                cr.insert(Uri.parse(calendarReminderURL), values);
            } else {
                isUserCalendarExist = false;
            }
        }
        return isUserCalendarExist;
    }

    /**
     * Same flow and return rules as insertEventToCalendar, except that times must follow the fixed
     * "yyyy-MM-dd HH:mm" layout read by getMillionSeconds instead of Joda's ISO format.
     */
    public static boolean insertEventToCalendarWithEventId(Context mContext, String startTime, String closeTime, String facilityName, String eventId) {
        String calendarURL = "content://com.android.calendar/calendars";
        String calendarEventURL = "content://com.android.calendar/events";
        String calendarReminderURL = "content://com.android.calendar/reminders";
        ContentResolver cr = mContext.getContentResolver();
        Cursor userCursor = cr.query(Uri.parse(calendarURL),
                null, null, null, null);
        boolean isUserCalendarExist = true;
        if (userCursor == null) {//determine if user open the calendar sync
            isUserCalendarExist = false;
        } else {
            if (userCursor != null && userCursor.getCount() > 0) {
                userCursor.moveToFirst();//it will only run if the accounts exists
                String calendarId = userCursor.getString(userCursor
                        .getColumnIndex("_id"));
                Uri newEvent = insertCalendarEvent(mContext, eventId, startTime, closeTime, facilityName, calendarEventURL, calendarId, cr);
                if (newEvent == null) {
                    return false;
                }
                long id = Long.parseLong(newEvent.getLastPathSegment());
                // The reminder's event_id is always the provider-assigned id of the new row. If
                // eventId does not parse as a long, the parse error is printed.
                try{
                    Long.valueOf(eventId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                ContentValues values = new ContentValues();
                values.put("event_id", id);
                values.put("minutes", 1440);// one day before
                cr.insert(Uri.parse(calendarReminderURL), values);
            } else {
                isUserCalendarExist = false;
            }
        }
        return isUserCalendarExist;
    }


    /**
     * Deletes the provider event whose id is calEventId; a non-numeric id or a failing delete is
     * only printed, so callers get no signal either way.
     */
    public static void deleteEvent(Context mContext, String calEventId) {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        try {
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(calEventId));
            mContext.getContentResolver().delete(deleteUri, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the event row for insertEventToCalendar. Start and end strings are parsed by Joda
     * DateTime, so they must be ISO-8601, and the event's time zone is the device default.
     */
    private static Uri insertCalendarEvent(Context mContext, String startTime, String closeTime, String facilityName, String calendarEventURL, String calendarId, ContentResolver cr) {
        ContentValues cv = new ContentValues();
        cv.put("title", facilityName);
        cv.put("calendar_id", calendarId);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        cv.put("dtstart",new DateTime(startTime).getMillis() );
        String lDisplayName = calendar.getTimeZone().getID();
        cv.put("eventTimezone", lDisplayName);
        // A null closeTime leaves dtend unset, so the provider gets only a start time.
        if (closeTime != null) {
            cv.put("dtend", new DateTime(closeTime).getMillis());
        }
        cv.put("hasAlarm", 1);// 0 for false, 1 for true
        return cr.insert(Uri.parse(calendarEventURL), cv);
    }
    /**
     * Builds the event row with times read by getMillionSeconds in the device's default zone. One
     * Calendar is reused for start and end, since set overwrites year through minute each time.
     */
    private static Uri insertCalendarEvent(Context mContext, String eventId, String startTime, String closeTime, String facilityName, String calendarEventURL, String calendarId, ContentResolver cr) {
        ContentValues cv = new ContentValues();
        cv.put("title", facilityName);
        cv.put("calendar_id", calendarId);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        cv.put("dtstart", getMillionSeconds(startTime, calendar));
        if (closeTime != null) {
            cv.put("dtend", getMillionSeconds(closeTime, calendar));
        }
        cv.put("hasAlarm", 1);// 0 for false, 1 for true
        cv.put("eventTimezone", calendar.getTimeZone().getID());
        return cr.insert(Uri.parse(calendarEventURL), cv);
    }

    // Parses a "yyyy-MM-dd HH:mm"-style string into epoch millis using the given calendar.
    private static long getMillionSeconds(String startTime, java.util.Calendar calendar) {
        // Reads fixed positions: characters 0-3 are the year, 5-6 the month, 8-9 the day, 11-12
        // the hour and 14-15 the minute; a shorter string throws StringIndexOutOfBoundsException.
        // For a month field of "03", removeZero gives "3" and the Calendar month becomes 2,
        // because Calendar months start at 0.
        String year = startTime.substring(0, 4);
        String month = removeZero(startTime.substring(5, 7));
        String day = removeZero(startTime.substring(8, 10));
        String hour = removeZero(startTime.substring(11, 13));
        String minutes = removeZero(startTime.substring(14, 16));

        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer
                .parseInt(hour), Integer.parseInt(minutes));
        return calendar.getTime().getTime();
    }

    /**
     * Strips at most one leading zero: "09" becomes "9" and "00" becomes "0".
     */
    private static String removeZero(String s) {
        if (s.startsWith("0")) {
            return s.substring(1);
        }
        return s;
    }

    /**
     * Builds an unsaved Google Calendar Event from RFC 3339 start and end strings and pins both
     * ends to the Asia/Hong_Kong time zone. It replaces the calendar's default reminders with an
     * email one day ahead and popups one day and one hour ahead. AsyncInsertEvent sends the result
     * to the server.
     */
    @NonNull
    public static Event createEvent4Hk(String summary, String startTimeStr, String endTimeStr) {
        Event event = new Event().setSummary(summary);

        // The API DateTime constructor parses RFC 3339 text and throws NumberFormatException on
        // anything else.
        com.google.api.client.util.DateTime startDateTime = new com.google.api.client.util.DateTime(startTimeStr);

        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone("Asia/Hong_Kong");
        event.setStart(start);
        com.google.api.client.util.DateTime endDateTime = new com.google.api.client.util.DateTime(endTimeStr);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone("Asia/Hong_Kong");
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("email").setMinutes(1440),
                new EventReminder().setMethod("popup").setMinutes(1440),
                new EventReminder().setMethod("popup").setMinutes(60),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        return event;
    }
}
