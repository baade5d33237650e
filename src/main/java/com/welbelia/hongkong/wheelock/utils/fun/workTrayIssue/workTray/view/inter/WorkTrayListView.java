/*
 * View contract for the work tray list page. It has its own tray load states and tray selection,
 * inherits every issue list callback, and can report a user's lack of authority.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;

/**
 * The work trays; the work issue callbacks of the nested issue list arrive here too.
 */
public interface WorkTrayListView extends WorkIssueListView, UserBadAuthorityView<UserInterface> {

    /**
     * Trays have a loading state, which the inherited issue list callbacks lack.
     */
    void showLoadingWorkTrayListUi();

    void showWorkTrayListUi();

    void showEmptyWorkTrayListUi();

    void showFailWorkTrayListUi();

    void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean);
}
