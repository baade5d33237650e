/*
 * Abstract counterpart of the visitor-management base fragment, without the date/time picker
 * methods. It binds to a host implementing VisitorManagementContainerView in onAttach, resets the
 * shared toolbar and marks itself current in onViewCreated, and forwards login and permission UI
 * to the host.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementBaseView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementContainerView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementTitleBarView;

import rx.Observable;

public abstract class VisitorManagementBaseViewFragment extends CaBaseViewFragment implements VisitorManagementBaseView, UserBadAuthorityView<UserInterface> {

    protected VisitorManagementContainerView mContainerView;
    protected VisitorManagementTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The message asks for a FragmentActivity, but only the interface is tested; the cast
        // below throws ClassCastException for any other host.
        if (!(activity instanceof VisitorManagementContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，" +
                    "且实现VisitorManagementContainerView接口");
        }

        mContainerView = (VisitorManagementContainerView) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // May be null; the check then skips renew, and getToolBarManager returns null to
        // subclasses.
        mToolBarManager = mContainerView.getVisitorManagementToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registered before super.onViewCreated, so the host already knows the current fragment
        // when the parent's setup runs.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false and never calls the parent's handler.
        return false;
    }

    public VisitorManagementContainerView getContainerView() {
        return mContainerView;
    }

    public VisitorManagementTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Login state comes from the container, and its UserNotLoginException reaches the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        // This handler and the ones after it only forward to the container.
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
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
