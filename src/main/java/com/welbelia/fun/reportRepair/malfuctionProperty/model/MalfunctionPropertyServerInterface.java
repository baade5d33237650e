/*
 * Builds the server requests for malfunction property data: each argument holder implements one of
 * BaseBuzObjDataManager's list, detail, upload, modify, delete or edit-detail arg interfaces, and
 * is paired with an HttpRequestable, HttpRequestableV2 or MutiPageRequester that turns it into a
 * remote method name and a RequestArg array. Shared context (master secret, app estate id, device
 * info, language) is read from the ReportRepairModule singleton on each call, so that module must
 * be set up before any request builds its arguments. The list request packs every parameter into
 * one JSON string through a custom Gson serializer, and upload and modify also send a Gson-built
 * string. The multi-list and detail requests pass plain key/value args, and delete serializes its
 * arg with a default Gson.
 */
package com.welbelia.fun.reportRepair.malfuctionProperty.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.MalfunctionPropertyBean;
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
 * Holds only private static helpers and static nested types, so none of the nested requests keep a
 * reference to an outer instance and all of them read shared state through ReportRepairModule.
 */
public class MalfunctionPropertyServerInterface {
    private static boolean isOwnerSide() {
        return ReportRepairModule.getInstance().isOwnerSide();
    }

    /**
     * Maps a locale to the integer language id sent to the server by passing it, with four fixed
     * integer ids, to LanguageHelper. Every factory that takes a Locale uses this form to fill its
     * Language value.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
    }

    /**
     * Uses the module's current language mode instead of a caller's locale. setBaseArguments calls
     * this form, so the Language it writes follows the module, not the locale given to a request
     * factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(ReportRepairModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ReportRepairModule.getInstance().getContext());
    }

    /**
     * Dereferences the module's server option without a null check, so it throws
     * NullPointerException if the option is not set when a JSON body is built.
     */
    @NonNull
    private static String getMasterSecret() {
        return ReportRepairModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Same chain-dereference rule as getMasterSecret: the module's estate must be set before any
     * request that calls setBaseArguments serializes its body.
     */
    @NonNull
    private static String getAppEstateId() {
        return ReportRepairModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Writes the five common fields of a JSON request body. Callers may write the same keys again
     * afterwards, because JsonObject.addProperty replaces an existing member;
     * GetMalfunctionPropertyList relies on this to replace Language with its own id.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Argument for the paged list request; it only carries the id that
     * GetMultiMalfunctionPropertyList sends.
     */
    public static class GetMalfunctionPropertyMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        public GetMalfunctionPropertyMultiListArg(String malfunctionTypeId) {
            mMalfunctionPropertyId = malfunctionTypeId;
        }

        private final String mMalfunctionPropertyId;

        public String getMalfunctionPropertyId() {
            return mMalfunctionPropertyId;
        }
    }

    /**
     * Paged request whose page number and start time are handed to the MutiPageRequester
     * superclass; the factory always begins at page 1 with a fixed time string.
     */
    public static class GetMultiMalfunctionPropertyList extends MutiPageRequester {

        private GetMalfunctionPropertyMultiListArg mArg;
        public static MutiPageRequester getInstance(GetMalfunctionPropertyMultiListArg arg, Locale languageMode) {
            return new GetMultiMalfunctionPropertyList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiMalfunctionPropertyList(String currentServerTime, int page, GetMalfunctionPropertyMultiListArg arg) {
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Sends the stored id under the AppMerchantId key; mArg must be non-null here or the call
         * throws NullPointerException.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getMalfunctionPropertyId())
            };
        }
    }

    /**
     * 获取报修属性详情arg
     */
    public static class GetMalfunctionPropertyDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * Stores the id that both getMalfunctionPropertyId and getIdStr return.
         */
        public GetMalfunctionPropertyDetailArg(String malfunctionTypeId) {
            mMalfunctionPropertyId = malfunctionTypeId;
        }

        private final String mMalfunctionPropertyId;

