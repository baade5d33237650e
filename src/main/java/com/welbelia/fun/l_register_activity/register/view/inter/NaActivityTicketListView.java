/*
 * Ticket page contract: the list's load states, the tapped ticket, the quantity controls redrawn
 * in one call, and the hand-off of the choice into the registration.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

import com.welbelia.fun.l_register_activity.register.model.bean.NaTicketListBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Ticket type and quantity (NaActivityTicketListPresenter).
 */
public interface NaActivityTicketListView extends BaseView {

    void showTicketListUi();

    void showLoadingTicketListUi();

    void showEmptyTicketListUi();

    void showFailTicketListUi();

    /** The quantity buttons, the quantity and the next button. */
    void showCntOperationUi(boolean decreaseBtnEnabled, boolean increaseBtnEnable, String orderCntText, boolean nextBtnEnable);

    /**
     * Gets the chosen ticket's bean; the quantity controls are redrawn separately through
     * showCntOperationUi.
     */
    void showSelectedTicketUiAction(NaTicketListBean naTicketListBean);

    /** The chosen ticket and quantity go into the registration being filled. */
    void setSubmitPropertyContentData();
}
