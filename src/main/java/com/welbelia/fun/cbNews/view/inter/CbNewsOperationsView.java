/*
 * Besides the login callbacks of UserBadAuthorityView, it gets the e-mail outcome together with
 * the very argument that was sent, so the page can tell which request answered.
 */
package com.welbelia.fun.cbNews.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.cbNews.model.CbNewsServerInterface;
import com.welbelia.fun.cbNews.model.bean.ResultBean;

/**
 * Sending an e-mail about an activity (CbNewsOperationPresenter): the login comes first, then the
 * result.
 */
public interface CbNewsOperationsView extends UserBadAuthorityView<UserInterface> {

    void showEditNaSuccUi(CbNewsServerInterface.SendEmailForActivityVJArg editNaArg, ResultBean resultBean);

    void showEditNaFailUi(CbNewsServerInterface.SendEmailForActivityVJArg editNaArg);
}
