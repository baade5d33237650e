/*
 * Contract for the result screen, which switches between the record, selection, empty and
 * evaluation-success views.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

public interface HoaResultView extends HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {

    void showHoaResultRecordUi();

    void showHoaSelectionUi();

    void showEmptyUI();

    void showHoaEvaluateSuccUi();
}
