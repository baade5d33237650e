/*
 * Builds the request objects for defect forms. Each Arg class holds one request's data, and each
 * request class turns that data into a single JsonData argument when getHttpRequestArgs is called.
 * newBaseJson reads the master secret, estate, device info and language from the FulModule
 * singleton at that moment. The module must therefore be set up before any request is sent, and a
 * change of language or estate shows in the next request. Args with setters can be changed between
 * sends, and the payload always reflects their values at send time.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * Requests of the defect forms (list by state, detail, submit, delete, status changes, remarks).
 * Each request sends one "JsonData" argument: the base fields (MasterSecret, AppEstateId,
 * DeviceInfo, ClientType, Language), the user and the request's own fields. The SOAP method of
 * each request is named after its class.
 */
public class RepairServerInterface {

    /**
     * Read afresh from the module's server option on every request, so a changed option takes
     * effect with the next request built.
     */
    @NonNull
    private static String getMasterSecret() {
        return FulModule.getInstance().getServerOption().getMasterSecret();
    }

    /**
     * Uses the module's language mode at call time, so the Language field follows a language
     * switch without rebuilding request objects.
     */
    private static Integer getLanguageId() {
        return getLanguageId(FulModule.getInstance().getLanguageMode());
    }

    /**
     * SysRes picks one of the three numeric ids by locale, in the order it defines for its three
     * content choices. The ids are boxed Integers so the result can go straight into addProperty
     * as a Number.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1)
        );
    }

    /**
     * The base fields plus Version and the user; the user may be null for requests that carry
     * none.
     */
    private static JsonObject newBaseJson(UserInterface user) {
        // Gson's JsonObject keeps insertion order, so the base fields always come first in the
        // serialized JsonData, followed by each request's own fields. A request that adds a key
        // already present replaces its value.
        JsonObject lO = new JsonObject();
        lO.addProperty("Version", "1.0.0");
        lO.addProperty("MasterSecret", getMasterSecret());
        lO.addProperty("AppEstateId", FulModule.getInstance().getEstate().getAppEstateId());
        lO.addProperty("DeviceInfo", SysRes.getDeviceInfo(FulModule.getInstance().getContext()));
        // ClientType and Version are the same fixed values for every request built here.
        lO.addProperty("ClientType", Integer.valueOf(2));
        lO.addProperty("Language", getLanguageId());
        // A null user leaves UserId and UserToken out of the JSON entirely. By contrast, null
        // values added with addProperty become JsonNull and are still written as null.
        // GetRepairList relies on this to send no credentials.
        if (user != null) {
            lO.addProperty("UserId", user.getUserId());
            lO.addProperty("UserToken", user.getUserToken());
        }
        return lO;
    }

    private static RequestArg[] toJsonDataArgs(JsonObject jsonObject) {
        // serializeNulls writes JsonNull members as null instead of dropping their keys, so every
        // field a request adds reaches the payload. disableHtmlEscaping keeps characters such as
        // <, > and & literal, so a remark A&B is sent as A&B and not as a Unicode escape. A fresh
        // Gson is built on each call.
        String lJsonStr = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(jsonObject);
        // Every field, base or request-specific, travels inside this one string argument.
        return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
    }

    /**
     * A request whose SOAP method is its own class name.
     */
    private abstract static class NamedRequest implements HttpRequestable {
        /**
         * getClass() returns the runtime subclass, so UploadRepair calls the method UploadRepair
         * and CheckSubmitMalfunction calls CheckSubmitMalfunction. Renaming a request class
         * changes the SOAP method it calls.
         */
        @Override
        public String getMethodName() {
            return getClass().getSimpleName();
        }

        /**
         * The type tag is the same class name, so all requests of one class share a tag.
         */
        @Override
        public String getTypeTag() {
            return getClass().getSimpleName();
        }
    }

    /* ******************** multi-page list by state ******************** */

    public static class GetRepairMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final RepairStateBean mStateBean;
        private final String mAppStaffRole;
        /**
         * This field is neither final nor set by the constructor. If setUser is never called, the
         * list is requested without UserId and UserToken.
         */
        private UserInterface mUser;

