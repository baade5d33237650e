/*
 * Drives the handover screens under Robolectric against a test backend that HoaFulTestApp starts
 * before each test and stops after it. Each test seeds that backend's slots, bookings or tips and
 * fires the app's own start method. It builds the activity from the intent that method queued,
 * then polls with waitUntil for the pages, lists and dialogs that arrive asynchronously before
 * clicking through them. Outcomes are checked both in the views and in the backend, through its
 * stored tables and its recorded calls, so mTestApp is the shared state that links each UI step to
 * its assertion.
 */
package com.welbelia.fun.hoaful;

import static com.welbelia.fun.weather.MiscTestApp.settle;
import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.fun.hoaful.followUpList.defect.DefectActivity;
import com.welbelia.fun.hoaful.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaEvaluationFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaFulHomeFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaOwnerInformationFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaRecordDetailFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaSelectionFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaTipFragment;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The handover hub (documents, FAQ), booking a handover, the booking's
 * detail and cancelling, and the booking's state with its tips.
 */
@RunWith(RobolectricTestRunner.class)
public class HandoverJobsTest {

    /**
     * The application context serves both to fire the app's start methods and, through its shadow,
     * to take back the intent each of them queues.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Created anew in setUp and stopped in tearDown, so the stored tables and recorded backend
     * calls the tests assert on hold only what the current test did.
     */
    private HoaFulTestApp mTestApp;
    /**
     * Ten days from the day the tests run keeps every seeded slot and booking in the future; both
     * slots in setUp share this day, which is why the booking test waits for exactly one date
     * carrying two slots.
     */
    private final String mDay = LocalDate.now().plusDays(10).toString();

    @Before
    public void setUp() throws Exception {
        // The backend must be running before the two slots below can be written into its store.
        mTestApp = HoaFulTestApp.start(mApp, true);
        // Insertion order matters to the booking test: it clicks slot position 1 and then expects
        // id "32" in the stored booking and "14:00" in the success message, so the second seeded
        // slot is the one it books.
        mTestApp.hoaSlot("31", mDay, "10:00", "11:00", 2);
        mTestApp.hoaSlot("32", mDay, "14:00", "15:00", 1);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * Tests tell which page an activity shows by the fragment in its main container; before any
     * page is added this returns null, and the instanceof checks in the waits simply stay false
     * until the page arrives.
     */
    private static Fragment page(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fl_main);
    }

