/*
 * The presenter moves the list page through loading, empty, fail and content states with
 * argument-free calls; only the selection callback hands over data.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of VisitorManagement: one show method per load state, and the item the user picked.
 */
public interface VisitorManagementListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingVisitorManagementListUi();

    void showEmptyVisitorManagementListUi();

    void showFailVisitorManagementListUi();

    void showVisitorManagementListUi();

    /**
     * Receives the chosen bean itself rather than a position, so no lookup in the list is needed.
     */
    void showSelectedVisitorManagementUiAction(VisitorManagementBean visitorManagementBean);
}
