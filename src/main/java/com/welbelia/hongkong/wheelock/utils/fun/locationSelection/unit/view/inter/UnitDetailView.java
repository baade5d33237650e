/*
 * The unit's load is reported through loading, shown, empty and failed, none of which carries
 * data.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one unit; the page reads it from its presenter.
 */
public interface UnitDetailView extends BaseView {

    void showLoadingUnitDetailUi();

    void showUnitDetailUi();

    void showEmptyUnitDetailUi();

    void showFailUnitDetailUi();
}
