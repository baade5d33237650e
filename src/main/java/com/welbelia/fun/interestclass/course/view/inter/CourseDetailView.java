/*
 * State callbacks for one course's detail page. None of them takes an argument, so anything the
 * page draws comes from outside these calls. Authority failures arrive through the inherited
 * UserBadAuthorityView methods.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one Course: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface CourseDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseDetailUi();

    void showEmptyCourseDetailUi();

    void showFailCourseDetailUi();

    void showLoadingCourseDetailUi();
}
