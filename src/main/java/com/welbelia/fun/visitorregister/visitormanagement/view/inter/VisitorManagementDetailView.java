/*
 * Four state calls, none of which takes an argument; authority failures arrive through the
 * inherited UserBadAuthorityView methods rather than through a state call here.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one VisitorManagement: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface VisitorManagementDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Called for the content state; no bean is passed in.
     */
    void showVisitorManagementDetailUi();

    void showEmptyVisitorManagementDetailUi();

    void showFailVisitorManagementDetailUi();

    void showLoadingVisitorManagementDetailUi();
}
