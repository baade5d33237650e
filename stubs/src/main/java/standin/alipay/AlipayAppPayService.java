/*
 * Stand-in for the Alipay app-payment service (the Alipay SDK and wallet app are not available
 * here): it keeps every order it is handed and answers "not paid" (user left the payment, 6001)
 * unless a test's own call has set the answer for the next payment.
 */
package standin.alipay;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Records orders and returns queued answers oldest first, else status 6001.
 */
public final class AlipayAppPayService {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_USER_CANCELLED = "6001";

    private static final Deque<PayResult> sAnswers = new ArrayDeque<>();
    private static final List<String> sOrders = new ArrayList<>();

    private AlipayAppPayService() {
    }

    /** Test hook: the next payment answers with this status and memo. */
    public static synchronized void answerNextPayment(String resultStatus, String memo) {
        sAnswers.addLast(new PayResult(resultStatus, memo));
    }

    /** The order strings handed to the service, oldest first. */
    public static synchronized List<String> getReceivedOrders() {
        return new ArrayList<>(sOrders);
    }

    public static synchronized void reset() {
        sAnswers.clear();
        sOrders.clear();
    }

    /** Pays an order; blocking, so callers run it off the main thread. */
    public static synchronized PayResult pay(Activity activity, String orderInfo) {
        // Ignores the activity and returns at once, unlike the Alipay SDK, which opens its payment
        // page and blocks until the user leaves it.
        sOrders.add(orderInfo);
        PayResult answer = sAnswers.pollFirst();
        return answer != null ? answer : new PayResult(STATUS_USER_CANCELLED, "not paid");
    }

    public static final class PayResult {
        private final String resultStatus;
        private final String memo;

        PayResult(String resultStatus, String memo) {
            this.resultStatus = resultStatus;
            this.memo = memo;
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }
    }
}
