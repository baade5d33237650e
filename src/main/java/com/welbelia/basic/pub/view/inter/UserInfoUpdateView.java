/*
 * Callbacks that a user info update page implements: show loading, show load failure, show update
 * success, and close the page.
 */
package com.welbelia.basic.pub.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

public interface UserInfoUpdateView extends UserBadAuthorityView<UserInterface> {

    void showUserInfoLoadingUi();

    void showUserInfoFailUi();

    void showUpdateUserInfoSuccUi();

    void closePage();
}
