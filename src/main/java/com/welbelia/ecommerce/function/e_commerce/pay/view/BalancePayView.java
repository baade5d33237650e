/*
 * Defines the screen states a balance-payment presenter drives: a refreshed balance, a load error
 * with its text, a shortfall, or the hand-off to password entry.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 余额支付对应View: shows the loaded balance, a failed load, a balance that is not enough, and opens
 * the pay-password page when the balance covers the order.
 */
public interface BalancePayView extends BaseView {

    void updateBalanceView();

    void setBalanceFailureUi(String failureText);

    void showBalanceNoEnoughUi();

    void go2PayBalancePsdPage();
}
