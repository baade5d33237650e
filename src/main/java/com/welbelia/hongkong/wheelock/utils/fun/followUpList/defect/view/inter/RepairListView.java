/*
 * Declares the loading, shown, empty and failed states of the whole defect list, and the callback
 * that receives one chosen DefectBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * All defect forms in one list.
 */
public interface RepairListView extends BaseView {

    void showLoadingRepairListUi();

    void showRepairListUi();

    void showEmptyRepairListUi();

    void showFailRepairListUi();

    void showSelectedRepairUiAction(DefectBean defectBean);
}
