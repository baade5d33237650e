package com.welbelia.fun.reportRepair.malfunction.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page that deletes or resets requests. The outcome goes to the presenter's listener; the view
 * only shows the loading dialog and the messages.
 */
public interface MalfunctionOperationsView extends BaseView {
}
