package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Deleting or updating one worktray; results are shown as messages.
 */
public interface WorkTrayOperationsView extends BaseView {
}
