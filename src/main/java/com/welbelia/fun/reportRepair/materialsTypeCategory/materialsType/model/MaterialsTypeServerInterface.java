/*
 * Builds the request objects for a remote materials service used by report repair: list,
 * multi-page list, detail, upload, modify and delete. Argument classes implement the
 * BaseBuzObjDataManager argument interfaces, and request classes implement HttpRequestable,
 * HttpRequestableV2 or MutiPageRequester by supplying a method name and a RequestArg array. Shared
 * private helpers read the master secret, estate, device info and language from the
 * ReportRepairModule singleton, so that module must be set up before these requests build their
 * arguments. A caller makes an argument object, passes it to a request's factory or constructor,
 * and the request's fields are read when getHttpRequestArgs runs.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.bean.MaterialsTypeBean;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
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

public class MaterialsTypeServerInterface {

    /**
     * Maps a Locale to the numeric "Language" value the server expects; the four Integer arguments
     * are the results for traditional Chinese, simplified Chinese, English and any other mode, so
     * any other mode falls back to the same value as English.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(
                languageMode,
                Integer.valueOf(3),//中文繁体
                Integer.valueOf(2),//中文简体
                Integer.valueOf(1),//英文
                Integer.valueOf(1));//默认
    }

    private static boolean isOwnerSide() {
        return ReportRepairModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return ReportRepairModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Reads the module's current language mode on each call, so a list request serialized after a
     * language change sends the new value.
     */
    private static Integer getLanguageId() {
        return getLanguageId(ReportRepairModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ReportRepairModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return ReportRepairModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five common header properties to a JsonObject; the "ClientType" value 2 matches the
     * constant sent by every request class below.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

    /**
     * 获取列表参数
     */
    public static class GetMaterialsTypeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Supplies the token and id that GetMaterialsTypeList's serializer reads straight from
         * this field.
         */
        private UserInterface mUser;

        public GetMaterialsTypeListArg(UserInterface user){
            mUser  = user;
        }
    }

    /**
     * 获取列表参数
     */
    public static class GetMaterialsTypeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mMaterialsTypeId;

        /**
         * The constructor argument is stored as the materials type id; GetMultiMaterialsTypeList
         * sends it under the "AppMerchantId" key.
         */
        public GetMaterialsTypeMultiListArg(String patrolAreaId){
            mMaterialsTypeId = patrolAreaId;
        }

        public String getMaterialsTypeId() {
            return mMaterialsTypeId;
        }
    }

    /**
     * 单项请求参数
     */
    public static class GetMaterialsTypeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMaterialsTypeId;

        public GetMaterialsTypeDetailArg(String patrolAreaId){
            mMaterialsTypeId = patrolAreaId;
        }

        public String getMaterialsTypeId() {
            return mMaterialsTypeId;
        }

        /**
         * Returns the same id as getMaterialsTypeId, so the generic data manager and the detail
         * request see one identifier.
         */
        @Override
        public String getIdStr() {
            return mMaterialsTypeId;
        }

    }

    /**
     * 编辑用获取详情参数
     */
    public static class GetMaterialsTypeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetMaterialsTypeDetail4EditingArg(boolean isLocalAdditionBuzObj){
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Assigns false before returning, so this getter returns false regardless of any earlier
         * state of the field.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            //编辑用获取详情参数 不保存到硬盘
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * 获取列表
     */
    public static class GetMaterialsTypeList implements HttpRequestableV2 {
        private GetMaterialsTypeListArg mArg;

        /**
         * The languageMode parameter is not used; the language sent is read from the module when
         * getHttpRequestArgs serializes the argument.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMaterialsTypeListArg getMaterialsTypeListArg) {
            return new GetMaterialsTypeList(getMaterialsTypeListArg);
        }

        public GetMaterialsTypeList(GetMaterialsTypeListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWorkMaterialList";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用： 获取维修物料";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Builds the whole JSON body by hand instead of reflecting over the argument's fields;
            // it reads mArg from the enclosing request rather than src, which is the same object
            // because toJson is called on mArg.
            JsonSerializer<GetMaterialsTypeListArg> lJsonSerializer = new JsonSerializer<GetMaterialsTypeListArg>() {
                @Override
                public JsonElement serialize(GetMaterialsTypeListArg src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("MasterSecret", getMasterSecret());
                    lO.addProperty("Version", "1.0.0");
                    lO.addProperty("DeviceInfo", getDeviceInfoStr());
                    lO.addProperty("ClientType", 2);
                    lO.addProperty("Language", getLanguageId());
                    // A null user makes this line throw a NullPointerException during
                    // serialization, so the argument must be built with a non-null user.
                    lO.addProperty("UserToken", mArg.mUser.getUserToken());
                    lO.addProperty("UserId", mArg.mUser.getUserId());
                    return lO;
                }
            };

            // serializeNulls keeps keys such as "UserToken" in the output as null when the user
            // returns null, instead of dropping them; disableHtmlEscaping leaves characters such
            // as < and = unescaped in the token string.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMaterialsTypeListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            // The whole body travels as one form argument named "JsonData".
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 获取多项列表
     */
    public static class GetMultiMaterialsTypeList extends MutiPageRequester {


        private GetMaterialsTypeMultiListArg mArg;

        /**
         * Always starts from page 1 with a fixed starting time string; languageMode is not used,
         * so paging state lives in MutiPageRequester.
         */
        public static MutiPageRequester getInstance(GetMaterialsTypeMultiListArg arg, Locale languageMode) {
            return new GetMultiMaterialsTypeList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiMaterialsTypeList(String currentServerTime, int page, GetMaterialsTypeMultiListArg arg) {
            // The superclass receives page first and time second, the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        /**
         * Sends only the single id argument; unlike the list request it adds no secret, token or
         * language fields.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMaterialsTypeId()),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 获取详情
     */
    public static class GetMaterialsTypeDetail implements HttpRequestable {
        private GetMaterialsTypeDetailArg mArg;

        /**
         * languageMode is ignored, as in the list request; the request carries only the detail
         * argument.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMaterialsTypeDetailArg getBuzObjDetailArg) {
            return new GetMaterialsTypeDetail(getBuzObjDetailArg);
        }

        public GetMaterialsTypeDetail(GetMaterialsTypeDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        /**
         * Sends the detail id under "AppMerchantId", the same key and method name the multi-page
         * request uses.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMaterialsTypeId()),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 添加参数
     */
    public static class UploadMaterialsTypeArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private MaterialsTypeBean mMaterialsTypeBean;

        /**
         * Takes an id but stores nothing, so both getters of an instance built here return null
         * and newAdditionInstance would fail on getUser().
         */
        public UploadMaterialsTypeArg(String patrolAreaId){
        }

        /**
         * Leaves mUser null; newAdditionInstance calls arg.getUser().getUserId(), so an argument
         * from this constructor throws there unless mUser is set elsewhere.
         */
        public UploadMaterialsTypeArg(MaterialsTypeBean patrolAreaBean) {
            mMaterialsTypeBean = patrolAreaBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MaterialsTypeBean getMaterialsTypeBean() {
            return mMaterialsTypeBean;
        }
    }

    /**
     * 编辑参数
     */
    public static class ModifyMaterialsTypeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private MaterialsTypeBean mMaterialsTypeBean;
        private UserInterface mUser;

        /**
         * Holds the user only for callers; newModificationInstance takes the user as its own
         * parameter instead of reading it from here.
         */
        public ModifyMaterialsTypeArg(UserInterface user, MaterialsTypeBean patrolAreaBean) {
            mUser = user;
            mMaterialsTypeBean = patrolAreaBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MaterialsTypeBean getMaterialsTypeBean() {
            return mMaterialsTypeBean;
        }

    }

    /**
     * 添加
     */
    public static class UploadMaterialsType implements HttpRequestable {
        /**
         * Field names mirror server keys, but getHttpRequestArgs sends JsonData under the "mArg"
         * key, not "JsonData".
         */
        private String JsonData;
        private int Language;
        private String userId;
        private String UserToken;

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadMaterialsTypeArg arg) {
            int languageId;

            languageId = getLanguageId(languageMode);

            // Serializes every argument to an empty object, so the bean inside the argument is not
            // sent and lJsonStr is always "{}".
            JsonSerializer<UploadMaterialsTypeArg> lJsonSerializer = new JsonSerializer<UploadMaterialsTypeArg>() {
                @Override
                public JsonElement serialize(UploadMaterialsTypeArg src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadMaterialsTypeArg.class, lJsonSerializer)
                    .serializeNulls().create().toJson(arg);

            // Both user fields come from the argument, so getUser() must be non-null before this
            // call.
            return new UploadMaterialsType(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }

        /**
         * Mirrors newAdditionInstance but takes the user separately; its serializer also produces
         * "{}", so the modified bean is not sent either.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyMaterialsTypeArg arg) {
            int languageId;

            languageId = getLanguageId(languageMode);

            JsonSerializer<ModifyMaterialsTypeArg> lJsonSerializer = new JsonSerializer<ModifyMaterialsTypeArg>() {
                @Override
                public JsonElement serialize(ModifyMaterialsTypeArg src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(ModifyMaterialsTypeArg.class, lJsonSerializer)
                    .serializeNulls().create().toJson(arg);

            return new UploadMaterialsType(user.getUserId(), user.getUserToken(), languageId, lJsonStr);
        }

        /**
         * The constructor takes userId before userToken; swapping them at a call site would send
         * the token under "userId".
         */
        public UploadMaterialsType(String userId, String userToken, int language, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
       }

        @Override
        public String getMethodName() {
            return "UploadMaterialsType";
        }

        /**
         * Five arguments: the JSON body, the user pair, client type 2 and the language id resolved
         * at construction time, not at send time.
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
     * 删除参数
     */
    public static class DeleteMaterialsTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMaterialsTypeArg(String patrolAreaId){
        }

    }

    /**
     * 删除
     */
    public static class DeleteMaterialsType implements HttpRequestable {
        /**
         * The language is fixed when the request is built; userId and UserToken are only read here
         * and are assigned nowhere in this class.
         */
        private DeleteMaterialsTypeArg mArg;
        private int Language;
        private String userId;
        private String UserToken;

        public static HttpRequestable newInstance(Locale languageMode, DeleteMaterialsTypeArg arg) {
            int languageId;

            languageId = getLanguageId(languageMode);

            // The resolved id is passed before the argument, matching the constructor's parameter
            // order.
            return new DeleteMaterialsType(languageId, arg);
        }

        public DeleteMaterialsType(int language, DeleteMaterialsTypeArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteMaterialsType";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Reflective serialization of the argument; DeleteMaterialsTypeArg declares no fields,
            // so jsonData is "{}" whatever id was given to its constructor.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String jsonData = gson.toJson(mArg);

            // The key is lower-case "jsonData" here, while the upload request uses "mArg" and the
            // list request "JsonData", so each server method gets its own key.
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


}
