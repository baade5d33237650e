package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * The presenters of this package use the shared user-authority presenter under this name: every
 * user and authority call goes to the attached view.
 */
public class BaseUserPresenter<T extends UserBadAuthorityView<UserInterface>>
        extends com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter<T> {
}
