/*
 * Builds the argument holders and HTTP request objects for work-log calls: listing, detail,
 * multi-page detail, upload and delete. Each request class returns a fixed method name, a null
 * type tag, and a single "JsonData" RequestArg holding JSON that Gson writes through a custom
 * serializer registered for that request's argument class. Every payload starts with the same
 * client fields (master secret, estate id, version "1.0.0", device info, client type 2, language),
 * which the private static helpers at the bottom read from the WorkLogModule singleton. The
 * payloads for user-bound calls add fields taken from the argument object. Module values are read
 * inside the serializer, so they reflect module state when getHttpRequestArgs runs, not when the
 * request object was created.
 */
package com.welbelia.fun.reportRepair.workLog.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.workLog.WorkLogModule;
import com.welbelia.fun.reportRepair.workLog.model.bean.WorkLogBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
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
 * 类说明：传输参数和结果类
 */
public class WorkLogServerInterface {

    /**
     * Argument for the multi-page malfunction-detail request; GetMultiWorkLogList's serializer
     * reads its private fields directly, so the user must be non-null by then, or calling
     * getUserId on it throws NullPointerException.
     */
    public static class GetWorkLogMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private UserInterface mUser;
        /**
         * Written into the JSON under the key "MalfunctionId", whose spelling differs from this
         * field's name; keep the key when renaming either.
         */
        private final String MulfunctionId;
        /**
         * Passed through unchanged as the string property "AppStaffRole"; no range check is made
         * here.
         */
        private String mAppStaffRole;

        public GetWorkLogMultiListArg(UserInterface user, String MulfunctionId, String AppStaffRole) {
            mUser = user;
            this.MulfunctionId = MulfunctionId;
            mAppStaffRole = AppStaffRole;
        }

