/*
 * Sample host contract: the container id its builders use, a title bar typed as
 * SampleTitleBarView, and the page now shown.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleBaseFragment;

/**
 * Host activity of the sample pages (template).
 */
public interface SampleContainerView extends CaBaseContainerView {

    /**
     * Layout id that every sample page is placed into by its fragment builder.
     */
    int mContainerResID = R.id.container_fl_sample_activity;

    SampleTitleBarView getSampleToolBarView();

    /**
     * Takes a SampleBaseFragment, so by type only sample pages can register as current.
     */
    void setCurrentFragment(SampleBaseFragment currentFragment);
}
