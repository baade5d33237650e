/*
 * Defines the request side of the GetWebUrl server call. GetWebUrlArg gathers the parameters and
 * fills Version and ClientType from the constants in this class. GetWebUrl wraps one argument
 * object as an HttpRequestable. When its arguments are requested, it turns that object into a
 * single JSON string with a hand-written Gson serializer and sends it as the JsonData parameter
 * under the method name GetWebUrl.
 */
package com.welbelia.basic.easyLife.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EasyLifeUrlInterfaces {
    public static final String MASTER_SECRET = "YOUR_MASTER_SECRET";

    /**
     * 版本号
     */
    public static final String VERSION = "1.0.0";

    /**
     * Sent as ClientType by every GetWebUrlArg; it is not a constructor parameter, so callers
     * cannot choose another value.
     */
    public static final int ANDROID_CLIENT = 2;

    /**
     * 设施服务Url请求入参
     */
    public static class GetWebUrlArg {

        /**
         * The UrlType value the presenter passes when it requests the easy-living URL.
         */
        public static final long URL_TYPE_1_easyLiving = 1;

        String MasterSecret;
        String Version;
        int ClientType;
        int Language;
        String AppMerchantId;
        String AppEstateId;
        long UrlType;

        /**
         * Version and ClientType are fixed from the outer constants. The other five values are
         * stored exactly as passed, with no checks, so null ids stay null.
         */
        public GetWebUrlArg(String masterSecret, int language, String appMerchantId, String appEstateId, long urltype) {
            this.MasterSecret = masterSecret;
            this.Version = VERSION;
            this.ClientType = ANDROID_CLIENT;
            this.Language = language;
            this.AppMerchantId = appMerchantId;
            this.AppEstateId = appEstateId;
            this.UrlType = urltype;
        }
    }

    /**
     * 获取设施服务
     */
    public static class GetWebUrl implements HttpRequestable {
        private GetWebUrlArg mArg;

        public static GetWebUrl getInstance(GetWebUrlArg arg) {
            return new GetWebUrl(arg);
        }

        private GetWebUrl(GetWebUrlArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Writes each field under a key identical to its Java field name, in declaration
            // order, e.g.
            // {"MasterSecret":…,"Version":"1.0.0","ClientType":2,"Language":…,"AppMerchantId":…,"AppEstateId":…,"UrlType":1}.
            // Renaming a field here changes the key the server receives.
            JsonSerializer<GetWebUrlArg> lGetWebUrlArgJsonSerializer = new JsonSerializer<GetWebUrlArg>() {
                @Override
                public JsonElement serialize(GetWebUrlArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", src.MasterSecret);
                    lJsonObject.addProperty("Version", src.Version);
                    lJsonObject.addProperty("ClientType", src.ClientType);
                    lJsonObject.addProperty("Language", src.Language);
                    lJsonObject.addProperty("AppMerchantId", src.AppMerchantId);
                    lJsonObject.addProperty("AppEstateId", src.AppEstateId);
                    lJsonObject.addProperty("UrlType", src.UrlType);
                    return lJsonObject;
                }
            };
            // serializeNulls keeps a null AppMerchantId or AppEstateId as an explicit JSON null
            // instead of dropping the key. disableHtmlEscaping leaves characters such as < and =
            // unescaped in the JSON string.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetWebUrlArg.class, lGetWebUrlArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, "GetWebUrl".
            return GetWebUrl.class.getSimpleName();
        }
    }
}
