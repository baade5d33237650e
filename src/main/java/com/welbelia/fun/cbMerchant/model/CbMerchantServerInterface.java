/*
 * Builds the request descriptions for the CbMerchant server calls. Each nested request class pairs
 * a server method name with a getHttpRequestArgs that turns its argument object into JSON through
 * a Gson serializer registered for that argument type and chosen by isOwnerSide(). Every
 * serializer writes a Version field and then the shared base fields from setBaseArguments, which
 * reads the CbMerchantModule singleton at the moment the body is built. The argument classes carry
 * ids and the user to the serializers, and some requests offer static factories that take a locale
 * and an argument. The multi-page request also writes the start tag and page number kept by its
 * MultiPageRequesterV2 base.
 */
package com.welbelia.fun.cbMerchant.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.cbMerchant.CbMerchantModule;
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

/**
 * CbMerchant以及多页加载相关类
 */
public class CbMerchantServerInterface {
    //region 语言Id
    private static Integer getLanguageId(Locale languageMode)
    {
        // Hands three candidate language ids to the SysRes helper, which picks one of them for the
        // given locale; the chosen id is what goes out as the Language field.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }
    //endregion

    //region 共用数据
    private static boolean isOwnerSide() {
        // Decides which of the two anonymous serializers each request registers; in every request
        // here, both serializers write the same fields.
        return CbMerchantModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        // Reads through the module singleton on each call, so the module's server option must be
        // set up before any request body is built, or the chained call throws
        // NullPointerException.
        return CbMerchantModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        // Reads the module's current language mode on every call, so a request whose body is built
        // after a language change carries the new id.
        return getLanguageId(CbMerchantModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        // Device info is derived from the module's Context, so the module needs a context before
        // any request body is built.
        return SysRes.getDeviceInfo(CbMerchantModule.getInstance().getContext());
    }
    //endregion

    //region 基本参数

    @NonNull
    private static String getAppEstateId() {
        // Requires the module to hold an estate; a null estate makes this chained call throw
        // NullPointerException during serialization.
        return CbMerchantModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields that every serialized body in this class shares. It is called from
     * inside serialize, so the values are taken from the module when getHttpRequestArgs runs, not
     * when the request object was created. ClientType is always the fixed value 2.
     */
    private static void setBaseArguments(JsonObject result) {
        result.addProperty("MasterSecret", getMasterSecret());
        result.addProperty("AppEstateId", getAppEstateId());
        result.addProperty("DeviceInfo", getDeviceInfoStr());
        result.addProperty("ClientType", 2);
        result.addProperty("Language", getLanguageId());
    }
    //endregion

    //region 编辑和修改CbMerchant
    public static class EditCbMerchantArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * The id passed in is not stored; the only state this argument carries is the user set
         * through setUser.
         */
        public EditCbMerchantArg(String buzObjBuzObjId) {

        }

        /**
         * Must be called before the request's getHttpRequestArgs, because the serializer reads
         * mUser's token and id; if mUser is still null at that point, serialize throws
         * NullPointerException.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        private UserInterface mUser;
    }

    public static class EditCbMerchant implements HttpRequestableV2 {
        private EditCbMerchantArg mArg;

        public EditCbMerchant(EditCbMerchantArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditCbMerchant";
        }

        @Override
        public String getMethodDescription() {
            return "CbMerchant編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Declared with the raw JsonSerializer type so that either anonymous serializer can be
            // assigned and then registered for EditCbMerchantArg.
            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<EditCbMerchantArg>() {

                    @Override
                    public JsonElement serialize(EditCbMerchantArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);

                        // Unlike the other requests in this class, the edit body also carries the
                        // user's token and id, taken from the argument's mUser.
                        result.addProperty("UserToken", src.mUser.getUserToken());
                        result.addProperty("UserId", src.mUser.getUserId());

                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<EditCbMerchantArg>() {

                    @Override
                    public JsonElement serialize(EditCbMerchantArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);

                        result.addProperty("UserToken", src.mUser.getUserToken());
                        result.addProperty("UserId", src.mUser.getUserId());

                        return result;
                    }
                };
            }
            Gson gson =
                    new GsonBuilder()
                            .registerTypeAdapter(EditCbMerchantArg.class, jsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create();


            // Because an adapter is registered for the argument's class, only the properties added
            // in serialize appear in the JSON; the argument's own fields are not reflected into
            // it.
            String json = gson.toJson(mArg);
            // The whole body travels as one string argument named JsonData.
            return new RequestArg[]
                   {
                        new RequestArg("JsonData", json)
                   };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    //endregion

    //region 删除CbMerchant
    public static class DeleteCbMerchantArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        /**
         * The id passed in is not stored; the delete body holds only the version and base fields.
         */
        public DeleteCbMerchantArg(String buzObjBuzObjId) {

        }
    }

    public static class DeleteCbMerchant implements HttpRequestableV2 {

        private int Language;
        private String userId;
        private String UserToken;

        /**
         * Turns the locale into a numeric language id right away and returns the request through
         * the HttpRequestable type.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteCbMerchantArg arg) {
            int language = getLanguageId(languageMode);
            return new DeleteCbMerchant(language, arg);
        }

        private DeleteCbMerchantArg mArg;

        /**
         * Keeps the argument and the language id resolved by newInstance; the Language field in
         * the body is still written by setBaseArguments from the module's own language mode.
         */
        public DeleteCbMerchant(int language, DeleteCbMerchantArg arg) {
            mArg = arg;
            Language = language;

        }

        @Override
        public String getMethodName() {
            return "DeleteCbMerchant";
        }

        @Override
        public String getMethodDescription() {
            return "CbMerchant删除";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<DeleteCbMerchantArg>() {

                    @Override
                    public JsonElement serialize(DeleteCbMerchantArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        // Only the version and the base fields are written; no merchant id is
                        // added to the delete body.
                        setBaseArguments(result);

                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<DeleteCbMerchantArg>() {

                    @Override
                    public JsonElement serialize(DeleteCbMerchantArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);


                        return result;
                    }
                };
            }
            Gson gson =
                    new GsonBuilder()
                            .registerTypeAdapter(DeleteCbMerchantArg.class, jsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create();


            String json = gson.toJson(mArg);
            return new RequestArg[]
                   {
                        new RequestArg("JsonData", json)
                   };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    //endregion

    //region 修改CbMerchant
    public static class UploadCbMerchantArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        /**
         * Set once in the constructor; the serializers write only the version and base fields, so
         * neither this id nor mUser appears in the upload body.
         */
        private final String mCbMerchantId;
        private UserInterface mUser;

        public UploadCbMerchantArg(String buzObjBuzObjId) {
            mCbMerchantId = buzObjBuzObjId;
        }

        /**
         * Returns the user field, which nothing shown in this class ever assigns, so it stays null
         * unless set elsewhere.
         */
        public UserInterface getUser() {
            return mUser;
        }

    }

    public static class UploadCbMerchant implements HttpRequestableV2 {

        /**
         * The locale parameter is not read; the language comes from the module when the body is
         * built.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadCbMerchantArg arg) {
            return new UploadCbMerchant(arg);
        }

        private final UploadCbMerchantArg mArg;

        public UploadCbMerchant(UploadCbMerchantArg detail) {
            mArg = detail;
        }

        @Override
        public String getMethodName() {
            return "UploadCbMerchant";
        }

        @Override
        public String getMethodDescription() {
            return "CbMerchant新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<UploadCbMerchantArg>() {

                    @Override
                    public JsonElement serialize(UploadCbMerchantArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);


                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<UploadCbMerchantArg>() {

                    @Override
                    public JsonElement serialize(UploadCbMerchantArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);


                        return result;
                    }
                };
            }
            Gson gson =
                    new GsonBuilder()
                            .registerTypeAdapter(UploadCbMerchantArg.class, jsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create();


            String json = gson.toJson(mArg);
            return new RequestArg[]
                   {
                        new RequestArg("JsonData", json)
                   };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    //endregion

    //region 获取CbMerchant详情(用于编辑)
    public static class GetCbMerchantDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        /**
         * Only the local-addition flag is taken from the caller; mIsSaveLocalInDisk starts as
         * false.
         */
        public GetCbMerchantDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Stores false into the field and returns that value, so this yields false on every
            // call whatever the field held before.
            return mIsSaveLocalInDisk = false;
        }


    }

    //endregion

    //region 获取BuzObj详情
    public static class GetCbMerchantDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mCbMerchantId;

        public GetCbMerchantDetailArg(String buzObjBuzObjId) {
            mCbMerchantId = buzObjBuzObjId;
        }

        /**
         * Returns the same id as getIdStr; that id stays out of the detail body, which holds only
         * the version and base fields.
         */
        public String getCbMerchantId() {
            return mCbMerchantId;
        }

        @Override
        public String getIdStr() {
            return mCbMerchantId;
        }

    }

    public static class GetCbMerchantDetail implements HttpRequestableV2 {

        /**
         * The locale parameter is not read; the language is resolved from the module at
         * serialization time.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetCbMerchantDetailArg getBuzObjDetailArg) {
            return new GetCbMerchantDetail(getBuzObjDetailArg);
        }

        private GetCbMerchantDetailArg mArg;

        public GetCbMerchantDetail(GetCbMerchantDetailArg getBuzObjDetailArg) {
            mArg = getBuzObjDetailArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "CbMerchant单个详情";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetCbMerchantDetailArg>() {

                    @Override
                    public JsonElement serialize(GetCbMerchantDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        // Writes the same version and base fields as the other requests; no id
                        // from the argument is added.
                        setBaseArguments(result);


                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetCbMerchantDetailArg>() {

                    @Override
                    public JsonElement serialize(GetCbMerchantDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);


                        return result;
                    }
                };
            }
            Gson gson =
                    new GsonBuilder()
                            .registerTypeAdapter(GetCbMerchantDetailArg.class, jsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create();


            String json = gson.toJson(mArg);
            return new RequestArg[]
                   {
                        new RequestArg("JsonData", json)
                   };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //endregion

    //region 获取CbMerchant列表(单页加载)


    public static class GetCbMerchantListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetCbMerchantList implements HttpRequestableV2 {

        /**
         * The locale parameter is not read; like the other factories, it wraps the argument
         * directly.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetCbMerchantListArg arg) {
            return new GetCbMerchantList(arg);
        }

        private GetCbMerchantListArg mArg;

        /**
         * The list argument type has no fields, so the request body depends only on the module
         * state read by setBaseArguments.
         */
        public GetCbMerchantList(GetCbMerchantListArg argument) {
            mArg = argument;
        }

        @Override
        public String getMethodName() {
            return "GetCbMerchantList";
        }

        @Override
        public String getMethodDescription() {
            return "CbMerchant单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetCbMerchantListArg>() {

                    @Override
                    public JsonElement serialize(GetCbMerchantListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        // The single-page list body is just the version and base fields, with no
                        // paging information.
                        setBaseArguments(result);


                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetCbMerchantListArg>() {

                    @Override
                    public JsonElement serialize(GetCbMerchantListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);


                        return result;
                    }
                };
            }
            Gson gson =
                    new GsonBuilder()
                            .registerTypeAdapter(GetCbMerchantListArg.class, jsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create();


            String json = gson.toJson(mArg);
            return new RequestArg[]
                   {
                        new RequestArg("JsonData", json)
                   };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    //endregion

    //region 获取CbMerchants(多页加载)
    public static class GetCbMerchantMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mCbMerchantId;

        /**
         * Stores the id given at construction; the multi-page serializers write start tag and page
         * instead of this id.
         */
        public GetCbMerchantMultiListArg(String buzObjBuzObjId) {
            mCbMerchantId = buzObjBuzObjId;
        }

        public String getCbMerchantId() {
            return mCbMerchantId;
        }
    }

    /**
     * 多页加载
     */
    public static class GetMultiCbMerchantList extends MultiPageRequesterV2 {

        /**
         * Starts every paged load at page 1 with a fixed timestamp string as the start tag; the
         * locale parameter is not read.
         */
        public static MutiPageRequester getInstance(GetCbMerchantMultiListArg arg, Locale languageMode) {
            return new GetMultiCbMerchantList("2015-08-01T00:00:00", 1, arg);
        }

        private GetCbMerchantMultiListArg mArg;

        public GetMultiCbMerchantList(String startTag, int page, GetCbMerchantMultiListArg argument) {
            // The base constructor takes page first and start tag second, the reverse of this
            // constructor's own parameter order, so callers must pass the start tag first.
            super(page, startTag);
            mArg = argument;
        }

        @Override
        public String getMethodName() {
            return "GetCbMerchantList";
        }

        @Override
        public String getMethodDescription() {
            return "CbMerchant多页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetCbMerchantMultiListArg>() {

                    @Override
                    public JsonElement serialize(GetCbMerchantMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);

                        // Start tag and page are read from the base requester when serialize runs,
                        // so the body reflects whatever values the base requester holds at that
                        // moment; the start tag is sent under the name CurrentServerTime and the
                        // page under the lowercase name page.
                        result.addProperty("CurrentServerTime", getStartTag());
                        result.addProperty("page", getPage());

                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetCbMerchantMultiListArg>() {

                    @Override
                    public JsonElement serialize(GetCbMerchantMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject result = new JsonObject();

                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);

                        result.addProperty("CurrentServerTime", getStartTag());
                        result.addProperty("page", getPage());

                        return result;
                    }
                };
            }
            // Same Gson setup as the other requests: nulls are kept and HTML characters are not
            // escaped.
            Gson gson =
                    new GsonBuilder()
                            .registerTypeAdapter(GetCbMerchantMultiListArg.class, jsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create();



            String json = gson.toJson(mArg);
            // With isTest set to true, the conditional below always takes its first branch.
            boolean isTest = true;
            // The first branch sends three separate arguments, AppMerchantId, ClientType 2 and the
            // module's language id, in place of the single JsonData argument that the second
            // branch would send.
            return isTest ?
                    new RequestArg[]{
                            new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID"),
                            new RequestArg("ClientType", 2),
                            new RequestArg("Language", getLanguageId())
                    } :
                    new RequestArg[]
                   {
                        new RequestArg("JsonData", json)
                   };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
//endregion

}
