/*
 * Four display states the presenter switches between while it fetches one web address: loading,
 * the loaded bean, empty and failed.
 */
package com.welbelia.basic.fun.webUrl.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;

/**
 * View of WebUrlFwPresenter: the web address of a given type (GetWebUrl) for the logged-in user.
 */
public interface WebUrlFwView extends UserBadAuthorityView<UserInterface> {

    void showWebUrlDetailUi(WebUrlBean webUrlBean);

    void showLoadingWebUrlDetailUi();

    void showEmptyWebUrlDetailUi();

    void showFailWebUrlDetailUi();
}
