/*
 * Declares how the state page shows the state text, opens the rating and shows an empty state.
 * Through its inherited contracts it can also place phone calls, update the user and show tip
 * dialogs.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.utils.mvp.BaseView;

/**
 * The state of the owner's follow-up appointment.
 */
public interface FoaResultRecordStateView extends BaseView, UpdateUserInfoView, PhoneCallView, HoaAndFulTipDialogView {

    void setFoaStateUi(String state);

    void showFoaEvaluateUi();

    void showEmptyUI();
}
