/*
 * Base class for MVP fragments hosted by an activity implementing UserContainerView, such as
 * UserActivity. On attach it takes the host as its container and takes the support fragment
 * manager. Once its view is created, it picks up and renews the host's title bar and registers
 * itself as the host's current fragment. That makes it the target of back presses and activity
 * results. The UserBadAuthorityView calls are passed straight to the container.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.login.view.inter.UserContainerView;
import com.welbelia.basic.fun.login.view.inter.UserTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class UserBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface> {


    protected UserContainerView mContainerView;
    protected UserTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host throws at once, with a message that the activity must extend
        // FragmentActivity and implement UserContainerView. A host implementing the interface
        // without being a FragmentActivity fails at the cast below.
        if (activity instanceof UserContainerView) {
            mContainerView = (UserContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }else {
            throw  new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现UserContainerView接口");

        }
    }

    @NonNull
    @Override
    public P createPresenter() {
        return  null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Renew runs for each new view, and registration happens before super.onViewCreated. The
        // fragment that created its view last is therefore the one UserActivity forwards back
        // presses and results to.
        mToolBarManager = mContainerView.getUserToolBarView();
        if(mToolBarManager!=null)mToolBarManager.renew();
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets the host close the page; subclasses return true to keep the press
        // for themselves.
        return false;
    }

    public UserContainerView getContainerView() {
        return mContainerView;
    }

    public UserTitleBarView getToolBarManager() {
        return mToolBarManager;
    }



    // 管理层代理：
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException from the container propagates unchanged. Every delegating call
        // here needs onAttach to have run, since it sets mContainerView.
        return mContainerView.getUser_2();
    }
    /**
     * 踢人下线弹框 之后显示登录ui
     */
    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    /**
     * 显示验证身份失败，之后进行重新登陆
     */
    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    /**
     * 显示  身份失效操作，之后进行重新登陆
     */
    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    /**
     * 当前activity 显示 UserLoginFragment页面
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the container's Observable itself, adding no work around it.
        return mContainerView.showUserLoginUiAction();
    }

    /**
     * 显示用户被删除页面
     */
    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
