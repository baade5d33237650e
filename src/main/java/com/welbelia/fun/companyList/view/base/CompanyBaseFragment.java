/*
 * Abstract MVP fragment base that ties each company-module fragment to its host activity, which
 * must implement CompanyContainerView. onAttach stores the host and registers this fragment as its
 * current one, onViewCreated takes the host's title bar, and onDestroyView renews that title bar.
 * Every user-authority UI action and the user lookup are passed straight to the host, so
 * subclasses share one login and permission flow.
 */
package com.welbelia.fun.companyList.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.companyList.view.inter.CompanyBaseView;
import com.welbelia.fun.companyList.view.inter.CompanyContainerView;
import com.welbelia.fun.companyList.view.inter.CompanyTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 公司模块包下的fragment
 */

public abstract class CompanyBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements CompanyBaseView,UserBadAuthorityView<UserInterface> {

    protected CompanyContainerView mContainerView;
    protected CompanyTitleBarView mToolBarManager;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check rejects any host that does not implement CompanyContainerView. The cast two
        // lines down also needs the host to be a FragmentActivity, or it throws
        // ClassCastException.
        if(!(activity instanceof CompanyContainerView))
            throw new RuntimeException(CompanyContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        mContainerView = (CompanyContainerView) activity;
        mContainerView.setCurrentFragment(this);
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Taken before calling super so the field is already set while super.onViewCreated runs.
        mToolBarManager = mContainerView.getCompanyToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated never ran for this fragment, for example when no view was
        // created.
        if (mToolBarManager != null)
            mToolBarManager.renew();
    }

    public CompanyContainerView getContainerView() {
        return mContainerView;
    }

    public CompanyTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * Always false here; subclasses override it to change this.
     */
    @Override
    public boolean onBackPressed() {
        return false;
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
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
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