        public String getMalfunctionPropertyId() {
            return mMalfunctionPropertyId;
        }
        /**
         * Exposes the same id through the GetBuzObjDetailArg contract, so the data manager and
         * this request read one value.
         */
        @Override
        public String getIdStr() {
            return mMalfunctionPropertyId;
        }
    }

    /**
     * 获取报修属性详情
     */
    public static class GetMalfunctionPropertyDetail implements HttpRequestable{

        private GetMalfunctionPropertyDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionPropertyDetailArg getBuzObjDetailArg) {
            return new GetMalfunctionPropertyDetail(getBuzObjDetailArg);
        }

        public GetMalfunctionPropertyDetail( GetMalfunctionPropertyDetailArg arg) {
            super();
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Builds a single key/value arg from the stored id; like the paged request, it sends no
         * JSON body and none of the base fields.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getMalfunctionPropertyId())
            };
        }
    }




    /**
     * 获取报修属性列表arg
     */
    public static class GetMalfunctionPropertyListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * The user is required: the serializer in GetMalfunctionPropertyList calls getUserId and
         * getUserToken on it without a null check.
         */
        public GetMalfunctionPropertyListArg(UserInterface user) {
            this.mUser = user;
        }

        /**
         * Public so the serializer can read it directly.
         */
        public UserInterface mUser;

        /**
         * Defaults to 0 when setAreaType is never called, and that 0 is then sent as AreaType.
         */
        private int AreaType;

        public int getAreaType() {
            return AreaType;
        }

        public void setAreaType(int areaType) {
            AreaType = areaType;
        }
    }

    /**
     * 获取报修属性列表
     */
    public static class GetMalfunctionPropertyList implements HttpRequestableV2 {

        private GetMalfunctionPropertyListArg mArg;
        /**
         * Fixed at construction from the factory's locale, so a later change of the module's
         * language does not affect this request.
         */
        private final Integer mLanguageId;

        /**
         * The HttpRequestableV2 instance is returned as HttpRequestable, which compiles only
         * because HttpRequestableV2 is a subtype of HttpRequestable.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionPropertyListArg getMalfunctionPropertyListArg) {
            return new GetMalfunctionPropertyList(getMalfunctionPropertyListArg, getLanguageId(languageMode));
        }

        public GetMalfunctionPropertyList(GetMalfunctionPropertyListArg arg, Integer LanguageId) {
            super();
            mArg = arg;
            mLanguageId = LanguageId;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        /**
         * Returns a human-readable description of the remote call and its JSON parameters, as
         * text.
         */
        @Override
        public String getMethodDescription() {
            return "四、string GetCurrentUserInfo(string JsonData)\n" +
                    "1、作用：获取当前用户信息\n" +
                    "\n" +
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
                    "}\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the body key by key: Version, then the five base fields, then UserId and
            // UserToken, then ClientType and Language again. Because addProperty replaces existing
            // keys, Language ends up as mLanguageId from the factory's locale rather than the
            // module-wide id, and ClientType stays 2.
            JsonSerializer<GetMalfunctionPropertyListArg> jsonSerializer = new JsonSerializer<GetMalfunctionPropertyListArg>() {
                @Override
                public JsonElement serialize(GetMalfunctionPropertyListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserId", src.mUser.getUserId());
                    object.addProperty("UserToken", src.mUser.getUserToken());
                    object.addProperty("ClientType", 2);
                    object.addProperty("Language", mLanguageId);
                    // Reads the private field directly, which Java allows because both classes are
                    // nested in the same outer class.
                    object.addProperty("AreaType", src.AreaType);
                    return object;
                }
            };
            // The serializer is registered for exactly GetMalfunctionPropertyListArg;
            // serializeNulls keeps null-valued keys, so a user with a null token still yields
            // "UserToken":null instead of dropping the key.
            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMalfunctionPropertyListArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(mArg);

            // The whole body travels as one string under the JsonData key.
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * Returns a text description of the response fields, where the other requests here return
         * null.
         */
        @Override
        public String getTypeTag() {
            return "UserInfo：\n" +
                    "UserId：long 用户ID\n" +
                    "UserName：string 账号\n" +
                    "Gender：string 性别（男、女）\n" +
                    "UserToken：string 密匙\n" +
                    "TagsList：string 标签组 每个标签以英文,隔开\n" +
                    "Alias：string 别名\n" +
                    "UserDisplayName：string 姓名\n" +
                    "UserChiDisplayName：string 繁體中文姓名\n" +
                    "UserSimChiDisplayName：string 简体中文姓名\n" +
                    "UserEngDisplayName：string 英文姓名\n" +
                    "Email：string 电邮\n" +
                    "Email2：string 电邮2\n" +
                    "HomePhone：string 固定电话\n" +
                    "MobilePhone：string 移动电话\n" +
                    "Avatar：string 用户头像\n" +
                    "UserType：long 1.业主 2.用户\n" +
                    "AppPermission：string 权限 1,智能家居|2,報事保修|3,會議室預訂\n" +
                    "CompanyId：long 所属公司，当UserType=2存在\n" +
                    "CompanyName：string 公司名，当UserType=2存在\n" +
                    "HandoverTips：string 收楼预约提示\n" +
                    "\n" +
                    "\n" +
                    "UserUnitMapping：当UserType=1存在\n" +
                    "{\n" +
                    "UserUnitMappingId：long 唯一ID\n" +
                    "UserId：long 所属用户\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位\n" +
                    "FloorPlan：string 结构图\n" +
                    "CanHandoverHouseBook：long 1.收楼预约功能不可用 2.收楼预约功能可用\n" +
                    "IsBooked：bool 是否已预约收楼\n" +
                    "HandoverHouseRecordId：long 预约收楼ID\n" +
                    "ReportProjectStatus：long 執漏狀態：1.未開放（未收楼） 2.已開放 3.未开放（功能关闭）\n" +
                    "AddMatterStatus：long  新增事項狀態：1.可新增事項 2.不可新增事項\n" +
                    "MatterStatus：long  執漏提交状态 1.非冻结期 2.冻结期\n" +
                    "DaysRemaining：long 提交剩餘天數\n" +
                    "CarParkingSpaceInfo\n" +
                    "{\n" +
                    "CarParkingSpaceInfoId：long 車位ID\n" +
                    "CarParkingFloor：string 車位樓層\n" +
                    "SpaceNo：string 車位\n" +
                    "CarParkingSpaceFloorPlan：string 車位位置圖\n" +
                    "}\n" +
                    "\n" +
                    "}\n" +
                    "CompanyUnitMapping：当UserType=2存在\n" +
                    "{\n" +
                    "CompanyUnitMappingId：long 唯一ID\n" +
                    "CompanyId：long 所属用户\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位\n" +
                    "\n" +
                    "}\n";
        }
    }

    public static class UploadMalfunctionPropertyArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        public UploadMalfunctionPropertyArg(String malfunctionTypeId) {}

        /**
         * Stores the bean only; getUser returns whatever mUser holds, and nothing in this class
         * assigns it.
         */
        public UploadMalfunctionPropertyArg(MalfunctionPropertyBean malfunctionPropertyBean) {
            mMalfunctionPropertyBean = malfunctionPropertyBean;
        }

        private UserInterface mUser;
        private MalfunctionPropertyBean mMalfunctionPropertyBean;

        public UserInterface getUser() {
            return mUser;
        }

        public MalfunctionPropertyBean getMalfunctionPropertyBean() {
            return mMalfunctionPropertyBean;
        }
    }

    /**
     * Carries a user id, token, language id and a prebuilt JSON string. The factories build the
     * JSON, the constructor only stores it, and getHttpRequestArgs sends everything under fixed
     * keys.
     */
    public static class UploadMalfunctionProperty implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;

        private String JsonData;

        /**
         * Resolves the language id from the given locale and reads the user's id and token from
         * arg at creation time, so arg.getUser() must return a non-null user or this throws
         * NullPointerException.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, final UploadMalfunctionPropertyArg arg) {
            int languageId = getLanguageId(languageMode);

            JsonSerializer<UploadMalfunctionPropertyArg> jsonSerializer =
                    new JsonSerializer<UploadMalfunctionPropertyArg>() {
                        @Override
                        public JsonElement serialize(UploadMalfunctionPropertyArg src, Type typeOfSrc, JsonSerializationContext context) {
                            return new JsonObject();
                        }
                    };

            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadMalfunctionPropertyArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(arg);

            return new UploadMalfunctionProperty(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, jsonStr);
        }

        /**
         * Takes the user as a separate parameter instead of reading it from the arg; otherwise it
         * follows the same steps as newAdditionInstance and yields the same request type, so both
         * go to the same remote method.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode,
                                                              final ModifyMalfunctionPropertyArg arg) {
            int languageId = getLanguageId(languageMode);

            JsonSerializer<ModifyMalfunctionPropertyArg> jsonSerializer =
                    new JsonSerializer<ModifyMalfunctionPropertyArg>() {
                        @Override
                        public JsonElement serialize(ModifyMalfunctionPropertyArg src, Type typeOfSrc, JsonSerializationContext context) {
                            return new JsonObject();
                        }
                    };

            // The adapter is registered for exactly ModifyMalfunctionPropertyArg, so Gson uses it
            // for this top-level object; serializeNulls has the same effect as in the list
            // request.
            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(ModifyMalfunctionPropertyArg.class, jsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);

            return new UploadMalfunctionProperty(user.getUserId(), user.getUserToken(), languageId, jsonStr);
        }

        /**
         * Stores the values as given; no JSON or validation happens here, so the factories decide
         * the content.
         */
        public UploadMalfunctionProperty(String userId, String userToken, int language, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadNaHistory";
        }

        /**
         * The JSON string goes under the key mArg, beside plain userId, UserToken and Language
         * values and a fixed ClientType of 2.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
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
     * Holds the user and the edited bean; newModificationInstance receives the user separately and
     * takes the id and token from that parameter, not from this field.
     */
    public static class ModifyMalfunctionPropertyArg  implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private MalfunctionPropertyBean mMalfunctionPropertyBean;
        private UserInterface mUser;

        public ModifyMalfunctionPropertyArg(UserInterface user, MalfunctionPropertyBean malfunctionTypeBean) {
            mUser = user;
            mMalfunctionPropertyBean = malfunctionTypeBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalfunctionPropertyBean getMalfunctionPropertyBean() {
            return mMalfunctionPropertyBean;
        }
    }

    public static class DeleteMalfunctionPropertyArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalfunctionPropertyArg(String malfunctionTypeId) {
        }
    }

    /**
     * Same five-key layout as UploadMalfunctionProperty, but the JSON is produced when
     * getHttpRequestArgs runs instead of in the factory.
     */
    public static class DeleteMalfunctionProperty implements HttpRequestable {
        private DeleteMalfunctionPropertyArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteMalfunctionPropertyArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteMalfunctionProperty(languageId, arg);
        }

        /**
         * Only language and arg are assigned; userId and UserToken keep their default null and are
         * sent as such.
         */
        public DeleteMalfunctionProperty(int language, DeleteMalfunctionPropertyArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Uses a plain Gson with no custom adapter, so the JSON reflects the arg's own fields;
            // serializeNulls writes null fields as explicit nulls.
            String jsonData =
                    new GsonBuilder()
                            .serializeNulls().create()
                            .toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType",  2),
                    new RequestArg("Language", Language)
            };

        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Tells the edit flow whether the object was created locally and whether to persist it
     * locally.
     */
    public static class GetMalfunctionPropertyDetail4EditingArg
            implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;

        public GetMalfunctionPropertyDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        private boolean mIsSaveLocalInDisk;

        /**
         * Always returns false: the field is set to false right before it is returned, and nothing
         * else in the class writes it, so callers can never get true.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }
}
