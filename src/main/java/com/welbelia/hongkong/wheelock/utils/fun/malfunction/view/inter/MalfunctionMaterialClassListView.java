/*
 * Callbacks that a presenter uses to move the material class picker through its loading, loaded,
 * failed and empty states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * The material picker; the page reads the loaded classes from its presenter.
 */
public interface MalfunctionMaterialClassListView extends BaseView {

    void showLoadingMaterialClassListUi();

    void showGetMaterialListSucc();

    void showFailMaterialClassListUi();

    void showEmptyMaterialClassListUi();
}
