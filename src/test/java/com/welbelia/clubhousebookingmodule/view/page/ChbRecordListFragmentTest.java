/*
 * Checks the booking-records page against two bookings that setUp writes straight into the backend
 * store for the current user, two days ahead: a paid one at 10:00 and an unpaid one at 09:00. The
 * tests read rows from the RecyclerView through row, which lays the list out first. Without
 * layout, findViewHolderForAdapterPosition finds no bound holder and returns null. The tests cover
 * the row texts, cancelling through the confirmation dialog and the reload after it, the switch
 * that hides the cancel button, asking for a second page after a full first page, and the empty
 * state.
 */
package com.welbelia.clubhousebookingmodule.view.page;

import static com.welbelia.clubhousebookingmodule.ChbTestApp.title;
import static com.welbelia.clubhousebookingmodule.ChbTestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.backend.parts.ClubhouseMethods;
import com.welbelia.clubhousebookingmodule.ChbTestApp;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.fun.clubhouseBooking.ClubHouseBookingActivity;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My booking records, and cancelling a booking where the estate allows it
 * (ChbRecordListFragment; GetBookStatusListVJ, CancelBookingVJ).
 */
@RunWith(RobolectricTestRunner.class)
public class ChbRecordListFragmentTest {

    private ChbTestApp mApp;
    /**
     * The day after tomorrow as yyyy-MM-dd; booking reuses it for the use date, times and codes.
     */
    private String mDay;

    @Before
    public void setUp() throws Exception {
        mApp = ChbTestApp.start();
        mDay = LocalDate.now().plusDays(2).toString("yyyy-MM-dd");
        // what the backend keeps of two bookings of this user: a paid one, then an unpaid one
        mApp.backend.store().table(ClubhouseMethods.TABLE_BOOKINGS).insert(booking(1, ClubhouseMethods.STATUS_PAID, "10:00", "11:00", "101"));
        mApp.backend.store().table(ClubhouseMethods.TABLE_BOOKINGS).insert(booking(2, ClubhouseMethods.STATUS_BOOKED, "09:00", "10:00", "100"));
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Builds a store row for this user at mDay. For slot "100" from 09:00 to 10:00, the start time
     * is mDay plus "T09:00:00" and the one code is mDay without hyphens followed by "-100".
     * Bookings made through the booking page get codes in the same form.
     */
    private JsonObject booking(long bookId, int status, String start, String end, String slotId) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("BookId", bookId);
        lRow.addProperty("FacilityId", ChbTestApp.TENNIS);
        lRow.addProperty("FacilityName", "Tennis Court");
        lRow.addProperty("UserId", ChbTestApp.USER_ID);
        lRow.addProperty("UseDate", mDay + "T00:00:00");
        lRow.addProperty("UseStartTime", mDay + "T" + start + ":00");
        lRow.addProperty("UseEndTime", mDay + "T" + end + ":00");
        lRow.add("BookCodes", JsonParser.parseString("[\"" + mDay.replace("-", "") + "-" + slotId + "\"]"));
        lRow.add("HoldCodes", new JsonArray());
        lRow.addProperty("Status", status);
        lRow.addProperty("BookTime", LocalDate.now() + "T08:00:00");
        // The charge deadline is the last second of the use day.
        lRow.addProperty("ChargeTime", LocalDate.now().plusDays(2) + "T23:59:59");
        return lRow;
    }

    /** The row shown at the position, after laying the list out on a phone-sized screen. */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Exact 1080 by 1920 specs give the list a fixed size, so the same rows are bound on every
        // call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyBookingsAndCancelsAnUnpaidOne() {
        ClubHouseBookingActivity lHost = mApp.openRecords();
        RecyclerView lList = lHost.findViewById(R.id.rv_chb_fragment_record_list);
        waitUntil("the records", () -> lList.getAdapter() != null && lList.getAdapter().getItemCount() >= 2);
        assertEquals("Booking Records", title(lHost));

