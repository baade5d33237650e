/*
 * The data-free load cycle is combined with HoaUserView, so the report page can also fetch and
 * store the logged-in user.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The booking report of the handover appointment (staff).
 */
public interface HoaReportListView extends BaseView, HoaUserView {

    void showLoadingHoaReportListUi();

    void showHoaReportListUi();

    void showEmptyHoaReportListUi();

    void showFailHoaReportListUi();
}
