/*
 * Navigation contract for the FUL module's pages. Methods returning Observable<Result<T>> start a
 * page on behalf of a caller fragment T and deliver the outcome through rx_activity_result, typed
 * by that fragment so the result reaches it. The void methods only open, replace or leave pages.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;

import org.joda.time.DateTime;

import rx.Observable;

import rx_activity_result.Result;

public interface FulPageStarterView {
    void pageBack();

    void goBackPage(int backSteps);

    //展示Foa Selection页面。
    void showFoaSelection(Context context, String roomId);

    //展示Defect page。
    <T extends Fragment> Observable<Result<T>> showDefectEditor(Context context, T callbackFragment, String defectId, boolean checkResult);

    //展示Foa Selection页面。
    <T extends Fragment> Observable<Result<T>> showFoaSelection(Context context, T callbackFragment, String foaId, DefectBean defectBean);

    //展示Defect Detail页面。
    <T extends Fragment> Observable<Result<T>> showDefectDetail(Context mContext, T fragment, String defectId, String caLocFullName);

    //展示FUL Detail页面。
    <T extends Fragment> Observable<Result<T>> showFulDetailPage(Context mContext, T fragment, String requestCode);

    <T extends Fragment> Observable<Result<T>> showFoaSelection4Reserve(Context context, T callbackFragment, String roomId);

    void showHandoverHomePage(DateTime mainPageDate);

    void showMalfunctionToDoBookRecordListPage(Context context);

    void showHoaTip(String hoaName,String tip);

    void showFulGuidancePage(Context context);

    /**
     * Takes the FragmentActivity explicitly instead of a Context, unlike most other starters here.
     */
    void backAndStartFoaSelection(FragmentActivity lFragmentActivity, String ownerRoomId);

    <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context context, T callbackFragment, FulItem details);

    void exitFulModule();

    void showMalfunctionList();

    void showDefectSubmitWayDetail(Context context);
}
