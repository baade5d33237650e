/*
 * The bottom of the location chain: FloorListView and BuildingListView extend it, so their pages
 * also receive these unit callbacks.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The units of the selected floor.
 */
public interface UnitListView extends BaseView {

    void showUnitListUi();

    void showEmptyUnitListUi();

    void showFailUnitListUi();

    /**
     * A null bean means the selection was cleared.
     */
    void showSelectedUnitUiAction(UnitBean unitBean);
}
