/*
 * Builds the server requests for repair records. Each nested HttpRequestable names a remote method
 * through getMethodName and turns its argument into name-value RequestArg pairs through
 * getHttpRequestArgs. The nested Arg classes implement the BaseBuzObjDataManager argument
 * interfaces for delete, upload, modify, detail and list operations. The delete and upload
 * factories first turn a Locale into an integer language id with getLanguageId. Additions and
 * modifications share one request class and one remote method. The paged list request extends
 * MutiPageRequester, whose constructor receives a page number and a start time.
 */
package com.welbelia.fun.reportRepair.state.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;
import com.welbelia.fun.reportRepair.state.model.repairRole.RepairRole;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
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
 * desc  : 报修接口
 */

public class RepairReqStateServerInterface {

    /**
     * Maps a locale to the integer Language parameter: four candidate ids are handed to
     * LanguageHelper, which chooses by the given mode. Its result is the Language value that
     * DeleteRepairReqState and UploadRepairReqState send.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode,
                3,
                2,
                1,
                1);
    }

    private static boolean isOwnerSide() {
        return ReportRepairModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return ReportRepairModule.getInstance().getBgServerOption()
                .getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(ReportRepairModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ReportRepairModule.getInstance()
                .getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return ReportRepairModule.getInstance().getEstate().getAppEstateId();
    }

    private static void setBaseArguments(JsonObject pJsonObject) {
        pJsonObject.addProperty("MasterSecret", getMasterSecret());
        pJsonObject.addProperty("AppEstateId", getAppEstateId());
        pJsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        pJsonObject.addProperty("ClientType",
                Integer.valueOf(2));
        pJsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Delete request for the DeleteNaHistory method: the whole argument object is sent as JSON,
     * together with user, token, client type and language parameters.
     */
    public static class DeleteRepairReqState
            implements HttpRequestable {

        private DeleteRepairReqStateArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Resolves the locale before construction, so the constructor only stores the resulting
         * integer.
         */
        public static HttpRequestable newInstance(
                Locale pLanguageMode, DeleteRepairReqStateArg pDeleteBuzObjArg) {
            int pLanguageId = getLanguageId(pLanguageMode);
            return new DeleteRepairReqState(pLanguageId, pDeleteBuzObjArg);
        }

        public DeleteRepairReqState(int pLanguageId,
                                    DeleteRepairReqStateArg pDeleteRepairReqStateArg) {
            mArg = pDeleteRepairReqStateArg;
            Language = pLanguageId;
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // serializeNulls makes null-valued fields appear as explicit null entries in the JSON
            // rather than being omitted.
            Gson lGson = new GsonBuilder().serializeNulls().create();
            String lJsonStr = lGson.toJson(mArg);
            // The argument JSON goes out under the name jsonData. ClientType is the constant 2,
            // and Language is the id resolved in newInstance.
            return new RequestArg[]{new RequestArg("jsonData",
                    lJsonStr), new RequestArg("userId",
                    userId), new RequestArg("UserToken",
                    UserToken), new RequestArg("ClientType", 2), new RequestArg("Language",
                    Language),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * desc  : 删除报修记录
     */

    public static class DeleteRepairReqStateArg
            implements
            BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteRepairReqStateArg(String pRepairReqStateId) {

        }
    }

    /**
     * desc  : 上传报修
     */

    public static class UploadRepairReqState
            implements HttpRequestable {

        /**
         * Set once by the constructor. JsonData holds the payload already serialized by one of the
         * two factories, so getHttpRequestArgs does no conversion.
         */
        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Builds a request for a new record: the arg is serialized with a Gson that routes
         * UploadRepairReqStateArg through the serializer below. User id and token are read from
         * the arg's own user.
         */
        public static HttpRequestable newAdditionInstance(
                Locale pLanguageMode, UploadRepairReqStateArg pUploadBuzObjArg) {
            final int pLanguageId = getLanguageId(pLanguageMode);

            // 自定义Json序列化器
            JsonSerializer<UploadRepairReqStateArg> lJsonSerializer = new JsonSerializer<UploadRepairReqStateArg>() {
                @Override
                public JsonElement serialize(UploadRepairReqStateArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            // Registering the adapter for exactly UploadRepairReqStateArg.class makes toJson use
            // lJsonSerializer for this argument instead of Gson's field-by-field reflection.
            Gson lGson = new GsonBuilder().registerTypeAdapter(
                    UploadRepairReqStateArg.class, lJsonSerializer)
                    .serializeNulls().create();
            String lJsonStr = lGson.toJson(pUploadBuzObjArg);

            return new UploadRepairReqState(pUploadBuzObjArg.getUser()
                    .getUserId(), pUploadBuzObjArg.getUser()
                    .getUserToken(), pLanguageId, lJsonStr);
        }

        /**
         * Builds an upload request for an edited record through the same UploadNaHistory method.
         * The user is passed separately; the data model passes the arg's own user.
         */
        public static HttpRequestable newModificationInstance(
                UserInterface pUser, Locale pLanguageMode,
                ModifyRepairReqStateArg pModifyBuzObjArg) {
            // Same steps as newAdditionInstance, but the serializer is registered for
            // ModifyRepairReqStateArg, and the user id and token come from pUser rather than from
            // the arg.
            final int pLanguageId = getLanguageId(pLanguageMode);

            // 自定义Json序列化器
            JsonSerializer<ModifyRepairReqStateArg> lJsonSerializer = new JsonSerializer<ModifyRepairReqStateArg>() {
                @Override
                public JsonElement serialize(ModifyRepairReqStateArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            Gson lGson = new GsonBuilder().registerTypeAdapter(
                    ModifyRepairReqStateArg.class, lJsonSerializer)
                    .serializeNulls().create();
            String lJsonStr = lGson.toJson(pModifyBuzObjArg);

            // Both factories end in this constructor, so additions and modifications become
            // identical UploadNaHistory requests that differ only in payload, user and token.
            return new UploadRepairReqState(pUser.getUserId(),
                    pUser.getUserToken(), pLanguageId, lJsonStr);
        }

        /**
         * Parameter order is user id, token, language id, then payload, and each is stored as
         * given with no null check.
         */
        public UploadRepairReqState(String pUserId, String pUserToken,
                                    int pLanguageId, String pJsonStr) {
            JsonData = pJsonStr;
            userId = pUserId;
            UserToken = pUserToken;
            Language = pLanguageId;
        }

        @Override
        public String getMethodName() {
            return "UploadNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The payload is sent under the name mArg, not jsonData as in the delete request.
            // ClientType is again the constant 2.
            return new RequestArg[]{new RequestArg("mArg",
                    JsonData), new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken), new RequestArg("ClientType", 2), new RequestArg("Language",
                    Language),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * desc  : 上传报修
     */

    public static class UploadRepairReqStateArg
            implements BaseBuzObjDataManager.UploadBuzObjArg {

        private RepairReqStateBean mRepairReqStateBean;
        private UserInterface mUser;

        public UploadRepairReqStateArg(String pRepairReqStateId) {

        }

        public UploadRepairReqStateArg(
                RepairReqStateBean pRepairReqStateBean) {
            mRepairReqStateBean = pRepairReqStateBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public RepairReqStateBean getRepairReqStateBean() {
            return mRepairReqStateBean;
        }
    }

    /**
     * desc  : 修改报修
     */

    public static class ModifyRepairReqStateArg
            implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Both fields are set only by the constructor and are read back through the getters below.
         */
        private RepairReqStateBean mRepairReqStateBean;
        private UserInterface mUser;

        /**
         * Stores the user and the edited bean as given, with no null check.
         * newModificationInstance takes its user from a separate parameter rather than from
         * getUser.
         */
        public ModifyRepairReqStateArg(UserInterface pUser,
                                       RepairReqStateBean pRepairReqStateBean) {
            mUser = pUser;
            mRepairReqStateBean = pRepairReqStateBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public RepairReqStateBean getRepairReqStateBean() {
            return mRepairReqStateBean;
        }
    }


    /**
     * desc  : 获取报修一级详情接口类
     */

    public static class GetRepairReqStateDetail
            implements HttpRequestable {

        /**
         * Only the record id inside this arg reaches the request.
         */
        private GetRepairReqStateDetailArg mArg;

        public static HttpRequestable newInstance(
                Locale pLanguageMode, GetRepairReqStateDetailArg pGetBuzObjDetailArg) {
            return new GetRepairReqStateDetail(pGetBuzObjDetailArg);
        }

        public GetRepairReqStateDetail(
                GetRepairReqStateDetailArg pGetRepairReqStateDetailArg) {
            mArg = pGetRepairReqStateDetailArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The record id from the arg is sent under the name AppMerchantId to GetEstateList.
            // This single pair is the whole request, with no user, client type or language
            // parameters.
            return new RequestArg[]{new RequestArg("AppMerchantId",
                    mArg.getRepairReqStateId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * desc  : 获取报修一级详情参数
     */

    public static class GetRepairReqStateDetailArg
            implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * Final, so the id cannot change after construction. getRepairReqStateId and getIdStr
         * return the same value, the latter meeting the GetBuzObjDetailArg contract.
         */
        private final String mRepairReqStateId;

        public GetRepairReqStateDetailArg(String pRepairReqStateId) {
            mRepairReqStateId = pRepairReqStateId;
        }

        public String getRepairReqStateId() {
            return mRepairReqStateId;
        }

        @Override
        public String getIdStr() {
            return mRepairReqStateId;
        }
    }

    /**
     * desc  : 获取报修一级详情参数
     */

    public static class GetRepairReqStateDetail4EditingArg
            implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        /**
         * Set once by the constructor and reported unchanged by isLocalAdditionBuzObj.
         */
        private boolean mIsLocalAdditionBuzObj;

        public GetRepairReqStateDetail4EditingArg(
                boolean pIsLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = pIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        private boolean mIsSaveLocalInDisk;

        /**
         * Always reports false, because the field is overwritten just before being returned, so no
         * earlier value of mIsSaveLocalInDisk affects the answer.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }


    /**
     * desc  : 获取报修列表参数
     */

    public static class GetRepairReqStateListArg
            implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Public so that GetRepairReqStateList reads it directly; its role id becomes that
         * request's userId parameter.
         */
        public RepairRole mRepairRole;

        public GetRepairReqStateListArg(RepairRole pRepairRole) {
            mRepairRole = pRepairRole;
        }

    }

    /**
     * desc  : 获取报修列表接口类
     */

    public static class GetRepairReqStateList
            implements HttpRequestable {

        private GetRepairReqStateListArg mArg;

        public static HttpRequestable newInstance(
                Locale pLanguageMode,
                GetRepairReqStateListArg pGetRepairReqStateListArg) {
            return new GetRepairReqStateList(pGetRepairReqStateListArg);
        }

        public GetRepairReqStateList(
                GetRepairReqStateListArg pGetRepairReqStateListArg) {
            mArg = pGetRepairReqStateListArg;
        }


        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Dereferences mArg.mRepairRole, so a null arg or a null role throws
            // NullPointerException here when the arguments are built, not at construction.
            return new RequestArg[]{new RequestArg("userId", mArg.mRepairRole.getRoleId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * desc  : 获取报修多条列表参数
     */

    public static class GetRepairReqStateMultiListArg
            implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        /**
         * Final record id, exposed through getRepairReqStateId and sent by
         * GetMultiRepairReqStateList as its only request parameter.
         */
        private final String mRepairReqStateId;


        public GetRepairReqStateMultiListArg(
                String pRepairReqStateId) {
            mRepairReqStateId = pRepairReqStateId;
        }

        public String getRepairReqStateId() {
            return mRepairReqStateId;
        }

    }

    /**
     * desc  : 获取分页的报修列表
     */

    public static class GetMultiRepairReqStateList
            extends
            MutiPageRequester {

        private GetRepairReqStateMultiListArg mArg;

        /**
         * Always starts at page 1 with a fixed start-time string, whatever arg is supplied.
         */
        public static MutiPageRequester getInstance(
                GetRepairReqStateMultiListArg pGetBuzObjMultiListArg,
                Locale pLanguageMode) {
            return new GetMultiRepairReqStateList("2015-08-01T00:00:00",
                    1,
                    pGetBuzObjMultiListArg);
        }

        public GetMultiRepairReqStateList(String pCurrentServerTime,
                                          int pPagination,
                                          GetRepairReqStateMultiListArg pGetRepairReqStateMultiListArg) {
            // super receives pagination first and the time second, the reverse of this
            // constructor's parameter order.
            super(pPagination, pCurrentServerTime);
            mArg = pGetRepairReqStateMultiListArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same single AppMerchantId pair as the detail request. The page number and start time
            // go only to the MutiPageRequester constructor, not into this array.
            return new RequestArg[]{new RequestArg("AppMerchantId",
                    mArg.getRepairReqStateId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


}
