/*
 * Abstract counterpart of LeaseObjBaseFragment without the date/time picker delegation or the id
 * argument key. It binds to a host implementing LeaseObjContainerView in onAttach, then pulls and
 * resets the host's title bar in onViewCreated and registers itself as the host's current
 * fragment. It forwards every user-authority and login UI request to the host. Subclasses call
 * super first, then set up their own views and bar.
 */
package com.welbelia.fun.lease.leaseobj.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjBaseView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjContainerView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjTitleBarView;

import rx.Observable;

/**
 * 租赁对象模块的视图基类，界面操作委托给所在的activity
 */
public abstract class LeaseObjBaseViewFragment extends CaBaseViewFragment
        implements LeaseObjBaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Null until onAttach; each delegating method below depends on it.
     */
    protected LeaseObjContainerView mContainerView;

    protected LeaseObjTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof LeaseObjContainerView))
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseObjContainerView接口");
        mContainerView = (LeaseObjContainerView) activity;
        // Requires the host to be a FragmentActivity as well, or this cast throws
        // ClassCastException.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //使用activity提供的标题栏
        mToolBarManager = mContainerView.getLeaseObjToolBarView();
        // The null check allows hosts without a title bar; renew clears whatever the previous page
        // left on the shared bar.
        if (mToolBarManager != null)
            mToolBarManager.renew();

        // Done before super, so the host sees this fragment as current before any subclass setup
        // that follows the super call.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void  onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // By default every back press is declined; a subclass overrides this to intercept back.
        return false;
    }

    public LeaseObjContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseObjTitleBarView getToolBarManager() {
        return mToolBarManager;
    }



    /**
     * Login state and UserNotLoginException both come from the host.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage){
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage){
        mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage){
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }



    @Override
    public void showUserNoExistUiAction(){
        mContainerView.showUserNoExistUiAction();
    }
}
