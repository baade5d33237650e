package com.welbelia.Module.moduleImpl.view.inter;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 需要登入用戶的View：取得當前用戶，並在用戶被踢出、沒有權限、身份過期、未登入時顯示相應的界面。
 * CommonBadAuthorityErrorCodeViewUtils 把服務器的錯誤碼對應到這些方法。
 *
 * @param <U> 用戶類型
 */
public interface UserBadAuthorityView<U> extends BaseView {

    /**
     * 取得當前登入的用戶
     *
     * @throws UserNotLoginException 沒有用戶登入
     */
    U getUser_2() throws UserNotLoginException;

    /**
     * 用戶在別處登入，被踢出
     */
    void showKickOutUiAction(String kickOutMessage);

    /**
     * 用戶沒有權限
     */
    void showPermissionRejectUiAction(String permissionRejectMessage);

    /**
     * 用戶身份過期，需要重新登入
     */
    void showIdentityInvalidationUiAction(String identityInvalidationMessage);

    /**
     * 顯示登入界面，登入成功後發出登入的用戶
     */
    Observable<U> showUserLoginUiAction();

    /**
     * 沒有登入用戶
     */
    void showUserNoExistUiAction();
}
