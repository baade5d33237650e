/*
 * One page gets its own record load cycle plus the cancel, house-setting and user contracts.
 * Unlike the inherited cycles, the shown callback here hands over the loaded record itself.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;

/**
 * Detail of one booked handover appointment, which can be cancelled or changed.
 */
public interface HoaRecordDetailView extends HoaCancelBookView, HoaHouseSettingView, HoaUserView {

    void showLoadingHoaRecordDetailUi();

    void showHoaRecordDetailUi(HandoverAppointmentRecord record);

    void showEmptyHoaRecordDetailUi();

    void showFailHoaRecordDetailUi();
}
