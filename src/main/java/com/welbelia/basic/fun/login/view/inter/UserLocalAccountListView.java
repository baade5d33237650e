/*
 * Screen states of the saved-accounts list (loading, list, empty, fail) plus the tap action that
 * switches to a chosen account.
 */
package com.welbelia.basic.fun.login.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.pub.model.bean.UserBean;

/**
 * View of UserLocalAccountListPresenter: the accounts saved on this device.
 */
public interface UserLocalAccountListView extends UserBadAuthorityView<UserInterface> {

    /**
     * The list is in UserLocalAccountListPresenter.getUserBeanList().
     */
    void showUserListUi();

    void showLoadingUserListUi();

    void showEmptyUserListUi();

    void showFailUserListUi();

    /**
     * The user tapped a saved account: switch to it.
     */
    void showSelectedUserUiAction(UserBean userBean);
}
