/*
 * Base fragment for the lease-record pages. It binds itself to a host activity that implements
 * LeaseRecordContainerView and forwards every user-authority, login and date/time picker request
 * to that host. onAttach must run first, because it stores the host in mContainerView and takes
 * the support FragmentManager. onViewCreated then fetches the host's title bar, resets it with
 * renew() and registers this fragment as the host's current fragment before the superclass hook
 * runs. Subclasses such as LeaseRecordCreatorFragment call super in both callbacks, so the host
 * and the title bar are in place before their own setup.
 */
package com.welbelia.fun.lease.leaserecord.view.base;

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
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordBaseView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordContainerView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * <pre>
 *  用于整合及封装整个ActivityLeaseRecord的通用接口的方法及其逻辑。
 *  对于View层，在这里实现同一套处理接口
 * </pre>
 */
public class LeaseRecordBaseFragment extends CaBaseViewFragment implements LeaseRecordBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    /**
     * Bundle key for the lease record id. LeaseRecordCreatorFragment.Builder.create() writes it
     * and LeaseRecordCreatorFragment.onViewCreated reads it back.
     */
    public static final String ARG_LeaseRecordId = "ARG_LeaseRecordId";

    /**
     * Host activity, set in onAttach and never cleared. Every delegating method below dereferences
     * it, so calling any of them before attach throws NullPointerException.
     */
    protected LeaseRecordContainerView mContainerView;
    /**
     * May be null if the host supplies no title bar. Only the renew() call in onViewCreated guards
     * against that.
     */
    protected LeaseRecordTitleBarView mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rejects hosts that do not implement the container interface. The FragmentActivity cast
        // below is not checked and throws ClassCastException if the host is not a
        // FragmentActivity.
        if (!(activity instanceof LeaseRecordContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseRecordContainerView接口");
        }

        mContainerView = (LeaseRecordContainerView) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Renewing here resets the shared title bar each time a page's view is created, so state
        // left by a previous page is cleared before this page configures it.
        mToolBarManager = mContainerView.getLeaseRecordToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        // Registered before super.onViewCreated and before any subclass setup, so the host already
        // tracks this page when that code runs.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 虚函数，用于提供给该功能页面下类似注册流程/记录提交流程中部分页面跳转及其用户输入内容的校验控制
     */
    public boolean onBackPressed() {
        // Default answer is false for every page that does not override it.
        return false;
    }


    public LeaseRecordContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseRecordTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * 假定当前获取用户信息的方法是需要在获取用户登录信息异常的时候通过抛出UserNotLoginException，此处只需再拦截在这里，由上层处理即可
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException thrown by the host passes straight through to the caller.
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

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        // The picker result is the host's Observable, returned as is; the fragment adds no range
        // checks of its own.
        return mContainerView.showDatePickerUiAction(date4Init, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(time4Init, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
    }
}
