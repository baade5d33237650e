/*
 * Drives the facility booking page of a Robolectric-run activity against the backend that
 * ChbTestApp starts. It checks the session-picking rules, the booking row the backend stores, the
 * calendar events written after a booking, and the refusal of a session that someone else took
 * first. Each test first calls openBookingPage, which sets mHost and mSessions; showSessions,
 * tapSession, sessionBox and selectedTime all read those fields and fail on null before it runs.
 * Every test gets its own app from setUp and gives it back in tearDown.
 */
package com.welbelia.clubhousebookingmodule.view.page;

import static com.welbelia.clubhousebookingmodule.ChbTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.ClubhouseMethods;
import com.welbelia.clubhousebookingmodule.ChbTestApp;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Book a facility: pick a day and sessions under the selection rules, book, and add the
 * booking to the calendar (ChbBookingFragment; GetAvaliableSessionsByDateVJ, BookFacilityVJ).
 */
@RunWith(RobolectricTestRunner.class)
public class ChbBookingFragmentTest {

    private ChbTestApp mApp;
    /**
     * The activity opened by openBookingPage; it stays null until that call, so no helper below
     * may run earlier.
     */
    private ClubHouseBookingActivity mHost;
    /**
     * The session list of the current page, captured once the facility detail has loaded.
     */
    private ListView mSessions;

    @Before
    public void setUp() throws Exception {
        mApp = ChbTestApp.start();
        // Registers the test calendar provider under the calendar authority, so the events the
        // page inserts after a booking reach ChbTestApp.CalendarProvider.sEvents, where the first
        // test counts them.
        Robolectric.setupContentProvider(ChbTestApp.CalendarProvider.class, "com.android.calendar");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Waits until the detail animator shows child 0 before reading the session list. The wait's
     * label treats that child as the loaded facility detail.
     */
    private void openBookingPage(long facilityId) {
        mHost = mApp.openFacility(facilityId);
        ViewAnimator lDetail = mHost.findViewById(R.id.detailViewAnimator_chb_fragment_booking_operation);
        waitUntil("the facility detail", () -> lDetail.getDisplayedChild() == 0);
        mSessions = mHost.findViewById(R.id.timebucker_list);
    }

    /**
     * Taps the time row, then waits both for animator child 1 and for an adapter holding exactly
     * count sessions, so a caller must pass the number the chosen day really has.
     */
    private void showSessions(int count) {
        mHost.findViewById(R.id.rly_time_selection).performClick();
        ViewAnimator lAnimator = mHost.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation);
        waitUntil("the sessions", () -> lAnimator.getDisplayedChild() == 1 && mSessions.getAdapter().getCount() == count);
    }

    /**
     * Builds the row view and passes it with its position and id to performItemClick, so the
     * list's item listener gets the same arguments as a real tap.
     */
    private void tapSession(int position) {
        mSessions.performItemClick(mSessions.getAdapter().getView(position, null, mSessions), position,
                mSessions.getAdapter().getItemId(position));
    }

    /**
     * Renders a new row with no view to recycle, so the checkbox shows the adapter's current state
     * rather than a stale on-screen row.
     */
    private CheckBox sessionBox(int position) {
        return mSessions.getAdapter().getView(position, null, mSessions).findViewById(R.id.timebucketTv_chb_item_time_bucket);
    }

    private String selectedTime() {
        return ((TextView) mHost.findViewById(R.id.tv_select_time_chb_fragment_booking_operation)).getText().toString();
    }

    @Test
    public void booksTwoSessionsAndAddsThemToTheCalendar() {
        openBookingPage(ChbTestApp.TENNIS);
        LocalDate lTomorrow = LocalDate.now().plusDays(1);
        // The tip names tomorrow as the first bookable day, formatted dd/MM/yyyy.
        assertTrue(((TextView) mHost.findViewById(R.id.booking_tips)).getText().toString().startsWith("Sessions can be booked from "
                + lTomorrow.toString("dd/MM/yyyy")));

        // the day after tomorrow
        LocalDate lDay = lTomorrow.plusDays(1);
        ((DatePicker) mHost.findViewById(R.id.date_picker)).updateDate(lDay.getYear(), lDay.getMonthOfYear() - 1, lDay.getDayOfMonth());
        // The chosen day has four sessions starting at 09:00, so positions 1, 2 and 3 are 10:00,
        // 11:00 and 12:00.
        showSessions(4);
        assertEquals("09:00 - 10:00", sessionBox(0).getText().toString());

        // Picking 10:00-11:00 and then 12:00-13:00 leaves a gap, so the second tap is refused with
        // a toast. The 11:00 tap then joins the first to make 10:00-12:00.
        tapSession(1);
        tapSession(3);  // not next to 10:00-11:00: refused
        assertEquals("Sessions must be continuous.", ShadowToast.getTextOfLatestToast());
        tapSession(2);
        assertEquals("10:00-12:00", selectedTime());
        assertTrue(sessionBox(1).isChecked() && sessionBox(2).isChecked());

        mHost.findViewById(R.id.btn_book).performClick();
        // Pressing Book ends only once the backend holds exactly one booking row; the success
        // toast may arrive later, so it gets its own wait.
        waitUntil("the booking", () -> mApp.rows(ClubhouseMethods.TABLE_BOOKINGS).size() == 1);
        waitUntil("the success toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Booked. Please pay at the clubhouse before "));
        JsonObject lBooking = mApp.rows(ClubhouseMethods.TABLE_BOOKINGS).get(0);
        String lDayCode = lDay.toString("yyyyMMdd");
        // One code per session, each built from the day as yyyyMMdd and a slot number: positions 1
        // and 2 map to -101 and -102.
        assertEquals("[\"" + lDayCode + "-101\",\"" + lDayCode + "-102\"]", lBooking.get("BookCodes").toString());
        assertEquals(ChbTestApp.USER_ID, lBooking.get("UserId").getAsString());
        // The stored start time is the start of the earliest selected session, 10:00.
        assertEquals(lDay.toString("yyyy-MM-dd") + "T10:00:00", lBooking.get("UseStartTime").getAsString());

