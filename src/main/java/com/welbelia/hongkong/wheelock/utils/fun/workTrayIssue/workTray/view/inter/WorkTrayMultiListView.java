/*
 * Callbacks that a presenter uses for the paged work tray list: loading per page, shown, empty and
 * failed states, and the single tray the user picked.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * A paged list of worktray records.
 */
public interface WorkTrayMultiListView extends BaseView {

    void showWorkTrayListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingWorkTrayListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    void showEmptyWorkTrayListUi();

    void showFailWorkTrayListUi();

    /**
     * A single tray is picked here, not a list.
     */
    void showSelectedWorkTrayUiAction(WorkTrayBean workTrayBean);
}
