/*
 * Lets a fragment run inside one container activity and pass its shared work to that activity. On
 * attach it checks that the host implements NaContainerView and keeps it. Once the view exists, it
 * registers itself as the container's current fragment and takes the container's title bar. After
 * that, the user-authority calls and the page-start calls are forwarded to the container
 * unchanged. onAttach must run before any of these, because each one dereferences mContainerView,
 * and that field is only assigned there.
 */
package com.welbelia.fun.l_register_activity.register.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.ActivityRegisterPageStarterView;
import com.welbelia.fun.l_register_activity.register.view.inter.NaContainerView;
import com.welbelia.fun.l_register_activity.register.view.inter.NaTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

import rx_activity_result.Result;

/** EasyActivity 单Fragment基类
 */
public abstract class NaBaseFragment<
        V extends BaseView,
        P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface>, ActivityRegisterPageStarterView{

    /**
     * Assigned in onAttach and null until then, so a forwarded call made before attach throws
     * NullPointerException.
     */
    protected NaContainerView mContainerView;    //fragment所在的activity
    /**
     * Taken from the container in onViewCreated; it stays null when no view was created, which is
     * why onDestroyView checks it.
     */
    protected NaTitleBarView mToolBarManager;    //toolbar管理器

    /** 说明: 将容器activity 强转为 NaContainerView */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast when the host lacks the interface. The message also asks for a
        // FragmentActivity, but only the interface is tested, so a host that implements it without
        // being a FragmentActivity fails at the cast two lines down instead.
        if (!(activity instanceof NaContainerView)) {
            throw new RuntimeException(
                    "该fragment所在的activity必须继承自FragmentActivity，且实现 NaContainerView 接口");
        }
        mContainerView = (NaContainerView)activity;
        // mFragmentManager belongs to the base MVP fragment; it is pointed at the host's support
        // manager here, so it is set before any view exists.
        mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
    }

    /** 说明:将fragment添加到容器activity，通过容器接管fragment的各项功能. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //将当前fragment加入到容器中
        mContainerView.setCurrentFragment(this);
        // Registration and the toolbar lookup come before super.onViewCreated, so subclasses that
        // call super first can already use mToolBarManager in their own onViewCreated.
        mToolBarManager = mContainerView.getNaToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    /** 说明:视图销毁时重置标题栏. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated never ran for this view, in which case there is nothing to
        // renew.
        if (mToolBarManager != null){
            mToolBarManager.renew();
        }
    }

    /**
     * Default answer is false; subclasses override this to react to back presses.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public NaContainerView getContainerView() {
        return mContainerView;
    }

    public NaTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /** 提供容器activity的全局通用接口 */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException thrown by the container reaches the caller unchanged.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the container's Observable as is; callers such as the detail page go on with
        // their flow only inside their subscription callback.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }


    /**
     * Each page starter below hands its arguments to the container and returns the container's
     * Observable, whose Result is typed to the fragment that was passed in.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> startNaHomeMultiListFragmentPage(
            Context context, T fragment) {
        return mContainerView.startNaHomeMultiListFragmentPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityDetailFragmentPage(
            Context context, T fragment, long noticeId) {
        return mContainerView.startNaActivityDetailFragmentPage(context, fragment, noticeId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityOrderMultiListFragmentPage(
            Context context, T fragment) {
        return mContainerView.startNaActivityOrderMultiListFragmentPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityOrderDetailFragmentPage(
            Context context, T fragment, String ordersId) {
        return mContainerView.startNaActivityOrderDetailFragmentPage(context, fragment, ordersId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoShowFragmentPage(
            Context context, T fragment, NaOrderListBean naOrderListBean) {
        return mContainerView
                .startNaActivityRegisterUserInfoShowFragmentPage(context, fragment, naOrderListBean);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityTicketListFragmentPage(
            Context context, T fragment, NaListBean naListBean) {
        return mContainerView.startNaActivityTicketListFragmentPage(context, fragment, naListBean);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoFragmentPage(
            Context context, T fragment, NaListBean naListBean) {
        return mContainerView
                .startNaActivityRegisterUserInfoFragmentPage(context, fragment, naListBean);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityApplyFeeConfirmFragmentPage(
            Context context, T fragment, NaListBean naListBean) {
        return mContainerView
                .startNaActivityApplyFeeConfirmFragmentPage(context, fragment, naListBean);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaDisclaimerFragmentPage(
            Context context, T fragment, NaListBean naListBean) {
        return mContainerView
                .startNaDisclaimerFragmentPage(context, fragment, naListBean);
    }

    @Override
    public void back2MainActivity() {
        // Navigation back to the main screen is left entirely to the container.
        mContainerView.back2MainActivity();
    }
}
