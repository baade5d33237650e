/*
 * Declares the presenter callbacks of the visitor registration editor: the upload argument to fill
 * in, the visit's expected end time, date-time picking through DateTimePickerView1, and the
 * outcome of the upload.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

/**
 * Editor that registers a visitor (the pass the visitor shows at the gate). Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface RegisterRecordCreatorView extends BaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {
    /**
     * Shows the visit's expected end, picked after its date and time.
     */
    void showEstimatedDoneTimeUi(DateTime estimatedDoneTime);

    /**
     * Hands the page the UploadRegisterRecordArg that it shows and edits.
     */
    void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg arg);

    /**
     * Only the argument comes back; there is no server result to show.
     */
    void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg);

    /**
     * resultBean can also carry the new registration's KeyId and its QRCodeStr.
     */
    void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg, ResultBean resultBean);
}
