/*
 * The load reports loading, then shown, empty or failed, and none of these callbacks carries the
 * building.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one building; the page reads it from its presenter.
 */
public interface BuildingDetailView extends BaseView {

    void showLoadingBuildingDetailUi();

    void showBuildingDetailUi();

    void showEmptyBuildingDetailUi();

    void showFailBuildingDetailUi();
}
