package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Operations on a meeting room (delete); the outcome is shown through the base view.
 */
public interface EmOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
}
