/*
 * Builds on the slot list contract, so one page gets the slot callbacks, the date-list refresh and
 * the move to the owner's details.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;



/**
 * Choosing the date and slot of the handover appointment.
 */
public interface HoaSelectionView extends HoaSlotListView {

    void showLoadingUi();

    void updateDateListUi();

    /**
     * A date and a slot with places left were chosen; the owner's details come next.
     */
    void go2commitOwnerInfoUi();
}
