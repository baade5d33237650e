/*
 * Builds the server requests for repair states. Each nested request class implements
 * HttpRequestable or extends MutiPageRequester, and reports a remote method name and an ordered
 * array of named RequestArg values; the paired *Arg classes carry the inputs passed in through the
 * BaseBuzObjDataManager contracts. List and detail requests read a role id or a state id from
 * their argument. Upload and delete requests also carry a user id, a token, a numeric language
 * code and a JSON body. Their static factories turn a Locale into that language code through
 * getLanguageId before building the request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRole;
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

public class RepairStateServerInterface {
    /** ************************************************************************************
     * ******************** getRepair Repair List
     *************************************************************************************** */
    public static class GetRepairStateList implements HttpRequestable {
        /**
         * Read only inside getHttpRequestArgs, which dereferences both this argument and its role,
         * so both must be non-null before the request is sent.
         */
        private GetRepairStateListArg mArg;

        /**
         * Builds the request from the argument alone; nothing read from the Locale reaches the
         * request.
         */
        public static HttpRequestable newInstance(Locale languageMode,
                                                  GetRepairStateListArg getRepairStateListArg) {
            return new GetRepairStateList(getRepairStateListArg);
        }

        public GetRepairStateList(GetRepairStateListArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The single userId parameter comes from the role's id, not from a user object.
            return new RequestArg[] {
                    new RequestArg("userId", mArg.mHoaFulRole.getRoleId()),
            };
        }

        @Override
        public String getTypeTag() {
            // Every request class here returns null as its type tag.
            return null;
        }
    }

    /**
     * The role field is public and mutable, so a caller can replace it between building the
     * request and sending it.
     */
    public static class GetRepairStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public HoaFulRole mHoaFulRole;

        public GetRepairStateListArg(HoaFulRole hoaFulRole) {
            this.mHoaFulRole = hoaFulRole;
        }
    }

    /** ************************************************************************************
     * ******************** get repair State Detail
     *************************************************************************************** */
    public static class GetRepairStateDetail implements HttpRequestable {
        private GetRepairStateDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  GetRepairStateDetailArg getBuzObjDetailArg) {
            return new GetRepairStateDetail(getBuzObjDetailArg);
        }

        public GetRepairStateDetail(GetRepairStateDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            // Calls the same remote method with the same single AppMerchantId parameter as
            // GetMultiRepairStateList; the two requests differ only in that one adds
            // MutiPageRequester paging.
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The repair state id is sent under the AppMerchantId key.
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getRepairStateId()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetRepairStateDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mRepairStateId;

        public GetRepairStateDetailArg(String RepairStateId) {
            mRepairStateId = RepairStateId;
        }

        public String getRepairStateId() {
            return mRepairStateId;
        }

        /**
         * Satisfies the GetBuzObjDetailArg contract with the same value getRepairStateId returns.
         */
        @Override
        public String getIdStr() {
            return mRepairStateId;
        }
    }

    /**
     * Only the local-addition flag comes from the constructor; the disk-saving answer is decided
     * inside isSaveLocalInDisk.
     */
    public static class GetRepairStateDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetRepairStateDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Overwrites the field on each call, so this reports false whatever value the field
            // held before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /** ************************************************************************************
     * ******************** Get Multi Stated RepairDetail List
     *************************************************************************************** */
    public static class GetMultiRepairStateList extends MutiPageRequester {
        private GetRepairStateMultiListArg mArg;

        public static MutiPageRequester getInstance(GetRepairStateMultiListArg arg, Locale local) {
            // Each instance starts at page 1 with a fixed start-time string; the Locale does not
            // reach the request.
            return new GetMultiRepairStateList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiRepairStateList(String currentServerTime, int page,
                                       GetRepairStateMultiListArg arg) {
            // The page number and server time go to MutiPageRequester, which holds the paging
            // state for later pages.
            super(page, currentServerTime);
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getRepairStateId()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Carries the id that the multi-page list request sends as AppMerchantId.
     */
    public static class GetRepairStateMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mRepairStateId;

        public GetRepairStateMultiListArg(String RepairStateId) {
            mRepairStateId = RepairStateId;
        }

        public String getRepairStateId() {
            return mRepairStateId;
        }
    }

    /** ************************************************************************************
     * ******************** upload individual RepairDetail
     *************************************************************************************** */
    public static class UploadRepairState implements HttpRequestable {

        private String userId;

        private String JsonData;

        private String UserToken;

        private int Language;

        /**
         * The language code comes from getLanguageId; the user id and token are read from the
         * argument's user.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode,
                                                          UploadRepairStateArg uploadRepairStateArg) {
            int languageId = getLanguageId(languageMode);
            JsonSerializer<UploadRepairStateArg> argJsonSerializer = new JsonSerializer<UploadRepairStateArg>() {
                @Override
                public JsonElement serialize(UploadRepairStateArg src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    // The argument is sent as an empty JSON object.
                    return new JsonObject();
                }
            };
            // The registered serializer emits no fields, so serializeNulls has nothing to act on
            // and jsonStr is always the text {}.
            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadRepairStateArg.class, argJsonSerializer)
                    .serializeNulls().create().toJson(uploadRepairStateArg);
            // getUser() must return a non-null user here, because its id and token are read
            // directly.
            return new UploadRepairState(uploadRepairStateArg.getUser().getUserId(),
                    uploadRepairStateArg.getUser().getUserToken(), languageId, jsonStr);
        }

        /**
         * Unlike the addition factory, this one takes the user as a separate parameter; its JSON
         * body is likewise {}.
         */
        public static HttpRequestable newModificationInstance(UserInterface user,
                                                              Locale languageMode, ModifyRepairStateArg modifyArg) {
            int languageId = getLanguageId(languageMode);
            JsonSerializer<ModifyRepairStateArg> argJsonSerializer = new JsonSerializer<ModifyRepairStateArg>() {
                @Override
                public JsonElement serialize(ModifyRepairStateArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    // The argument is sent as an empty JSON object.
                    return new JsonObject();
                }
            };
            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(ModifyRepairStateArg.class, argJsonSerializer)
                    .serializeNulls().create().toJson(modifyArg);
            return new UploadRepairState(user.getUserId(), user.getUserToken(), languageId, jsonStr);
        }

        /**
         * Stores the values that getHttpRequestArgs sends; jasonMng becomes the mArg parameter.
         */
        public UploadRepairState(String userId, String userToken, int language, String jasonMng) {
            this.JsonData = jasonMng;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends, in order, the JSON body, userId, UserToken, a constant ClientType of 2 and
            // the language code from getLanguageId.
            return new RequestArg[] {
                    new RequestArg("mArg", JsonData), new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The argument for an addition upload; newAdditionInstance reads only its user, through
     * getUser.
     */
    public static class UploadRepairStateArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private RepairStateBean mRepairStateBean;

        public UploadRepairStateArg(String repairReqStateId) {

        }

        public UploadRepairStateArg(RepairStateBean repairStateBean) {
        }

        public UserInterface getUser() {
            return mUser;
        }

        public RepairStateBean getRepairStateBean() {
            return mRepairStateBean;
        }
    }

    /**
     * The argument for a modification upload; newModificationInstance takes the user as its own
     * parameter, not from this object.
     */
    public static class ModifyRepairStateArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private RepairStateBean mRepairStateBean;

        public ModifyRepairStateArg(UserInterface user, RepairStateBean RepairState) {

        }

        public RepairStateBean getRepairStateBean() {
            return mRepairStateBean;
        }
    }

    /** ************************************************************************************
     ** ******************** delete RepairDetail
     ************************************************************************************** */
    public static class DeleteRepairState implements HttpRequestable {

        private String userId;

        private String UserToken;

        private int Language;

        /**
         * Serialized to JSON on each getHttpRequestArgs call and sent as jsonData.
         */
        private DeleteRepairStateArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  DeleteRepairStateArg enterpriseInfo) {
            int languageId = getLanguageId(languageMode);
            return new DeleteRepairState(languageId, enterpriseInfo);
        }

        /**
         * Takes only the language code and the argument; userId and UserToken are not parameters
         * of this constructor.
         */
        public DeleteRepairState(int language, DeleteRepairStateArg deleteBuzObjArg) {
            this.mArg = deleteBuzObjArg;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Gson serializes mArg's fields by reflection, and serializeNulls writes null fields
            // as JSON null rather than dropping them; DeleteRepairStateArg declares no fields, so
            // jsonData is {}.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String jsonData = gson.toJson(mArg);
            return new RequestArg[] {
                    new RequestArg("jsonData", jsonData), new RequestArg("userId", this.userId),
                    new RequestArg("UserToken", this.UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteRepairStateArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteRepairStateArg(String merchantId){

        }
    }

    /**
     * Passes the locale and the three candidates 3, 2 and 1 to
     * SysRes.chooseContentAccordingToLanguageMode, which picks one of them according to the
     * language mode. The Integer it returns is unboxed to int by the callers.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(
                languageMode, Integer.valueOf(3),
                Integer.valueOf(2), Integer.valueOf(1));
    }
}
