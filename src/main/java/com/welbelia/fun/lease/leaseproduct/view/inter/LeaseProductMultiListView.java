/*
 * Callback contract a presenter uses to drive the paged lease product list: a loading call with
 * three independent flags around each page, then one of the content, empty or failure states.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of LeaseProduct. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface LeaseProductMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingLeaseProductListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyLeaseProductListUi();

    void showFailLeaseProductListUi();

    void showLeaseProductListUi();

    /**
     * Receives the chosen bean itself rather than a position, so the view needs no list lookup of
     * its own.
     */
    void showSelectedLeaseProductUiAction(LeaseProductBean leaseProductBean);
}
