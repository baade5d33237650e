/*
 * The cancel request reports loading, then success, empty or failure. Only success carries data,
 * the booking id, so the page can tell which booking it refers to.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Cancelling a booked handover appointment.
 */
public interface HoaCancelBookView extends BaseView {

    void showLoadingHoaCancelBookUi();

    /**
     * The booking with this id was cancelled.
     */
    void showHoaCancelBookUi(String bookId);

    void showEmptyHoaCancelBookUi();

    void showFailHoaCancelBookUi();
}
