/*
 * The arrival request reports loading first, then success, empty or failure, and none of these
 * callbacks carries data.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Staff marks a booked handover appointment as arrived.
 */
public interface HoaArriveView extends BaseView {

    void showLoadingHoaArriveUi();

    void showHoaArriveUi();

    void showEmptyHoaArriveUi();

    void showFailHoaArriveUi();
}
