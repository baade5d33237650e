/*
 * Abstract variant of the trade base fragment that binds to a host implementing
 * TradeContainerView. onAttach keeps the host and its support FragmentManager. onViewCreated
 * renews the host's title bar and registers this fragment as the current one. Login and permission
 * UI requests are forwarded to the host. Unlike TradeBaseFragment, it offers no date/time picker
 * delegation. The delegate methods need onAttach to have run first.
 */
package com.welbelia.fun.trademoudle.trade.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeBaseView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeContainerView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeTitleBarView;

import rx.Observable;

public abstract class TradeBaseViewFragment extends CaBaseViewFragment implements TradeBaseView, UserBadAuthorityView<UserInterface> {

    protected TradeContainerView mContainerView;
    protected TradeTitleBarView mToolBarManager;

    /**
     * Throws a RuntimeException unless the host implements TradeContainerView; the cast that
     * follows also requires the host to be a FragmentActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof TradeContainerView)) {
            throw new RuntimeException(TradeContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        mContainerView = (TradeContainerView) activity;

        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /**
     * Renewing the title bar and registering as current happen before super, so toolbar changes a
     * subclass makes after calling super are not undone.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getTradeToolBarView();
        // mToolBarManager stays null when the host supplies no title bar.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * False unless a subclass overrides it to handle the back key.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public TradeContainerView getContainerView() {
        return mContainerView;
    }

    public TradeTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * A UserNotLoginException raised by the host reaches the caller unchanged.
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
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
