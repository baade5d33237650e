/*
 * View contract for the work issue editor. It opens in either add or modify mode and reports load
 * states while the issue's data is fetched.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.WorkIssueServerInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * Editor of one workissue.
 */
public interface WorkIssueEditorView extends BaseView {

    /**
     * A new workissue is being added.
     */
    void showWorkIssueAdditionUi();

    /**
     * An existing workissue is being edited; the argument holds its current values.
     */
    void showWorkIssueModificationUi(WorkIssueServerInterface.UploadWorkIssueArg uploadArg);

    /**
     * The loading, empty and failed states cover fetching the issue's detail.
     */
    void showLoadingWorkIssueDetailUi();

    void showEmptyWorkIssueDetailUi();

    /**
     * The fetch failed, so the editor has no values to show.
     */
    void showFailWorkIssueDetailUi();

    /**
     * The workissue was saved.
     */
    void closePage();
}
