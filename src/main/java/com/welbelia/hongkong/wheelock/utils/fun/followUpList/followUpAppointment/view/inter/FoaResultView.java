/*
 * Declares the two entry destinations and an empty state; the view only switches between them, and
 * something else decides which one is shown.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

/**
 * Chooses the entry page: the booking when there is one, otherwise the date selection.
 */
public interface FoaResultView extends HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {

    void showFoaResultRecordUi();

    void showFoaSelectionUi();

    void showEmptyUI();
}
