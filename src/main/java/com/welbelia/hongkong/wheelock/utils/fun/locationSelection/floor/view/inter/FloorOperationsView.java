package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Deleting or updating one floor; results are shown as messages.
 */
public interface FloorOperationsView extends BaseView {
}
