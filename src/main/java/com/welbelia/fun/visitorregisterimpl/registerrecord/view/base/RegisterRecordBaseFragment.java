/*
 * Base fragment for register-record screens that binds to its host activity and forwards user,
 * authority and date/time picker requests to that host. onAttach must run first: it stores the
 * host as a RegisterRecordContainerView and keeps the host's support fragment manager.
 * onViewCreated then fetches the host's title bar, resets it and registers this fragment as the
 * host's current fragment. The user, authority and picker methods delegate to the stored host,
 * which owns the dialogs and login flow.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.base;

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
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class RegisterRecordBaseFragment extends CaBaseViewFragment implements RegisterRecordBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {
    public static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";
    public static final String ARG_IsFromSubmitPage = "ARG_IsFromSubmitPage";

    /**
     * Host activity seen through its interface; it is null until onAttach, and every delegating
     * method below depends on it.
     */
    protected RegisterRecordContainerView mContainerView;
    protected RegisterRecordTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement RegisterRecordContainerView and must also be a FragmentActivity
        // for the cast a few lines down, but only the interface is checked here.
        if (!(activity instanceof RegisterRecordContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordContainerView接口");
        }

        this.mContainerView = (RegisterRecordContainerView) activity;
        // Fills the fragment-manager field inherited from CaBaseViewFragment with the host's
        // support manager.
        this.mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title bar is fetched again on every view creation, and renew resets what it shows.
        // In RegisterRecordTitleBarManager that means the back icon is set and save is hidden. A
        // null bar is skipped.
        this.mToolBarManager = this.mContainerView.getRegisterRecordToolBarView();
        if (this.mToolBarManager != null) {
            this.mToolBarManager.renew();
        }
        // This runs on every view creation, so coming back to this fragment makes it current
        // again.
        this.mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Returns false unless a subclass overrides it; the base adds no back handling of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public RegisterRecordContainerView getContainerView() {
        return mContainerView;
    }

    public RegisterRecordTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * From here on each method forwards to the host, so calling one before onAttach hits a null
     * mContainerView. A UserNotLoginException from the host passes through unchanged.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return this.mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        this.mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        this.mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        this.mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return this.mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        this.mContainerView.showUserNoExistUiAction();
    }

    /**
     * The picker methods pass the initial value and both bounds on unchanged and return the host's
     * Observable of the chosen DateTime, with no range checks here.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        return this.mContainerView.showDatePickerUiAction(date4Init, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        return this.mContainerView.showTimePickerUiAction(time4Init, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return this.mContainerView.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
    }
}
