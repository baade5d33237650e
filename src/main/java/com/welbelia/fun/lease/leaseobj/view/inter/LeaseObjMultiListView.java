/*
 * Contract a presenter uses to drive the paged LeaseObj list. The loading call's three flags let
 * one method cover the first load, a refresh over rows already shown and the end of the list. The
 * selection callback passes the chosen bean.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of LeaseObj. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface LeaseObjMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingLeaseObjListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyLeaseObjListUi();

    void showFailLeaseObjListUi();

    void showLeaseObjListUi();

    /**
     * Receives the LeaseObjBean of the chosen row.
     */
    void showSelectedLeaseObjUiAction(LeaseObjBean leaseObjBean);
}
