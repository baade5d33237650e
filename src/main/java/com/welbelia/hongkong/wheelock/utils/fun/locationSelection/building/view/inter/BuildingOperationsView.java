package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Deleting or updating one building; results are shown as messages.
 */
public interface BuildingOperationsView extends BaseView {
}
