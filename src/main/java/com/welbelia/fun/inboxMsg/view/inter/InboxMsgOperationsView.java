package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * View of InboxMsgOperationPresenter (delete, mark read). The results go to the presenter's
 * listener; this view shows messages and the login.
 */
public interface InboxMsgOperationsView extends UserBadAuthorityView<UserInterface> {
}
