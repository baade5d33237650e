/*
 * Abstract twin of LeaseRecordBaseFragment, with the same attach, view-creation and delegation
 * logic but without the date/time picker interface and without the record-id argument key.
 * onAttach checks that the host implements LeaseRecordContainerView, keeps it and takes its
 * support FragmentManager. onViewCreated then renews the host's title bar and registers this
 * fragment as current before the superclass hook runs. The authority and login methods only
 * forward to the host, so they need onAttach to have run.
 */
package com.welbelia.fun.lease.leaserecord.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordBaseView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordContainerView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordTitleBarView;

import rx.Observable;

/**
 * <pre>
 *  用于整合及封装整个ActivityLeaseRecord的通用接口的方法及其逻辑。
 *  对于View层，在这里实现同一套处理接口
 * </pre>
 */
public abstract class LeaseRecordBaseViewFragment extends CaBaseViewFragment implements LeaseRecordBaseView, UserBadAuthorityView<UserInterface> {

    protected LeaseRecordContainerView mContainerView;
    protected LeaseRecordTitleBarView mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Same check as the concrete base: the host must implement the interface, and the
        // FragmentActivity cast below throws ClassCastException for any other activity.
        if (!(activity instanceof LeaseRecordContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseRecordContainerView接口");
        }

        mContainerView = (LeaseRecordContainerView) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A null title bar is tolerated here, but getToolBarManager() then returns null to
        // subclasses.
        mToolBarManager = mContainerView.getLeaseRecordToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        // Done before super.onViewCreated, so subclass code that calls super first finds itself
        // already registered with the host.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 虚函数，用于提供给该功能页面下类似注册流程/记录提交流程中部分页面跳转及其用户输入内容的校验控制
     */
    public boolean onBackPressed() {
        // Default false; concrete pages override it to supply their own back handling.
        return false;
    }


    public LeaseRecordContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseRecordTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * 假定当前获取用户信息的方法是需要在获取用户登录信息异常的时候通过抛出UserNotLoginException，此处只需再拦截在这里，由上层处理即可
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
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the host's Observable unchanged; the fragment neither subscribes to it nor maps
        // it.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

}
