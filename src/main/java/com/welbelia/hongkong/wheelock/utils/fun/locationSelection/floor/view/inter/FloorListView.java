/*
 * The middle of the location chain: BuildingListView extends this interface, and it in turn
 * extends UnitListView. It has no loading callback of its own, only shown, empty, failed and
 * selection.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitListView;

/**
 * The floors of the selected building; the unit callbacks of the nested unit list arrive here
 * too.
 */
public interface FloorListView extends UnitListView {

    void showFloorListUi();

    void showEmptyFloorListUi();

    void showFailFloorListUi();

    /**
     * A null bean means the selection was cleared.
     */
    void showSelectedFloorUiAction(FloorBean floorBean);
}
