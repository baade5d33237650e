/*
 * Joins navigation and user-authority handling in one contract for the work log host. A work log
 * fragment registers itself through setCurrentFragment and takes its title bar from
 * getWorkLogToolBarView.
 */
package com.welbelia.fun.reportRepair.workLog.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.workLog.view.base.WorkLogBaseFragment;

/**
 * The activity that hosts the work log pages; WorkLogBaseFragment forwards navigation and user
 * calls to it.
 */
public interface WorkLogContainerView extends WorkLogPageStarterView, UserBadAuthorityView<UserInterface> {

    WorkLogTitleBarView getWorkLogToolBarView();

    void setCurrentFragment(WorkLogBaseFragment currentFragment);
}
