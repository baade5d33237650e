/*
 * Four callbacks without arguments report the load: loading, then shown, empty or failed.
 * HoaRecordDetailView inherits them, so the record detail page receives them too.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The booking settings of the unit for the handover appointment; the page reads them from its presenter.
 */
public interface HoaHouseSettingView extends BaseView {

    void showLoadingHouseSettingUi();

    void showHouseSettingUi();

    void showEmptyHouseSettingUi();

    void showFailHouseSettingUi();
}
