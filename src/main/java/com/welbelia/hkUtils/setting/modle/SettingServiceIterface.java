/*
 * Describes three server requests as HttpRequestable objects. Each gives a server method name and
 * an ordered array of named arguments built from its constructor values, and getTypeTag returns
 * null for all of them. GetUserSettingInfo and GetSettingInfo call the same method name and differ
 * only in whether the user id and token are sent.
 */
package com.welbelia.hkUtils.setting.modle;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class SettingServiceIterface {

    /**
     * Argument keys are passed to RequestArg exactly as written, including the lowercase "userId"
     * next to "UserToken".
     */
    public static class GetUserSettingInfo implements HttpRequestable{
        private long ClientType;
        private long Language;
        private String UserToken;
        private String userId;

        public GetUserSettingInfo(long clientType, long language, String userId, String userToken) {
            ClientType = clientType;
            Language = language;
            this.userId = userId;
            UserToken = userToken;
        }

        @Override
        public String getMethodName() {
            // Same method name as GetSettingInfo; only the extra user arguments set this call
            // apart.
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg UserIdArg = new RequestArg("userId",userId);
            RequestArg UserTokenArg = new RequestArg("UserToken",UserToken);
            RequestArg ClientTypeArg = new RequestArg("ClientType",ClientType);
            RequestArg LanguageArg = new RequestArg("Language",Language);
            // Argument order is user id, token, client type, language.
            return new RequestArg[]{UserIdArg,UserTokenArg,ClientTypeArg,LanguageArg};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Anonymous form of the settings request that carries only client type and language.
     */
    public static class GetSettingInfo implements HttpRequestable{

        private long ClientType;
        private long Language;

        public GetSettingInfo( long clientType, long language) {
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg ClientTypeArg = new RequestArg("ClientType",ClientType);
            RequestArg LanguageArg = new RequestArg("Language",Language);
            return new RequestArg[]{ClientTypeArg,LanguageArg};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Estate-scoped request, built through getInstance by SettingDataManager.getDisclaimer.
     */
    public static class GetEstateSettingInfoReturnData implements HttpRequestable{

        private long ClientType;
        private long Language;
        private String EstateCode;

        public GetEstateSettingInfoReturnData(String estateCode, long clientType,  long language) {
            EstateCode = estateCode;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetEstateSettingInfoReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg estateCodeArg = new RequestArg("EstateCode",EstateCode);
            RequestArg ClientTypeArg = new RequestArg("ClientType",ClientType);
            RequestArg LangArg = new RequestArg("Language",Language);
            // Argument order is estate code, client type, language.
            return new RequestArg[]{estateCodeArg,ClientTypeArg,LangArg};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Static factory equivalent to the constructor that returns the interface type, so callers
         * need not name the concrete class.
         */
        public static HttpRequestable getInstance(String estateCode, long clientType, long language){
            return new GetEstateSettingInfoReturnData(estateCode,clientType,language);
        }
    }
}
