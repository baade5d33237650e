/*
 * Callbacks that a presenter uses to move the work issue detail page through its loading, shown,
 * empty and failed states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one workissue; the page reads it from its presenter.
 */
public interface WorkIssueDetailView extends BaseView {

    void showLoadingWorkIssueDetailUi();

    void showWorkIssueDetailUi();

    void showEmptyWorkIssueDetailUi();

    void showFailWorkIssueDetailUi();
}
