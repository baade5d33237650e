/*
 * Slot loading reports loading, then shown, empty or failed, none of which carries data, and a
 * chosen slot comes back as its bean. Through UserBadAuthorityView the page also receives the
 * shared user and authority callbacks, and HoaSelectionView builds on this contract.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The time slots of the chosen date for the handover appointment.
 */
public interface HoaSlotListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingHoaSlotListUi();

    void showHoaSlotListUi();

    void showEmptyHoaSlotListUi();

    void showFailHoaSlotListUi();

    void showSelectedHoaSlotUiAction(HoaSlotBean slotBean);
}
