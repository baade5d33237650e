/*
 * The presenter reports each order's outcome through these two calls, passing the order back with
 * a success or failure message.
 */
package com.welbelia.pay.paypal.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.utils.mvp.BaseView;

/**
 * PayPal 订单支付（支付 + 上传支付结果）的 View
 */
public interface PaypalOrderView extends BaseView, ActivityResultView {

    void showPayOrderSuccAction(PayOrder payOrder, String succMessage);

    void showPayOrderFailAction(PayOrder payOrder, String failMessage);
}
