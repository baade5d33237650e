/*
 * Sample framework host contract: a title bar typed as SampleFwTitleBarView and the current page,
 * limited by type to SampleFwBaseFragment; no container id is declared here.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.base.SampleFwBaseFragment;

/**
 * Host activity of the sample framework pages (template).
 */
public interface SampleFwContainerView extends CaBaseContainerView {

    SampleFwTitleBarView getSampleToolBarView();

    void setCurrentFragment(SampleFwBaseFragment currentFragment);
}
