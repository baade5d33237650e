/*
 * Base for fragments shown inside an activity that implements EcIntegralContainerView. onAttach
 * checks the host, makes this fragment the host's current fragment for back handling, takes the
 * host's support FragmentManager, and attaches an analytics presenter built from the configured
 * estate code; onDetach detaches that presenter. onViewCreated picks up the shared title bar from
 * the host and onDestroyView resets it, so each page starts from the default toolbar state.
 * Tracking and all UserBadAuthorityView calls are forwarded unchanged to the host, so they rely on
 * onAttach having set mContainerView.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralContainerView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralTitleBarView;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 必須在 Activity 有實作 EcIntegralContainerView.
 * 跟 Activity 溝通的邏輯, onAttach 要實作
 */
public abstract class EcIntegralBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {

    public static final String ARG_ActionSource = "ARG_ActionSource";

    /**
     * 跟 Activity 溝通的 View
     */
    protected EcIntegralContainerView mContainerView;
    /**
     * 放在 onViewCreated 初始化完成
     */
    protected EcIntegralTitleBarView mToolBarManager;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is checked here, but the cast below also needs the host to be a
        // FragmentActivity. Any other host fails with a ClassCastException.
        if (!(activity instanceof EcIntegralContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现EcIntegralContainerView接口");
        }
        mContainerView = (EcIntegralContainerView) activity;
        // Makes this fragment the one the host's onBackPressed consults first. A later-attached
        // fragment replaces it.
        mContainerView.setCurrentFragment(this);
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

        registerGoShopGAPresenter();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        unRegisterGoShopGAPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so code run from the superclass call already sees
        // the title bar.
        mToolBarManager = mContainerView.getEcIntegralToolBarView();


        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stays null if onViewCreated never ran, for example when no view was created, so the
        // reset is skipped.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
    }



    /*** 作用於 fragment 用，自己處理 back 事件，回傳是否要由 activity 再處理一次
     * @return  true: 自己處理完成，不需要 activity 再處理。
     *          false: 需要由 activity 再處理。
     */
    @Override
    public boolean onBackPressed() {
        // Subclasses override this to consume back presses. The default false lets the host pop
        // the page or close the activity.
        return false;
    }


    private GoShopGAPresenter mGoShopGAPresenter;

    private void registerGoShopGAPresenter() {
        // The estate code is read from the global ECommerce configuration at attach time, and each
        // attach builds a fresh presenter.
        String lEstateCode = ECommerce.getConfiguration().getEstate().getEstateCode();
        mGoShopGAPresenter = new GoShopGAPresenter(lEstateCode);
        mGoShopGAPresenter.attachView(this);
    }

    private void unRegisterGoShopGAPresenter() {
        // Paired with the attachView call in registerGoShopGAPresenter, which runs from onAttach.
        mGoShopGAPresenter.detachView(false);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    public EcIntegralContainerView getContainerView() {
        return mContainerView;
    }

    public EcIntegralTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mContainerView.sendTracker(category, action, label, value);
    }


    /*      ============================================================================
    ********************************** UserBadAuthorityView *************************************
    ============================================================================ */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessageResId) {
        mContainerView.showKickOutUiAction(kickOutMessageResId);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessageResId) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessageResId);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessageResId) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessageResId);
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
