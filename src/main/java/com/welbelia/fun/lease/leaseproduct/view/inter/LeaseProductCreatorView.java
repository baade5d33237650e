/*
 * Callback contract for a page that creates a lease product. The editor is shown with an upload
 * argument, and the presenter later reports the upload's failure or success with that same
 * argument, beside whatever BaseView and UserBadAuthorityView add.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new LeaseProduct. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface LeaseProductCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseProductEditorUI(LeaseProductServerInterface.UploadLeaseProductArg arg);

    void showUploadEditedLeaseProductFailUi(LeaseProductServerInterface.UploadLeaseProductArg arg);

    void showUploadEditedLeaseProductSuccUi(LeaseProductServerInterface.UploadLeaseProductArg arg, ResultBean resultBean);
}