        public GetRepairMultiListArg(RepairStateBean stateBean, String appStaffRole) {
            mStateBean = stateBean;
            mAppStaffRole = appStaffRole;
        }

        /**
         * The list request reads the user at send time, so it is set before each page.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Paged list request. MutiPageRequester keeps the page number and start tag that
     * getHttpRequestArgs reads for each page.
     */
    public static class GetMultiRepairList extends MutiPageRequester {
        private final GetRepairMultiListArg mArg;

        /**
         * Starts at page 1; the start tag (the server time of page 1) is filled in by the paging
         * cache from the first reply.
         */
        public static MutiPageRequester getInstance(GetRepairMultiListArg arg, Locale languageMode) {
            // DateTime.now().toString() gives the device time in Joda's ISO-8601 form, and it is
            // only the initial value handed to the base class.
            return new GetMultiRepairList(DateTime.now().toString(), 1, arg);
        }

        public GetMultiRepairList(String currentServerTime, int page, GetRepairMultiListArg arg) {
            // The base constructor takes the page first and the time second, the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Named explicitly because this class extends MutiPageRequester rather than
            // NamedRequest.
            return "GetMultiRepairList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject lO = newBaseJson(mArg.mUser);
            // CurrentServerTime and Page come from the requester's own paging state, not from the
            // argument.
            lO.addProperty("CurrentServerTime", getStartTag());
            lO.addProperty("Page", getPage());
            // A null state bean sends RepairStateId 0 instead of a JSON null.
            lO.addProperty("RepairStateId", mArg.mStateBean == null ? 0 : mArg.mStateBean.getRepairStateId());
            lO.addProperty("AppStaffRole", mArg.mAppStaffRole);
            return toJsonDataArgs(lO);
        }

        @Override
        public String getTypeTag() {
            // Uses the class literal, so a subclass would keep this tag rather than take its own
            // name.
            return GetMultiRepairList.class.getSimpleName();
        }
    }

    /* ******************** list of one repair id ******************** */

    public static class GetRepairListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Sent as MalfunctionId. A null id becomes JSON null.
         */
        private final String mRepairId;

