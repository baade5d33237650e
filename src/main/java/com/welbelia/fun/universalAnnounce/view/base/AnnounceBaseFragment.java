/*
 * An abstract MVP fragment that forwards user-session, permission, favourites, analytics and page
 * or module navigation calls to its host activity, which must implement AnnounceContainerView.
 * onAttach keeps the activity as the container and takes its support fragment manager.
 * onViewCreated fetches the toolbar from the container, renews it and registers this fragment as
 * the current one, all before calling super. Subclasses call the inherited view methods directly,
 * and each call lands on the activity. mContainerView is only set in onAttach, so calling any
 * delegating method before the fragment is attached dereferences a null field.
 */
package com.welbelia.fun.universalAnnounce.view.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceFavouriteOpsView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnouncePageStarterView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 该Fragment将AnnounceContainerView中的方法委托给所在的Activity，子类继承AnnounceBaseFragment后可直接调用，
 * 例如调用Activity实现的exitAnnounceModule()方法
 */
public abstract class AnnounceBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements GoogleAnalyticsView, UserBadAuthorityView<UserInterface>,
        AnnounceFavouriteOpsView, AnnouncePageStarterView, AppPageStarterView {
    /**
     * The host activity seen through its container interface. It is assigned in onAttach, and
     * every delegating method below calls it.
     */
    protected AnnounceContainerView mContainerView;
    /**
     * The toolbar comes from the container in onViewCreated and can be null, so callers check it
     * before use (AnnounceClassListFragment does).
     */
    protected AnnounceTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof test only covers the interface. The FragmentActivity requirement is
        // enforced by the cast two lines down, which throws ClassCastException for any other
        // activity type.
        if (!(activity instanceof AnnounceContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现AnnounceContainerView接口");
        }
        mContainerView = (AnnounceContainerView) activity;
        // Stores the activity's support fragment manager in mFragmentManager, which is inherited
        // from CaBaseMvpFragment.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs before super.onViewCreated. A subclass that calls super first therefore finds
        // a renewed toolbar from getToolBarManager right after that call returns.
        mToolBarManager = mContainerView.getAnnounceToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // The fragment registers as the container's current fragment each time its view is
        // created, not only once per attach.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Empty by default and not an override in this class, so offline notifications do nothing
     * unless a subclass fills it in.
     */
    public void showUserOffLineView(String logoutTime) {
    }

    @Override
    public boolean onBackPressed() {
        // Default answer for every subclass that does not override it.
        return false;
    }

    public AnnounceContainerView getContainerView() {
        return mContainerView;
    }

    public AnnounceTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * 功能描述：发送统计信息，交由所在的Activity处理
     *
     * @param category 类型
     * @param action   动作
     * @param label    说明
     * @param value    值
     */
    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mContainerView.sendTracker(category, action, label, value);
    }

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
        // Hands back the container's Observable as is. Nothing in this class subscribes to it.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public void addToFavorEstate(AnnounceBean item) {
        // Favourites state lives in the container, so every fragment attached to the same activity
        // reads and changes one shared object.
        mContainerView.addToFavorEstate(item);
    }

    @Override
    public void removeFavouriteItem(long id) {
        mContainerView.removeFavouriteItem(id);
    }

    @Override
    public boolean isInFavourite(long id) {
        return mContainerView.isInFavourite(id);
    }

    @Override
    public void exitAnnounceModule() {
        mContainerView.exitAnnounceModule();
    }

    @Override
    public void showAnnounceDetailPage(Context context, String announceId) {
        // The caller chooses the Context that is passed on to the container.
        mContainerView.showAnnounceDetailPage(context, announceId);
    }

    @Override
    public void showAnnounceVerticalListPage(Context context, String noticeClassId, String announceClassName) {
        mContainerView.showAnnounceVerticalListPage(context, noticeClassId, announceClassName);
    }

    @Override
    public void showAnnounceHorizontalPagerPage(Context context, String noticeClassId, String announceClassName) {
        mContainerView.showAnnounceHorizontalPagerPage(context, noticeClassId, announceClassName);
    }

    @Override
    public void startWebPage(Uri action) {
        mContainerView.startWebPage(action);
    }

    @Override
    public void startAppModule1_0Common(Uri action) {
        // Each module starter below passes its Uri to the container untouched.
        mContainerView.startAppModule1_0Common(action);
    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri action) {
        mContainerView.startAppModule1_1HongkongCommon(action);
    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri action) {
        mContainerView.startAppModule1_2MainlandCommon(action);
    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri action) {
        mContainerView.startAppModule2_1GoShopEcommerce(action);
    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri action) {
        mContainerView.startAppModule2_2hkOldMerchant(action);
    }

    @Override
    public void startAppModule2_3ClubBooking(Uri action) {
        mContainerView.startAppModule2_3ClubBooking(action);
    }

    @Override
    public void startAppModule2_4Announce(Uri action) {
        mContainerView.startAppModule2_4Announce(action);
    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri action) {
        mContainerView.startAppModule2_5UniversalAnnounce(action);
    }

    @Override
    public void startAppModule2_6EasyLife(Uri action) {
        mContainerView.startAppModule2_6EasyLife(action);
    }

    @Override
    public void startAppModule2_7PatrolTask(Uri action) {
        mContainerView.startAppModule2_7PatrolTask(action);
    }

    @Override
    public void startAppModule2_8EasyActivity(Uri action) {
        mContainerView.startAppModule2_8EasyActivity(action);
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri action) {
        mContainerView.startAppModule2_9EasyMeeting(action);
    }

    @Override
    public boolean startAppModule3_projectCustom(Uri action) {
        // This is the only starter that returns a value, and it passes the container's boolean
        // straight back.
        return mContainerView.startAppModule3_projectCustom(action);
    }
}
