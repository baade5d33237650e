/*
 * Base MVP fragment that attaches to a host activity implementing EmContainerView and forwards
 * every user-authority UI action to that host. onAttach stores the container and the host's
 * support fragment manager, but only when the activity implements that interface. onViewCreated
 * then reads the title bar from the container, renews it when present, and registers this fragment
 * as the container's current one before the superclass setup runs. The user lookup and the
 * kick-out, permission, identity, login and missing-user prompts all call the same container, so
 * each depends on onAttach having found an EmContainerView.
 */
package com.welbelia.fun.easyMeeting.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.easyMeeting.view.inter.EmContainerView;
import com.welbelia.fun.easyMeeting.view.inter.EmTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class EmBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface> {

    protected EmContainerView mContainerView;
    protected EmTitleBarView mToolBarManager;

    public EmBaseFragment(){
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts must implement EmContainerView, because otherwise mContainerView stays null and
        // onViewCreated and every delegating method dereference it.
        if (activity instanceof EmContainerView) {
            mContainerView = (EmContainerView) activity;
            // Fills the inherited mFragmentManager from the host; the cast requires the container
            // to also be a FragmentActivity.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The title bar is fetched again each time a view is created, so a recreated view picks up
        // whatever bar the container holds now; it may be null.
        mToolBarManager = mContainerView.getEmToolBarView();

        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registration happens before super.onViewCreated, so the container already points at this
        // fragment when the superclass setup runs.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * By default the back press is reported as not handled; subclasses override this to consume
     * it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


    public EmContainerView getContainerView() {
        return this.mContainerView;
    }

    public EmTitleBarView getToolBarManager() {
        return this.mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // The container supplies the user, and any UserNotLoginException it throws passes through
        // to the caller.
        return this.mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        this.mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        this.mContainerView.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        this.mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the container's Observable unchanged, so subscribers get whatever user the
        // container's login flow emits.
        return this.mContainerView.showUserLoginUiAction();
    }


    @Override
    public void showUserNoExistUiAction() {
        this.mContainerView.showUserNoExistUiAction();
    }
}
