package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the sample pages (template).
 */
public interface SampleTitleBarView extends CaBaseTitleBarView<SampleTitleBarView> {
}
