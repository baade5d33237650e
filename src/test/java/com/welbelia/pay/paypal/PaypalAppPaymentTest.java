/*
 * Runs a PaypalAppPayment from the application context and checks how it is reported to a
 * RecordingPayCallBack. startPayment follows the chain of started components: startPay starts
 * PaypalAppActivity, which starts PayPalService and asks PaymentActivity for a result. The tests
 * answer that request with receiveResult and wait for the callback. PaypalDataManager's cache
 * holds the order while PayPal is open, and it is empty once the payment is over.
 */
package com.welbelia.pay.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PayPalServiceAnswers;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.welbelia.pay.RecordingPayCallBack;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.pay.paypal.model.PaypalDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PaypalAppPaymentTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * 25.5 has one decimal place, so the test can show the amount sent to PayPal as 25.50.
     */
    private static PayOrderBean order() {
        return new PayOrderBean("Clubhouse booking", "A12", PayOrderBean.ORDERTYPE_MRB,
                new BigDecimal("25.5"), "Tennis court 7pm", new ArrayList<>());
    }

    /** Starts the payment and returns the PayPal page with the payment screen it asked for. */
    private ShadowActivity.IntentForResult startPayment(RecordingPayCallBack callBack, PaypalAppActivity[] page) {
        // The payment is started on the application context, not on an activity, so the started
        // intent is read from the application's shadow.
        new PaypalAppPayment(mApp, order(), Locale.ENGLISH, false, false, callBack, "client-id").startPay();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(PaypalAppActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the recorded intent. Its setup is what starts PayPalService and
        // the PaymentActivity request checked next.
        page[0] = Robolectric.buildActivity(PaypalAppActivity.class, started).setup().get();
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(PayPalService.class.getName(), service.getComponent().getClassName());
        // This request is the one the tests answer later; its intent also carries the payment that
        // was sent.
        ShadowActivity.IntentForResult payScreen = shadowOf(page[0]).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payScreen.intent.getComponent().getClassName());
        return payScreen;
    }

    /** Job: PayPal answers "not paid" (the user left the PayPal screen): the order is reported unpaid. */
    @Test
    public void unpaidPaymentIsReportedAsFailure() {
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        // A one-element array lets startPayment hand back the page as well as the request.
        PaypalAppActivity[] page = new PaypalAppActivity[1];
        ShadowActivity.IntentForResult payScreen = startPayment(callBack, page);

        // RESULT_CANCELED with no data is what PayPal returns when the user leaves; it maps to
        // FAILCODE_USER_CANCELED.
        shadowOf(page[0]).receiveResult(payScreen.intent, Activity.RESULT_CANCELED, null);

        assertTrue(page[0].isFinishing());
        waitForCallBack(callBack);
        assertEquals(PaypalAppPayment.FAILCODE_USER_CANCELED, callBack.code);
        assertNull(callBack.paidOrder);
        // The cached order is cleared once the payment ends.
        assertNull(PaypalDataManager.getCache());
    }

    /** The payment sent to PayPal carries the order, and a confirmation marks the order paid. */
    @Test
    public void confirmedPaymentIsReportedPaid() {
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        PaypalAppActivity[] page = new PaypalAppActivity[1];
        ShadowActivity.IntentForResult payScreen = startPayment(callBack, page);

        PayPalPayment payment = payScreen.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertNotNull(payment);
        // The currency is HKD even though the payment was started with Locale.ENGLISH, and the
        // amount carries two decimals.
        assertEquals("HKD", payment.toJSONObject().optString("currency_code"));
        assertEquals("25.50", payment.toJSONObject().optString("amount"));
        assertEquals("Clubhouse booking", payment.toJSONObject().optString("short_description"));

        // PayPalServiceAnswers.paid builds a confirmation for this exact payment with the payment
        // id PAY-1.
        Intent data = new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION,
                PayPalServiceAnswers.paid(payment, "PAY-1"));
        // The cached order is read before the result is delivered, because the cache is emptied
        // once the payment ends.
        PayOrderBean paidOrder = (PayOrderBean) PaypalDataManager.getCache().getPayOrder();
        shadowOf(page[0]).receiveResult(payScreen.intent, Activity.RESULT_OK, data);

        waitForCallBack(callBack);
        assertSame(paidOrder, callBack.paidOrder);
        assertEquals("SUCC_CODE_NORMAL", callBack.code);
        assertEquals("PaypalAppPayment", callBack.paymentType);
        // A confirmed payment writes a remark onto the order it reports.
        assertNotNull(paidOrder.getPaymentRemark());
    }

    /** An invalid payment or configuration is reported with PayPal's message. */
    @Test
    public void invalidPaymentIsReportedAsFailure() {
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        PaypalAppActivity[] page = new PaypalAppActivity[1];
        ShadowActivity.IntentForResult payScreen = startPayment(callBack, page);

        // RESULT_EXTRAS_INVALID maps to FAILCODE_INVALID_PAYMENT.
        shadowOf(page[0]).receiveResult(payScreen.intent, PaymentActivity.RESULT_EXTRAS_INVALID, null);

        waitForCallBack(callBack);
        assertEquals(PaypalAppPayment.FAILCODE_INVALID_PAYMENT, callBack.code);
    }

    /** The result is delivered one second after the PayPal page closes. */
    private static void waitForCallBack(RecordingPayCallBack callBack) {
        // Polls every 20 ms for at most 5 seconds, idling the main looper each round so posted
        // work can run, and stops at the first call.
        long end = System.currentTimeMillis() + 5000;
        while (callBack.calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, callBack.calls);
    }
}
