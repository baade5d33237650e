/*
 * Navigation a host of user pages provides. Each show method opens one user page and returns an
 * Observable emitting the Result delivered to the given fragment when that page closes.
 */
package com.welbelia.basic.fun.login.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

/**
 * Page moves that a host of user pages offers: back, leaving the module, opening the other user
 * pages (their result comes back to the calling fragment) and any app page through its
 * AppPageStarterPresenter.
 */
public interface UserPageStarterView extends AppPageStarterView {

    /** Closes the current page (the host closes when it is the last one). */
    void pageBack();

    /** Leaves the user pages for the home page. */
    void exitOtModule();

    /** Closes backPageNum pages at once. */
    void goBackPage(int backPageNum);

    /**
     * Lets pages open any app page through the host's shared presenter.
     */
    AppPageStarterPresenter getAppPageStarterPresenter();

    <T extends Fragment> Observable<Result<T>> showUserListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showUserRegisterPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showUserDetailPage(Context context, T fragment, String userID);
}
