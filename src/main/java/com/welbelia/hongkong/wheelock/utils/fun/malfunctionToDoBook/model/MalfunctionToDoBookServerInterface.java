/*
 * Builds the request descriptors that the malfunction to-do booking feature sends to its server.
 * Each nested requester pairs a server method name with a single "JsonData" form argument, and
 * each Arg class carries the values that requester writes. On every call, getHttpRequestArgs
 * builds a Gson JsonSerializer for its argument type. It picks the owner or staff branch from the
 * module's side flag at that moment, then writes "Version", then the shared fields from
 * setBaseArguments, then any request-specific fields. The shared fields are read from the
 * MalfunctionToDoBookModule singleton during serialization, so the module's estate, server option,
 * context and language mode must be ready before any request is built.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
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
 * Holds no state of its own. All behaviour lives in the static nested request and argument classes
 * and in the private helpers at the end, which the serializers reach through setBaseArguments.
 */
public class MalfunctionToDoBookServerInterface {
    /**
     * Paged list request. The MutiPageRequester base class holds the page number and start tag,
     * and the serializer reads them back each time a page's payload is built.
     */
    public static class GetMultiMalfunctionToDoBookList extends MutiPageRequester {
        /**
         * 1. GetBuzObjMultiList(多页异步拉取)       			获取列表
         */
        private GetMalfunctionToDoBookMultiListArg mArg;
        /**
         * Starts at page 1 with a fixed start tag and keeps only arg. The language that is sent
         * comes from the module through setBaseArguments.
         */
        public static MutiPageRequester getInstance(GetMalfunctionToDoBookMultiListArg arg, Locale languageMode) {
            return new GetMultiMalfunctionToDoBookList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiMalfunctionToDoBookList(String currentServerTime, int page, GetMalfunctionToDoBookMultiListArg aArg) {
            // The superclass takes (page, tag), the reverse of this constructor's parameter order.
            super(page, currentServerTime);
            mArg = aArg;
        }

        @Override
        public String getMethodName() {
            // The method name is chosen per call from the module's side flag. It matches the
            // serializer branch chosen in getHttpRequestArgs only while that flag stays the same
            // between the two calls.
            return (MalfunctionToDoBookModule.getInstance().isOwnerSide() ? "GetMalfunctionToDoBookedList" : "StaffGetMalfunctionToDoBookedList");
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // A new serializer is made per call, so the owner or staff choice and the superclass
            // paging values are read when the request is actually built.
            JsonSerializer<GetMalfunctionToDoBookMultiListArg> lJsonSerializer;
            if (MalfunctionToDoBookModule.getInstance().isOwnerSide()) {
                // Owner branch: only identity and paging fields are sent, and the filter fields
                // held in mArg are not written.
                lJsonSerializer = new JsonSerializer<GetMalfunctionToDoBookMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionToDoBookMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // arg.mUser must be non-null here, or this dereference throws a
                        // NullPointerException from inside Gson's toJson.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        // getStartTag() and getPage() come from the enclosing requester instance.
                        // The anonymous serializer can call them because it is created inside an
                        // instance method.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());

                        return lO;
                    }
                };
            } else {
                // Staff branch: writes the same identity and paging fields as the owner branch,
                // then every filter: status, building, floor, unit, search type and the time
                // range.
                lJsonSerializer = new JsonSerializer<GetMalfunctionToDoBookMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionToDoBookMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        // The status id and SearchType are ints and always appear. Building, Floor
                        // and Unit may be null, and serializeNulls keeps them as JSON null instead
                        // of dropping the keys.
                        lO.addProperty("Status", arg.lMalfunctionToDoBookStateId);
                        lO.addProperty("Building", arg.Building);
                        lO.addProperty("Floor", arg.Floor);
                        lO.addProperty("Unit", arg.Unit);
                        lO.addProperty("SearchType", arg.SearchType);
                        // StartTime and EndTime start as empty strings, so if setStartTime or
                        // setEndTime was never called they are sent as "" rather than null.
                        lO.addProperty("StartTime", arg.StartTime);
                        lO.addProperty("EndTime", arg.EndTime);
                        return lO;
                    }
                };
            }

            // registerTypeAdapter makes toJson call the serializer above instead of reflecting
            // over the fields. serializeNulls keeps null-valued keys, and disableHtmlEscaping
            // leaves characters such as < > & = unescaped. A null mArg makes Gson return "null"
            // without calling the serializer.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetMalfunctionToDoBookMultiListArg.class, lJsonSerializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            // The whole payload goes out as one form argument named JsonData.
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr), };

        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Filter holder for the paged list. Its fields are private but are read directly by the
     * serializers, which Java allows because they are nested in the same top-level class.
     */
    public static class GetMalfunctionToDoBookMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private String Building;
        private String Floor;
        private String Unit;
        private String StartTime = "";
        private String EndTime = "";
        private int  lMalfunctionToDoBookStateId;
        private int SearchType;
        private UserInterface mUser;
        /**
         * Stores each value as given, with no checks. A null user only fails later, when a
         * serializer reads its token or id.
         */
        public GetMalfunctionToDoBookMultiListArg(UserInterface aUser, int aMalfunctionToDoBookStateId,String aBuilding, String aFloor,String aUnit,int aSearchType) {
            Building = aBuilding;
            Floor = aFloor;
            Unit = aUnit;
            mUser = aUser;
            lMalfunctionToDoBookStateId = aMalfunctionToDoBookStateId;
            SearchType = aSearchType;
        }

        /**
         * The time-range setters must be called before the request is serialized, because the
         * fields are read at that point and not at construction.
         */
        public void setStartTime(String time) {
            StartTime = time;
        }
        public void setEndTime(String time) {
            EndTime = time;
        }
    }
    /**
     * Single-shot list request. Unlike the paged variant it has no page or start tag.
     */
    public static class GetMalfunctionToDoBookList implements HttpRequestable {
        /**
         * 1. GetBuzObjList(异步拉取) 获取列表
         */
        private GetMalfunctionToDoBookListArg mArg;
        /**
         * The locale fits the shared factory signature; only arg is passed to the requester.
         */
        public static HttpRequestable newInstance(Locale locale, GetMalfunctionToDoBookListArg arg) {
            return new GetMalfunctionToDoBookList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionToDoBookList";
        }

        public GetMalfunctionToDoBookList(GetMalfunctionToDoBookListArg aArg) {
            mArg = aArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Either branch writes "Version" followed by the base arguments and nothing else.
            JsonSerializer<GetMalfunctionToDoBookListArg> lJsonSerializer;
            if (MalfunctionToDoBookModule.getInstance().isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetMalfunctionToDoBookListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionToDoBookListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetMalfunctionToDoBookListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionToDoBookListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            // The same Gson setup as the paged request: custom serializer, nulls kept, no HTML
            // escaping.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetMalfunctionToDoBookListArg.class, lJsonSerializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr), };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    public static class GetMalfunctionToDoBookListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        /**
         * Public field, assigned only by the constructor.
         */
        public String MalfunctionToDoBookId;
        public GetMalfunctionToDoBookListArg(String malfunctionToDoBookId) {
            MalfunctionToDoBookId = malfunctionToDoBookId;
        }
    }

    /**
     * Detail request with the same wrapping as the other requesters: one JsonData argument built
     * by a per-call serializer.
     */
    public static class GetMalfunctionToDoBookDetail implements HttpRequestable {
        /**
         * 3. GetBuzObjDetail(异步拉取)
         */
        private GetMalfunctionToDoBookDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionToDoBookDetailArg arg) {
            return new GetMalfunctionToDoBookDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        public GetMalfunctionToDoBookDetail(GetMalfunctionToDoBookDetailArg aArg) {
            mArg = aArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The payload shape is the same as the single-shot list request: "Version" plus the
            // base arguments.
            JsonSerializer<GetMalfunctionToDoBookDetailArg> lJsonSerializer;
            if (MalfunctionToDoBookModule.getInstance().isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetMalfunctionToDoBookDetailArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionToDoBookDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetMalfunctionToDoBookDetailArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionToDoBookDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetMalfunctionToDoBookDetailArg.class, lJsonSerializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData", lJsonStr), };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * Detail argument. getIdStr and getMalfunctionToDoBookId return the same stored id; getIdStr
     * is the one BaseBuzObjDataManager's interface asks for.
     */
    public static class GetMalfunctionToDoBookDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mMalfunctionToDoBookId;

        public GetMalfunctionToDoBookDetailArg(String aMalfunctionToDoBookId) {
            mMalfunctionToDoBookId = aMalfunctionToDoBookId;
        }

        public String getMalfunctionToDoBookId() {
            return mMalfunctionToDoBookId;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionToDoBookId;
        }
    }
    /**
     * Editing-mode flags read by BaseBuzObjDataManager.
     */
    public static class GetMalfunctionToDoBookDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
        public GetMalfunctionToDoBookDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Resets the field before returning it, so the result is false whatever was there
            // before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }
    /**
     * The upload request implements HttpRequestableV2. That interface must extend HttpRequestable,
     * since both factories return the new object under that type.
     */
    public static class UploadMalfunctionToDoBook implements HttpRequestableV2 {
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadMalfunctionToDoBookArg arg) {
            return new UploadMalfunctionToDoBook(arg);
        }

        /**
         * Copies the bean from the modify argument into a fresh upload argument and sets its user,
         * so addition and modification produce the same payload shape. Writing the private mUser
         * field works because both classes are nested in the same outer class.
         */
        public static HttpRequestable newModificationInstance(UserInterface aUser, Locale locale, ModifyMalfunctionToDoBookArg aArg) {
            UploadMalfunctionToDoBookArg lArg = new UploadMalfunctionToDoBookArg(aArg.getMalfunctionToDoBookBean());
            lArg.mUser = aUser;
            return new UploadMalfunctionToDoBook(lArg);
        }

        @Override
        public String getMethodDescription() {
            // Returns fixed, human-readable text. getHttpRequestArgs builds the payload without
            // reading it.
            return " 1、作用： 发送\n" + "     * mArg：\n" + "     * {\n" + "     * \"MalfunctionToDoBookClassId1\": 0, long\n" + "     * \"MalfunctionToDoBookClassId2\": 0, long\n"
                + "     * \"MalfunctionToDoBookClassId3\": 0, long\n" + "     * \"Title\": null, string 事项\n" + "     * \"ContactName\": null, string联络人\n"
                + "     * \"ContactNumber\": null, string联络电话\n" + "     * \"Sex\": null, string性别（男、女）\n" + "     * \"ContactEmailAddress\": null, string电邮\n"
                + "     * \"MalfunctionToDoBookImage\": [\n" + "     * {\n" + "     * \"ImageUrl\": null, string图片\n" + "     * \"Content\": null string描述\n"
                + "     * }\n" + "     * ]\n" + "     * }";
        }

        private final UploadMalfunctionToDoBookArg mArg;

        public UploadMalfunctionToDoBook(UploadMalfunctionToDoBookArg aArg) {
            mArg = aArg;
        }

        @Override
        public String getMethodName() {
            return "UploadMalfunctionToDoBook";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches write the same five bean fields after the base arguments.
            // mMalfunctionToDoBookBean must be non-null, or the first getter call throws.
            JsonSerializer<UploadMalfunctionToDoBookArg> lJsonSerializer;
            if (MalfunctionToDoBookModule.getInstance().isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<UploadMalfunctionToDoBookArg>() {
                    @Override
                    public JsonElement serialize(UploadMalfunctionToDoBookArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // Values are taken from the bean getters when the request is serialized,
                        // so edits made to the bean after the request was created are included.
                        lO.addProperty("MalfunctionToDoBookId", arg.mMalfunctionToDoBookBean.getMalfunctionToDoBookId());
                        lO.addProperty("Building", arg.mMalfunctionToDoBookBean.getBuilding());
                        lO.addProperty("Floor", arg.mMalfunctionToDoBookBean.getFloor());
                        lO.addProperty("Unit", arg.mMalfunctionToDoBookBean.getUnit());
                        lO.addProperty("BookTime", arg.mMalfunctionToDoBookBean.getBookTime());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<UploadMalfunctionToDoBookArg>() {
                    @Override
                    public JsonElement serialize(UploadMalfunctionToDoBookArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("MalfunctionToDoBookId", arg.mMalfunctionToDoBookBean.getMalfunctionToDoBookId());
                        lO.addProperty("Building", arg.mMalfunctionToDoBookBean.getBuilding());
                        lO.addProperty("Floor", arg.mMalfunctionToDoBookBean.getFloor());
                        lO.addProperty("Unit", arg.mMalfunctionToDoBookBean.getUnit());
                        lO.addProperty("BookTime", arg.mMalfunctionToDoBookBean.getBookTime());
                        return lO;
                    }
                };
            }

            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadMalfunctionToDoBookArg.class, lJsonSerializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr), };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * mUser is set only by newModificationInstance. Requests built through newAdditionInstance
     * leave it null, and the serializers above never read it.
     */
    public static class UploadMalfunctionToDoBookArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private MalfunctionToDoBookBean mMalfunctionToDoBookBean;
        private UserInterface mUser;

        public UploadMalfunctionToDoBookArg(MalfunctionToDoBookBean aMalfunctionToDoBookBean) {
            mMalfunctionToDoBookBean = aMalfunctionToDoBookBean;
        }

        public UploadMalfunctionToDoBookArg(String aMalfunctionToDoBookId) {

        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalfunctionToDoBookBean getMalfunctionToDoBookBean() {
            return mMalfunctionToDoBookBean;
        }
    }
    /**
     * Holds the bean that newModificationInstance copies into an UploadMalfunctionToDoBookArg.
     */
    public static class ModifyMalfunctionToDoBookArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private MalfunctionToDoBookBean mMalfunctionToDoBookBean;
        public ModifyMalfunctionToDoBookArg(UserInterface aUser, MalfunctionToDoBookBean aMalfunctionToDoBookBean) {
            mMalfunctionToDoBookBean = aMalfunctionToDoBookBean;
        }
        public MalfunctionToDoBookBean getMalfunctionToDoBookBean() {
            return mMalfunctionToDoBookBean;
        }
    }

    /**
     * Delete request. It keeps a language id taken from the locale at creation.
     */
    public static class DeleteMalfunctionToDoBook implements HttpRequestable {
        private DeleteMalfunctionToDoBookArg mArg;
        private String UserToken;
        private String userId;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteMalfunctionToDoBookArg deleteMalfunctionToDoBookArg) {
            // getLanguageId returns an Integer, which is unboxed into the int constructor
            // parameter here, so a null from SysRes would throw at this line.
            int lLanguageId = getLanguageId(languageMode);
            return new DeleteMalfunctionToDoBook(lLanguageId, deleteMalfunctionToDoBookArg);
        }

        public DeleteMalfunctionToDoBook(int aLanguage, DeleteMalfunctionToDoBookArg aArg) {

            mArg = aArg;
            Language = aLanguage;

        }

        @Override
        public String getMethodName() {
            return "DeleteMalfunctionToDoBook";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The id is the only request-specific field, and both branches write it the same way.
            JsonSerializer<DeleteMalfunctionToDoBookArg> lJsonSerializer;
            if (MalfunctionToDoBookModule.getInstance().isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<DeleteMalfunctionToDoBookArg>() {
                    @Override
                    public JsonElement serialize(DeleteMalfunctionToDoBookArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // A null id is written as JSON null, because of serializeNulls, rather
                        // than being left out.
                        lO.addProperty("MalfunctionToDoBookId", arg.mMalfunctionToDoBookId);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<DeleteMalfunctionToDoBookArg>() {
                    @Override
                    public JsonElement serialize(DeleteMalfunctionToDoBookArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("MalfunctionToDoBookId", arg.mMalfunctionToDoBookId);
                        return lO;
                    }
                };
            }

            String lJsonStr = new GsonBuilder().registerTypeAdapter(DeleteMalfunctionToDoBookArg.class, lJsonSerializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[] { new RequestArg("JsonData", lJsonStr), };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * The method name is the same on every call. DoType and MalfunctionToDoBookId are sent next to
     * the location for the server to act on.
     */
    public static class AddOrUpdateMalfunctionToDoBook implements HttpRequestable {

        public static HttpRequestable newInstance(Locale languageMode, AddOrUpdateMalfunctionToDoBookArg addOrUpdateMalfunctionToDoBookArg) {
            int lLanguageId = getLanguageId(languageMode);
            return new AddOrUpdateMalfunctionToDoBook(addOrUpdateMalfunctionToDoBookArg);
        }

        @Override
        public String getMethodName() {
            return "AddOrUpdateMalfunctionToDoBook";
        }

        private AddOrUpdateMalfunctionToDoBookArg mArg;

        public AddOrUpdateMalfunctionToDoBook(AddOrUpdateMalfunctionToDoBookArg addOrUpdateMalfunctionToDoBookArg) {
            mArg = addOrUpdateMalfunctionToDoBookArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches write the same fields. setUser must be called before this, because
            // mUser is assigned only there and is dereferenced here for the token and id.
            JsonSerializer<AddOrUpdateMalfunctionToDoBookArg> lJsonSerializer;
            if (MalfunctionToDoBookModule.getInstance().isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<AddOrUpdateMalfunctionToDoBookArg>() {
                    @Override
                    public JsonElement serialize(AddOrUpdateMalfunctionToDoBookArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("DoType", arg.DoType);
                        lO.addProperty("Building", arg.Building);
                        lO.addProperty("Floor", arg.Floor);
                        lO.addProperty("Unit", arg.Unit);
                        // The single string from setBookTime is sent under the key "BookTimeList".
                        // It is JSON null if setBookTime was never called.
                        lO.addProperty("BookTimeList", arg.BookTime);
                        // Here the id is an int, unlike the String ids in the other argument
                        // classes. It is always written: the constructor's value, or the last one
                        // given to setMalfunctionToDoBookId.
                        lO.addProperty("MalfunctionToDoBookId", arg.MalfunctionToDoBookId);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<AddOrUpdateMalfunctionToDoBookArg>() {
                    @Override
                    public JsonElement serialize(AddOrUpdateMalfunctionToDoBookArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = null;
                        lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("DoType", arg.DoType);
                        lO.addProperty("Building", arg.Building);
                        lO.addProperty("Floor", arg.Floor);
                        lO.addProperty("Unit", arg.Unit);
                        lO.addProperty("BookTimeList", arg.BookTime);
                        lO.addProperty("MalfunctionToDoBookId", arg.MalfunctionToDoBookId);
                        return lO;
                    }
                };
            }

            String lJsonStr = new GsonBuilder().registerTypeAdapter(AddOrUpdateMalfunctionToDoBookArg.class, lJsonSerializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", lJsonStr), };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * The constructor fills location and id only. DoType stays 0 and BookTime stays null until
     * their setters run, and mUser stays null until setUser.
     */
    public static class AddOrUpdateMalfunctionToDoBookArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private int MalfunctionToDoBookId;
        private String Building;
        private String Floor;
        private String Unit;
        private int DoType;
        private String BookTime;
        private UserInterface mUser;
        public AddOrUpdateMalfunctionToDoBookArg(String aBuilding, String aFloor, String aUnit, int aMalfunctionToDoBookId) {
            MalfunctionToDoBookId = aMalfunctionToDoBookId;
            Building = aBuilding;
            Floor = aFloor;
            Unit = aUnit;
        }

        public void setBookTime(String aBookTime) {
            BookTime = aBookTime;
        }

        /**
         * Overwrites the id given to the constructor. Serialization uses whichever value was set
         * last.
         */
        public void setMalfunctionToDoBookId(int aMalfunctionToDoBookId) {
            MalfunctionToDoBookId = aMalfunctionToDoBookId;
        }

        public void setUser(UserInterface aUser) {
            mUser = aUser;
        }
        public void setDoType(int aDoType) {
            DoType = aDoType;
        }
    }
    /**
     * Immutable id holder, read directly by the delete serializers.
     */
    public static class DeleteMalfunctionToDoBookArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mMalfunctionToDoBookId;
        public DeleteMalfunctionToDoBookArg(String aMalfunctionToDoBookId) {
            mMalfunctionToDoBookId = aMalfunctionToDoBookId;
        }
    }




    /******************************************** private manager ************************************/
    private static Integer getLanguageId(Locale languageMode) {
        // Has SysRes pick one of three language ids according to languageMode. The mapping itself
        // lives in SysRes.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        // Reads the same module flag that the nested requesters query directly.
        return MalfunctionToDoBookModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        // Reads the secret from the module's background server option on every call, so a change
        // made in the module appears in the next serialized request.
        return MalfunctionToDoBookModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        // Used by setBaseArguments. It resolves the language from the module's current language
        // mode at serialization time, not from any Locale passed to a factory.
        return getLanguageId(MalfunctionToDoBookModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        // Device info is recomputed from the module's context for every request.
        return SysRes.getDeviceInfo(MalfunctionToDoBookModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        // The module must have an estate set; if getEstate() returned null, this line would throw.
        return MalfunctionToDoBookModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Every serializer calls this right after writing "Version", so these five keys follow
     * "Version" in this order in every payload, since Gson's JsonObject keeps insertion order. A
     * null Integer from getLanguageId would be written as JSON null.
     */
    private static void setBaseArguments(JsonObject lO) {
        lO.addProperty("MasterSecret", getMasterSecret());
        lO.addProperty("AppEstateId", getAppEstateId());
        lO.addProperty("DeviceInfo", getDeviceInfoStr());
        lO.addProperty("ClientType", 2);
        lO.addProperty("Language", getLanguageId());
    }

}