    /**
     * The start method only queues an intent on the application; the activity is then built from
     * that intent and driven through its lifecycle by setup(). The page it lands on follows the
     * seeded data: the date choice when no booking exists, the booking's detail once one does.
     */
    private HandoverAppointmentActivity openHandover() {
        HandoverAppointmentActivity.startHoaSelectionMultiDate(mApp);
        return Robolectric.buildActivity(HandoverAppointmentActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theHubShowsTheHandoverDatesAndTheFaq() {
        mTestApp.otherInfo(30, "<p>Bring your ID card.</p>");
        DefectActivity.startHoaFulHome(mApp);
        DefectActivity hub = Robolectric.buildActivity(DefectActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        // The hub's page is added asynchronously, so the test polls for it instead of checking
        // right after setup().
        waitUntil("the hub", () -> page(hub) instanceof HoaFulHomeFragment);

        hub.findViewById(R.id.Takeover_FAQ_hoa_ful_fragment_home).performClick();
        // The FAQ opens a separate HandoverAppointmentActivity rather than swapping the hub's
        // page, so the wait peeks, leaving the intent queued, until it names that class; only then
        // does the build below take it off the queue.
        waitUntil("the FAQ page", () -> {
            Intent next = shadowOf(hub).peekNextStartedActivity();
            return next != null && HandoverAppointmentActivity.class.getName().equals(next.getComponent().getClassName());
        });
        HandoverAppointmentActivity faq = Robolectric.buildActivity(HandoverAppointmentActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(page(faq) instanceof HoaTipFragment);
    }

    @Test
    public void booksAHandoverSlotWithTheOwnersDetails() {
        HandoverAppointmentActivity booking = openHandover();
        waitUntil("the choice of dates", () -> page(booking) instanceof HoaSelectionFragment);
        RecyclerView dates = booking.findViewById(R.id.date_rv_hoa_fragment_selection);
        // One date is expected because both seeded slots fall on mDay.
        waitUntil("the dates", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 1);
        // The adapter count can be right before layout has made the rows; the click needs the
        // row's view holder, so that is awaited separately, and the same two-step wait is used for
        // the slots.
        waitUntil("the date laid out", () -> dates.findViewHolderForAdapterPosition(0) != null);
        dates.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView slots = booking.findViewById(R.id.slot_rv_hoa_fragment_selection);
        waitUntil("the date's slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
        waitUntil("the slots laid out", () -> slots.findViewHolderForAdapterPosition(1) != null);
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        booking.findViewById(R.id.ReservationBtn_hoa_fragment_selection).performClick();
        waitUntil("the owner's form", () -> page(booking) instanceof HoaOwnerInformationFragment);
        // The form first fills itself from the owner's profile (GetCurrentUserInfo), then the owner types.
        waitUntil("the form filled from the profile", () -> "91234567".equals(((EditText) booking
                .findViewById(R.id.Tel_et_hoa_fragment_owner_information)).getText().toString()));

        ((RadioButton) booking.findViewById(R.id.MrRadioButton_hoa_fragment_owner_information)).setChecked(true);
        ((EditText) booking.findViewById(R.id.Owner_Name_et_hoa_fragment_owner_information)).setText("Chan Tai Man");
        ((EditText) booking.findViewById(R.id.Tel_et_hoa_fragment_owner_information)).setText("91234567");
        ((EditText) booking.findViewById(R.id.Email_et_hoa_fragment_owner_information)).setText("chan@example.org");
        ((EditText) booking.findViewById(R.id.VehicleRegNoEt_hoa_fragment_owner_information)).setText("AB1234");
        settle();
        booking.findViewById(R.id.hoa_owner_info_submit_btn).performClick();
        // The success dialog names the booked slot's period; no error toast comes.
        waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.message is the platform AlertDialog's message view, where the booked period
        // is expected to appear.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("14:00"));
        // A null latest toast text means no toast, error or otherwise, was shown during the test.
        assertNull(ShadowToast.getTextOfLatestToast());
        // setUp seeds only slots, so the first row of hoa_bookings is the booking this submit
        // made.
        JsonObject kept = mTestApp.backend.store().table("hoa_bookings").all().get(0);
        assertEquals("32", kept.get("HandoverHouseId").getAsString());
        assertEquals("Chan Tai Man", kept.get("NameOfOwner").getAsString());
    }

    @Test
    public void aBookedFlatShowsItsBookingWhichCanBeCancelled() {
        // The returned row carries the HandoverHouseRecordId used below to find the same booking
        // again; with this booking present, openHandover lands on the record detail instead of the
        // date choice.
        JsonObject kept = mTestApp.hoaBooking("31", mDay, 3);
        HandoverAppointmentActivity record = openHandover();
        waitUntil("the booking", () -> page(record) instanceof HoaRecordDetailFragment);
        waitUntil("its date", () -> ((TextView) record.findViewById(R.id.hoa_apply_succ_book_hoa_date_time_tv)).length() > 0);
        // The cancel button acts once the booking's settings (its cancel rule) have come.
        waitUntil("the cancel rule", () -> record.findViewById(R.id.hoa_apply_succ_cancel_btn).hasOnClickListeners());

        record.findViewById(R.id.hoa_apply_succ_cancel_btn).performClick();
        waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel is only seen in the store: the wait re-reads the row by its record id until
        // its Cancelled flag turns true.
        waitUntil("the booking cancelled", () -> mTestApp.backend.store().table("hoa_bookings")
                .first("HandoverHouseRecordId", kept.get("HandoverHouseRecordId").getAsString()).get("Cancelled").getAsBoolean());
    }

    /**
     * The booking's state page and its tips. Rating the handover is not reached from here in the
     * program as it stands: HoaResultRecordStatePresenter shows the rate button only for result
     * type 4, while its own mapping gives 2 when booked and 1 otherwise.
     */
    @Test
    public void theBookingsStateAndItsTips() {
        mTestApp.hoaBooking("31", mDay, 4);
        // The tip is written straight into the hoa_tips table so the tip page has a row to fetch
        // when GetHandoverHouseTips is asked.
        JsonObject tip = new JsonObject();
        tip.addProperty("Type", 1);
        tip.addProperty("Remark", "<p>Bring the sale agreement.</p>");
        mTestApp.backend.store().table("hoa_tips").insert(tip);

        HandoverAppointmentActivity.startHoaResultRecord(mApp, mApp);
        HandoverAppointmentActivity state = Robolectric.buildActivity(HandoverAppointmentActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        waitUntil("the booking's state", () -> page(state) instanceof HoaResultRecordFragment);
        // With this booking the status line reads the reservation-success text.
        assertEquals(state.getString(R.string.handover_Reservation_success),
                ((TextView) state.findViewById(R.id.State_tv_hoa_fragment_result_record)).getText().toString());

        state.findViewById(R.id.Handover_Docs_btn_hoa_include_btns).performClick();
        waitUntil("the tip page", () -> page(state) instanceof HoaTipFragment);
        assertTrue(mTestApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetHandoverHouseTips")));
        // Going back pops the tip page off the same activity; the wait allows for the state page
        // coming back only after queued work has run.
        state.onBackPressed();
        settle();
        waitUntil("back on the booking's state", () -> page(state) instanceof HoaResultRecordFragment);
    }

    @Test
    public void aMessageAboutTheBookingTipsThatTheFlatIsBooked() {
        mTestApp.hoaBooking("31", mDay, 4);
        HandoverAppointmentActivity.startHoaResultRecord(mApp, mApp);
        HandoverAppointmentActivity state = Robolectric.buildActivity(HandoverAppointmentActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // Opening the state page with this booking brings up the tip dialog by itself, without any
        // click.
        waitUntil("the booking's tip", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hoa_dialog_tip);
        assertEquals(state.getString(R.string.handover_You_have_successfully_handover_appointment), tip.getText().toString());
    }

    /**
     * A booked flat that has not rated its handover gets the rating form, and its rating is sent.
     * The page is opened through its Builder, as the state page's rate button does (that button
     * is not shown, see above).
     */
    @Test
    public void aBookedFlatNotYetRatedCanRateItsHandover() {
        JsonObject kept = mTestApp.hoaBooking("31", mDay, 3);
        HandoverAppointmentActivity.startHoaResultRecord(mApp, mApp);
        HandoverAppointmentActivity state = Robolectric.buildActivity(HandoverAppointmentActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        waitUntil("the booking's state", () -> page(state) instanceof HoaResultRecordFragment);
        // The Builder adds the rating page to the state activity itself, so page(state) can switch
        // to it.
        new HoaEvaluationFragment.Builder(state).display();
        waitUntil("the rating page", () -> page(state) instanceof HoaEvaluationFragment);

        // Child 1 of the animator is the rating form the test then fills in.
        assertEquals(1, ((ViewAnimator) state.findViewById(R.id.ViewAnimator_hoa_fragment_evaluation)).getDisplayedChild());
        ((EditText) state.findViewById(R.id.ScoreDetails_et_hoa_fragment_evaluation)).setText("Smooth handover");
        View submit = state.findViewById(R.id.submit_hoa_title_bar);
        assertTrue(submit.isShown() && submit.isEnabled());
        // The count taken before submitting is the baseline the final wait compares with, so only
        // a call made after the submit can end it.
        long userAsked = userInfoCalls();
        submit.performClick();
        // Rows are read back by HandoverHouseRecordId; the wait ends once ScoreDetails has been
        // written into the row.
        waitUntil("the rating kept", () -> mTestApp.backend.store().table("hoa_bookings")
                .first("HandoverHouseRecordId", kept.get("HandoverHouseRecordId").getAsString()).has("ScoreDetails"));
        assertEquals("Smooth handover", mTestApp.backend.store().table("hoa_bookings")
                .first("HandoverHouseRecordId", kept.get("HandoverHouseRecordId").getAsString()).get("ScoreDetails").getAsString());
        // the page closes once the answer is read, after asking the user again
        waitUntil("the rating page closed", () -> state.isFinishing() && userInfoCalls() > userAsked);
        settle();
    }

    /**
     * Counts the backend's recorded GetCurrentUserInfo calls; compared before and after the submit
     * to see the user asked again.
     */
    private long userInfoCalls() {
        return mTestApp.backend.calls().stream().filter(c -> c.method().equals("GetCurrentUserInfo")).count();
    }
}
