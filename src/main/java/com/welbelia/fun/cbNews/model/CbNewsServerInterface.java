/*
 * Defines the request objects for three JSON-over-HTTP calls of the news feature. Each call has an
 * argument class and an HttpRequestableV2 implementation that holds it. Its getHttpRequestArgs
 * runs the argument through a hand-written Gson serializer into a single "JsonData" form field.
 * Every serializer writes a fixed Version, then the shared base fields from setBaseArguments
 * (master secret, client type and a language id, all read at that moment), then the call-specific
 * fields. getMethodName names the server method and getTypeTag returns the class's simple name.
 */
package com.welbelia.fun.cbNews.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.cbNews.CbNewsModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class CbNewsServerInterface {
    public static String Version = "1.0.0";

    /**
     * Maps the module's current Locale to a numeric id through LanguageHelper; the four candidates
     * are 3, 2, 1 and 2, so two of the language modes send the same id 2.
     */
    private static Integer getLanguageId() {
        Locale lLanguageMode = CbNewsModule.getInstance().getLanguageMode();
        return LanguageHelper.chooseContentAccordingToLanguageMode(lLanguageMode, 3, 2, 1, 2);
    }

    private static String getClientType() {
        return "2";
    }

    /**
     * Read on each serialization, so a change to the background server option takes effect on the
     * next request.
     */
    private static String getMasterSecret() {

        return CbNewsModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Adds the fields every request body carries; it is called after Version and before the
     * call-specific fields, and JsonObject keeps insertion order, so they appear in that order in
     * the JSON.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("ClientType", getClientType());
        jsonObject.addProperty("Language", getLanguageId());
    }

    //    GetActivityListVJ	根據分類ID獲取列表
    public static class GetActivityListVJArg {
        /**
         * Intended values for NoticeType; the constructor does not check them, so any long is sent
         * as given.
         */
        public static final long NOTICE_TYPE_1_NOTICE = 1L;
        public static final long NOTICE_TYPE_2_ACTIVITY = 2L;
        /**
         * 1.通告
         * 2.活動
         */
        long NoticeType;

        public GetActivityListVJArg(long noticeType) {
            NoticeType = noticeType;
        }
    }
    public static class GetActivityListVJ implements HttpRequestableV2 {
        private GetActivityListVJArg mArg;
        /**
         * Returns a fresh instance each time; the argument is held by reference, so changes made
         * to it later appear in the next getHttpRequestArgs.
         */
        public static GetActivityListVJ getInstance(GetActivityListVJArg arg) {
            return new GetActivityListVJ(arg);
        }

        private GetActivityListVJ(GetActivityListVJArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetActivityListVJ";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：根据分类ID获取列表\n     " +
                    "       NoticeType：long 1.通告 2.活動";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built on each call; it writes every key by hand instead of using Gson's reflective
            // field output, so the argument's field names do not have to match the JSON keys.
            JsonSerializer<GetActivityListVJArg> lGetActivityListVJArgJsonSerializer = new JsonSerializer<GetActivityListVJArg>() {
                @Override
                public JsonElement serialize(GetActivityListVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("NoticeType", src.NoticeType);
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetActivityListVJArg.class, lGetActivityListVJArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            // The whole body travels as one argument named JsonData; for notice type 2 it reads
            // {"Version":"1.0.0","MasterSecret":…,"ClientType":"2","Language":…,"NoticeType":2}.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Gives "GetActivityListVJ", the same text getMethodName returns here.
            return GetActivityListVJ.class.getSimpleName();
        }
    }

    //    GetActivityContentVJ	根據ID得到詳細
    public static class GetActivityContentVJArg {

        /**
         * Sent as a JSON string exactly as the caller passed it; a null id goes out as
         * "ActivityId":null because of serializeNulls.
         */
        String ActivityId;

        public GetActivityContentVJArg(String activityId) {
            ActivityId = activityId;
        }
    }
    public static class GetActivityContentVJ implements HttpRequestableV2 {
        private GetActivityContentVJArg mArg;
        public static GetActivityContentVJ getInstance(GetActivityContentVJArg arg) {

            return new GetActivityContentVJ(arg);
        }

        private GetActivityContentVJ(GetActivityContentVJArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetActivityContentVJ";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：根据ID得到详细\n     " +
                    "* ActivityId：long  對應ID";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetActivityContentVJArg> lGetActivityContentVJArgJsonSerializer = new JsonSerializer<GetActivityContentVJArg>() {
                @Override
                public JsonElement serialize(GetActivityContentVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("ActivityId", src.ActivityId);
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetActivityContentVJArg.class, lGetActivityContentVJArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetActivityContentVJ.class.getSimpleName();
        }
    }

    //    SendEmailForActivityVJ	發送郵件
    public static class SendEmailForActivityVJArg {

        /**
         * An int here, written as a JSON number, unlike the string id of GetActivityContentVJArg.
         */
        private int ActivityId;
        private String SendMail;
        private String EmailContent;
        /**
         * Not set by the constructor; setUser must be called before getHttpRequestArgs, because
         * the serializer calls getUserId and getUserToken on it without a null check.
         */
        private UserInterface mUser;
        public SendEmailForActivityVJArg(int activityId, String sendMail, String emailContent) {
            ActivityId = activityId;
            SendMail = sendMail;
            EmailContent = emailContent;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }
    public static class SendEmailForActivityVJ implements HttpRequestableV2 {
        private SendEmailForActivityVJArg mArg;
        public static SendEmailForActivityVJ getInstance(SendEmailForActivityVJArg arg) {

            return new SendEmailForActivityVJ(arg);
        }

        private SendEmailForActivityVJ(SendEmailForActivityVJArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "SendEmailForActivityVJ";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：发送电邮\n     " +
                    "* ActivityId：long 对应ID\n     " +
                    "* SendMail：string 发送者电邮\n     " +
                    "* EmailContent：string 电邮内容\n     " +
                    "* UserId：默認為0\n     " +
                    "* UserToken：默認為N/A\n     " +
                    "* 3、返回值：\n     " +
                    "* ResultType：long 0.失败1.成功2.异常" ;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<SendEmailForActivityVJArg> lSendEmailForActivityVJArgJsonSerializer = new JsonSerializer<SendEmailForActivityVJArg>() {
                @Override
                public JsonElement serialize(SendEmailForActivityVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("ActivityId", src.ActivityId);
                    lJsonObject.addProperty("SendMail", src.SendMail);
                    lJsonObject.addProperty("EmailContent", src.EmailContent);
                    lJsonObject.addProperty("UserId", src.mUser.getUserId());
                    lJsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(SendEmailForActivityVJArg.class, lSendEmailForActivityVJArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return SendEmailForActivityVJ.class.getSimpleName();
        }
    }

}
