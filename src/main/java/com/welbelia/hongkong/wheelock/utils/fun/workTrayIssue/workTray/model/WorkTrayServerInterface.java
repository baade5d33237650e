/*
 * Builds the server request descriptors for work-tray calls (edit, delete, upload, detail, list
 * and multi-page list), each paired with an argument class that implements one of the
 * BaseBuzObjDataManager argument interfaces. For each request, getHttpRequestArgs chooses a Gson
 * JsonSerializer according to isOwnerSide() and turns the stored argument into a JSON object. That
 * object starts with Version, followed by the shared fields from setBaseArguments. All shared
 * values come from the WorkTrayIssueModule singleton at the moment of serialization, so the module
 * must be set up before any request arguments are built.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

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
 * Acts only as a namespace for the nested request and argument classes and for the private static
 * helpers their serializers share.
 */
public class WorkTrayServerInterface {
    /**
     * Argument for EditWorkTray. Its serializers read only mUser, so setUser must be called before
     * getHttpRequestArgs; otherwise the call to mUser.getUserToken() throws a
     * NullPointerException.
     */
    public static class EditWorkTrayArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;

        public EditWorkTrayArg(String workTrayId){

        }

        /**
         * Supplies the user whose token and id go into the EditWorkTray body; a second call
         * replaces the earlier user.
         */
        public void setUser(UserInterface user){
            mUser = user;
        }
    }
    /**
     * The JSON body is built lazily in getHttpRequestArgs, not in the constructor. Changes made to
     * the shared arg object, such as a later setUser, are therefore picked up as long as they
     * happen before that call.
     */
    public static class EditWorkTray implements HttpRequestableV2 {
        private EditWorkTrayArg mArg;
        public EditWorkTray(EditWorkTrayArg arg){
            mArg = arg;
        }
        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "EditWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The owner-side flag is read again on every call, so the serializer is chosen per
            // request. For a user with token "t" and id "u", the body is {"Version":"1.0.0", the
            // five base keys, "UserToken":"t", "UserId":"u"}, in that insertion order.
            JsonSerializer<EditWorkTrayArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<EditWorkTrayArg>() {
                @Override
                public JsonElement serialize(EditWorkTrayArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    // The base keys are added right after Version and before the user keys;
                    // JsonObject keeps insertion order, so this call fixes where they appear in
                    // the string.
                    WorkTrayServerInterface.setBaseArguments(lO);
                    lO.addProperty("UserToken",pSrc.mUser.getUserToken());
                    lO.addProperty("UserId",pSrc.mUser.getUserId());

                    return lO;
                }
            } : new JsonSerializer<EditWorkTrayArg>() {
                @Override
                public JsonElement serialize(EditWorkTrayArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {

                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);
                    lO.addProperty("UserToken",pSrc.mUser.getUserToken());
                    lO.addProperty("UserId",pSrc.mUser.getUserId());
                    return lO;
                }
            };

            // A fresh Gson is built per call, with the serializer registered for exactly this arg
            // class. serializeNulls keeps keys whose value is null, such as a null token, as
            // "key":null instead of dropping them. disableHtmlEscaping writes characters like < >
            // & = literally. If mArg is null, Gson emits the text null without invoking the
            // serializer.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(EditWorkTrayArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);


            // The whole body travels as a single form argument named JsonData.
            return new RequestArg[] { new RequestArg("JsonData",lJsonStr) };
        }

    }
    /**
     * Argument for DeleteWorkTray; its serializers read no fields from it.
     */
    public static class DeleteWorkTrayArg implements BaseBuzObjDataManager.DeleteBuzObjArg{

        public DeleteWorkTrayArg(String workTrayId){

        }
    }

    /**
     * 刪除WorkTray的服务器请求
     */
    public static class DeleteWorkTray implements HttpRequestableV2 {
        /**
         * Handed to Gson only so the registered DeleteWorkTrayArg serializer is selected.
         */
        private DeleteWorkTrayArg mArg;
        /**
         * Holds the integer language id that newInstance derived from the caller's locale.
         */
        private int Language;
        private String UserToken;
        private String userId;

        /**
         * Converts the locale with getLanguageId, which picks one of three integer ids through
         * SysRes, and then constructs the request with that id.
         */
        public static HttpRequestable newInstance(Locale pLanguageMode,DeleteWorkTrayArg arg) {
            int languageMode = getLanguageId(pLanguageMode);
            return new DeleteWorkTray(languageMode, arg);
        }
        public DeleteWorkTray( int pLanguage,DeleteWorkTrayArg arg){
            mArg = arg;
            Language = pLanguage;
        }
        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray删除";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Either branch produces only Version plus the five base keys; no work-tray id, user
            // or token is written.
            JsonSerializer<DeleteWorkTrayArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<DeleteWorkTrayArg>() {
                @Override
                public JsonElement serialize(DeleteWorkTrayArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    return lO;
                }
            } : new JsonSerializer<DeleteWorkTrayArg>() {
                @Override
                public JsonElement serialize(DeleteWorkTrayArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {

                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    return lO;
                }
            };

            // Uses the same Gson setup as EditWorkTray, so null base values stay in the output as
            // JSON null.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(DeleteWorkTrayArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData",lJsonStr) };
        }

    }

    /**
     * Request for the UploadWorkTray method; its body is Version plus the base keys.
     */
    public static class UploadWorkTray implements HttpRequestableV2 {

        public UploadWorkTray(WorkTrayServerInterface.UploadWorkTrayArg arg){
            mArg = arg;
        }
        private UploadWorkTrayArg mArg;

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<WorkTrayServerInterface.UploadWorkTrayArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<WorkTrayServerInterface.UploadWorkTrayArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.UploadWorkTrayArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    return lO;
                }
            } : new JsonSerializer<WorkTrayServerInterface.UploadWorkTrayArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.UploadWorkTrayArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {

                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(WorkTrayServerInterface.UploadWorkTrayArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData",lJsonStr) };
        }

        /**
         * Factory for additions. The locale argument is not consulted; the body's Language key
         * comes from the module through setBaseArguments.
         */
        public static HttpRequestable newAdditionInstance(Locale pLanguageMode, WorkTrayServerInterface.UploadWorkTrayArg arg) {

            return new UploadWorkTray(arg);
        }
    }
    /**
     * Argument for UploadWorkTray; the request keeps it and passes it to Gson so that the
     * registered serializer runs.
     */
    public static class UploadWorkTrayArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private String mWorkTrayId;
        private UserInterface mUser;
        public UploadWorkTrayArg( String workTrayId){
            mWorkTrayId = workTrayId;
        }

        public UserInterface getUser(){
            return mUser;
        }
    }

    /**
     * 获取WorkTray詳情
     */
    public static class GetWorkTrayDetail implements HttpRequestableV2 {

        /**
         * Stores the arg; nothing is sent until getHttpRequestArgs builds the body.
         */
        public GetWorkTrayDetail(WorkTrayServerInterface.GetWorkTrayDetailArg arg){

            mArg = arg;
        }
        private WorkTrayServerInterface.GetWorkTrayDetailArg mArg;

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray单个详情";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Each branch writes Version and the base keys; the serializer does not read pSrc.
            JsonSerializer<WorkTrayServerInterface.GetWorkTrayDetailArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<WorkTrayServerInterface.GetWorkTrayDetailArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.GetWorkTrayDetailArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    return lO;
                }
            } : new JsonSerializer<WorkTrayServerInterface.GetWorkTrayDetailArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.GetWorkTrayDetailArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {

                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(WorkTrayServerInterface.GetWorkTrayDetailArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData",lJsonStr) };
        }

        /**
         * Builds the request directly from the detail arg; the locale is not used here.
         */
        public static HttpRequestable newInstance(Locale pLanguageMode, WorkTrayServerInterface.GetWorkTrayDetailArg pGetBuzObjDetailArg) {

            return new GetWorkTrayDetail(pGetBuzObjDetailArg);
        }
    }
    /**
     * Tells the data manager whether the object being edited was added locally and whether to save
     * it on disk.
     */
    public static class GetWorkTrayDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg
    {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        /**
         * The local-addition flag is set once here and has no setter.
         */
        public GetWorkTrayDetail4EditingArg(boolean pIsLocalAdditionBuzObj){
            mIsLocalAdditionBuzObj = pIsLocalAdditionBuzObj;
        }
        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Resets the field to false before returning it, so this method always returns false no
         * matter what came before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return  mIsSaveLocalInDisk;
        }
    }

    /**
     * Immutable detail argument; getWorkTrayId and getIdStr both return the id given to the
     * constructor, null included.
     */
    public static class GetWorkTrayDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mWorkTrayId;

        public GetWorkTrayDetailArg(String pworkTrayId){
            mWorkTrayId = pworkTrayId;
        }

        public String getWorkTrayId(){
            return mWorkTrayId;
        }

        @Override
        public String getIdStr() {
            return mWorkTrayId;
        }
    }


    ///////////////////////////////////////////////服务器的公用方法与参数
    /**
     * 根据语言模式得到服务器使用的语言编号
     * @param pLanguageMode 语言模式
     */
    private static Integer getLanguageId(Locale pLanguageMode) {
        // SysRes chooses one of the three Integer candidates from the locale; which locale yields
        // which number is decided inside SysRes.
        return SysRes.chooseContentAccordingToLanguageMode(pLanguageMode,Integer.valueOf(3),Integer.valueOf(2),Integer.valueOf(1));
    }

    /**
     * Every getHttpRequestArgs in this class calls this helper to choose its serializer, so the
     * module singleton must exist before any request body is built.
     */
    private static boolean isOwnerSide() {
        return WorkTrayIssueModule.getInstance().isOwnerSide();
    }

    /**
     * The secret comes from the module's background-server option; a missing option would throw
     * here, and the exception would surface from getHttpRequestArgs.
     */
    @NonNull
    private static String getMasterSecret() {
        return WorkTrayIssueModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Used by setBaseArguments; it takes the module's current language mode, not the Locale passed
     * to any factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(WorkTrayIssueModule.getInstance().getLanguageMode());
    }


    /**
     * SysRes builds the device description from the module's context.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(WorkTrayIssueModule.getInstance().getContext());
    }

    /**
     * Reads the module's current estate; if getEstate() returns null, this throws a
     * NullPointerException.
     */
    @NonNull
    private static String getAppEstateId() {
        return WorkTrayIssueModule.getInstance().getEstate().getAppEstateId();
    }


    /**
     * Appends the five shared keys in fixed order: MasterSecret, AppEstateId, DeviceInfo,
     * ClientType (always 2) and Language. Callers add Version first and their own keys afterwards.
     * The values are re-read from the module on each call, and any exception from the getters
     * propagates out of getHttpRequestArgs.
     */
    private static void setBaseArguments(JsonObject pO) {
        pO.addProperty("MasterSecret",getMasterSecret());
        pO.addProperty("AppEstateId", getAppEstateId());
        pO.addProperty("DeviceInfo", getDeviceInfoStr());
        pO.addProperty("ClientType", Integer.valueOf(2));
        pO.addProperty("Language",getLanguageId());
    }
    /**
     * 获取WorkTray列表
     */
    public static class GetWorkTrayList implements HttpRequestableV2 {

        /**
         * Keeps the list arg; its user is read only when the body is serialized.
         */
        public GetWorkTrayList(WorkTrayServerInterface.GetWorkTrayListArg arg){

            mArg = arg;
        }
        private WorkTrayServerInterface.GetWorkTrayListArg mArg;

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return isOwnerSide()? "GetMalfunctionClass": "GetMalfunctionClass";
        }

        @Override
        public String getMethodDescription() {
            // The description text differs by side: the owner side lists Type values 1 and 2, the
            // other side lists 1 to 4.
            return isOwnerSide() ? "1、作用：獲取事項分類與位置\n" +
                    "     * 2、参数：\n" +
                    "     * Type：long 1.事项類別 2.事項位置" : " 1、作用：獲取事項分類、位置、Type\n" +
                    "     * 2、参数：\n" +
                    "     * Type：long 1.事项類別 2.事項位置 3.Type 4.Long Lead Item";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches append UserToken, UserId and Type 1 after the base keys. Type 1 is the
            // first option named in the description. A null mUser makes serialization throw a
            // NullPointerException.
            JsonSerializer<WorkTrayServerInterface.GetWorkTrayListArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<WorkTrayServerInterface.GetWorkTrayListArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.GetWorkTrayListArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);
                    lO.addProperty("UserToken",pSrc.mUser.getUserToken());
                    lO.addProperty("UserId",pSrc.mUser.getUserId());
                    lO.addProperty("Type",1);

                    return lO;
                }
            } : new JsonSerializer<WorkTrayServerInterface.GetWorkTrayListArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.GetWorkTrayListArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {

                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);
                    lO.addProperty("UserToken",pSrc.mUser.getUserToken());
                    lO.addProperty("UserId",pSrc.mUser.getUserId());
                    lO.addProperty("Type",1);

                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(WorkTrayServerInterface.GetWorkTrayListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData",lJsonStr) };
        }

        /**
         * Builds the request straight from the list arg; the locale is not used.
         */
        public static HttpRequestable newInstance(Locale pLanguageMode, WorkTrayServerInterface.GetWorkTrayListArg pGetWorkTrayListArg) {

            return new GetWorkTrayList(pGetWorkTrayListArg);
        }
    }
    /**
     * mUser is public, so the anonymous serializers in GetWorkTrayList read it directly. The
     * constructor does not check it for null.
     */
    public static class GetWorkTrayListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public GetWorkTrayListArg(UserInterface user){
            mUser = user;
        }
        public UserInterface mUser;
    }

    /**
     * 獲取WorkTray列表
     */
    public static class GetMultiWorkTrayList extends MultiPageRequesterV2 {
        /**
         * Arg for the multi-page request; it is handed to Gson to select the registered
         * serializer.
         */
        private WorkTrayServerInterface.GetWorkTrayMultiListArg mArg;

        /**
         * Starts a paging sequence at page 1 with a fixed start-time string; the locale is not
         * used.
         */
        public static MutiPageRequester getInstance(WorkTrayServerInterface.GetWorkTrayMultiListArg pArg,
                                                    Locale pLanguageMode) {
            return new WorkTrayServerInterface.GetMultiWorkTrayList("2015-08-01T00:00:00", 1, pArg);
        }

        /**
         * Passes page index and start time to the MultiPageRequesterV2 base in (page, time) order,
         * which is the reverse of this constructor's parameter order.
         */
        public GetMultiWorkTrayList(String pCurrentTime,int pageIndex,WorkTrayServerInterface.GetWorkTrayMultiListArg arg){
            super(pageIndex,pCurrentTime);
            mArg = arg;
        }
        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray多页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // CurrentServerTime and page come from the inherited getStartTag() and getPage(). They
            // are read when the body is built, so they reflect the base class's paging state at
            // that moment.
            JsonSerializer<WorkTrayServerInterface.GetWorkTrayMultiListArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<WorkTrayServerInterface.GetWorkTrayMultiListArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.GetWorkTrayMultiListArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    lO.addProperty("CurrentServerTime", getStartTag());
                    lO.addProperty("page", getPage());
                    return lO;
                }
            } : new JsonSerializer<WorkTrayServerInterface.GetWorkTrayMultiListArg>() {
                @Override
                public JsonElement serialize(WorkTrayServerInterface.GetWorkTrayMultiListArg pSrc, Type pTypeOfSrc, JsonSerializationContext pContext) {

                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    WorkTrayServerInterface.setBaseArguments(lO);

                    lO.addProperty("CurrentServerTime", getStartTag());
                    lO.addProperty("page", getPage());

                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(WorkTrayServerInterface.GetWorkTrayMultiListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            boolean lForText = true;
            return lForText ? new RequestArg[] {new RequestArg("AppMerchantId","YOUR_APP_MERCHANT_ID"),
                            new RequestArg
                                    ("ClientType",2),
                            new RequestArg("Language",getLanguageId())
                    }: new RequestArg[] { new RequestArg("JsonData",lJsonStr) };

        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }


    /**
     * Immutable holder for a work-tray id; getWorkTrayId returns the constructor value, null
     * included.
     */
    public static class GetWorkTrayMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mWorkTrayId;

        public GetWorkTrayMultiListArg(String pworkTrayId){
            mWorkTrayId = pworkTrayId;
        }

        public String getWorkTrayId(){
            return mWorkTrayId;
        }
    }
}
