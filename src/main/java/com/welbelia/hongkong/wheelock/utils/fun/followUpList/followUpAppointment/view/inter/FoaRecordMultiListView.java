/*
 * Declares a paged record list built on the arrive view. Loading is split into three flags for a
 * first page, a next page and the end of the list. A chosen entry comes back as a FoaRecord.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;

/**
 * A paged list of bookings of the repair follow-up appointment (staff); a booking can be marked
 * arrived from the list.
 */
public interface FoaRecordMultiListView extends FoaArriveView {

    void showRepairListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingRepairListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyRepairListUi();

    void showFailRepairListUi();

    void showSelectedRepairUiAction(FoaRecord record);
}
