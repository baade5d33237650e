/*
 * Callbacks that a presenter uses to move the work tray detail page through its loading, shown,
 * empty and failed states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Detail of one worktray; the page reads it from its presenter.
 */
public interface WorkTrayDetailView extends BaseView {

    void showLoadingWorkTrayDetailUi();

    void showWorkTrayDetailUi();

    void showEmptyWorkTrayDetailUi();

    void showFailWorkTrayDetailUi();
}
