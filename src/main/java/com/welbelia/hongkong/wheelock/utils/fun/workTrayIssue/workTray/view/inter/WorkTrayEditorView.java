/*
 * View contract for the work tray editor. It opens in either add or modify mode and reports load
 * states while the tray's data is fetched.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor of one worktray.
 */
public interface WorkTrayEditorView extends BaseView {

    /**
     * A new worktray is being added.
     */
    void showWorkTrayAdditionUi();

    /**
     * An existing worktray is being edited; the argument holds its current values.
     */
    void showWorkTrayModificationUi(WorkTrayServerInterface.UploadWorkTrayArg uploadArg);

    /**
     * The loading, empty and failed states cover fetching the tray's detail.
     */
    void showLoadingWorkTrayDetailUi();

    void showEmptyWorkTrayDetailUi();

    /**
     * The fetch failed, so the editor has no values to show.
     */
    void showFailWorkTrayDetailUi();

    /**
     * The worktray was saved.
     */
    void closePage();
}
