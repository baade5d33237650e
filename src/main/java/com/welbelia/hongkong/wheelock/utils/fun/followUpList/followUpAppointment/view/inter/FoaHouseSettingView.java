/*
 * Declares the loading, shown, empty and failed states of the settings; none of them carries data.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The booking settings of the unit for the repair follow-up appointment; the page reads them from its presenter.
 */
public interface FoaHouseSettingView extends BaseView {

    void showLoadingHouseSettingUi();

    void showHouseSettingUi();

    void showEmptyHouseSettingUi();

    void showFailHouseSettingUi();
}
