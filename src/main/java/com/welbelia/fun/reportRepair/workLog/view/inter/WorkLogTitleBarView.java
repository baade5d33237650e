package com.welbelia.fun.reportRepair.workLog.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the work log pages.
 */
public interface WorkLogTitleBarView extends CaBaseTitleBarView<WorkLogTitleBarView> {
}
