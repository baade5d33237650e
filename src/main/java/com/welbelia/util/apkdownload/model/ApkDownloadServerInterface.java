/*
 * Defines the server requests used for version checks. Each HttpRequestable supplies a server
 * method name and an ordered array of named arguments, and returns null from getTypeTag.
 * GetAppVersionInfo and GetVersionCheckV3 both call "GetAppVersionInfo" with the merchant ID,
 * client type 2 and the app type, but only the first also sends Language. GetVersionCheckHK calls
 * "GetEstateSettingInfo" with the estate code alone.
 */
package com.welbelia.util.apkdownload.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class ApkDownloadServerInterface {

    public static class GetAppVersionInfo implements HttpRequestable {
        private String AppMerchantId;
        /**
         * Fixed at 2 for every request of this type; no constructor parameter sets it.
         */
        private int ClientType = 2;
        private int AppType;
        private int Language = 1;

        public GetAppVersionInfo(String appMerchantId, int appType, int language) {
            AppMerchantId = appMerchantId;
            AppType = appType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetAppVersionInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Array order is the order the arguments are listed in, and a new array is built on
            // each call, so the fields are read at request time.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("AppType", AppType),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetVersionCheckV3 implements HttpRequestable {
        private String AppMerchantId;
        private int ClientType = 2;
        private int AppType;

        public GetVersionCheckV3(String appMerchantId, int appType) {
            AppMerchantId = appMerchantId;
            AppType = appType;
        }

        @Override
        public String getMethodName() {
            // Same server method as GetAppVersionInfo; the two requests differ only in whether a
            // Language argument is sent.
            return "GetAppVersionInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", AppMerchantId),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("AppType", AppType),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetVersionCheckHK implements HttpRequestable {
        /**
         * Sent as the only argument, "EstateCode"; nothing here checks it for null.
         */
        private String mEstateCode;

        public GetVersionCheckHK(String estateCode) {
            mEstateCode = estateCode;
        }

        @Override
        public String getMethodName() {
            return "GetEstateSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("EstateCode", mEstateCode),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
