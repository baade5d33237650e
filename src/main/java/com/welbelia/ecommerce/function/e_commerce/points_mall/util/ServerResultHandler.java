/*
 * Routes server response statuses for the points mall to a caller-supplied Listener.
 * dealSpecialError claims status codes 1004, DATA_CHANGE and MONEY_UNMATCH and passes each one to
 * onEcRequestFail. For 1004 it also runs the offline flow. Any other code returns false and is
 * left to the base handler. The offline and user-failure flows both go through logoutNotification,
 * which asks the personal-center module to show a logout notice and relays the user's choice back
 * as onLogout, onLoginAgain or onLogoutCancle.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.util;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.serverrequest.CommonServerResultHandler;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.serverrequest.BaseServerResultHandler;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;

/**
 * Description: 处理服务器返回结果<br>
 *
 */

public class ServerResultHandler extends BaseServerResultHandler {
    /**
     * Kept here as well as passed to super so this class can call the ecommerce-specific
     * callbacks; it may be null, so every use is guarded.
     */
    private final Listener mListener;
    public static final int MONEY_UNMATCH = 20001;
    public static final int DATA_CHANGE = 2009;

    public ServerResultHandler(Context context, String result, Listener listener) {
        super(context, result, listener);
        mListener = listener;
    }

    @Override
    protected boolean dealSpecialError(RequestStatus requestStatus) {
        // Starts true so each matched case reports the code as handled; only the default branch
        // clears it.
        boolean hasDealed = true;
        switch (requestStatus.getStateCode()) {
            // Code 1004 reports the failure to the listener first and then starts the same flow
            // used for an offline user.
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
            case MONEY_UNMATCH:
                if (mListener != null) {
                    mListener.onEcRequestFail(requestStatus);
                }
                break;
            default:
                // Returning false tells the caller this code was not consumed here.
                hasDealed = false;
                break;
        }
        return hasDealed;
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

    private void logoutNotification(RequestStatus requestStatus) {
        // Each callback forwards to mListener only when one was supplied, so a handler built with
        // a null listener still shows the notice without failing.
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
        // The server's state message becomes the text handed to the personal-center module,
        // together with the context held by the base class.
        ECommerce.getInstance().getPersonalCenterModule().logoutNotification(mContext, requestStatus.getStateMsg(), lLogoutNotificationListener);
    }

    @Override
    protected void dealUserFailure(RequestStatus requestStatus) {
        // A user failure is handled exactly like an offline user.
        logoutNotification(requestStatus);
    }

    /**
     * Subclasses need only implement onEcRequestFail; the logout-related hooks default to doing
     * nothing.
     */
    public static abstract class Listener extends CommonServerResultHandler.Listener {
        @Override
        protected void onLogout() {
        }

        /**
         * 用于ecommerce重新登陆之后回调
         */
        protected void onLoginAgain(User user){}

        @Override
        protected void onLogoutCancle() {
        }
        /**
         * Called for every status code that dealSpecialError claims, before any logout flow
         * starts.
         */
        public abstract void onEcRequestFail(RequestStatus requestStatus);
    }
}
