package com.welbelia.fun.l_register_activity.sample_model_framework.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the sample framework pages (template).
 */
public interface SampleFwTitleBarView extends CaBaseTitleBarView<SampleFwTitleBarView> {
}
