/*
 * Creator contract built around one UploadLeaseDeclarationArg: the editor is shown with it, the
 * upload outcome returns it, and success adds the ResultBean. Authority failures arrive through
 * UserBadAuthorityView.
 */
package com.welbelia.fun.lease.leasedeclaration.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new LeaseDeclaration. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface LeaseDeclarationCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseDeclarationEditorUI(LeaseDeclarationServerInterface.UploadLeaseDeclarationArg arg);

    /**
     * Gets the same argument back, so what was entered is still at hand after a failed upload.
     */
    void showUploadEditedLeaseDeclarationFailUi(LeaseDeclarationServerInterface.UploadLeaseDeclarationArg arg);

    void showUploadEditedLeaseDeclarationSuccUi(LeaseDeclarationServerInterface.UploadLeaseDeclarationArg arg, ResultBean resultBean);
}
