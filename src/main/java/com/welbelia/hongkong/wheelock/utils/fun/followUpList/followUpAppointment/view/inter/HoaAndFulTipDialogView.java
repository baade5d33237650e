/*
 * Declares a tip dialog that takes a message and an optional listener with a single
 * onConfirmBanClick callback.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import android.support.annotation.Nullable;

public interface HoaAndFulTipDialogView {


    void showFoaAndFulTipDialog(String message, @Nullable FoaAndFulTipDialogListener foaAndFulTipDialogListener);


    interface FoaAndFulTipDialogListener {
        void onConfirmBanClick();
    }
}
