/*
 * Callbacks the notice-list presenter uses to show an empty state, redraw, log out, close the
 * page, or open one notice by its id.
 */
package com.welbelia.InboxModule.view.interf;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BaseView;

/**
 * The inbox's notice list driven by InboxNoticeListPresenter; rows are read back from the
 * presenter.
 */
public interface InboxNoticeListView<T extends UserInterface> extends BaseView {
    void showInboxNoticeEmptyUi();

    void updateView();

    void showLogOutView();

    void closePage();

    void showInboxAnnounceUi(long noticeId);
}
