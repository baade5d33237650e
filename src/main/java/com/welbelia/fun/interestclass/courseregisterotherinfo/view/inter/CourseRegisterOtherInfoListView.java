/*
 * Callbacks from the registration text list presenter to its page. The four state methods take no
 * data, showSelectedCourseRegisterOtherInfoUiAction hands over the picked bean, and login or
 * authority problems arrive through UserBadAuthorityView.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.CourseRegisterOtherInfoBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Single-page list of CourseRegisterOtherInfo: one show method per load state, and the item the user picked.
 */
public interface CourseRegisterOtherInfoListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingCourseRegisterOtherInfoListUi();

    void showEmptyCourseRegisterOtherInfoListUi();

    void showFailCourseRegisterOtherInfoListUi();

    void showCourseRegisterOtherInfoListUi();

    void showSelectedCourseRegisterOtherInfoUiAction(CourseRegisterOtherInfoBean courseRegisterOtherInfoBean);
}
