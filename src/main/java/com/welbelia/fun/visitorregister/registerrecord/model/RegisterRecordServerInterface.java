/*
 * Builds the JSON request bodies for the visitor-register server calls: record list, paged list,
 * detail, submit or visit operation, item update and delete. Each request class keeps an argument
 * object, and its getHttpRequestArgs registers an anonymous Gson serializer for that argument
 * class. The serializer writes "Version", then the shared fields from setBaseArguments, then
 * call-specific fields, and the resulting string is sent as the single "JsonData" argument. Which
 * payload, method name and descriptive text are used is decided by
 * RegisterRecordModule.isOwnerSide() at the moment each method runs. Every base field is read from
 * the module singleton while the payload is built.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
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
 * <h1>{@link RegisterRecordServerInterface}</h1>
 * <p/>将RegisterRecordModel中的所有服务器访问接口集中在这里
 */

public class RegisterRecordServerInterface {

    /**
     * Delegates to SysRes.chooseContentAccordingToLanguageMode, which picks one of the three
     * candidate ids 3, 2 or 1 for the given Locale; the result is boxed so it can go straight into
     * JsonObject.addProperty.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read on every call rather than cached, so a request object built while the module is on one
     * side serializes with whatever side the module reports when getHttpRequestArgs or
     * getMethodName actually runs.
     */
    private static boolean isOwnerSide() {
        return RegisterRecordModule.getInstance().isOwnerSide();
    }

    /**
     * Taken from the module's background-server option at payload time; the annotation promises
     * callers a non-null string.
     */
    @NonNull
    private static String getMasterSecret() {
        return RegisterRecordModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Device description is derived from the module's Context each time a payload is built.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(RegisterRecordModule.getInstance().getContext());
    }

    /**
     * Estate id of the module's current estate, read fresh for each payload; annotated non-null.
     */
    @NonNull
    private static String getAppEstateId() {
        return RegisterRecordModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Language id used in every payload: it follows the module's current language mode when the
     * serializer runs, through the Locale overload above.
     */
    private static Integer getLanguageId() {
        return getLanguageId(RegisterRecordModule.getInstance().getLanguageMode());
    }

    /**
     * Adds the five fields every request shares; each serializer calls it right after "Version",
     * so in the JSON text these keys follow "Version" in insertion order. JsonObject.addProperty
     * replaces an existing key, so a later addProperty with one of these names would overwrite the
     * shared value.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Argument for the detail call, keyed by the record's KeyId. setUser must be called before
     * serialization, because both serializers dereference mUser for token and id.
     */
    public static class GetRegisterRecordDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * Same value is returned by getIdStr for the generic data manager and by
         * getRegisterRecordId for module code, and is sent as "KeyId".
         */
        private final String mKeyId;

        /**
         * Not final and not set by the constructor; stays null until setUser is called.
         */
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public GetRegisterRecordDetailArg(String keyId) {
            mKeyId = keyId;
        }

        @Override
        public String getIdStr() {
            return mKeyId;
        }

        public String getRegisterRecordId() {
            return mKeyId;
        }

    }

    /**
     * Request for "GetRegisterRecordDetails"; the argument's user and KeyId, a fixed
     * CurrentServerTime literal and page 1 are added to the shared fields.
     */
    public static class GetRegisterRecordDetail implements HttpRequestableV2 {
        private GetRegisterRecordDetailArg mArg;

        public GetRegisterRecordDetail(GetRegisterRecordDetailArg arg) {
            mArg = arg;
        }


        /**
         * Factory used by the data-manager layer; it wraps the argument directly in a new request.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetRegisterRecordDetailArg arg) {
            return new GetRegisterRecordDetail(arg);
        }


        @Override
        public String getMethodName() {
            return "GetRegisterRecordDetails";
        }

        /**
         * Human-readable parameter list for the server method; it is returned as text only and is
         * not used to build the payload.
         */
        @Override
        public String getMethodDescription() {
            return "四.string GetRegisterRecordDetails(string JsonData)\n作用：获取访客申请信息详情【【业主、职员通用接口】\n2、参数：\n" +
                    "JsonData{\nMasterSecret：\nAppEstateId：\nVersion：\nDeviceInfo：\nClientType：\n" +
                    "Language：\nUserToken：\nUserId：\n" +
                    "\nCurrentServerTime\npage\nKeyId：GUID 标识符" +
                    "\n\n}";
        }

