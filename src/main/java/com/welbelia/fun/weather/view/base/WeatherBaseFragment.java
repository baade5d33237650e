/*
 * Generic base fragment for weather screens built on the MVP base fragment. On attach it requires
 * the host activity to implement WeatherContainerView and keeps it; on view creation it takes the
 * container's title bar, resets it and registers itself as the container's current fragment. The
 * user, authority-error and date/time picker view methods all forward to that container, so the
 * activity does the actual UI work. createPresenter returns null and onBackPressed returns false
 * as defaults.
 */
package com.welbelia.fun.weather.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.weather.view.inter.WeatherBaseView;
import com.welbelia.fun.weather.view.inter.WeatherContainerView;
import com.welbelia.fun.weather.view.inter.WeatherTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

public class WeatherBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements WeatherBaseView, UserBadAuthorityView<UserInterface>,DateTimePickerView1 {

    /**
     * Taken from the container in onViewCreated; null before that, and it can stay null if the
     * container returns none.
     */
    protected WeatherTitleBarView mToolBarManager;

    /**
     * Set in onAttach; every forwarding method below dereferences it, so calling one before
     * onAttach throws a NullPointerException.
     */
    protected WeatherContainerView mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The check only tests WeatherContainerView; an activity that is not a FragmentActivity
        // fails later at the cast below with a ClassCastException.
        if (!(activity instanceof WeatherContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现WeatherContainerView接口");
        }

        mContainerView = (WeatherContainerView) activity;

        // mFragmentManager is inherited and is filled here with the activity's support fragment
        // manager.
        mFragmentManager = ((FragmentActivity) activity ).getSupportFragmentManager() ;

    }

    /**
     * Returns null here, so a presenter exists only when a subclass overrides this.
     */
    @NonNull
    @Override
    public P createPresenter() {
        return null;
    }



    /**
     * The container work is done before calling super, so the title bar reset and current-fragment
     * registration happen before the base class's own view setup.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //显示ToolBar
        mToolBarManager = mContainerView.getWeatherToolBarView();

        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        // Registers this fragment as the container's current one every time its view is created,
        // not just on the first attach.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    public WeatherContainerView getContainerView() {
        return mContainerView;
    }

    public WeatherTitleBarView getToolBarManager() {
        return mToolBarManager;
    }


    /**
     * Any UserNotLoginException from the container propagates unchanged to the caller.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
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
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * The picker methods pass the initial value and the min/max bounds unchanged to the container
     * and return its observable as-is.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate) {
        return mContainerView.showDatePickerUiAction(date4Init,minDate,maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(time4Init,minTime,maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init,minDateTime,maxDateTime);
    }

}
