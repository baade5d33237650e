package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * Operations on an enquiry (delete); the outcome is shown through the base view.
 */
public interface MalfunctionOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
}
