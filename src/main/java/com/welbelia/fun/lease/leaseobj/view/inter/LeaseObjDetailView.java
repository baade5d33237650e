/*
 * Each call replaces the previous state. LeaseObjDetailFragment maps all four onto one
 * ViewAnimator, so only the most recent call is visible.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one LeaseObj: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface LeaseObjDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Takes no bean, so the presenter must already hold the loaded bean when it calls this.
     */
    void showLeaseObjDetailUi();

    void showEmptyLeaseObjDetailUi();

    void showFailLeaseObjDetailUi();

    void showLoadingLeaseObjDetailUi();
}
