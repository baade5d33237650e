/*
 * Robolectric tests that book a follow-up appointment for malfunction form 77 through FuaActivity,
 * show its booked tip and rate it. setUp stores one slot a week ahead with three places and one
 * form of the test user in status 2. storeBookedAppointment adds a booking as though one had been
 * made earlier. Each test starts FuaActivity through a static start method and builds it from the
 * recorded intent. It then polls with waitUntil until the fragment in container_fl_main is the
 * expected page, because pages swap as the backend answers. Results are checked in the backend
 * store's foa_bookings table and its list of recorded calls.
 */
package com.welbelia.fun.hoaful;

import static com.welbelia.fun.weather.MiscTestApp.settle;
import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.fun.hoaful.followUpList.followUpAppointment.FuaActivity;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaEvaluationFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaOwnerInformationFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaRecordDetailFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaSelectionFragment;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Booking a follow-up repair appointment for a defect form (the app page
 * /wheelockFollowUpList/MalfunctionBook: FuaActivity.startFoaSelection; GetMalfunctionBookSetting,
 * GetMalfunctionBookDateList, GetMalfunctionBookList, SubmitMalfunctionBook), after which the
 * form's appointment shows the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUpAppointmentJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private HoaFulTestApp mTestApp;
    /**
     * ISO date seven days from now. The slot and the stored booking add fixed times of day to it,
     * so the slot is always in the future.
     */
    private final String mDay = LocalDate.now().plusDays(7).toString();

    @Before
    public void setUp() throws Exception {
        mTestApp = HoaFulTestApp.start(mApp, true);
        JsonObject slot = new JsonObject();
        slot.addProperty("MalfunctionBookDateId", "61");
        slot.addProperty("BookDate", mDay + "T00:00:00");
        slot.addProperty("StartTime", mDay + "T09:00:00");
        slot.addProperty("EndTime", mDay + "T12:00:00");
        slot.addProperty("LimitQuantity", 3);
        mTestApp.backend.store().table("foa_slots").insert(slot);
        JsonObject form = new JsonObject();
        form.addProperty("MalfunctionId", "77");
        form.addProperty("UserId", HoaFulTestApp.USER_ID);
        form.addProperty("Status", 2);
        mTestApp.backend.store().table("ful_forms").insert(form);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * The page now in the main container; it is null before the first fragment is added, so
     * instanceof checks stay false until then.
     */
    private static Fragment page(FuaActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fl_main);
    }

    @Test
    public void booksTheFormsFollowUpAppointment() {
        FuaActivity.startFoaSelection(mApp, "77");
        FuaActivity booking = Robolectric.buildActivity(FuaActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        waitUntil("the choice of dates", () -> page(booking) instanceof FoaSelectionFragment);
        RecyclerView dates = booking.findViewById(R.id.date_rv_fua_fragment_selection);
        waitUntil("the dates", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 1);
        // A holder exists only after a layout pass, so the click waits for it.
        waitUntil("the date laid out", () -> dates.findViewHolderForAdapterPosition(0) != null);
        dates.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView slots = booking.findViewById(R.id.slot_rv_fua_fragment_selection);
        waitUntil("the slot", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 1);
        waitUntil("the slot laid out", () -> slots.findViewHolderForAdapterPosition(0) != null);
        slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Reserving after choosing a date and a slot leads to the owner information form.
        booking.findViewById(R.id.ReservationBtn_fua_fragment_selection).performClick();
        waitUntil("the contact form", () -> page(booking) instanceof FoaOwnerInformationFragment);

        ((EditText) booking.findViewById(R.id.Owner_Name_et_fua_fragment_owner_information)).setText("Chan Tai Man");
        ((EditText) booking.findViewById(R.id.Tel_et_fua_fragment_owner_information)).setText("91234567");
        ((EditText) booking.findViewById(R.id.Email_et_fua_fragment_owner_information)).setText("chan@example.org");
        // Lets pending main-thread work run after the fields are filled and before the submit
        // click.
        settle();
        booking.findViewById(R.id.fua_owner_info_submit_btn).performClick();
        // Waits until the first booking row holds a slot id, then checks that it is slot 61, the
        // only one offered.
        waitUntil("the appointment kept", () -> mTestApp.backend.store().table("foa_bookings").all().get(0).has("MalfunctionBookDateId"));
        assertEquals("61", mTestApp.backend.store().table("foa_bookings").all().get(0).get("MalfunctionBookDateId").getAsString());

        // Starting selection again for the same form now shows the record detail, because a
        // booking exists.
        FuaActivity.startFoaSelection(mApp, "77");
        FuaActivity record = Robolectric.buildActivity(FuaActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        waitUntil("the booked appointment", () -> page(record) instanceof FoaRecordDetailFragment);
        assertTrue(mTestApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetMalfunctionBookSetting")));
    }

    @Test
    public void aMessageAboutTheAppointmentTipsThatItIsBooked() {
        // The booking must be stored before the result record page opens, since the page reads it
        // on load.
        storeBookedAppointment();
        FuaActivity.startFoaResultRecord(mApp, "77");
        FuaActivity state = Robolectric.buildActivity(FuaActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        // The tip appears in an AlertDialog; its text view is read from that dialog, not from the
        // activity.
        waitUntil("the appointment's tip", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hoa_dialog_tip);
        assertEquals(state.getString(R.string.handover_You_have_successfully_handover_appointment), tip.getText().toString());
    }

    /**
     * A booked appointment that has not been rated gets the rating form, and its rating is sent.
     * The page is opened through its Builder, as the state page's rate button does (that button
     * shows only for result type 4, while FoaResultRecordStatePresenter gives 2 when booked).
     */
    @Test
    public void aBookedAppointmentNotYetRatedCanBeRated() {
        // insert returns the stored row, which now carries a MalfunctionBookId that the built
        // object did not set.
        String id = storeBookedAppointment().get("MalfunctionBookId").getAsString();
        FuaActivity.startFoaResultRecord(mApp, "77");
        FuaActivity state = Robolectric.buildActivity(FuaActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        waitUntil("the appointment's state", () -> page(state) instanceof FoaResultRecordFragment);
        new FoaEvaluationFragment.Builder(state).display();
        waitUntil("the rating page", () -> page(state) instanceof FoaEvaluationFragment);

        // Child 1 of the animator is the rating form for a booking not yet rated.
        assertEquals(1, ((ViewAnimator) state.findViewById(R.id.ViewAnimator_fua_fragment_evaluation)).getDisplayedChild());
        ((EditText) state.findViewById(R.id.ScoreDetails_et_fua_fragment_evaluation)).setText("Well repaired");
        View submit = state.findViewById(R.id.submit_fua_title_bar);
        assertTrue(submit.isShown() && submit.isEnabled());
        // Counts user-info requests before the submit so that the later wait can detect a new one.
        long userAsked = userInfoCalls();
        submit.performClick();
        // The rating is stored on the booking found by its id.
        waitUntil("the rating kept", () -> mTestApp.backend.store().table("foa_bookings").first("MalfunctionBookId", id).has("ScoreDetails"));
        assertEquals("Well repaired", mTestApp.backend.store().table("foa_bookings").first("MalfunctionBookId", id).get("ScoreDetails").getAsString());
        // the page closes once the answer is read, after asking the user again
        waitUntil("the rating page closed", () -> state.isFinishing() && userInfoCalls() > userAsked);
        // Drains the remaining work before tearDown stops the app.
        settle();
    }

    /** Keeps a booked appointment of malfunction 77 in the stand-in, as a booking made earlier. */
    private JsonObject storeBookedAppointment() {
        JsonObject booked = new JsonObject();
        booked.addProperty("MalfunctionId", "77");
        booked.addProperty("UserId", HoaFulTestApp.USER_ID);
        booked.addProperty("MalfunctionBookDateId", "61");
        booked.addProperty("BookDate", mDay + "T00:00:00");
        booked.addProperty("StartTime", mDay + "T09:00:00");
        booked.addProperty("EndTime", mDay + "T12:00:00");
        // Status 3 and not cancelled is the booked state these tests depend on.
        booked.addProperty("Status", 3);
        booked.addProperty("Cancelled", false);
        return mTestApp.backend.store().table("foa_bookings").insert(booked, "MalfunctionBookId");
    }

    /**
     * Counts the GetCurrentUserInfo calls recorded so far.
     */
    private long userInfoCalls() {
        return mTestApp.backend.calls().stream().filter(c -> c.method().equals("GetCurrentUserInfo")).count();
    }
}
