/*
 * The top of a three-level chain: this interface extends FloorListView, which extends
 * UnitListView, so one object implements every level. Only the building level has a loading
 * callback, and only it adds the user and authority callbacks.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorListView;

/**
 * The estate's buildings; the floor and unit callbacks of the nested lists arrive here too.
 */
public interface BuildingListView extends FloorListView, UserBadAuthorityView<UserInterface> {

    void showLoadingBuildingListUi();

    void showBuildingListUi();

    void showEmptyBuildingListUi();

    void showFailBuildingListUi();

    /**
     * A null bean means the selection was cleared.
     */
    void showSelectedBuildingUiAction(BuildingBean buildingBean);
}
