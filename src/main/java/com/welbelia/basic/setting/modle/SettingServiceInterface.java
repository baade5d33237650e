/*
 * Builds the server request descriptors for settings. Each nested class names the remote method,
 * supplies its arguments as RequestArg values and returns a null type tag. The two GetSettingInfo
 * variants send a single JsonData argument whose JSON holds a version, optional user credentials
 * and the base arguments; the estate request sends three plain arguments. Base arguments are read
 * from HkUtilsModule when getHttpRequestArgs runs, not when the request object is built, so they
 * reflect the module's state at send time.
 */
package com.welbelia.basic.setting.modle;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Class used to provide All the Setting relative service interfaces.
 */
public class SettingServiceInterface {

    /**
     * get language id which accept by server
     *
     * @param languageMode language selected by user
     * @return id
     */
    private static Integer getLanguageId(Locale languageMode) {
        // The id is whichever of the listed numbers LanguageHelper picks for the given language
        // mode.
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode,
                3, 2, 1, 1);
    }

    private static String getMasterSecret() {
        return HkUtilsModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        // Needs HkUtilsModule to hold an estate, since the result of getEstate() is dereferenced.
        return HkUtilsModule.getInstance().getEstate().getAppEstateId();
    }

    private static Integer getLanguageId() {
        return getLanguageId(HkUtilsModule.getInstance().getLanguageMode());
    }

    /**
     * Shared by both JSON requests; ClientType is always written as 2, and Language comes from the
     * current language mode through getLanguageId.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

    public static class GetUserSettingInfo implements HttpRequestable {
        private long ClientType;
        private long Language;

        private String userId;
        private String UserToken;

        public GetUserSettingInfo(long clientType, long language, String userId, String userToken) {
            ClientType = clientType;
            Language = language;
            this.userId = userId;
            UserToken = userToken;
        }

        @Override
        public String getMethodName() {
            // Shares the remote method name with GetSettingInfo; only the body differs, by adding
            // UserToken and UserId.
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // 使用json传参：
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userName, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();

                    lO.addProperty("Version", "1.0.0");
                    // UserToken and userId are the values getUserSettingInfoObservable takes from
                    // the user.
                    lO.addProperty("UserToken", UserToken);
                    lO.addProperty("UserId", userId);

                    setBaseArguments(lO);
                    return lO;
                }
            };

            // The serializer registered for String turns the toJson argument into the whole
            // request object, so the argument's content is ignored. The output looks like
            // {"Version":"1.0.0","UserToken":…,"UserId":…,"MasterSecret":…,"ClientType":2,…}.
            // serializeNulls keeps null base fields as explicit nulls. disableHtmlEscaping leaves
            // characters like = and & unescaped.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");

            // The whole JSON text travels as a single argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Same method name as GetUserSettingInfo, with a JSON body built only from Version and the base
     * arguments.
     */
    public static class GetSettingInfo implements HttpRequestable {
        private long ClientType;
        private long Language;

        public GetSettingInfo(long clientType, long language) {
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // 使用json传参：
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String userName, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();

                    lO.addProperty("Version", "1.0.0");

                    setBaseArguments(lO);
                    return lO;
                }
            };

            // Uses the same Gson setup as GetUserSettingInfo, giving output such as
            // {"Version":"1.0.0","MasterSecret":…,"AppEstateId":…,"DeviceInfo":…,"ClientType":2,"Language":…}.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");

            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Unlike the two settings requests, this one sends its values as separate arguments and takes
     * the client type and language from its constructor; for example, getDisclaimer passes 2L and
     * the module's language type.
     */
    public static class GetEstateSettingInfoReturnData implements HttpRequestable {


        private String EstateCode;
        private long ClientType;
        private long Language;

        public GetEstateSettingInfoReturnData(String estateCode, long clientType, long language) {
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

            // Three arguments, in the order EstateCode, ClientType, Language; the long fields are
            // passed to RequestArg without conversion.
            return new RequestArg[]{new RequestArg("EstateCode", EstateCode),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }


        /**
         * Returns a new instance on every call; nothing is cached.
         */
        public static HttpRequestable getInstance(String estateCode, long clientType, long language) {
            return new GetEstateSettingInfoReturnData(estateCode, clientType, language);
        }
    }


}
