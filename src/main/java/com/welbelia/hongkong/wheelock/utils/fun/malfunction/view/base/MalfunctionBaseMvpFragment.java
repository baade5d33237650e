/*
 * A base MVP fragment that forwards every user-authority and date/time-picker view call to the
 * activity that hosts it. It keeps no state of its own. The host is captured in onAttach, and each
 * forwarding method returns whatever the host returns, including its Observables and exceptions.
 * Every forwarding call therefore needs onAttach to have run first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

public abstract class MalfunctionBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends
        CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {
    /**
     * Set only in onAttach, so each forwarding method below fails with a NullPointerException if
     * it is called before the fragment is attached.
     */
    private MalfunctionBaseActivity mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MalfunctionBaseActivity hosts; attaching it to any other
        // activity throws ClassCastException here.
        mContainerView = (MalfunctionBaseActivity) activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException thrown by the host passes straight through to the caller
        // unchanged.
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

    /**
     * Returns the host's Observable as it is, so the caller subscribes directly to the host's
     * login flow.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * The init, min and max bounds go to the host untouched; any range check or clamping is up to
     * the host.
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
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime,
                                                           DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init, minDateTime, maxDateTime);
    }

    /**
     * The single-argument picker overloads pass only the initial value and leave bounds to the
     * host's own overloads.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init) {
        return mContainerView.showDatePickerUiAction(date4Init);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init) {
        return mContainerView.showTimePickerUiAction(time4Init);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init);
    }
}
