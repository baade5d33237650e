/*
 * Declares the state-tab view: a title string, the loading, shown, empty and failed states of the
 * tab list, and the callback with the chosen RepairStateBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The state tabs of the defect forms.
 */
public interface RepairStateListView extends BaseView {

    void showTitleUi(String titleStr);

    void showLoadingRepairStateListUi();

    void showRepairStateListUi();

    void showEmptyRepairStateListUi();

    void showFailRepairStateListUi();

    void showSelectedRepairStateUiAction(RepairStateBean repairStateBean);
}
