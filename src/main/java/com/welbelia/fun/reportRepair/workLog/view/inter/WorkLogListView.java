/*
 * Switches the one-shot list page among loaded, loading, empty and failed. Unlike the paged list,
 * it has no loading flags and no user-authority calls.
 */
package com.welbelia.fun.reportRepair.workLog.view.inter;

import com.welbelia.fun.reportRepair.workLog.model.bean.WorkLogBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The work logs of a request in one list; the rows are read from the presenter.
 */
public interface WorkLogListView extends BaseView {

    void showWorkLogListUi();

    void showLoadingWorkLogListUi();

    void showEmptyWorkLogListUi();

    void showFailWorkLogListUi();

    /**
     * Called with the row the user picked.
     */
    void showSelectedWorkLogUiAction(WorkLogBean workLogBean);
}
