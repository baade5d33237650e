/*
 * Turns a server state code into one of three UserBadAuthorityView calls, each given a localized
 * message fetched through the view's getResourceString.
 */
package com.welbelia.Module.moduleImpl.view.utils;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.R;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 把服務器返回的用戶權限類錯誤碼交給 UserBadAuthorityView 顯示。
 */
public class CommonBadAuthorityErrorCodeViewUtils {

    /**
     * 用戶在別處登入，被踢出
     */
    public static final int STATE_CODE_KICK_OUT = 1004;
    /**
     * 用戶沒有權限
     */
    public static final int STATE_CODE_PERMISSION_REJECT = 1005;
    /**
     * 用戶身份過期，需要重新登入
     */
    public static final int STATE_CODE_IDENTITY_INVALIDATION = 1006;

    /**
     * 檢查錯誤碼是否為需要View處理的用戶權限錯誤，是則調用view對應的方法。
     *
     * @param view          需要登入用戶的View
     * @param requestStatus 服務器返回的狀態
     * @return 已處理返回true；其他錯誤碼返回false，由調用者自己處理
     */
    public static boolean dealErrorCodeNeedView(UserBadAuthorityView view, RequestStatus requestStatus) {
        // requestStatus must be non-null. For example, state code 1005 calls
        // showPermissionRejectUiAction with the personCenter_permission_denied string and returns
        // true, while 1007 calls nothing and returns false.
        switch (requestStatus.getStateCode()) {
            case STATE_CODE_KICK_OUT:
                view.showKickOutUiAction(view.getResourceString(R.string.personCenter_login_some_where_else));
                return true;
            case STATE_CODE_PERMISSION_REJECT:
                view.showPermissionRejectUiAction(view.getResourceString(R.string.personCenter_permission_denied));
                return true;
            case STATE_CODE_IDENTITY_INVALIDATION:
                view.showIdentityInvalidationUiAction(view.getResourceString(R.string.personCenter_Your_account_has_expired));
                return true;
            // Every other code, success codes included, is left to the caller; the boolean tells
            // it whether it still has work to do.
            default:
                return false;
        }
    }
}
