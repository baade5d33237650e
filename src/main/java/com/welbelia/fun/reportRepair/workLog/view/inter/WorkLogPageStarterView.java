/*
 * Lets work log fragments move between pages without knowing the host. pageBack and goBackPage
 * step back and exitOtModule leaves. The two show methods open the list for a malfunction or the
 * detail of one log, each for the caller's appStaffRole.
 */
package com.welbelia.fun.reportRepair.workLog.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import rx.Observable;

import rx_activity_result.Result;

/**
 * Navigation of the work log pages. The show methods open a page for result; the Result carries
 * the fragment that asked.
 */
public interface WorkLogPageStarterView {

    void exitOtModule();

    void pageBack();

    /**
     * backPageNum is the number of pages to step back.
     */
    void goBackPage(int backPageNum);

    <T extends Fragment> Observable<Result<T>> showWorkLogListPage(Context context, T callbackFragment, String malfunctionId, String appStaffRole);

    <T extends Fragment> Observable<Result<T>> showWorkLogDetailPage(Context context, T callbackFragment, String workLogId, String appStaffRole);
}
