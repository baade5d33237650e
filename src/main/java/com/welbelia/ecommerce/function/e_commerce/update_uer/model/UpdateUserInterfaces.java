/*
 * Describes the GetUserTaken server call for the request layer: the method name, the ordered named
 * arguments and a type tag, plus the language codes callers pass in. getInstance is the only way
 * to build the request, and it fixes the app key and the client type.
 */
package com.welbelia.ecommerce.function.e_commerce.update_uer.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class UpdateUserInterfaces {
    /**
     * Sent as ClientType 2 by every request built through getInstance.
     */
    private static final long ANDROID_CLIENT = 2;

    /**
     * Values callers pass as Language; getInstance forwards any long unchecked, so only these
     * three match a named constant.
     */
    public static final long LANGUAGE_TYPE_ENGLISH = 1;             //英语
    public static final long LANGUAGE_TYPE_TRADITIONAL_CHINESE=2;   //繁体
    public static final long LANGUAGE_TYPE_SIMPLIFYED_CHINESE=3;    //简体

    /**
     * Fields are set only in the private constructor, so a built request never changes its
     * arguments.
     */
    public static  class GetUserTaken implements HttpRequestable {
        private String AppKey;
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;

        /**
         * Fills in AppKey and ClientType itself, leaving the caller only the user id, token and
         * language.
         */
        public static GetUserTaken getInstance(String userId,String UserToken,long Language) {
            return new GetUserTaken("YOUR_APP_KEY", userId, UserToken,ANDROID_CLIENT,Language);
        }

        private GetUserTaken(String AppKey,String userId,String UserToken,long ClientType,long Language) {
            this.AppKey = AppKey;
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetUserTaken";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new array is built on each call, with the argument names exactly as sent, in the
            // order AppKey, userId, UserToken, ClientType, Language.
            return new RequestArg[]{
                    new RequestArg("AppKey", AppKey),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            // Yields "GetUserTaken", the same text as getMethodName.
            return GetUserTaken.class.getSimpleName();
        }
    }
}
