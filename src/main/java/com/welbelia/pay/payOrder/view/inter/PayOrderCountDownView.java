package com.welbelia.pay.payOrder.view.inter;

import com.welbelia.utils.mvp.BaseView;

/** the View of the mvp for the count down of the payment time limit
 *
 * mvp模式中支付超时倒计时的View
 * */
public interface PayOrderCountDownView extends BaseView {

    /**
     * 显示剩余支付时间
     *
     * @param isShow       是否显示倒计时
     * @param minuteString 两位的分钟数
     * @param secondString 两位的秒数
     */
    void setCountDownUi(boolean isShow, String minuteString, String secondString);

    /**
     * 超过下单后 15 分钟的支付时限
     */
    void showTimeOutDialog();
}
