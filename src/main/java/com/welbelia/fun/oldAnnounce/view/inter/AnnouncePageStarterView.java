/*
 * Extends the app page starter with navigation for the announce module: leaving the module,
 * stepping back, and opening list or detail pages. Each page opener returns an Observable of a
 * Result typed to the calling fragment.
 */
package com.welbelia.fun.oldAnnounce.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface AnnouncePageStarterView extends AppPageStarterView {

    void exitAnnounceModule();

    void pageBack();

    void goBackPage(int step);


    <T extends Fragment> Observable<Result<T>> showAnnounceListPage(Context context, T from);
    <T extends Fragment> Observable<Result<T>> showAnnounceDetailPage(Context context, T from, String title, long noticeClassId);


}
