/*
 * Contract the course activity fulfils for its pages. It hosts them in one frame, tracks the
 * current page for the back key and activity results, owns the shared toolbar, and supplies login,
 * authority and date/time picker UI through the interfaces it extends. CourseBaseFragment refuses
 * any host that does not implement it, and the builders read mContainerResID from it.
 */
package com.welbelia.fun.interestclass.course.view.inter;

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
 * Host activity of the course pages (course list and one course's detail).
 */
public interface CourseContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Message of the exception that CourseBaseFragment throws when its host does not implement
     * this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现CourseContainerView接口";

    /**
     * Layout id that every page of this container is placed into by its fragment builders.
     */
    int mContainerResID = R.id.containerFl_course_activity_main;

    /**
     * 注册当前在界面上显示的fragment
     */
    void setCurrentFragment(CourseBaseView currentFragment);

    /**
     * CourseBaseFragment checks the result for null before calling renew on it.
     */
    CourseTitleBarView getCourseToolBarView();

    /**
     * Closes the current page (the activity when it is the last one).
     */
    void pageBack();

    /**
     * backPageNum is the number of pages to close at once.
     */
    void goBackPage(int backPageNum);

    void exitCourseModule();

    /**
     * Opens a course's detail at once; the Observable emits the page's result when it closes.
     */
    <T extends Fragment> Observable<Result<T>> showCourseDetailPage(Context context, T fragment, String courseId);

    /**
     * Opens the registration form of the course.
     */
    void showRegisterRecordCreator(Context context, String courseId);

    /**
     * Opens the user's course registrations.
     */
    void showRegisterRecordListPage(Context context);
}
