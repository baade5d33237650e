/*
 * Four outcome callbacks of cancelling a registration; NaActivityOrderDetailView extends this, so
 * the detail page handles them.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Cancelling a registration (NaOrderStatusChangePresenter).
 */
public interface NaOrderStatusChangeView extends BaseView {

    void showLoadingOrderStatusChangeUi();

    void showOrderStatusChangeSuccUi();

    void showEmptyOrderStatusChangeUi();

    void showFailOrderStatusChangeUi();
}
