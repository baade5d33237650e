/*
 * Reports a visit to the server. RequestDoVisit builds a DoVisitReturnData request carrying this
 * device's unique ID and sends it through ServerRequest. A successful HTTP reply is fed to a
 * CommonServerResultHandler, whose success callback parses ResultData into a ServerResultTypeBean,
 * while an HTTP failure callback does nothing. Nothing is returned to the caller, and no callback
 * reaches it.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;

import com.welbelia.MerchantModule.bean.ServerResultTypeBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DoVisitRequestServerManager {

    /**
     * @param appCode 商圈代码
     * @param type 类型
     * @param pointId 点位ID
     * @param integral 积分
     * @param language 语言    */
    public static void RequestDoVisit(Context context, ServerOption _option, String appCode,
                                      long type, String pointId, long integral, long language) {
        // The device ID is read from SysRes on every call.
        HttpRequestable lHttpRequestable = MerchantRequesterList.DoVisitReturnData
                .getInstance(appCode, SysRes.getDeviceUniqueID(context),
                        type, pointId, integral, 2, language); // 2 为 clientType
        ServerRequest
                .getInstance()
                .createBuilder(context, lHttpRequestable)
                .setDebugMode()
                .setServerOption(_option)
                .setOnReceiveHttpResultListener(doVisit(context))
                .start();
    }

    /**
     * Creates a new listener for each request and captures the caller's context for the result
     * handler.
     */
    private static ServerRequest.OnReceiveHttpResultListener doVisit(final Context context) {
        return new OnReceiveHttpSuccResultListener(context) {

            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName,
                                                final String result) {
                // Only the reply body is used; the method name is ignored.
                handleServerResult(context, result);
            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName,
                                                String failCode) {

            }
        };
    }

    private static void handleServerResult(Context context, String result) {
        CommonServerResultHandler.Listener lListener = new CommonServerResultHandler.Listener() {
            @Override
            protected void onResultSucc(BaseServerResultHandler.RequestStatus requestStatus, String resultData) {
                parseResultData(resultData);
            }

        };
        // The handler is built for this one reply and start runs it at once. Failure codes reach
        // the base Listener's onResultFail, which does nothing here.
        new CommonServerResultHandler(context, result, lListener).start();
    }

    private static void parseResultData(String resultData) {
        // Gson returns null for a null or empty string, and the check below catches that.
        ServerResultTypeBean lResultData = new Gson().fromJson(resultData,
                new TypeToken<ServerResultTypeBean>() {
                }.getType());

        if (lResultData != null) {
            // The long result type is narrowed to int here, so a value outside the int range
            // wraps.
            switch ((int) lResultData.getResultType()) {
                default:
                    break;
            }
        }
    }

}
