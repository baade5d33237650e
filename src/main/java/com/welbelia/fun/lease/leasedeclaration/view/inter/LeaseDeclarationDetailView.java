/*
 * None of the four state methods carries data. The page takes the bean from the presenter once the
 * content state arrives. Authority problems come separately through UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leasedeclaration.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one LeaseDeclaration: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface LeaseDeclarationDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseDeclarationDetailUi();

    void showEmptyLeaseDeclarationDetailUi();

    void showFailLeaseDeclarationDetailUi();

    void showLoadingLeaseDeclarationDetailUi();
}
