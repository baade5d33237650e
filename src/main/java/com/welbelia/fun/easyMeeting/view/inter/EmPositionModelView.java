/*
 * Callbacks of loading a room's seating layouts, one per load state, plus the user and authority
 * callbacks. No call passes the layouts themselves.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The seating layouts of a meeting room (EmPositionModelPresenter).
 */
public interface EmPositionModelView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showEmPositionModelUi();

    void showLoadingEmPositionModelUi();

    void showEmptyEmPositionModelUi();

    void showFailEmPositionModelUi();
}
