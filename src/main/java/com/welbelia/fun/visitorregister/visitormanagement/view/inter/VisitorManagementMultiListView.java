/*
 * Paged counterpart of VisitorManagementListView: the state and selection calls match, and only
 * the loading call differs by taking three flags.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of VisitorManagement. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface VisitorManagementMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * The three flags are independent booleans, so any combination can be passed; the implementing
     * page decides how each combination is drawn.
     */
    void showLoadingVisitorManagementListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyVisitorManagementListUi();

    void showFailVisitorManagementListUi();

    void showVisitorManagementListUi();

    void showSelectedVisitorManagementUiAction(VisitorManagementBean visitorManagementBean);
}
