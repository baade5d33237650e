/*
 * Walks a paid registration from the activity's detail to the payment result under Robolectric.
 * chooseTicketsAndFillTheForm passes the detail, disclaimer, tickets and attendee form and returns
 * the fee confirmation screen; each test then submits the order, builds the payment activity from
 * the intent the fee screen started, and hands it a PayPal answer through payOnPayPal. Activities
 * started for a result are only recorded, so every next screen is built from its recorded intent
 * and its result is delivered back by hand, with payOnPayPal's meanwhile step the one point where
 * a test can change the stored order before that result arrives.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import static com.welbelia.fun.l_register_activity.NaTestApp.currentPage;
import static com.welbelia.fun.l_register_activity.NaTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.l_register_activity.NaTestApp;
import com.welbelia.fun.l_register_activity.PayModel.view.base.NaLibPaymentActivity;
import com.welbelia.fun.l_register_activity.PayModel.view.page.NaLibPaypalWebActivity;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Confirm the fee, submit a paid registration and pay it (NaApplyFeeConfirmFragment,
 * NaLibPaymentActivity; SubmitEasyActivity, PayPalURL, paidResult). The payment stand-in answers
 * unpaid unless the test's own call pays the order.
 */
@RunWith(RobolectricTestRunner.class)
public class NaActivityPaymentTest {

    private NaTestApp mApp;

    @Before
    public void setUp() throws Exception {
        // A new harness per test; the tests expect its orders table to start empty, since they
        // wait for exactly one row after submitting.
        mApp = NaTestApp.start();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Lays the list out at a fixed 1080 by 4000 pixels so the requested row has a bound view
     * holder; a row not laid out gives null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * From the activity's detail: the disclaimer accepted, two adult tickets and the attendee's name,
     * as the pages take them; the fee confirmation screen that opens.
     */
    private NaActivity chooseTicketsAndFillTheForm() {
        NaActivity lDetail = mApp.openDetail(NaTestApp.PAID_ACTIVITY);
        TextView lTitle = lDetail.findViewById(R.id.na_activity_detail_title_tv);
        // Any title text means the details have loaded, and only then is register pressed.
        waitUntil("the activity", () -> lTitle.getText().length() > 0);
        lDetail.findViewById(R.id.na_activity_detail_register_btn).performClick();
        NaTestApp.idle();
        NaActivity lDisclaimer = mApp.next(lDetail);
        ((android.widget.CheckBox) lDisclaimer.findViewById(R.id.cb_na_fragment_disclaimer)).setChecked(true);
        lDisclaimer.findViewById(R.id.confirmBtn_na_fragment_disclaimer).performClick();
        NaTestApp.idle();

        // The disclaimer starts the ticket activity, which lists two ticket types once loaded.
        NaActivity lHost = mApp.next(lDisclaimer);
        RecyclerView lTickets = lHost.findViewById(R.id.list_rv_na_activity_ticket_list);
        waitUntil("the tickets", () -> lTickets.getAdapter() != null && lTickets.getAdapter().getItemCount() == 2);
        // One tap on increase, then next; the order submitted later stores BuyNum 2 for $240.00.
        lHost.findViewById(R.id.na_activity_ticket_list_increase_btn).performClick();
        lHost.findViewById(R.id.na_activity_ticket_list_next_btn).performClick();
        NaTestApp.idle();
        RecyclerView lQuestions = lHost.findViewById(R.id.list_rv_na_activity_register_user_info_list);
        // The attendee form opens within the same activity as the ticket list and asks one
        // question.
        waitUntil("the form", () -> lQuestions != null && lQuestions.getAdapter() != null && lQuestions.getAdapter().getItemCount() == 1);
        ((EditText) row(lQuestions, 0).itemView.findViewById(R.id.na_activity_register_user_info_list_item_content_et)).setText("Chan Tai Man");
        // The answer is typed into the single question's field before next, which then starts the
        // fee confirmation activity.
        lHost.findViewById(R.id.na_activity_register_user_info_list_next_btn).performClick();
        NaTestApp.idle();
        NaActivity lFee = mApp.next(lHost);
        assertTrue(currentPage(lFee) instanceof NaApplyFeeConfirmFragment);
        return lFee;
    }

    /** The PayPal page comes back, as its web page ends: paid on PayPal's side. */
    private static void payOnPayPal(NaLibPaymentActivity payment) {
        // Nothing is done between opening the PayPal page and its result, so the stored order
        // stays unpaid.
        payOnPayPal(payment, null);
    }

    /** The same, with what the gateway does meanwhile. */
    private static void payOnPayPal(NaLibPaymentActivity payment, Runnable meanwhile) {
        // Tapping the PayPal row starts NaLibPaypalWebActivity for a result, with a checkout URL
        // that names the order number.
        payment.findViewById(R.id.paypalLl_na_lib_fragment_payment).performClick();
        ShadowActivity lShadow = shadowOf(payment);
        waitUntil("the PayPal page", () -> lShadow.peekNextStartedActivityForResult() != null);
        Intent lPayPal = lShadow.getNextStartedActivityForResult().intent;
        assertEquals(NaLibPaypalWebActivity.class.getName(), lPayPal.getComponent().getClassName());
        assertTrue(lPayPal.getStringExtra(NaLibPaypalWebActivity.EXTRA_paypalUrl).contains("/paypal/checkout?orderNo="));
        // meanwhile runs before the result is delivered, so any change it makes to the stored
        // order is already there when the payment screen acts on the result.
        if (meanwhile != null) {
            meanwhile.run();
        }
        // Delivers PayPal's answer as if its web page ended: the recorded intent's request,
        // RESULT_CODE_paypal_result, and isPaymentSucc set to true.
        lShadow.receiveResult(lPayPal, NaLibPaypalWebActivity.RESULT_CODE_paypal_result,
                new Intent().putExtra(NaLibPaypalWebActivity.EXTRA_isPaymentSucc, true));
    }

    @Test
    public void confirmsTheFeeSubmitsAndPays() {
        NaActivity lFee = chooseTicketsAndFillTheForm();
        // $240.00 is the total for the two tickets chosen in the helper.
        assertEquals("$240.00", ((TextView) lFee.findViewById(R.id.na_apply_fee_confirm_total_fee_tv)).getText().toString());
        assertEquals("Please pay within 15 minutes.", ((TextView) lFee.findViewById(R.id.na_apply_fee_confirm_tip_text_tv)).getText().toString());
        lFee.findViewById(R.id.na_apply_fee_confirm_pay_btn).performClick();
        // Pay submits the registration, and the store gets its first and only order row, waiting
        // for payment with two tickets.
        waitUntil("the order", () -> mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).size() == 1);
        JsonObject lOrder = mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).get(0);
        assertEquals(ActivityRegisterMethods.STATUS_WAITING_PAY, lOrder.get("OrdersStatus").getAsInt());
        assertEquals("2", lOrder.get("BuyNum").getAsString());

