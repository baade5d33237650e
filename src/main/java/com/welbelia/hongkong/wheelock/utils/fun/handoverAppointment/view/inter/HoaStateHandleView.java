/*
 * Joins the user and tip-dialog contracts with two outcomes: closing the page or showing the
 * handover screen.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Tells the handover pages what the owner's handover state allows.
 */
public interface HoaStateHandleView extends BaseView, HoaUserView, HoaAndFulTipDialogView {

    void closePage();

    void showHoaUiAction();
}
