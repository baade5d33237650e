/*
 * Contract a presenter uses to drive a paged LeaseInfo list page. The page switches between
 * loading, empty, failure and content states, and it receives the bean of the row the user picked.
 */
package com.welbelia.fun.lease.leaseinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of LeaseInfo. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface LeaseInfoMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingLeaseInfoListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyLeaseInfoListUi();

    void showFailLeaseInfoListUi();

    void showLeaseInfoListUi();

    /**
     * Receives the LeaseInfoBean of the chosen row, so the page can act on that record without
     * looking it up again.
     */
    void showSelectedLeaseInfoUiAction(LeaseInfoBean leaseInfoBean);
}
