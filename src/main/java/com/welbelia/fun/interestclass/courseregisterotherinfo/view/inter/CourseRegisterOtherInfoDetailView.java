/*
 * State callbacks for the detail page of one registration text. None of them takes an argument, so
 * anything the page draws comes from outside these calls. Login and authority failures arrive
 * through the inherited UserBadAuthorityView methods.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Detail page of one CourseRegisterOtherInfo: the presenter calls one show method per load state (loading, content,
 * empty, failure) and the page reads the loaded bean back from the presenter.
 */
public interface CourseRegisterOtherInfoDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseRegisterOtherInfoDetailUi();

    void showEmptyCourseRegisterOtherInfoDetailUi();

    void showFailCourseRegisterOtherInfoDetailUi();

    void showLoadingCourseRegisterOtherInfoDetailUi();
}
