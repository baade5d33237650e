/*
 * Contract of the activity that hosts the "My requests" pages. RepairReqStateBaseFragment
 * registers itself through setCurrentFragment, takes its bar from getRepairReqStateToolBarView and
 * passes user-authority actions here.
 */
package com.welbelia.fun.reportRepair.state.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.state.view.base.RepairReqStateBaseFragment;

/**
 * The activity that hosts the "My requests" page.
 */
public interface RepairReqStateContainerView extends UserBadAuthorityView<UserInterface> {

    void setCurrentFragment(RepairReqStateBaseFragment currentFragment);

    /**
     * May return null; the base fragment then skips renewing the bar.
     */
    RepairReqStateTitleBarView getRepairReqStateToolBarView();

    void pageBack();
}
