/*
 * Abstract base for register-record fragments with the same host binding as
 * RegisterRecordBaseFragment, but without the argument keys and the date/time picker delegation.
 * onAttach stores the host activity as a RegisterRecordContainerView and keeps its support
 * fragment manager. onViewCreated then resets the host's title bar and registers this fragment as
 * current. The user and authority methods forward to the stored host, so they work only after
 * onAttach.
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
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;

import rx.Observable;

public abstract class RegisterRecordBaseViewFragment extends CaBaseViewFragment implements RegisterRecordBaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Null until onAttach; every forwarding method below reads it.
     */
    protected RegisterRecordContainerView mContainerView;
    protected RegisterRecordTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement RegisterRecordContainerView and must also be a FragmentActivity
        // for the cast below, but only the first is checked here.
        if (!(activity instanceof RegisterRecordContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordContainerView接口");
        }

        this.mContainerView = (RegisterRecordContainerView) activity;
        this.mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This happens before super.onViewCreated, so the title bar is already reset and this
        // fragment is already current when the superclass handles the view. A host that returns no
        // bar is skipped.
        this.mToolBarManager = this.mContainerView.getRegisterRecordToolBarView();
        if (this.mToolBarManager != null) {
            this.mToolBarManager.renew();
        }
        this.mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * The base answer is false; subclasses override it to change the result.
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
     * Forwards to the host; a UserNotLoginException thrown there propagates unchanged.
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
}
