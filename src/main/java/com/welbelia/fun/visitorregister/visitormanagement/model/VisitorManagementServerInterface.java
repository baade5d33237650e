/*
 * Builds the JSON request payloads for the visitor-management web service calls. Each nested
 * request class implements HttpRequestableV2 (or extends MultiPageRequesterV2), names a remote
 * method, and in getHttpRequestArgs registers a Gson serializer for its paired Arg class, so the
 * request is a single "JsonData" argument holding a hand-built JsonObject. Every serializer writes
 * Version first, then the shared fields setBaseArguments reads from the VisitorManagementModule
 * singleton at serialization time, so the module must already hold its estate, server option,
 * context and language mode. Which serializer runs is decided by isOwnerSide on each
 * getHttpRequestArgs call, and Arg objects carry the user and record ids the serializers read.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.VisitorManagementModule;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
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
 * Holder of static helpers and nested request/argument types; the helpers are private static so
 * the anonymous serializers inside the nested classes can call them directly.
 */
public class VisitorManagementServerInterface {

    /**
     * Delegates to SysRes, which picks one of the three ids passed here according to the given
     * locale; which id goes with which language is decided inside SysRes.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read fresh from the module on every call rather than cached, so a change of side in the
     * module takes effect on the next getHttpRequestArgs call.
     */
    private static boolean isOwnerSide(){
        return VisitorManagementModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret(){
        // The @NonNull annotation is only a hint for tooling; nothing here checks the chained
        // values at runtime.
        return VisitorManagementModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * The Language value sent in every payload comes from this overload, so it reflects the
     * module's language mode at the moment the JSON is built.
     */
    private static Integer getLanguageId(){
        return getLanguageId(VisitorManagementModule.getInstance().getLanguageMode());
    }

    /**
     * Recomputed from the module's context on each request, so every payload carries device info
     * obtained at send time.
     */
    private static String getDeviceInfoStr(){
        return SysRes.getDeviceInfo(VisitorManagementModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId(){
        // Estate id read from the module's current estate on each call, so switching estates
        // changes the next request without rebuilding any request object.
        return VisitorManagementModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Mutates the given object in place, adding five shared fields; it is called after Version is
     * added, and since JsonObject keeps insertion order the output reads Version, MasterSecret,
     * AppEstateId, DeviceInfo, ClientType, Language. Adding a property with one of these names
     * later would replace its value.
     */
    private static void setBaseArguments(JsonObject o){
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        // Fixed integer sent on every request regardless of side or locale.
        o.addProperty("ClientType", 2);//客户端类型
        o.addProperty("Language", getLanguageId());
    }

    //获取访客管理列表
    public static class GetVisitorManagementList implements HttpRequestableV2 {
        /**
         * Object handed to Gson's toJson; its own field layout is ignored because the registered
         * serializer builds the JSON by hand.
         */
        private GetVisitorManagementListArg mArg;

        public GetVisitorManagementList(GetVisitorManagementListArg getVisitorManagementListArg) {
            mArg = getVisitorManagementListArg;
        }

        /**
         * Returns the request as the older HttpRequestable type, which compiles because
         * HttpRequestableV2 is assignable to it.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetVisitorManagementListArg getVisitorManagementListArg) {
            return new GetVisitorManagementList(getVisitorManagementListArg);
        }

        @Override
        public String getMethodName() {
            // Remote method name the request layer will call; the payload built below must match
            // what that method expects.
            return "GetVisitorRemarkPresetList";
        }

        @Override
        public String getMethodDescription() {
            // Human-readable parameter list for the remote call; the fields it lists are exactly
            // those the non-owner serializer below sends.
            return "十、string  GetVisitorRemarkPresetList (string JsonData)\n" +
                    "作用：獲取備註信息預設列表\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is built anew on every call, so the side check below is evaluated per
            // request, not once per instance.
            JsonSerializer<GetVisitorManagementListArg> lJsonSerializer;
            // Owner side sends only Version and the base fields, with no user identity, so mUser
            // need not be set on this path.
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetVisitorManagementListArg>() {
                    @Override
                    public JsonElement serialize(GetVisitorManagementListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                // Non-owner side also sends the user's token and id, read from arg.mUser; setUser
                // must have been called first, otherwise dereferencing the null field throws a
                // NullPointerException during toJson.
                lJsonSerializer = new JsonSerializer<GetVisitorManagementListArg>() {
                    @Override
                    public JsonElement serialize(GetVisitorManagementListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetVisitorManagementListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The whole payload travels as one argument named JsonData, the same shape every
            // request in this class uses.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Text description of the response fields this call returns.
            return "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "列表： \n" +
                    "VisitorRemarkPresetId：string 交易版类别ID\n" +
                    "Name： string 类别名称\n" +
                    "OrderIndex： long 排序号";
        }
    }

    /**
     * Carries only the user; the list request sends no filters or paging values beyond the base
     * fields.
     */
    public static class GetVisitorManagementListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Null until setUser is called; only the non-owner serializer reads it.
         */
        private UserInterface mUser;


        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }
    }

    //访客管理删除
    public static class DeleteVisitorManagement implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Argument serialized by getHttpRequestArgs; holds the id of the record to delete and the
         * acting user.
         */
        private DeleteVisitorManagementArg mArg;

        public DeleteVisitorManagement(DeleteVisitorManagementArg deleteVisitorManagementArg) {
            mArg = deleteVisitorManagementArg;
        }

        public static HttpRequestable newInstance(Locale languageMode, DeleteVisitorManagementArg arg) {
            int mLanguageId = getLanguageId(languageMode);
            return new DeleteVisitorManagement(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteVisitorManagement";
        }

        @Override
        public String getMethodDescription() {
            return "八.string DeleteVisitorManagement(string JsonData)\n" +
                    "作用：访客管理-删除\n" +
                    "2、参数：\n" +
                    "JsonData\n" +
                    "{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "VisitorManagementId： long 访客管理ID \n" +
                    "\n" +
                    "}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteVisitorManagementArg> lJsonSerializer;
            // Owner and non-owner serializers here send the same fields: base fields, the user's
            // token and id, and the record id; mUser must be set on either side.
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<DeleteVisitorManagementArg>() {
                    @Override
                    public JsonElement serialize(DeleteVisitorManagementArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        // The id is stored as a String, so it goes out as a JSON string; a null id
                        // is written as JSON null because serializeNulls is enabled.
                        lO.addProperty("VisitorManagementId", arg.mVisitorManagementId);

                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<DeleteVisitorManagementArg>() {
                    @Override
                    public JsonElement serialize(DeleteVisitorManagementArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("VisitorManagementId", arg.mVisitorManagementId);

                        return lO;
                    }
                };
            }
            // Same Gson setup as the other requests: the custom serializer, nulls kept, HTML
            // characters not escaped.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(DeleteVisitorManagementArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Text description of the success response, including the ResultType flag values.
            return "\"StateCode\": 1001, \n" +
                    "\"StateMsg\": \"成功\"\n" +
                    "--------------------------------------\n" +
                    "\"ResultType\": 1, int 0. 失敗，1.成功\n" +
                    "\"ResultMessage\": \"Success\" ";
        }
    }

    /**
     * The record id is fixed at construction; the user is attached afterwards through setUser and
     * must be present before serialization.
     */
    public static class DeleteVisitorManagementArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private String mVisitorManagementId;
        private UserInterface mUser;

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        /**
         * Only the id is taken here, so callers must follow with setUser before the request is
         * built.
         */
        public DeleteVisitorManagementArg(String visitormanagementId) {
            mVisitorManagementId = visitormanagementId;
        }
    }


    //访客管理编辑
    public static class EditVisitorManagement implements HttpRequestableV2 {
        /**
         * No static factory is offered for this request; callers construct it directly with the
         * arg.
         */
        private EditVisitorManagementArg mArg;

        public EditVisitorManagement(EditVisitorManagementArg editVisitorManagementArg) {
            mArg = editVisitorManagementArg;
        }

        @Override
        public String getMethodName() {
            // Remote method called for an edit; the fields sent are the record id plus the
            // editable visitor details.
            return "UpdateVisitorManagement";
        }

        @Override
        public String getMethodDescription() {
            return "九.string UpdateVisitorManagement(string JsonData)\n" +
                    "作用：访客管理-编辑\n" +
                    "2、参数：\n" +
                    "JsonData\n" +
                    "{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "VisitorManagementId： long 访客管理ID \n" +
                    "UserName：string 访客姓名\n" +
                    "IDType：int 证件类型 1.身份證，2.港澳通行證或其他\n" +
                    "IDNumber:string 证件号码\n" +
                    "TelPhone:string 电话号码\n" +
                    "\n" +
                    "}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditVisitorManagementArg> lJsonSerializer;
            // Both sides send the same fields. Each bean value goes through the addProperty
            // overload that matches its getter's return type, so a numeric IDType is written as a
            // JSON number and a String value as a JSON string.
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<EditVisitorManagementArg>() {
                    @Override
                    public JsonElement serialize(EditVisitorManagementArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        // mVisitorManagementBean and mUser must both be non-null here; either
                        // being null makes the dereference throw during toJson.
                        lO.addProperty("VisitorManagementId", arg.mVisitorManagementBean.getVisitorManagementId());
                        lO.addProperty("UserName", arg.mVisitorManagementBean.getUserName());
                        lO.addProperty("IDType", arg.mVisitorManagementBean.getIDType());
                        lO.addProperty("IDNumber", arg.mVisitorManagementBean.getIDNumber());
                        lO.addProperty("TelPhone", arg.mVisitorManagementBean.getTelPhone());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<EditVisitorManagementArg>() {
                    @Override
                    public JsonElement serialize(EditVisitorManagementArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("VisitorManagementId", arg.mVisitorManagementBean.getVisitorManagementId());
                        lO.addProperty("UserName", arg.mVisitorManagementBean.getUserName());
                        lO.addProperty("IDType", arg.mVisitorManagementBean.getIDType());
                        lO.addProperty("IDNumber", arg.mVisitorManagementBean.getIDNumber());
                        lO.addProperty("TelPhone", arg.mVisitorManagementBean.getTelPhone());
                        return lO;
                    }
                };
            }
            // Serializes mArg with the side-specific serializer into the single JsonData argument.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(EditVisitorManagementArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return "\"StateCode\": 1001, \n" +
                    "\"StateMsg\": \"成功\"\n" +
                    "--------------------------------------\n" +
                    "\"ResultType\": 1, int 0. 失敗，1.成功\n" +
                    "\"ResultMessage\": \"Success\" ";

        }
    }

    /**
     * Pairs the edited bean (given at construction) with the acting user (set later); the
     * serializers read both directly.
     */
    public static class EditVisitorManagementArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private VisitorManagementBean mVisitorManagementBean;
        private UserInterface mUser;

        public EditVisitorManagementArg(VisitorManagementBean visitorManagementBean) {
            mVisitorManagementBean = visitorManagementBean;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }
    }


    /**
     * Flags consumed by the generic data manager when a visitor record is opened for editing,
     * telling it whether the record exists only locally.
     */
    public static class GetVisitorManagementDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        /**
         * The local-addition flag is fixed at construction and returned unchanged by
         * isLocalAdditionBuzObj.
         */
        public GetVisitorManagementDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Overwrites the field with false before returning it, so this method returns false on
            // every call whatever the field held.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    //访客管理上传
    public static class UploadVisitorManagement implements HttpRequestableV2 {
        /**
         * Final, so a request instance is bound to one argument for its lifetime.
         */
        private final UploadVisitorManagementArg mArg;

        public UploadVisitorManagement(UploadVisitorManagementArg arg) {
            mArg = arg;
        }

        /**
         * Factory returning the request as the older HttpRequestable type; the Locale parameter is
         * not read in its body.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadVisitorManagementArg arg) {
            return new UploadVisitorManagement(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadVisitorManagement";
        }

        @Override
        public String getMethodDescription() {
            // Short description covering both adding and editing.
            return "VisitorManagement新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadVisitorManagementArg> lJsonSerializer;
            // Both branches send only Version and the base fields; neither reads the arg's id or
            // user.
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<UploadVisitorManagementArg>() {
                    @Override
                    public JsonElement serialize(UploadVisitorManagementArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<UploadVisitorManagementArg>() {
                    @Override
                    public JsonElement serialize(UploadVisitorManagementArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);

                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadVisitorManagementArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Returns null, so any caller of getTypeTag on this request must cope with a null tag.
            return null;
        }
    }

    public static class UploadVisitorManagementArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Record id fixed at construction and final.
         */
        private final String mVisitorManagementId;
        private UserInterface mUser;

        public UploadVisitorManagementArg(String visitormanagementId) {
            mVisitorManagementId = visitormanagementId;
        }

        /**
         * Returns whatever mUser currently holds; it is null unless assigned elsewhere.
         */
        public UserInterface getUser() {
            return mUser;
        }
    }


    //获取访客管理单个详情
    public static class GetVisitorManagementDetail implements HttpRequestableV2 {
        /**
         * Argument whose id is written into the payload by the serializer below.
         */
        private GetVisitorManagementDetailArg mArg;

        public GetVisitorManagementDetail(GetVisitorManagementDetailArg mArg) {
            this.mArg = mArg;
        }

        /**
         * Factory that wraps the given arg; the Locale parameter is not read in its body.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetVisitorManagementDetailArg getBuzObjDetailArg) {
            return new GetVisitorManagementDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            // Remote method fetching one visitor record by id.
            return "GetVisitorManagementDetails";
        }

        @Override
        public String getMethodDescription() {
            return "VisitorManagement单个详情：JsonData{..., VisitorManagementId}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetVisitorManagementDetailArg> lJsonSerializer;
            // Neither side sends user identity for this call; both send the base fields plus the
            // record id.
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetVisitorManagementDetailArg>() {
                    @Override
                    public JsonElement serialize(GetVisitorManagementDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // Read through the getter; a null id is written as JSON null because
                        // serializeNulls is enabled below.
                        lO.addProperty("VisitorManagementId", arg.getVisitorManagementId());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetVisitorManagementDetailArg>() {
                    @Override
                    public JsonElement serialize(GetVisitorManagementDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("VisitorManagementId", arg.getVisitorManagementId());

                        return lO;
                    }
                };
            }
            // Same Gson setup as the other requests, producing the single JsonData argument.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetVisitorManagementDetailArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // No type tag is given; callers must handle null.
            return null;
        }
    }


    /**
     * Holds the record id for a detail fetch and exposes it twice: getVisitorManagementId for the
     * serializer and getIdStr for the generic data manager.
     */
    public static class GetVisitorManagementDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mVisitorManagementId;

        public GetVisitorManagementDetailArg(String visitormanagementId) {
            mVisitorManagementId = visitormanagementId;
        }

        public String getVisitorManagementId() {
            return mVisitorManagementId;
        }

        /**
         * Same value as getVisitorManagementId, so the data manager keys the fetched detail by the
         * record id.
         */
        @Override
        public String getIdStr() {
            return mVisitorManagementId;
        }
    }


    //多级刷新获取访客管理列表
    public static class GetMultiVisitorManagementList extends MultiPageRequesterV2 {
        /**
         * Argument carrying the user whose token and id go into each page request.
         */
        private GetVisitorManagementMultiListArg mArg;

        /**
         * The page number and start tag are passed to MultiPageRequesterV2 (note the order: page
         * first); the serializer later reads them back through getPage and getStartTag.
         */
        public GetMultiVisitorManagementList(String currentServerTime, int page, GetVisitorManagementMultiListArg mArg) {
            super(page, currentServerTime);
            this.mArg = mArg;
        }

        public static MutiPageRequester getInstance(GetVisitorManagementMultiListArg arg, Locale languageMode) {
            // Entry point for the first load: always page 1 with a fixed start tag; the Locale
            // parameter is not read in its body.
            return new GetMultiVisitorManagementList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            // Remote method that returns the paged visitor list, for both owners and staff.
            return "GetVisitorManagementList";
        }

        @Override
        public String getMethodDescription() {
            // Parameter list for the paged call; CurrentServerTime and page are filled from the
            // base class state rather than from the arg.
            return "七.string GetVisitorManagementList(string JsonData)\n" +
                    "作用：访客管理-列表[业主、职员]\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "CurrentServerTime\n" +
                    "page\n" +
                    "\n" +
                    "}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetVisitorManagementMultiListArg> lJsonSerializer;
            // Both sides send the same fields here: paging values plus user identity, so setUser
            // is required on either side.
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetVisitorManagementMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetVisitorManagementMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // getStartTag and getPage are instance methods of this requester,
                        // reachable from the anonymous serializer because it is created inside an
                        // instance method; their values are read when toJson runs, so each page's
                        // requester sends its own page number.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        // A null mUser makes this dereference throw during toJson, so setUser must
                        // run before the request is built.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetVisitorManagementMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetVisitorManagementMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        return lO;
                    }
                };
            }
            // Serializes mArg with the chosen serializer; with serializeNulls, a null start tag is
            // sent as JSON null rather than omitted.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetVisitorManagementMultiListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Text description of each list item in the response: record id, name, ID type, ID
            // number and phone.
            return "\"StateCode\": 1001, \n" +
                    "\"StateMsg\": \"成功\"\n" +
                    "--------------------------------------\n" +
                    "VisitorManagementId: long  访客管理ID\n" +
                    "UserName：string 访客姓名\n" +
                    "IDType： int 证件类型 1.身份證，2.港澳通行證或其他\n" +
                    "IDNumber： string 证件号码\n" +
                    "TelPhone：string 联络电话";
        }
    }

    /**
     * Holds an id and the user; the paged-list serializers read only mUser.
     */
    public static class GetVisitorManagementMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mVisitorManagementId;
        private UserInterface mUser;

        /**
         * The id is fixed at construction; the user is attached separately through setUser.
         */
        public GetVisitorManagementMultiListArg(String visitormanagementId) {
            mVisitorManagementId = visitormanagementId;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        /**
         * Returns the id given at construction, unchanged.
         */
        public String getVisitorManagementId() {
            return mVisitorManagementId;
        }
    }


}
