/*
 * Callbacks for the states of one message: shown, loading, empty or failed. Login and authority
 * handling come from UserBadAuthorityView.
 */
package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * View of InboxMsgDetailPresenter: one message fetched from the server.
 */
public interface InboxMsgDetailView extends UserBadAuthorityView<UserInterface> {

    /** The message is in InboxMsgDetailPresenter.getInboxMsgBean(). */
    void showInboxMsgDetailUi();

    void showLoadingInboxMsgDetailUi();

    void showEmptyInboxMsgDetailUi();

    void showFailInboxMsgDetailUi();
}
