/*
 * Contract for showing a tip dialog whose text is given, with a listener that may be null and is
 * called when the confirm button is pressed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.support.annotation.Nullable;

public interface HoaAndFulTipDialogView {
    void showHoaAndFulTipDialog(String hoaTip, @Nullable HoaAndFulTipDialogListener hoaAndFulTipDialogListener);

    interface HoaAndFulTipDialogListener {
        /**
         * 点击确认屏蔽事件的回调
         */
        void onConfirmBanClick();
    }
}
