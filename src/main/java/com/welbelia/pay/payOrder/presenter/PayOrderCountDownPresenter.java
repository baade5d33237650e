/*
 * Runs a 15-minute payment countdown measured from the order's creation time against a server
 * time, or against the device clock when none is given. startCount works only while a view is
 * attached and the creation time is non-empty. It either shows the time-out dialog at once or
 * starts a one-second timer whose ticks push zero-padded minutes and seconds to the view and whose
 * end shows the time-out dialog. detachView cancels any running timer.
 */
package com.welbelia.pay.payOrder.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welbelia.pay.payOrder.view.inter.PayOrderCountDownView;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**  the Presenter of the mvp for the
 * method of the count down for the payment time limit
 *
 * mvp模式中支付超时倒计时的Presenter
 *
 * */
public class PayOrderCountDownPresenter extends BasePresenter<PayOrderCountDownView>{

    private final String mOrderCreateTime;
    private TextCountDownTimer mCountDownTimer;
    private DateTime mCurrentServerTime;

    public PayOrderCountDownPresenter(String orderCreateTime) {
        mOrderCreateTime = orderCreateTime;
        mCurrentServerTime = DateTime.now();
    }

    public PayOrderCountDownPresenter(String orderCreateTime, String currentServerTime) {
        mOrderCreateTime = orderCreateTime;
        // Joda parses the text as an ISO date-time; unparseable text throws here, not later in
        // startCount.
        mCurrentServerTime = new DateTime(currentServerTime);
    }

    @Override
    public void attachView(PayOrderCountDownView view) {
        super.attachView(view);
    }

    /**
     * 开始计时
     * */
    public void startCount() {
        startCount(mCurrentServerTime);
    }

    public void startCount(DateTime currentServerTime) {
        mCurrentServerTime = currentServerTime;
        if (isViewAttached()) {
            boolean lEmpty = TextUtils.isEmpty(mOrderCreateTime);
            if (!lEmpty) {
                try {
                    DateTime lCreateTime = new DateTime(mOrderCreateTime);
                    dealStartCount(lCreateTime, mCurrentServerTime);
                    getView().setCountDownUi(true, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the time-out dialog if the order is older than 15 minutes,
     * otherwise counts down the rest of the 15 minutes.
     * */
    private void dealStartCount(DateTime createTime, DateTime currentServerTime) {
        mCurrentServerTime = currentServerTime;

        // Example: created 10:00 with server time 10:20 gives 10:05, which is after creation, so
        // the order has timed out. At 10:10 it gives 9:55, so 10 minutes have passed and the timer
        // gets 900000 - 600000 = 300000 ms. At exactly 15 minutes the timer gets 0 and finishes at
        // once into the same dialog.
        DateTime lCurrentTimePlusNegative15 = currentServerTime.plusMinutes(-15);
        if (lCurrentTimePlusNegative15.isAfter(createTime)) {
            getView().showTimeOutDialog();
        } else {
            long lPassMillis = currentServerTime.getMillis() - createTime.getMillis();
            long lMillisInFuture = 1000 * 15 * 60 - lPassMillis;
            mCountDownTimer = new TextCountDownTimer(lMillisInFuture, 1000);
            mCountDownTimer.start();
        }
    }


    private long getMillis(String time) {
        return new DateTime(time).getMillis();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Null when startCount never ran with a view attached, or when the order had already timed
        // out.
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


            // Period(long) fills only time fields, so 299400 ms becomes 4 minutes 59 seconds; the
            // leftover 400 ms is dropped and the view shows 04:59.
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

                String lMinutesString;
                if (minutes < 10) {
                    lMinutesString = "0" + minutes;
                } else {
                    lMinutesString = "" + minutes;
                }

                getView().setCountDownUi(true, lMinutesString, lSecondString);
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
