/*
 * Builds the request descriptors for the company calls to the server: a detail lookup, a
 * single-page list, a paged keyword list, upload, edit and delete. Each request class pairs a
 * small argument object with a serializer that writes the JSON fields by hand. It returns that
 * JSON as one "JsonData" parameter, together with a server method name, a description and a type
 * tag. The serializers read the CompanyListModule singleton only when getHttpRequestArgs runs, for
 * the owner-side flag, secret, estate, device and language. The module therefore has to be set up
 * before any request's arguments are built, but not before the request object is created.
 */
package com.welbelia.fun.companyList.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.companyList.CompanyListModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Company的请求代理类.
 */
public class CompanyServerInterface {

    /**
     * Picks one of the three boxed codes through SysRes for the given locale.
     * DeleteCompany.newInstance uses this overload with a caller-supplied locale; the no-argument
     * overload below feeds it the module's current mode.
     */
    private static Integer getLanguageId(Locale languageMode) {
        // 3: 繁体, 2: 简体, 1: 英文
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Read fresh on every call, so the serializer branch a request takes reflects the module's
     * flag when its arguments are built, not when the request object was created.
     */
    private static boolean isOwnerSide() {
        return CompanyListModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        // Comes from the module's background server option and is sent in every payload that goes
        // through setBaseArguments.
        return CompanyListModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's language mode at serialization time, so changing the language after
     * creating a request still changes the "Language" value it sends.
     */
    private static Integer getLanguageId() {
        return getLanguageId(CompanyListModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        // Device description built by SysRes from the module's context; it needs a context already
        // set on the module.
        return SysRes.getDeviceInfo(CompanyListModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        // Estate id of the module's current estate; building any payload that uses
        // setBaseArguments requires an estate to be set.
        return CompanyListModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Writes the five fields shared by the list, upload, edit and delete payloads. The detail and
     * paged-list payloads write only ClientType and Language themselves. JsonObject.addProperty
     * replaces a member with the same key, so fields added after this call win over these.
     */
    private static void setBaseArguments(JsonObject baseArgs) {
        baseArgs.addProperty("MasterSecret", getMasterSecret());
        baseArgs.addProperty("AppEstateId", getAppEstateId());
        baseArgs.addProperty("DeviceInfo", getDeviceInfoStr());
        baseArgs.addProperty("ClientType", Integer.valueOf(2));
        baseArgs.addProperty("Language", getLanguageId());
    }

    /**
     * The keyword is copied verbatim into the "Keyword" field. A null keyword becomes a JSON null,
     * and serializeNulls keeps it in the output instead of dropping the key.
     */
    public static class GetCompanyMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        String Keyword;
        public GetCompanyMultiListArg(String keyword) {
            Keyword = keyword;
        }
    }

    /**
     * Carries nothing because the single-page list payload consists only of Version and the base
     * fields.
     */
    public static class GetCompanyListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public GetCompanyListArg() {
        }
    }

    public static class GetCompanyDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * Sent as a JSON number in the detail request.
         */
        long CompanyId;

        public GetCompanyDetailArg(long CompanyId) {
            this.CompanyId = CompanyId;
        }

        /**
         * Decimal form of the id; for example, CompanyId 42 gives "42".
         */
        @Override
        public String getIdStr() {
            return String.valueOf(CompanyId);
        }
    }

    /**
     * Holds the company id given at construction and a user exposed through getUser. The upload
     * serializer builds its payload from Version and the base fields only.
     */
    public static class UploadCompanyArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        public UserInterface getUser() {
            return mUser;
        }

        private UserInterface mUser;
        private final String mCompanyId;
        public UploadCompanyArg(String companyId) {
            mCompanyId = companyId;

        }
    }

    public static class EditCompanyArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public EditCompanyArg(String companyId) {
        }

        /**
         * Must be called before EditCompany.getHttpRequestArgs, because both edit serializers
         * dereference mUser for the token and user id.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        private UserInterface mUser;
    }

    public static class DeleteCompanyArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        String CompanyId;

        public DeleteCompanyArg(String CompanyId) {
            this.CompanyId = CompanyId;
        }
    }

    public static class GetCompanyDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        @Override
        public boolean isLocalAdditionBuzObj() {
            // Fixed at construction; the flag is never changed afterwards.
            return mIsLocalAdditionBuzObj;
        }

        public GetCompanyDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Resets the field on each call, so this always reports false whatever the field held
            // before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
    }

    //---------------------------Company详情查询接口--------------------------------------

    /**
     * Company详情查询接口.
     */
    public static class GetCompanyDetail implements HttpRequestableV2 {

        /**
         * Creates a new request per call that keeps a reference to the given argument;
         * serialization happens later, in getHttpRequestArgs.
         */
        public static GetCompanyDetail
        getInstance(GetCompanyDetailArg getCompanyDetailArg) {
            return new GetCompanyDetail(getCompanyDetailArg);
        }

        private GetCompanyDetail(GetCompanyDetailArg getCompanyDetailArg) {
            mArg = getCompanyDetailArg;
        }

        private GetCompanyDetailArg mArg;

        @Override
        public String getMethodName() {
            return "GetCompanyDetails";
        }

        @Override
        public String getMethodDescription() {
            return "Company单个详情";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The detail payload sends no master secret or estate. For CompanyId 42, with
            // getLanguageId returning 2, the JSON is {"ClientType":2,"Language":2,"CompanyId":42}.
            JsonSerializer serializer = new JsonSerializer<GetCompanyDetailArg>() {
                @Override
                public JsonElement serialize(GetCompanyDetailArg src,
                        Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("ClientType", Integer.valueOf(2));
                    jsonObject.addProperty("Language", getLanguageId());
                    jsonObject.addProperty("CompanyId", Long.valueOf(src.CompanyId));
                    return jsonObject;
                }
            };

            // The adapter is registered only for the argument's class, so toJson(mArg) goes
            // through the hand-written serializer rather than Gson's reflection over field names.
            // A new Gson is built on each call.
            String jsonArgStr = new GsonBuilder().
                    registerTypeAdapter(GetCompanyDetailArg.class, serializer)
                    .serializeNulls().create().toJson(mArg);

            // Every request in this class set sends its whole JSON under this one parameter name.
            final String paramName = "JsonData";
            return new RequestArg[]{new RequestArg(paramName, jsonArgStr)};
        }

        @Override
        public String getTypeTag() {
            // Detail and paged-list requests report their simple class name as the type tag; list,
            // upload, edit and delete return null.
            return GetCompanyDetail.class.getSimpleName();
        }
    }

    //-------------------Company单页加载接口2--------------------------------------

    /**
     * Company单页接口.
     *
     */
    public static class GetCompanyList implements HttpRequestableV2 {

        /**
         * Returns the request typed as the older HttpRequestable interface. The language in the
         * payload is read from the module when the arguments are built.
         */
        public static HttpRequestable newInstance(Locale languageMode,
                GetCompanyListArg getCompanyListArg) {
            return new GetCompanyList(getCompanyListArg);
        }

        public GetCompanyList(GetCompanyListArg getCompanyListArg) {
            this.mArg = getCompanyListArg;
        }

        private GetCompanyListArg mArg;

        @Override
        public String getMethodName() {
            return "GetMultiCompanyList";
        }

        @Override
        public String getMethodDescription() {
            return "Company单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            // Both branches produce the same fields: Version "1.0.0" followed by the five base
            // fields.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<GetCompanyListArg>() {
                    @Override
                    public JsonElement serialize(GetCompanyListArg getCompanyListArg,
                            Type type, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                serializer = new JsonSerializer<GetCompanyListArg>() {
                    @Override
                    public JsonElement serialize(GetCompanyListArg getCompanyListArg,
                            Type type, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }

            String jsonArgStr = new GsonBuilder().
                    registerTypeAdapter(GetCompanyListArg.class, serializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);

            final String paramName = "JsonData";
            return new RequestArg[]{new RequestArg(paramName, jsonArgStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //-------------------Company多页加载接口2--------------------------------------

    /**
     * Company多页加载接口.
     *
     */
    public static class GetMultiCompanyList extends MultiPageRequesterV2 {

        public static MutiPageRequester getInstance(GetCompanyMultiListArg getCompanyMultiListArg,
                Locale languageMode) {
            // Every instance starts at page 1 with the same fixed start tag handed to
            // MultiPageRequesterV2.
            return new GetMultiCompanyList(1, "2015-08-01T00:00:00", getCompanyMultiListArg);
        }

        private GetMultiCompanyList(int page, String currentServerTime,
                GetCompanyMultiListArg getCompanyMultiListArg) {
            // The base class keeps the page and start tag; the serializer reads them back through
            // page and getStartTag().
            super(page, currentServerTime);
            this.mArg = getCompanyMultiListArg;
        }

        private GetCompanyMultiListArg mArg;

        @Override
        public String getMethodName() {
            return "GetCompanyList";
        }

        @Override
        public String getMethodDescription() {
            return "Company多页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer = new JsonSerializer<GetCompanyMultiListArg>() {
                @Override
                public JsonElement serialize(GetCompanyMultiListArg getCompanyMultiListArg,
                        Type type, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("ClientType", Integer.valueOf(2));
                    jsonObject.addProperty("Language", getLanguageId());
                    // Both paging values are read when the JSON is built, so the payload carries
                    // whatever page and start tag the base requester holds at that moment. On a
                    // fresh instance that is page 1.
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", Long.valueOf(page));
                    // Read from the argument passed to serialize, which is mArg because
                    // toJson(mArg) invokes this adapter.
                    jsonObject.addProperty("Keyword", getCompanyMultiListArg.Keyword);
                    return jsonObject;
                }
            };

            String jsonArgStr = new GsonBuilder().
                    registerTypeAdapter(GetCompanyMultiListArg.class, serializer)
                    .serializeNulls().create().toJson(mArg);

            final String paramName = "JsonData";
            return new RequestArg[]{new RequestArg(paramName, jsonArgStr)};
        }

        @Override
        public String getTypeTag() {
            return GetMultiCompanyList.class.getSimpleName();
        }
    }

    //-------------------上传Company--------------------------------------

    /**
     * 上传Company.
     *
     */
    public static class UploadCompany implements HttpRequestableV2 {

        public static HttpRequestable newAdditionInstance(Locale languageMode,
                UploadCompanyArg uploadCompanyArg) {
            // Wraps the argument in a new request. Like the other factories, it resolves nothing
            // at creation time.
            return new UploadCompany(uploadCompanyArg);
        }

        private final UploadCompanyArg mArg;

        public UploadCompany(UploadCompanyArg newCompanyArg) {
            this.mArg = newCompanyArg;
        }

        @Override
        public String getMethodName() {
            return "UploadCompany";
        }

        @Override
        public String getMethodDescription() {
            return "Company新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            // The upload payload carries only Version and the base fields in either branch. The
            // argument's company id and user are not written.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<UploadCompanyArg>() {
                    @Override
                    public JsonElement serialize(UploadCompanyArg uploadCompanyArg,
                            Type type, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                serializer = new JsonSerializer<UploadCompanyArg>() {
                    @Override
                    public JsonElement serialize(UploadCompanyArg uploadCompanyArg,
                            Type type, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }

            final String jsonName = "JsonData";
            String jsonArgStr = new GsonBuilder().
                    registerTypeAdapter(UploadCompanyArg.class, serializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg(jsonName, jsonArgStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //-------------------编辑Company--------------------------------------

    /**
     * 编辑Company.
     *
     */
    public static class EditCompany implements HttpRequestableV2 {

        private EditCompanyArg mArg;

        public EditCompany(EditCompanyArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditCompany";
        }

        @Override
        public String getMethodDescription() {
            return "Company編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            // The edit payload appends UserToken and UserId after the base fields, so these two
            // keys come last in the JSON.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<EditCompanyArg>() {
                    @Override
                    public JsonElement serialize(EditCompanyArg editCompanyArg,
                            Type type, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        // Throws a NullPointerException if setUser was never called on the
                        // argument.
                        jsonObject.addProperty("UserToken", editCompanyArg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", editCompanyArg.mUser.getUserId());
                        return jsonObject;
                    }
                };
            } else {
                serializer = new JsonSerializer<EditCompanyArg>() {
                    @Override
                    public JsonElement serialize(EditCompanyArg editCompanyArg,
                            Type type, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", editCompanyArg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", editCompanyArg.mUser.getUserId());
                        return jsonObject;
                    }
                };
            }

            final String jsonName = "JsonData";
            // Uses the same Gson settings as list, upload and delete: nulls kept and HTML escaping
            // off.
            String jsonArgStr = new GsonBuilder().
                    registerTypeAdapter(EditCompanyArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg(jsonName, jsonArgStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //-------------------删除Company--------------------------------------

    /**
     * 删除Company.
     *
     */
    public static class DeleteCompany implements HttpRequestableV2 {

        public static HttpRequestable newInstance(Locale languageMode, DeleteCompanyArg deleteCompanyArg) {
            // Resolves the caller's locale to a code once, at creation, and stores it in Language.
            // The serialized "Language" field still comes from the module's language mode through
            // setBaseArguments.
            int languageId = getLanguageId(languageMode);
            return new DeleteCompany(languageId, deleteCompanyArg);
        }

        private int Language;
        private String UserToken;
        private String userId;
        private DeleteCompanyArg mArg;

        /**
         * Only the argument and the language are set here; UserToken and userId keep their default
         * null.
         */
        public DeleteCompany(int language, DeleteCompanyArg deleteCompanyArg) {
            this.mArg = deleteCompanyArg;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteCompany";
        }

        @Override
        public String getMethodDescription() {
            return "Company删除";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            // Both branches emit the same fields, including the company id of the arg.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<DeleteCompanyArg>() {
                    @Override
                    public JsonElement serialize(DeleteCompanyArg deleteCompanyArg, Type type,
                            JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        // Sent as a JSON string, unlike the numeric id in the detail request. For
                        // example, DeleteCompanyArg("17") gives "CompanyId":"17", and a null id
                        // gives "CompanyId":null.
                        jsonObject.addProperty("CompanyId", deleteCompanyArg.CompanyId);
                        return jsonObject;
                    }
                };
            } else {
                serializer = new JsonSerializer<DeleteCompanyArg>() {
                    @Override
                    public JsonElement serialize(DeleteCompanyArg deleteCompanyArg, Type type,
                            JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CompanyId", deleteCompanyArg.CompanyId);
                        return jsonObject;
                    }
                };
            }

            // Because the adapter is keyed to DeleteCompanyArg.class, only mArg is serialized;
            // this request object's own fields never reach the JSON.
            String jsonArgStr = new GsonBuilder().
                    registerTypeAdapter(DeleteCompanyArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            final String paramName = "JsonData";
            return new RequestArg[]{new RequestArg(paramName, jsonArgStr)};
        }

        @Override
        public String getTypeTag() {
            // Null tag, as with the list, upload and edit requests.
            return null;
        }
    }

}
