/*
 * Callbacks for the booking-times request. Every result callback echoes the start, the end and the
 * two mode flags of the request that produced it, so the page can tell which pick was answered.
 * The loading callback carries none of them.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The booking times of a meeting room on a day (EmBookTimeListPresenter). Each callback gets back
 * the period asked for and the two flags of the request: whether the booker chooses a start and an
 * end (free booking) rather than a set period, and whether the end time is being set.
 */
public interface EmBookTimeListView extends BaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Success: the period asked for and both flags, as they were when the request was made.
     */
    void showEmAvailableTimeUi(String bookingStartTime, String bookingEndTime, boolean isChoosingStartEndMode, boolean isSettingEndTime);

    void showLoadingEmAvailableTimeUi();

    /**
     * Empty result, reported with the same echoed period and flags as success.
     */
    void showEmptyEmAvailableTimeUi(String bookingStartTime, String bookingEndTime, boolean isChoosingStartEndMode, boolean isSettingEndTime);

    /**
     * Failure, also with the echoed period and flags, so the page can reset the right picker.
     */
    void showFailEmAvailableTimeUi(String bookingStartTime, String bookingEndTime, boolean isChoosingStartEndMode, boolean isSettingEndTime);
}
