/*
 * Contract of the activity hosting the course registration pages. A page registers itself as
 * current so the activity can forward back presses and activity results to it. Pages then call
 * back into the activity to open other pages, go back one or several pages, or leave the module.
 * The interface also joins the shared container, date-time picker, bad-authority and app-page
 * contracts, so one activity serves all of them.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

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
 * Host activity of the course registration pages: applicants, fees and submit, the user's registrations and one registration.
 */
public interface RegisterRecordContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Warning text stating that the host activity must extend FragmentActivity and implement this
     * interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordContainerView接口";

    /**
     * Layout id that every page of this container is placed into by its fragment builders.
     */
    int mContainerResID = R.id.containerFl_registerrecord_activity_main;

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(RegisterRecordBaseView currentFragment);

    /**
     * The container's toolbar, which the pages reach through this interface.
     */
    RegisterRecordTitleBarView getRegisterRecordToolBarView();

    /**
     * Closes the current page (the activity when it is the last one).
     */
    void pageBack();

    /**
     * backPageNum is the number of pages to close at once.
     */
    void goBackPage(int backPageNum);

    /**
     * Leaves the registration module as a whole, unlike pageBack and goBackPage, which close
     * pages.
     */
    void exitRegisterRecordModule();

    /**
     * Opens the success page of a submitted registration with its booking id and total fee.
     */
    void showCourseRegisterSuccessPage(Context context, String courseBookId, double totalCost);

    /**
     * Opens the detail of one registration, found by its booking id.
     */
    void showRegisterRecordDetailPage(Context context, String courseBookId);

    /**
     * Opens the applicants of a registration.
     */
    void showRegisterCourseInfo(Context context, String courseBookedId);

    /**
     * Opens the course payment description page.
     */
    void showCoursePayDescriptionFragmentPage(Context context);

    /**
     * Opens the course's own page.
     */
    void showCourseDescriptionPage(Context context, String courseId);

    /**
     * Opens the declaration to read and sign for the course.
     */
    void showCourseRegisterDeclarationFragmentPage(Context context, String courseId);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T fragment, String courseBookedId);
}
