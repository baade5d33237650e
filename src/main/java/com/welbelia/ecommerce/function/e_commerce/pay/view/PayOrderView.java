package com.welbelia.ecommerce.function.e_commerce.pay.view;

/**
 * 订单支付页面对应View: the payment countdown of the order being paid.
 */
public interface PayOrderView extends PayOrderCountDownView {
}
