/*
 * Builds the JSON request bodies for a group of remote service calls that query borrowable
 * quantities and related records. Argument classes hold the caller's values: times, product class
 * id, borrow way and user. Each request class wraps one argument object. Its getHttpRequestArgs
 * registers a Gson serializer that writes a Version key, the shared keys from setBaseArguments and
 * any request-specific keys, and returns that JSON as a single RequestArg named JsonData. Shared
 * values come from the NumModule singleton at serialization time, so that module must be set up
 * before any request body is built.
 */
package com.welbelia.fun.lease.num.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.num.NumModule;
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

public class NumServerInterface {

    /**
     * Maps a locale to a numeric language id by letting SysRes choose among the candidates 3, 2
     * and 1. Which locale yields which id is decided inside SysRes, not here.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }
    /**
     * Read again on every getHttpRequestArgs call to pick a serializer branch. The flag belongs to
     * the module, not to any single request, so changing it affects requests built afterwards.
     */
    private static boolean isOwnerSide() {
        return NumModule.getInstance().isOwnerSide();
    }
    @NonNull
    private static String getMasterSecret() {
        return NumModule.getInstance().getBgServerOption().getMasterSecret();
    }
    /**
     * Uses the module's current language mode rather than a locale passed by a caller, so the
     * Language key follows the module setting at the moment of serialization.
     */
    private static Integer getLanguageId() {
        return getLanguageId(NumModule.getInstance().getLanguageMode());
    }
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(NumModule.getInstance().getContext());
    }
    @NonNull
    private static String getAppEstateId() {
        return NumModule.getInstance().getEstate().getAppEstateId();
    }
    /**
     * Adds the five keys every request body shares, each fetched from the module when called, with
     * ClientType fixed at the integer 2. The module's secret, estate and context must already be
     * set. A null device-info string or language id is still written, as JSON null, because every
     * Gson built below uses serializeNulls.
     */
    private static void setBaseArguments(JsonObject o){
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

    /**
     * Values for the quantity-by-time query. The constructor sets only the product class id, so
     * start time, end time, borrow way and user must be set through setters before GetNumList
     * serializes this object.
     */
    public static class GetNumListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Times are passed through as strings; nothing here checks their format or that the start
         * comes before the end.
         */
        private String mStartTime;
        private String mEndTime;
        private String mProductClassId;
        private String mBrorrowWay;

        public String getBrorrowWay() {
            return mBrorrowWay;
        }

        public void setBrorrowWay(String BrorrowWay) {
            this.mBrorrowWay = BrorrowWay;
        }

        public String getProductClassId() {
            return mProductClassId;
        }

        public void setProductClassId(String productClassId) {
            this.mProductClassId = productClassId;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public void setStartTime(String startTime) {
            this.mStartTime = startTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public void setEndTime(String endTime) {
            this.mEndTime = endTime;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        /**
         * Required before serialization: GetNumList's serializer calls getUserToken and getUserId
         * on this field with no null check.
         */
        private UserInterface mUser;
        public GetNumListArg(String productClassId) {
            mProductClassId = productClassId;
        }


    }

    /**
     * Argument for EditNum; setUser must be called before EditNum serializes it, because the
     * serializer dereferences mUser directly.
     */
    public static class EditNumArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public EditNumArg(String NumId) {
        }

        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Argument for UploadNum; the id is fixed at construction and cannot be changed afterwards.
     */
    public static class UploadNumArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mNumId;

        public UploadNumArg(String NumId) {
            mNumId = NumId;
        }

        private UserInterface mUser;

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Holds no state; DeleteNum's body is built from the shared module values alone.
     */
    public static class DeleteNumArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteNumArg(String NumId) {
        }
    }

    /**
     * Same fields as GetNumListArg, but the borrow-way field has no m prefix, and GetNumDetail's
     * serializer reads it as arg.BrorrowWay, so renaming it means updating that serializer too.
     * The user must be set before serialization or the serializer throws NullPointerException.
     */
    public static class GetNumDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private String mEndTime;
        private String mStartTime;
        private String mProductClassId;
        private String BrorrowWay;
        private UserInterface mUser;

        public String getBrorrowWay() {
            return BrorrowWay;
        }

        public void setBrorrowWay(String BrorrowWay) {
            this.BrorrowWay = BrorrowWay;
        }

        public String getProductClassId() {
            return mProductClassId;
        }

        public void setProductClassId(String productClassId) {
            this.mProductClassId = productClassId;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public void setStartTime(String startTime) {
            this.mStartTime = startTime;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public void setEndTime(String endTime) {
            this.mEndTime = endTime;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public GetNumDetailArg(String productClassId) {
            mProductClassId = productClassId;
        }

        /**
         * Returns the product class id stored by the constructor; there is no separate id field,
         * so this and getProductClassId always return the same value.
         */
        public String getNumId() {
            return mProductClassId;
        }

        @Override
        public String getIdStr() {
            return null;
        }
    }

    /**
     * Wraps an id fixed at construction; GetMultiNumList takes its paging keys from the requester
     * itself, not from this object.
     */
    public static class GetNumMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mNumId;

        public GetNumMultiListArg(String NumId) {
            mNumId = NumId;
        }
        public String getNumId() {
            return mNumId;
        }

    }

    /**
     * Only the local-addition flag comes from the constructor; the save-to-disk flag has no
     * setter.
     */
    public static class GetNumDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;

        public GetNumDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }
        private boolean mIsLocalAdditionBuzObj;
        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }
        /**
         * Always reports false: the field is overwritten with false on each call before it is
         * returned, so nothing assigned to it earlier can change the result.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }


    /**
     * Request for the server method GetBorrowQuantityByTime, built from one GetNumListArg kept for
     * the life of the request.
     */
    public static class GetNumList implements HttpRequestableV2 {
        private GetNumListArg mArg;
        public GetNumList(
                GetNumListArg arg
        ) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetNumListArg getNumListArg) {
            return new GetNumList(getNumListArg);
        }
        @Override
        public String getMethodName() {
            return "GetBorrowQuantityByTime";
        }

        /**
         * Human-readable text listing the JsonData keys of the server method; getHttpRequestArgs
         * does not read it.
         */
        @Override
        public String getMethodDescription() {
            return "十三.string GetBorrowQuantityByTime (string JsonData)\n" +
                    "作用：根据时间获取可借数量\n" +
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
                    "\n" +
                    "StartTime：datetime 开始时间\n" +
                    "EndTime：datetime  截止时间\n" +
                    "ProductClassId：long  商品类别ID\n" +
                    "\n" +
                    "}\n" ;
        }

        /**
         * Builds the single JsonData argument. The serializer is picked by isOwnerSide, but either
         * branch writes the same keys in the same order: Version, the five shared keys, UserToken,
         * UserId, StartTime, EndTime, ProductClassId, BrorrowWay. A null user makes serialize
         * throw NullPointerException, while null times or ids are written as JSON null.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetNumListArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetNumListArg>() {
                    @Override
                    public JsonElement serialize(GetNumListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        // Added before setBaseArguments so that Version is the first key; Gson's
                        // JsonObject keeps insertion order.
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("StartTime", arg.mStartTime);
                        lO.addProperty("EndTime", arg.mEndTime);
                        lO.addProperty("ProductClassId", arg.mProductClassId);
                        lO.addProperty("BrorrowWay", arg.mBrorrowWay);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetNumListArg>() {
                    @Override
                    public JsonElement serialize(GetNumListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("StartTime", arg.mStartTime);
                        lO.addProperty("EndTime", arg.mEndTime);
                        lO.addProperty("ProductClassId", arg.mProductClassId);
                        lO.addProperty("BrorrowWay", arg.mBrorrowWay);
                        return lO;
                    }
                };
            }
            // serializeNulls keeps unset fields as explicit null keys instead of dropping them,
            // and disableHtmlEscaping writes characters such as <, > and & as they are instead of
            // as Unicode escapes.
            Gson lJsonConverter = new GsonBuilder()
                    .registerTypeAdapter(GetNumListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            // toJson goes through the registered serializer because the adapter is registered for
            // the exact class of mArg; the Type and context parameters of serialize are never
            // used.
            String lJsonStr = lJsonConverter.toJson(mArg);
            // The server receives one form argument named JsonData whose value is the whole JSON
            // text.
            return new RequestArg[] {
                    new RequestArg("JsonData", lJsonStr)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Targets the same server method name as GetNumList and writes the same keys, differing only
     * in taking a GetNumDetailArg.
     */
    public static class GetNumDetail implements HttpRequestableV2 {
        private GetNumDetailArg mArg;
        public GetNumDetail(
                GetNumDetailArg arg
        ) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetNumDetailArg getBuzObjDetailArg) {
            return new GetNumDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            return "GetBorrowQuantityByTime";
        }

        @Override
        public String getMethodDescription() {
            return "十三.string GetBorrowQuantityByTime (string JsonData)\n" +
                    "作用：根据时间获取可借数量\n" +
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
                    "\n" +
                    "StartTime：datetime 开始时间\n" +
                    "EndTime：datetime  截止时间\n" +
                    "ProductClassId：long  商品类别ID\n" +
                    "\n" +
                    "}\n" ;
        }

        /**
         * Same structure as GetNumList.getHttpRequestArgs. BrorrowWay is read from the unprefixed
         * field of GetNumDetailArg, and a user must be set or serialization throws
         * NullPointerException.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetNumDetailArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetNumDetailArg>() {
                    @Override
                    public JsonElement serialize(GetNumDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("StartTime", arg.mStartTime);
                        lO.addProperty("EndTime", arg.mEndTime);
                        lO.addProperty("ProductClassId", arg.mProductClassId);
                        lO.addProperty("BrorrowWay", arg.BrorrowWay);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetNumDetailArg>() {
                    @Override
                    public JsonElement serialize(GetNumDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("StartTime", arg.mStartTime);
                        lO.addProperty("EndTime", arg.mEndTime);
                        lO.addProperty("ProductClassId", arg.mProductClassId);
                        lO.addProperty("BrorrowWay", arg.BrorrowWay);
                        return lO;
                    }
                };
            }
            Gson lJsonConverter = new GsonBuilder()
                    .registerTypeAdapter(GetNumDetailArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lJsonConverter.toJson(mArg);
            return new RequestArg[] {
                    new RequestArg("JsonData", lJsonStr)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged request for the server method GetEstateList. The page and time string go to
     * MultiPageRequesterV2, and the serializer reads them back through getPage and getStartTag, so
     * the body reflects what the base class reports when getHttpRequestArgs runs.
     */
    public static class GetMultiNumList extends MultiPageRequesterV2 {
        private GetNumMultiListArg mArg;
        public GetMultiNumList(
                String currentServerTime,
                int page,
                GetNumMultiListArg arg
        ) {
            // The base constructor takes the page first and then the time string, the reverse of
            // this constructor's order, so keep the two in step when editing.
            super(page, currentServerTime);
            mArg = arg;
        }

        /**
         * Starts at page 1 with a fixed time string and the given argument.
         */
        public static MutiPageRequester getInstance(GetNumMultiListArg arg, Locale languageMode) {
            return new GetMultiNumList("2015-08-01T00:00:00",
                    1,
                    arg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }
        @Override
        public String getMethodDescription() {
            return "Num多页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetNumMultiListArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetNumMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetNumMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // JSON keys are case-sensitive, so page stays lowercase while
                        // CurrentServerTime and the shared keys are capitalised. Both values come
                        // from the base class, not from the GetNumMultiListArg passed in.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetNumMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetNumMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }
                };
            }
            Gson lJsonConverter = new GsonBuilder()
                    .registerTypeAdapter(GetNumMultiListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lJsonConverter.toJson(mArg);
            return new RequestArg[] {
                    new RequestArg("JsonData", lJsonStr)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Request for the server method UploadNum; its body holds Version and the shared keys.
     */
    public static class UploadNum implements HttpRequestableV2 {
        private final UploadNumArg mArg;

        public UploadNum(UploadNumArg arg) {
            mArg = arg;
        }

        /**
         * Returns the same plain UploadNum that the constructor builds; the locale is not passed
         * on.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadNumArg arg) {
            return new UploadNum(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadNum";
        }
        @Override
        public String getMethodDescription() {
            return "Num新增或编辑";
        }

        /**
         * Either branch emits Version plus the five shared keys and nothing more, so with an unset
         * module the call fails inside setBaseArguments rather than on the argument.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadNumArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<UploadNumArg>() {
                    @Override
                    public JsonElement serialize(UploadNumArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<UploadNumArg>() {
                    @Override
                    public JsonElement serialize(UploadNumArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            Gson lJsonConverter = new GsonBuilder()
                    .registerTypeAdapter(UploadNumArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lJsonConverter.toJson(mArg);
            return new RequestArg[] {
                    new RequestArg("JsonData", lJsonStr)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Request for the server method DeleteNum; newInstance computes a language id from the
     * caller's locale and hands it to the constructor with the argument.
     */
    public static class DeleteNum implements HttpRequestableV2 {
        private int Language;
        private String UserToken;
        private String userId;
        private DeleteNumArg mArg;
        public DeleteNum(
                int language,
                DeleteNumArg mArg
        ) {
            this.mArg = mArg;
            Language = language;
        }

        /**
         * Converts the locale with the one-argument getLanguageId, yielding whichever of 3, 2 or 1
         * SysRes picks, and passes that id on with the argument.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteNumArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteNum(languageId, arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteNum";
        }
        @Override
        public String getMethodDescription() {
            return "Num删除";
        }

        /**
         * Body is Version plus the shared keys; its Language key comes from setBaseArguments,
         * which reads the module's language mode at serialization time.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteNumArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<DeleteNumArg>() {
                    @Override
                    public JsonElement serialize(DeleteNumArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<DeleteNumArg>() {
                    @Override
                    public JsonElement serialize(DeleteNumArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            Gson lJsonConverter = new GsonBuilder()
                    .registerTypeAdapter(DeleteNumArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lJsonConverter.toJson(mArg);
            return new RequestArg[] {
                    new RequestArg("JsonData", lJsonStr)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Request for the server method EditNum; there is no static factory, so callers construct it
     * directly with an EditNumArg whose user is already set.
     */
    public static class EditNum implements HttpRequestableV2 {
        private EditNumArg mArg;
        public EditNum(EditNumArg arg) {
            mArg = arg;
        }
        @Override
        public String getMethodName() {
            return "EditNum";
        }

        @Override
        public String getMethodDescription() {
            return "Num編輯或更改";
        }

        /**
         * Writes Version, the shared keys, then UserToken and UserId from the argument's user.
         * Either branch gives the same body, and a missing user throws NullPointerException during
         * toJson.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditNumArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<EditNumArg>() {
                    @Override
                    public JsonElement serialize(EditNumArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<EditNumArg>() {
                    @Override
                    public JsonElement serialize(EditNumArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }
                };
            }
            Gson lJsonConverter = new GsonBuilder()
                    .registerTypeAdapter(EditNumArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lJsonConverter.toJson(mArg);
            return new RequestArg[] {
                    new RequestArg("JsonData", lJsonStr)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
