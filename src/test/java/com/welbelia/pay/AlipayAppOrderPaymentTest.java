/*
 * Drives AlipayAppOrderPayment against AlipayAppPayService and checks what reaches a
 * RecordingPayCallBack. The tests set the service's next answer and read back the order strings it
 * received. Each test builds a payment on a plain Activity, calls startPay, then pumps the main
 * looper until the callback fires exactly once. setUp and tearDown both reset the service, so no
 * queued answer or recorded order carries from one test into the next.
 */
package com.welbelia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welbelia.pay.bean.PayOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.alipay.AlipayAppPayService;

@RunWith(RobolectricTestRunner.class)
public class AlipayAppOrderPaymentTest {

    private Activity mPage;

    @Before
    public void setUp() {
        // Without this reset, an answer queued or an order recorded by an earlier test would
        // change the default answer and shift the indexes that getReceivedOrders is read at.
        AlipayAppPayService.reset();
        mPage = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AlipayAppPayService.reset();
    }

    /**
     * The amount 12.5 has one decimal place, so the release test can show that total_fee is
     * written with two, as 12.50.
     */
    private static PayOrderBean order() {
        return new PayOrderBean("Management fee", "M-2024-05", PayOrderBean.ORDERTYPE_PROPERTY_PAYMENT,
                new BigDecimal("12.5"), "May 2024", new ArrayList<>());
    }

    private static void waitForCallBack(RecordingPayCallBack callBack) {
        // The callback arrives asynchronously. The loop idles the main looper and sleeps 10 ms per
        // round, for at most 5 seconds, and stops as soon as one call is seen.
        long end = System.currentTimeMillis() + 5000;
        while (callBack.calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The check demands exactly one call, so both a timeout (0 calls) and a doubled report
        // fail here.
        assertEquals(1, callBack.calls);
    }

    /** Job: the Alipay app answers "not paid" unless told otherwise; the order is reported unpaid. */
    @Test
    public void unpaidByDefault() {
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        new AlipayAppOrderPayment(mPage, order(), callBack, "http://notify.example/alipay")
                .setLanguageMode(Locale.ENGLISH)
                .startPay();
        waitForCallBack(callBack);
        assertNull(callBack.paidOrder);
        // With no answer queued, the service answers STATUS_USER_CANCELLED, and that value reaches
        // the recorder as the memo of PayFail.
        assertEquals(AlipayAppPayService.STATUS_USER_CANCELLED, callBack.code);
    }

    /** A paid answer reports the order paid; the release environment charges the order total. */
    @Test
    public void paidAnswerInReleaseChargesTheTotal() {
        // Queues one paid answer, which only the next payment receives.
        AlipayAppPayService.answerNextPayment(AlipayAppPayService.STATUS_PAID, "paid");
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        PayOrderBean order = order();
        new AlipayAppOrderPayment(mPage, order, callBack, "http://notify.example/alipay")
                .setPaymentEnvironmentRelease(true)
                .startPay();
        waitForCallBack(callBack);
        assertSame(order, callBack.paidOrder);
        assertEquals("SUCC_CODE_NORMAL", callBack.code);

        List<String> orders = AlipayAppPayService.getReceivedOrders();
        assertEquals(1, orders.size());
        // The order string holds key="value" pairs with the values in double quotes, and the order
        // number is sent as out_trade_no.
        assertTrue(orders.get(0), orders.get(0).contains("out_trade_no=\"M-2024-05\""));
        assertTrue(orders.get(0).contains("total_fee=\"12.50\""));
        assertTrue(orders.get(0).contains("notify_url=\"http://notify.example/alipay\""));
    }

    /** Outside the release environment the test amount 0.01 is charged; a server-made payInfo is sent as is. */
    @Test
    public void testEnvironmentAndPrebuiltPayInfo() {
        RecordingPayCallBack callBack = new RecordingPayCallBack();
        new AlipayAppOrderPayment(mPage, order(), callBack, "http://notify.example/alipay")
                .setPaymentEnvironmentRelease(false)
                .startPay();
        waitForCallBack(callBack);
        // Index 0 is reliable because setUp emptied the list of received orders.
        assertTrue(AlipayAppPayService.getReceivedOrders().get(0).contains("total_fee=\"0.01\""));

        RecordingPayCallBack second = new RecordingPayCallBack();
        // This constructor takes a ready payInfo string in place of a notify address. The string
        // must reach the service unchanged, at index 1 after the first payment of this test.
        new AlipayAppOrderPayment(mPage, order(), "partner=\"x\"&sign=\"y\"", second).startPay();
        waitForCallBack(second);
        assertEquals("partner=\"x\"&sign=\"y\"", AlipayAppPayService.getReceivedOrders().get(1));
    }
}
