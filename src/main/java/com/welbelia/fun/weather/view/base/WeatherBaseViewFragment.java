/*
 * Abstract base for weather fragments built on CaBaseViewFragment rather than the MVP base, with
 * no presenter type parameters and no picker methods. On attach it requires the host activity to
 * implement WeatherContainerView and stores it; on view creation it takes and resets the
 * container's title bar and registers itself as the current fragment. The user and authority-error
 * view methods forward to that container.
 */
package com.welbelia.fun.weather.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.weather.view.inter.WeatherBaseView;
import com.welbelia.fun.weather.view.inter.WeatherContainerView;
import com.welbelia.fun.weather.view.inter.WeatherTitleBarView;

import rx.Observable;

public abstract class WeatherBaseViewFragment extends CaBaseViewFragment implements WeatherBaseView,
        UserBadAuthorityView<UserInterface> {

    /**
     * Null until onViewCreated, and it stays null when the container supplies no title bar.
     */
    protected WeatherTitleBarView mToolBarManager;

    /**
     * Assigned in onAttach; the forwarding methods below dereference it, so they fail with a
     * NullPointerException before attach.
     */
    protected WeatherContainerView mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only WeatherContainerView is tested; the FragmentActivity cast below throws a
        // ClassCastException if the activity is not one.
        if (!(activity instanceof WeatherContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现WeatherContainerView接口");
        }

        mContainerView = (WeatherContainerView) activity;

        // Fills the inherited mFragmentManager with the support fragment manager.
        mFragmentManager = ((FragmentActivity) activity ).getSupportFragmentManager() ;

    }


    /**
     * Container setup runs before super, so the title bar is reset and this fragment is registered
     * before the base view setup.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        //显示ToolBar
        mToolBarManager = mContainerView.getWeatherToolBarView();

        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Default result of false; subclasses override it to return true.
        return false;
    }


    public WeatherContainerView getContainerView() {
        return mContainerView;
    }

    public WeatherTitleBarView getToolBarManager() {
        return mToolBarManager;
    }


    /**
     * The container's UserNotLoginException, if thrown, reaches the caller unchanged.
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
}
