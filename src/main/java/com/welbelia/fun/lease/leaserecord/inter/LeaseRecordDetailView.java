/*
 * Every callback takes no argument: only the state travels through this interface, and the record
 * itself stays with the presenter.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one LeaseRecord: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface LeaseRecordDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseRecordDetailUi();

    void showEmptyLeaseRecordDetailUi();

    void showFailLeaseRecordDetailUi();

    void showLoadingLeaseRecordDetailUi();
}
