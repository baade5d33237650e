/*
 * Base fragment for MVP pages hosted in an AppBaseActivity. Every user-authority, login and
 * module-launch call it must answer is passed straight to that host, so the fragment behaves as
 * its activity does. It also owns a page-starter presenter that lives from view creation to view
 * destruction. The host is captured in onAttach, so none of the delegating methods work before the
 * fragment is attached.
 */
package com.welbelia.basic.pub.view.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class AppBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, AppPageStarterView {
    /**
     * Set once in onAttach and null before it, so delegating methods called earlier would fail.
     */
    private AppBaseActivity mContainerActivity;
    protected AppPageStarterPresenter mAppPageStarterPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any host that is not an AppBaseActivity fails here. The error is rethrown as a
            // ClassCastException whose message names the host's class, which shows which activity
            // is misused.
            mContainerActivity = (AppBaseActivity) activity;
        } catch (Exception e) {
            String msg = activity.getClass().getName() + "必须继承自com.cardapp.hongkong.wheelock.theIcon.pub.view.base.AppBaseActivity";
            throw new ClassCastException(msg);
        }
    }

    @NonNull
    @Override
    public P createPresenter() {
        return null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made for each view, so a fragment whose view is rebuilt gets a fresh
        // one. It is null until the first onViewCreated.
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attach in onViewCreated, so each created view is detached once when it is
        // destroyed.
        mAppPageStarterPresenter.detachView(false);
    }

    /**
     * Returns null if asked before onViewCreated has run; subclasses can also read the protected
     * field directly.
     */
    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }

    @Override
    public UserBean getUser_2() throws UserNotLoginException {
        return mContainerActivity.getUser_3();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerActivity.showUserNoExistUiAction();
    }

    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUi(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUi(String PermissionRejectMessage) {
        mContainerActivity.showPermissionRejectUi(PermissionRejectMessage);
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerActivity.showKickOutUi(kickOutMessage);
    }

    @Override
    public void showUserLoginUi() {
        // Opens the host's login UI and gives no result; showUserLoginUiAction below returns a
        // stream for callers that need the logged-in user.
        mContainerActivity.showUserLoginUi();
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerActivity.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerActivity.showUserLoginUiAction();
    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {
        mContainerActivity.showPermissionRejectUiAction(PermissionRejectMessage);
    }

    @Override
    public void startWebPage(Uri intentUri) {
        mContainerActivity.startWebPage(intentUri);
    }

    @Override
    public void startAppModule1_0Common(Uri intentUri) {
        mContainerActivity.startAppModule1_0Common(intentUri);
    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri intentUri) {
        mContainerActivity.startAppModule1_1HongkongCommon(intentUri);
    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri intentUri) {
        mContainerActivity.startAppModule1_2MainlandCommon(intentUri);
    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri intentUri) {
        mContainerActivity.startAppModule2_1GoShopEcommerce(intentUri);
    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri intentUri) {
        mContainerActivity.startAppModule2_2hkOldMerchant(intentUri);
    }

    @Override
    public void startAppModule2_3ClubBooking(Uri intentUri) {
        mContainerActivity.startAppModule2_3ClubBooking(intentUri);
    }

    @Override
    public void startAppModule2_4Announce(Uri intentUri) {
        mContainerActivity.startAppModule2_4Announce(intentUri);
    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri intentUri) {
        mContainerActivity.startAppModule2_5UniversalAnnounce(intentUri);
    }

    @Override
    public void startAppModule2_6EasyLife(Uri intentUri) {
        mContainerActivity.startAppModule2_6EasyLife(intentUri);
    }

    @Override
    public void startAppModule2_7PatrolTask(Uri intentUri) {
        mContainerActivity.startAppModule2_7PatrolTask(intentUri);
    }

    @Override
    public void startAppModule2_8EasyActivity(Uri intentUri) {
        mContainerActivity.startAppModule2_8EasyActivity(intentUri);
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri intentUri) {
        mContainerActivity.startAppModule2_9EasyMeeting(intentUri);
    }

    @Override
    public boolean startAppModule3_projectCustom(Uri intentUri) {
        return mContainerActivity.startAppModule3_projectCustom(intentUri);
    }


}
