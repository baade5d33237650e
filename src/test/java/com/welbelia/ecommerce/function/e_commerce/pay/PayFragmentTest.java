/*
 * Pays one seeded trade, GO1 with one order of 45, through Pay.pay and checks the result in the
 * backend tables. The methods covered are balance, cash on delivery, Alipay's web page in the
 * global shop, the Alipay app, and PayPal. openPayPage starts the page with a listener that
 * records success or failure in mOutcome. Each test picks a way, confirms, answers whatever screen
 * or dialog follows, and then polls the order's status (1 to 3), the trade's PayWay and, for
 * PayPal, PaypalTrackId. When a PayPal payment cannot reach the server, PayFailDataManager keeps
 * it, and opening the order centre later sends it first.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalServiceAnswers;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.pay.alipay.global.AlipayGlobalWebActivity;
import com.welbelia.pay.bean.OrderItemBean;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.pay.paypal.pay_fail.model.PayFailDataManager;

import org.apache.commons.codec.digest.DigestUtils;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

import standin.alipay.AlipayAppPayService;

/**
 * An order placed a minute ago paid from the payment page, with the balance (after
 * the pay password), cash on delivery, Alipay (its web pay page, or the Alipay app) or PayPal (its
 * payment screen, then the payment reported with PayPalFinishRC); the stand-in keeps the trade paid
 * and the orders to ship. Payment services answer "not paid" unless the test pays.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {

    private EcTestApp mApp;
    private ECommerceActivity mPayPage;
    /**
     * Index 0 is set by paySuccListener and index 1 by payFailListener. JUnit creates a new test
     * instance for every test, so both start false.
     */
    private final boolean[] mOutcome = new boolean[2];

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        seed();
        // The Alipay app service is driven through static methods, so it is reset before every
        // test.
        AlipayAppPayService.reset();
    }

    /** The shop, the user with a balance, and the trade she placed a minute ago, still unpaid. */
    private void seed() {
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.logIn("101", "alice");
        JsonObject wallet = new JsonObject();
        wallet.addProperty("UserId", "101");
        wallet.addProperty("Balance", 100);
        // The wallet holds the MD5 hex of 123456, the password the balance test enters; 000000
        // does not match it.
        wallet.addProperty("PayPwdHash", DigestUtils.md5Hex("123456"));
        mApp.table(EcommerceMethods.TABLE_BALANCES).insert(wallet);

        JsonObject trade = new JsonObject();
        trade.addProperty("TradingNumCode", "GO1");
        trade.addProperty("UserId", "101");
        // ActualPayment 45 here matches the 45.00 total that openPayPage puts in the pay order.
        trade.addProperty("ActualPayment", 45);
        trade.addProperty("TradeStatus", 1);
        mApp.table(EcommerceOrderMethods.TABLE_TRADES).insert(trade);
        JsonObject order = new JsonObject();
        order.addProperty("OrdersId", 1);
        order.addProperty("TradingNumCode", "GO1");
        order.addProperty("UserId", "101");
        order.addProperty("ShopId", 1);
        order.addProperty("IsSelf", false);
        // CanCOD is set true for the cash on delivery test.
        order.addProperty("CanCOD", true);
        order.addProperty("ActualPayment", 45);
        order.addProperty("OrdersStatus", 1);
        order.add("Products", new JsonArray());
        mApp.table(EcommerceOrderMethods.TABLE_ORDERS).insert(order);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** The payment page as the order confirmation opens it (Pay.pay), in the mainland shop. */
    private void openPayPage() throws Exception {
        openPayPage(false);
    }

    /** The payment page as the order confirmation opens it (Pay.pay); global: the Hong Kong shop. */
    private void openPayPage(boolean global) throws Exception {
        ArrayList<OrderItemBean> items = new ArrayList<>();
        // One item at 45.00 with quantity 1, so the item list adds up to the order total.
        items.add(new OrderItemBean("Go", new BigDecimal("45.00"), 1));
        PayOrderBean payOrder = new PayOrderBean("Go", "GO1", PayOrderBean.ORDERTYPE_E_COMMERCE, new BigDecimal("45.00"), "Go", items);
        PayListener listener = new PayListener() {
            @Override
            public void paySuccListener() {
                mOutcome[0] = true;
            }

            @Override
            public void payFailListener() {
                mOutcome[1] = true;
            }
        };
        // The order time is one minute in the past; the balance test expects the countdown to be
        // visible for it.
        Pay.pay(mApp.app, ECommerce.getInstance().getPersonalCenterModule().getUser(), payOrder, listener, true, true, 0,
                new DateTime().minusMinutes(1).toString(), global, true, "OrderConfirm");
        // The payment page is the activity Pay.pay started from the app's host page.
        mPayPage = mApp.startedActivity(mApp.hostPage(), ECommerceActivity.class);
    }

    private String text(int id) {
        return ((TextView) mPayPage.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the dialog's view tree for its first EditText, so no layout id is
     * needed. Returns null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asserts that the latest dialog is showing, types the password, presses the positive button,
     * and idles the main looper so the click's handling runs before the caller's next step.
     */
    private static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        editText(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject order() {
        return mApp.table(EcommerceOrderMethods.TABLE_ORDERS).first("OrdersId", "1");
    }

    @Test
    public void theBalancePaysTheOrderAfterThePayPassword() throws Exception {
        openPayPage();
        assertEquals("GO1", text(R.id.pay_order_no_tv));
        waitUntil("the balance", () -> text(R.id.pay_balance_tv).contains("100"));
        assertEquals(View.VISIBLE, mPayPage.findViewById(R.id.pay_count_down_tv).getVisibility());

        mPayPage.findViewById(R.id.pay_way_balance_rb).performClick();
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
        // Idling lets the page show its first dialog before enterPassword looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // enterPassword runs twice, and each call asserts a showing dialog, so the flow must
        // present a dialog at both points.
        enterPassword("123456");
        enterPassword("123456");

        // Status goes from 1 to 3, the balance from 100 to 100 - 45 = 55, and the trade status
        // from 1 to 2.
        waitUntil("the paid order", () -> order().get("OrdersStatus").getAsInt() == 3);
        waitUntil("the listener told", () -> mOutcome[0]);
        assertEquals(55.0, mApp.table(EcommerceMethods.TABLE_BALANCES).first("UserId", "101").get("Balance").getAsDouble(), 0.001);
        assertEquals(2, mApp.table(EcommerceOrderMethods.TABLE_TRADES).first("TradingNumCode", "GO1").get("TradeStatus").getAsInt());
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaid() throws Exception {
        openPayPage();
        waitUntil("the balance", () -> text(R.id.pay_balance_tv).contains("100"));
        mPayPage.findViewById(R.id.pay_way_balance_rb).performClick();
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same two dialogs are answered with a password that does not match the stored hash.
        enterPassword("000000");
        enterPassword("000000");
        EcTestApp.settle();
        // The order stays at status 1, the balance stays at 100, and the success listener is never
        // called.
        assertEquals(1, order().get("OrdersStatus").getAsInt());
        assertEquals(100.0, mApp.table(EcommerceMethods.TABLE_BALANCES).first("UserId", "101").get("Balance").getAsDouble(), 0.001);
        assertTrue(!mOutcome[0]);
    }

    @Test
    public void cashOnDeliverySendsTheOrderToBeShippedUnpaid() throws Exception {
        openPayPage();
        mPayPage.findViewById(R.id.pay_way_cod_rb).performClick();
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
        // Cash on delivery also moves the order to status 3, but with PayWay 4 and the balance
        // left at 100.
        waitUntil("the order to ship", () -> order().get("OrdersStatus").getAsInt() == 3);
        assertEquals(4, order().get("PayWay").getAsInt());
        waitUntil("the listener told", () -> mOutcome[0]);
        assertEquals(100.0, mApp.table(EcommerceMethods.TABLE_BALANCES).first("UserId", "101").get("Balance").getAsDouble(), 0.001);
    }

    private JsonObject trade() {
        return mApp.table(EcommerceOrderMethods.TABLE_TRADES).first("TradingNumCode", "GO1");
    }

    private void payWith(int wayId) {
        mPayPage.findViewById(wayId).performClick();
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
    }

    /** Alipay's pay page goes back to the page's return address with the trade's state. */
    private static void alipayReturns(AlipayGlobalWebActivity page, String query) {
        // The web view carries the id game_wv_hunter_game on the Alipay page.
        WebView webView = (WebView) page.findViewById(R.id.game_wv_hunter_game);
        // Calling the web view client directly stands for the pay page navigating to the return
        // address with the trade's state in the query.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.baidu.com/?" + query);
    }

    @Test
    public void alipaysPayPageInTheHongKongShopPaysTheOrder() throws Exception {
        openPayPage(true);
        // In the global shop the balance option is hidden.
        assertEquals(View.GONE, mPayPage.findViewById(R.id.pay_way_balance_rb).getVisibility());
        payWith(R.id.pay_way_alipay_rb);

        AlipayGlobalWebActivity alipay = mApp.startedActivity(mPayPage, AlipayGlobalWebActivity.class);
        // The loaded pay address must carry the trade number GO1 and the total formatted with two
        // decimals, 45.00.
        Uri payUrl = Uri.parse(shadowOf((WebView) alipay.findViewById(R.id.game_wv_hunter_game)).getLastLoadedUrl());
        assertEquals("GO1", payUrl.getQueryParameter("out_trade_no"));
        assertEquals("45.00", payUrl.getQueryParameter("total_fee"));
        EcTestApp.settle();
        // Loading the pay page alone does not change the order; it stays at status 1.
        assertEquals(1, order().get("OrdersStatus").getAsInt());

        // TRADE_FINISHED for GO1 is what moves the order to status 3 with PayWay 3 and finishes
        // the payment page.
        alipayReturns(alipay, "trade_status=TRADE_FINISHED&out_trade_no=GO1");
        waitUntil("the paid order", () -> order().get("OrdersStatus").getAsInt() == 3);
        assertEquals(3, trade().get("PayWay").getAsInt());
        waitUntil("the listener told", () -> mOutcome[0]);
        assertTrue(mPayPage.isFinishing());
    }

    @Test
    public void theAlipayAppLeavesTheOrderUnpaidUntilItIsPaid() throws Exception {
        openPayPage(false);
        payWith(R.id.pay_way_alipay_rb);
        // With no answer queued, the first attempt is answered as not paid, so the failure
        // listener fires. The order string sent to the app contains out_trade_no="GO1".
        waitUntil("the listener told it is unpaid", () -> mOutcome[1]);
        assertEquals(1, AlipayAppPayService.getReceivedOrders().size());
        assertTrue(AlipayAppPayService.getReceivedOrders().get(0).contains("out_trade_no=\"GO1\""));
        assertEquals(1, order().get("OrdersStatus").getAsInt());
        // The page stays open after the unpaid answer, so the user can confirm again.
        assertFalse(mPayPage.isFinishing());

        // A paid answer is queued before the second confirm, which then moves the order to status
        // 3 with PayWay 3.
        AlipayAppPayService.answerNextPayment(AlipayAppPayService.STATUS_PAID, "paid");
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
        waitUntil("the paid order", () -> order().get("OrdersStatus").getAsInt() == 3);
        assertEquals(3, trade().get("PayWay").getAsInt());
        waitUntil("the listener told", () -> mOutcome[0]);
    }

    @Test
    public void noSecondPaymentStartsWhileOneIsUnderWay() throws Exception {
        // Marking the trade as Paying makes the page show ec_pay_is_paying and start no payment.
        mApp.set(EcommerceOrderMethods.TABLE_TRADES, "TradingNumCode", "GO1", "Paying", true);
        openPayPage(false);
        payWith(R.id.pay_way_alipay_rb);
        waitUntil("the notice", () -> mApp.app.getString(R.string.ec_pay_is_paying).equals(ShadowToast.getTextOfLatestToast()));
        EcTestApp.settle();
        // No order reaches the Alipay app, and neither listener flag is set.
        assertTrue(AlipayAppPayService.getReceivedOrders().isEmpty());
        assertFalse(mOutcome[0] || mOutcome[1]);
    }

    /** PayPal's payment screen as the page opened it, once the server said no payment is under way. */
    private ShadowActivity.IntentForResult paypalScreen() {
        ECommerce.getConfiguration().setPayPalClientId("shop-client-id");
        payWith(R.id.pay_way_paypal_rb);
        ShadowActivity.IntentForResult[] screen = new ShadowActivity.IntentForResult[1];
        waitUntil("PayPal's payment screen", () -> {
            for (ShadowActivity.IntentForResult started = shadowOf(mPayPage).getNextStartedActivityForResult(); started != null;
                 started = shadowOf(mPayPage).getNextStartedActivityForResult()) {
                if (PaymentActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                    screen[0] = started;
                }
            }
            return screen[0] != null;
        });
        return screen[0];
    }

    /**
     * Reads the payment the page put on PayPal's intent, checks its amount is 45.00, and wraps a
     * paid confirmation for paymentId as PayPal's result data.
     */
    private static Intent paidAtPaypal(ShadowActivity.IntentForResult screen, String paymentId) {
        PayPalPayment payment = screen.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("45.00", payment.toJSONObject().optString("amount"));
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, PayPalServiceAnswers.paid(payment, paymentId));
    }

    @Test
    public void aPaypalPaymentIsReportedAndPaysTheOrder() throws Exception {
        openPayPage(true);
        ShadowActivity.IntentForResult screen = paypalScreen();
        // RESULT_OK with payment PAY-7 must move the order to status 3 and store PayWay 7 and the
        // track id on the trade.
        shadowOf(mPayPage).receiveResult(screen.intent, Activity.RESULT_OK, paidAtPaypal(screen, "PAY-7"));

        waitUntil("the paid order", () -> order().get("OrdersStatus").getAsInt() == 3);
        assertEquals(7, trade().get("PayWay").getAsInt());
        assertEquals("PAY-7", trade().get("PaypalTrackId").getAsString());
        waitUntil("the listener told", () -> mOutcome[0]);
        // Nothing is left pending in PayFailDataManager once the server has heard of the payment.
        assertTrue(PayFailDataManager.isAllOrderIdUploadSucc(mApp.app));
    }

    @Test
    public void aPaypalPaymentLeftUnpaidIsNotReported() throws Exception {
        openPayPage(true);
        ShadowActivity.IntentForResult screen = paypalScreen();
        // A cancelled PayPal screen returns no data. The order stays unpaid, no track id is stored
        // and nothing is kept for a later report.
        shadowOf(mPayPage).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);

        waitUntil("the listener told it is unpaid", () -> mOutcome[1]);
        EcTestApp.settle();
        assertEquals(1, order().get("OrdersStatus").getAsInt());
        assertFalse(trade().has("PaypalTrackId"));
        assertTrue(PayFailDataManager.isAllOrderIdUploadSucc(mApp.app));
    }

    @Test
    public void aPaypalPaymentTheServerDidNotHearOfIsReportedFromTheOrderCentre() throws Exception {
        openPayPage(true);
        ShadowActivity.IntentForResult screen = paypalScreen();
        // the server is out of reach when PayPal hands the payment back
        mApp.backend.stop();
        // With the backend stopped, the page still tells the listener the payment succeeded, and
        // it keeps the payment in PayFailDataManager to report later.
        shadowOf(mPayPage).receiveResult(screen.intent, Activity.RESULT_OK, paidAtPaypal(screen, "PAY-8"));
        waitUntil("the listener told", () -> mOutcome[0]);
        waitUntil("the report kept", () -> !PayFailDataManager.isAllOrderIdUploadSucc(mApp.app));

        // the server is back, the order unpaid there; the order centre reports the payment first
        mApp.stop();
        mApp = EcTestApp.start();
        seed();
        Activity host = mApp.hostPage();
        // Opening the order centre is what sends the kept report. The order then reaches status 3
        // with PayWay 7 and PAY-8.
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_CENTER_LIST_PATH + "?actionSource=SidePull"));
        mApp.startedActivity(host, ECommerceActivity.class);
        waitUntil("the paid order", () -> order().get("OrdersStatus").getAsInt() == 3);
        assertEquals(7, trade().get("PayWay").getAsInt());
        assertEquals("PAY-8", trade().get("PaypalTrackId").getAsString());
        // Once the report is sent, PayFailDataManager has nothing pending.
        waitUntil("the report sent", () -> PayFailDataManager.isAllOrderIdUploadSucc(mApp.app));
    }

    /** Two PayPal payments the server did not hear of: the order centre reports both, then shows its tabs. */
    @Test
    public void twoUnreportedPaypalPaymentsAreBothReportedFromTheOrderCentre() throws Exception {
        // A second unpaid trade, GO2 for 30, so that two different reports can be kept.
        JsonObject trade = new JsonObject();
        trade.addProperty("TradingNumCode", "GO2");
        trade.addProperty("UserId", "101");
        trade.addProperty("ActualPayment", 30);
        trade.addProperty("TradeStatus", 1);
        mApp.table(EcommerceOrderMethods.TABLE_TRADES).insert(trade);
        // as the payment page keeps them when PayPal hands a payment back and the server is out of reach
        PayFailDataManager.addOrder(mApp.app, paidAtPaypal("GO1", "45.00", "PAY-1"));
        PayFailDataManager.addOrder(mApp.app, paidAtPaypal("GO2", "30.00", "PAY-2"));

        Activity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_CENTER_LIST_PATH + "?actionSource=SidePull"));
        ECommerceActivity center = mApp.startedActivity(host, ECommerceActivity.class);
        // The order centre sends both reports; afterwards each trade carries its own track id.
        waitUntil("both reports sent", () -> PayFailDataManager.isAllOrderIdUploadSucc(mApp.app));
        assertEquals("PAY-1", trade().get("PaypalTrackId").getAsString());
        assertEquals("PAY-2", mApp.table(EcommerceOrderMethods.TABLE_TRADES).first("TradingNumCode", "GO2").get("PaypalTrackId").getAsString());
        // The tabs are checked last; the test expects them to show only after the reports are
        // handled.
        waitUntil("the order centre's tabs", () -> ((TabLayout) center.findViewById(R.id.tabLayout_order_center)).getTabCount() > 0);
    }

    /**
     * Builds a pay order with an empty item list and the given total, carrying paymentId as its
     * transaction id.
     */
    private static PayOrderBean paidAtPaypal(String orderNo, String total, String paymentId) {
        PayOrderBean order = new PayOrderBean("Go", orderNo, PayOrderBean.ORDERTYPE_E_COMMERCE, new BigDecimal(total), "Go", new ArrayList<>());
        order.setTransactionId(paymentId);
        return order;
    }
}
