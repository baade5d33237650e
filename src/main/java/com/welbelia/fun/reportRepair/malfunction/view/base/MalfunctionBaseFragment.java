/*
 * Each page reaches its host only through mContainerView, which onAttach sets. Every other member
 * depends on it, so none of them work before attach. onViewCreated makes the page the host's
 * current one and renews the title bar before the subclass's own view setup runs in super. The
 * authority methods let presenters use the page itself as the UserBadAuthorityView they need,
 * while the host does the real work.
 */
package com.welbelia.fun.reportRepair.malfunction.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionContainerView;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * Base for the repair pages. It binds the fragment to its host activity, renews the host's title
 * bar when the page's view is created and forwards every user-authority action to the host.
 */
public abstract class MalfunctionBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface> {

    /**
     * Set in onAttach and never cleared in this class.
     */
    protected MalfunctionContainerView mContainerView;
    /**
     * Null when the host has no title bar. It is read again on every onViewCreated.
     */
    protected MalfunctionTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement MalfunctionContainerView fails at attach, with its class
        // name in the message, rather than later on a null host.
        if (activity instanceof MalfunctionContainerView) {
            mContainerView = (MalfunctionContainerView) activity;
            // The inherited fragment manager is taken from the host, so this page's fragment
            // operations use the activity's support manager.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException(String.format(
                    "该fragment所在的activity:%s必须:①继承自FragmentActivity，②且实现MalfunctionContainerView接口",
                    activity.getClass().getSimpleName()));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs before super, so the host treats this page as current before any subclass setup.
        // When several views are created, the last one wins.
        mContainerView.setCurrentFragment(this);
        mToolBarManager = mContainerView.getMalfunctionToolBarView();
        if (mToolBarManager != null) {
            // renew is skipped when the host returns no title bar.
            mToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Not handled here: the host pops the page.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public MalfunctionContainerView getContainerView() {
        return mContainerView;
    }

    public MalfunctionTitleBarView getToolBarView() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Throws UserNotLoginException just as the host does. MalfunctionPropertyListPresenter
        // catches it to show the no-user action.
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
        // Returns the host's own Observable, which the detail presenter flat-maps into its
        // request.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
