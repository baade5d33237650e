/*
 * The four state methods carry no data, and the page takes the bean from the presenter once
 * content is signalled; authority problems come through UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leaseinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one LeaseInfo: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface LeaseInfoDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseInfoDetailUi();

    void showEmptyLeaseInfoDetailUi();

    void showFailLeaseInfoDetailUi();

    void showLoadingLeaseInfoDetailUi();
}
