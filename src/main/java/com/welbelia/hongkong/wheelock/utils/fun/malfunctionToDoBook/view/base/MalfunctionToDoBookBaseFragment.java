/*
 * Base fragment for the malfunction to-do screens, which hands navigation, login and session
 * prompts, and date or time pickers to its host activity. onAttach requires the host to implement
 * MalfunctionToDoBookContainerView and caches it along with the support fragment manager. Every
 * delegate method then calls through that cached reference. onViewCreated fetches and resets the
 * host's toolbar, then registers this fragment as the host's current one before the superclass
 * runs. The base supplies no presenter and handles no back press, so subclasses that need either
 * must override them.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base;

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
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

import rx_activity_result.Result;

/**
 * Description: 与Activity对应的Fragment基類，页面跳转及用户、日期时间操作均转交其Activity处理
 */
public class MalfunctionToDoBookBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements MalfunctionToDoBookPageStarterView, UserBadAuthorityView<UserInterface>, DateTimePickerView {
    /**
     * Set in onAttach; every delegate method dereferences it, so none may be called before the
     * fragment is attached.
     */
    protected MalfunctionToDoBookContainerView mContainerView;
    /**
     * Fetched from the host on each view creation and may be null; it is null until onViewCreated
     * runs.
     */
    protected MalfunctionToDoBookTitleBarView mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the container interface is checked; the cast to FragmentActivity below throws
        // ClassCastException if the host is not one.
        if (!(activity instanceof MalfunctionToDoBookContainerView))
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现MalfunctionToDoBookContainerView接口");
        mContainerView = (MalfunctionToDoBookContainerView) activity;
        // mFragmentManager is inherited from CaBaseMvpFragment and is filled here from the host
        // activity.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @NonNull
    @Override
    public P createPresenter() {
        // Returns null despite the NonNull annotation; a subclass that needs a presenter must
        // override this.
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getMalfunctionToDoBookToolBarView();
        if (mToolBarManager != null) {
            // Each time a view is created, the toolbar is reset so settings from the previous
            // fragment don't carry over.
            mToolBarManager.renew(); //重置ToolBar状态
        }
        // This runs before super.onViewCreated, so the host already knows its current fragment
        // while the superclass sets up the view.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every press; a subclass overrides this to intercept back presses.
        return false;
    }


    public MalfunctionToDoBookContainerView getContainerView() {
        return mContainerView;
    }

    public MalfunctionToDoBookTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    //******************view page management ******************//

    @Override
    public void exitOtModule() {
        // The page management methods below do no work of their own and pass straight through to
        // the host.
        mContainerView.exitOtModule();
    }

    @Override
    public void pageBack() {
        mContainerView.pageBack();
    }

    @Override
    public void goBackPage(int backPageNum) {
        mContainerView.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookStateListPage(Context context, T fragment, String building, String floor, String unit) {
        // Each page opener returns the host's Observable of an rx_activity_result Result that
        // wraps the given fragment, so a caller can subscribe to the opened page's outcome.
        return mContainerView.showMalfunctionToDoBookStateListPage(context, fragment, building, floor, unit);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context context, T fragment, String building, String floor, String unit) {
        return mContainerView.showMsgNotificationListPage(context, fragment, building, floor, unit);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookDetailPage(Context context, T fragment, String malfunctionToDoBookId) {
        return mContainerView.showMalfunctionToDoBookDetailPage(context, fragment, malfunctionToDoBookId);
    }


    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context context, T fragment) {
        return mContainerView.showMalfunctionToDoBookRecordListPage(context, fragment);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // A UserNotLoginException from the host passes straight through to the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        // The kick-out, permission, identity and user-not-exist prompts are all shown by the host,
        // not by this fragment.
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

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime date4Init) {
        // The picker methods pass the initial value on to the host and return its Observable of
        // the chosen DateTime.
        return mContainerView.showDatePickerUiAction(date4Init);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime time4Init) {
        return mContainerView.showTimePickerUiAction(time4Init);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init) {
        return mContainerView.showDateTimePickerUiAction(dateTime4Init);
    }
}
