/*
 * Callbacks of a booking's status change, one per outcome (success, in progress, empty, failure),
 * plus the user and authority callbacks of UserBadAuthorityView.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The cancel of a booking (EmOrderStatusChangePresenter).
 */
public interface EmOrderStatusChangeView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showOrderStatusChangeSuccUi();

    void showLoadingOrderStatusChangeUi();

    void showEmptyOrderStatusChangeUi();

    void showFailOrderStatusChangeUi();
}
