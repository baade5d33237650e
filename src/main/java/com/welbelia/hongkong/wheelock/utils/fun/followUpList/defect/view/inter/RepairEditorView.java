/*
 * Extends the detail view with editing: showing the addition or the modification of a form, and
 * closing the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;

/**
 * Editing a defect form.
 */
public interface RepairEditorView extends RepairDetailView {

    void showRepairAdditionUi();

    void showRepairModificationUi(RepairServerInterface.UploadRepairArg uploadBuzObjArg);

    void closePage();
}
