/*
 * Passes each UserBadAuthorityView call on to the view that BasePresenter's getView() returns, so
 * the presenter itself can be handed out as such a view. Each result is returned unchanged, and a
 * UserNotLoginException from getUser_2 reaches the caller of this presenter.
 */
package com.welbelia.Module.moduleImpl.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;

public class BaseUserPresenter<T extends UserBadAuthorityView<UserInterface>>
        extends BasePresenter<T>
        implements UserBadAuthorityView<UserInterface> {

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Needs an attached view, because getView() is called directly with no null check.
        return getView().getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message) {
        getView().showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String warningMessage) {
        getView().showPermissionRejectUiAction(warningMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        getView().showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return getView().showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        getView().showUserNoExistUiAction();
    }
}
