/*
 * The argument object holds the user and the property code. GetMaterialClassList pairs it with a
 * language id picked once from a Locale. When the HTTP layer asks for arguments, it serializes all
 * of it into one JSON string with a custom Gson serializer. The method name and that single
 * JsonData argument are all the request carries.
 */
package com.welbelia.fun.reportRepair.materialClass.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.utils.resource.LanguageHelper;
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
 * Requests of the material classes of a repair request. Like GetReportRepairClassList, the
 * arguments travel as one JsonData argument.
 */
public class MaterialClassServerInterface {

    private static Integer getLanguageId(Locale languageMode) {
        // Picks one of four fixed ids by the language mode; which value goes with which language
        // is decided by LanguageHelper.
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);//服务器语言Id
    }

    /**
     * @param user           the logged-in user
     * @param propertySource the property code the classes are for; "N/A" for every property
     */
    public static class GetMaterialClassListArg {
        /**
         * Both fields are final, so an argument never changes once it has been handed to the
         * model.
         */
        private final UserInterface mUser;
        private final String mPropertySource;

        public GetMaterialClassListArg(UserInterface user, String propertySource) {
            mUser = user;
            mPropertySource = propertySource;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getPropertySource() {
            return mPropertySource;
        }
    }

    /**
     * 获取材料类别列表：JsonData{userId, UserToken, ClientType, Language, PropertySource}，返回
     * [{MaterialClassId, Name}]。
     */
    public static class GetMaterialClassList implements HttpRequestable {
        private final GetMaterialClassListArg mArg;
        /**
         * Fixed at construction, so a later change of the module's language needs a new request
         * object.
         */
        private final Integer mLanguageId;

        public GetMaterialClassList(GetMaterialClassListArg arg, Integer languageId) {
            mArg = arg;
            mLanguageId = languageId;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetMaterialClassListArg arg) {
            return new GetMaterialClassList(arg, getLanguageId(languageMode));
        }

        /**
         * With the language the module has now.
         */
        public static HttpRequestable newInstance(GetMaterialClassListArg arg) {
            return newInstance(ReportRepairModule.getInstance().getLanguageMode(), arg);
        }

        @Override
        public String getMethodName() {
            return "GetMaterialClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMaterialClassListArg> lSerializer = new JsonSerializer<GetMaterialClassListArg>() {
                @Override
                public JsonElement serialize(GetMaterialClassListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    // The serializer reads the argument's private fields directly, which the
                    // nesting permits; a null user throws here.
                    lO.addProperty("userId", src.mUser.getUserId());
                    lO.addProperty("UserToken", src.mUser.getUserToken());
                    // ClientType is always 2 in these requests.
                    lO.addProperty("ClientType", 2);
                    lO.addProperty("Language", mLanguageId);
                    lO.addProperty("PropertySource", src.mPropertySource);
                    return lO;
                }
            };
            // serializeNulls keeps keys whose value is null: a null token is sent as
            // "UserToken":null instead of being left out.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetMaterialClassListArg.class, lSerializer)
                    .serializeNulls().create().toJson(mArg);
            // The whole object goes as one string, e.g.
            // {"userId":…,"UserToken":…,"ClientType":2,"Language":…,"PropertySource":"N/A"}.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
