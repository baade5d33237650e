/*
 * Callbacks of the editor that creates a registration record: the presenter first shows the editor
 * for an argument, then reports whether uploading it failed or succeeded.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new RegisterRecord. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface RegisterRecordCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Shows the editor filled from the argument that will be uploaded.
     */
    void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg arg);

    void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg);

    /**
     * The result bean is the server's answer to that same argument.
     */
    void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg, ResultBean resultBean);
}
