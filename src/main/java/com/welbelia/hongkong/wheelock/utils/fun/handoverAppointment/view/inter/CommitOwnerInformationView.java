/*
 * Contract for the owner-information screen, joining authority and login handling, house settings
 * and other-info loading with date/time, parking, empty-state and result-record navigation calls.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

public interface CommitOwnerInformationView extends HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>,
        HoaHouseSettingView, GetOtherInfoView {

    void updateSpeUI1();

    void setHoaDateTimeUi(String strHoaDateTime);

    void showNotCarSpaceUi();

    void showEmptyUI();

    void go2HoaResultRecordUi();
}
