/*
 * Navigation contract for the booking diary. Pages go back, leave the diary or open another page
 * through rx_activity_result. Opening a page returns an Observable that emits the Result, tied to
 * the asking fragment, once the opened page returns.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import rx.Observable;
import rx_activity_result.Result;

/**
 * Page navigation of the booking diary. The show methods open a page for a result, which goes to
 * the given fragment.
 */
public interface MalfunctionToDoBookPageStarterView {

    /**
     * Leaves the booking diary.
     */
    void exitOtModule();

    /**
     * Goes back one page.
     */
    void pageBack();

    /**
     * Goes back backPageNum pages at once, unlike pageBack, which goes back a single page.
     */
    void goBackPage(int backPageNum);

    /**
     * The bookings of one unit, in tabs by state.
     */
    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookStateListPage(Context context, T fragment, String building, String floor, String unit);

    <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context context, T fragment, String building, String floor, String unit);

    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookDetailPage(Context context, T fragment, String malfunctionToDoBookId);

    /**
     * All booking records.
     */
    <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context context, T fragment);
}
