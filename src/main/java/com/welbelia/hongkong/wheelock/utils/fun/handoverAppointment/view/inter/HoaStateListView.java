/*
 * Contract for a state selection list with loading, empty, failed and filled states plus a
 * callback for the chosen state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.support.annotation.StringRes;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaStateBean;
import com.welbelia.utils.mvp.BaseView;

public interface HoaStateListView extends BaseView {
    void showFailRepairStateListUi();

    void showSelectedRepairStateUiAction(HoaStateBean selectedStateBean);

    void showRepairStateListUi();

    void showEmptyRepairStateListUi();

    void showLoadingRepairStateListUi();

    /**
     * The title is a string resource id, which StringRes lets lint check at each call.
     */
    void showTitleUi(@StringRes int resId);
}
