/*
 * Adds a loading state, a refresh of the date list and the step to the owner's details on top of
 * the slot list view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;



/**
 * Choosing the date and slot of the repair follow-up appointment.
 */
public interface FoaSelectionView extends FoaSlotListView {

    void showLoadingUi();

    void updateDateListUi();

    /**
     * A date and a slot with places left were chosen; the owner's details come next.
     */
    void go2commitOwnerInfoUi();
}
