/*
 * Adds events with a reminder to the device calendar through the calendar content provider, and
 * deletes them by id. insertEventToCalendar takes the first calendar found and has
 * insertCalendarEvent write the event. When the caller's id parses as a number, it is used as the
 * event _ID, and a reminder one day ahead is then added for that same id. Start and end strings go
 * through getMillionSeconds, which reads fixed character positions of a yyyy-MM-dd HH:mm layout.
 */
package com.welbelia.utils.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class Helper_Calendar {

    public static boolean insertEventToCalendar(Context mContext, String startTime, String endTime, String title, String id) {
        boolean reply = false;
        String calendarURL = "content://com.android.calendar/calendars";
        String calendarEventURL = "content://com.android.calendar/events";
        String calendarReminderURL = "content://com.android.calendar/reminders";
        ContentResolver cr = mContext.getContentResolver();
        Cursor userCursor = cr.query(Uri.parse(calendarURL), null, null, null, null);

        // A null cursor and an empty calendar list both leave the result false.
        if(userCursor == null) {
            reply = false;
        } else if (userCursor != null && userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            // Events go into the first calendar row the query returns.
            String calendarId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            Uri newEvent = insertCalendarEvent(mContext, id, startTime, endTime, title, calendarEventURL, calendarId, cr);
            if (newEvent == null) {
                return false;
            }
            // The id from the inserted row's URI is replaced by the caller's id when that parses
            // as a long, matching the _ID that insertCalendarEvent tried to set.
            long eventID = Long.parseLong(newEvent.getLastPathSegment());
            try {
                eventID = Long.valueOf(id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ContentValues lContentValues = new ContentValues();
            lContentValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            // 1440 minutes, so the reminder fires one day before the start.
            lContentValues.put(CalendarContract.Reminders.MINUTES, 60 * 24);
            cr.insert(Uri.parse(calendarReminderURL), lContentValues);
            reply = true;
        }
        return reply;
    }

    public static void deleteEvent(Context _Context, String _CalendarId) {
        ContentResolver lContentResolver = _Context.getContentResolver();
        ContentValues lContentValues = new ContentValues();
        try {
            // A non-numeric id or a provider error is logged and swallowed, so neither case throws
            // to the caller.
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(_CalendarId));
            int rowsDeleted = _Context.getContentResolver().delete(deleteUri, null, null);
            Log.i(Helper_Calendar.class.getSimpleName(), "Rows deleted: " + rowsDeleted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Uri insertCalendarEvent(Context mContext, String id, String startTime, String endTime, String title, String calendarEventURL, String calendarId, ContentResolver cr) {
        ContentValues event = new ContentValues();
        try {
            // A non-numeric id is only logged, which leaves the provider to assign the _ID.
            event.put(CalendarContract.Events._ID, Long.valueOf(id));
        } catch (Exception e) {
            e.printStackTrace();
        }

        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        Calendar mCalendar = Calendar.getInstance();
        event.put(CalendarContract.Events.DTSTART, getMillionSeconds(startTime, mCalendar));
        // Without an end time, no DTEND is stored.
        if (endTime != null)
            event.put(CalendarContract.Events.DTEND, getMillionSeconds(endTime, mCalendar));

        event.put(CalendarContract.Events.HAS_ALARM, 1);

        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return cr.insert(Uri.parse(calendarEventURL), event);
    }

    private static long getMillionSeconds(String date, Calendar calendar) {
        // Characters 0-3, 5-6, 8-9, 11-12 and 14-15 hold the year, month, day, hour and minute.
        // Seconds and milliseconds keep whatever values the shared Calendar already had.
        String lStrYear = date.substring(0, 4);
        String lStrMonth = removeZero(date.substring(5, 7));
        String lStrDay = removeZero(date.substring(8, 10));
        String lStrHour = removeZero(date.substring(11, 13));
        String lStrMin = removeZero(date.substring(14, 16));

        // Calendar months start at 0, hence the minus one.
        calendar.set(Integer.parseInt(lStrYear), Integer.parseInt(lStrMonth) - 1, Integer.parseInt(lStrDay),
                Integer.parseInt(lStrHour), Integer.parseInt(lStrMin));
        return calendar.getTime().getTime();
    }

    private static String removeZero(String str) {
        // Strips a single leading zero: 07 becomes 7, and 10 stays 10.
        if (str.startsWith("0")) {
            str = str.substring(1);
        }
        return str;
    }
}
