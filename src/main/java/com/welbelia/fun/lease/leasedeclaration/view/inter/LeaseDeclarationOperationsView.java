/*
 * Edit outcomes keyed by EditLeaseDeclarationArg, so the page knows which edit finished; authority
 * problems come through UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leasedeclaration.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one LeaseDeclaration: the argument that was sent, and on success the server's
 * result.
 */
public interface LeaseDeclarationOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * ResultBean still carries ResultType, and in its convention only 1 counts as success.
     */
    void showEditLeaseDeclarationSuccUi(LeaseDeclarationServerInterface.EditLeaseDeclarationArg arg, ResultBean resultBean);

    void showEditLeaseDeclarationFailUi(LeaseDeclarationServerInterface.EditLeaseDeclarationArg arg);
}
