/*
 * Runs the same 15-minute payment countdown as PayOrderCountDownPresenter, but tied to a
 * PayOrderBean. init runs it only for orders of type ORDERTYPE_E_COMMERCE, and the window is
 * measured from the clock at that call. Other order types leave the view untouched. Ticks send
 * two-digit minute and second strings to the view until the timer ends with the time-out dialog,
 * and detachView cancels the timer.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.pay.bean.AliGlobalPayOrderBean;
import com.welbelia.ecommerce.function.e_commerce.pay.view.PayOrderView;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.mvp.BasePresenter;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * 用于计算付款剩余时间
 */
public class PayOrderPresenter extends BasePresenter<PayOrderView> {

    private PayOrderBean mPayOrder;
    private final String mOrderCreateTime;
    private TextCountDownTimer mCountDownTimer;

    public PayOrderPresenter(PayOrderBean payOrder, String orderCreateTime) {

        mPayOrder = payOrder;
        mOrderCreateTime = orderCreateTime;
    }

    @Override
    public void attachView(PayOrderView view) {
        super.attachView(view);
    }

    public void init() {

        if (isViewAttached()) {

            int lOrderType = mPayOrder.getOrderType();
            if (AliGlobalPayOrderBean.ORDERTYPE_E_COMMERCE == lOrderType) {

                if (isTimeValid()) {
                    startCount(mOrderCreateTime);
                }

                // False when the creation time is null or empty, which hides the countdown.
                // Otherwise the digits stay blank until the first tick.
                boolean isShow = isTimeValid();
                getView().setCountDownUi(isShow, "", "");
            }
        }
    }

    private void startCount(String creatTime) {     //创建时间

        String createTimeString = creatTime.replace(" ", "T");

        DateTime lCurrentTimePlusNegative15 = DateTime.now().plusMinutes(-15);      //当前时间减15分钟
        DateTime lCreateTime = new DateTime(createTimeString);      //生成时间

        // The order can still be paid while its creation time is not before now minus 15 minutes;
        // the exact boundary counts as inside. An order created 14 minutes ago passes, while one
        // created 16 minutes ago shows the time-out dialog.
        if (!lCurrentTimePlusNegative15.isAfter(lCreateTime)) {
            // The remaining time is 15 minutes (900000 ms) minus the time since creation. An order
            // created 14 minutes ago therefore gets a 60000 ms timer.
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

        // Cancelling stops further onTick and onFinish calls after the view is gone.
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

            // Period(long) splits the remaining time into hours, minutes and seconds. For example,
            // 90000 ms gives minutes 1 and seconds 30, shown as "01" and "30".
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
