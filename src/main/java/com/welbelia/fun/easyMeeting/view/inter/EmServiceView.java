/*
 * Callbacks of loading a room's services, one per load state, plus the user and authority
 * callbacks. showEmServiceUi carries no data, only the signal.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The basic or value-added services of a meeting room (EmServicePresenter).
 */
public interface EmServiceView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEmServiceUi();

    void showLoadingEmServiceUi();

    void showEmptyEmServiceUi();

    void showFailEmServiceUi();
}
