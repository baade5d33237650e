package com.welbelia.basic.pub.view.base;

import android.app.Activity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pub.model.bean.UserBean;

import rx.Observable;

public abstract class AppBaseViewFragment extends CaBaseViewFragment implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {
    /**
     * Set in onAttach. getContainerView returns null before the fragment is attached.
     */
    private AppBaseActivity mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not an AppBaseActivity fails here with a ClassCastException naming
            // its class. Every method below relies on this field.
            mContainerView = (AppBaseActivity) activity;
        } catch (Exception e) {
            String msg = activity.getClass().getName() + "必须继承自com.cardapp.hongkong.wheelock.theIcon.pub.view.base.AppBaseActivity";
            throw new ClassCastException(msg);
        }
    }

    public AppBaseActivity getContainerView() {
        return mContainerView;
    }

    /**
     * Delegates to the host. A UserNotLoginException from getUser_3 reaches the caller unchanged.
     */
    @Override
    public UserBean getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_3();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUi(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUi(PermissionRejectMessage);
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerView.showKickOutUi(kickOutMessage);
    }

    @Override
    public void showUserLoginUi() {
        mContainerView.showUserLoginUi();
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    /**
     * The host's observable is returned without mapping, so items stay typed as UserInterface.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }
}
