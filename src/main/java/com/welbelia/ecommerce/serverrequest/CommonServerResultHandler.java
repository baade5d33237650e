/*
 * Handles server results shared by the e-commerce requests. A user-offline status becomes a logout
 * notification from the personal-center module, and the user's choice there is relayed to the
 * Listener hooks. The three hooks default to doing nothing, so subclasses override only the ones
 * they need. The listener is also kept as this class's own Listener type, because the base class
 * receives it only as its base type.
 */
package com.welbelia.ecommerce.serverrequest;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.serverrequest.BaseServerResultHandler;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;

/**
 * 通用服务器错误处理
 */
public abstract class CommonServerResultHandler extends BaseServerResultHandler {
    public static abstract class Listener extends BaseServerResultHandler.Listener {
        protected void onLogout() {

        }

        protected void onLoginAgain() {

        }

        protected void onLogoutCancle() {

        }
    }

    private Listener mListener;

    public CommonServerResultHandler(Context context, String result, Listener listener) {
        super(context, result, listener);
        mListener = listener;
    }


    @Override
    protected void dealUserOffline(RequestStatus stateMsg) {
        // Adapts the module's callbacks to the hooks. Each one checks for null, since the handler
        // may be built without a listener.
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
                    // The User handed to loginAgain is not passed on, because onLoginAgain takes
                    // no arguments.
                    mListener.onLoginAgain();
                }
            }

            @Override
            public void LogoutCancle() {
                if (mListener != null) {
                    mListener.onLogoutCancle();
                }
            }
        };
        // The server's status message becomes the notification text, shown with the context stored
        // by the base handler.
        ECommerce.getInstance().getPersonalCenterModule().logoutNotification(
                mContext, stateMsg.getStateMsg(), lLogoutNotificationListener);
    }

    @Override
    protected void dealUserFailure(RequestStatus requestStatus) {

    }
}
