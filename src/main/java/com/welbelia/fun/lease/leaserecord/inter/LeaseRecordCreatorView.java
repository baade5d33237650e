/*
 * Callback contract for a page that creates a borrowing record. The editor is shown with an upload
 * argument, and the presenter later reports the upload's failure or success with that same
 * argument, beside what BaseView and UserBadAuthorityView add.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new LeaseRecord. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface LeaseRecordCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseRecordEditorUI(LeaseRecordServerInterface.UploadLeaseRecordArg arg);

    void showUploadEditedLeaseRecordFailUi(LeaseRecordServerInterface.UploadLeaseRecordArg arg);

    void showUploadEditedLeaseRecordSuccUi(LeaseRecordServerInterface.UploadLeaseRecordArg arg, ResultBean resultBean);
}
