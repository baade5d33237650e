/*
 * Must be implemented by the activity that hosts repair pages, because MalfunctionBaseFragment
 * casts to it in onAttach. The host answers the authority calls that every page forwards to it:
 * getUser_2, login, kick-out, permission and identity failures. Each show method takes the calling
 * fragment and returns an Observable of rx_activity_result Result. The caller subscribes to it to
 * learn how the opened page ended.
 */
package com.welbelia.fun.reportRepair.malfunction.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;

import rx.Observable;

import rx_activity_result.Result;

/**
 * The activity that hosts the repair pages. The Observable-returning starters open a page for
 * result; the Result carries the fragment that asked.
 */
public interface MalfunctionContainerView extends UserBadAuthorityView<UserInterface> {

    /**
     * The fragment shown now; it gets the back presses and activity results first.
     */
    void setCurrentFragment(MalfunctionBaseFragment currentFragment);

    /**
     * May return null, in which case MalfunctionBaseFragment skips renewing the title bar.
     */
    MalfunctionTitleBarView getMalfunctionToolBarView();

    void pageBack();

    void goBackPage(int step);

    void exitOtModule();

    <T extends Fragment> Observable<Result<T>> showRepairHomeHistoryPage(Context context, T fragment, String userHodeId);

    <T extends Fragment> Observable<Result<T>> showHelpDeskAssignment(Context context, T fragment, String type, String entityId);

    <T extends Fragment> Observable<Result<T>> showWorkLogPage(Context context, T fragment, String workOrderRoleId);

    <T extends Fragment> Observable<Result<T>> showAddMaterialsPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showReviewPage(Context context, T fragment, String workOrderRoleId);

    <T extends Fragment> Observable<Result<T>> showSignaturePage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showChargePage(Context context, T fragment, String entityFId, String entityId);

    <T extends Fragment> Observable<Result<T>> showFinishWorkLog(Context context, T fragment, String type, String entityId);

    <T extends Fragment> Observable<Result<T>> showUploadExtraInfoPage(Context context, T fragment, String workOrderRoleId);

    /**
     * Opens the rating page of a request; RESULT_OK comes back once the review was sent.
     *
     * @param malfunctionId the request
     * @param title         the page title
     */
    <T extends Fragment> Observable<Result<T>> showMalfunctionReviewList(Context context, T fragment, String malfunctionId, String title);
}
