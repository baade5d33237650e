/*
 * Callback contract for editing a single lease product. The presenter reports success with the
 * server's ResultBean, or failure without one, and passes back the argument it sent each time.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one LeaseProduct: the argument that was sent, and on success the server's
 * result.
 */
public interface LeaseProductOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditLeaseProductSuccUi(LeaseProductServerInterface.EditLeaseProductArg arg, ResultBean resultBean);

    void showEditLeaseProductFailUi(LeaseProductServerInterface.EditLeaseProductArg arg);
}
