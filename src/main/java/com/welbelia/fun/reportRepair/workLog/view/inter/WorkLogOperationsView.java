package com.welbelia.fun.reportRepair.workLog.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page that deletes work logs. The outcome goes to the presenter's listener; the view only shows
 * the loading dialog and the messages.
 */
public interface WorkLogOperationsView extends BaseView {
}
