/*
 * Contract the registration information activity fulfils for its pages. It hosts them in one
 * frame, tracks the current page for the back key and activity results, owns its toolbar, and
 * supplies login, authority and date/time picker UI through the interfaces it extends. From here a
 * page can also open a registration record, by booking id, for viewing or for submission.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.interestclass.R;
import rx.Observable;
import rx_activity_result.Result;

/**
 * Host activity of the course registration information pages: the declaration to sign, the payment instructions and the success page.
 */
public interface CourseRegisterOtherInfoContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Message to report when a page's host does not implement this interface, matching the one on
     * the course container.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现CourseRegisterOtherInfoContainerView接口";

    /**
     * Layout id that every page of this container is placed into by its fragment builders.
     */
    int mContainerResID = R.id.containerFl_courseregisterotherinfo_activity_main;

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(CourseRegisterOtherInfoBaseView currentFragment);

    /**
     * Returns this module's own title bar type, which lacks the course bar's record button.
     */
    CourseRegisterOtherInfoTitleBarView getCourseRegisterOtherInfoToolBarView();

    /**
     * Closes the current page (the activity when it is the last one).
     */
    void pageBack();

    /**
     * backPageNum is the number of pages to close at once.
     */
    void goBackPage(int backPageNum);

    void exitCourseRegisterOtherInfoModule();

    /**
     * Opens one course registration (its booking id).
     */
    void showRegisterRecordDetailPage(Context context, String courseBookedId);

    /**
     * Opens the page that reviews the fees and submits the registration being filled in.
     */
    void showRegisterRecordSubmitPage(Context context, String courseBookedId);

    <T extends Fragment> Observable<Result<T>> showCourseRegisterOtherInfoListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showCourseRegisterOtherInfoDetailPage(Context context, T fragment, String courseRegisterOtherInfoId);
}