        // one calendar event a session
        waitUntil("the calendar events", () -> ChbTestApp.CalendarProvider.sEvents.size() == 2);
        ContentValues lEvent = ChbTestApp.CalendarProvider.sEvents.get(0);
        assertEquals("Clubhouse booking: Tennis Court", lEvent.getAsString("title"));

        // back on the date step; the booked sessions are the user's now
        assertEquals(0, ((ViewAnimator) mHost.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation)).getDisplayedChild());
        ((DatePicker) mHost.findViewById(R.id.date_picker)).updateDate(lDay.getYear(), lDay.getMonthOfYear() - 1, lDay.getDayOfMonth());
        showSessions(4);
        assertEquals(android.view.View.VISIBLE, mSessions.getVisibility());
        // Session 1 now comes back marked as booked by this user, and tapping it raises the
        // already-booked toast instead of selecting it.
        AvailableBookSessionBean lBooked = (AvailableBookSessionBean) mSessions.getAdapter().getItem(1);
        assertEquals(AvailableBookSessionBean.BOOK_TYPE_BOOKED_BY_ME, lBooked.getBookType());
        tapSession(1);
        assertEquals("This session has been booked already.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSessionTakenMeanwhileIsRefused() {
        openBookingPage(ChbTestApp.TENNIS);
        // No date is set, so this uses the picker's starting day, which the wait expects to have
        // four sessions.
        showSessions(4);
        tapSession(0);
        // another resident books 09:00 before this user presses "Book"
        String lCode = ((AvailableBookSessionBean) mSessions.getAdapter().getItem(0)).getBookCode();
        JsonObject lOther = new JsonObject();
        lOther.addProperty("BookId", 90);
        lOther.addProperty("FacilityId", ChbTestApp.TENNIS);
        lOther.addProperty("UserId", "U8");
        lOther.add("BookCodes", com.google.gson.JsonParser.parseString("[\"" + lCode + "\"]"));
        lOther.add("HoldCodes", new com.google.gson.JsonArray());
        lOther.addProperty("Status", ClubhouseMethods.STATUS_BOOKED);
        lOther.addProperty("ChargeTime", "2999-01-01T00:00:00");
        // The row is written straight into the store after the sessions were loaded. The list
        // still shows the session as free, so only the booking call can find the clash.
        mApp.backend.store().table(ClubhouseMethods.TABLE_BOOKINGS).insert(lOther);

        mHost.findViewById(R.id.btn_book).performClick();
        waitUntil("the refusal", () -> "This session has been booked already.".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> lBookings = mApp.rows(ClubhouseMethods.TABLE_BOOKINGS);
        // The refused booking adds no row; the only stored booking is the other resident's.
        assertEquals(1, lBookings.size());
        assertEquals("U8", lBookings.get(0).get("UserId").getAsString());
    }

    @Test
    public void aDayBeforeItsOpeningTimeShowsTheFacilitysRemark() {
        JsonObject lOpening = new JsonObject();
        lOpening.addProperty("NeedOpenTime", true);
        lOpening.addProperty("OpenTime", "23:59");
        lOpening.addProperty("OpenTimeRemark", "Bookings for the last day open at 23:59.");
        // Updates the facility row with FacilityId 1 before the page opens, so the detail loaded
        // by openBookingPage includes the opening-time settings.
        mApp.backend.store().table(ClubhouseMethods.TABLE_FACILITIES).update("FacilityId", "1", lOpening);
        openBookingPage(ChbTestApp.TENNIS);
        // Seven days ahead is the furthest day, and its bookings open only at 23:59 of the current
        // day.
        LocalDate lLastDay = LocalDate.now().plusDays(7);
        ((DatePicker) mHost.findViewById(R.id.date_picker)).updateDate(lLastDay.getYear(), lLastDay.getMonthOfYear() - 1, lLastDay.getDayOfMonth());
        // Not done through showSessions, which waits for the session list. A day that is not open
        // yet moves the animator to child 3 and shows the remark instead.
        mHost.findViewById(R.id.rly_time_selection).performClick();
        ViewAnimator lAnimator = mHost.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation);
        waitUntil("the remark", () -> lAnimator.getDisplayedChild() == 3);
        assertEquals("Bookings for the last day open at 23:59.",
                ((TextView) mHost.findViewById(R.id.msgTv_clubhouse_fragment_booking_detail)).getText().toString());
    }
}