        public String getMulfunctionId() {
            return MulfunctionId;
        }
    }

    /**
     * Keeps no state, so a DeleteWorkLog payload built from it carries only the shared client
     * fields.
     */
    public static class DeleteWorkLogArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteWorkLogArg(String workLogId) {
        }
    }

    /**
     * Filled in steps: the constructor fixes the malfunction id, then setUser, setDoType and
     * setMsgContent are called before the request is serialized. setUser is required, because
     * UploadWorkLog's serializer dereferences the user; the other two may be skipped.
     */
    public static class UploadWorkLogArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        /**
         * Stays 0 if setDoType is never called, and 0 is then sent as the "DoType" number.
         */
        private int DoType;

        private final String MulfunctionId;
        /**
         * Null until setMsgContent is called; because the Gson instance uses serializeNulls, a
         * null value is still sent as "MsgContent":null rather than being dropped.
         */
        private String MsgContent;
        private UserInterface mUser;


        public UploadWorkLogArg(String mulfunctionId) {
            MulfunctionId = mulfunctionId;
        }

        /**
         * Must be called before getHttpRequestArgs, since the upload serializer reads getUserToken
         * and getUserId from this user.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setDoType(int doType) {
            DoType = doType;
        }

        public String getMsgContent() {
            return MsgContent;
        }

        public void setMsgContent(String msgContent) {
            MsgContent = msgContent;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Carries only the local-addition flag given at construction; the disk-saving answer is fixed
     * in isSaveLocalInDisk.
     */
    public static class GetWorkLogDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetWorkLogDetail4EditingArg(boolean isLocalAddionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAddionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Overwrites the field before returning it, so this method always reports false and no
            // other value set on the field can be observed.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class GetWorkLogListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String WorkLogId;

        public GetWorkLogListArg(String WorkLogId) {
            this.WorkLogId = WorkLogId;
        }
    }

    /**
     * getWorkLogId and getIdStr return the same id; getIdStr is the accessor required by the
     * GetBuzObjDetailArg interface.
     */
    public static class GetWorkLogDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mWorkLogId;

        public GetWorkLogDetailArg(String workLogId) {
            mWorkLogId = workLogId;
        }

        public String getWorkLogId() {
            return mWorkLogId;
        }

        @Override
        public String getIdStr() {
            return mWorkLogId;
        }
    }

    /**
     * Request for the "DeleteWorkLog" method; its payload holds only the shared client fields.
     */
    public static class DeleteWorkLog implements HttpRequestable {

        private DeleteWorkLogArg mArg;
        private int Language;
        private String UserId;
        private String UserToken;

        /**
         * Converts the locale into a numeric language id for the constructor; the serializer,
         * however, writes the language it gets from the module's current locale at serialization
         * time.
         */
        public static HttpRequestable newInstance(Locale languageMode,
                                                  DeleteWorkLogArg arg) {
            Integer languaId = getLanguageId(languageMode);
            return new DeleteWorkLog(languaId, arg);
        }

        public DeleteWorkLog(int Language, DeleteWorkLogArg arg) {

            mArg = arg;
            this.Language = Language;

        }

        @Override
        public String getMethodName() {
            return "DeleteWorkLog";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The branch is chosen anew on every call from the module's owner-side flag; the
            // owner-side and staff-side serializers write the same fields, so a payload change
            // must be made in both.
            JsonSerializer<DeleteWorkLogArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<DeleteWorkLogArg>() {
                    @Override
                    public JsonElement serialize(DeleteWorkLogArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<DeleteWorkLogArg>() {
                    @Override
                    public JsonElement serialize(DeleteWorkLogArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        return jsonObject;
                    }
                };
            }

            // Builds a fresh Gson per call with the serializer bound to the argument class.
            // serializeNulls keeps null properties such as DeviceInfo in the output, and
            // disableHtmlEscaping leaves characters such as <, > and & as they are instead of
            // writing them as unicode escapes. The resulting string is sent as the single
            // "JsonData" argument.
            String jsonStr = new GsonBuilder().registerTypeAdapter(DeleteWorkLogArg.class, jsonSerializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr)};
        }

    }

    /**
     * Request object for one work-log detail; the serializer writes only the shared client fields,
     * whatever id the argument holds.
     */
    public static class GetWorkLogDetail implements HttpRequestable {

        private GetWorkLogDetailArg mArg;

        public GetWorkLogDetail(GetWorkLogDetailArg arg) {
            mArg = arg;
        }

        /**
         * The locale parameter is not read; the language in the payload comes from the module at
         * serialization time.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetWorkLogDetailArg arg) {
            return new GetWorkLogDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Serializer is picked by the owner-side flag when this method runs; both branches
            // currently emit identical fields.
            JsonSerializer<GetWorkLogDetailArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWorkLogDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWorkLogDetailArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetWorkLogDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWorkLogDetailArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        return jsonObject;
                    }
                };
            }

            // Same Gson setup as the other requests, so the output keeps nulls (for example
            // "DeviceInfo":null) and is wrapped as "JsonData".
            String jsonStr = new GsonBuilder().registerTypeAdapter(GetWorkLogDetailArg.class, jsonSerializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr)};
        }

    }

    public static class ModifyWorkLogArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private WorkLogBean mWorkLogBean;

        public ModifyWorkLogArg(UserInterface user, WorkLogBean WorkLogBean) {

        }

        public WorkLogBean getWorkLogBean() {
            return mWorkLogBean;
        }
    }

    /**
     * Request for "AddOrUpdateWorkLog"; besides the shared fields it sends the user's token and
     * id, DoType, the malfunction id and the message text from the held argument.
     */
    public static class UploadWorkLog implements HttpRequestable {

        private final UploadWorkLogArg mArg;

        public UploadWorkLog(UploadWorkLogArg arg) {
            mArg = arg;
        }

        /**
         * Wraps the given argument without copying or checking it; the locale is not read, since
         * language is resolved at serialization time.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadWorkLogArg arg) {
            return new UploadWorkLog(arg);
        }

        public static HttpRequestable newModificationInstance(
                UserInterface user, Locale languageMode, ModifyWorkLogArg arg) {
            return new UploadWorkLog(null);
        }

        @Override
        public String getMethodName() {
            return "AddOrUpdateWorkLog";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Chosen per call from the owner-side flag; keep the two branches in step when adding
            // a payload field.
            JsonSerializer<UploadWorkLogArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<UploadWorkLogArg>() {
                    @Override
                    public JsonElement serialize(UploadWorkLogArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        // Reads the user set through setUser; a missing user makes serialization
                        // throw NullPointerException here.
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        // DoType is written as a JSON number and MulfunctionId under the same key
                        // name as the field, unlike the multi-list request, which uses
                        // "MalfunctionId".
                        jsonObject.addProperty("DoType", src.DoType);
                        jsonObject.addProperty("MulfunctionId", src.MulfunctionId);
                        jsonObject.addProperty("MsgContent", src.MsgContent);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<UploadWorkLogArg>() {
                    @Override
                    public JsonElement serialize(UploadWorkLogArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("DoType", src.DoType);
                        jsonObject.addProperty("MulfunctionId", src.MulfunctionId);
                        jsonObject.addProperty("MsgContent", src.MsgContent);
                        return jsonObject;
                    }
                };
            }

            // The serializer above replaces Gson's reflective field output, so only the properties
            // added there reach the server, and none of the argument's other state does.
            String jsonStr = new GsonBuilder().registerTypeAdapter(UploadWorkLogArg.class, jsonSerializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr)};
        }

    }

    /**
     * 获取multi-list 的实现类
     */
    public static class GetMultiWorkLogList extends MultiPageRequesterV2 {

        /**
         * Starts paging at page 1 with a fixed timestamp string as the latest local time; the
         * locale parameter is not read.
         */
        public static MutiPageRequester getInstance(GetWorkLogMultiListArg arg, Locale languageMode) {
            String currentTime = "2015-08-01T00:00:00";
            int startPageId = 1;
            return new GetMultiWorkLogList(currentTime, startPageId, arg);
        }

        private GetWorkLogMultiListArg mArg;

        public GetMultiWorkLogList(String latestLocalDateTime, int startPageId, GetWorkLogMultiListArg arg) {
            // The superclass takes the page id first and the timestamp second, the reverse of this
            // constructor's parameter order.
            super(startPageId, latestLocalDateTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "StaffGetMalfunctionDetails";
        }

        /**
         * Returns human-readable parameter notes for the request; the text has no effect on the
         * JSON built in getHttpRequestArgs.
         */
        @Override
        public String getMethodDescription() {
            return ""
                    + "1、作用： 报事詳情\n"
                    + "\n"
                    + "2、参数：\n"
                    + "JsonData{\n"
                    + "MasterSecret：\n"
                    + "AppEstateId：\n"
                    + "Version：\n"
                    + "DeviceInfo：\n"
                    + "ClientType：\n"
                    + "Language：\n"
                    + "UserId：\n"
                    + "UserToken：\n"
                    + "MalfunctionId：long 執漏ID\n"
                    + "AppStaffRole：long 2. 收樓組 3.審閱組 4.事項跟進組5.查核組 6.覆檢組\n"
                    + "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Unlike the other requests there is no owner-side branch: one serializer always adds
            // the malfunction id, user id and token, and staff role to the shared fields.
            JsonSerializer<GetWorkLogMultiListArg> jsonSerializer = new JsonSerializer<GetWorkLogMultiListArg>() {
                @Override
                public JsonElement serialize(GetWorkLogMultiListArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("MasterSecret", getMasterSecret());
                    jsonObject.addProperty("AppEstateId", getAppEstateId());
                    jsonObject.addProperty("Version", "1.0.0");
                    jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                    jsonObject.addProperty("MalfunctionId", src.MulfunctionId);
                    // The user supplied to the argument's constructor must be non-null, or this
                    // dereference throws while Gson serializes.
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("ClientType", 2);
                    jsonObject.addProperty("Language", getLanguageId());
                    jsonObject.addProperty("AppStaffRole",src.mAppStaffRole);
                    return jsonObject;
                }
            };

            // Serialized with the same Gson options as the single-page requests, so a null role or
            // id appears as an explicit JSON null.
            String jsonStr = new GsonBuilder().registerTypeAdapter(GetWorkLogMultiListArg.class, jsonSerializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Request for "GetWorkLogList"; the payload consists of the shared client fields only.
     */
    public static class GetWorkLogList implements HttpRequestable {

        private GetWorkLogListArg mArg;

        public GetWorkLogList(GetWorkLogListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(
                Locale languageMode, GetWorkLogListArg arg) {
            return new GetWorkLogList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetWorkLogList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetWorkLogListArg> jsonSerializer = null;
            // The branch is re-evaluated on each call from the module's owner-side flag; both
            // branches write the same properties.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWorkLogListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkLogListArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetWorkLogListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkLogListArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("MasterSecret", getMasterSecret());
                        jsonObject.addProperty("AppEstateId", getAppEstateId());
                        jsonObject.addProperty("Version", "1.0.0");
                        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                        jsonObject.addProperty("ClientType", 2);
                        jsonObject.addProperty("Language", getLanguageId());
                        return jsonObject;
                    }
                };
            }

            String jsonStr = new GsonBuilder().registerTypeAdapter(GetWorkLogListArg.class, jsonSerializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr)};
        }

    }

    /**
     * Delegates to SysRes, which picks one of three integer codes according to the locale; the
     * mapping of locale to code lives in that helper, not here.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3), Integer.valueOf(2),
                Integer.valueOf(1));
    }

    /**
     * Read from the module singleton on every call, so a change of side takes effect on the next
     * getHttpRequestArgs.
     */
    private static boolean isOwnerSide() {
        return WorkLogModule.getInstance().isOwnerSide();
    }

    /**
     * Dereferences the module's estate with no null check, so the estate must be set on the module
     * before any request is serialized.
     */
    @NonNull
    private static String getAppEstateId() {
        return WorkLogModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Always returns null; with serializeNulls every payload therefore contains "DeviceInfo":null.
     */
    private static String getDeviceInfoStr() {
        return null;
    }

    /**
     * Uses the module's current locale rather than any locale passed to a factory method, so
     * switching language in the module changes later payloads.
     */
    private static Integer getLanguageId() {
        Locale languageMode = WorkLogModule.getInstance().getLanguageMode();
        return getLanguageId(languageMode);
    }

    /**
     * Reads the secret from the module's background-server option on each call; that option must
     * be set before serialization, because it is dereferenced without a check.
     */
    @NonNull
    private static String getMasterSecret() {
        return WorkLogModule.getInstance().getBgServerOption().getMasterSecret();
    }

}