        public GetRepairListArg(String repairId) {
            mRepairId = repairId;
        }
    }

    public static class GetRepairList extends NamedRequest {
        private final GetRepairListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetRepairListArg arg) {
            return new GetRepairList(arg);
        }

        public GetRepairList(GetRepairListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // No user is passed, so this request carries no UserId or UserToken, only the base
            // fields and the id.
            JsonObject lO = newBaseJson(null);
            lO.addProperty("MalfunctionId", mArg.mRepairId);
            return toJsonDataArgs(lO);
        }
    }

    /* ******************** detail ******************** */

    public static class GetRepairDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final UserInterface mUser;
        private final String mRepairId;
        private final String mAppStaffRole;

        public GetRepairDetailArg(UserInterface user, String repairId, String appStaffRole) {
            mUser = user;
            mRepairId = repairId;
            mAppStaffRole = appStaffRole;
        }

        /**
         * The repair id serves as this detail's id string for BaseBuzObjDataManager.
         */
        @Override
        public String getIdStr() {
            return mRepairId;
        }
    }

    public static class GetRepairDetail extends NamedRequest {
        private final GetRepairDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetRepairDetailArg arg) {
            return new GetRepairDetail(arg);
        }

        public GetRepairDetail(GetRepairDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike GetRepairList, this request sends the user's credentials and the staff role
            // along with the id.
            JsonObject lO = newBaseJson(mArg.mUser);
            lO.addProperty("MalfunctionId", mArg.mRepairId);
            lO.addProperty("AppStaffRole", mArg.mAppStaffRole);
            return toJsonDataArgs(lO);
        }
    }

    public static class GetRepairDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetRepairDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        /**
         * Always false, so an editing copy of a defect form is never kept on disk through this
         * argument.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }
    }

    /* ******************** submit (and check before submitting) ******************** */

    /**
     * A defect form to submit with the way the keys are handed over: 1 key appointment, 2 key box,
     * 3 the owner cancelled the choice.
     */
    public static class UploadRepairArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Not final: setUser can swap the user after construction, and toJson reads whichever user
         * is set when a request is built.
         */
        private UserInterface mUser;
        private final DefectBean mDefectBean;
        /**
         * Changeable through setSubmitKey, so one argument can be checked first and then sent
         * again with a different key value.
         */
        private int mSubmitKey;
        /**
         * Null until setCheckResult is called. It takes no part in toJson, so it is never sent to
         * the server.
         */
        private ResultTypeBean mCheckResult;

        public UploadRepairArg(UserInterface user, DefectBean defectBean, int submitKey) {
            mUser = user;
            mDefectBean = defectBean;
            mSubmitKey = submitKey;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public int getSubmitKey() {
            return mSubmitKey;
        }

        /**
         * Returns this so calls can chain, e.g. arg.setSubmitKey(2).setCheckResult(result).
         */
        public UploadRepairArg setSubmitKey(int submitKey) {
            mSubmitKey = submitKey;
            return this;
        }

        /**
         * The answer of CheckSubmitMalfunction for this form.
         */
        public ResultTypeBean getCheckResult() {
            return mCheckResult;
        }

        public UploadRepairArg setCheckResult(ResultTypeBean checkResult) {
            mCheckResult = checkResult;
            return this;
        }

        /**
         * Shared by UploadRepair and CheckSubmitMalfunction, so both send exactly the same fields.
         * A null defect bean sends MalfunctionId as JSON null rather than leaving the key out.
         */
        private JsonObject toJson() {
            JsonObject lO = newBaseJson(mUser);
            lO.addProperty("MalfunctionId", mDefectBean == null ? null : mDefectBean.getMalfunctionId());
            lO.addProperty("SubmitKey", mSubmitKey);
            return lO;
        }
    }

    public static class UploadRepair extends NamedRequest {
        private final UploadRepairArg mArg;

        public UploadRepair(UploadRepairArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built at send time from the argument's current user, form and key.
            return toJsonDataArgs(mArg.toJson());
        }
    }

    /**
     * Asks whether the form can be submitted now; the answer goes into the argument's check result.
     */
    public static class CheckSubmitMalfunction extends NamedRequest {
        private final UploadRepairArg mArg;

        public CheckSubmitMalfunction(UploadRepairArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The payload is identical to UploadRepair's. Only the SOAP method name, taken from
            // the class name, differs.
            return toJsonDataArgs(mArg.toJson());
        }
    }

    /**
     * Defect forms are not modified through the generic data manager, so this carries nothing.
     */
    public static class ModifyRepairArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
    }

    /* ******************** delete matters ******************** */

    public static class DeleteRepairArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final UserInterface mUser;
        /**
         * One id, or several joined by commas.
         */
        private final String mMatterIdList;

        public DeleteRepairArg(UserInterface user, String matterIdList) {
            mUser = user;
            mMatterIdList = matterIdList;
        }
    }

    public static class DeleteRepair extends NamedRequest {
        private final DeleteRepairArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, DeleteRepairArg arg) {
            return new DeleteRepair(arg);
        }

        public DeleteRepair(DeleteRepairArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends only the credentials and the id list, and the list string goes out exactly as
            // given, without being split or checked.
            JsonObject lO = newBaseJson(mArg.mUser);
            lO.addProperty("MatterIdList", mArg.mMatterIdList);
            return toJsonDataArgs(lO);
        }
    }

    /* ******************** status changes by the staff ******************** */

    /**
     * A status change of a defect form. DoType 1 evaluate, 2 complete, 3/4 acceptance pass/reject,
     * 5/6 check pass/reject, 7 check of the whole form.
     */
    public static class UpdateDefectArg {
        /**
         * The three final fields are fixed by the factory. The rest are optional and default to
         * false or null.
         */
        private final int mDoType;
        private final String mDefectId;
        private final String mMatterIdList;
        private UserInterface mUser;
        private boolean mLongItem;
        private String mLongItemRemark;
        private String mLongItemIdList;
        private String mMalfunctionClassIdList;
        private DateTime mEstimatedDoneTime;

        /**
         * Private, so instances come only from newUpdateStatusInstance.
         */
        private UpdateDefectArg(int doType, String defectId, String matterIdList) {
            mDoType = doType;
            mDefectId = defectId;
            mMatterIdList = matterIdList;
        }

        public static UpdateDefectArg newUpdateStatusInstance(int doType, String defectId, String matterIdList) {
            return new UpdateDefectArg(doType, defectId, matterIdList);
        }

        /**
         * Without this call, the request carries no UserId and UserToken.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setLongItem(boolean longItem) {
            mLongItem = longItem;
        }

        public void setLongItemRemark(String longItemRemark) {
            mLongItemRemark = longItemRemark;
        }

        public void setLongItemIdList(String longItemIdList) {
            mLongItemIdList = longItemIdList;
        }

        public void setMalfunctionClassIdList(String malfunctionClassIdList) {
            mMalfunctionClassIdList = malfunctionClassIdList;
        }

        public DateTime getEstimatedDoneTime() {
            return mEstimatedDoneTime;
        }

        /**
         * Sent as Joda's ISO-8601 text. If left null, it is sent as JSON null.
         */
        public void setEstimatedDoneTime(DateTime estimatedDoneTime) {
            mEstimatedDoneTime = estimatedDoneTime;
        }
    }

    public static class UpdateDefect extends NamedRequest {
        private final UpdateDefectArg mArg;

        public UpdateDefect(UpdateDefectArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Every field is written whatever the DoType. For a plain status change, the long-item
            // and class fields therefore go out as false or null.
            JsonObject lO = newBaseJson(mArg.mUser);
            lO.addProperty("MalfunctionId", mArg.mDefectId);
            lO.addProperty("DoType", mArg.mDoType);
            lO.addProperty("MatterIdList", mArg.mMatterIdList);
            lO.addProperty("LongItem", mArg.mLongItem);
            lO.addProperty("LongItemRemark", mArg.mLongItemRemark);
            lO.addProperty("LongItemIdList", mArg.mLongItemIdList);
            lO.addProperty("MalfunctionClassIdList", mArg.mMalfunctionClassIdList);
            // A null time is sent as JSON null. It does not become the text "null", because the
            // ternary yields a null String that addProperty turns into JsonNull.
            lO.addProperty("EstimatedDoneTime", mArg.mEstimatedDoneTime == null ? null : mArg.mEstimatedDoneTime.toString());
            return toJsonDataArgs(lO);
        }
    }

    /* ******************** remarks and matter changes ******************** */

    public static class SubmitMalfunctionRemarkArg {
        private final UserInterface mUser;
        private final String mDefectId;
        private final String mRemark;
        private final boolean mToAll;
        private final String mAppStaffRole;

        public SubmitMalfunctionRemarkArg(UserInterface user, String defectId, String remark, boolean toAll, String appStaffRole) {
            mUser = user;
            mDefectId = defectId;
            mRemark = remark;
            mToAll = toAll;
            mAppStaffRole = appStaffRole;
        }
    }

    public static class SubmitMalfunctionRemark extends NamedRequest {
        private final SubmitMalfunctionRemarkArg mArg;

        public SubmitMalfunctionRemark(SubmitMalfunctionRemarkArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This request also carries the staff role and the ToAll flag.
            // SubmitMalfunctionMatterRemark sends only the matter id and the text.
            JsonObject lO = newBaseJson(mArg.mUser);
            lO.addProperty("MalfunctionId", mArg.mDefectId);
            lO.addProperty("Remark", mArg.mRemark);
            lO.addProperty("ToAll", mArg.mToAll);
            lO.addProperty("AppStaffRole", mArg.mAppStaffRole);
            return toJsonDataArgs(lO);
        }
    }

    public static class SubmitMatterRemarkArg {
        private final UserInterface mUser;
        private final String mMatterId;
        private final String mRemark;

        public SubmitMatterRemarkArg(UserInterface user, String matterId, String remark) {
            mUser = user;
            mMatterId = matterId;
            mRemark = remark;
        }
    }

    public static class SubmitMalfunctionMatterRemark extends NamedRequest {
        private final SubmitMatterRemarkArg mArg;

        public SubmitMalfunctionMatterRemark(SubmitMatterRemarkArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Identifies the matter by MatterId, not MalfunctionId, and sends no staff role.
            JsonObject lO = newBaseJson(mArg.mUser);
            lO.addProperty("MatterId", mArg.mMatterId);
            lO.addProperty("Remark", mArg.mRemark);
            return toJsonDataArgs(lO);
        }
    }

    public static class UpdateMatterArg {
        private final UserInterface mUser;
        private final String mMatterId;
        private final String mContentStr;
        private final String mRemark;
        /**
         * Sent under the key WorkTrayMalfunctionClassId.
         */
        private final String mWorkTrayId;
        /**
         * Sent under the key IssueMalfunctionClassIdList.
         */
        private final String mWorkIssueIdList;

        public UpdateMatterArg(UserInterface user, String matterId, String contentStr, String remark,
                               String workTrayId, String workIssueIdList) {
            mUser = user;
            mMatterId = matterId;
            mContentStr = contentStr;
            mRemark = remark;
            mWorkTrayId = workTrayId;
            mWorkIssueIdList = workIssueIdList;
        }
    }

    public static class UpdateMatter extends NamedRequest {
        private final UpdateMatterArg mArg;

        public UpdateMatter(UpdateMatterArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON keys for the work-tray and issue ids differ from the field names. Renaming
            // the fields leaves the payload unchanged, but changing the key strings does not.
            JsonObject lO = newBaseJson(mArg.mUser);
            lO.addProperty("MatterId", mArg.mMatterId);
            lO.addProperty("ContentStr", mArg.mContentStr);
            lO.addProperty("Remark", mArg.mRemark);
            lO.addProperty("WorkTrayMalfunctionClassId", mArg.mWorkTrayId);
            lO.addProperty("IssueMalfunctionClassIdList", mArg.mWorkIssueIdList);
            return toJsonDataArgs(lO);
        }
    }

    /**
     * A staff change of one matter: DoType 1 its position class, 2 its long-lead-item state.
     */
    public static class StaffUpdateMalfunctionMatterArg {
        private final UserInterface mUser;
        private final String mMatterId;
        private final int mDoType;
        private final String mMalfunctionClassId;
        private final String mWorkTrayMalfunctionClassId;
        private final String mIssueMalfunctionClassIdList;
        /**
         * Held and sent as text, not as a number.
         */
        private final String mLongLeadItemStatus;
        private final String mLongLeadItemMalfunctionClassId;

        public StaffUpdateMalfunctionMatterArg(UserInterface user, String matterId, int doType, String malfunctionClassId,
                                               String workTrayMalfunctionClassId, String issueMalfunctionClassIdList,
                                               String longLeadItemStatus, String longLeadItemMalfunctionClassId) {
            mUser = user;
            mMatterId = matterId;
            mDoType = doType;
            mMalfunctionClassId = malfunctionClassId;
            mWorkTrayMalfunctionClassId = workTrayMalfunctionClassId;
            mIssueMalfunctionClassIdList = issueMalfunctionClassIdList;
            mLongLeadItemStatus = longLeadItemStatus;
            mLongLeadItemMalfunctionClassId = longLeadItemMalfunctionClassId;
        }
    }

    public static class StaffUpdateMalfunctionMatter extends NamedRequest {
        private final StaffUpdateMalfunctionMatterArg mArg;

        public StaffUpdateMalfunctionMatter(StaffUpdateMalfunctionMatterArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // All fields are written regardless of DoType. Fields a given DoType does not use are
            // still sent, as null unless the caller filled them.
            JsonObject lO = newBaseJson(mArg.mUser);
            lO.addProperty("MatterId", mArg.mMatterId);
            lO.addProperty("DoType", mArg.mDoType);
            lO.addProperty("MalfunctionClassId", mArg.mMalfunctionClassId);
            lO.addProperty("WorkTrayMalfunctionClassId", mArg.mWorkTrayMalfunctionClassId);
            lO.addProperty("IssueMalfunctionClassIdList", mArg.mIssueMalfunctionClassIdList);
            lO.addProperty("LongLeadItemStatus", mArg.mLongLeadItemStatus);
            lO.addProperty("LongLeadItemMalfunctionClassId", mArg.mLongLeadItemMalfunctionClassId);
            return toJsonDataArgs(lO);
        }
    }
}
