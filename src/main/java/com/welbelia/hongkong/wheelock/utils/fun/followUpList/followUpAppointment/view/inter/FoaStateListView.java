/*
 * Declares the view callbacks for choosing a FoaStateBean from a list. They cover a title from a
 * string resource, the loading, empty, failed and loaded list states, and reporting the chosen
 * entry.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import android.support.annotation.StringRes;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaStateBean;
import com.welbelia.utils.mvp.BaseView;

public interface FoaStateListView extends BaseView {

    void showTitleUi(@StringRes int resTitle);

    void showLoadingRepairStateListUi();

    void showEmptyRepairStateListUi();

    void showFailRepairStateListUi();

    void showRepairStateListUi();

    void showSelectedRepairStateUiAction(FoaStateBean choosePosState);
}
