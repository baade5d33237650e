/*
 * Drives CalendarEditionPresenter against an in-memory calendar provider registered under the
 * "com.android.calendar" authority. The view is a BookingPage activity that records each callback
 * as a string. PhoneCalendar keeps its calendar ids and the inserted event and reminder rows in
 * static lists, which setUp clears before registering the provider. Each test therefore sets the
 * calendars it needs and reads back exactly what the presenter wrote. setUp also grants the
 * calendar permissions and attaches and inits a fresh presenter; writes finish later, so tests
 * poll with waitUntil or idle the main looper before asserting.
 */
package com.welbelia.utils.calendar.presenter;

import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.api.services.calendar.model.Event;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An event is added to the phone's calendar through the CalendarContract provider (Google
 * Play services are not on the device here, so the presenter takes the local calendar's path).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarEditionPresenterTest {

    /** The phone's calendar provider: its calendars, and the events and reminders inserted. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test read and write the
         * same lists.
         */
        static final List<Long> calendarIds = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the calendars table is answered; a query on anything else returns a null
            // cursor.
            if (!"calendars".equals(uri.getLastPathSegment())) {
                return null;
            }
            // One row per id: ids 5 and 9 give (5, "Calendar 5") and (9, "Calendar 9"), and the
            // first test expects id 5, the first row.
            MatrixCursor lCursor = new MatrixCursor(new String[]{"_id", "name"});
            for (long lId : calendarIds) {
                lCursor.addRow(new Object[]{lId, "Calendar " + lId});
            }
            return lCursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert whose URI does not end in "events" is counted as a reminder.
            List<ContentValues> lTable = "events".equals(uri.getLastPathSegment()) ? events : reminders;
            // Copied, so later changes to the caller's ContentValues cannot alter what was
            // recorded.
            lTable.add(new ContentValues(values));
            // The returned id is 100 plus the table's new size, so the first event comes back as
            // …/101; that is why the first reminder's event_id is 101.
            return Uri.withAppendedPath(uri, String.valueOf(100 + lTable.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A page that adds events to the calendar, as the booking pages do. */
    public static class BookingPage extends CaBaseActivity implements CalendarEditionView {
        /**
         * Callbacks in call order, e.g. ["succ"] after a successful add; tests compare the whole
         * list, so an extra or a missing call fails them.
         */
        final List<String> states = new ArrayList<>();

        @Override
        public void showOperationLoadingView() {
            states.add("loading");
        }

        @Override
        public void dismissOperationLoadingView() {
            states.add("dismiss");
        }

        @Override
        public void showOperationSuccView() {
            states.add("succ");
        }

        @Override
        public void showOperationFailView(int failCode) {
            states.add("fail" + failCode);
        }

        @Override
        public void showChooseAccountUi(Intent intent, int requestCode) {
            states.add("chooseAccount");
        }

        @Override
        public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {
            states.add("playServices" + connectionStatusCode);
        }
    }

    private BookingPage mPage;
    private CalendarEditionPresenter mPresenter;

    @Before
    public void setUp() {
        PhoneCalendar.calendarIds.clear();
        PhoneCalendar.events.clear();
        PhoneCalendar.reminders.clear();
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        mPage = Robolectric.buildActivity(BookingPage.class).setup().get();
        mPresenter = new CalendarEditionPresenter();
        mPresenter.attachView(mPage);
        // init comes after attachView; the last test follows the same order when it replaces the
        // presenter.
        mPresenter.init();
    }

    /** Job: a booking's event goes into the phone's first calendar with a reminder a day before. */
    @Test
    public void addsTheEventToThePhoneCalendar() {
        PhoneCalendar.calendarIds.add(5L);
        PhoneCalendar.calendarIds.add(9L);
        // The zone only fixes the instant, because dtstart and dtend are compared as epoch
        // milliseconds.
        DateTime lStart = new DateTime(2030, 3, 1, 10, 0, DateTimeZone.forID("Asia/Hong_Kong"));
        mPresenter.startInsertOrUpdateEvent("Pool booking", "ignored", lStart, lStart.plusHours(2));
        // The reminder needs the event's id, so once one reminder exists the event row is already
        // there.
        waitUntil("the event", () -> PhoneCalendar.reminders.size() == 1);

        assertEquals(1, PhoneCalendar.events.size());
        ContentValues lEvent = PhoneCalendar.events.get(0);
        assertEquals("Pool booking", lEvent.getAsString("title"));
        // 5 is the first of the two calendars the query returns.
        assertEquals("5", lEvent.getAsString("calendar_id"));
        assertEquals(lStart.getMillis(), (long) lEvent.getAsLong("dtstart"));
        assertEquals(lStart.plusHours(2).getMillis(), (long) lEvent.getAsLong("dtend"));
        assertEquals(1, (int) lEvent.getAsInteger("hasAlarm"));
        assertEquals(101L, (long) PhoneCalendar.reminders.get(0).getAsLong("event_id"));
        // 1440 = 24 × 60 minutes, one day before the start.
        assertEquals(1440, (int) PhoneCalendar.reminders.get(0).getAsInteger("minutes"));
        assertEquals(Collections.singletonList("succ"), mPage.states);
    }

    /** The calendar permissions refused: nothing is written and the page is told of the failure, not of success. */
    @Test
    public void refusedCalendarPermissionsAreReportedAsAFailure() {
        PhoneCalendar.calendarIds.add(5L);
        // Overrides setUp's grant, so the presenter must ask the page for permissions before
        // writing anything.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DateTime lStart = new DateTime(2030, 3, 1, 10, 0);
        mPresenter.startInsertOrUpdateEvent("Pool booking", "ignored", lStart, lStart.plusHours(2));
        waitUntil("the permission request", () -> shadowOf(mPage).getLastRequestedPermission() != null);

        ShadowActivity.PermissionsRequest lRequest = shadowOf(mPage).getLastRequestedPermission();
        // Answers the request with one denial for each permission asked, in the order they were
        // asked.
        mPage.onRequestPermissionsResult(lRequest.requestCode, lRequest.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil("the answer", () -> !mPage.states.isEmpty());
        assertEquals(Collections.singletonList("fail" + CalendarEditionPresenter.OPERATION_FAIL_CODE_Calendar_Permission), mPage.states);
        assertEquals(0, PhoneCalendar.events.size());
    }

    /**
     * A batch (as the meeting booking sends it) goes in event by event; a phone with no calendar
     * gets nothing; an event page's result adds a one-hour event; a cancelled account choice fails.
     */
    @Test
    public void batchNoCalendarEventPageResultAndCancelledAccount() {
        PhoneCalendar.calendarIds.add(3L);
        List<Event> lEvents = new ArrayList<>();
        lEvents.add(Helper_Calendar.createEvent4Hk("Easy Meeting:Room A", "2030-03-02T09:00:00.000+08:00", "2030-03-02T10:30:00.000+08:00"));
        lEvents.add(Helper_Calendar.createEvent4Hk("Easy Meeting:Room B", "2030-03-03T14:00:00.000+08:00", "2030-03-03T15:00:00.000+08:00"));
        mPresenter.startBatchInsertLocalEvent(lEvents);
        // Each event gets one reminder, so two reminders mean both events and both reminders were
        // written.
        waitUntil("the batch", () -> PhoneCalendar.reminders.size() == 2);
        assertEquals("Easy Meeting:Room B", PhoneCalendar.events.get(1).getAsString("title"));
        assertEquals(new DateTime("2030-03-02T09:00:00.000+08:00").getMillis(), (long) PhoneCalendar.events.get(0).getAsLong("dtstart"));
        assertEquals(new DateTime("2030-03-03T15:00:00.000+08:00").getMillis(), (long) PhoneCalendar.events.get(1).getAsLong("dtend"));

        PhoneCalendar.calendarIds.clear();
        DateTime lStart = DateTime.now();
        // No calendar is returned now; nothing is awaited, so the looper is just idled and the
        // event count stays at 2.
        mPresenter.startInsertOrUpdateEvent("Gym", null, lStart, lStart.plusHours(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, PhoneCalendar.events.size());

        PhoneCalendar.calendarIds.add(3L);
        long lBefore = System.currentTimeMillis();
        // An event page's result carrying summary "Tennis" and id "3" becomes a one-hour event:
        // dtend − dtstart = 60 × 60 × 1000 = 3600000 ms.
        mPresenter.dealActivityResult(CalendarEditionPresenter.ADD_OR_EDIT_CALENDAR_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("summary", "Tennis").putExtra("id", "3"));
        waitUntil("the page's event", () -> PhoneCalendar.events.size() == 3);
        ContentValues lTennis = PhoneCalendar.events.get(2);
        assertEquals("Tennis", lTennis.getAsString("title"));
        assertEquals(3600000L, lTennis.getAsLong("dtend") - lTennis.getAsLong("dtstart"));
        // The start comes from the current time; a 1000 ms allowance covers clock granularity.
        assertTrue(lTennis.getAsLong("dtstart") >= lBefore - 1000);

        mPage.states.clear();
        // The old presenter is detached and a new one is attached and inited, so the cancelled
        // choice is checked on a fresh presenter with a cleared state list.
        mPresenter.detachView(false);
        mPresenter = new CalendarEditionPresenter();
        mPresenter.attachView(mPage);
        mPresenter.init();
        mPresenter.dealActivityResult(CalendarEditionPresenter.REQUEST_ACCOUNT_PICKER, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("fail" + CalendarEditionPresenter.OPERATION_FAIL_CODE_UserCancel), mPage.states);
        // The cancelled choice reports only the UserCancel failure and writes no event; the count
        // stays at 3.
        assertEquals(3, PhoneCalendar.events.size());
    }
}
