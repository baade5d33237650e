/*
 * View contract for the order-status check, with authority errors handled through
 * UserBadAuthorityView.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The check that a booking's order can still be paid (ValidOrdersInfo, EmCheckOrderStatusPresenter).
 */
public interface EmCheckOrderStatusView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Only success, loading and failure exist here; there is no empty state.
     */
    void showCheckOrderStatusSuccUi();

    void showLoadingCheckOrderStatusUi();

    void showFailCheckOrderStatusUi();
}
