/*
 * Callbacks for the work issue list: its shown, empty and failed states, plus the current multiple
 * selection.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * The work issues of the selected work tray; several can be selected.
 */
public interface WorkIssueListView extends BaseView {

    void showWorkIssueListUi();

    void showEmptyWorkIssueListUi();

    void showFailWorkIssueListUi();

    /**
     * Receives all selected issues at once as one list, not one issue per call.
     */
    void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> workIssueBeans);
}
