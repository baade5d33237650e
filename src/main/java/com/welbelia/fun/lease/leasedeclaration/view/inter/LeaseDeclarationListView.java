/*
 * Unlike the paged variant, the loading state takes no flags because there is only one page to
 * fetch; authority callbacks come from UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leasedeclaration.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leasedeclaration.model.bean.LeaseDeclarationBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of LeaseDeclaration: one show method per load state, and the item the user picked.
 */
public interface LeaseDeclarationListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingLeaseDeclarationListUi();

    void showEmptyLeaseDeclarationListUi();

    void showFailLeaseDeclarationListUi();

    void showLeaseDeclarationListUi();

    /**
     * The tapped row's bean is passed whole.
     */
    void showSelectedLeaseDeclarationUiAction(LeaseDeclarationBean leaseDeclarationBean);
}
