/*
 * Checks PayOrderCountDownPresenter, which counts down what is left of 15 minutes from an order's
 * create time and reports to an attached PayOrderCountDownView. The CountDownPage activity records
 * each minute:second pair it is shown and counts time-outs. The tests move the main looper's clock
 * forward to run the ticks. Two constructors are exercised: two strings with startCount(), and one
 * string with startCount(DateTime now).
 */
package com.welbelia.pay.payOrder.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.pay.payOrder.view.inter.PayOrderCountDownView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PayOrderCountDownPresenterTest {

    /** A payment page that records the countdown it is shown. */
    public static class CountDownPage extends CaBaseActivity implements PayOrderCountDownView {
        final List<String> shown = new ArrayList<>();
        int timeOuts;

        @Override
        public void setCountDownUi(boolean isShow, String minuteString, String secondString) {
            // Stored as "mm:ss", so the asserts can look for exact values such as 08:55.
            shown.add(minuteString + ":" + secondString);
        }

        @Override
        public void showTimeOutDialog() {
            timeOuts++;
        }
    }

    /** 5 minutes after the order was made, 10 minutes are left; at the end the time-out shows. */
    @Test
    public void countsDownTheRestOf15Minutes() {
        CountDownPage page = Robolectric.buildActivity(CountDownPage.class).setup().get();
        DateTime created = new DateTime("2024-05-01T10:00:00");
        PayOrderCountDownPresenter presenter =
                new PayOrderCountDownPresenter(created.toString(), created.plusMinutes(5).toString());
        presenter.attachView(page);
        presenter.startCount();
        shadowOf(Looper.getMainLooper()).idle();

        // The first tick may show 10:00 or, one second on, 09:59.
        assertTrue(page.shown.contains("09:59") || page.shown.contains("10:00"));
        shadowOf(Looper.getMainLooper()).idleFor(65, TimeUnit.SECONDS);
        // 65 seconds later the display shows 10:00 − 1:05 = 08:55.
        assertTrue(page.shown.toString(), page.shown.contains("08:55"));
        assertEquals(0, page.timeOuts);
        // About 8:55 is left, which runs out within these 10 minutes, so exactly one time-out
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        assertEquals(1, page.timeOuts);
    }

    /** Older than 15 minutes: time-out at once; no create time: nothing is shown. */
    @Test
    public void expiredOrMissingCreateTime() {
        CountDownPage page = Robolectric.buildActivity(CountDownPage.class).setup().get();
        DateTime now = DateTime.now();
        PayOrderCountDownPresenter expired = new PayOrderCountDownPresenter(now.minusMinutes(16).toString());
        expired.attachView(page);
        // 16 minutes is past the 15-minute limit, so the time-out comes at once, before any
        // idling.
        expired.startCount(now);
        assertEquals(1, page.timeOuts);

        CountDownPage other = Robolectric.buildActivity(CountDownPage.class).setup().get();
        // With an empty create time nothing is counted, and no time-out comes even after 20
        // minutes.
        PayOrderCountDownPresenter noTime = new PayOrderCountDownPresenter("");
        noTime.attachView(other);
        noTime.startCount(now);
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MINUTES);
        assertEquals(0, other.shown.size());
        assertEquals(0, other.timeOuts);

        // detaching stops the countdown
        CountDownPage left = Robolectric.buildActivity(CountDownPage.class).setup().get();
        PayOrderCountDownPresenter running = new PayOrderCountDownPresenter(now.toString(), now.toString());
        running.attachView(left);
        running.startCount();
        // Detaching stops the count. The full 15 minutes pass within the 20 idled, yet no time-out
        // reaches the detached page.
        running.detachView(false);
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MINUTES);
        assertEquals(0, left.timeOuts);
    }
}
