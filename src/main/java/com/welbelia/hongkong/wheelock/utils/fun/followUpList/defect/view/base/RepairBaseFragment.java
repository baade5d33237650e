/*
 * Base MVP fragment for the repair screens. It binds to a hosting activity that implements
 * RepairContainerView and forwards the user-session, authority, FUL-user and date/time-picker
 * calls it overrides to that activity. onAttach stores the container and the support fragment
 * manager. onViewCreated then fetches and renews the shared toolbar and registers the fragment as
 * the container's current one. Subclasses supply the view and presenter types and inherit these
 * delegations instead of implementing the interfaces themselves.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

public abstract class RepairBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface>,FulUserView,DateTimePickerView1 {
    /**
     * Set in onAttach. Every delegating method below dereferences it, so calling one before
     * attachment throws NullPointerException.
     */
    protected RepairContainerView mContainerView;
    /**
     * Obtained from the container in onViewCreated and stays null if the container supplies none,
     * so getToolBarManager can return null.
     */
    protected RepairTitleBarView mToolBarManager;

    public RepairBaseFragment(){
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Precondition: the host must implement RepairContainerView or attachment fails with a
        // RuntimeException. The cast on the fragment-manager line also requires the host to be a
        // FragmentActivity, otherwise a ClassCastException is thrown.
        if (!(activity instanceof RepairContainerView)) {
            // Did you implement RepairContainerView?
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RepairContainerView接口");
        }
        mContainerView = (RepairContainerView) activity;
        // mFragmentManager is inherited from the base fragment and is set here to the host's
        // support fragment manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is fetched again each time a view is created, and renew is skipped when the
        // container returns null.
        mToolBarManager = mContainerView.getRepairToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // The toolbar renewal and this registration both run before super.onViewCreated, so both
        // are done before whatever the base class does at that point.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed(){
        return false;
    }

    public RepairContainerView getContainerView() {
        return mContainerView;
    }

    public RepairTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    ///////////////////////////////////////////////////////////////////////////
    // UserView interface
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException thrown by the container propagates unchanged to the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the container's own Observable, so the hosting activity reports the login
        // outcome.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<FulUserInterface> getFulUser() {
        return mContainerView.getFulUser();
    }

    @Override
    public void toSaveUser(String userBeanStr) {
        mContainerView.toSaveUser(userBeanStr);
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init,DateTime minDate,DateTime maxDate) {
        // The initial value and the min and max bounds pass through unchanged, and the same holds
        // for the time and date-time pickers below.
        return mContainerView.showDatePickerUiAction(date4Init, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init,DateTime minTime,DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(time4Init, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
    }
}
