/*
 * Contract a presenter drives while a new LeaseObj is uploaded. The editor is shown for an
 * UploadLeaseObjArg, and that same argument comes back with the outcome, so the page can show or
 * resend what was submitted.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new LeaseObj. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface LeaseObjCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseObjEditorUI(LeaseObjServerInterface.UploadLeaseObjArg arg);

    /**
     * Gets no ResultBean, because failure here means there was no server result to report.
     */
    void showUploadEditedLeaseObjFailUi(LeaseObjServerInterface.UploadLeaseObjArg arg);

    void showUploadEditedLeaseObjSuccUi(LeaseObjServerInterface.UploadLeaseObjArg arg, ResultBean resultBean);
}
