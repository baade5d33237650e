/*
 * Base for announce-module MVP fragments that ties each fragment to a host activity implementing
 * AnnounceContainerView. onAttach stores the host as the container and takes its support fragment
 * manager. onViewCreated then fetches the container's title bar, renews it and registers the
 * fragment as current, all before the superclass runs. The user, tracker and authority-failure
 * callbacks forward to the container, so they depend on onAttach having run first.
 */
package com.welbelia.fun.oldAnnounce.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class AnnounceBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {
    /**
     * Set in onAttach; every delegating method below dereferences it, so a call made before
     * attachment throws a NullPointerException.
     */
    protected AnnounceContainerView mContainerView;
    /**
     * Re-read from the container in each onViewCreated, and null when the container supplies no
     * title bar; subclasses reach it through getToolBarManager.
     */
    protected AnnounceTitleBarView mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AnnounceContainerView) {
            mContainerView = (AnnounceContainerView) activity;
            // The cast assumes the host is also a FragmentActivity; a host that implements only
            // the interface throws ClassCastException here.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现AnnounceContainerView接口");
        }

    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getAnnounceToolBarView();
        if (mToolBarManager != null){
            // Renewing resets bar state left by the previous fragment; for AnnounceToolBarManager
            // that restores the back icon and hides the save button.
            mToolBarManager.renew();
        }
        // Runs before the superclass call, so a subclass that calls super first, as
        // AnnounceClassListFragment does, already sees the title bar set.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }



    public void showUserOffLineView(String logoutTime) {


    }


    @Override
    public boolean onBackPressed(){

        return false;
    }

    public AnnounceContainerView getContainerView() {
        return mContainerView;
    }

    public AnnounceTitleBarView getToolBarManager(){
        return mToolBarManager;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mContainerView.sendTracker(category,action,label,value);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String unauthorizedMessage) {
        mContainerView.showKickOutUiAction(unauthorizedMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String forbiddenMessage) {
        mContainerView.showPermissionRejectUiAction(forbiddenMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        mContainerView.showIdentityInvalidationUiAction(msg);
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
