/*
 * Four data-free callbacks report the floor's load: loading, then shown, empty or failed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one floor; the page reads it from its presenter.
 */
public interface FloorDetailView extends BaseView {

    void showLoadingFloorDetailUi();

    void showFloorDetailUi();

    void showEmptyFloorDetailUi();

    void showFailFloorDetailUi();
}
