/*
 * Paged list contract whose row data stays out of the calls: only the selected row travels, and
 * authority failures come through UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leasedeclaration.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leasedeclaration.model.bean.LeaseDeclarationBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of LeaseDeclaration. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface LeaseDeclarationMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * For example, a refresh over a filled list passes false for the background flag and true for
     * the spinner, and sets the third flag once the last page has loaded.
     */
    void showLoadingLeaseDeclarationListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyLeaseDeclarationListUi();

    void showFailLeaseDeclarationListUi();

    void showLeaseDeclarationListUi();

    void showSelectedLeaseDeclarationUiAction(LeaseDeclarationBean leaseDeclarationBean);
}
