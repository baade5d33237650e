/*
 * Builds the HTTP request descriptors and argument holders that MalfunctionTypeDataModel hands to
 * the base data manager for list, paged list, detail, upload, modify and delete. Each
 * HttpRequestable pairs a server method name with an array of named RequestArg values. A locale is
 * turned into a numeric server language id by getLanguageId, and user id and token are copied from
 * the argument objects. The upload, modify, list and delete requests serialize their argument to a
 * JSON string with a Gson instance that keeps nulls, and all but delete register a serializer for
 * that argument class. The private helpers read module-wide state from ReportRepairModule on each
 * call rather than caching it.
 */
package com.welbelia.fun.reportRepair.malfuctionClass.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionTypeBean;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class MalfunctionTypeServerInterface {
    private static boolean isOwnerSide() {
        return ReportRepairModule.getInstance().isOwnerSide();
    }

    ;

    /**
     * Picks the server language id from the four candidates 3, 2, 1 and 1 according to the locale;
     * the last two candidates share id 1.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);//服务器语言Id
    }

    private static @NonNull String getMasterSecret() {
        return ReportRepairModule.getInstance().getBgServerOption().getMasterSecret();
    }

    ;

    /**
     * Uses the module's current locale, while the request factories call the overload with a
     * locale passed in.
     */
    private static Integer getLanguageId() {
        return getLanguageId(ReportRepairModule.getInstance().getLanguageMode());
    }

    ;
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ReportRepairModule.getInstance().getContext());
    }

    private static @NonNull String getAppEstateId() {
        return ReportRepairModule.getInstance().getEstate().getAppEstateId();
    }

    ;

    /**
     * Writes the shared body fields onto the given object in place; every value is fetched from
     * the module at call time, and ClientType is the literal 2, the same value the request classes
     * send.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

//修改维修类型
    public static class UploadMalfunctionType implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;
        private String JsonData;


        /**
         * The locale is converted once and stored as an int, and the argument is serialized with
         * nulls kept through a serializer registered only for the argument class; the user's id
         * and token are then read from the argument.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadMalfunctionTypeArg arg) {
            int languageId = getLanguageId(languageMode);
            JsonSerializer<UploadMalfunctionTypeArg> lJsonSerializer = new JsonSerializer<UploadMalfunctionTypeArg>() {
                @Override
                public JsonElement serialize(UploadMalfunctionTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadMalfunctionTypeArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);
            return new UploadMalfunctionType(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }

        /**
         * Same shape as the addition factory except that the user arrives as a parameter; the data
         * model passes the argument's own user, so both refer to the same user there.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyMalfunctionTypeArg arg) {
            int languageId = getLanguageId(languageMode);
            JsonSerializer<ModifyMalfunctionTypeArg> lJsonSerializer = new JsonSerializer<ModifyMalfunctionTypeArg>() {
                @Override
                public JsonElement serialize(ModifyMalfunctionTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(ModifyMalfunctionTypeArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);
            return new UploadMalfunctionType(user.getUserId(), user.getUserToken(), languageId, lJsonStr);
        }

        public UploadMalfunctionType(String userId, String userToken, int language, String jsonData) {
            this.JsonData = jsonData;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serialized argument travels under the key mArg next to the user's credentials;
            // ClientType is the literal 2 and Language is the id computed by the factory.
            return new RequestArg[]{new RequestArg("mArg", JsonData)
                    , new RequestArg("userId",userId)
                    , new RequestArg("UserToken", UserToken)
                    , new RequestArg("ClientType", 2)
                    , new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }


    /**
     * Holds the bean to add; the addition factory reads the sending user's credentials through
     * getUser().
     */
    public static class UploadMalfunctionTypeArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private MalfunctionTypeBean mMalfunctionTypeBean;

        public UploadMalfunctionTypeArg(String malfunctionTypeId) {
        }

        public UploadMalfunctionTypeArg(MalfunctionTypeBean malfunctionTypeBean) {
            this.mMalfunctionTypeBean = malfunctionTypeBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalfunctionTypeBean getMalfunctionTypeBean() {
            return mMalfunctionTypeBean;
        }
    }


    /**
     * Unlike the addition argument, this one receives its user at construction, and the data model
     * passes that user on to newModificationInstance.
     */
    public static class ModifyMalfunctionTypeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private MalfunctionTypeBean mMalfunctionTypeBean;
        private UserInterface mUser;

        public ModifyMalfunctionTypeArg(UserInterface user, MalfunctionTypeBean malfunctionTypeBean) {
            this.mUser = user;
            this.mMalfunctionTypeBean = malfunctionTypeBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalfunctionTypeBean getMalfunctionTypeBean() {
            return mMalfunctionTypeBean;
        }
    }

    public static class DeleteMalfunctionType implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;
        private DeleteMalfunctionTypeArg mArg;

        /**
         * Converts the locale up front so the request keeps only the integer id.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteMalfunctionTypeArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteMalfunctionType(languageId, arg);
        }

        public DeleteMalfunctionType(int language, DeleteMalfunctionTypeArg arg) {
            this.mArg = arg;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument is serialized anew each time the arguments are requested, using a
            // default Gson that keeps nulls; it is sent under the lower-case key jsonData, not the
            // JsonData key the list request uses.
            String jsonData =( new GsonBuilder().serializeNulls().create()).toJson(mArg);
            return new RequestArg[]{new RequestArg("jsonData", jsonData)
                    , new RequestArg("userId", userId)
                    ,new RequestArg("UserToken",UserToken)
                    , new RequestArg("ClientType", 2)
                    , new RequestArg("Language", Language)

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    public static class DeleteMalfunctionTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteMalfunctionTypeArg(String malfunctionTypeId) {
        }
    }

    public static class GetMalfunctionTypeDetail implements HttpRequestable {
        private GetMalfunctionTypeDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionTypeDetailArg getBuzObjDetailArg) {
            return new GetMalfunctionTypeDetail(getBuzObjDetailArg);
        }

        public GetMalfunctionTypeDetail(GetMalfunctionTypeDetailArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getMalfunctionTypeId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Carries the flag reported by isLocalAdditionBuzObj to the base manager, which also passes
     * this argument to the data model's createDefaultBuzObjObservable.
     */
    public static class GetMalfunctionTypeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetMalfunctionTypeDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is set to false on every call, so this always reports false.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * getIdStr and getMalfunctionTypeId return the same id; the first meets the base interface and
     * the second is what the detail request reads.
     */
    public static class GetMalfunctionTypeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMalfunctionTypeId;

        public GetMalfunctionTypeDetailArg(String malfunctionTypeId) {
            mMalfunctionTypeId = malfunctionTypeId;
        }

        public String getMalfunctionTypeId() {
            return mMalfunctionTypeId;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionTypeId;
        }
    }

    //获取报修类型列表
    public static class GetMalfunctionTypeList implements HttpRequestable {
        private GetMalfunctionTypeListArg mArg;
        private final Integer mLanguageId;

        /**
         * The language id is resolved here, and the list request later embeds it in its JSON body.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionTypeListArg getMalfunctionTypeListArg) {
            return new GetMalfunctionTypeList(getMalfunctionTypeListArg, getLanguageId(languageMode));
        }

        public GetMalfunctionTypeList(GetMalfunctionTypeListArg arg, Integer LanguageId) {
            this.mArg = arg;
            this.mLanguageId = LanguageId;
        }

        @Override
        public String getMethodName() {
            return "GetReportRepairClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The body is built by hand instead of by reflection over fields, so only the five
            // listed keys go out. The serializer can read mUser and the private PropertySource
            // directly because both classes are nested in the same outer class, and mUser must be
            // non-null. mLanguageId is captured from the enclosing request.
            JsonSerializer<GetMalfunctionTypeListArg> lJsonSerializer = new JsonSerializer<GetMalfunctionTypeListArg>() {
                @Override
                public JsonElement serialize(GetMalfunctionTypeListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("userId", src.mUser.getUserId());
                    lO.addProperty("UserToken", src.mUser.getUserToken());
                    lO.addProperty("ClientType", 2);
                    lO.addProperty("Language", mLanguageId);
                    // PropertySource stays null until setPropertySource is called; with
                    // serializeNulls it is written as "PropertySource":null instead of being
                    // dropped.
                    lO.addProperty("PropertySource", src.PropertySource);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetMalfunctionTypeListArg.class, lJsonSerializer).serializeNulls().create().toJson(mArg);
            // Unlike the other requests, everything including the credentials is packed into this
            // one string, for example
            // {"userId":"u1","UserToken":"t1","ClientType":2,"Language":1,"PropertySource":null}
            // for a user u1 with token t1 and a language id of 1.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * mUser is public and PropertySource is optional; the list request's serializer reads both
     * directly rather than through getters.
     */
    public static class GetMalfunctionTypeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public UserInterface mUser;
        private String PropertySource;

        public void setPropertySource(String propertySource) {
            PropertySource = propertySource;
        }

        public GetMalfunctionTypeListArg(UserInterface user) {
            this.mUser = user;
        }
    }

    public static class GetMalfunctionTypeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mMalfunctionTypeId;

        public GetMalfunctionTypeMultiListArg(String malfunctionTypeId) {
            mMalfunctionTypeId = malfunctionTypeId;
        }

        public String getMalfunctionTypeId() {
            return mMalfunctionTypeId;
        }
    }

    public static class GetMultiMalfunctionTypeList extends MutiPageRequester {
        private GetMalfunctionTypeMultiListArg mArg;

        public static MutiPageRequester getInstance(GetMalfunctionTypeMultiListArg arg, Locale languageMode) {
            return new GetMultiMalfunctionTypeList("2015-08-01T00:00:00", 1, arg);
        }


        public GetMultiMalfunctionTypeList(String currentServerTime, int page, GetMalfunctionTypeMultiListArg arg) {
            // The base requester keeps the page and the server time; this class adds only the
            // argument it turns into request parameters.
            super(page, currentServerTime);
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getMalfunctionTypeId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }
}
