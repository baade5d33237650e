/*
 * Callbacks from a paged course list presenter to its page. They have the same state methods and
 * selection as CourseListView, except that the loading call carries three flags the page applies
 * together. Authority failures arrive through UserBadAuthorityView.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of Course. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface CourseMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingCourseListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyCourseListUi();

    void showFailCourseListUi();

    void showCourseListUi();

    void showSelectedCourseUiAction(CourseBean courseBean);
}
