/*
 * Exercises the user's registrations under Robolectric: setUp stores two orders in the backend's
 * orders table, the helpers open the list and the newer order's detail, and each test checks what
 * the list, the detail, the cancel dialog, the payment hand-off or the attendee page show. Tests
 * that change an order edit its stored row before any screen opens, so the screens load the
 * changed row. Every load is asynchronous, so checks on loaded views come after a waitUntil, and
 * navigation is followed by NaTestApp.idle before mApp.next fetches the started activity.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import static com.welbelia.fun.l_register_activity.NaTestApp.currentPage;
import static com.welbelia.fun.l_register_activity.NaTestApp.title;
import static com.welbelia.fun.l_register_activity.NaTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.l_register_activity.NaTestApp;
import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentActivity;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * My registrations; a registration's detail, paying an unpaid one, cancelling one
 * (NaActivityOrderMultiListFragment, NaActivityOrderDetailFragment; GetOrdersList,
 * GetOrdersDetails, OrdersStatusChange).
 * The attendee information submitted with a registration
 * (NaActivityRegisterUserInfoShowFragment; GetTemplateProperty with the order).
 */
@RunWith(RobolectricTestRunner.class)
public class NaActivityOrderTest {

    private NaTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = NaTestApp.start();
        // Base time for CreateTime with milliseconds cleared; order 1 is 30 minutes old and order
        // 2 only 5, which makes order 2 row 0 of the list and keeps it inside its payment time,
        // while aTimedOutPaymentCannotBePaidOrCancelled moves it to 20 minutes to fall outside.
        DateTime lNow = DateTime.now().withMillisOfSecond(0);
        // what the backend keeps of two registrations of this user: a free one, then a paid one
        // waiting for payment
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_ORDERS).insert(order(1, NaTestApp.FREE_ACTIVITY, "Harbour Walk", "",
                "0", ActivityRegisterMethods.STATUS_SUCC, false, lNow.minusMinutes(30)));
        // Order 2 needs payment (paid is true) and waits for it with 240.00 due, while order 1
        // above is free, already registered and due 0.
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_ORDERS).insert(order(2, NaTestApp.PAID_ACTIVITY, "Cooking Class", "Adult",
                "240.00", ActivityRegisterMethods.STATUS_WAITING_PAY, true, lNow.minusMinutes(5)));
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Builds one stored order row for NaTestApp.USER_ID with the field names the order screens
     * read; start and end times are ten days ahead, the end three hours after the start.
     */
    private static JsonObject order(long id, long activityId, String name, String ticket, String amount, int status, boolean paid, DateTime created) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("OrdersId", id);
        lRow.addProperty("OrdersType", ActivityRegisterMethods.TYPE_EASY_ACTIVITY);
        lRow.addProperty("UserId", NaTestApp.USER_ID);
        // OrderNo is EA0000 followed by the id, for example EA00002 for order 2.
        lRow.addProperty("OrderNo", "EA0000" + id);
        lRow.addProperty("EasyActivityId", activityId);
        lRow.addProperty("EasyActivityName", name);
        lRow.addProperty("ImageUrl", "");
        lRow.addProperty("TicketName", ticket);
        // BuyNum is the string 2, two tickets; the detail renders it as the x 2 in $240.00 (Adult)
        // x 2.
        lRow.addProperty("BuyNum", "2");
        // Parsing the amount makes ActualPayment and OnlinePayment JSON numbers rather than
        // strings: 240.00 for order 2, 0 for order 1.
        lRow.add("ActualPayment", com.google.gson.JsonParser.parseString(amount));
        lRow.add("OnlinePayment", com.google.gson.JsonParser.parseString(amount));
        // IsNeedpayment follows paid while IsPayment stays false for both, so order 2 is a payable
        // order not yet paid.
        lRow.addProperty("IsNeedpayment", paid);
        lRow.addProperty("IsPayment", false);
        lRow.addProperty("OrdersStatus", status);
        // Times are written as year-month-day, T, hour:minute:second, in local time with no zone
        // or milliseconds.
        lRow.addProperty("CreateTime", created.toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("StartTime", DateTime.now().plusDays(10).toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("EndTime", DateTime.now().plusDays(10).plusHours(3).toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("Addr", "Clubhouse Hall");
        lRow.addProperty("Lat", "22.28552");
        lRow.addProperty("Lng", "114.15769");
        lRow.addProperty("Content", "<p>" + name + "</p>");
        // With 2 here the cancel button shows for order 2;
        // anUnpaidRegistrationThatCanNoLongerBeCancelledCanStillBePaid sets 0 to hide it.
        lRow.addProperty("DaysBeforeCancel", 2);
        lRow.addProperty("TicketNoList", "");
        JsonArray lAnswers = new JsonArray();
        JsonObject lAnswer = new JsonObject();
        // The one answer's property depends on paid: PROPERTY_MEAL for the paid order,
        // PROPERTY_NAME for the free one.
        lAnswer.addProperty("TemplatePropertyId", paid ? NaTestApp.PROPERTY_MEAL : NaTestApp.PROPERTY_NAME);
        lAnswer.addProperty("Content", "Chan Tai Man");
        lAnswers.add(lAnswer);
        lRow.add("Answers", lAnswers);
        return lRow;
    }

    /**
     * Returns the view holder at position after laying the list out at a fixed 1080 by 4000
     * pixels, because holders exist only for rows that have been laid out; a row outside that
     * layout gives null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the text of the view with that id under parent; a missing view gives a
     * NullPointerException and a view that is not a TextView a ClassCastException, so either fails
     * the test at once.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The registrations, from the news screen's title-bar button, loaded. */
    private NaActivity openList(RecyclerView[] orders) {
        NaActivity lList = mApp.openOrders();
        RecyclerView lOrders = lList.findViewById(R.id.list_rv_sample_fragment_list);
        // Exactly two rows, the two orders setUp inserted, so nothing else is listed for this
        // user.
        waitUntil("the registrations", () -> lOrders.getAdapter() != null && lOrders.getAdapter().getItemCount() == 2);
        // The list goes back through the one-element array because the method already returns the
        // hosting activity.
        orders[0] = lOrders;
        return lList;
    }

    /** The newest registration (order 2) tapped in the list: its detail screen. */
    private NaActivity openDetail() {
        RecyclerView[] lOrders = new RecyclerView[1];
        NaActivity lList = openList(lOrders);
        // Row 0 is order 2, the newer of the two.
        row(lOrders[0], 0).itemView.performClick();
        // idle lets the click's activity start go through before showDetail looks for the new
        // activity.
        NaTestApp.idle();
        return showDetail(lList);
    }

    private NaActivity showDetail(NaActivity list) {
        // next gives the activity that list started; the title wait confirms it shows order 2
        // before callers check anything else.
        NaActivity lHost = mApp.next(list);
        waitUntil("the order", () -> "Cooking Class".equals(text(lHost.getWindow().getDecorView(), R.id.na_activity_order_detail_title_tv)));
        return lHost;
    }

    @Test
    public void listsMyRegistrationsAndCancelsAnUnpaidOne() {
        RecyclerView[] lOrderList = new RecyclerView[1];
        NaActivity lList = openList(lOrderList);
        RecyclerView lOrders = lOrderList[0];
        // Row 0 is order 2, waiting for payment; row 1 is order 1, already registered.
        View lNewest = row(lOrders, 0).itemView;
        assertEquals("Cooking Class", text(lNewest, R.id.na_activity_order_list_item_title_tv));
        assertEquals("Waiting for payment", text(lNewest, R.id.na_activity_order_list_item_activity_status_tv));
        assertEquals("Registered", text(row(lOrders, 1).itemView, R.id.na_activity_order_list_item_activity_status_tv));
        lNewest.performClick();
        NaTestApp.idle();
        // the tapped registration's detail (order 2) opens
        NaActivity lDetail = showDetail(lList);
        assertTrue(currentPage(lDetail) instanceof NaActivityOrderDetailFragment);
        assertEquals("Waiting for payment", text(lDetail.getWindow().getDecorView(), R.id.na_activity_order_detail_activity_status_tv));
        // Built from order 2's ActualPayment 240.00, TicketName Adult and BuyNum 2.
        assertEquals("$240.00 (Adult) x 2", text(lDetail.getWindow().getDecorView(), R.id.na_activity_order_detail_price_tv));
        assertEquals(View.VISIBLE, lDetail.findViewById(R.id.na_activity_order_detail_pay_btn).getVisibility());
        // The payment countdown shows because order 2, five minutes old, is still within its
        // payment time.
        assertEquals(View.VISIBLE, lDetail.findViewById(R.id.countDown_timeLy_ma_fragment_payment).getVisibility());
        View lCancel = lDetail.findViewById(R.id.na_activity_order_detail_cancel_btn);
        assertEquals(View.VISIBLE, lCancel.getVisibility());

        // Cancelling asks first; idle lets the dialog appear before it is fetched as the latest
        // one.
        lCancel.performClick();
        NaTestApp.idle();
        AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming makes the detail finish with RESULT_OK and turns order 2's stored status to
        // STATUS_USER_CANCEL, both checked below.
        lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the cancel", lDetail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lDetail).getResultCode());
        assertEquals(ActivityRegisterMethods.STATUS_USER_CANCEL,
                mApp.backend.store().table(ActivityRegisterMethods.TABLE_ORDERS).first("OrdersId", "2").get("OrdersStatus").getAsInt());
    }

    @Test
    public void paysAnUnpaidRegistrationFromItsDetail() {
        NaActivity lDetail = openDetail();
        // Paying starts the payment activity for a result; Robolectric records the intent but does
        // not run it, so the test builds the activity from that intent.
        lDetail.findViewById(R.id.na_activity_order_detail_pay_btn).performClick();
        waitUntil("the payment screen", () -> shadowOf(lDetail).peekNextStartedActivityForResult() != null);
        Intent lPaymentIntent = shadowOf(lDetail).getNextStartedActivityForResult().intent;
        NaLibPaymentActivity lPayment = Robolectric.buildActivity(NaLibPaymentActivity.class, lPaymentIntent).setup().get();
        NaTestApp.idle();
        // The payment screen shows the total and the ticket as TicketName, x and BuyNum with no
        // spaces.
        assertEquals("$240.00", text(lPayment.getWindow().getDecorView(), R.id.countTv_na_lib_fragment_payment));
        assertEquals("Adultx2", text(lPayment.getWindow().getDecorView(), R.id.typeTv_na_lib_fragment_payment));
    }

    @Test
    public void anUnpaidRegistrationThatCanNoLongerBeCancelledCanStillBePaid() {
        JsonObject lNoCancel = new JsonObject();
        lNoCancel.addProperty("DaysBeforeCancel", 0);
        // With DaysBeforeCancel at 0, order 2 can no longer be cancelled; the row is changed
        // before openDetail so the detail loads it.
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_ORDERS).update("OrdersId", "2", lNoCancel);
        NaActivity lDetail = openDetail();
        assertEquals(View.GONE, lDetail.findViewById(R.id.na_activity_order_detail_cancel_btn).getVisibility());
        // Only cancelling goes away: the countdown and a visible, enabled pay button remain, and a
        // tap on pay still starts the payment screen.
        assertEquals(View.VISIBLE, lDetail.findViewById(R.id.countDown_timeLy_ma_fragment_payment).getVisibility());
        View lPay = lDetail.findViewById(R.id.na_activity_order_detail_pay_btn);
        assertEquals(View.VISIBLE, lPay.getVisibility());
        assertTrue(lPay.isEnabled());
        lPay.performClick();
        waitUntil("the payment screen", () -> shadowOf(lDetail).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void aTimedOutPaymentCannotBePaidOrCancelled() {
        JsonObject lOld = new JsonObject();
        // Moves order 2's creation 20 minutes back, past the payment time the 5-minute-old order
        // is still within, so the detail must show the time-out status and neither button.
        lOld.addProperty("CreateTime", DateTime.now().minusMinutes(20).toString("yyyy-MM-dd'T'HH:mm:ss"));
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_ORDERS).update("OrdersId", "2", lOld);
        NaActivity lDetail = openDetail();
        assertEquals("Cancelled (payment time out)", text(lDetail.getWindow().getDecorView(), R.id.na_activity_order_detail_activity_status_tv));
        assertEquals(View.GONE, lDetail.findViewById(R.id.na_activity_order_detail_pay_btn).getVisibility());
        assertEquals(View.GONE, lDetail.findViewById(R.id.na_activity_order_detail_cancel_btn).getVisibility());
    }

    @Test
    public void showsTheAttendeeInformationOfARegistration() {
        NaActivity lDetail = openDetail();
        // Tapping the attendee section starts a further activity, which must host
        // NaActivityRegisterUserInfoShowFragment.
        lDetail.findViewById(R.id.na_activity_order_detail_user_info_list_ly).performClick();
        NaTestApp.idle();
        NaActivity lShow = mApp.next(lDetail);
        assertTrue(currentPage(lShow) instanceof NaActivityRegisterUserInfoShowFragment);
        RecyclerView lAnswers = lShow.findViewById(R.id.list_rv_na_activity_register_user_info_list_show);
        // One row, matching the single answer stored with the order.
        waitUntil("the answers", () -> lAnswers.getAdapter() != null && lAnswers.getAdapter().getItemCount() == 1);
        View lRow = row(lAnswers, 0).itemView;
        assertEquals("Name", text(lRow, R.id.na_activity_register_user_info_list_item_show_title_tv));
        assertEquals("Chan Tai Man", text(lRow, R.id.na_activity_register_user_info_list_item_show_content_tv));
        // The newest call is the one that fetched the answers, and it names order 2, the order
        // that was tapped.
        JsonObject lCall = mApp.backend.calls().get(mApp.backend.calls().size() - 1).json("JsonData");
        assertEquals("2", lCall.get("OrdersId").getAsString());
        // Only checks that the screen's title is set, not its text.
        assertTrue(title(lShow).length() > 0);
    }
}
