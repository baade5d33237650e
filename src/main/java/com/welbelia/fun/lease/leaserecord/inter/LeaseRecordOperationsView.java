/*
 * Callback contract for editing one borrowing record. Either outcome hands back the
 * EditLeaseRecordArg, so the page can match it to the request it made.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one LeaseRecord: the argument that was sent, and on success the server's
 * result.
 */
public interface LeaseRecordOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditLeaseRecordSuccUi(LeaseRecordServerInterface.EditLeaseRecordArg arg, ResultBean resultBean);

    /**
     * Failure carries no result bean.
     */
    void showEditLeaseRecordFailUi(LeaseRecordServerInterface.EditLeaseRecordArg arg);
}
