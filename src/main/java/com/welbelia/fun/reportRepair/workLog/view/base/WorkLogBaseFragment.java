/*
 * Base class for work-log fragments that forwards navigation, page-opening and user-authority
 * calls to the hosting activity. onAttach requires the activity to be a FragmentActivity that
 * implements WorkLogContainerView. It keeps the activity as mContainerView and takes its support
 * fragment manager. Every delegating method calls through that reference, so attachment must come
 * first. When the view is created, the fragment resets the container's title bar and registers
 * itself as the current fragment.
 */
package com.welbelia.fun.reportRepair.workLog.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogContainerView;
import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogPageStarterView;
import com.welbelia.fun.reportRepair.workLog.view.inter.WorkLogTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

import rx_activity_result.Result;

public class WorkLogBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements
        WorkLogPageStarterView, UserBadAuthorityView<UserInterface> {
    /**
     * Set in onAttach and null until then, so any delegate called before attachment throws
     * NullPointerException.
     */
    protected WorkLogContainerView mContainerView;
    protected WorkLogTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that is not a WorkLogContainerView stops attachment with a RuntimeException
        // whose message states both requirements. If the activity implements only the interface,
        // the cast to FragmentActivity on the next line throws ClassCastException.
        if (activity instanceof WorkLogContainerView) {
            mContainerView = (WorkLogContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现WorkLogContainerView接口");
        }

    }

    /**
     * Yields no presenter; subclasses that need one override this method.
     */
    @NonNull
    @Override
    public P createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The container may return no title bar, so renew runs only when one exists, clearing
        // controls that an earlier page left showing.
        mToolBarManager = mContainerView.getWorkLogToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        // user interface has established
        mContainerView.setCurrentFragment(this);
        // The superclass callback runs only after the title bar has been reset and this fragment
        // has been registered with the container as current.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Reports the back press as not handled by this fragment.
        return false;
    }


    public WorkLogContainerView getContainerView() {
        return mContainerView;
    }

    public WorkLogTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void exitOtModule() {
        mContainerView.exitOtModule();
    }

    @Override
    public void pageBack() {
        mContainerView.pageBack();
    }

    @Override
    public void goBackPage(int backPageNum) {
        // Passes the number of pages to go back straight to the container, with no range check
        // here.
        mContainerView.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showWorkLogListPage(Context context, T callbackFragment, String malfunction, String appStaffRole) {
        // Page-opening calls return the container's Observable unchanged; it carries the activity
        // Result delivered to callbackFragment.
        return mContainerView.showWorkLogListPage(context, callbackFragment,malfunction,appStaffRole);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showWorkLogDetailPage(Context context, T callbackFragment, final String msg_notificationId, final String appStaffRole) {
        return mContainerView.showWorkLogDetailPage(context, callbackFragment,msg_notificationId,appStaffRole);
    }

    /**
     * Declared to throw UserNotLoginException, so whatever the container throws reaches the caller
     * unchanged.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        // Each authority callback is a plain pass-through, so the UI shown depends entirely on the
        // hosting activity.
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
