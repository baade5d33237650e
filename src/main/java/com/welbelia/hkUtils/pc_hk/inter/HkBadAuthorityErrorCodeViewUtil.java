/*
 * Maps a request status code to the matching bad-authority screen on a view and reports whether it
 * did so. Two overloads apply the same three-code table to different view types and differ only in
 * the view method names they call. Each looks up a localized message through the view's
 * getResourceString and passes it to that method. A true result tells the caller the error needs
 * no further handling.
 */
package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.serverrequest.RequestStatus;

public class HkBadAuthorityErrorCodeViewUtil {
    /**
     * 提供给 账号被踢，没有权限，账号过期 时使用
     */
    public static boolean dealErrorCodeNeedView(
            HkBadAuthorityHandlerView view,
            RequestStatus requestStatus) {
        // Starts as handled; only the default branch clears it.
        boolean isHaveBeenDeal = true;
        // Only the state code is read from the status; its message is not used here.
        int errorCode = requestStatus.getStateCode();
        switch (errorCode) {
            case 1004:  //用户被踢出，被其他端登录
                String lKickOutMessage = view.getResourceString(
                        R.string.personCenter_login_some_where_else);
                view.showKickOutUi(lKickOutMessage);
                break;
            
            case 1005:   //用户没有权限
                String lPermissionRejectMessage = view.getResourceString(
                        R.string.personCenter_permission_denied);
                view.showPermissionRejectUi(lPermissionRejectMessage);
                break;
            
            case 1006:   //用户身份过期，需要重新登录
                String lIdentityInvalidationMessage = view.getResourceString(
                        R.string.personCenter_Your_account_has_expired);
                view.showIdentityInvalidationUi(lIdentityInvalidationMessage);
                break;
            
            // Any other code, such as 1003 or 0, touches no view and returns false, so the caller
            // can fall through to its own handling.
            default:
                isHaveBeenDeal = false;
                break;
        }
        return isHaveBeenDeal;
    }
    
    
    /**
     * 提供给 账号被踢，没有权限，账号过期 时使用
     */
    public static boolean dealErrorCodeNeedView(
            UserBadAuthorityView view,
            RequestStatus requestStatus) {
        // Same table as the overload above, so a change to the codes or strings has to be made in
        // both.
        boolean isHaveBeenDeal = true;
        int errorCode = requestStatus.getStateCode();
        switch (errorCode) {
            case 1004:  //用户被踢出，被其他端登录
                String lKickOutMessage = view.getResourceString(
                        R.string.personCenter_login_some_where_else);
                view.showKickOutUiAction(lKickOutMessage);
                break;
            
            case 1005:   //用户没有权限
                String lPermissionRejectMessage = view.getResourceString(
                        R.string.personCenter_permission_denied);
                view.showPermissionRejectUiAction(lPermissionRejectMessage);
                break;
            
            case 1006:   //用户身份过期，需要重新登录
                String lIdentityInvalidationMessage = view.getResourceString(
                        R.string.personCenter_Your_account_has_expired);
                view.showIdentityInvalidationUiAction(lIdentityInvalidationMessage);
                break;
            
            default:
                isHaveBeenDeal = false;
                break;
        }
        return isHaveBeenDeal;
    }
}
