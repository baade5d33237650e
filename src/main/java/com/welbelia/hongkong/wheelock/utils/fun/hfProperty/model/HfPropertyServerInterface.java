/*
 * Builds the argument holders and HTTP request descriptors that BaseBuzObjDataManager uses to
 * list, fetch, upload, modify and delete HfProperty records. Private static helpers read the
 * shared HoaModule instance for the master secret, estate id, device info and language, and write
 * them into a Gson JsonObject. The Arg classes carry ids, users and beans. The request classes
 * turn an Arg into a RequestArg array, a server method name and a type tag, mostly by serializing
 * it with Gson into one JSON string parameter. HoaModule must already hold a server option, an
 * estate and a context before GetHfPropertyList builds its arguments, because those are read
 * during serialization.
 */
package com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.bean.HfPropertyBean;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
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
 * Static namespace grouping the HfProperty Arg types and request types; nothing outside the static
 * helpers is shared between the nested classes.
 */
public class HfPropertyServerInterface {

    /**
     * Maps a Locale to the numeric language id the server expects by passing the candidates 3, 2,
     * 1 and 1 to LanguageHelper. Two of the language modes therefore share id 1.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.<Integer>chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1,
            1);
    }

    @NonNull
    private static String getMasterSecret() {
        return HoaModule.getInstance().getServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language, which can differ from a Locale handed to a factory
     * method.
     */
    private static Integer getLanguageId() {
        return getLanguageId(HoaModule.getInstance().getLanguageMode());
    }

    /**
     * Device description string sent as DeviceInfo, computed from the module's Android context on
     * each call.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HoaModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return HoaModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Fills in the fields common to every JsonData payload built here. Callers may add further
     * properties afterwards; Gson's JsonObject.addProperty replaces a member of the same name, so
     * a later call wins.
     */
    private static void setBaseArguments(JsonObject lO) {
        lO.addProperty("MasterSecret", getMasterSecret());
        lO.addProperty("AppEstateId", getAppEstateId());
        lO.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is the fixed value 2 in every request in this class, both in JSON payloads
        // and as a plain RequestArg.
        lO.addProperty("ClientType", 2);
        lO.addProperty("Language", getLanguageId());
    }

    /**
     * Constant true; nothing else in this class reads it.
     */
    private static boolean isOwnerSide() {
        return true;
    }

    /**
     * Editing-detail argument; the only input is whether the object was added locally.
     */
    public static class GetHfPropertyDetail4EditingArg implements BaseBuzObjDataManager
        .GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetHfPropertyDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Detail argument holding only the record id; getIdStr and getHfPropertyId return the same
     * value.
     */
    public static class GetHfPropertyDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mHfPropertyId;

        public GetHfPropertyDetailArg(String hfPropertyId) {
            mHfPropertyId = hfPropertyId;
        }

        public String getHfPropertyId() {
            return mHfPropertyId;
        }

