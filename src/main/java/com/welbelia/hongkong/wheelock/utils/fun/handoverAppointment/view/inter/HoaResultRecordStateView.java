/*
 * Contract for the record state screen, taking a state text, offering evaluation, phone calls,
 * user info updates and the tip dialog.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hkUtils.base.inter.PhoneCallView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.utils.mvp.BaseView;

public interface HoaResultRecordStateView extends BaseView,
        UpdateUserInfoView, PhoneCallView, HoaAndFulTipDialogView {
    void setHoaStateUi(String state);

    void showHoaEvaluateUi();

    void showEmptyUI();
}
