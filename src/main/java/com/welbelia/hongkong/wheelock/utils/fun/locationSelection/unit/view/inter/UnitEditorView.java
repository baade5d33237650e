/*
 * The same page adds or edits a unit. It is opened by the addition or the modification callback,
 * told about loading, empty or failed fetches, and closed by closePage after a save.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor of one unit.
 */
public interface UnitEditorView extends BaseView {

    /**
     * A new unit is being added.
     */
    void showUnitAdditionUi();

    /**
     * An existing unit is being edited; the argument holds its current values.
     */
    void showUnitModificationUi(UnitServerInterface.UploadUnitArg uploadArg);

    void showLoadingUnitDetailUi();

    void showEmptyUnitDetailUi();

    void showFailUnitDetailUi();

    /**
     * The unit was saved.
     */
    void closePage();
}
