package com.welbelia.fun.reportRepair.malfunction.view.inter;

import com.welbelia.fun.reportRepair.malfuctionClass.view.inter.MalfunctionTypeListView;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.materialClass.view.inter.MaterialClassListView;

/**
 * The two editor pages of a new repair request. Their type, class and material lists come from the
 * editor presenter's child presenters.
 */
public interface MalfunctionEditorView extends MalfunctionTypeListView, MaterialClassListView {

    /**
     * Shows what the draft holds (voice memo, contact).
     */
    void showMalfunctionArgUiAction(MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg);

    /**
     * Re-checks whether the page's button can be pressed.
     */
    void showBtnEnable();

    /**
     * The request was sent: leave the editor.
     */
    void closePage();
}
