/*
 * Single-page list: loading takes no paging flags because only one page is fetched, and the tapped
 * row's LeaseInfoBean is passed whole; authority callbacks come from UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leaseinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of LeaseInfo: one show method per load state, and the item the user picked.
 */
public interface LeaseInfoListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingLeaseInfoListUi();

    void showEmptyLeaseInfoListUi();

    void showFailLeaseInfoListUi();

    void showLeaseInfoListUi();

    void showSelectedLeaseInfoUiAction(LeaseInfoBean leaseInfoBean);
}
