/*
 * Builds the request objects for the weather module's server calls: a single-page list fetch, a
 * multi-page list fetch, a detail fetch, an upload, a delete and an edit, plus the argument
 * classes their callers pass in. Each request reports a fixed method name and description. In
 * getHttpRequestArgs, each request serializes its argument with a one-off Gson serializer into a
 * single JsonData form argument. Every serializer writes Version and then the shared base fields
 * from setBaseArguments, which reads credentials, estate, device and locale from the WeatherModule
 * singleton, so that module must be set up before any body is built. isOwnerSide picks the
 * serializer on each build, and some requests add their own fields: paging, the open-data type
 * with coordinates, or the user's token and id.
 */
package com.welbelia.fun.weather.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.weather.WeatherModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class WeatherServerInterface {
    /**
     * Carries the open-data type for a detail fetch, and getIdStr returns that same string, so two
     * args with the same type give the same id. GetWeatherDetail's serializers take only the
     * open-data type from this object.
     */
    public static class GetWeatherDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private String mOpenDataType;
        private UserInterface mUser;
        public UserInterface getUser() {
            return mUser;
        }
        public void setUser(UserInterface arg) {
            mUser = arg;
        }
        public GetWeatherDetailArg(String openDataType) {
            this.mOpenDataType = openDataType;
        }
        public String getOpenDataType() {
            return mOpenDataType;
        }

        @Override
        public String getIdStr() {
            return mOpenDataType;
        }
    }

    /**
     * Single-page list request. Its body holds only Version and the base fields, because
     * GetWeatherListArg has no fields to send.
     */
    public static class GetWeatherList implements HttpRequestableV2 {
        /**
         * languageMode is not passed on; the Language value sent comes from the module's own
         * locale through setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetWeatherListArg getWeatherListArg) {
            return new GetWeatherList(getWeatherListArg);
        }

        private GetWeatherListArg mArg;

        public GetWeatherList(GetWeatherListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWeatherList";
        }

        @Override
        public String getMethodDescription() {
            return "Weather单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is chosen on every call from isOwnerSide, so a change of side in the
            // module applies to the next build. Here both serializers write the same fields.
            JsonSerializer<GetWeatherListArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWeatherListArg>() {
                    @Override
                    public JsonElement serialize(GetWeatherListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }
            else {
                jsonSerializer = new JsonSerializer<GetWeatherListArg>() {
                    @Override
                    public JsonElement serialize(GetWeatherListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }
            // Registering the serializer for the argument's class makes toJson(mArg) run it
            // instead of reflecting over fields. serializeNulls keeps null-valued properties as
            // explicit nulls, and disableHtmlEscaping leaves characters such as <, >, & and =
            // unescaped in the text.
            Gson jsonConverter = new GsonBuilder()
                    .registerTypeAdapter(GetWeatherListArg.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create();
            String jsonStr = jsonConverter.toJson(mArg);
            // The server gets one form argument named JsonData holding the whole JSON text, for
            // example {"Version":"1.0.0","MasterSecret":...,"ClientType":2,"Language":...}.
            RequestArg jsonDataArg = new RequestArg("JsonData", jsonStr);
            return new RequestArg[] { jsonDataArg };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetWeatherListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

    }

    /**
     * Multi-page list request. Its body adds a start-time string and a page number after the base
     * fields.
     */
    public static class GetMultiWeatherList extends MultiPageRequesterV2 {
        /**
         * Every instance starts at page 1 with a fixed time string. languageId is not used,
         * because the language comes from the module in setBaseArguments.
         */
        public static MutiPageRequester getInstance(GetWeatherMultiListArg arg, Locale languageId) {
            String CurrentServerTime = "2015-08-01T00:00:00";
            int pageNumber = 1;
            return new GetMultiWeatherList(CurrentServerTime, pageNumber, arg);
        }

        private GetWeatherMultiListArg mArg;

        /**
         * pageNumber and the time string go to the MultiPageRequesterV2 base constructor, and the
         * body later sends the base's getStartTag and getPage values.
         */
        public GetMultiWeatherList(String CurrentServerTime, int pageNumber, GetWeatherMultiListArg arg) {
            super(pageNumber, CurrentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWeatherList";
        }

        @Override
        public String getMethodDescription() {
            return "Weather多页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetWeatherMultiListArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWeatherMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetWeatherMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        //***Info***//
                        jsonObject.addProperty("CurrentServerTime", GetMultiWeatherList.this.getStartTag());
                        jsonObject.addProperty("page", getPage());
                        return jsonObject;
                    }
                };
            }
            else {
                jsonSerializer = new JsonSerializer<GetWeatherMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetWeatherMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        //***Info***//
                        jsonObject.addProperty("CurrentServerTime", GetMultiWeatherList.this.getStartTag());
                        jsonObject.addProperty("page", getPage());
                        return jsonObject;
                    }
                };
            }
            Gson jsonConverter = new GsonBuilder()
                    .registerTypeAdapter(GetWeatherMultiListArg.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create();
            String jsonStr = jsonConverter.toJson(mArg);
            // When set, plain form arguments are sent instead of the JSON payload
            boolean debugByText = false;
            if (debugByText) {
                RequestArg appMerchantId = new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID");
                RequestArg clientType = new RequestArg("ClientType", 2);
                // Uses the no-argument getLanguageId, which reads the module's current locale
                // rather than the locale given to getInstance.
                RequestArg languageId = new RequestArg("Language", getLanguageId());
                return new RequestArg[]{appMerchantId, clientType, languageId};
            }
            else {
                RequestArg jsonData = new RequestArg("JsonData", jsonStr);
                return new RequestArg[]{jsonData};
            }
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Keeps a weather id, but the multi-page serializer does not write it into the body; only
     * paging and base fields are sent.
     */
    public static class GetWeatherMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mWeatherId;

        public GetWeatherMultiListArg(String weatherId) {
            super();
            this.mWeatherId = weatherId;
        }

        public String getWeatherId() {
            return mWeatherId;
        }
    }

    /**
     * Fetches one open-data set; the caller's OpenDataType string selects which set the server
     * returns.
     */
    public static class GetWeatherDetail implements HttpRequestableV2 {
        public static HttpRequestable newInstance(Locale languageMode, GetWeatherDetailArg arg) {
            return new GetWeatherDetail(arg);
        }

        private GetWeatherDetailArg mArg;

        public GetWeatherDetail(GetWeatherDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHKObservatoryOpenData";
        }

        @Override
        public String getMethodDescription() {
            // Returned as is; the text documents the request parameters and the OpenDataType
            // values the server accepts.
            return "1.作用：\n获取香港天文台数据\n2.参数：\nMasterSecret：\nVersion：\nClientType：\nLanguage： \nDeviceInfo：\n\n\nOpenDataType：string  传递参数描述如下\n-------------------------------------------------------------\nWeatherWarning：天氣警告(更新频率:有需要時)\nWeatherWarningInformation: 詳細天氣警告資訊(更新频率:有需要時)\nLocalWeatherForecast:本 港 地 區 天 氣 預 報(更新频率:約每小時45分，16時15分，23時15分及有需要時)\nCurrentWeather : 本港地區天氣報告(更新频率:約每小時02分及有需要時)\nSeveralDaysWeatherForecast：九天天氣預報 (更新频率:約11時30分，16時30分及有需要時)\n\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetWeatherDetailArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWeatherDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWeatherDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);

                        // On the owner side UserToken is always an empty string, so it appears as
                        // "" in the JSON rather than null.
                        jsonObject.addProperty("UserToken", "");

                        // Read from the outer request's mArg rather than src; both are the same
                        // object because toJson is called on mArg. A null open-data type is
                        // written as null because of serializeNulls.
                        jsonObject.addProperty("OpenDataType", GetWeatherDetail.this.mArg.getOpenDataType());
                        // Lng and Lat are fixed strings, not taken from the argument or the
                        // device, so every detail request sends the same coordinates on both
                        // sides.
                        jsonObject.addProperty("Lng", "114.147892");
                        jsonObject.addProperty("Lat", "22.283654");

                        return jsonObject;
                    }
                };
            }
            else {
                // On the non-owner side Version, the base fields, OpenDataType, Lng and Lat are
                // sent.
                jsonSerializer = new JsonSerializer<GetWeatherDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWeatherDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("OpenDataType", GetWeatherDetail.this.mArg.getOpenDataType());
                        jsonObject.addProperty("Lng", "114.147892");
                        jsonObject.addProperty("Lat", "22.283654");
                        return jsonObject;
                    }
                };
            }
            Gson jsonConverter = new GsonBuilder()
                    .registerTypeAdapter(GetWeatherDetailArg.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create();
            String jsonStr = jsonConverter.toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", jsonStr) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Flags for fetching a weather object to edit. The constructor's flag is returned unchanged by
     * isLocalAdditionBuzObj.
     */
    public static class GetWeatherDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
        public GetWeatherDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;

        }
        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }
        @Override
        public boolean isSaveLocalInDisk() {
            // The field is reset on each call, so isSaveLocalInDisk returns false whatever was
            // stored before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Upload request whose body carries only Version and the base fields. The weather id held by
     * UploadWeatherArg is not serialized.
     */
    public static class UploadWeather implements HttpRequestableV2 {
        /**
         * languageMode is ignored; the language comes from the module's locale when the body is
         * built.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadWeatherArg arg) {
            return new UploadWeather(arg);
        }

        private final UploadWeatherArg mArg;

        public UploadWeather(UploadWeatherArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "UploadWeather";
        }

        @Override
        public String getMethodDescription() {
            return "Weather新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadWeatherArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<UploadWeatherArg>() {
                    @Override
                    public JsonElement serialize(UploadWeatherArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }
            else {
                jsonSerializer = new JsonSerializer<UploadWeatherArg>() {
                    @Override
                    public JsonElement serialize(UploadWeatherArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }
            Gson jsonConverter = new GsonBuilder()
                    .registerTypeAdapter(UploadWeatherArg.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create();
            String jsonStr = jsonConverter.toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", jsonStr) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class UploadWeatherArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        public UserInterface getUser() {
            return mUser;
        }

        private final String mWeatherId;
        /**
         * The weather id is stored in a final field and never changes after construction.
         */
        public UploadWeatherArg(String weatherId) {
            mWeatherId = weatherId;
        }
    }

    /**
     * Delete request whose JSON body, like the upload, contains only Version and the base fields.
     */
    public static class DeleteWeather implements HttpRequestableV2 {
        public static HttpRequestable newInstance(Locale languageMode, DeleteWeatherArg arg) {
            // getLanguageId returns an Integer. Assigning it to int unboxes it, so a null result
            // from SysRes would throw NullPointerException here.
            int languageId = getLanguageId(languageMode);
            return new DeleteWeather(languageId, arg);
        }

        private DeleteWeatherArg mArg;
        private int Language;
        private String UserToken;
        private String userId;

        /**
         * The Language field keeps the locale-derived id, but the body's Language value comes from
         * setBaseArguments, which reads the module's locale instead.
         */
        public DeleteWeather(int language, DeleteWeatherArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteWeather";
        }

        @Override
        public String getMethodDescription() {
            return "Weather删除";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteWeatherArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<DeleteWeatherArg>() {
                    @Override
                    public JsonElement serialize(DeleteWeatherArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }
            else {
                jsonSerializer = new JsonSerializer<DeleteWeatherArg>() {
                    @Override
                    public JsonElement serialize(DeleteWeatherArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }
            Gson jsonConverter = new GsonBuilder()
                    .registerTypeAdapter(DeleteWeatherArg.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create();
            String jsonStr = jsonConverter.toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", jsonStr) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteWeatherArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        /**
         * The weather id passed in is not kept, so a delete body carries no id field.
         */
        public DeleteWeatherArg(String weatherId) {

        }
    }

    /**
     * Edit request whose body adds the user's token and id from the argument after the base
     * fields.
     */
    public static class EditWeather implements HttpRequestableV2 {
        private EditWeatherArg mArg;
        public EditWeather(EditWeatherArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditWeather";
        }

        @Override
        public String getMethodDescription() {
            return "Weather編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditWeatherArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<EditWeatherArg>() {
                    @Override
                    public JsonElement serialize(EditWeatherArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        //***Info***//
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        return jsonObject;
                    }
                };
            }
            else {
                jsonSerializer = new JsonSerializer<EditWeatherArg>() {
                    @Override
                    public JsonElement serialize(EditWeatherArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        //***Base***//
                        setBaseArguments(jsonObject);
                        //***Info***//
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        return jsonObject;
                    }
                };
            }
            Gson jsonConverter = new GsonBuilder()
                    .registerTypeAdapter(EditWeatherArg.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create();
            String jsonStr = jsonConverter.toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", jsonStr) };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Only the user is kept; the weather id given to the constructor is dropped, so the user set
     * here is the only argument state the edit body reads.
     */
    public static class EditWeatherArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        public void setUser(UserInterface arg) {
            mUser = arg;
        }

        public EditWeatherArg(String weatherId) {
            
        }
    }

    /**
     * Passes the locale and the candidate ids 3, 2 and 1 to SysRes and returns its choice; that
     * value is what the server receives as Language.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read on every getHttpRequestArgs call rather than cached, so serializers follow the module's
     * current side.
     */
    private static boolean isOwnerSide() {
        return WeatherModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        // Goes through getBgServerOption, so the module needs a server option set before a body
        // can be built.
        return WeatherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's locale at call time, so a body built after a language change sends the new
     * id.
     */
    private static Integer getLanguageId() {
        Locale languageMode = WeatherModule.getInstance().getLanguageMode();
        return getLanguageId(languageMode);
    }

    private static String getDeviceInfoStr() {
        // Device info is derived from the module's context and sent as DeviceInfo in every body.
        return SysRes.getDeviceInfo(WeatherModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppMerchantId() {
        return WeatherModule.getInstance().getAppMerchantId();
    }
    @NonNull
    private static String getAppEstateId() {
        // Needs the module to have an estate; a null estate throws NullPointerException as soon as
        // any body is built.
        return WeatherModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds six fields after Version in a fixed order. Gson's JsonObject keeps insertion order, so
     * the text reads Version, MasterSecret, AppMerchantId, AppEstateId, DeviceInfo, ClientType,
     * Language. A null value from any getter is still written out as null because every converter
     * here enables serializeNulls.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is the number 2, written as a JSON number rather than a string; the debug
        // branch of GetMultiWeatherList sends the same value.
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }
}
