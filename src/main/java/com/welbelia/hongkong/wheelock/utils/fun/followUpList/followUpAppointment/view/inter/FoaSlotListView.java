/*
 * Declares the loading, shown, empty and failed states of the slot list, which carry no data, and
 * the callback with the chosen FoaSlotBean. FoaSelectionView builds on it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The time slots of the chosen date for the repair follow-up appointment.
 */
public interface FoaSlotListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingFoaSlotListUi();

    void showFoaSlotListUi();

    void showEmptyFoaSlotListUi();

    void showFailFoaSlotListUi();

    void showSelectedFoaSlotUiAction(FoaSlotBean slotBean);
}
