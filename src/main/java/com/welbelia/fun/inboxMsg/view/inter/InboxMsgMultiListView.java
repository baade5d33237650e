/*
 * Callbacks that InboxMsgMultiListPresenter drives for the paged list: the list itself, the
 * loading and end states, empty, fail, and the opened message.
 */
package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;

/**
 * View of InboxMsgMultiListPresenter: the user's inbox, page by page.
 */
public interface InboxMsgMultiListView extends UserBadAuthorityView<UserInterface> {

    /** The list is in the presenter (getInboxMsgBean8Position, getInboxMsgBeanListCount). */
    void showInboxMsgListUi();

    /**
     * @param isShowBgLoadingUi    the first page is loading (nothing to show yet)
     * @param isShowOverLoadingUi  a load is running over the shown list
     * @param isShowReachListEndUi the last page has been reached
     */
    void showLoadingInboxMsgListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    /**
     * Called only when the end of the list is reached and the cache holds no message at all.
     */
    void showEmptyInboxMsgListUi();

    /**
     * Called after a failed load, once the presenter has turned the loading states off.
     */
    void showFailInboxMsgListUi();

    /** The user opened this message. */
    void showSelectedInboxMsgUiAction(InboxMsgBean inboxMsgBean);
}
