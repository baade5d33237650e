/*
 * Declares one callback that takes every booking and owner field as a ready string, plus authority
 * handling and the follow-up user contract.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * The booked follow-up appointment with the owner's details.
 */
public interface FoaResultRecordView extends HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, FoaUserView {

    void setFoaRecordInfoUi(String foaDateStr, String foaTimeStr, String unitAddr, String ownerName, String tel, String email);
}