        /**
         * Chooses a serializer by side, then serializes mArg through a Gson that knows only that
         * adapter; the payload therefore contains exactly the keys the serializer adds, whatever
         * other fields the argument class has.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = null;
            // Both branches add the same keys in the same order, so the owner and staff sides
            // currently send identical detail payloads.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetRegisterRecordDetailArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        // Throws NullPointerException here if setUser was never called on the
                        // argument.
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        // CurrentServerTime and page are constants in this request, unlike the
                        // paged list where they come from the requester state.
                        jsonObject.addProperty("CurrentServerTime", "2015-08-01T00:00:00");
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("page", 1);
                        jsonObject.addProperty("KeyId", src.mKeyId);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetRegisterRecordDetailArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("CurrentServerTime", "2015-08-01T00:00:00");
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("page", 1);
                        jsonObject.addProperty("KeyId", src.mKeyId);
                        return jsonObject;
                    }
                };
            }

            Gson gson = new GsonBuilder().registerTypeAdapter(GetRegisterRecordDetailArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            // The whole JSON string travels as one form argument named "JsonData", matching the
            // JsonData parameter in the method description.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        /**
         * Text describing the response fields and DataStatus codes (1 to 4); this class returns it
         * as text and does no parsing here.
         */
        @Override
        public String getTypeTag() {
            return "3、返回值：\n\n" +
                    "\"StateCode\": 1001, \n" +
                    "\"StateMsg\": \"成功\"\n" +
                    "--------------------------------------\n" +
                    "KeyId：GUID 申请记录标识符\n" +
                    "AddTime：datetime 申请时间\n" +
                    "VisitorStartTime：datetime 预计到访时间\n" +
                    "VisitorEndTime：datetime 预计到访时间\n" +
                    "DataStatus：int 当前状态 1.未到访，2.已到访,3.已取消，4.部分到访\n" +
                    "Building：string 栋\n" +
                    "Floor：string 楼\n" +
                    "Unit：string 座\n" +
                    "QRCodeStr:string  二维码信息[以此作为访客二维码]\n" +
                    "\n\n" +
                    "VisitorItem:\n" +
                    "-------------------------\n" +
                    "VisitorItemId: long  用户记录信息ID\n" +
                    "VisitorItemKeyId：GUID 用户信息标识符\n" +
                    "KeyId：GUID 申请记录标识符\n" +
                    "UserName：string 访客姓名\n" +
                    "IDType： int 证件类型\n" +
                    "IDNumber： string 证件号码\n" +
                    "TelPhone：string 联络电话\n" +
                    "DataStatus：int 当前状态 1.未到访，2.已到访";
        }
    }


