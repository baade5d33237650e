/*
 * Builds the JSON request objects that the trade-other-info module sends to the server: a paged
 * list, a single-page list, a detail lookup, delete, upload and edit. Each request class
 * implements an HTTP requestable interface and returns a method name, a description and a single
 * "JsonData" argument. The "JsonData" JSON comes from a Gson serializer registered for that
 * request's argument class. Every serializer writes "Version" and then the shared fields from
 * setBaseArguments. Those shared fields come from the TradeOtherInfoModule singleton at the moment
 * the arguments are built, so the module must be set up before any request is serialized.
 */
package com.welbelia.fun.trademoudle.tradeotherinfo.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.trademoudle.tradeotherinfo.TradeOtherInfoModule;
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

public class TradeOtherInfoServerInterface {

    /**
     * Maps a locale to the numeric language id sent to the server, delegating to SysRes with the
     * candidate values 3, 2 and 1. The int that SysRes picks is autoboxed to Integer.
     */
    private static Integer getLanguageId(Locale languageMode)
    {return SysRes.chooseContentAccordingToLanguageMode(languageMode,3,2,1);}

    /**
     * Chooses between the two serializer branches in every getHttpRequestArgs. It is read on each
     * call, so a module that switches sides between requests affects the next serialization.
     */
    private static boolean isOwnerSide() {
        return TradeOtherInfoModule.getInstance().isOwnerSide();
    }
    /**
     * Read from the module's background-server option on every call rather than cached, so a
     * changed option is picked up by the next request built.
     */
    @NonNull
    private static String getMasterSecret()
    { return TradeOtherInfoModule.getInstance().getBgServerOption().getMasterSecret(); }
    /**
     * Uses the module's current language mode, not a locale passed by the caller, so every request
     * body gets the language active when it is serialized.
     */
    private static Integer getLanguageId()
    { return getLanguageId(TradeOtherInfoModule.getInstance().getLanguageMode()); }
    private static String getDeviceInfoStr()
    { return SysRes.getDeviceInfo(TradeOtherInfoModule.getInstance().getContext()); }
    @NonNull
    private static String getAppEstateId()
    { return TradeOtherInfoModule.getInstance().getEstate().getAppEstateId(); }
    /**
     * Adds the five shared fields that every serializer in this class writes right after
     * "Version". Gson's JsonObject keeps insertion order, so each body starts Version,
     * MasterSecret, AppEstateId, DeviceInfo, ClientType, Language, followed by any
     * request-specific fields.
     */
    private static void setBaseArguments(final JsonObject pO)
    { // Owner and Tenant all the same
        pO.addProperty("MasterSecret", TradeOtherInfoServerInterface.getMasterSecret());
        pO.addProperty("AppEstateId", TradeOtherInfoServerInterface.getAppEstateId());
        pO.addProperty("DeviceInfo", TradeOtherInfoServerInterface.getDeviceInfoStr());
        // ClientType is a fixed literal here, not taken from the module, so every request in this
        // class sends the same value.
        pO.addProperty("ClientType", 2);
        pO.addProperty("Language", TradeOtherInfoServerInterface.getLanguageId());

    }

    //---多页加载
    public static class GetMultiTradeOtherInfoList extends MultiPageRequesterV2
    {
        /**
         * The argument is only handed to Gson so the registered serializer runs; none of its own
         * fields are written into the JSON.
         */
        private GetTradeOtherInfoMultiListArg mArg;

        /**
         * The base constructor takes page first and start tag second, the reverse of this
         * constructor's parameter order.
         */
        public GetMultiTradeOtherInfoList(final String pStartTag, final int pPage, GetTradeOtherInfoMultiListArg arg)
        { super(pPage,pStartTag); mArg = arg; }

