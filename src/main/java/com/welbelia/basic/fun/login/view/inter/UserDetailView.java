/*
 * Presenter-driven states of the user-detail screen: loading, then one of detail, empty or fail,
 * plus the bad-authority handling it inherits.
 */
package com.welbelia.basic.fun.login.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * View of UserDetailPresenter: shows the current user's detail fetched from the server. The
 * presenter asks this view for the logged-in user (showUserLoginUiAction) before each request.
 */
public interface UserDetailView extends UserBadAuthorityView<UserInterface> {

    /**
     * The detail is in UserDetailPresenter.getUserBean().
     */
    void showUserDetailUi();

    void showLoadingUserDetailUi();

    void showEmptyUserDetailUi();

    void showFailUserDetailUi();
}
