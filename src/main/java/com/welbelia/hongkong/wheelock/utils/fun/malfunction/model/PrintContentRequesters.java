/*
 * Sends the report-detail request used by the printed slip through the callback-based
 * ServerRequest rather than RxJava. GetPrintContent.start builds the request, points it at the
 * module's background server option, attaches the caller's listener and starts it in one chain.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerRequest;

/**
 * Requests behind the printed repair slip.
 */
public class PrintContentRequesters {

    /**
     * Loads the detail of one report as the given staff position type sees it. The listener gets
     * the ResultData, a JSON array whose first element is the report (MalFunctionDetailData).
     */
    public static class GetPrintContent implements HttpRequestable {
        /**
         * The ids are held as longs and sent as decimal strings; the position type goes to
         * RequestArg as an int.
         */
        private final int mPositionType;
        private final long mUserId;
        private final long mMalfunctionId;
        private final String mUserToken;

        public GetPrintContent(int positionType, long userId, long malfunctionId, String userToken) {
            mPositionType = positionType;
            mUserId = userId;
            mMalfunctionId = malfunctionId;
            mUserToken = userToken;
        }

        /**
         * Sends the request to the malfunction module's server; the result comes back to the
         * listener on the main thread.
         */
        public static void start(Context context, int positionType, long userId, long malfunctionId,
                                 String userToken, OnReceiveHttpSuccResultListener listener) {
            // The listener must be set before start(), since start() sends the request.
            ServerRequest.getInstance()
                    .createBuilder(context, new GetPrintContent(positionType, userId, malfunctionId, userToken))
                    .setServerOption(MalfunctionModule.getInstance().getBgServerOption())
                    .setOnReceiveHttpResultListener(listener)
                    .start();
        }

        @Override
        public String getMethodName() {
            // The server method differs from the class name, so getTypeTag reports
            // "GetPrintContent" while "GetMalfunctionDetail" is the method called.
            return "GetMalfunctionDetail";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("type", mPositionType),
                    new RequestArg("userId", String.valueOf(mUserId)),
                    new RequestArg("malfunctionId", String.valueOf(mMalfunctionId)),
                    new RequestArg("UserToken", mUserToken)
            };
        }

        @Override
        public String getTypeTag() {
            return GetPrintContent.class.getSimpleName();
        }
    }
}
