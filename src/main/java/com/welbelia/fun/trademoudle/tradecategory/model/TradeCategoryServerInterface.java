/*
 * Builds the request arguments for the trade-category server calls: list, upload, edit, detail,
 * delete and paged list. Each nested requester holds an Arg object and, in getHttpRequestArgs,
 * registers a custom Gson serializer for that Arg class, turning it into a JSON string sent as the
 * single "JsonData" argument. Every serializer writes Version "1.0.0" and then setBaseArguments,
 * which reads the secret, estate id, device info and language from the TradeCategoryModule
 * singleton, so that module must be set up before any arguments are built. The list and edit
 * serializers also read the user from their Arg, so setUser must be called before the request is
 * built. The Arg classes implement the BaseBuzObjDataManager argument interfaces, which lets the
 * generic manager pass them to these requesters.
 */
package com.welbelia.fun.trademoudle.tradecategory.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.trademoudle.tradecategory.TradeCategoryModule;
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
 * The static helpers below are shared by every nested serializer, so changing one of them changes
 * the payload of every trade-category request at once.
 */
public class TradeCategoryServerInterface {

    /**
     * Passes the three candidate ids 3, 2 and 1 to SysRes, which picks one of them for the given
     * locale; the result becomes the numeric Language field on the server side.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        return TradeCategoryModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return TradeCategoryModule.getInstance().getBgServerOption().getMasterSecret();
    }

    @NonNull
    private static String getAppEstateId() {
        return TradeCategoryModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Uses the module's current language mode rather than any locale passed to a factory, so the
     * Language field in every payload follows the module setting at the moment the arguments are
     * built.
     */
    private static Integer getLanguageId() {
        return getLanguageId(TradeCategoryModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(TradeCategoryModule.getInstance().getContext());
    }

    /**
     * Adds the five common fields in a fixed order after Version; Gson's JsonObject keeps
     * insertion order, so the JSON text lists them in this order too. Each call reads the module
     * singleton again, so a change to the estate or language between two requests shows up in the
     * next payload.
     */
    private static void setBaseArguments(JsonObject jo) {
        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", 2);
        jo.addProperty("Language", getLanguageId());
    }

    /**
     * Fetches the category list for the current user; the Arg must carry a user set through
     * setUser, because the serializer reads its token and id.
     */
    public static class GetTradeCategoryList implements HttpRequestableV2 {
        public GetTradeCategoryList(GetTradeCategoryListArg getTradeCategoryListArg) {
            mArg = getTradeCategoryListArg;
        }

        /**
         * Factory used by callers that supply a locale; it only wraps the Arg, and the language
         * still comes from the module inside setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale current, GetTradeCategoryListArg getTradeCategoryListArg) {
            return new GetTradeCategoryList(getTradeCategoryListArg);
        }

        @Override
        public String getMethodName() {
            return "GetTradeCategory";
        }

        /**
         * Human-readable spec of the remote call: the JsonData fields sent, plus the StateCode,
         * StateMsg and per-item TradeCategoryId, Name and OrderIndex fields returned.
         */
        @Override
        public String getMethodDescription() {
            return "一、string GetTradeCategory (string JsonData)\n" +
                    "1、作用： 獲取交易類別信息\n" +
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
                    "}\n" +
                    "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "列表： \n" +
                    "TradeCategoryId：string 交易版类别ID\n" +
                    "Name： string 类别名称\n" +
                    "OrderIndex： long 排序号";
        }

        /**
         * Returns the per-item field description of the list response, the same text as the tail
         * of getMethodDescription.
         */
        @Override
        public String getTypeTag() {
            return "TradeCategoryId：string 交易版类别ID\n" +
                    "Name： string 类别名称\n" +
                    "OrderIndex： long 排序号";
        }

        /**
         * The Arg to serialise; if it is null, Gson writes the literal "null" without calling the
         * serializer, and the server receives no base fields.
         */
        private GetTradeCategoryListArg mArg;

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetTradeCategoryListArg> js;
            // The owner-side and non-owner branches add the same fields in the same order, so for
            // this call isOwnerSide does not change the payload.
            if (isOwnerSide()) {
                js = new JsonSerializer<GetTradeCategoryListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeCategoryListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);
                        // Throws a NullPointerException if setUser was never called on the Arg,
                        // because mUser starts out null.
                        jo.addProperty("UserToken", src.mUser.getUserToken());
                        jo.addProperty("UserId", src.mUser.getUserId());

                        return jo;
                    }
                };
            } else {
                js = new JsonSerializer<GetTradeCategoryListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeCategoryListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);
                        jo.addProperty("UserToken", src.mUser.getUserToken());
                        jo.addProperty("UserId", src.mUser.getUserId());

                        return jo;
                    }
                };
            }

            // The serializer is registered for the exact Arg class, so toJson(mArg) runs it
            // instead of reflecting over the Arg's fields. serializeNulls keeps keys whose value
            // is null, for example "UserToken":null when the user has no token, instead of
            // dropping them. disableHtmlEscaping leaves characters such as = or & in the secret or
            // device info as written. Example result:
            // {"Version":"1.0.0","MasterSecret":…,"AppEstateId":…,"DeviceInfo":…,"ClientType":2,"Language":…,"UserToken":"t1","UserId":…}.
            String temp = new GsonBuilder()
                    .registerTypeAdapter(GetTradeCategoryListArg.class, js)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            // The whole payload travels as one string argument named "JsonData"; the other
            // requesters in this class use the same name and shape.
            return new RequestArg[]{
                    new RequestArg("JsonData", temp)
            };
        }
    }

    public static class UploadTradeCategory implements HttpRequestableV2 {


        /**
         * Factory for adding a category; the locale is not read, and the Arg is passed to the
         * constructor unchanged.
         */
        public static HttpRequestable newAdditionInstance(
                Locale current, UploadTradeCategoryArg uploadTradeCategoryArg) {
            return new UploadTradeCategory(uploadTradeCategoryArg);
        }
        @Override
        public String getMethodName() {
            return "UploadTradeCategory";
        }

        @Override
        public String getMethodDescription() {
            return "TradeCategory新增或编辑";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Final and set only in the constructor, so a requester always serialises the Arg it was
         * built with.
         */
        private final UploadTradeCategoryArg mArg;

        public UploadTradeCategory(UploadTradeCategoryArg uploadTradeCategoryArg) {
            mArg = uploadTradeCategoryArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<UploadTradeCategoryArg> js;
            if (isOwnerSide()) {
                js = new JsonSerializer<UploadTradeCategoryArg>() {

                    @Override
                    public JsonElement serialize(UploadTradeCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {


                        // The upload payload carries only Version and the base fields; nothing is
                        // read from src, so the category id and user held by the Arg are not part
                        // of the JSON.
                        JsonObject jo2 = new JsonObject();
                        jo2.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo2);
                        return jo2;
                    }
                };
            } else {
                js = new JsonSerializer<UploadTradeCategoryArg>() {

                    @Override
                    public JsonElement serialize(UploadTradeCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {


                        JsonObject jo2 = new JsonObject();
                        jo2.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo2);
                        return jo2;
                    }
                };
            }

            String temp = new GsonBuilder()
                    .registerTypeAdapter(UploadTradeCategoryArg.class, js)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", temp)
            };
        }
    }

    public static class EditTradeCategory implements HttpRequestableV2 {

        @Override
        public String getMethodName() {
            return "EditTradeCategory";
        }

        @Override
        public String getMethodDescription() {
            return "TradeCategory編輯或更改";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        private EditTradeCategoryArg mArg;

        public EditTradeCategory(EditTradeCategoryArg editTradeCategoryArg) {
            mArg = editTradeCategoryArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The same pattern as the list request: pick a serializer, serialise the Arg and wrap
            // the text as "JsonData".
            JsonSerializer<EditTradeCategoryArg> js;
            if (isOwnerSide()) {
                js = new JsonSerializer<EditTradeCategoryArg>() {
                    @Override
                    public JsonElement serialize(EditTradeCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo2 = new JsonObject();
                        jo2.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo2);

                        // Reads the Arg's user, which starts out null;
                        // EditTradeCategoryArg.setUser must be called before getHttpRequestArgs,
                        // or this line throws.
                        jo2.addProperty("UserToken", src.mUser.getUserToken());
                        jo2.addProperty("UserId", src.mUser.getUserId());
                        return jo2;
                    }

                };
            } else {
                js = new JsonSerializer<EditTradeCategoryArg>() {
                    @Override
                    public JsonElement serialize(EditTradeCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo2 = new JsonObject();
                        jo2.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo2);

                        jo2.addProperty("UserToken", src.mUser.getUserToken());
                        jo2.addProperty("UserId", src.mUser.getUserId());
                        return jo2;
                    }
                };
            }
            String temp = new GsonBuilder().registerTypeAdapter
                    (EditTradeCategoryArg.class, js)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", temp)};
        }
    }

    /**
     * Carries only the user for an edit request; the id passed to the constructor is not stored.
     */
    public static class EditTradeCategoryArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public EditTradeCategoryArg(String tradecategoryId) {
        }

        /**
         * Must be called before the edit request is serialised, because the serializer reads the
         * token and id from this user.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        private UserInterface mUser;
    }

    /**
     * Holds the category id for an upload; both fields are private, and the upload serializer
     * reads neither.
     */
    public static class UploadTradeCategoryArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mTradeCategoryId;

        public UploadTradeCategoryArg(String tradecategoryId) {
            mTradeCategoryId = tradecategoryId;
        }

        /**
         * Returns the user field, which no code in this class assigns, so it stays null unless set
         * elsewhere.
         */
        public UserInterface getUser() {
            return mUser;
        }

        private UserInterface mUser;
    }

    /**
     * Arg for the list request; both constructors leave mUser null until setUser is called.
     */
    public static class GetTradeCategoryListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;

        public GetTradeCategoryListArg() {
        }

        public GetTradeCategoryListArg(String tradecategoryId) {
        }

        /**
         * Required before GetTradeCategoryList builds its arguments; a later call replaces the
         * user used by the next serialisation.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Immutable holder of a category id for the paged list; its getter is the only way to read the
     * id.
     */
    public static class GetTradeCategoryMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mTradeCategoryId;

        public GetTradeCategoryMultiListArg(String tradecategoryId) {
            mTradeCategoryId = tradecategoryId;
        }

        public String getTradeCategoryId() {
            return mTradeCategoryId;
        }
    }

    /**
     * Requests a single category; its payload holds only Version and the base fields, so nothing
     * from the Arg's id reaches the JSON built here.
     */
    public static class GetTradeCategoryDetail implements HttpRequestableV2 {

        private GetTradeCategoryDetailArg mArg;

        public GetTradeCategoryDetail(GetTradeCategoryDetailArg getBuzObjDetailArg) {
            mArg = getBuzObjDetailArg;
        }

        /**
         * Factory taking a locale; the locale is not used and the language still comes from the
         * module.
         */
        public static HttpRequestable newInstance(Locale current, GetTradeCategoryDetailArg getBuzObjDetailArg) {
            return new GetTradeCategoryDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "TradeCategory单个详情";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches write only Version and the base fields, and nothing is read from src.
            JsonSerializer<GetTradeCategoryDetailArg> js;
            if (isOwnerSide()) {
                js = new JsonSerializer<GetTradeCategoryDetailArg>() {
                    @Override
                    public JsonElement serialize(GetTradeCategoryDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);

                        return jo;
                    }
                };
            } else {
                js = new JsonSerializer<GetTradeCategoryDetailArg>() {
                    @Override
                    public JsonElement serialize(GetTradeCategoryDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);

                        return jo;
                    }
                };
            }

            String temp = new GsonBuilder().registerTypeAdapter(
                    GetTradeCategoryDetailArg.class, js)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", temp)};
        }
    }

    public static class DeleteTradeCategory implements HttpRequestableV2 {
        /**
         * Unlike the other factories, this one turns the given locale into a language id through
         * getLanguageId(Locale) and stores it on the requester.
         */
        public static HttpRequestable newInstance(Locale current, DeleteTradeCategoryArg deleteTradeCategoryArg) {
            // getLanguageId returns an Integer that is unboxed into an int here, so a null from
            // SysRes would throw a NullPointerException at this line.
            int languageId = getLanguageId(current);
            return new DeleteTradeCategory(languageId, deleteTradeCategoryArg);
        }

        private String UserToken;
        private String userId;

        private DeleteTradeCategoryArg mArg;
        private int Language;

        /**
         * Stores the Arg and the resolved language id; the JSON below takes its Language from
         * setBaseArguments, not from this field.
         */
        public DeleteTradeCategory(int language, DeleteTradeCategoryArg deleteTradeCategoryArg) {
            mArg = deleteTradeCategoryArg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteTradeCategory";
        }

        @Override
        public String getMethodDescription() {
            return "TradeCategory删除";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the delete payload from Version and the base fields only; src is not read, so
            // the payload does not change with the Arg.
            JsonSerializer<DeleteTradeCategoryArg> js;
            if (isOwnerSide()) {
                js = new JsonSerializer<DeleteTradeCategoryArg>() {
                    @Override
                    public JsonElement serialize(DeleteTradeCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);
                        return jo;
                    }
                };
            } else {
                js = new JsonSerializer<DeleteTradeCategoryArg>() {
                    @Override
                    public JsonElement serialize(DeleteTradeCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);
                        return jo;
                    }
                };
            }
            String temp = new GsonBuilder().registerTypeAdapter
                    (DeleteTradeCategoryArg.class, js)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", temp)};
        }
    }

    /**
     * The delete Arg stores nothing; the id passed to its constructor is dropped.
     */
    public static class DeleteTradeCategoryArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteTradeCategoryArg(String tradecategoryId) {
        }
    }

    /**
     * Paged variant of the list request: page number and start time are kept by
     * MultiPageRequesterV2 and added to each payload.
     */
    public static class GetMultiTradeCategoryList extends MultiPageRequesterV2 {

        private GetTradeCategoryMultiListArg mArg;

        /**
         * Forwards page and lastDate to the superclass in that order, which differs from this
         * constructor's own parameter order (lastDate first).
         */
        public GetMultiTradeCategoryList(String lastDate, int page, GetTradeCategoryMultiListArg
                getTradeCategoryMultiListArg) {
            super(page, lastDate);
            mArg = getTradeCategoryMultiListArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "TradeCategory多页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Starts paging at page 1 with a fixed start timestamp string; the locale is not read.
         */
        public static MutiPageRequester getInstance(GetTradeCategoryMultiListArg arg,
                                                    Locale current) {
            return new GetMultiTradeCategoryList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetTradeCategoryMultiListArg> js;
            if (isOwnerSide()) {
                js = new JsonSerializer<GetTradeCategoryMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeCategoryMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);
                        // Takes the paging values from the enclosing requester through the
                        // superclass's getStartTag and getPage, not from src, so building a new
                        // requester is how a caller moves to another page. For example,
                        // getInstance gives page 1 and the fixed start time, and those two values
                        // are sent as "CurrentServerTime" and "page".
                        jo.addProperty("CurrentServerTime", getStartTag());
                        jo.addProperty("page", getPage());

                        return jo;
                    }
                };
            } else {
                js = new JsonSerializer<GetTradeCategoryMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetTradeCategoryMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        TradeCategoryServerInterface.setBaseArguments(jo);
                        jo.addProperty("CurrentServerTime", getStartTag());
                        jo.addProperty("page", getPage());

                        return jo;
                    }
                };
            }

            // Same Gson setup as the other requesters; serializeNulls keeps "CurrentServerTime" in
            // the JSON as null if the superclass has no start tag.
            String temp = new GsonBuilder().registerTypeAdapter(
                    GetTradeCategoryMultiListArg.class, js)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", temp)};
        }

    }

    /**
     * Arg used when loading a category for editing; it tells the manager whether the object was
     * added locally and whether to keep it on disk.
     */
    public static class GetTradeCategoryDetail4EditingArg implements
            BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        /**
         * Overwritten with false on every isSaveLocalInDisk call, so the value it starts with
         * never reaches a caller.
         */
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        /**
         * The local-addition flag is fixed at construction and returned unchanged by
         * isLocalAdditionBuzObj.
         */
        public GetTradeCategoryDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Editing details are never kept on disk
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Immutable Arg naming one category; the id is final and exposed through two getters.
     */
    public static class GetTradeCategoryDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mTradeCategoryId;

        public GetTradeCategoryDetailArg(String tradecategoryId) {
            mTradeCategoryId = tradecategoryId;
        }

        public String getTradeCategoryId() {
            return mTradeCategoryId;
        }

        /**
         * Returns the same id as getTradeCategoryId, so generic BaseBuzObjDataManager code that
         * only knows getIdStr sees the category id.
         */
        @Override
        public String getIdStr() {
            return mTradeCategoryId;
        }
    }

}