        // the payment screen of the order
        ShadowActivity lFeeShadow = shadowOf(lFee);
        // Once the order is stored, the fee screen starts the payment activity for a result, built
        // just below from that intent.
        waitUntil("the payment screen", () -> lFeeShadow.peekNextStartedActivityForResult() != null);
        Intent lPaymentIntent = lFeeShadow.getNextStartedActivityForResult().intent;
        NaLibPaymentActivity lPayment = Robolectric.buildActivity(NaLibPaymentActivity.class, lPaymentIntent).setup().get();
        NaTestApp.idle();
        assertEquals("$240.00", ((TextView) lPayment.findViewById(R.id.countTv_na_lib_fragment_payment)).getText().toString());
        assertEquals("Adultx2", ((TextView) lPayment.findViewById(R.id.typeTv_na_lib_fragment_payment)).getText().toString());
        // The countdown shows for a newly created, unpaid order.
        assertEquals(View.VISIBLE, lPayment.findViewById(R.id.countDown_timeLy_na_lib_fragment_payment).getVisibility());

        // PayPal says paid, the backend does not know of it yet: the payment is being confirmed
        payOnPayPal(lPayment);
        // The screen still finishes with RESULT_OK, but with the pending message, because PayPal's
        // success alone does not make the stored order paid.
        waitUntil("the answer", lPayment::isFinishing);
        assertEquals("The payment is being confirmed. Please check your registration later.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(lPayment).getResultCode());
    }

    @Test
    public void aPaymentTheBackendConfirmsIsReportedPaid() {
        NaActivity lFee = chooseTicketsAndFillTheForm();
        lFee.findViewById(R.id.na_apply_fee_confirm_pay_btn).performClick();
        waitUntil("the order", () -> mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).size() == 1);
        ShadowActivity lFeeShadow = shadowOf(lFee);
        waitUntil("the payment screen", () -> lFeeShadow.peekNextStartedActivityForResult() != null);
        NaLibPaymentActivity lPayment = Robolectric.buildActivity(NaLibPaymentActivity.class,
                lFeeShadow.getNextStartedActivityForResult().intent).setup().get();
        NaTestApp.idle();

        // the test's own call: the gateway pays the order while its PayPal page is open
        String lOrderNo = mApp.rows(ActivityRegisterMethods.TABLE_ORDERS).get(0).get("OrderNo").getAsString();
        // markPaid marks the stored order with this OrderNo as paid through PayPal before the
        // result comes back, so the payment screen finds it paid and reports success.
        payOnPayPal(lPayment, () -> ActivityRegisterMethods.markPaid(mApp.backend.store(), lOrderNo, "PayPal"));
        waitUntil("the answer", lPayment::isFinishing);
        assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givingUpThePaymentAsksFirst() {
        NaActivity lFee = chooseTicketsAndFillTheForm();
        lFee.findViewById(R.id.na_apply_fee_confirm_pay_btn).performClick();
        ShadowActivity lFeeShadow = shadowOf(lFee);
        waitUntil("the payment screen", () -> lFeeShadow.peekNextStartedActivityForResult() != null);
        NaLibPaymentActivity lPayment = Robolectric.buildActivity(NaLibPaymentActivity.class,
                lFeeShadow.getNextStartedActivityForResult().intent).setup().get();
        NaTestApp.idle();
        // Back on the payment screen asks before leaving, and the activity keeps running until the
        // dialog's positive button is pressed.
        lPayment.onBackPressed();
        NaTestApp.idle();
        android.support.v7.app.AlertDialog lDialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Give up paying?", ((TextView) lDialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!lPayment.isFinishing());
        // Confirming the dialog gives up the payment and finishes the payment screen.
        lDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        NaTestApp.idle();
        assertTrue(lPayment.isFinishing());
    }
}
