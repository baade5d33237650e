/*
 * Callback contract LeaseRecordMultiListPresenter uses for the borrowing-record list. It calls the
 * loading method before and after each page, then one of content, empty or failure, and the
 * selection action with the chosen bean.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of LeaseRecord. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface LeaseRecordMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingLeaseRecordListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyLeaseRecordListUi();

    void showFailLeaseRecordListUi();

    void showLeaseRecordListUi();

    void showSelectedLeaseRecordUiAction(LeaseRecordBean leaseRecordBean);
}
