/*
 * Callbacks for an edit of an existing registration text, the counterpart of the creator's upload
 * callbacks but based on EditCourseRegisterOtherInfoArg. The failure call gets no ResultBean, so
 * the page has no server message to show for it, only the argument it sent.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one CourseRegisterOtherInfo: the argument that was sent, and on success the server's
 * result.
 */
public interface CourseRegisterOtherInfoOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditCourseRegisterOtherInfoSuccUi(CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg arg, ResultBean resultBean);

    void showEditCourseRegisterOtherInfoFailUi(CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg arg);
}