    /**
     * Argument for deletion; it stores nothing from its constructor parameter, so the payload
     * built from it carries only "Version" and the shared fields.
     */
    public static class DeleteRegisterRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteRegisterRecordArg(String registerrecordId) {
        }
    }

    /**
     * Request for "DeleteRegisterRecord"; the payload is "Version" plus setBaseArguments, and the
     * language sent is the one setBaseArguments reads from the module.
     */
    public static class DeleteRegisterRecord implements HttpRequestableV2 {

        private DeleteRegisterRecordArg mArg;

        private int Language;


        private String UserToken;

        private String userId;


        /**
         * Stores the numeric language id computed by newInstance along with the argument.
         */
        public DeleteRegisterRecord(int Language, DeleteRegisterRecordArg arg) {
            mArg = arg;
            this.Language = Language;
        }

        /**
         * Converts the Locale through getLanguageId(Locale) before constructing, so the stored id
         * is one of the values 3, 2 or 1 chosen by SysRes.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteRegisterRecordArg arg) {
            int language = getLanguageId(languageMode);
            return new DeleteRegisterRecord(language, arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteRegisterRecord";
        }

        @Override
        public String getMethodDescription() {

            return "RegisterRecord删除";
        }

        /**
         * The two serializers are identical and add no call-specific keys.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<DeleteRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(DeleteRegisterRecordArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<DeleteRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(DeleteRegisterRecordArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }


            Gson gson = new GsonBuilder().registerTypeAdapter(DeleteRegisterRecordArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)
            };
        }

        /**
         * No response-field description is provided for this call.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * UploadRegisterRecord接口时，传入的参数类
     */
    public static class UploadRegisterRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        /**
         * Owner-side source for Building, FLOOR, Unit, the visit time range and VisitorItemStr;
         * the owner serializer requires it to be non-null.
         */
        private RegisterRecordBean mRegisterRecordArg;
        /**
         * Staff-side source for VisitorItemKeyId and Remark; the staff serializer requires it to
         * be non-null.
         */
        private RegisterRecordBean.VisitorItem visitorItem;
        /**
         * Staff-side status sent as "DataStatus"; it also decides "ErrorFlag". It defaults to 0
         * until setDataStatus is called.
         */
        private int mDataStatus;

        public void setDataStatus(int dataStatus) {
            mDataStatus = dataStatus;
        }

        public void setVisitorItem(RegisterRecordBean.VisitorItem visitorItem) {
            this.visitorItem = visitorItem;
        }

        /**
         * Exposes the owner-side bean so callers can read back what was submitted.
         */
        public RegisterRecordBean getmRegisterRecordArg() {
            return mRegisterRecordArg;
        }

        private String mRegisterRecordId;
        /**
         * Needed by both serializers for "UserToken" and "UserId"; it must be set before the
         * request is serialized.
         */
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setRegisterRecordArg(RegisterRecordBean RegisterRecordArg) {
            mRegisterRecordArg = RegisterRecordArg;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * One request class serves two server methods: on the owner side it submits a new registration
     * ("VisitorRegisterSubmit"), and on the staff side it records a visit decision for one visitor
     * ("VisitOperation"). getMethodName, getMethodDescription, getHttpRequestArgs and getTypeTag
     * each check the side separately, so all of them should run while the side is unchanged.
     */
    public static class UploadRegisterRecord implements HttpRequestableV2 {

        private final UploadRegisterRecordArg mArg;

        /**
         * Factory for the addition path of the data manager; it wraps the argument in a new
         * request.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadRegisterRecordArg arg) {
            return new UploadRegisterRecord(arg);
        }

        public UploadRegisterRecord(UploadRegisterRecordArg arg) {
            mArg = arg;
        }

        /**
         * The side check here and the one in getHttpRequestArgs must agree, or the payload of one
         * method would be sent under the other's name.
         */
        @Override
        public String getMethodName() {
            return isOwnerSide() ?
                    "VisitorRegisterSubmit" : "VisitOperation";
        }

        @Override
        public String getMethodDescription() {
            if (isOwnerSide()) {
                return "一.string VisitorRegisterSubmit(string JsonData)" +
                        "\n作用：提交访客登记[业主端、职员端]\n2、参数：" +
                        "\nJsonData{\nMasterSecret：\nAppEstateId：\nVersion：\nDeviceInfo：\n" +
                        "ClientType：\nLanguage：\nUserToken：\nUserId： \n" +
                        "\nBuilding：string 当无时，传入\"N/A\"\n" +
                        "FLOOR：string 当无时，传入\"N/A\"\n" +
                        "Unit：string 当无时，传入\"N/A\"\n" +
                        "\nStartTime：datetime  预约到访时间区间（起始时间）\n" +
                        "EndTime：datetime  预约到访时间区间（结束时间）\n" +
                        "VisitorItemStr：string 访客信息，\n" +
                        "  格式：访客姓名,证件类型,证明号码,联络电话|访客姓名,证件类型,证件号码,联络电话\n" +
                        "(其中证件类型传递：1.身份证，2.港澳通行证或其他) [限定一次性选择最大用户数为50]\n" +
                        "\n}";
            } else {
                return "六.string VisitOperation (string JsonData)\n" +
                        "作用：到访操作【职员】" +
                        "\n2、参数：\n" +
                        "JsonData{\nMasterSecret：\nAppEstateId：\nVersion：\nDeviceInfo：\nClientType：" +
                        "\nLanguage：\nUserToken：\nUserId：\n" +
                        "\nKeyId：string  访客记录标识符【对整个访客记录放行操作时必填，否则默认传递\"N/A\"】" +
                        "\nVisitorItemKeyId：string  访客信息标识符【对单个访客放行操作时必填，否则默认传递\"N/A\"】" +
                        "\nDataStatus:int \n2.已到訪（已放行）,\n3.拒绝放行\n4.信息有误，纸质登记【仅对单个用户放行操作时存在】" +
                        "\n\nErrorFlag:int 0.无标记，1.错误标记，并线下处理(信息有误，纸质登记)【默认传递0】" +
                        "\nRemark:string 备注" +
                        "\n}" +
                        "\n\n3、返回值：\n" +
                        "{\n" +
                        "    \"StateList\": [\n" +
                        "        {\n" +
                        "            \"StateCode\": 1001, \n" +
                        "            \"StateMsg\": \"成功\"\n" +
                        "        }\n" +
                        "    ], \n" +
                        "    \"ResultData\": { \n" +
                        "        \"ResultType\": 1, int 0. 失敗，1.成功\n" +
                        "        \"ResultMessage\": \"Success\" \n" +
                        "    }\n" +
                        "}";
            }
        }

        /**
         * Builds a different key set per side: owner payloads describe a whole registration, and
         * staff payloads describe an operation on one visitor item.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = null;

            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<UploadRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(UploadRegisterRecordArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("Building", src.mRegisterRecordArg.getBuilding());
                        jsonObject.addProperty("FLOOR", src.mRegisterRecordArg.getFloor());
                        jsonObject.addProperty("Unit", src.mRegisterRecordArg.getUnit());
                        // toString() is called on both times, so a registration without a start or
                        // end time fails here with NullPointerException instead of sending null.
                        jsonObject.addProperty("StartTime", src.mRegisterRecordArg.getVisitorStartTime().toString());
                        jsonObject.addProperty("EndTime", src.mRegisterRecordArg.getVisitorEndTime().toString());
                        // The bean supplies the visitor list already joined into the server's
                        // string format; no formatting is done in this class.
                        jsonObject.addProperty("VisitorItemStr", src.mRegisterRecordArg.getVisitorItemStr());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<UploadRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(UploadRegisterRecordArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        // A fixed "N/A" KeyId means the server treats this as an operation on a
                        // single visitor, identified by VisitorItemKeyId below, not on the whole
                        // record.
                        jsonObject.addProperty("KeyId", "N/A");
                        jsonObject.addProperty("DataStatus", src.mDataStatus);
                        // ErrorFlag is derived from the status: DataStatus 4 (wrong details, paper
                        // registration) gives ErrorFlag 1, while 2 (visited/released) or 3
                        // (refused) gives ErrorFlag 0.
                        jsonObject.addProperty("ErrorFlag", src.mDataStatus == 4 ? 1 : 0);
                        jsonObject.addProperty("VisitorItemKeyId", src.visitorItem.getVisitorItemKeyId());
                        // A null remark is still sent, as "Remark": null, because the Gson below
                        // is built with serializeNulls.
                        jsonObject.addProperty("Remark", src.visitorItem.getRemark());
                        return jsonObject;
                    }
                };
            }

            Gson gson = new GsonBuilder().registerTypeAdapter(UploadRegisterRecordArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        /**
         * Owner-side response text adds QRCodeStr and KeyId inside ResultData; the staff side
         * describes only ResultType and ResultMessage.
         */
        @Override
        public String getTypeTag() {
            return isOwnerSide() ?
                    "3、返回值：\n{\n" +
                            "    \"StateList\": [\n" +
                            "        {\n" +
                            "            \"StateCode\": 1001, \n" +
                            "            \"StateMsg\": \"成功\"\n" +
                            "        }\n" +
                            "    ], \n" +
                            "    \"ResultData\": { \n" +
                            "        \"ResultType\": 1, int 0. 失敗，1.成功\n" +
                            "        \"ResultMessage\": \"Success\" \n\t" +
                            "\"QRCodeStr\": \"\" string 二维码信息\n\t" +
                            "\"KeyId\": \" \" string  申请记录标识符\n    }\n}" :
                    "{\n" +
                            "    \"StateList\": [\n" +
                            "        {\n" +
                            "            \"StateCode\": 1001, \n" +
                            "            \"StateMsg\": \"成功\"\n" +
                            "        }\n" +
                            "    ], \n" +
                            "    \"ResultData\": { \n" +
                            "        \"ResultType\": 1, int 0. 失敗，1.成功\n" +
                            "        \"ResultMessage\": \"Success\" \n" +
                            "    }\n" +
                            "}";
        }
    }

    /**
     * Paged list request on top of MultiPageRequesterV2; the page number and start tag live in the
     * base class and are read through getPage() and getStartTag() when the payload is built, not
     * captured at construction.
     */
    public static class GetMultiRegisterRecordList extends MultiPageRequesterV2 {

        /**
         * Creates the requester for page 1 with a fixed start-time literal as the start tag.
         */
        public static MutiPageRequester getInstance(GetRegisterRecordMultiListArg arg, Locale languageMode) {
            return new GetMultiRegisterRecordList("2015-08-01T00:00:00", 1, arg);
        }


        private GetRegisterRecordMultiListArg mArg;

        /**
         * Note the parameter order: this constructor takes (startTag, page), but the base
         * constructor is called with (page, startTag).
         */
        public GetMultiRegisterRecordList(String startTag, int page, GetRegisterRecordMultiListArg getRegisterRecordMultiListArg) {
            super(page, startTag);
            mArg = getRegisterRecordMultiListArg;
        }

        /**
         * Describes the fields of each list entry, including the DataStatus codes 1 to 4.
         */
        @Override
        public String getTypeTag() {
            return "VisitorRegisterId:long 申请记录ID\n" +
                    "KeyId：GUID 申请记录标识符\n" +
                    "AddTime：datetime 申请时间\n" +
                    "VisitorStartTime：datetime 预计到访时间\n" +
                    "VisitorEndTime：datetime 预计到访时间\n" +
                    "DataStatus：int 当前状态 1.未到访，2.已到访,3.已取消，4.部分到访\n" +
                    "Building：string 栋\n" +
                    "Floor：string 楼\n" +
                    "Unit：string 座\n" +
                    "QRCodeStr:string  二维码信息[以此作为访客二维码]";
        }

        @Override
        public String getMethodName() {
            return "GetRegisterRecord";
        }

        @Override
        public String getMethodDescription() {
            return "三.string GetRegisterRecord(string JsonData)" +
                    "\n作用：获取访客申请信息列表【业主、职员通用接口】" +
                    "\n2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n\n" +
                    "CurrentServerTime\n" +
                    "page\n" +
                    "\n}";
        }

        /**
         * Both serializers send CurrentServerTime from the start tag and page from the base class,
         * plus the user's token and id; the argument's record id is not part of the payload.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetRegisterRecordMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CurrentServerTime", getStartTag());
                        jsonObject.addProperty("page", getPage());
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetRegisterRecordMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CurrentServerTime", getStartTag());
                        jsonObject.addProperty("page", getPage());
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        return jsonObject;
                    }
                };
            }

            Gson gson = new GsonBuilder().registerTypeAdapter(GetRegisterRecordMultiListArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)
            };
        }
    }

    /**
     * Argument for the paged list; setUser must be called before serialization because both
     * serializers read mUser.
     */
    public static class GetRegisterRecordMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private UserInterface mUser;
        /**
         * Kept for callers through getRegisterRecordId only; the paged-list serializer does not
         * write it.
         */
        private final String mRegisterRecordId;

        public GetRegisterRecordMultiListArg(String registerrecordId) {

            mRegisterRecordId = registerrecordId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public String getRegisterRecordId() {
            return mRegisterRecordId;
        }
    }

    /**
     * Single-page list request named "GetRegisterRecordList"; its payload is only "Version" plus
     * the shared fields, and it provides no response description.
     */
    public static class GetRegisterRecordList implements HttpRequestableV2 {

        private GetRegisterRecordListArg mArg;

        public GetRegisterRecordList(GetRegisterRecordListArg arg) {
            mArg = arg;
        }


        /**
         * Wraps the argument in a new request for the data manager.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetRegisterRecordListArg arg) {
            return new GetRegisterRecordList(arg);
        }


        @Override
        public String getMethodName() {
            return "GetRegisterRecordList";
        }

        @Override
        public String getMethodDescription() {

            return "RegisterRecord单页加载";
        }

        /**
         * Same Gson setup as the other requests; the argument class has no fields, so everything
         * sent comes from the serializer.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetRegisterRecordListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetRegisterRecordListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }


            Gson gson = new GsonBuilder().registerTypeAdapter(GetRegisterRecordListArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Marker argument with no state, required by the data manager's list interface.
     */
    public static class GetRegisterRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    /**
     * Tells the data manager how to load a record for editing: whether it is a locally added
     * object, and whether to keep it on disk.
     */
    public static class GetRegisterRecordDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;

        private boolean mIsSaveLocalInDisk;

        /**
         * Only the local-addition flag is configurable; the disk flag has no setter.
         */
        public GetRegisterRecordDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }


        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Resets the field to false on each call and returns it, so this always reports false no
         * matter what the field held before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }

    //Edit
    public static class EditRegisterRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * Argument for Update_VisitorItem. mUser must always be set. On both sides, KeyId and
         * mVisitorItem are also read when the payload is built.
         */
        private UserInterface mUser;
        /**
         * Sent unchanged as "KeyId"; if setKeyId was never called it is written as JSON null.
         */
        private String KeyId;

        /**
         * Must be set before serialization; getVisitorItemStr dereferences it immediately.
         */
        private RegisterRecordBean.VisitorItem mVisitorItem;

        public String getVisitorItemStr() {
            String UserName = mVisitorItem.getUserName();
            int IDType = mVisitorItem.getIDType();
            String IDNumber = mVisitorItem.getIDNumber();
            String TelPhone = mVisitorItem.getTelPhone();
            String VisitorItemKeyId = mVisitorItem.getVisitorItemKeyId();
            // Operation is always "EDIT" here; "ADD" and "DEL", listed in the method description,
            // are not produced by this class.
            String Operation = "EDIT";
            int ErrorFlag = 0;
            // String concatenation turns this null, and any null field of the item, into the four
            // letters "null" in the output instead of an empty segment.
            String Remark = null;

            return UserName + "@@"
                    + IDType + "@@"
                    + IDNumber + "@@"
                    + TelPhone + "@@"
                    + VisitorItemKeyId + "@@"
                    + Operation + "@@"
                    + ErrorFlag + "@@"
                    + Remark;
        }

        public void setVisitorItem(RegisterRecordBean.VisitorItem VisitorItemStr) {
            mVisitorItem = VisitorItemStr;
        }

        public void setKeyId(String keyId) {
            KeyId = keyId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Request for "Update_VisitorItem". Both branches send the shared fields, the user's token and
     * id, KeyId and VisitorItemStr.
     */
    public static class EditRegisterRecord implements HttpRequestableV2 {
        /**
         * Holds the argument whose KeyId, user and visitor item become the payload.
         */
        private EditRegisterRecordArg mArg;

        public EditRegisterRecord(EditRegisterRecordArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "Update_VisitorItem";
        }

        /**
         * Reference text for the server's item format and limits; it is not used to build the
         * payload.
         */
        @Override
        public String getMethodDescription() {
            return "二.string Update_VisitorItem(string JsonData)" +
                    "\n作用：更新访客信息 [业主端、职员端]" +
                    "\n2、参数：\n" +
                    "JsonData{\nMasterSecret：\n" +
                    "AppEstateId：\nVersion：\n" +
                    "DeviceInfo：\nClientType：\n" +
                    "Language：\nUserToken：\n" +
                    "UserId： \n" +
                    "\nKeyId:string 访客登记申请记录标识符" +
                    "\nVisitorItemStr：string 访客信息标识符，" +
                    "\n  格式：访客姓名@@证件类型@@证明号码@@联络电话@@VisitorItemKeyId@@Operation@@ErrorFlag@@Remark |访客姓名@@证件类型@@证明号码@@联络电话@@VisitorItemKeyId@@Operation@@ErrorFlag@@Remark" +
                    "\n\n其中\n证件类型传递：1.身份证，2.港澳通行证或其他，\nVisitorItemKeyId为当前用户信息标识符【若为新增，此默认传递\"N/A\"，其他必须传递真实信息】\nOperation 传递：\"ADD\"，\"EDIT\"，\"DEL\"，【必填】" +
                    "\nErrorFlag  int  0.无标记，1.表示信息有误，线下处理【默认传递0】\n [限定一次性选择最大用户数为20] \n}";
        }

        /**
         * Registers the side-specific serializer and sends the result as the single "JsonData"
         * argument; getVisitorItemStr is called inside the serializer, so a missing visitor item
         * fails while the JSON is being written.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<EditRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(EditRegisterRecordArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("KeyId", src.KeyId);
                        jsonObject.addProperty("VisitorItemStr", src.getVisitorItemStr());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<EditRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(EditRegisterRecordArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("KeyId", src.KeyId);
                        jsonObject.addProperty("VisitorItemStr", src.getVisitorItemStr());
                        return jsonObject;
                    }
                };
            }


            // serializeNulls keeps a null KeyId in the payload as an explicit null;
            // disableHtmlEscaping keeps the "@@" string and any symbols in names literal.
            Gson gson = new GsonBuilder().registerTypeAdapter(EditRegisterRecordArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        /**
         * Response description: StateList with StateCode/StateMsg and ResultData with ResultType 0
         * for failure and 1 for success.
         */
        @Override
        public String getTypeTag() {
            return "{\n" +
                    "    \"StateList\": [\n" +
                    "        {\n" +
                    "            \"StateCode\": 1001, \n" +
                    "            \"StateMsg\": \"成功\"\n" +
                    "        }\n" +
                    "    ], \n" +
                    "    \"ResultData\": { \n" +
                    "        \"ResultType\": 1, int 0. 失敗，1.成功\n" +
                    "        \"ResultMessage\": \"Success\" \n" +
                    "    }\n" +
                    "}";
        }
    }
}
