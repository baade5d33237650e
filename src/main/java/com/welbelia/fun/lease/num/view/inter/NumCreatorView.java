/*
 * View contract for uploading a Num. The editor is opened with an UploadNumArg, and the upload
 * ends in exactly one of the fail or success callbacks. UserBadAuthorityView lets the shared
 * helpers react to login and authority error codes.
 */
package com.welbelia.fun.lease.num.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.num.model.NumServerInterface;
import com.welbelia.fun.lease.num.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new Num. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface NumCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showNumEditorUI(NumServerInterface.UploadNumArg arg);

    void showUploadEditedNumFailUi(NumServerInterface.UploadNumArg arg);

    /**
     * Also receives the ResultBean, so the view can read the server's type and message.
     */
    void showUploadEditedNumSuccUi(NumServerInterface.UploadNumArg arg, ResultBean resultBean);
}
