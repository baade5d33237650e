/*
 * Shows how much time is left to pay within 15 minutes of an order's creation. The creation time
 * is given at construction, and the current time is captured then as well. startCount checks that
 * the order is still inside the window. If so, it starts a one-second CountDownTimer whose ticks
 * send minute and second strings to the view; if not, it shows the time-out dialog at once.
 * detachView cancels the timer so ticks stop once the view is gone.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.pay.view.PayOrderCountDownView;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class PayOrderCountDownPresenter extends BasePresenter<PayOrderCountDownView> {

    private final String mOrderCreateTime;
    private TextCountDownTimer mCountDownTimer;
    private DateTime mCurrentServerTime;

    public PayOrderCountDownPresenter(String orderCreateTime) {
        mOrderCreateTime = orderCreateTime;

        // Captured once, so the 15-minute window check in startCount is measured from construction
        // time. The timer length, however, uses the clock at the moment startCount runs.
        mCurrentServerTime = DateTime.now();
    }

    @Override
    public void attachView(PayOrderCountDownView view) {
        super.attachView(view);
    }

    public void startCount() {
        if (isViewAttached()) {

            if (isTimeValid()) {
                startCount(mOrderCreateTime, mCurrentServerTime);
            }

            // False when the creation time is null or empty, which hides the countdown. Otherwise
            // the countdown is shown with blank digits until the ticks fill them in.
            boolean isShow = isTimeValid();
            getView().setCountDownUi(isShow, "", "");
        }
    }


    private void startCount(String creatTime, DateTime currentServerTime) {

        // Replaces each space with "T", so a date and time separated by a space become ISO 8601
        // text that Joda's DateTime string constructor can parse.
        String createTimeString = creatTime.replace(" ", "T");

        DateTime lCurrentTimePlusNegative15 = currentServerTime.plusMinutes(-15);
        DateTime lCreateTime = new DateTime(createTimeString);

        // 订单创建后15分钟内可付款
        if (!lCurrentTimePlusNegative15.isAfter(lCreateTime)) {
            // 900000 ms is 15 minutes. An order created 5 minutes (300000 ms) ago gets a 600000 ms
            // timer that ticks every 1000 ms.
            mCountDownTimer = new TextCountDownTimer(900000L - (System.currentTimeMillis() - getMillis(createTimeString)), 1000);
            mCountDownTimer.start();
        } else {
            getView().showTimeOutDialog();
        }
    }

    private long getMillis(String time) {

        DateTime lDateTime = new DateTime(time);

        return lDateTime.getMillis();
    }

    private boolean isTimeValid() {
        return !TextUtils.isEmpty(mOrderCreateTime);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private class TextCountDownTimer extends CountDownTimer {

        int minutes;
        int seconds;

        public TextCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Period splits the remaining milliseconds into time fields. For example, 65000 ms
            // gives 1 minute and 5 seconds, shown as "01" and "05".
            Period lPeriod = new Period(millisUntilFinished);
            minutes = lPeriod.getMinutes();
            seconds = lPeriod.getSeconds();

            if (isViewAttached()) {

                String lSecondString;
                if (seconds < 10) {
                    lSecondString = "0" + seconds;
                } else {
                    lSecondString = "" + seconds;
                }
                String minuteString = (minutes < 10) ? "0" + minutes : "" + minutes;

                getView().setCountDownUi(true, minuteString, lSecondString);
            }
        }

        @Override
        public void onFinish() {

            if (isViewAttached()) {
                getView().showTimeOutDialog();
            }
        }
    }
}
