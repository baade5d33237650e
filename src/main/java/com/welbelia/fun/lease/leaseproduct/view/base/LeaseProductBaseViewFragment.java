/*
 * Provides an abstract base for lease-product page fragments that ties each one to a hosting
 * activity implementing LeaseProductContainerView and routes user and authority actions to it. It
 * repeats LeaseProductBaseFragment's lifecycle handling but offers no date/time pickers or
 * language lookup. onAttach must run before onViewCreated, which reads the title bar from the
 * stored container, renews it and registers the fragment as the current one.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductBaseView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;

import rx.Observable;

public abstract class LeaseProductBaseViewFragment extends CaBaseViewFragment implements LeaseProductBaseView ,
        UserBadAuthorityView<UserInterface> {

    protected LeaseProductContainerView mContainerView;
    protected LeaseProductTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a null activity, or to one that lacks the container interface, aborts with
        // a RuntimeException.
        if (!(activity instanceof LeaseProductContainerView)) {
            throw new RuntimeException(LeaseProductContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        mContainerView = (LeaseProductContainerView) activity;
        // The cast assumes a FragmentActivity; an activity that only implements the interface
        // would throw ClassCastException here.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getLeaseProductToolBarView();
        // A null title bar from the container is tolerated and simply left unrenewed.
        if (mToolBarManager != null)
            mToolBarManager.renew();
        // Registers before super.onViewCreated so the container treats this fragment as current
        // throughout the remaining setup.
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

    public LeaseProductContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseProductTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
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
        // The returned Observable comes straight from the container; this class neither subscribes
        // to it nor transforms it.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
