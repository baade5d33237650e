/*
 * Declares the loading, shown, empty and failed states of the report, plus the follow-up user
 * contract.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The booking report of the repair follow-up appointment (staff).
 */
public interface FoaReportListView extends BaseView, FoaUserView {

    void showLoadingFoaReportListUi();

    void showFoaReportListUi();

    void showEmptyFoaReportListUi();

    void showFailFoaReportListUi();
}
