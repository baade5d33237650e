/*
 * Presenter-facing contract of the creator page: the editor is opened with an upload argument, and
 * after the upload one of the two outcome callbacks follows. Authority failures use the inherited
 * UserBadAuthorityView methods.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new VisitorManagement. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface VisitorManagementCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Receives the argument the editor starts from; the same argument type comes back in both
     * outcome callbacks.
     */
    void showVisitorManagementEditorUI(VisitorManagementServerInterface.UploadVisitorManagementArg arg);

    void showUploadEditedVisitorManagementFailUi(VisitorManagementServerInterface.UploadVisitorManagementArg arg);

    void showUploadEditedVisitorManagementSuccUi(VisitorManagementServerInterface.UploadVisitorManagementArg arg, ResultBean resultBean);
}
