/*
 * Contract for a LeaseObj list loaded in one request. Unlike the paged view, its loading call
 * takes no flags, because there is no partly loaded or end-of-list state.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of LeaseObj: one show method per load state, and the item the user picked.
 */
public interface LeaseObjListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingLeaseObjListUi();

    void showEmptyLeaseObjListUi();

    void showFailLeaseObjListUi();

    void showLeaseObjListUi();

    /**
     * Receives the bean of the tapped row, so the page can open it without another lookup.
     */
    void showSelectedLeaseObjUiAction(LeaseObjBean leaseObjBean);
}
