/*
 * Joins the base, user and tip-dialog view contracts with the callbacks a presenter uses to set up
 * the matter list for the current defect-form state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Tells the matter list what the user's defect-form state allows.
 */
public interface FulStateHandleView extends BaseView, FulUserView, HoaAndFulTipDialogView {

    void closePage();

    /**
     * The three showUiAction methods are alternatives, one for each state: browse only, browse and
     * submit, or closed.
     */
    void showUiAction4BrowsableButUnSubmittableState();

    void showUiAction4BrowsableAndSubmittableState();

    void showUiAction4CloseState();
}
