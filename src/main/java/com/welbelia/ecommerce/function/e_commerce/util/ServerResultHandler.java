/*
 * Interprets a server reply for the e-commerce module on top of BaseServerResultHandler. Special
 * status codes are routed to the Listener's onEcRequestFail. Offline or failed-user states open
 * the personal center's logout notification, whose outcome comes back as onLogout, onLoginAgain or
 * onLogoutCancle. Several status categories are overridden with empty bodies, so they cause no
 * action here. The Listener passed to the constructor is kept in mListener and may be null; every
 * call on it is guarded.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.serverrequest.CommonServerResultHandler;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.serverrequest.BaseServerResultHandler;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;

public class ServerResultHandler extends BaseServerResultHandler {


    /**
     * Server state codes compared in dealSpecialError; LIMIT_BUY_NOT_START and HK_PRODUCT have no
     * case there, so those codes take the default branch.
     */
    public static final int DATA_CHANGE = 2009;
    public static final int LIMIT_BUY_NOT_START = 1110;
    public static final int LIMIT_BUY = 2010;
    public static final int MONEY_UNMATCH = 20001;
    public static final int HK_PRODUCT = 20012;


    private final Listener mListener;

    /**
     * Callers must implement onEcRequestFail; the login and logout hooks default to doing nothing,
     * so overriding them is optional.
     */
    public abstract static class Listener extends CommonServerResultHandler.Listener {

        public abstract void onEcRequestFail(RequestStatus requestStatus);

        /**
         * 重新登录后提供 lUser 给外部使用者。
         *
         * @param lUser 提供的User对象
         */
        protected void onLoginAgain(User lUser) {
        }

        @Override
        protected void onLogout() {

        }

        @Override
        protected void onLogoutCancle() {
        }
    }


    public ServerResultHandler(Context context, String serverResult, Listener lListener) {
        super(context, serverResult, lListener);
        mListener = lListener;
    }

    @Override
    protected boolean dealSpecialError(RequestStatus requestStatus) {
        // Returns true for codes 1004, 2009, 2010 and 20001 and false for all others.
        boolean isDealDone = true;
        switch (requestStatus.getStateCode()) {
            // Code 1004 first notifies the listener and then runs the same logout notification as
            // an offline user, so the listener hears of the failure before the logout notification
            // starts.
            case 1004:
                if (mListener != null) {
                    mListener.onEcRequestFail(requestStatus);
                }
                dealUserOffline(requestStatus);
                break;
            case DATA_CHANGE:
                if (mListener != null) {
                    mListener.onEcRequestFail(requestStatus);
                }
                break;
            case LIMIT_BUY:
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
                isDealDone = false;
        }
        return isDealDone;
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
        logoutNotification(requestStatus);
    }

    @Override
    protected void dealUserFailure(RequestStatus requestStatus) {
        logoutNotification(requestStatus);
    }

    /**
     * Wraps mListener in a LogoutNotificationListener that forwards each outcome, then hands it,
     * with the server's state message, to the personal center module.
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
        ECommerce.getInstance().getPersonalCenterModule().logoutNotification(
                mContext, requestStatus.getStateMsg(), lLogoutNotificationListener);
    }

}
