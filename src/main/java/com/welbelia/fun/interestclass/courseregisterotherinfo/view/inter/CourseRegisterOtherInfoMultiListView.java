/*
 * Callbacks from a paged registration text list presenter to its page. They have the same state
 * methods and selection as the single-page list, except that the loading call carries three flags
 * the page applies together. Login and authority failures arrive through the inherited
 * UserBadAuthorityView methods.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.CourseRegisterOtherInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Paged list of CourseRegisterOtherInfo. The loading call tells whether the whole list area shows a loading state
 * (nothing listed yet), whether the refresh spinner stays on, and whether the end was reached.
 */
public interface CourseRegisterOtherInfoMultiListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingCourseRegisterOtherInfoListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyCourseRegisterOtherInfoListUi();

    void showFailCourseRegisterOtherInfoListUi();

    void showCourseRegisterOtherInfoListUi();

    void showSelectedCourseRegisterOtherInfoUiAction(CourseRegisterOtherInfoBean courseRegisterOtherInfoBean);
}
