/*
 * Maps authority-related server status codes to view callbacks for two view types, reading a
 * localized message from the view before each call. Both overloads handle the same three codes.
 * They return true when a code is handled, so the caller can skip its own error display. Any other
 * code returns false and leaves the view untouched.
 */
package com.welbelia.basic.pc_hk.inter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.R;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 用于调用BadAuthorityHandlerView接口的ErrorCode对应的方法工具类
 */
public class HkBadAuthorityErrorCodeViewUtil {

    /**
     * 检验errorCode是否为需要被handle的，若是，则处理;否则，返回false。
     * @param view 任何实现了Kick out等等接口的view(或 viewImpl抽象类)
     * @param requestStatus 相关requestStatus
     * @return 是否已经被handle了
     */
    public static boolean dealErrorCodeNeedView(HkBadAuthorityHandlerView view, RequestStatus requestStatus){
        // requestStatus must not be null, and only its state code is read.
        int lCode = requestStatus.getStateCode();
        switch (lCode) {
            // 在别处登录
            case 1004:
                String lKickOutMessage = view.getResourceString(R.string.personCenter_login_some_where_else);
                view.showKickOutUi(lKickOutMessage);
                return true;
            // 权限不足
            case 1005:
                String lPermissionRejectMessage = view.getResourceString(R.string.personCenter_permission_denied);
                view.showPermissionRejectUi(lPermissionRejectMessage);
                return true;
            // 账号已过期
            case 1006:
                String lIdentityInvalidationMessage = view.getResourceString(R.string.personCenter_Your_account_has_expired);
                view.showIdentityInvalidationUi(lIdentityInvalidationMessage);
                return true;
            // Codes outside the three cases, success included, are left to the caller.
            default:
                return false;
        }
    }

    /**
     * Handles the same codes and messages as the overload above but calls UserBadAuthorityView's
     * ...Action methods; for example, 1005 loads the permission-denied string, calls
     * showPermissionRejectUiAction and returns true.
     */
    public static boolean dealErrorCodeNeedView(UserBadAuthorityView view, RequestStatus requestStatus){
        int lCode = requestStatus.getStateCode();
        switch (lCode) {
            case 1004:
                String lKickOutMessage = view.getResourceString(R.string.personCenter_login_some_where_else);
                view.showKickOutUiAction(lKickOutMessage);
                return true;
            case 1005:
                String lPermissionRejectMessage = view.getResourceString(R.string.personCenter_permission_denied);
                view.showPermissionRejectUiAction(lPermissionRejectMessage);
                return true;
            case 1006:
                String lIdentityInvalidationMessage = view.getResourceString(R.string.personCenter_Your_account_has_expired);
                view.showIdentityInvalidationUiAction(lIdentityInvalidationMessage);
                return true;
            default:
                // Any unmatched code returns false without touching the view.
                return false;
        }
    }
}
