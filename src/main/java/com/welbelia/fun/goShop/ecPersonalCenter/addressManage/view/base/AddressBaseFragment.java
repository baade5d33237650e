/*
 * Ties each address page to its host activity. onAttach checks the host and keeps it as
 * AddressContainerView, then registers the page. onViewCreated registers the page again, takes the
 * shared title bar and resets it before the subclass sets it up. The UserBadAuthorityView methods
 * are all forwarded to the host, so login, kick-out and permission screens are handled in one
 * place.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter.AddressContainerView;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.inter.AddressTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * Base of the shipping-address pages. The host must implement AddressContainerView; the page
 * registers with it as current, shares its title bar and passes login and authority calls to it.
 */
public abstract class AddressBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface> {

    /**
     * Assigned in onAttach and null before it, so the forwarding methods rely on the page being
     * attached.
     */
    protected AddressContainerView mContainerView;
    /**
     * Set in onViewCreated, before the page's own onViewCreated code runs.
     */
    protected AddressTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface fails at attach time with the message defined in
        // AddressContainerView, instead of failing later at a cast.
        if (!(activity instanceof AddressContainerView)) {
            throw new RuntimeException(AddressContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        mContainerView = (AddressContainerView) activity;
        mContainerView.setCurrentFragment(this);
        // The message also requires a FragmentActivity; a host that implements the interface but
        // is not one fails on this cast with ClassCastException.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A page shown again from the back stack is not attached again, so it registers as current
        // here too. The shared title bar starts from the defaults before the page sets it up: the
        // page being left may lose its view only after this one is created, so it cannot reset
        // the bar on its way out.
        mContainerView.setCurrentFragment(this);
        mToolBarManager = mContainerView.getAddressToolBarView();
        mToolBarManager.renew();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * @return true when the page handled back itself.
     */
    @Override
    public boolean onBackPressed() {
        // Returning false lets AddressManagerActivity go on to closeCurrentPage; subclasses
        // override this to intercept back.
        return false;
    }

    public AddressContainerView getContainerView() {
        return mContainerView;
    }

    public AddressTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException from the host passes straight through to the caller.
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
        // Returns the host's Observable unchanged, so the page subscribes to the host's login
        // result.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