        /**
         * Every paged requester built here starts from page 1 with the same fixed start-tag
         * string, whatever argument is given.
         */
        static public MutiPageRequester getInstance(GetTradeOtherInfoMultiListArg arg, Locale languageMode) {
            return new GetMultiTradeOtherInfoList("2015-08-01T00:00:00", 1, arg);
        }
        /**
         * The server method name differs from the class name, so look for "GetEstateList" when
         * matching server logs.
         */
        @Override public String getMethodName()   { return "GetEstateList"; }
        @Override public String getMethodDescription(){ return "TradeOtherInfo多页加载"; }
        /**
         * Builds the single "JsonData" argument. The branch on isOwnerSide only selects which
         * serializer instance is registered. Both write the same fields in the same order, so a
         * field meant for both sides must be added to both.
         */
        @Override public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg> lJsonSerializer;
            if (TradeOtherInfoServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg pTradeOtherInfo, final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        // getStartTag and getPage are read from the base requester when Gson
                        // serializes, not when the serializer is created. Whatever page and tag
                        // the base holds at that moment are sent, for example 1 and the fixed
                        // start tag on the first call.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg pTradeOtherInfo, final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }

                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(TradeOtherInfoServerInterface.GetTradeOtherInfoMultiListArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole body travels as one named parameter; the server receives a JSON string
            // under "JsonData".
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        /**
         * Returns null here, unlike the detail request, which returns a fixed text.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * Carries an id used only on the client side; the serializer above never reads it, so it never
     * reaches the server.
     */
    public static class GetTradeOtherInfoMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg
    {
        //自定义字段：非服务器接口字段
        private final String mTradeOtherInfoId;

        /**
         * The id is stored as given, including null; nothing here validates it.
         */
        public GetTradeOtherInfoMultiListArg(final String pTradeOtherInfoId) { super();
            mTradeOtherInfoId = pTradeOtherInfoId; }

        public String getTradeOtherInfoId() {
            return mTradeOtherInfoId;
        }
    }

    //---单页加载
    public static class GetTradeOtherInfoList implements HttpRequestableV2
    {
        /**
         * Only used as the object Gson serializes; its class declares no fields, so the body comes
         * entirely from the serializer.
         */
        private GetTradeOtherInfoListArg mArg;

        public GetTradeOtherInfoList(GetTradeOtherInfoListArg arg)
        {
            mArg = arg;
        }

        /**
         * Wraps the argument in a new request each time; the locale parameter plays no part in the
         * body, which takes its language from the module.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetTradeOtherInfoListArg getTradeOtherInfoListArg)
        {
            return new GetTradeOtherInfoList(getTradeOtherInfoListArg);
        }

        @Override
        public String getMethodName() { return "GetTradeOtherInfoList"; }
        @Override
        public String getMethodDescription(){ return "TradeOtherInfo单页加载"; }

        /**
         * Produces a body with only Version and the shared base fields, with no paging or id
         * fields.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<TradeOtherInfoServerInterface.GetTradeOtherInfoListArg> lJsonSerializer;
            if (TradeOtherInfoServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.GetTradeOtherInfoListArg>() {
                    public JsonElement serialize(final TradeOtherInfoServerInterface.GetTradeOtherInfoListArg pTradeOtherInfo, final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.GetTradeOtherInfoListArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.GetTradeOtherInfoListArg pTradeOtherInfo, final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }

                };
            }
            // Same Gson setup as the paged request: custom serializer, nulls kept, no HTML
            // escaping.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(TradeOtherInfoServerInterface.GetTradeOtherInfoListArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }
        @Override
        public String getTypeTag() { return null; }
    }
    /**
     * Declares no fields; it exists to satisfy the data manager's list-argument type and to give
     * Gson a class to bind the serializer to.
     */
    public static class GetTradeOtherInfoListArg implements BaseBuzObjDataManager.GetBuzObjListArg
    {
    }


    //------------单个加载TradeOtherInfo详情
    public static class GetTradeOtherInfoDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg
    {
        //自定义字段：非服务器接口字段
        private boolean mIsLocalAdditionBuzObj, mIsSaveLocalInDisk;

        /**
         * Returns the flag fixed at construction; it has no setter, so it cannot change
         * afterwards.
         */
        @Override
        public boolean isLocalAdditionBuzObj() { return mIsLocalAdditionBuzObj; }
        /**
         * Assigns false to the field before returning it, so this always returns false regardless
         * of any earlier value.
         */
        @Override
        public boolean isSaveLocalInDisk() { mIsSaveLocalInDisk = false; return mIsSaveLocalInDisk; }

        /**
         * Only the local-addition flag comes from the caller; the save-to-disk flag is forced to
         * false when read.
         */
        public GetTradeOtherInfoDetail4EditingArg(final boolean pIsLocalAdditionBuzObj)
        { mIsLocalAdditionBuzObj = pIsLocalAdditionBuzObj; }




    }
    /**
     * The only argument in this class whose value is copied into the request body; the detail
     * serializer reads its Type field directly.
     */
    public static class GetTradeOtherInfoDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg
    {
        //自定义字段：非服务器接口字段
        private int Type;

        /**
         * The id string is the decimal form of Type, e.g. Type 2 gives "2", so two detail args
         * with the same Type yield the same id.
         */
        @Override
        public String getIdStr() { return String.valueOf(Type); }

        /**
         * Any int is accepted; the description text below lists the codes the server documents for
         * Type.
         */
        public GetTradeOtherInfoDetailArg(int _Type)
        {
            Type = _Type;
        }

    }
    /**
     * Fetches one piece of content selected by the numeric Type carried in its argument.
     */
    public static class GetTradeOtherInfoDetail implements HttpRequestableV2
    {
        private GetTradeOtherInfoDetailArg mArg;

        public GetTradeOtherInfoDetail(GetTradeOtherInfoDetailArg arg)
        {
            mArg = arg;
        }

        /**
         * Only the argument is kept; the locale parameter is not used, since Language comes from
         * setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetTradeOtherInfoDetailArg getBuzObjDetailArg)
        {
            return new GetTradeOtherInfoDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        /**
         * The description is the server's documentation for GetOtherInfo, listing the JSON fields
         * and the meaning of each Type code. It is descriptive text only and does not change what
         * is sent.
         */
        @Override
        public String getMethodDescription() {
            return "ChbOtherInfo单个详情\n" +
                    "十一、string GetOtherInfo(string JsonData)\n" +
                    "\n" +
                    "     1、作用： 獲取相關信息\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     Type：long 1.會所注意事項 2.關於屋苑3.获取意见反馈电邮4.收樓所需文件 5.授權他人交樓須知 6.免費停車位服務說明 7.接駁車輛服務說明 8.事項提交說明 9.交鑰方式說明 10.放進鑰箱說明 11.預約交鑰說明 30.Takeover FAQ, 33.发布交易版免责声明,34.租借服务，35.积分规则使用说明\n" +
                    "\n" +
                    "     }";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetTradeOtherInfoDetailArg> lJsonSerializer;
            if (TradeOtherInfoServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetTradeOtherInfoDetailArg>() {
                    public JsonElement serialize(final GetTradeOtherInfoDetailArg pTradeOtherInfo, final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        // The field named Type is accessed directly because nested classes of the
                        // same top-level class can read each other's private members. Inside these
                        // serializers, Type in the parameter list still means
                        // java.lang.reflect.Type, while pTradeOtherInfo.Type is the int field. The
                        // value is written last, e.g. Type 2 becomes "Type":2 after Language.
                        lO.addProperty("Type", pTradeOtherInfo.Type);
                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<GetTradeOtherInfoDetailArg>() {
                    @Override
                    public JsonElement serialize(final GetTradeOtherInfoDetailArg pTradeOtherInfo, final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        lO.addProperty("Type", pTradeOtherInfo.Type);
                        return lO;
                    }

                };
            }
            // Serializes the argument through the registered serializer; the Type value in the
            // body comes only from the line above.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(TradeOtherInfoServerInterface.GetTradeOtherInfoDetailArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        /**
         * Unlike the other requests, this returns a fixed multi-line text rather than null.
         */
        @Override
        public String getTypeTag() { return "3\u3001\u8fd4\u56de\u503c\uff1a\n     StateCode\uff1aint, \u72b6\u6001\u7801\n     StateMsg\uff1astring \u72b6\u6001\u4fe1\u606f\n     -------------------------------------------------------------------------------------\n     Content\uff1astring \u5c0d\u61c9\u5167\u5bb9\n"; }
    }
    //------删除
    public static class DeleteTradeOtherInfo implements HttpRequestableV2
    {
        /**
         * Of these fields, only mArg is passed to Gson; the user and language fields are not
         * written into the body.
         */
        private DeleteTradeOtherInfoArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        @Override
        public String getMethodName() {
            return "DeleteTradeOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            return "TradeOtherInfo删除";
        }

        /**
         * Stores the numeric language id alongside the argument; the body's Language still comes
         * from the module through setBaseArguments.
         */
        public DeleteTradeOtherInfo(int language, DeleteTradeOtherInfoArg mArg) {
            this.mArg = mArg;
            this.Language = language;
        }

        /**
         * Converts the caller's locale with the same SysRes mapping used for the shared Language
         * field before building the request.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteTradeOtherInfoArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteTradeOtherInfo(languageId, arg);
        }

        /**
         * The body carries only Version and the shared base fields; nothing from the argument
         * identifies what to delete.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg> lJsonSerializer;
            if (TradeOtherInfoServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg pTradeOtherInfo,
                                                 final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg pTradeOtherInfo,
                                                 final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(TradeOtherInfoServerInterface.DeleteTradeOtherInfoArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * The constructor accepts an id but keeps no state, so every instance serializes identically.
     */
    public static class DeleteTradeOtherInfoArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteTradeOtherInfoArg(String tradeotherinfoId) {
        }
    }
    //------------添加
    public static class UploadTradeOtherInfo implements HttpRequestableV2 {
        /**
         * Final, so the argument cannot be replaced after construction.
         */
        private final UploadTradeOtherInfoArg mArg;

        public UploadTradeOtherInfo(UploadTradeOtherInfoArg arg) {
            mArg = arg;
        }

        /**
         * Builds a new upload request from the argument; the locale parameter does not affect the
         * body.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadTradeOtherInfoArg arg) {

            return new UploadTradeOtherInfo(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadTradeOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            return "TradeOtherInfo新增或编辑";
        }

        /**
         * Writes only Version and the shared base fields; the id and user held by the argument are
         * not included.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<TradeOtherInfoServerInterface.UploadTradeOtherInfoArg> lJsonSerializer;
            if (TradeOtherInfoServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.UploadTradeOtherInfoArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.UploadTradeOtherInfoArg pTradeOtherInfo,
                                                 final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.UploadTradeOtherInfoArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.UploadTradeOtherInfoArg pTradeOtherInfo,
                                                 final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(TradeOtherInfoServerInterface.UploadTradeOtherInfoArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * Holds an id fixed at construction and a user reference; only the id is set by this class.
     */
    public static class UploadTradeOtherInfoArg implements BaseBuzObjDataManager.UploadBuzObjArg
    {

        private final String mTradeOtherInfoId;
        private UserInterface mUser;


        public UploadTradeOtherInfoArg(String tradeotherinfoId) {
            mTradeOtherInfoId = tradeotherinfoId;
        }

        /**
         * No method in this class assigns mUser, so this returns null unless it is set elsewhere.
         */
        public UserInterface getUser() { return mUser; }
    }


    //------------编辑
    public static class EditTradeOtherInfo  implements HttpRequestableV2 {

        /**
         * Its user must be set through setUser before serialization, because both serializers
         * dereference it.
         */
        private EditTradeOtherInfoArg mArg;

        public EditTradeOtherInfo(EditTradeOtherInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditTradeOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            return "TradeOtherInfo編輯或更改";
        }

        /**
         * Adds UserToken and UserId after the shared base fields, in that order. If setUser was
         * never called, mUser is null and serialization fails with a NullPointerException.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<TradeOtherInfoServerInterface.EditTradeOtherInfoArg> lJsonSerializer;
            if (TradeOtherInfoServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.EditTradeOtherInfoArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.EditTradeOtherInfoArg pAddCourseTime,
                                                 final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        // Token and id are read from the user at serialization time, so a user
                        // whose token changes after setUser sends the newer token.
                        lO.addProperty("UserToken", pAddCourseTime.mUser.getUserToken());
                        lO.addProperty("UserId", pAddCourseTime.mUser.getUserId());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<TradeOtherInfoServerInterface.EditTradeOtherInfoArg>() {
                    @Override
                    public JsonElement serialize(final TradeOtherInfoServerInterface.EditTradeOtherInfoArg pAddCourseTime,
                                                 final Type typeOfSrc, final JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        TradeOtherInfoServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken", pAddCourseTime.mUser.getUserToken());
                        lO.addProperty("UserId", pAddCourseTime.mUser.getUserId());
                        return lO;
                    }
                };
            }
            // Same Gson configuration as the other requests; a null token or id is still written
            // as a JSON null because of serializeNulls.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(TradeOtherInfoServerInterface.EditTradeOtherInfoArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * The only state the edit serializer reads is mUser; the id given to the constructor is not
     * stored.
     */
    public static class EditTradeOtherInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg
    {


        private UserInterface mUser;

        public EditTradeOtherInfoArg(String tTradeOtherInfoId)
        {

        }

        /**
         * Must be called before getHttpRequestArgs on the matching EditTradeOtherInfo; calling it
         * again replaces the user used for the next serialization.
         */
        public void setUser(UserInterface user) { mUser = user; }
    }

}
