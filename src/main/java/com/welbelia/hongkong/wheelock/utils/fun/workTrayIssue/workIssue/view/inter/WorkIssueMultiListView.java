/*
 * Callbacks that a presenter uses for the paged work issue list: loading per page, shown, empty
 * and failed states, and the single issue the user picked.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * A paged list of workissue records.
 */
public interface WorkIssueMultiListView extends BaseView {

    void showWorkIssueListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingWorkIssueListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyWorkIssueListUi();

    void showFailWorkIssueListUi();

    /**
     * Unlike WorkIssueListView, a single issue is picked here, not a list.
     */
    void showSelectedWorkIssueUiAction(WorkIssueBean workIssueBean);
}
