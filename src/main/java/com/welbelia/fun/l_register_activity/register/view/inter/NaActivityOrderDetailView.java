/*
 * One page gets four callback sets: the order's load states, the picture states, the cancel
 * outcomes and the payment countdown callbacks.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.pay.payOrder.view.inter.PayOrderCountDownView;

/**
 * One registration's detail (NaActivityOrderDetailPresenter): the order, the activity's pictures,
 * the cancelling and the payment countdown.
 */
public interface NaActivityOrderDetailView extends NaImageListView, NaOrderStatusChangeView, PayOrderCountDownView {

    /**
     * None of these order states carries data.
     */
    void showNaActivityOrderDetailUi();

    void showLoadingNaActivityOrderDetailUi();

    void showEmptyNaActivityOrderDetailUi();

    void showFailNaActivityOrderDetailUi();
}
