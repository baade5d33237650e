/*
 * One page serves both adding and editing. The caller opens it with the addition or the
 * modification callback, reports loading, empty or failure while the building is fetched, and
 * calls closePage after a save. The current values arrive only through the modification argument.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor of one building.
 */
public interface BuildingEditorView extends BaseView {

    /**
     * A new building is being added.
     */
    void showBuildingAdditionUi();

    /**
     * An existing building is being edited; the argument holds its current values.
     */
    void showBuildingModificationUi(BuildingServerInterface.UploadBuildingArg uploadArg);

    void showLoadingBuildingDetailUi();

    void showEmptyBuildingDetailUi();

    void showFailBuildingDetailUi();

    /**
     * The building was saved.
     */
    void closePage();
}