        View lUnpaid = row(lList, 0).itemView;
        // Positions are shown counting from one, padded to two digits.
        assertEquals("01", text(lUnpaid, R.id.positionTv_chb_item_clubhouse_booking_record));
        assertEquals("Tennis Court", text(lUnpaid, R.id.facility_name_chb_item_clubhouse_booking_record));
        assertEquals("Booked", text(lUnpaid, R.id.booked_state_chb_item_clubhouse_booking_record));
        // The use line joins the start and end times with a tilde and adds the day as dd/MM/yyyy.
        assertEquals("Use time: 09:00~10:00 " + LocalDate.parse(mDay).toString("dd/MM/yyyy"),
                text(lUnpaid, R.id.using_date_chb_item_clubhouse_booking_record));
        assertEquals(View.VISIBLE, lUnpaid.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).getVisibility());
        // The paid booking shows no cancel button, so only unpaid bookings can be cancelled here.
        View lPaid = row(lList, 1).itemView;
        assertEquals("Paid", text(lPaid, R.id.booked_state_chb_item_clubhouse_booking_record));
        assertEquals(View.GONE, lPaid.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).getVisibility());

        // cancel the unpaid one and confirm
        row(lList, 0).itemView.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).performClick();
        // Runs the queued work so the confirmation dialog is showing before it is read.
        ChbTestApp.idle();
        AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel this booking?", ((TextView) lDialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the cancel", () -> "The booking is cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        // The store row for BookId 2 now has the cancelled status, so the cancel call changed the
        // backend and not just the screen.
        JsonObject lStored = mApp.backend.store().table(ClubhouseMethods.TABLE_BOOKINGS).first("BookId", "2");
        assertEquals(ClubhouseMethods.STATUS_CANCELLED, lStored.get("Status").getAsInt());

        // the list is loaded again and shows it cancelled
        waitUntil("the reloaded list", () -> lList.getAdapter().getItemCount() >= 2
                && "Cancelled".equals(text(row(lList, 0).itemView, R.id.booked_state_chb_item_clubhouse_booking_record)));
        View lCancelled = row(lList, 0).itemView;
        assertEquals(View.GONE, lCancelled.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).getVisibility());
        // A cancelled row hides the cancel button and shows the cancellation date instead.
        assertEquals(View.VISIBLE, lCancelled.findViewById(R.id.abolish_date_chb_item_clubhouse_booking_record).getVisibility());

        // its session is free again; the paid booking's is not
        ClubHouseBookingActivity lBooking = mApp.openFacility(ChbTestApp.TENNIS);
        waitUntil("the facility", () -> ((android.widget.ViewAnimator) lBooking.findViewById(R.id.detailViewAnimator_chb_fragment_booking_operation)).getDisplayedChild() == 0);
        LocalDate lDay = LocalDate.parse(mDay);
        ((android.widget.DatePicker) lBooking.findViewById(R.id.date_picker)).updateDate(lDay.getYear(), lDay.getMonthOfYear() - 1, lDay.getDayOfMonth());
        lBooking.findViewById(R.id.rly_time_selection).performClick();
        android.widget.ListView lSessions = lBooking.findViewById(R.id.timebucker_list);
        waitUntil("the sessions", () -> lSessions.getAdapter() != null && lSessions.getAdapter().getCount() == 4);
        // Session 0 (09:00, slot 100) is free again after the cancel. Session 1 (10:00, slot 101)
        // is still held by the paid booking.
        assertEquals(true, ((com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean) lSessions.getAdapter().getItem(0)).isAvailable());
        assertEquals(false, ((com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean) lSessions.getAdapter().getItem(1)).isAvailable());
    }

    @Test
    public void anEstateThatDoesNotAllowCancellingShowsNoCancelButton() {
        // The module-wide switch is turned off before the page opens, so the rows are bound with
        // it already off.
        ClubHouseMvpModule.getInstance().setCanCancelBookingOnApp(false);
        ClubHouseBookingActivity lHost = mApp.openRecords();
        RecyclerView lList = lHost.findViewById(R.id.rv_chb_fragment_record_list);
        waitUntil("the records", () -> lList.getAdapter() != null && lList.getAdapter().getItemCount() >= 2);
        assertEquals(View.GONE, row(lList, 0).itemView.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record).getVisibility());
    }

    @Test
    public void aFullFirstPageStaysShownWhenTheNextPageHasNoMoreBookings() {
        // Adds BookIds 3 to 10, giving ten bookings in all, which the test expects to fill the
        // first page.
        for (long lBookId = 3; lBookId <= 10; lBookId++) {
            mApp.backend.store().table(ClubhouseMethods.TABLE_BOOKINGS).insert(booking(lBookId, ClubhouseMethods.STATUS_PAID, "10:00", "11:00", "101"));
        }
        ClubHouseBookingActivity lHost = mApp.openRecords();
        RecyclerView lList = lHost.findViewById(R.id.rv_chb_fragment_record_list);
        android.widget.ViewAnimator lAnimator = lHost.findViewById(R.id.viewAnimator_chb_fragment_record_list);
        waitUntil("the records", () -> lList.getAdapter() != null && lList.getAdapter().getItemCount() >= 10);
        // Lays the list out once so the scroll below has laid-out rows to move through.
        row(lList, 0);

        // the user scrolls to the end: page 2 is asked for and there is none
        lList.scrollBy(0, 20000);
        waitUntil("the second page", () -> mApp.backend.calls().stream().filter(c -> "GetBookStatusListVJ".equals(c.method())).count() == 2);
        ChbTestApp.idle();
        // After the empty second page the animator stays on child 2, the list with the first
        // page's rows, not child 1, the empty page.
        assertEquals(2, lAnimator.getDisplayedChild());
    }

    @Test
    public void noBookingsShowsTheEmptyPage() {
        // Removes every booking, including the two from setUp, so the first page comes back empty.
        mApp.backend.store().table(ClubhouseMethods.TABLE_BOOKINGS).remove(row -> true);
        ClubHouseBookingActivity lHost = mApp.openRecords();
        android.widget.ViewAnimator lAnimator = lHost.findViewById(R.id.viewAnimator_chb_fragment_record_list);
        waitUntil("the empty page", () -> lAnimator.getDisplayedChild() == 1);
    }
}
