/*
 * Base for lease-object fragments hosted by an activity that implements LeaseObjContainerView, to
 * which each user-authority, login and date/time picker request is forwarded. onAttach captures
 * the host and its support fragment manager. onViewCreated takes the host's shared title bar,
 * resets it and registers this fragment as the current one. Subclasses call super in both
 * callbacks first, then set up the bar and their own views.
 */
package com.welbelia.fun.lease.leaseobj.view.base;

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
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjBaseView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjContainerView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 租赁对象模块的视图基类，界面操作委托给所在的activity
 */
public class LeaseObjBaseFragment extends CaBaseViewFragment
        implements LeaseObjBaseView, UserBadAuthorityView<UserInterface> , DateTimePickerView1 {

    /**
     * Key under which the builder stores the lease object id; subclasses read it back from
     * getArguments().
     */
    public static final String ARG_LeaseObjId = "ARG_LeaseObjId";


    /**
     * The host activity, set in onAttach; every delegating method below dereferences it, so none
     * of them may run before attachment.
     */
    protected LeaseObjContainerView mContainerView;

    /**
     * The host's title bar, fetched anew in each onViewCreated; it is null when the host supplies
     * none.
     */
    protected LeaseObjTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when the host does not implement the container interface.
        if (!(activity instanceof LeaseObjContainerView))
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseObjContainerView接口");
        mContainerView = (LeaseObjContainerView) activity;
        // This cast also requires the host to be a FragmentActivity; otherwise it throws
        // ClassCastException even after the interface check passed.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //使用activity提供的标题栏
        mToolBarManager = mContainerView.getLeaseObjToolBarView();
        // renew puts the shared bar back to its defaults so settings left by the previous page do
        // not carry over; the null check lets hosts without a bar work.
        if (mToolBarManager != null)
            mToolBarManager.renew();

        // Runs before super and before any subclass code placed after its super call, so the host
        // already has this fragment as current during that setup.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void  onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public LeaseObjContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseObjTitleBarView getToolBarManager() {
        return mToolBarManager;
    }



    /**
     * Both the user lookup and its UserNotLoginException come from the host.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage){
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage){
        mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage){
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    /**
     * Returns the host's Observable as is, so the subscription and the emitted user are governed
     * by the host.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }



    @Override
    public void showUserNoExistUiAction(){
        mContainerView.showUserNoExistUiAction();
    }


    /**
     * Each picker passes the initial value and the min/max bounds through unchanged and returns
     * the host's Observable of the chosen DateTime.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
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
