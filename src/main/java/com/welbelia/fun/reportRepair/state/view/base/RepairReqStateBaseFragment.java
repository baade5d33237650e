/*
 * Ties every page of this group to a host activity that implements RepairReqStateContainerView.
 * onAttach checks and stores the host, and onViewCreated registers the page as current and renews
 * the host's title bar. Every user-authority call is passed straight to the host, so subclasses
 * need no login or permission handling of their own. They can rely on mContainerView only from
 * onAttach on; before that the forwarders have no host to call.
 */
package com.welbelia.fun.reportRepair.state.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.state.view.inter.RepairReqStateContainerView;
import com.welbelia.fun.reportRepair.state.view.inter.RepairReqStateTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * Base for the "My requests" pages. It binds the fragment to its host activity, renews the host's
 * title bar and forwards every user-authority action to the host.
 */
public abstract class RepairReqStateBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface> {

    protected RepairReqStateContainerView mContainerView;
    protected RepairReqStateTitleBarView mToolBarManager;

    /**
     * Only the interface is checked with instanceof. The FragmentActivity requirement rests on the
     * cast alone, which throws ClassCastException for any other host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RepairReqStateContainerView) {
            mContainerView = (RepairReqStateContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            // Any other host stops the page at attach time, with a message that names the
            // activity's simple class name.
            throw new RuntimeException(String.format(
                    "该fragment所在的activity:%s必须:①继承自FragmentActivity，②且实现RepairReqStateContainerView接口",
                    activity.getClass().getSimpleName()));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The page is registered with the host and the bar renewed before super.onViewCreated, so
        // both are done before the base class handles the view.
        mContainerView.setCurrentFragment(this);
        mToolBarManager = mContainerView.getRepairReqStateToolBarView();
        // The host may return no title bar. The renew is then skipped and getToolBarManager
        // returns null.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns false for every page, so the back press is reported as not handled here.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public RepairReqStateContainerView getContainerView() {
        return mContainerView;
    }

    public RepairReqStateTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * Login state comes from the host, and a UserNotLoginException thrown there reaches the caller
     * unchanged.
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

    /**
     * The Observable comes from the host as it is, so what it emits after the login page is up to
     * the host.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
