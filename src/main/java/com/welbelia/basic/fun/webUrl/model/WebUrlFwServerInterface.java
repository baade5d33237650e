/*
 * Describes the GetWebUrl server call: its argument holder, its method name and description, and
 * how the arguments become the single JsonData request parameter. The private static helpers
 * gather the fields every request carries (master secret, selected estate, device info, client
 * type and language) from global configuration at the moment a request is serialized. A change of
 * language or estate therefore shows up in the next request. GetWebUrlArg carries the
 * call-specific values, and GetWebUrl reads them through a custom Gson serializer.
 */
package com.welbelia.basic.fun.webUrl.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 活动资讯
 */

public class WebUrlFwServerInterface {

    private static Integer getLanguageId(Locale languageMode) {
        // Turns the locale into a numeric id through SysRes, which picks one of 3, 2 or 1
        // according to the language mode.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    @NonNull
    private static String getMasterSecret() {
        return ServerUtil.getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(BaseAppConfiguration.getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        // Requires a currently selected estate in AppConfiguration.
        return AppConfiguration.getInstance().getCurrentSelectedEstate().getAppEstateId();
    }

    /**
     * Writes five common keys into o, with ClientType always 2. It is called after Version is
     * added, so Version stays first in the key order.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }


    /*
     * GetWebUrl 方法参数
     */
    public static class GetWebUrlArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * By default EstateId is an empty string and HSCNoticeId is 0, the value the method
         * description asks for when there is no content id.
         */
        private String EstateId = "";
        private int UrlType;
        private UserInterface mUser;
        private long HSCNoticeId = 0;


        /**
         * The user's token and id are read when the arguments are serialized, not when this object
         * is built.
         */
        public GetWebUrlArg(UserInterface user, int urlType) {
            mUser = user;
            this.UrlType = urlType;
        }

        public String getEstateId() {
            return EstateId;
        }

        public void setEstateId(String estateId) {
            EstateId = estateId;
        }

        /**
         * Stored as an int and widened to long on return.
         */
        public long getUrlType() {
            return UrlType;
        }

        public void setUrlType(int urlType) {
            this.UrlType = urlType;
        }

        public long getHSCNoticeId() {
            return HSCNoticeId;
        }

        public void setHSCNoticeId(long HSCNoticeId) {
            this.HSCNoticeId = HSCNoticeId;
        }

        /**
         * The estate id doubles as the detail id.
         */
        @Override
        public String getIdStr() {
            return EstateId;
        }
    }

    /**
     * 获取网页地址    GetWebUrl
     */
    public static class GetWebUrl implements HttpRequestableV2 {

        private GetWebUrlArg mArg;

        /**
         * The languageMode argument is not used; the language sent comes from global configuration
         * in setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetWebUrlArg getBuzObjDetailArg) {
            return new GetWebUrl(getBuzObjDetailArg);
        }

        public GetWebUrl(GetWebUrlArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：获取网页地址\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "EstateId：string 所属社区\n" +
                    "UrlType：long 1.房协之友  活动资讯\n" +
                    "HSCNoticeId: long  内容ID，若无则传0\n" +
                    "}\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A custom serializer controls exactly which keys are sent: Version, the common
            // fields, user token and id, estate, URL type and notice id. mUser must not be null.
            JsonSerializer<GetWebUrlArg> lJsonSerializer = new JsonSerializer<GetWebUrlArg>() {
                @Override
                public JsonElement serialize(GetWebUrlArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", arg.mUser.getUserToken());
                    lO.addProperty("UserId", arg.mUser.getUserId());
                    lO.addProperty("EstateId", arg.EstateId);
                    lO.addProperty("UrlType", arg.UrlType);
                    lO.addProperty("HSCNoticeId", arg.HSCNoticeId);
                    return lO;
                }
            };

            // serializeNulls writes null members, such as a null estate id or user token, as JSON
            // null instead of dropping them. disableHtmlEscaping keeps characters such as <, > and
            // & literal. Example: EstateId "E1", UrlType 1 and HSCNoticeId 0 end the string with
            // "EstateId":"E1","UrlType":1,"HSCNoticeId":0}.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetWebUrlArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
