/*
 * Extends the base server result handler so that a few e-commerce error codes reach a listener,
 * and so that user-offline and user-failure results become a logout prompt. dealSpecialError picks
 * the codes it handles and reports whether it did. Both offline paths build a
 * LogoutNotificationListener whose callbacks forward to the listener's onLogout, onLoginAgain and
 * onLogoutCancle hooks. Those hooks do nothing unless a subclass overrides them. The verifying,
 * no-verify, data-error and permission hooks are left empty here.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.util;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.serverrequest.CommonServerResultHandler;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.serverrequest.BaseServerResultHandler;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;

/**
 * 服务器结果处理器
 *
 * 公开事件：oc掉线，数据无效，权限无效，用户无效
 * 验证成功事件或者无需验证事件
 *
 */
public class ServerResultHandler extends BaseServerResultHandler{

    /**数据差异**/
    public static final int DATA_CHANGE =		2009;
    /** 比例走低的金额错误类型*/
    public static final int MONEY_UNMATCH = 20001;

    /**
     * Callers subclass this to learn about failed e-commerce requests. It declares onEcRequestFail
     * as abstract and gives the three logout hooks empty bodies, so overriding those is optional.
     */
    public abstract static class Listener extends CommonServerResultHandler.Listener {
        /**
         * 电商服务器请求失败
         */
        public abstract void onEcRequestFail(RequestStatus requestStatus);

        @Override
        protected void onLogout() {
        }
        protected void onLoginAgain(User user) {
        }

        @Override
        protected void onLogoutCancle() {
        }
    }

    /**
     * This may be null. Every use in this class checks for null first, so a handler built without
     * a listener still runs the logout prompt.
     */
    private final Listener mListener;


    /**
     * 服务器结果处理器
     * @param context  Context
     * @param ocMessagePrompt 公开事件：oc掉线，oc凭证无效，数据无效，业务失败提示语
     * @param listener 自定义事件监听器
     */
    public ServerResultHandler(Context context, String ocMessagePrompt, Listener listener) {
        super(context, ocMessagePrompt,  listener);
        mListener = listener;
    }

    @Override
    protected boolean dealSpecialError(RequestStatus requestStatus) {
        // Starts true so that each matched case reports the result as handled. Only the default
        // branch clears it, which tells the caller the code was not dealt with here.
        boolean isDealed = true;
        int errorCode = requestStatus.getStateCode();
        switch (errorCode) {
            // 用户掉线
            case 1004:

                if (mListener != null) {
                    mListener.onEcRequestFail(requestStatus);
                }
                // For code 1004 the listener hears about the failure before the logout prompt is
                // requested. This keeps that order ahead of any logout callback the prompt may
                // later trigger.
                dealUserOffline(requestStatus);
                break;
            // DATA_CHANGE (2009) and MONEY_UNMATCH (20001) only notify the listener. No logout
            // flow runs for them.
            case DATA_CHANGE:

                if (mListener != null) {
                    mListener.onEcRequestFail(requestStatus);
                }
                break;
            case MONEY_UNMATCH:
                if (mListener != null) {
                    mListener.onEcRequestFail(requestStatus);
                }
                break;
            default:
                isDealed = false;
                break;
        }

        return isDealed;
    }


    @Override
    protected void dealVerifying(RequestStatus lRequestStatus) {

    }

    @Override
    protected void dealWithoutVerify(RequestStatus lRequestStatus) {

    }

    @Override
    protected void dealDataError(RequestStatus lRequestStatus) {

    }

    @Override
    protected void dealLackOfPermission(RequestStatus lRequestStatus) {

    }

    @Override
    protected void dealUserOffline(RequestStatus requestStatus) {
        // Offline and user-failure results lead to the same logout prompt.
        logoutNotification(requestStatus);
    }

    /**
     * Bridges the personal center module's logout callbacks to this handler's listener. It asks
     * the module to show a notification carrying the server's state message, and whatever the user
     * chooses comes back through one of the three methods below.
     */
    private void logoutNotification(RequestStatus requestStatus) {
        LogoutNotificationListener lLogoutNotificationListener = new LogoutNotificationListener() {
            @Override
            public void Logout() {
                if (mListener != null) {
                    mListener.onLogout();
                }
            }
            @Override
            public void loginAgain(User user) {
                if (mListener != null) {
                    mListener.onLoginAgain(user);
                }

            }
            @Override
            public void LogoutCancle() {
                if (mListener != null) {
                    mListener.onLogoutCancle();
                }
            }
        };
        ECommerce.getInstance().getPersonalCenterModule().logoutNotification(mContext, requestStatus.getStateMsg(), lLogoutNotificationListener);
    }

    @Override
    protected void dealUserFailure(RequestStatus requestStatus) {
        logoutNotification(requestStatus);
    }

}
