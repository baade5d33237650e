/*
 * Contract for the result record screen; every record field reaches the view as an already
 * formatted string.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

public interface HoaResultRecordView extends HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, HoaUserView {

    void setHoaRecordInfoUi(String strMemberName, String strMobile, String strCarNoAndSpaceID,
                            String strAddress, String strHoaRecordsInfo, String hoa_state);
}
