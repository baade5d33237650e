/*
 * Describes the GetWebUrl server request. GetWebUrlArg holds the request fields, and GetWebUrl
 * implements HttpRequestable by serializing them into one JSON string. It sends that string as a
 * single "JsonData" argument, under a fixed method name and type tag. Version and client type are
 * filled from this class's constants, not given by callers.
 */
package com.welbelia.hkUtils.easyLife.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EasyLifeUrlInterfaces {

    /**
     * Callers pass this in as masterSecret; the GetWebUrlArg constructor does not read it itself.
     */
    public static final String MASTER_SECRET = "YOUR_MASTER_SECRET"; // 与服务器约定主密钥
    public static final String VERSION = "1.0.0";
    public static final int ANDROID_CLIENT = 2;

    public static class GetWebUrlArg
    {
        public static final long URL_TYPE_1_easyLiving = 1;

        String MasterSecret; // 主密钥(固定字符串)
        String Version; // 版本号
        int ClientType; // 客户端类型(2表示Android客户端)
        int Language; //语言种类
        String AppMerchantId; //APP编号
        String AppEstateId; //屋苑编号
        long UrlType;
        /**
         * Version and ClientType are not parameters: every instance gets VERSION and
         * ANDROID_CLIENT.
         */
        public GetWebUrlArg(String masterSecret,int language, String appMerchantId, String appEstateId,
                             long urlType)
        {
            MasterSecret = masterSecret;
            Version = VERSION;
            ClientType = ANDROID_CLIENT;
            Language = language;
            AppMerchantId = appMerchantId;
            AppEstateId = appEstateId;
            UrlType = urlType;
        }
    }


    public static class GetWebUrl implements HttpRequestable {
        private GetWebUrlArg mArg;
        /**
         * Wraps the given arg in a new instance on each call, without checking it.
         */
        public static GetWebUrl getInstance(GetWebUrlArg arg)
        {
            return new GetWebUrl(arg);
        }

        private GetWebUrl(GetWebUrlArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // Writes the seven fields under fixed PascalCase keys, so the JSON keys do not depend
            // on how Gson would name the fields.
            JsonSerializer<GetWebUrlArg> lGetWebUrlArgJsonSerializer = new JsonSerializer<GetWebUrlArg>()
            {
                @Override
                public JsonElement serialize(GetWebUrlArg src, Type typeOfSrc,
                                             JsonSerializationContext context)
                {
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

            // serializeNulls keeps null strings as explicit JSON nulls: a null AppEstateId is sent
            // as "AppEstateId":null instead of being dropped. disableHtmlEscaping sends characters
            // such as <, > and & as they are.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetWebUrlArg.class,
                    lGetWebUrlArgJsonSerializer).serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);

            // The whole argument travels as one parameter named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The type tag is the simple class name, "GetWebUrl".
            return GetWebUrl.class.getSimpleName();
        }
    }

}
