/*
 * Callbacks for one login attempt; each receives the UserLoginArg that was used, so the view can
 * show or keep the typed account.
 */
package com.welbelia.basic.fun.login.view.inter;

import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * View of UserLoginPresenter: account and password login through UserModule's server.
 */
public interface UserLoginView extends BaseView {

    /**
     * Login passed; userBean is the server's user with the typed password set on it.
     */
    void showLoginSuccUi(UserServerInterface.UserLoginArg userLoginArg, UserBean userBean);

    /**
     * Called when the login attempt did not pass, with the argument that was tried.
     */
    void showLoginFailUi(UserServerInterface.UserLoginArg userLoginArg);

    /**
     * Shows the account and password kept in the login argument.
     */
    void showLoginArgUi(UserServerInterface.UserLoginArg userLoginArg);
}
