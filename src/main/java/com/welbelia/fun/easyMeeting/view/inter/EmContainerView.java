/*
 * The activity contract that the meeting-room pages talk to. Pages report themselves through
 * setCurrentFragment, use the shared toolbar, and move back with pageBack or goBackPage. Each
 * show*Page starter takes the calling context and fragment plus the data the next page needs, and
 * returns an Observable of the activity Result, so the caller can react when that page closes. It
 * also takes on the user, authority and two date/time picker contracts, so pages can ask the
 * container for them.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;

import rx.Observable;

import rx_activity_result.Result;

/**
 * The activity that hosts the meeting-room pages: it keeps the current page and the toolbar,
 * answers the user, authority and date/time picker actions of its pages, and opens the other pages
 * of the module. The show*Page starters open a page in a new activity; the Observable emits the
 * result that page ends with.
 */
public interface EmContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Lets the activity know which page is current.
     */
    void setCurrentFragment(EmBaseFragment currentFragment);

    /**
     * The toolbar is shared by all pages and handed out through this getter.
     */
    EmTitleBarView getEmToolBarView();

    /** Leaves the module: back to the main page. */
    void exitEmModule();

    /** Closes the current page (the activity when it is the last one). */
    void pageBack();

    /**
     * Goes back the given number of pages.
     */
    void goBackPage(int backPageNum);

    /** Shows a rich text (HTML) in a web page. */
    void startWebPage(String title, String richTextContent);

    /**
     * Takes no arguments, unlike the other page starters, and returns no result.
     */
    void showOldEmDetailPage();

    <T extends Fragment> Observable<Result<T>> showEmListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showEmDetailPage(Context context, T fragment, String emId);

    <T extends Fragment> Observable<Result<T>> showRoomDetailPage(Context context, T fragment, long meetingRoomId);

    <T extends Fragment> Observable<Result<T>> showBookInfo1Page(Context context, T fragment, EmMeetingRoomListBean emMeetingRoomListBean);

    <T extends Fragment> Observable<Result<T>> showBookInfo2UserInfoPage(Context context, T fragment, EmMeetingRoomListBean emMeetingRoomListBean);

    <T extends Fragment> Observable<Result<T>> showServicePage(Context context, T fragment, long meetingRoomId, long ordersId, int serviceType, boolean canModify);

    <T extends Fragment> Observable<Result<T>> showBookFeeConfirmPage(Context context, T fragment, EmMeetingRoomListBean emMeetingRoomListBean);

    /**
     * The payment of a booking's order; emits once when the payment step is over (RESULT_OK when
     * the order was paid).
     */
    <T extends Fragment> Observable<Result<T>> showPayment(Context context, T fragment, SubmitApplyFormSuccBean submitApplyFormSuccBean);

    <T extends Fragment> Observable<Result<T>> showOrderListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showOrderDetailPage(Context context, T fragment, String ordersId, long meetingRoomId);

    <T extends Fragment> Observable<Result<T>> showEmUserInfoShowPage(Context context, T fragment, long ordersId);
}
