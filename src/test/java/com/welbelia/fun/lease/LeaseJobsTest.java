/*
 * Drives the lease screens under Robolectric against a test backend that LeaseCourseTestApp starts
 * before each test and stops after it. Each test seeds bookings through leaseBooking or by
 * updating the bookings table directly. It opens a page from the intent its start method queued
 * with openNext or openForResult, and polls with waitUntil, waitForPage and waitForRows until
 * asynchronous loads land. Assertions read both the views and the backend, counting recorded calls
 * by method name and reading stored rows with leaseBookingRow. Seeded times are taken from
 * DateTime.now(), so every booking sits relative to the moment the test runs.
 */
package com.welbelia.fun.lease;

import static com.welbelia.basic.ShellTestApp.tap;
import static com.welbelia.fun.lease.LeaseCourseTestApp.clickPositive;
import static com.welbelia.fun.lease.LeaseCourseTestApp.layout;
import static com.welbelia.fun.lease.LeaseCourseTestApp.list;
import static com.welbelia.fun.lease.LeaseCourseTestApp.openForResult;
import static com.welbelia.fun.lease.LeaseCourseTestApp.openNext;
import static com.welbelia.fun.lease.LeaseCourseTestApp.pickDate;
import static com.welbelia.fun.lease.LeaseCourseTestApp.row;
import static com.welbelia.fun.lease.LeaseCourseTestApp.settle;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitForPage;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitForRows;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.LeaseCourseMethods;
import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataManager;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseobj.impl.LeaseObjActivity;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.fun.lease.leaseproduct.view.page.LeaseProductDetailFragment;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Browsing the lendable item classes, booking one by time slots after
 * reading the rules, the borrowing records with their QR codes, one record and cancelling it, and
 * the lease objects (items) with their state.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseJobsTest {

    /**
     * Used to fire each page's start method and, through the helpers, to open the activity its
     * queued intent names.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Started afresh before each test and stopped after it, so the calls counted by calls(method)
     * and the booking rows belong to the current test alone.
     */
    private LeaseCourseTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = LeaseCourseTestApp.start(mApp, true);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * Returns only once the second row has a view, so callers can read positions 0 and 1 at once.
     */
    private LeaseProductActivity openItemClasses() {
        LeaseProductActivity.startLeaseProductListPage(mApp);
        // openNext builds the activity from the intent the start method just queued.
        LeaseProductActivity page = openNext(mApp, LeaseProductActivity.class);
        // the shared cache may hold the rows before the page shows them: wait for both laid out
        waitUntil("the item classes", () -> {
            RecyclerView list = list(page, R.id.list_rv_leaseproduct_fragment_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                    && list.findViewHolderForAdapterPosition(1) != null;
        });
        return page;
    }

    @Test
    public void browsesTheLendableItemClasses() {
        LeaseProductActivity page = openItemClasses();
        RecyclerView list = list(page, R.id.list_rv_leaseproduct_fragment_list);
        View trolley = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Trolley", ((TextView) trolley.findViewById(R.id.titleTv_leaseproduct_item_list)).getText().toString());
        assertEquals(mApp.getString(R.string.leaseproduct_available),
                ((TextView) trolley.findViewById(R.id.can_rent_tv_leaseproduct_item_list)).getText().toString());
        // Opening the list asks for the classes exactly once.
        assertEquals(1, mTestApp.calls("GetProductClassList").size());
    }

    @Test
    public void anItemClassWhoseItemsAreAllTakenNowShowsWaitingForReturn() {
        DateTime now = DateTime.now();
        // The booking runs from an hour before now to an hour after, for example 14:20 to 16:20
        // when run at 15:20, so the ladder is out at the moment the list is read; times are
        // written in the same yyyy-MM-dd'T'HH:mm:ss form the stored booking times are checked in
        // further down.
        mTestApp.leaseBooking(LeaseCourseTestApp.LADDER_CLASS, now.minusHours(1).toString("yyyy-MM-dd'T'HH:mm:ss"),
                now.plusHours(1).toString("yyyy-MM-dd'T'HH:mm:ss"), 1);
        LeaseProductActivity page = openItemClasses();
        // Position 1 is the ladder class, the second of the two rows.
        View ladder = list(page, R.id.list_rv_leaseproduct_fragment_list).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(mApp.getString(R.string.leaseproduct_waiting_for_return),
                ((TextView) ladder.findViewById(R.id.can_rent_tv_leaseproduct_item_list)).getText().toString());
    }

    @Test
    public void booksTwoTrolleysForTwoSlotsAfterReadingTheRulesAndSeesTheRecord() throws Exception {
        LeaseProductActivity page = openItemClasses();
        list(page, R.id.list_rv_leaseproduct_fragment_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The booking page counts as ready once GetCurrentLeaseInfo has been answered once and the
        // detail fragment, found by its tag, has a view.
        waitUntil("the booking page", () -> mTestApp.calls("GetCurrentLeaseInfo").size() == 1 && detail(page) != null
                && detail(page).getView() != null);
        View form = detail(page).getView();
        assertEquals("Trolley", ((TextView) form.findViewById(R.id.name_tv_leaseproduct_fragment_detail)).getText().toString());
        // The contact field is expected to come filled before the test types anything.
        assertEquals("91234567", ((TextView) form.findViewById(R.id.contact_edt_leaseproduct_fragment_detail)).getText().toString());

        // the rules, then the agreement
        form.findViewById(R.id.rule_description_tv_leaseproduct_fragment_detail).performClick();
        // Reading the rules asks the backend for GetOtherInfo and shows them in a dialog; that
        // dialog is dismissed so the later getLatestDialog calls reach the slot dialog instead.
        waitUntil("the rules", () -> mTestApp.calls("GetOtherInfo").size() == 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) form.findViewById(R.id.agree_to_use_cb_leaseproduct_fragment_detail)).setChecked(true);

        // tomorrow, 10:00 to 12:00 (two hourly slots)
        DateTime tomorrow = DateTime.now().plusDays(1);
        form.findViewById(R.id.rent_date_ll_leaseproduct_fragment_detail).performClick();
        settle();
        // The date dialog opened by the click above is answered by the helper; getMonthOfYear
        // counts from 1.
        pickDate(page, tomorrow.getYear(), tomorrow.getMonthOfYear(), tomorrow.getDayOfMonth());
        form.findViewById(R.id.rent_time_ll_leaseproduct_fragment_detail).performClick();
        waitUntil("the time slots", () -> {
            Dialog slots = ShadowDialog.getLatestDialog();
            RecyclerView rv = slots == null ? null : slots.findViewById(R.id.rv_select_dialog_select);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 14;
        });
        Dialog slots = ShadowDialog.getLatestDialog();
        RecyclerView rv = slots.findViewById(R.id.rv_select_dialog_select);
        // Rows of a dialog are not laid out by the activity, so layout runs before each click to
        // make the view holders at positions 2 and 3 exist.
        layout(slots.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        layout(slots.getWindow().getDecorView());
        // Picking the adjacent positions 2 and 3 selects two hourly slots that the form joins into
        // one range, checked below as 10:00-12:00.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        slots.findViewById(R.id.commit_select).performClick();
        settle();
        // The expected text keeps the leading space the form writes before the range.
        assertEquals(" 10:00-12:00", ((TextView) form.findViewById(R.id.rent_time_tv_leaseproduct_fragment_detail)).getText().toString());

        // two of the two trolleys are free then
        form.findViewById(R.id.rent_count_ll_leaseproduct_fragment_detail).performClick();
        // The quantity dialog is only awaited after GetBorrowQuantityByTime has been recorded at
        // least three times.
        waitUntil("the quantities", () -> mTestApp.calls("GetBorrowQuantityByTime").size() >= 3
                && ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        // Two choices are offered; clicking index 1 sets the count to "2", so index i stands for i
        // + 1 items.
        assertEquals(2, count.getListView().getAdapter().getCount());
        shadowOf(count).clickOnItem(1);
        clickPositive(count);
        assertEquals("2", ((TextView) form.findViewById(R.id.rent_count_tv_leaseproduct_fragment_detail)).getText().toString());

        form.findViewById(R.id.submit_rent_tv_leaseproduct_fragment_detail).performClick();
        // A single LeaseSubmit is recorded before the page moves on to the records activity.
        waitUntil("the booking", () -> mTestApp.calls("LeaseSubmit").size() == 1);
        waitForPage(mApp, LeaseRecordActivity.class);
        // No booking was seeded in this test, and the new one is read back under id "1".
        JsonObject booking = mTestApp.leaseBookingRow("1");
        assertEquals(2, booking.get("Num").getAsInt());
        assertEquals(tomorrow.toString("yyyy-MM-dd") + "T10:00:00", booking.get("StartTime").getAsString());
        assertEquals(tomorrow.toString("yyyy-MM-dd") + "T12:00:00", booking.get("EndTime").getAsString());
        assertEquals(LeaseCourseMethods.LEASE_RESERVED, booking.get("DataStatus").getAsInt());

        // After submitting, the record activity that waitForPage saw queued is opened and shows
        // the new booking.
        LeaseRecordActivity record = openNext(mApp, LeaseRecordActivity.class);
        waitUntil("the new record", () -> "Trolley".equals(
                ((TextView) record.findViewById(R.id.name_tv_leaserecord_fragment_detail)).getText().toString()));
        assertEquals(View.VISIBLE, record.findViewById(R.id.booked_ll_leaserecord_fragment_detail).getVisibility());
    }

    /**
     * Found by its tag; null until the detail page has been added, which the waits above allow
     * for.
     */
    private static Fragment detail(LeaseProductActivity page) {
        return page.getSupportFragmentManager().findFragmentByTag(LeaseProductDetailFragment.PAGE_TAG);
    }

    @Test
    public void myBorrowingRecordsShowEachOnesQrCodeAndOpenOne() {
        // A fixed 09:00 to 11:00 tomorrow keeps the booking ahead of now whatever time the test
        // runs, so it reads reserved and has a QR code.
        DateTime tomorrow = DateTime.now().plusDays(1).withTime(9, 0, 0, 0);
        mTestApp.leaseBooking(LeaseCourseTestApp.TROLLEY_CLASS, tomorrow.toString("yyyy-MM-dd'T'HH:mm:ss"),
                tomorrow.plusHours(2).toString("yyyy-MM-dd'T'HH:mm:ss"), 1);
        LeaseRecordActivity.startLeaseRecordListPage(mApp);
        LeaseRecordActivity page = openNext(mApp, LeaseRecordActivity.class);
        waitUntil("the records", () -> {
            RecyclerView list = page.findViewById(R.id.list_rv_leaserecord_fragment_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        View row = row(page, R.id.list_rv_leaserecord_fragment_list, 0);
        assertEquals("Trolley", ((TextView) row.findViewById(R.id.name_tv_leaserecord_item_list)).getText().toString());
        assertEquals(mApp.getString(R.string.leaserecord_reserved),
                ((TextView) row.findViewById(R.id.booked_status_tv_leaserecord_item_list)).getText().toString());
        ImageView qr = row.findViewById(R.id.qr_code_iv_leaserecord_item_list);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR code is drawn as a bitmap, not a resource.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        // Tapping the code opens a dialog with a larger copy whose bitmap must not be null.
        qr.performClick();
        settle();
        ImageView larger = ShadowDialog.getLatestDialog().findViewById(R.id.qr_code__larger_iv);
        assertNotNull(((BitmapDrawable) larger.getDrawable()).getBitmap());

        // the record's detail opens in a page of its own
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the row, not the code, opens the detail in another LeaseRecordActivity.
        row.performClick();
        waitForPage(mApp, LeaseRecordActivity.class);
        LeaseRecordActivity detail = openNext(mApp, LeaseRecordActivity.class);
        TextView status = detail.findViewById(R.id.status_tv_leaserecord_fragment_detail);
        waitUntil("the record's detail", () -> mApp.getString(R.string.leaserecord_reserved).equals(status.getText().toString()));
    }

    @Test
    public void oneRecordsDetailAndCancellingTheBooking() {
        DateTime tomorrow = DateTime.now().plusDays(1).withTime(9, 0, 0, 0);
        // Two items are booked, which the detail shows as "2".
        JsonObject booking = mTestApp.leaseBooking(LeaseCourseTestApp.TROLLEY_CLASS, tomorrow.toString("yyyy-MM-dd'T'HH:mm:ss"),
                tomorrow.plusHours(2).toString("yyyy-MM-dd'T'HH:mm:ss"), 2);
        String id = booking.get("ReservationRecordId").getAsString();
        // the booking opened from the borrowing records
        LeaseRecordActivity.startLeaseRecordListPage(mApp);
        LeaseRecordActivity records = openNext(mApp, LeaseRecordActivity.class);
        waitForRows(records, R.id.list_rv_leaserecord_fragment_list, 1);
        // tap and openForResult keep the list activity as the caller, so the detail's result can
        // be handed back to it later with returnResult.
        tap(row(records, R.id.list_rv_leaserecord_fragment_list, 0));
        LeaseCourseTestApp.PageForResult<LeaseRecordActivity> opened = openForResult(mApp, records, LeaseRecordActivity.class);
        LeaseRecordActivity page = opened.page;
        TextView status = page.findViewById(R.id.status_tv_leaserecord_fragment_detail);
        waitUntil("the record", () -> mApp.getString(R.string.leaserecord_reserved).equals(status.getText().toString()));
        assertEquals("2", ((TextView) page.findViewById(R.id.count_tv_leaserecord_fragment_detail)).getText().toString());
        assertTrue(((ImageView) page.findViewById(R.id.qrcode_iv_leaserecord_fragment_detail)).getDrawable() instanceof BitmapDrawable);

        tap(page.findViewById(R.id.cancel_booking_btn_leaserecord_fragment_detail));
        // The positive button of the confirmation dialog sends the cancel.
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the cancelled record", () -> mApp.getString(R.string.leaserecord_cancelled).equals(status.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cancel_ll_leaserecord_fragment_detail).getVisibility());
        // Both the page's state text and the stored DataStatus must show the cancel.
        assertEquals(LeaseCourseMethods.LEASE_CANCELLED, mTestApp.leaseBookingRow(id).get("DataStatus").getAsInt());

        // back on the list, the booking reads cancelled
        page.onBackPressed();
        opened.returnResult();
        waitUntil("the list reloaded", () -> {
            RecyclerView.ViewHolder booked = list(records, R.id.list_rv_leaserecord_fragment_list).findViewHolderForAdapterPosition(0);
            return booked != null && mApp.getString(R.string.leaserecord_cancelled).equals(
                    ((TextView) booked.itemView.findViewById(R.id.booked_status_tv_leaserecord_item_list)).getText().toString());
        });
    }

    @Test
    public void aBookingWhoseItemsAreLentOutCannotBeCancelled() {
        DateTime now = DateTime.now();
        // The booking starts now, so it can already be lent out by the time the cancel is tried.
        JsonObject booking = mTestApp.leaseBooking(LeaseCourseTestApp.TROLLEY_CLASS, now.toString("yyyy-MM-dd'T'HH:mm:ss"),
                now.plusHours(2).toString("yyyy-MM-dd'T'HH:mm:ss"), 1);
        String id = booking.get("ReservationRecordId").getAsString();
        LeaseRecordActivity.startLeaseRecordDetailPage(mApp, id);
        LeaseRecordActivity page = openNext(mApp, LeaseRecordActivity.class);
        waitUntil("the record", () -> mTestApp.calls("GetLeaseRecordDetails").size() == 1
                && page.findViewById(R.id.booked_ll_leaserecord_fragment_detail).getVisibility() == View.VISIBLE);
        // the staff hand the item over meanwhile
        JsonObject lent = new JsonObject();
        lent.addProperty("DataStatus", LeaseCourseMethods.LEASE_LENT_OUT);
        // DataStatus is changed in the store after the page has loaded, so the page still offers
        // the cancel while the backend now holds the item as lent out.
        mTestApp.backend.store().table(LeaseCourseMethods.TABLE_LEASE_BOOKINGS).update("ReservationRecordId", id, lent);

        page.findViewById(R.id.cancel_booking_btn_leaserecord_fragment_detail).performClick();
        settle();
        clickPositive(ShadowDialog.getLatestDialog());
        // The cancel request is sent once, yet the stored status stays lent out.
        waitUntil("the answer", () -> mTestApp.calls("LeaseProductCancel").size() == 1);
        settle();
        assertEquals(LeaseCourseMethods.LEASE_LENT_OUT, mTestApp.leaseBookingRow(id).get("DataStatus").getAsInt());
        // GetLeaseRecordDetails still at one shows the page did not reload the record after the
        // refused cancel.
        assertEquals(1, mTestApp.calls("GetLeaseRecordDetails").size());
    }

    @Test
    public void theRentInfoOfARecordThatDidNotLoadDoesNothing() {
        // a booking that is not there (any more): the record never loads
        LeaseRecordActivity.startLeaseRecordDetailPage(mApp, "999");
        LeaseRecordActivity page = openNext(mApp, LeaseRecordActivity.class);
        waitUntil("the answer", () -> mTestApp.calls("GetLeaseRecordDetails").size() == 1);
        settle();
        // With no record loaded, the rent-info tap neither starts an activity nor closes the page.
        tap(page.findViewById(R.id.product_info_tv_leaserecord_title_bar));
        assertNull(shadowOf(mApp).peekNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void browsesTheItemsAndViewsOneThatIsLentOut() {
        DateTime now = DateTime.now();
        JsonObject booking = mTestApp.leaseBooking(LeaseCourseTestApp.TROLLEY_CLASS, now.toString("yyyy-MM-dd'T'HH:mm:ss"),
                now.plusHours(2).toString("yyyy-MM-dd'T'HH:mm:ss"), 1);
        // The booking is moved to lent out with one borrow record that is not given back, product
        // "72"; the item list is then expected to show Trolley B as lent.
        com.google.gson.JsonArray records = new com.google.gson.JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("BorrowRecordId", 5001);
        record.addProperty("ProductId", "72");
        record.addProperty("IsGiveBack", false);
        records.add(record);
        JsonObject lent = new JsonObject();
        lent.addProperty("DataStatus", LeaseCourseMethods.LEASE_LENT_OUT);
        lent.add("BorrowRecordEntity", records);
        mTestApp.backend.store().table(LeaseCourseMethods.TABLE_LEASE_BOOKINGS)
                .update("ReservationRecordId", booking.get("ReservationRecordId").getAsString(), lent);

        LeaseObjActivity.startLeaseObjListPage(mApp);
        LeaseObjActivity page = openNext(mApp, LeaseObjActivity.class);
        waitUntil("the items", () -> {
            RecyclerView list = page.findViewById(R.id.list_rv_leaseobj_fragment_list);
            // Three items are listed, and row 1 is Trolley B.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        View trolleyB = row(page, R.id.list_rv_leaseobj_fragment_list, 1);
        assertEquals("Trolley B", ((TextView) trolleyB.findViewById(R.id.name_tv_leaseobj_item_list)).getText().toString());
        assertEquals(mApp.getString(R.string.leaseobj_state_lent),
                ((TextView) trolleyB.findViewById(R.id.state_tv_leaseobj_item_list)).getText().toString());

        // Tapping an item opens its detail in another LeaseObjActivity, where the borrower's name
        // and phone fill in asynchronously.
        trolleyB.performClick();
        settle();
        LeaseObjActivity detail = openNext(mApp, LeaseObjActivity.class);
        TextView borrower = detail.findViewById(R.id.borrower_tv_leaseobj_fragment_detail);
        waitUntil("the item", () -> "Chan Tai Man".equals(borrower.getText().toString()));
        assertEquals("Trolley B", ((TextView) detail.findViewById(R.id.name_tv_leaseobj_fragment_detail)).getText().toString());
        assertEquals("91234567", ((TextView) detail.findViewById(R.id.borrower_phone_tv_leaseobj_fragment_detail)).getText().toString());
    }

    @Test
    public void anItemClassPageOpenedByItsAppPageLinkLoadsTheItemFirst() {
        // Only the item id "71" is given, so the page loads the item first; the check at the end
        // shows the class id sent with GetCurrentLeaseInfo is TROLLEY_CLASS, taken from that item.
        LeaseProductActivity.startLeaseProductDetailPage(mApp, "71");
        LeaseProductActivity page = openNext(mApp, LeaseProductActivity.class);
        // the form shows once the lease window (GetCurrentLeaseInfo) has come back
        waitUntil("the booking page", () -> mTestApp.calls("GetCurrentLeaseInfo").size() == 1
                && ((ViewAnimator) page.findViewById(R.id.viewAnimator_leaseproduct_fragment_detail)).getDisplayedChild() == 0);
        View form = detail(page).getView();
        assertEquals("Trolley A", ((TextView) form.findViewById(R.id.name_tv_leaseproduct_fragment_detail)).getText().toString());
        // The call's JsonData argument is parsed back to read the ProductClassId it carried.
        assertEquals(LeaseCourseTestApp.TROLLEY_CLASS,
                new com.google.gson.JsonParser().parse(mTestApp.calls("GetCurrentLeaseInfo").get(0).arg("JsonData"))
                        .getAsJsonObject().get("ProductClassId").getAsString());
    }

    @Test
    public void thePagedLeaseInfoAndDeclarationListsAskForTheirOwnListsNotTheEstates() {
        // Counts answers, success or error alike, so the wait ends whichever way each request
        // goes.
        AtomicInteger answered = new AtomicInteger();
        // The data models are called directly, with page 1 and the trolley class, to see which
        // backend method each paged list asks.
        LeaseInfoDataManager.sLeaseInfoDataModel.getBuzObjMultiListObservable(1,
                new LeaseInfoServerInterface.GetLeaseInfoMultiListArg(LeaseCourseTestApp.TROLLEY_CLASS))
                .Observable().subscribe(rows -> answered.incrementAndGet(), error -> answered.incrementAndGet());
        LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getBuzObjMultiListObservable(1,
                new LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg(LeaseCourseTestApp.TROLLEY_CLASS))
                .Observable().subscribe(rows -> answered.incrementAndGet(), error -> answered.incrementAndGet());
        waitUntil("both answers", () -> answered.get() == 2);
        assertEquals(1, mTestApp.calls("GetLeaseInfoList").size());
        assertEquals(1, mTestApp.calls("GetLeaseDeclarationList").size());
        // No GetEstateList call was made by either list.
        assertTrue(mTestApp.calls("GetEstateList").isEmpty());
    }
}
