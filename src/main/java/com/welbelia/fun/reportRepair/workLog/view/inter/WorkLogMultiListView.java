/*
 * Paged variant of the work log list. The presenter calls the state switches as pages arrive,
 * passes user-authority problems through UserBadAuthorityView and reports the picked row through
 * showSelectedWorkLogUiAction.
 */
package com.welbelia.fun.reportRepair.workLog.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.reportRepair.workLog.model.bean.WorkLogBean;

/**
 * The work logs of a request, page by page; the rows are read from the presenter.
 */
public interface WorkLogMultiListView extends UserBadAuthorityView<UserInterface> {

    void showWorkLogListUi();

    /**
     * @param isShowBgLoadingUi    show the full-page loading state (nothing is cached yet)
     * @param isShowOverLoadingUi  keep the pull-to-refresh indicator going
     * @param isShowReachListEndUi the last page has been reached
     */
    void showLoadingWorkLogListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    /**
     * Shown when the request has no work logs at all, as opposed to reaching the end of a list
     * that has rows.
     */
    void showEmptyWorkLogListUi();

    void showFailWorkLogListUi();

    void showSelectedWorkLogUiAction(WorkLogBean workLogBean);
}
