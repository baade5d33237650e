/*
 * Two callbacks that end a LeaseObj edit. Both return the EditLeaseObjArg that was sent, and only
 * success carries the server's ResultBean.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one LeaseObj: the argument that was sent, and on success the server's
 * result.
 */
public interface LeaseObjOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditLeaseObjSuccUi(LeaseObjServerInterface.EditLeaseObjArg arg, ResultBean resultBean);

    /**
     * Has no ResultBean because no server result arrived.
     */
    void showEditLeaseObjFailUi(LeaseObjServerInterface.EditLeaseObjArg arg);
}
