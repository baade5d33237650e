/*
 * Drives the activity registration pages end to end under Robolectric, with NaTestApp starting the
 * backend and the app before each test and stopping them after. Each test opens an activity's
 * detail page through register, taps its register button and takes the NaActivity started next,
 * then works the page that NaTestApp.currentPage reports: the disclaimer and ticket list for a
 * paid activity, or the attendee form for a free one. Results are checked in the views, in
 * NaDataManager's shared registration cache, in the latest toast, and in the backend tables read
 * through mApp.rows and the store. Every tap is followed by NaTestApp.idle or waitUntil, so the
 * main looper delivers the app's answers before anything is asserted.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import static com.welbelia.fun.l_register_activity.NaTestApp.currentPage;
import static com.welbelia.fun.l_register_activity.NaTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.l_register_activity.NaTestApp;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/**
 * Accept the disclaimer, pick the ticket type and quantity (NaDisclaimerFragment,
 * NaActivityTicketListFragment; GetTicketList).
 * Fill the attendee form, save the answers and register for a free activity
 * (NaActivityRegisterUserInfoFragment; GetTemplateProperty, SubmitEasyActivity, SavePropertyContent).
 */
@RunWith(RobolectricTestRunner.class)
public class NaActivityRegisterTest {

    /**
     * Created again in setUp for every test and stopped in tearDown; the tests seed and read the
     * backend through its backend field and rows.
     */
    private NaTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = NaTestApp.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, a failing one included, because JUnit always calls @After
        // methods.
        mApp.stop();
    }

    /**
     * Measures and lays the list out at 1080 by 4000 pixels so the RecyclerView binds its rows;
     * without this layout pass, findViewHolderForAdapterPosition finds no holder and returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The buttons take one tap a second. */
    private static void pauseForTheButton() {
        try {
            // Sleeps the real thread a little over that one second; an interruption fails the test
            // instead of being swallowed.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The detail page's "register" opens the next page with the activity. */
    private NaActivity register(long activityId) {
        // Opens the detail page first; register depends on the detail data being there before the
        // button is tapped.
        NaActivity lHost = mApp.openDetail(activityId);
        Button lRegister = lHost.findViewById(R.id.na_activity_detail_register_btn);
        TextView lTitle = lHost.findViewById(R.id.na_activity_detail_title_tv);
        // The title only gets text once the activity's details have arrived, so the tap below is
        // made on a loaded page.
        waitUntil("the activity", () -> lTitle.getText().length() > 0);
        lRegister.performClick();
        NaTestApp.idle();
        // mApp.next gives the NaActivity that lHost started; each caller then checks which
        // fragment it shows.
        return mApp.next(lHost);
    }

    @Test
    public void acceptsTheDisclaimerAndPicksTicketsOfAPaidActivity() {
        // For the paid activity, registration starts at the disclaimer page.
        NaActivity lDisclaimerHost = register(NaTestApp.PAID_ACTIVITY);
        assertTrue(currentPage(lDisclaimerHost) instanceof NaDisclaimerFragment);
        Button lConfirm = lDisclaimerHost.findViewById(R.id.confirmBtn_na_fragment_disclaimer);
        // Confirm stays disabled until the checkbox is ticked, and ticking it enables the button
        // at once, before any idle.
        assertFalse(lConfirm.isEnabled());
        ((CheckBox) lDisclaimerHost.findViewById(R.id.cb_na_fragment_disclaimer)).setChecked(true);
        assertTrue(lConfirm.isEnabled());
        lConfirm.performClick();
        NaTestApp.idle();
        NaActivity lTicketHost = mApp.next(lDisclaimerHost);
        assertTrue(currentPage(lTicketHost) instanceof NaActivityTicketListFragment);
        RecyclerView lTickets = lTicketHost.findViewById(R.id.list_rv_na_activity_ticket_list);
        // Waits until both tickets of the paid activity are in the list's adapter.
        waitUntil("the tickets", () -> lTickets.getAdapter() != null && lTickets.getAdapter().getItemCount() == 2);
        // Row 1 is the second ticket, which carries the visible sold-out tag.
        View lChild = row(lTickets, 1).itemView;
        assertEquals(View.VISIBLE, lChild.findViewById(R.id.SaleOutTagView_na_activity_ticket_list_item).getVisibility());

        // the first ticket comes chosen, one of it; the sold-out one cannot be chosen
        assertEquals("1", ((TextView) lTicketHost.findViewById(R.id.na_activity_ticket_list_cnt_tv)).getText().toString());
        // Tapping the sold-out row does not change the choice: the cached SubmitPropertyContentArg
        // still holds TICKET_ADULT.
        lChild.performClick();
        NaTestApp.idle();
        assertEquals(NaTestApp.TICKET_ADULT, NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg().getTicketId());
        // Raising the quantity from 1 to 2 updates both the count text and the cached argument.
        lTicketHost.findViewById(R.id.na_activity_ticket_list_increase_btn).performClick();
        NaTestApp.idle();
        assertEquals("2", ((TextView) lTicketHost.findViewById(R.id.na_activity_ticket_list_cnt_tv)).getText().toString());
        NaServerInterface.SubmitPropertyContentArg lArg = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg();
        assertEquals(NaTestApp.TICKET_ADULT, lArg.getTicketId());
        // compareTo is used because BigDecimal.equals also compares scale; a total of 240.00 for
        // two of the chosen ticket means 120.00 each.
        assertEquals(0, new BigDecimal("240.00").compareTo(lArg.getToTalPayment()));

        // next: the attendee form of the registration
        Button lNext = lTicketHost.findViewById(R.id.na_activity_ticket_list_next_btn);
        // With a ticket chosen, Next is enabled, and tapping it swaps the fragment inside the same
        // host instead of starting a new page.
        assertTrue(lNext.isEnabled());
        lNext.performClick();
        NaTestApp.idle();
        assertTrue(currentPage(lTicketHost) instanceof NaActivityRegisterUserInfoFragment);
    }

    @Test
    public void fillsTheFormAndRegistersForAFreeActivity() {
        // answers this user saved earlier prefill the form
        JsonObject lSaved = new JsonObject();
        lSaved.addProperty("UserId", NaTestApp.USER_ID);
        lSaved.addProperty("TemplatePropertyId", String.valueOf(NaTestApp.PROPERTY_NAME));
        lSaved.addProperty("Content", "Chan Tai Man");
        // The saved name answer for USER_ID is stored before the page opens, so the form's load
        // finds it.
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_SAVED_ANSWERS).insert(lSaved);

        NaActivity lHost = register(NaTestApp.FREE_ACTIVITY);
        assertTrue(currentPage(lHost) instanceof NaActivityRegisterUserInfoFragment);
        RecyclerView lQuestions = lHost.findViewById(R.id.list_rv_na_activity_register_user_info_list);
        // the number of attendees, then the activity's two questions
        waitUntil("the form", () -> lQuestions.getAdapter() != null && lQuestions.getAdapter().getItemCount() == 3);
        // Row 0 is the attendee count and rows 1 and 2 are the two questions; every row uses the
        // same EditText id, so each row's own view is searched.
        EditText lNum = row(lQuestions, 0).itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et);
        EditText lName = row(lQuestions, 1).itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et);
        EditText lPhone = row(lQuestions, 2).itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et);
        // The name question is prefilled from the saved answer.
        assertEquals("Chan Tai Man", lName.getText().toString());

        // a required answer missing: nothing is sent
        lNum.setText("2");
        // The phone question is still empty, so the tap is refused in the app: a toast appears and
        // no order row is written.
        Button lSubmit = lHost.findViewById(R.id.na_activity_register_user_info_list_next_btn);
        lSubmit.performClick();
        NaTestApp.idle();
        assertEquals("Please fill in all required information.", ShadowToast.getTextOfLatestToast());
        assertTrue(mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).isEmpty());

        // Before the second tap, the pause lets the debounced button accept clicks again; without
        // it the tap would be ignored.
        lPhone.setText("91234567");
        pauseForTheButton();
        lSubmit.performClick();
        // The registration completes asynchronously, so the test waits for the order row in the
        // backend.
        waitUntil("the registration", () -> mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).size() == 1);
        // back to the app's home, and the registrations open
        assertEquals(NaActivityOrderMultiListFragment.PAGE_TAG, NaTestApp.pageOf(mApp.nextIntent(lHost)));
        // The form page finishes after it starts the home page, and that intent opens
        // NaActivityOrderMultiListFragment.
        assertTrue(lHost.isFinishing());
        JsonObject lOrder = mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).get(0);
        // BuyNum comes through as the string typed in the count field, and the order carries one
        // answer for each of the two questions.
        assertEquals(ActivityRegisterMethods.STATUS_SUCC, lOrder.get("OrdersStatus").getAsInt());
        assertEquals("2", lOrder.get("BuyNum").getAsString());
        assertEquals(2, lOrder.getAsJsonArray("Answers").size());

        // the answers are kept for the next registration
        waitUntil("the saved answers", () -> mApp.rows(ActivityRegisterMethods.TABLE_SAVED_ANSWERS).size() == 2);
        List<JsonObject> lAnswers = mApp.backend.store().table(ActivityRegisterMethods.TABLE_SAVED_ANSWERS)
                .where("TemplatePropertyId", String.valueOf(NaTestApp.PROPERTY_PHONE));
        assertEquals("91234567", lAnswers.get(0).get("Content").getAsString());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAttendeesThanPlacesLeftAreRefused() {
        JsonObject lSmall = new JsonObject();
        lSmall.addProperty("Capacity", 1);
        // Sets Capacity to 1 on the activities row whose EasyActivityId is "1", before the page
        // loads it.
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_ACTIVITIES).update("EasyActivityId", "1", lSmall);
        NaActivity lHost = register(NaTestApp.FREE_ACTIVITY);
        RecyclerView lQuestions = lHost.findViewById(R.id.list_rv_na_activity_register_user_info_list);
        waitUntil("the form", () -> lQuestions.getAdapter() != null && lQuestions.getAdapter().getItemCount() == 3);
        ((EditText) row(lQuestions, 0).itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et)).setText("3");
        // Asking for 3 places when only 1 is left is refused before anything is sent: the toast
        // names the one place left and no order is written.
        lHost.findViewById(R.id.na_activity_register_user_info_list_next_btn).performClick();
        NaTestApp.idle();
        assertEquals("Only 1 place(s) left.", ShadowToast.getTextOfLatestToast());
        assertTrue(mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).isEmpty());
    }
}
