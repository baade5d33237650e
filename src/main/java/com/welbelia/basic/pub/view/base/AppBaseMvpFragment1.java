/*
 * Variant of the MVP base fragment whose authority view is typed to UserBean. It forwards the same
 * login and authority calls to its AppBaseActivity host, but narrows the user emitted by the login
 * flow from UserInterface to UserBean. It does not implement page launching and has no
 * page-starter presenter.
 */
package com.welbelia.basic.pub.view.base;

import android.app.Activity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;
import rx.functions.Func1;

public abstract class AppBaseMvpFragment1<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserBean> {
    /**
     * Captured in onAttach; every delegating method below needs it, so they work only after the
     * fragment is attached.
     */
    private AppBaseActivity mContainerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of another type fails this cast and is reported as a ClassCastException that
            // names the host's class.
            mContainerActivity = (AppBaseActivity) activity;
        } catch (Exception e) {
            String msg = activity.getClass().getName() + "必须继承自com.cardapp.hongkong.wheelock.theIcon.pub.view.base.AppBaseActivity";
            throw new ClassCastException(msg);
        }
    }

    @Override
    public UserBean getUser_2() throws UserNotLoginException {
        // Returns the host's user as it is; a UserNotLoginException from the host reaches the
        // caller.
        return mContainerActivity.getUser_3();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerActivity.showUserNoExistUiAction();
    }

    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUi(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        mContainerActivity.showPermissionRejectUi(PermissionRejectMessage);
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerActivity.showKickOutUi(kickOutMessage);
    }

    @Override
    public void showUserLoginUi() {
        mContainerActivity.showUserLoginUi();
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerActivity.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public Observable<UserBean> showUserLoginUiAction() {
        // Each emitted user is cast to UserBean. A null passes through as null, while any other
        // implementation throws inside map, which RxJava delivers to the subscriber's error
        // callback instead of a value.
        return mContainerActivity.showUserLoginUiAction().map(new Func1<UserInterface, UserBean>() {
            @Override
            public UserBean call(UserInterface userInterface) {
                return (UserBean) userInterface;
            }
        });
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerActivity.showPermissionRejectUiAction(PermissionRejectMessage);
    }
}
