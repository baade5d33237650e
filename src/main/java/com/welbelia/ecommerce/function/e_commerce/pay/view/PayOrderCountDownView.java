/*
 * Defines the countdown contract: the presenter formats the remaining time into minute and second
 * strings, so the view only shows that text or the timeout dialog.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 订单支付倒计时对应View. setCountDownUi gets whether the countdown shows and the minutes and
 * seconds left (two digits each); showTimeOutDialog is called once the order timed out.
 */
public interface PayOrderCountDownView extends BaseView {

    void setCountDownUi(boolean isShow, String minuteStr, String secondStr);

    void showTimeOutDialog();
}
