/*
 * View contract for uploading a Time. The editor is opened with an UploadTimeArg, and the upload
 * ends in exactly one of the fail or success callbacks. UserBadAuthorityView lets the shared
 * helpers react to login and authority error codes.
 */
package com.welbelia.fun.lease.time.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.time.model.TimeServerInterface;
import com.welbelia.fun.lease.time.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new Time. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface TimeCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTimeEditorUI(TimeServerInterface.UploadTimeArg arg);

    void showUploadEditedTimeFailUi(TimeServerInterface.UploadTimeArg arg);

    /**
     * Also receives the ResultBean, so the view can read the server's type and message.
     */
    void showUploadEditedTimeSuccUi(TimeServerInterface.UploadTimeArg arg, ResultBean resultBean);
}
