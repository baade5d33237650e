/*
 * Describes calls to the server method GetContactInfoList, each request type implementing
 * HttpRequestable by naming the method and supplying its arguments. GetUserContactInfoList and
 * GetContactInfoList send separate named arguments for client type and language, and the first
 * also sends user id and token. GetContactInfoListV3 extends GetContactInfoList and keeps the same
 * method name. It replaces the argument list with one JsonData string, which a custom Gson
 * serializer fills with master secret, estate id, version, device info, client type and language.
 */
package com.welbelia.basic.contact_us.modle;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class ContactUsServerInterface {
    /**
     * Device description for the module's context, read again each time a V3 request is
     * serialized.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
    }

    /**
     * Request made for a signed-in user; arguments go out in the order userId, UserToken,
     * ClientType, Language.
     */
    public static class GetUserContactInfoList implements HttpRequestable {
        private long ClientType;
        private long Language;

        private String userId, UserToken;

        public GetUserContactInfoList(long clientType, long language, String userId, String userToken) {
            ClientType = clientType;
            Language = language;

            this.userId = userId;
            UserToken = userToken;
        }

        @Override
        public String getMethodName() {
            return "GetContactInfoList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


        /**
         * Builds a plain GetContactInfoList without user id or token, not an instance of this
         * class.
         */
        public static HttpRequestable getInstance(long clientType, long language) {
            return new GetContactInfoList(clientType, language);
        }
    }

    /**
     * Request without user credentials: only ClientType and Language are sent.
     */
    public static class GetContactInfoList implements HttpRequestable {
        private long ClientType;
        private long Language;
        public GetContactInfoList(long clientType, long language) {
            ClientType = clientType;
            Language = language;

        }

        @Override
        public String getMethodName() {
            return "GetContactInfoList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }


        public static HttpRequestable getInstance(long clientType, long language) {


            return new GetContactInfoList(clientType, language);
        }
    }


    /**
     * Same server method as its parent, but the arguments travel as one JSON string instead of
     * separate fields.
     */
    public static class GetContactInfoListV3 extends GetContactInfoList{
        private String mMasterSecret;
        private String mAppEstateId;
        private int mLanguageType;

        public GetContactInfoListV3(String masterSecret, String appEstateId, Locale languageMode) {
            // The parent's ClientType and Language become 0 but are never sent, because
            // getHttpRequestArgs is overridden below; getTypeTag is inherited and returns null.
            super(0, 0);
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            // 按语言模式选取接口所用的语言编号
            mLanguageType = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode,
                    3, 2, 1, 1);
        }

        /**
         * The serializer ignores the String it receives and writes a fresh object of base
         * arguments. The argument to toJson only routes Gson to this String adapter, so the result
         * is an object like {"MasterSecret":…, "AppEstateId":…, "Version":"1.0.0", "DeviceInfo":…,
         * "ClientType":2, "Language":…}.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> lAddCourseTimeArgJsonSerializer =
                    new JsonSerializer<String>() {

                        @Override
                        public JsonElement serialize(String userName, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject lO = new JsonObject();
                            String lMasterSecret = mMasterSecret;
                            setBaseArguments(lO, lMasterSecret);
                            return lO;
                        }
                    };

            // 将基础参数序列化为JSON
            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(String.class, lAddCourseTimeArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // Because of serializeNulls, a null master secret or estate id is written as JSON null
            // instead of being dropped; disableHtmlEscaping keeps characters such as < and =
            // unescaped.
            String lJsonStr = lGson.toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        /**
         * Fills the object in a fixed key order, with ClientType as the literal 2 and Version as
         * 1.0.0.
         */
        private void setBaseArguments(JsonObject o, String masterSecret) {
            o.addProperty("MasterSecret", masterSecret);
            o.addProperty("AppEstateId", mAppEstateId);
            o.addProperty("Version", "1.0.0");
            o.addProperty("DeviceInfo", getDeviceInfoStr());
            o.addProperty("ClientType", 2);
            // Carries the number picked from the locale in the constructor.
            o.addProperty("Language", mLanguageType);
        }

        @Override
        public String getMethodName() {
            return "GetContactInfoList";
        }
    }
}