        @Override
        public String getIdStr() {
            return mHfPropertyId;
        }
    }


    /**
     * Modification argument pairing the editing user with the bean to send.
     */
    public static class ModifyHfPropertyArg implements
        BaseBuzObjDataManager.ModifyBuzObjArg {

        private HfPropertyBean mHfPropertyBean;
        private UserInterface mUser;


        public ModifyHfPropertyArg(UserInterface user, HfPropertyBean hfPropertyBean) {
            mUser = user;
            mHfPropertyBean = hfPropertyBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public HfPropertyBean getHfPropertyBean() {
            return mHfPropertyBean;
        }
    }

    /**
     * Deletion argument; the constructor takes an id but stores no field.
     */
    public static class DeleteHfPropertyArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteHfPropertyArg(String hfPropertyId) {
        }
    }

    /**
     * Delete request sent as form-style RequestArgs, with the Arg serialized to JSON under
     * "jsonData".
     */
    public static class DeleteHfProperty implements
        HttpRequestable {

        private String UserToken;
        private String userId;
        private DeleteHfPropertyArg mArg;
        private int Language;

        /**
         * Resolves the Locale to a numeric id once, at construction, so later Locale changes do
         * not affect this request.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteHfPropertyArg arg) {
            int languageId = HfPropertyServerInterface.getLanguageId(languageMode);
            return new DeleteHfProperty(languageId, arg);
        }

        public DeleteHfProperty(int language, DeleteHfPropertyArg mArg) {
            this.mArg = mArg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            // Server method name for this request, used as is.
            return "DeleteNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Gson serializes mArg's own instance fields; serializeNulls writes null fields as
            // explicit JSON nulls instead of dropping them.
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(mArg);
            // The parameter order and names here are what the server receives; userId and
            // UserToken are sent as whatever the fields hold at call time.
            return new RequestArg[]{
                new RequestArg("jsonData", jsonData),
                new RequestArg("userId", userId),
                new RequestArg("UserToken", UserToken),
                new RequestArg("ClientType", 2),
                new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Upload argument; the String constructor sets no field, while the bean constructor sets only
     * the bean, leaving the user unset in both cases.
     */
    public static class UploadHfPropertyArg implements
        BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private HfPropertyBean mHfPropertyBean;

        public UploadHfPropertyArg(String hfPropertyId) {
        }

        public UploadHfPropertyArg(HfPropertyBean hfPropertyBean) {
            mHfPropertyBean = hfPropertyBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public HfPropertyBean getHfPropertyBean() {
            return mHfPropertyBean;
        }
    }

    /**
     * List argument; AreaType stays 0 until setAreaType is called, and mUser is read directly by
     * GetHfPropertyList's serializer.
     */
    public static class GetHfPropertyListArg implements BaseBuzObjDataManager
        .GetBuzObjListArg {

        private int AreaType;
        public UserInterface mUser;

        public int getAreaType() {
            return AreaType;
        }

        public void setAreaType(int areaType) {
            AreaType = areaType;
        }

        public GetHfPropertyListArg(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Argument for the paged list request, carrying the id that becomes AppMerchantId.
     */
    public static class GetHfPropertyMultiListArg implements BaseBuzObjDataManager
        .GetBuzObjMultiListArg {

        private final String mHfPropertyId;

        public GetHfPropertyMultiListArg(String hfPropertyId) {
            mHfPropertyId = hfPropertyId;
        }

        public String getHfPropertyId() {
            return mHfPropertyId;
        }
    }

    /**
     * Single-page list request that packs every field into one JsonData parameter. newInstance can
     * return it as HttpRequestable only because HttpRequestableV2 is a subtype of it.
     */
    public static class GetHfPropertyList implements HttpRequestableV2 {

        private final Integer mLanguageId;
        private GetHfPropertyListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetHfPropertyListArg
            getHfPropertyListArg) {
            // Note the argument order: the Arg comes first and the language id second, the reverse
            // of the factory's parameters.
            return new GetHfPropertyList(getHfPropertyListArg, HfPropertyServerInterface
                .getLanguageId(languageMode));
        }

        public GetHfPropertyList(GetHfPropertyListArg mArg, Integer languageId) {
            super();
            this.mArg = mArg;
            mLanguageId = languageId;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Custom serializer so the JSON is built by hand instead of from the Arg's fields; it
            // is an anonymous inner class so it can read mLanguageId.
            JsonSerializer<GetHfPropertyListArg> lJsonSerializer = new
                JsonSerializer<GetHfPropertyListArg>
                    () {

                    @Override
                    public JsonElement serialize(GetHfPropertyListArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        // Base fields are added first so the lines below can override them. For
                        // example, if the module language maps to 1 but this request was built
                        // with id 3, the later Language line replaces 1 with 3.
                        HfPropertyServerInterface.setBaseArguments(lO);
                        // Requires src.mUser to be non-null; both the user id and token come from
                        // it.
                        lO.addProperty("UserId", src.mUser.getUserId());
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("ClientType", 2);
                        lO.addProperty("Language", mLanguageId);
                        lO.addProperty("AreaType", src.getAreaType());

                        return lO;
                    }
                };
            // Registering the adapter for GetHfPropertyListArg.class makes Gson call the
            // serializer above for mArg instead of reflecting over its fields.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetHfPropertyListArg.class,
                lJsonSerializer).serializeNulls()
                .create().toJson(mArg);
            // The whole payload travels as a single "JsonData" string parameter.
            return new RequestArg[]{
                new RequestArg("JsonData", lJsonStr)
            };
        }

        @Override
        public String getMethodDescription() {
            return "四、string GetCurrentUserInfo(string JsonData)" +
                    "\n1、作用：获取当前用户信息\n" +
                    "\n" +
                    "2、参数：" +
                    "\nJsonData{" +
                    "\nMasterSecret：" +
                    "\nAppEstateId：" +
                    "\nVersion：" +
                    "\nDeviceInfo：" +
                    "\nClientType：" +
                    "\nLanguage：" +
                    "\nUserToken：" +
                    "\nUserId：" +
                    "\n}\n";
        }

        @Override
        public String getTypeTag() {
            return "UserInfo：" +
                    "\nUserId：long 用户ID" +
                    "\nUserName：string 账号" +
                    "\nGender：string 性别（男、女）" +
                    "\nUserToken：string 密匙" +
                    "\nTagsList：string 标签组 每个标签以英文,隔开" +
                    "\nAlias：string 别名" +
                    "\nUserDisplayName：string 姓名" +
                    "\nUserChiDisplayName：string 繁體中文姓名" +
                    "\nUserSimChiDisplayName：string 简体中文姓名" +
                    "\nUserEngDisplayName：string 英文姓名" +
                    "\nEmail：string 电邮" +
                    "\nEmail2：string 电邮2" +
                    "\nHomePhone：string 固定电话" +
                    "\nMobilePhone：string 移动电话" +
                    "\nAvatar：string 用户头像" +
                    "\nUserType：long 1.业主 2.用户" +
                    "\nAppPermission：string 权限 1,智能家居|2,報事保修|3,會議室預訂" +
                    "\nCompanyId：long 所属公司，当UserType=2存在" +
                    "\nCompanyName：string 公司名，当UserType=2存在" +
                    "\nHandoverTips：string 收楼预约提示" +
                    "\n\n" +
                    "\nUserUnitMapping：当UserType=1存在" +
                    "\n{" +
                    "\nUserUnitMappingId：long 唯一ID" +
                    "\nUserId：long 所属用户" +
                    "\nBuilding：string 座" +
                    "\nFloor：string 樓層" +
                    "\nUnit：string 單位" +
                    "\nFloorPlan：string 结构图" +
                    "\nCanHandoverHouseBook：long 1.收楼预约功能不可用 2.收楼预约功能可用" +
                    "\nIsBooked：bool 是否已预约收楼" +
                    "\nHandoverHouseRecordId：long 预约收楼ID" +
                    "\nReportProjectStatus：long 執漏狀態：1.未開放（未收楼） 2.已開放 3.未开放（功能关闭）" +
                    "\nAddMatterStatus：long  新增事項狀態：1.可新增事項 2.不可新增事項" +
                    "\nMatterStatus：long  執漏提交状态 1.非凍結期 2.凍結期" +
                    "\nDaysRemaining：long 提交剩餘天數" +
                    "\nCarParkingSpaceInfo" +
                    "\n{" +
                    "\nCarParkingSpaceInfoId：long 車位ID" +
                    "\nCarParkingFloor：string 車位樓層" +
                    "\nSpaceNo：string 車位" +
                    "\nCarParkingSpaceFloorPlan：string 車位位置圖" +
                    "\n}" +
                    "\n\n}" +
                    "\nCompanyUnitMapping：当UserType=2存在" +
                    "\n{" +
                    "\nCompanyUnitMappingId：long 唯一ID" +
                    "\nCompanyId：long 所属用户" +
                    "\nBuilding：string 座" +
                    "\nFloor：string 樓層" +
                    "\nUnit：string 單位" +
                    "\n\n}\n";
        }
    }

    /**
     * Paged variant that delegates page and timestamp handling to MutiPageRequester and supplies
     * only the method name and arguments.
     */
    public static class GetMultiHfPropertyList extends
        MutiPageRequester {
        private GetHfPropertyMultiListArg mArg;

        public GetMultiHfPropertyList(String currentServerTime,
                                      int page, GetHfPropertyMultiListArg mArg) {
            // The superclass takes the page first and the server time second, the reverse of this
            // constructor's order.
            super(page, currentServerTime);
            this.mArg = mArg;
        }

        public static MutiPageRequester getInstance(
            HfPropertyServerInterface.GetHfPropertyMultiListArg arg,
            Locale languageMode) {
            // Always starts at page 1 with a fixed timestamp string; the languageMode parameter
            // does not enter the request.
            return new GetMultiHfPropertyList("2015-08-01T00:00:00", 1,
                arg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Sends the record id under the key "AppMerchantId", the same request shape
            // GetHfPropertyDetail uses.
            return new RequestArg[]{
                new RequestArg("AppMerchantId",
                    mArg.getHfPropertyId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Upload and modification request; both factories produce the same request shape and differ
     * only in which Arg is serialized and where the user comes from.
     */
    public static class UploadHfProperty implements
        HttpRequestable {

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newAdditionInstance(Locale languageMode, final
        UploadHfPropertyArg arg) {
            int languageId = HfPropertyServerInterface.getLanguageId(languageMode);
            JsonSerializer<UploadHfPropertyArg> lJsonSerializer =
                new JsonSerializer<UploadHfPropertyArg>
                    () {

                    @Override
                    public JsonElement serialize(UploadHfPropertyArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {
                        // Returns an empty object, so Gson turns any UploadHfPropertyArg into the
                        // string "{}".
                        return new JsonObject();
                    }
                };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadHfPropertyArg.class,
                lJsonSerializer)
                .serializeNulls().create().toJson(arg);
            return new UploadHfProperty(arg.getUser().getUserId(), arg.getUser().getUserToken(),
                languageId, lJsonStr);
        }

        /**
         * The user is passed separately here; the data model passes the one ModifyHfPropertyArg
         * holds.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale
            languageMode, final ModifyHfPropertyArg arg) {
            int languageId = HfPropertyServerInterface.getLanguageId(languageMode);
            JsonSerializer<ModifyHfPropertyArg>
                lJsonSerializer = new
                JsonSerializer<ModifyHfPropertyArg>
                    () {

                    @Override
                    public JsonElement serialize(ModifyHfPropertyArg src, Type typeOfSrc,
                                                 JsonSerializationContext context) {
                        // Same as the addition serializer: the modification payload is the string
                        // "{}" regardless of the bean.
                        return new JsonObject();
                    }
                };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(ModifyHfPropertyArg.class,
                lJsonSerializer)
                .serializeNulls().create().toJson(arg);
            // Takes the id and token from the separate user parameter, not from arg.getUser().
            return new UploadHfProperty(user.getUserId(),
                user.getUserToken(), languageId, lJsonStr);

        }

        public UploadHfProperty(String userId, String userToken, int language, String
            jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON payload is sent under the key "mArg", unlike the "jsonData" and "JsonData"
            // keys used by the other requests.
            return new RequestArg[]{
                new RequestArg("mArg", JsonData),
                new RequestArg("userId", userId),
                new RequestArg("UserToken", UserToken),
                new RequestArg("ClientType", 2),
                new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Detail request that reuses the GetEstateList method with the record id as AppMerchantId.
     */
    public static class GetHfPropertyDetail implements
        HttpRequestable {

        private GetHfPropertyDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  GetHfPropertyDetailArg getBuzObjDetailArg) {
            // Only the Arg is kept; the Locale is not used, so this request carries no language
            // field.
            return new GetHfPropertyDetail(getBuzObjDetailArg);
        }


        public GetHfPropertyDetail(GetHfPropertyDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Calls getHfPropertyId on mArg, so a null Arg fails here rather than at construction.
            return new RequestArg[]{
                new RequestArg("AppMerchantId",
                    mArg.getHfPropertyId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

}
