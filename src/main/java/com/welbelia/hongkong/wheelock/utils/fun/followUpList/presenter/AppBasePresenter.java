/*
 * Implements the user and authority view interface by forwarding each call to the attached view,
 * so the presenter itself can be passed wherever that view is expected. When no view is attached,
 * the void methods do nothing, getUser_2 returns null, and showUserLoginUiAction returns an empty
 * Observable that completes without emitting a user.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;

// P依赖V时用此，二者均有抽象泛型导致，当P对V的约束条件使用View接口时才能正常构造Presenter类
public class AppBasePresenter<T extends UserBadAuthorityView<UserInterface>>
        extends BasePresenter<T>implements UserBadAuthorityView<UserInterface> {

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return isViewAttached()?getView().getUser_2():null;
    }

    @Override
    public void showKickOutUiAction(String errorMsg) {
        if(isViewAttached()){
            getView().showKickOutUiAction(errorMsg);
        }
    }

    @Override
    public void showPermissionRejectUiAction(String errorMsg) {
        if(isViewAttached()){
            getView().showPermissionRejectUiAction(errorMsg);
        }
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMsg) {
        if(isViewAttached()){
            getView().showIdentityInvalidationUiAction(errorMsg);
        }
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // An empty Observable means a flatMap chain built on it sends no request and ends with
        // onCompleted instead of onNext.
        return isViewAttached() ? getView().showUserLoginUiAction() :Observable.<UserInterface>empty();
    }

    @Override
    public void showUserNoExistUiAction() {
        if(isViewAttached()){
            getView().showUserNoExistUiAction();
        }
    }
}
