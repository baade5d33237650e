/*
 * The list reports through data-free shown, empty and failed callbacks, and through one loading
 * callback whose three flags tell first-page loading, later-page loading and the end of the list
 * apart. A tapped row comes back as its record. The arrival callbacks inherited from HoaArriveView
 * reach the same page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;

/**
 * A paged list of bookings of the handover appointment (staff); a booking can be marked arrived
 * from the list.
 */
public interface HoaRecordMultiListView extends HoaArriveView {

    void showRepairListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingRepairListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyRepairListUi();

    void showFailRepairListUi();

    void showSelectedRepairUiAction(HandoverAppointmentRecord record);
}
