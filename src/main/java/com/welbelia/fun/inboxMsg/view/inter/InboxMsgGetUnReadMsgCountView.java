package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * View of InboxMsgGetUnReadMsgCountPresenter: the count is kept in InboxMsgDataManager and the
 * presenter's listener says when it changed.
 */
public interface InboxMsgGetUnReadMsgCountView extends UserBadAuthorityView<UserInterface> {
}
