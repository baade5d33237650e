/*
 * View side of uploading a course registration text. The presenter shows the editor with an
 * UploadCourseRegisterOtherInfoArg, then reports the upload through the fail or the success call.
 * Only success receives a ResultBean, so a failure carries no server message for the page to show.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new CourseRegisterOtherInfo. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface CourseRegisterOtherInfoCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseRegisterOtherInfoEditorUI(CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg arg);

    void showUploadEditedCourseRegisterOtherInfoFailUi(CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg arg);

    void showUploadEditedCourseRegisterOtherInfoSuccUi(CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg arg, ResultBean resultBean);
}
