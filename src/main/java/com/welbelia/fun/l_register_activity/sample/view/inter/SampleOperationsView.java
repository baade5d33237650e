package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page that deletes samples (template: SampleOperationPresenter); the results go to the
 * presenter's listener.
 */
public interface SampleOperationsView extends BaseView {
}
