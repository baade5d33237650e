/*
 * Declares the view contract for committing owner information. It combines bad-authority handling
 * for a UserInterface user with house-setting and other-info callbacks. It adds four UI callbacks,
 * including showing a Foa date-time string and an empty state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

public interface CommitOwnerInformationView
        extends HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, FoaHouseSettingView, GetOtherInfoView {


    void updateSpeUI1();

    void setFoaDateTimeUi(String displayFoaDateTime);

    void go2FoaResultRecordUi();

    void showEmptyUI();
}
