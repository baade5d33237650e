/*
 * Joins the views of one booking's detail page, so one page object answers five presenters. The
 * four show methods below cover the booking's own load states.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.pay.payOrder.view.inter.PayOrderCountDownView;

/**
 * One booking: its pictures, the check that it can be paid, its seating layout, its cancel and the
 * countdown of its payment time.
 */
public interface EmOrderDetailView extends EmImageListView, EmCheckOrderStatusView, EmPositionModelView,
        EmOrderStatusChangeView, PayOrderCountDownView {

    void showEmDetailUi();

    void showLoadingEmDetailUi();

    void showEmptyEmDetailUi();

    void showFailEmDetailUi();
}
