package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Deleting or updating one workissue; results are shown as messages.
 */
public interface WorkIssueOperationsView extends BaseView {
}
