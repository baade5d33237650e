/*
 * Two callbacks that end a LeaseInfo edit request. Only the success form gets a ResultBean, so the
 * page can tell the outcome from which method is called and still knows which EditLeaseInfoArg was
 * sent.
 */
package com.welbelia.fun.lease.leaseinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one LeaseInfo: the argument that was sent, and on success the server's
 * result.
 */
public interface LeaseInfoOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditLeaseInfoSuccUi(LeaseInfoServerInterface.EditLeaseInfoArg arg, ResultBean resultBean);

    void showEditLeaseInfoFailUi(LeaseInfoServerInterface.EditLeaseInfoArg arg);
}
