/*
 * Creator contract built around one UploadLeaseInfoArg: the editor is shown with it, both upload
 * outcomes hand it back, and success adds the ResultBean; authority failures come through
 * UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leaseinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoServerInterface;
import com.welbelia.fun.lease.leaseinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new LeaseInfo. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface LeaseInfoCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseInfoEditorUI(LeaseInfoServerInterface.UploadLeaseInfoArg arg);

    /**
     * Same argument back, so the entries survive a failed upload.
     */
    void showUploadEditedLeaseInfoFailUi(LeaseInfoServerInterface.UploadLeaseInfoArg arg);

    void showUploadEditedLeaseInfoSuccUi(LeaseInfoServerInterface.UploadLeaseInfoArg arg, ResultBean resultBean);
}
