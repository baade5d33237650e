/*
 * Combines cancelling, the house settings and the user contract with the record's own loading,
 * shown, empty and failed states. Only the shown state carries the FoaRecord.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;

/**
 * Detail of one booked repair follow-up appointment, which can be cancelled or changed.
 */
public interface FoaRecordDetailView extends FoaCancelBookView, FoaHouseSettingView, FoaUserView {

    void showLoadingFoaRecordDetailUi();

    void showFoaRecordDetailUi(FoaRecord record);

    void showEmptyFoaRecordDetailUi();

    void showFailFoaRecordDetailUi();
}
