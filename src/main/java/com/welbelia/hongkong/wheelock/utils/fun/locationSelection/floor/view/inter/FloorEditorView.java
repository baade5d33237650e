/*
 * Adding and editing share one page. The caller opens it with the addition or the modification
 * callback, reports loading, empty or failure while the floor is fetched, and calls closePage
 * after a save. The values come only through the modification argument.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor of one floor.
 */
public interface FloorEditorView extends BaseView {

    /**
     * A new floor is being added.
     */
    void showFloorAdditionUi();

    /**
     * An existing floor is being edited; the argument holds its current values.
     */
    void showFloorModificationUi(FloorServerInterface.UploadFloorArg uploadArg);

    void showLoadingFloorDetailUi();

    void showEmptyFloorDetailUi();

    void showFailFloorDetailUi();

    /**
     * The floor was saved.
     */
    void closePage();
}
