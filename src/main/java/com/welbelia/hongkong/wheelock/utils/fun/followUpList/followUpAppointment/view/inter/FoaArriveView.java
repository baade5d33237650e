/*
 * Declares the loading, done, empty and failed states of marking an appointment as arrived; none
 * of them carries data.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Staff marks a booked repair follow-up appointment as arrived.
 */
public interface FoaArriveView extends BaseView {

    void showLoadingFoaArriveUi();

    void showFoaArriveUi();

    void showEmptyFoaArriveUi();

    void showFailFoaArriveUi();
}
