/*
 * Callbacks for an edit of an existing course, the counterpart of the creator's upload callbacks
 * but based on EditCourseArg. The failure call gets no ResultBean, so the page has no server
 * message to show for it.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Outcome of an edit of one Course: the argument that was sent, and on success the server's
 * result.
 */
public interface CourseOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditCourseSuccUi(CourseServerInterface.EditCourseArg arg, ResultBean resultBean);

    void showEditCourseFailUi(CourseServerInterface.EditCourseArg arg);
}
