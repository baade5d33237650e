/*
 * Base fragment for clubhouse booking screens that ties each fragment to a host activity
 * implementing ChbContainerView. onAttach stores that host and its support fragment manager. The
 * view-creation callbacks then read the title bar from the host, so it is set before the
 * superclass builds or finishes the view. The kick-out, permission, identity and login callbacks
 * are forwarded to the host, while tracking and offline display do nothing here.
 */
package com.welbelia.clubhousebookingmodule.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

public abstract class ChbBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView, HkBadAuthorityHandlerView {

    /**
     * Set only in onAttach, and only when the host implements ChbContainerView; the view callbacks
     * and forwarding methods below dereference it, so such a host is a precondition.
     */
    protected ChbContainerView mContainerView;
    protected ChbTitleBarView mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChbContainerView) {
            mContainerView = (ChbContainerView) activity;
            // The inherited fragment manager is taken from the host's support fragment manager, so
            // it is assigned under the same condition.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read again before super.onViewCreated, so the field holds the host's current title bar
        // when view setup finishes.
        mToolBarManager = mContainerView.getChbToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before delegating, so the title bar is already set while the superclass creates the
        // view.
        mToolBarManager = mContainerView.getChbToolBarView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showUserOffLineView(String logoutTime) {

    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    public ChbContainerView getContainerView() {
        return mContainerView;
    }

    public ChbTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    //no imple
    @Override
    public void sendTracker(String category, String action, String label, int timeStamp) {

    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        // Each authority-failure callback passes its message unchanged to the host container.
        mContainerView.showKickOutUi(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUi(PermissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUi(identityInvalidationMessage);
    }

    @Override
    public void showUserLoginUi() {
        mContainerView.showUserLoginUi();
    }
}
