/*
 * State switches for the work log detail page, called by the presenter as the load of one log goes
 * from loading to loaded, empty or failed.
 */
package com.welbelia.fun.reportRepair.workLog.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * One work log; the bean is read from the presenter.
 */
public interface WorkLogDetailView extends BaseView {

    void showWorkLogDetailUi();

    void showLoadingWorkLogDetailUi();

    void showEmptyWorkLogDetailUi();

    void showFailWorkLogDetailUi();
}
