/*
 * View side of uploading a course. The presenter shows the editor for an UploadCourseArg, then
 * reports the upload through the fail or the success call. Only success receives a ResultBean, so
 * a failure carries no server message to show.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor that uploads a new Course. Both outcomes carry the argument that was uploaded; success
 * also carries the server's result.
 */
public interface CourseCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseEditorUI(CourseServerInterface.UploadCourseArg arg);

    void showUploadEditedCourseFailUi(CourseServerInterface.UploadCourseArg arg);

    void showUploadEditedCourseSuccUi(CourseServerInterface.UploadCourseArg arg, ResultBean resultBean);
}
