/*
 * Opens AlipayGlobalWebActivity from an order page through its ABuilder, then acts as Alipay by
 * handing URLs to the page's WebViewClient, and checks what reaches a RecordingPayCallBack. open
 * runs the builder, takes the intent it started, and builds the real activity from that intent, so
 * every test gets a live page whose WebView has already loaded the signed payment URL. The tests
 * cover the signed request, a finished trade, other statuses, leaving with back, and the time-out
 * dialog. That dialog appears when the create time is more than 15 minutes before the server time.
 */
package com.welbelia.pay.alipay.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbelia.pay.R;
import com.welbelia.pay.RecordingPayCallBack;
import com.welbelia.pay.bean.AliGlobalPayOrder;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlipayGlobalWebActivityTest {
    /**
     * This return address is expected back as return_url. Only URLs that start with it are read as
     * payment results; another URL carrying the same query is ignored.
     */
    private static final String RETURN_URL = "http://www.baidu.com/";
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Returns fixed values. remark and transactionId are its only state, and the payment may write
     * them.
     */
    static class Order implements AliGlobalPayOrder {
        String remark;
        String transactionId;

        @Override public String getOrderId() { return "7"; }
        /**
         * The name contains a percent sign, and the first test expects the subject sent as "Gym
         * pass 100", so that character is dropped on the way.
         */
        @Override public String getOrderName8LanguageMode(Locale languageMode) { return "Gym pass 100%"; }
        @Override public String getOrderDescription() { return "One month"; }
        /**
         * Scale 2, so total_fee is expected to read 12.50 unchanged.
         */
        @Override public BigDecimal getTotalPrice() { return new BigDecimal("12.50"); }
        @Override public ArrayList<? extends OrderItem> getOrderItemList() { return new ArrayList<>(); }
        @Override public String getOrderNo() { return "N20240501"; }
        @Override public String getTransactionId() { return transactionId; }
        @Override public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
        @Override public String getPaymentRemark() { return remark; }
        @Override public void setPaymentRemark(String paymentRemark) { remark = paymentRemark; }
        @Override public String getAliPayPartnerId() { return "2088000000000001"; }
        @Override public String getAliPayKey() { return "secretkey"; }
        @Override public String getNotifyUrl() { return "http://notify.example/alipay"; }
    }

    /** The order page that starts the payment. */
    private AlipayGlobalWebActivity open(Order order, RecordingPayCallBack callBack, DateTime created, DateTime serverTime) {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        // Create time and server time travel as DateTime.toString strings. The gap between them
        // decides whether the countdown runs or times out at once.
        new AlipayGlobalWebActivity.ABuilder(orderPage, order, Locale.ENGLISH, created.toString(), serverTime.toString())
                .setCallBack(callBack)
                .disPlayActivity();
        // disPlayActivity only asks the order page to start the activity. Robolectric records the
        // intent, and the test replays it to build the page.
        Intent started = shadowOf(orderPage).getNextStartedActivity();
        return Robolectric.buildActivity(AlipayGlobalWebActivity.class, started).setup().get();
    }

    private static WebView webView(AlipayGlobalWebActivity page) {
        return page.findViewById(R.id.game_wv_hunter_game);
    }

    /**
     * Calls shouldOverrideUrlLoading directly, the way the WebView would when Alipay redirects to
     * the return address with the result in the query.
     */
    private static void alipayReturns(AlipayGlobalWebActivity page, String query) {
        WebView webView = webView(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, RETURN_URL + "?" + query);
    }

    /** Job: the order opens Alipay's signed payment page; Alipay's return with TRADE_FINISHED pays it. */
    @Test
    public void finishedTradePaysTheOrder() {
        Order order = new Order();
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        DateTime now = DateTime.now();
        AlipayGlobalWebActivity page = open(order, callBack, now.minusMinutes(1), now);

        Uri payUrl = Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals("mapi.alipay.com", payUrl.getHost());
        assertEquals("N20240501", payUrl.getQueryParameter("out_trade_no"));
        assertEquals("12.50", payUrl.getQueryParameter("total_fee"));
        assertEquals("Gym pass 100", payUrl.getQueryParameter("subject"));
        assertEquals(RETURN_URL, payUrl.getQueryParameter("return_url"));
        assertEquals("http://notify.example/alipay", payUrl.getQueryParameter("notify_url"));
        // Collects every query parameter so the signature can be checked over the same set the
        // page sent.
        Map<String, String> params = new HashMap<>();
        for (String name : payUrl.getQueryParameterNames()) {
            params.put(name, payUrl.getQueryParameter(name));
        }
        assertEquals("MD5", params.get("sign_type"));
        // The string is rebuilt with AlipayCore from the filtered parameters and checked with MD5
        // against the order's key, so a changed or missing parameter fails the check.
        assertTrue(MD5.verify(AlipayCore.createLinkString(AlipayCore.paraFilter(params)),
                params.get("sign"), "secretkey", "utf-8"));

        alipayReturns(page, "trade_status=TRADE_FINISHED&out_trade_no=N20240501");

        assertSame(order, callBack.paidOrder);
        assertEquals(AlipayGlobalWebPayment.SUCC_CODE_NORMAL, callBack.code);
        // The page closes itself once it has reported the result.
        assertTrue(page.isFinishing());
        // a second return cannot pay twice
        alipayReturns(page, "trade_status=TRADE_FINISHED");
        // The second return still reaches the client, but the count stays at 1, so the first
        // report is the only one.
        assertEquals(1, callBack.calls);
    }

    /** Any other trade status, or leaving with back, reports the order unpaid. */
    @Test
    public void otherStatusOrBackIsUnpaid() {
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        DateTime now = DateTime.now();
        AlipayGlobalWebActivity page = open(new Order(), callBack, now.minusMinutes(1), now);
        // WAIT_BUYER_PAY is not TRADE_FINISHED, so it is reported as a failure with
        // FAIL_CODE_FROM_ALIPAY.
        alipayReturns(page, "trade_status=WAIT_BUYER_PAY");
        assertNull(callBack.paidOrder);
        assertEquals(AlipayGlobalWebPayment.FAIL_CODE_FROM_ALIPAY, callBack.code);

        RecordingPayCallBack backCallBack = new RecordingPayCallBack();
        AlipayGlobalWebActivity second = open(new Order(), backCallBack, now.minusMinutes(1), now);
        // pages other than the return address are not payment results
        WebView webView = webView(second);
        // The host is Alipay's own, not the return address, so trade_status is not read even
        // though it says TRADE_FINISHED.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://mapi.alipay.com/next?trade_status=TRADE_FINISHED");
        assertEquals(0, backCallBack.calls);
        // Back ends the payment as FAIL_CODE_USER_CANCELED.
        second.onBackPressed();
        assertEquals(AlipayGlobalWebPayment.FAIL_CODE_USER_CANCELED, backCallBack.code);
    }

    /** An order older than 15 minutes shows the time-out dialog, whose button reports it unpaid. */
    @Test
    public void orderPastTheTimeLimitTimesOut() {
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        DateTime now = DateTime.now();
        // Made 16 minutes before the server time, one minute past the 15-minute limit.
        AlipayGlobalWebActivity page = open(new Order(), callBack, now.minusMinutes(16), now);
        // Idling lets the posted countdown work run, and that work shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so its button is the only way out, and that button
        // always reports the order.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.i_know_tv_payment_dialog_pay_time_out).performClick();
        assertEquals(AlipayGlobalWebPayment.FAIL_CODE_out_time, callBack.code);
        assertTrue(page.isFinishing());
    }
}
