/*
 * Declares the states of cancelling a booking. Only the success callback carries data: the id of
 * the cancelled booking.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Cancelling a booked repair follow-up appointment.
 */
public interface FoaCancelBookView extends BaseView {

    void showLoadingFoaCancelBookUi();

    /**
     * The booking with this id was cancelled.
     */
    void showFoaCancelBookUi(String bookId);

    void showEmptyFoaCancelBookUi();

    void showFailFoaCancelBookUi();
}
