/*
 * Builds the request descriptions that the work-issue data layer passes to the HTTP request code.
 * Each nested Arg class carries the input for one operation (edit, delete, upload, detail,
 * single-page list, multi-page list), and each requester pairs with one Arg, names a server method
 * and turns that Arg into request arguments. Requesters serialize their Arg with a Gson serializer
 * built on every call, which writes a version tag and then the shared base fields from
 * setBaseArguments. The base fields are read from the WorkTrayIssueModule singleton at that
 * moment, so the module needs its server option, estate, context and language in place before any
 * getHttpRequestArgs call. Five requesters send a single JsonData argument; the multi-page one
 * sends plain form arguments while its text flag is set.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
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
 * Groups the static helpers that every nested requester shares with the nested Arg and requester
 * types.
 */
public class WorkIssueServerInterface {

    /**
     * Gives SysRes the three candidate codes 3, 2 and 1 and returns whichever it chooses for the
     * locale. The values are boxed so the result can go straight into JsonObject.addProperty and
     * RequestArg.
     */
    private static Integer getLanguageId(Locale languageMode){
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }
    /**
     * Read again on every getHttpRequestArgs call, so a change to the module's side between two
     * calls changes which serializer branch is built.
     */
    private static boolean isOwnerSide(){
        return WorkTrayIssueModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret(){
        // Read from the module's background server option on every call rather than cached, so a
        // changed option takes effect on the next request built.
        return WorkTrayIssueModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        Locale languageMode;
        // Takes the module's current locale, so the language code reflects the setting at the
        // moment a body is serialized, not when the requester was created.
        languageMode = WorkTrayIssueModule.getInstance().getLanguageMode();
        return getLanguageId(languageMode);
    }

    private static String getDeviceInfoStr() {
        // Needs the module to hold a context; the device string is rebuilt for each request.
        return SysRes.getDeviceInfo(WorkTrayIssueModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId(){
        return WorkTrayIssueModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields that every request body shares. Gson's JsonObject keeps insertion
     * order, so these keys follow Version in the output. ClientType is fixed at 2 for every
     * request built in this class.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", Integer.valueOf(2));
        o.addProperty("Language", getLanguageId());
    }

    /**
     * Edit input that carries only the user. setUser must be called before the request is
     * serialized, because both serializer branches dereference mUser and a null user throws a
     * NullPointerException inside Gson.
     */
    public static class EditWorkIssueArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;

        public EditWorkIssueArg(String workIssueId){
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Sends EditWorkIssue with the user's token and id added after the base fields.
     */
    public static class EditWorkIssue implements HttpRequestableV2 {

        private EditWorkIssueArg mArg;


        public EditWorkIssue(EditWorkIssueArg arg){
            mArg = arg;

        }

        @Override
        public String getMethodName() {
            return "EditWorkIssue";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new serializer and Gson instance are made on each call. Registering the serializer
            // for the Arg class makes Gson skip reflection, so only the properties added here
            // reach the body. serializeNulls keeps a null token or id as an explicit JSON null
            // instead of dropping the key. disableHtmlEscaping leaves characters such as < and &
            // as they are rather than writing unicode escapes.
            JsonSerializer<EditWorkIssueArg> lJsonSerializer;
            // Both branches write the same keys in the same order, so a change meant for both
            // sides must be made in each one.
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<EditWorkIssueArg>() {
                    @Override
                    public JsonElement serialize(EditWorkIssueArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // Resulting key order: Version, MasterSecret, AppEstateId, DeviceInfo,
                        // ClientType, Language, UserToken, UserId.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<EditWorkIssueArg>() {
                    @Override
                    public JsonElement serialize(EditWorkIssueArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO; }
                };
            }
            // If mArg is null, Gson writes the literal null and never calls the serializer, so the
            // body would hold no base fields.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(EditWorkIssueArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            // The whole JSON body travels as one request argument named JsonData.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Delete input that holds no state of its own; the request body is built entirely from
     * module-level values.
     */
    public static class DeleteWorkIssueArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteWorkIssueArg(String workIssueId){
        }

    }

    public static class DeleteWorkIssue implements HttpRequestableV2 {

        private DeleteWorkIssueArg mArg;

        private String UserToken;

        private int Language;

        private String userId;


        /**
         * Converts the locale to a language code once, when the request is created, and stores it
         * in Language.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteWorkIssueArg arg){
            int languageId = getLanguageId(languageMode);
            return new DeleteWorkIssue(languageId, arg);
        }

        public DeleteWorkIssue(int language, DeleteWorkIssueArg arg){
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteWorkIssue";
        }

        @Override
        public String getMethodDescription() { return "WorkIssue删除"; }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteWorkIssueArg> lJsonSerializer;
            // The body is Version plus the base fields; nothing is read from the Arg, so the
            // serializer's arg parameter goes untouched in both branches.
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<DeleteWorkIssueArg>() {
                    @Override
                    public JsonElement serialize(DeleteWorkIssueArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<DeleteWorkIssueArg>() {
                    @Override
                    public JsonElement serialize(DeleteWorkIssueArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO; }
                };
            }
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(DeleteWorkIssueArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    public static class UploadWorkIssueArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        /**
         * Stored from the constructor and held for the life of the Arg.
         */
        private final String mWorkIssueId;

        private UserInterface mUser;

        public UploadWorkIssueArg(String workIssueId){
            mWorkIssueId = workIssueId;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }

    public static class UploadWorkIssue implements HttpRequestableV2 {

        private final UploadWorkIssueArg mArg;

        /**
         * Factory for a newly added work issue; it wraps the Arg directly.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadWorkIssueArg arg){
            return new UploadWorkIssue(arg);
        }

        public UploadWorkIssue(UploadWorkIssueArg arg){
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "UploadWorkIssue";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // As with the other requesters, the registered serializer writes only Version and the
            // base fields, so mWorkIssueId does not appear in the upload body.
            JsonSerializer<UploadWorkIssueArg> lJsonSerializer;
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<UploadWorkIssueArg>() {
                    @Override
                    public JsonElement serialize(UploadWorkIssueArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<UploadWorkIssueArg>() {
                    @Override
                    public JsonElement serialize(UploadWorkIssueArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO; }
                };
            }

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadWorkIssueArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Options for loading a detail for editing: whether the object was added locally and whether
     * it should be saved to disk.
     */
    public static class GetWorkIssueDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{

        private boolean mIsLocalAdditionBuzObj;

        private boolean mIsSaveLocalInDisk;

        public GetWorkIssueDetail4EditingArg(boolean isLocalAdditionBuzObj){
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is reset to false before it is returned, so this always reports false
            // whatever was stored before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }

    public static class GetWorkIssueDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{

        private final String mWorkIssueId;

        public GetWorkIssueDetailArg(String workIssueId){
            mWorkIssueId = workIssueId;
        }

        public String getWorkIssueId() {
            return mWorkIssueId;
        }

        /**
         * Returns the same id as getWorkIssueId, so the interface accessor and the typed getter
         * always agree.
         */
        @Override
        public String getIdStr() {
            return mWorkIssueId;
        }

    }

    public static class GetWorkIssueDetail implements HttpRequestableV2 {

        private GetWorkIssueDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetWorkIssueDetailArg arg){
            return new GetWorkIssueDetail(arg);
        }

        public GetWorkIssueDetail(GetWorkIssueDetailArg arg){
            mArg = arg;
        }

        @Override
        public String getMethodName () {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription () {
            return "WorkIssue单个详情";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetWorkIssueDetailArg> lJsonSerializer;
            // Both branches produce Version plus the base fields; the id in mArg is not written to
            // the body.
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetWorkIssueDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWorkIssueDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO; }
                    };
            }else {
                lJsonSerializer = new JsonSerializer<GetWorkIssueDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWorkIssueDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO; }
                };
            }
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetWorkIssueDetailArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag () {
            return null;
        }
    }


    /**
     * The single-page list input has no fields; its request body comes wholly from module state.
     */
    public static class GetWorkIssueListArg implements BaseBuzObjDataManager.GetBuzObjListArg { }

    public static class GetWorkIssueList implements HttpRequestableV2 {

        private GetWorkIssueListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetWorkIssueListArg arg){
            return new GetWorkIssueList(arg);
        }

        public GetWorkIssueList(GetWorkIssueListArg arg){
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWorkIssueList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetWorkIssueListArg> lJsonSerializer;
            // Same body as the detail request: Version followed by the five base fields.
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetWorkIssueListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkIssueListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetWorkIssueListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkIssueListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO; }
                };
            }
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetWorkIssueListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    public static class GetWorkIssueMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{

        private final String mWorkIssueId;

        public GetWorkIssueMultiListArg(String workIssueId){
            mWorkIssueId = workIssueId;
        }

        public String getWorkIssueId() {
            return mWorkIssueId;
        }

    }

    /**
     * Paged requester: it passes the page and the server-time string to its superclass and reads
     * them back through the inherited getStartTag and getPage when the body is built.
     */
    public static class GetMultiWorkIssueList extends MultiPageRequesterV2 {

        private GetWorkIssueMultiListArg mArg;

        public static MutiPageRequester getInstance(GetWorkIssueMultiListArg arg, Locale languageMode){
            // Starts at page 1 with a fixed initial server-time string.
            return new GetMultiWorkIssueList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiWorkIssueList(String currentServerTime, int page, GetWorkIssueMultiListArg arg){
            // The superclass takes the page first and the time string second, the reverse of this
            // constructor's order.
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWorkIssueList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue多页加载";
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetWorkIssueMultiListArg> lJsonSerializer;
            if(isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetWorkIssueMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkIssueMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // CurrentServerTime and page are read when serialization runs, so they
                        // reflect the paging state at call time, not at construction.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetWorkIssueMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkIssueMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO; }
                };
            }
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetWorkIssueMultiListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
                    // While set, plain form arguments are sent instead of the JSON payload
                    boolean lForText = true;
            RequestArg[] lRet;
            // While the flag is set, the three form arguments are a merchant id, ClientType 2 and
            // the module's current language code; the paging values, the base fields and the JSON
            // built above are then not sent.
            if(lForText) {
                lRet = new RequestArg[]{
                        new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID"),
                        new RequestArg("ClientType", Integer.valueOf(2)),
                        new RequestArg("Language", getLanguageId())
                };
            }else {
                // This branch matches the other requesters: one JsonData argument that holds the
                // paged body.
                lRet = new RequestArg[]{
                        new RequestArg("JsonData", lJsonStr)
                };
            }
            return lRet;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
