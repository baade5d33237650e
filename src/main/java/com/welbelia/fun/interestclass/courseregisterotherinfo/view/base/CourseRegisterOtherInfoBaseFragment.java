/*
 * Connects course-register pages to their host activity, which must implement the container view
 * interface. onAttach stores the activity as the container and takes its support fragment manager.
 * onViewCreated then fetches the title bar from the container, resets it and registers this
 * fragment as the current page. After that, every user, authority and date/time picker request
 * made on the fragment is passed to the container, and subclasses reach the container and title
 * bar through the two getters.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoBaseView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * Also implements the date/time picker view, so pages built on this class can open pickers through
 * the host activity.
 */
public class CourseRegisterOtherInfoBaseFragment extends CaBaseViewFragment implements CourseRegisterOtherInfoBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {
    // 保存在Bundle中的标记
    public static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";


    // view interface
    protected CourseRegisterOtherInfoContainerView mContainerView;
    /**
     * Null until onViewCreated runs, and stays null if the container supplies no title bar, so
     * subclasses may only use it after calling super.onViewCreated.
     */
    protected CourseRegisterOtherInfoTitleBarView mToolBarManager;

    // ----------------------------------------------------------------------
    // activity creating

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is tested here; the FragmentActivity cast below relies on the host
        // also extending FragmentActivity, as the message states.
        if (!(activity instanceof CourseRegisterOtherInfoContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，" +
                    "且实现CourseRegisterOtherInfoContainerView接口");
        }

        mContainerView = ((CourseRegisterOtherInfoContainerView)activity);
        // Assigned to the field inherited from CaBaseViewFragment; it is the host activity's
        // support manager, not this fragment's child manager.
        mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
    }

    // ----------------------------------------------------------------------
    // ui creating

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title bar is shared by all pages of the host, so renew resets whatever the previous
        // page set; for CourseRegisterOtherInfoTitleBarManager that restores the back icon and
        // hides save.
        mToolBarManager = mContainerView.getCourseRegisterOtherInfoToolBarView();
        if (mToolBarManager!=null) {
            mToolBarManager.renew();
        }
        // Registered before super.onViewCreated, so the container already points at this page
        // while the base class sets up the view.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    // ----------------------------------------------------------------------

    @Override
    public boolean onBackPressed() {
        // The base never handles back and always answers false; a page that needs to intercept
        // back overrides this.
        return false;
    }

    public CourseRegisterOtherInfoContainerView getContainerView() {
        return mContainerView;
    }

    public CourseRegisterOtherInfoTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /************************************  interface   *************************************/

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // The login check belongs to the container, and any UserNotLoginException it throws passes
        // straight through to the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * The initial value and both bounds are forwarded unchanged, and the selection comes back as
     * the container's Observable.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(final DateTime date4Init, final DateTime minDate, final DateTime maxDate) {
        return mContainerView.showDatePickerUiAction(date4Init, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(final DateTime time4Init, final DateTime minTime, final DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(time4Init, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(final DateTime dateTime4Init, final DateTime minDateTime, final DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
    }
}
