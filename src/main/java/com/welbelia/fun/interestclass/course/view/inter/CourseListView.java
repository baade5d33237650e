/*
 * Callbacks from the course list presenter to its page. The four state methods take no data,
 * showSelectedCourseUiAction hands over the picked CourseBean, and login or authority problems
 * arrive through UserBadAuthorityView.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of Course: one show method per load state, and the item the user picked.
 */
public interface CourseListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingCourseListUi();

    void showEmptyCourseListUi();

    void showFailCourseListUi();

    void showCourseListUi();

    void showSelectedCourseUiAction(CourseBean courseBean);
}
