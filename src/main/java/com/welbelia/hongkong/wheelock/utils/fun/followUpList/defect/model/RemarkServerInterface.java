/*
 * Defines the server requests for remarks and the argument objects that feed them. Each request
 * class implements HttpRequestable: it names a server method and builds its RequestArg list. The
 * argument classes implement the BaseBuzObjDataManager arg interfaces and carry the inputs. A
 * caller builds an arg, passes it with a locale to a static factory, and gets back a requester
 * that resolves the numeric language id. The shared static helpers read credentials, estate id,
 * device info and language from the FulModule singleton.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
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

public class RemarkServerInterface {
    @NonNull
    private static String getMasterSecret() {
        // Read from the module singleton on every call, so a changed server option takes effect on
        // the next request that uses it.
        return FulModule.getInstance().getServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        // Uses the module's current locale, whereas the factories below resolve the id from a
        // locale they are given.
        return getLanguageId(FulModule.getInstance().getLanguageMode());
    }

    private static Integer getLanguageId(Locale languageMode) {
        // SysRes picks one of the three ids according to the locale, so the server receives the
        // number 3, 2 or 1 rather than a locale string.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1)
        );
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return FulModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Only the GetRemarkList serializer calls this, after Version and before the user fields. None
     * of the keys added later repeat these five, so nothing here is overwritten.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        // Constant client type 2, the same value UploadRemark and DeleteRemark send as a separate
        // ClientType argument.
        o.addProperty("ClientType", Integer.valueOf(2));
        o.addProperty("Language", getLanguageId());
    }


    /**
     * Carries the user and the bean for a modification, stored as given without null checks.
     */
    public static class ModifyRemarkArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private RemarkBean mRemarkBean;
        private UserInterface mUser;

        public ModifyRemarkArg(UserInterface userInterface, RemarkBean repairBean) {
            mUser = userInterface;
            mRemarkBean = repairBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public RemarkBean getRemarkBean() {
            return mRemarkBean;
        }
    }

    public static class UploadRemarkArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private RemarkBean mRemarkBean;
        private UserInterface mUser;

        public UploadRemarkArg(String repairId) {
        }

        public UploadRemarkArg(RemarkBean repairBean) {
            mRemarkBean = repairBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public RemarkBean getRemarkBean() {
            return mRemarkBean;
        }
    }

    /**
     * Request for UploadNaHistory that holds already-serialized JSON plus the credentials, so
     * getHttpRequestArgs only packages stored values.
     */
    public static class UploadRemark implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;
        private String JsonData;

        public static HttpRequestable newAdditionInstance(Locale languageMode,
                                                          final UploadRemarkArg arg) {
            // The language id comes from the passed locale, not from the module's current one.
            int languageId = getLanguageId(languageMode);
            JsonSerializer<UploadRemarkArg> lJsonSerializer = new JsonSerializer<UploadRemarkArg>() {
                @Override
                public JsonElement serialize(UploadRemarkArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            Gson lG = new GsonBuilder()
                    .registerTypeAdapter(UploadRemarkArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create();
            // Serialization happens once, here at construction, so later changes to arg do not
            // reach the request.
            String lJsonStr = lG.toJson(arg);
            // The user id and token are taken from the arg's own user.
            return new
                    UploadRemark(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }

        /**
         * Same shape as newAdditionInstance, but the user is passed in (the data model passes the
         * arg's own). Both build an UploadRemark, so both call "UploadNaHistory".
         */
        public static HttpRequestable newModificationInstance(UserInterface u, Locale languageMode,
                                                              final ModifyRemarkArg arg) {
            int languageId = getLanguageId(languageMode);
            JsonSerializer<ModifyRemarkArg> lJsonSerializer = new JsonSerializer<ModifyRemarkArg>() {
                @Override
                public JsonElement serialize(ModifyRemarkArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            Gson lG = new GsonBuilder()
                    .registerTypeAdapter(ModifyRemarkArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create();
            String lJsonStr = lG.toJson(arg);
            return new UploadRemark(u.getUserId(), u.getUserToken(), languageId, lJsonStr);
        }

        /**
         * Stores the four values unchanged; the factories compute the language id and the JSON
         * before calling this.
         */
        public UploadRemark(String userId, String userToken, int language, String jsonStr) {
            JsonData = jsonStr;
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
            // Five arguments in a fixed order: the stored JSON under the name mArg, the two
            // credentials, constant ClientType 2 and the numeric language id.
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

    public static class DeleteRemarkArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteRemarkArg(String repairId) {
        }
    }

    /**
     * Request for DeleteNaHistory. Unlike UploadRemark, it keeps the arg object and serializes it
     * only when arguments are requested.
     */
    public static class DeleteRemark implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;
        private DeleteRemarkArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, DeleteRemarkArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteRemark(languageId, arg);
        }

        public DeleteRemark(int language, DeleteRemarkArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built on each call with Gson's default reflective serialization, so the JSON
            // reflects mArg as it is at that moment.
            Gson lG = new GsonBuilder().serializeNulls().create();
            String lJsonStr = lG.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", lJsonStr),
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

    public static class GetRemarkListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;
        private String AppStaffRole;
        private String mDefectId;


        public GetRemarkListArg(UserInterface user, String appStaffRole, String mDefectId) {
            mUser = user;
            AppStaffRole = appStaffRole;
            this.mDefectId = mDefectId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Request for GetMalfunctionRemarkList. The whole payload, credentials included, travels
     * inside one JsonData argument rather than as separate arguments.
     */
    public static class GetRemarkList implements HttpRequestable {
        private GetRemarkListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetRemarkListArg getRemarkListArg) {
            return new GetRemarkList(getRemarkListArg);
        }

        public GetRemarkList(GetRemarkListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionRemarkList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Role and defect id are read from the enclosing mArg and the user from arg; these are
            // the same object because toJson is called on mArg below. Nested classes of one
            // top-level class can read each other's private fields, which makes mDefectId
            // reachable here.
            JsonSerializer<GetRemarkListArg> lJsonSerializer = new JsonSerializer<GetRemarkListArg>() {
                @Override
                public JsonElement serialize(GetRemarkListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");

                    // 设置基本参数
                    setBaseArguments(lO);
                    // JsonObject keeps insertion order, so the output keys run Version,
                    // MasterSecret, AppEstateId, DeviceInfo, ClientType, Language, UserToken,
                    // UserId, MalfunctionId, AppStaffRole.
                    lO.addProperty("UserToken", arg.getUser().getUserToken());
                    lO.addProperty("UserId", arg.getUser().getUserId());
                    lO.addProperty("MalfunctionId", mArg.mDefectId);
                    lO.addProperty("AppStaffRole", mArg.AppStaffRole);
                    return lO;
                }
            };
            //把对象转换成JSon数据
            Gson lG = new GsonBuilder()
                    .registerTypeAdapter(GetRemarkListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            // serializeNulls keeps a null defect id or role as an explicit null key instead of
            // dropping it. disableHtmlEscaping stops Gson from turning characters such as <, > or
            // & in the values into unicode escapes.
            String lJsonStr = lG.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr),};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds one id, fixed at construction, which GetMultiRemarkList sends as AppMerchantId.
     */
    public static class GetRemarkMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mRemarkId;

        public String getRemarkId() {
            return mRemarkId;
        }

        public GetRemarkMultiListArg(String repairId) {
            mRemarkId = repairId;
        }
    }

    /**
     * Paged requester: the page index and time string go to MutiPageRequester, and this class adds
     * only the method name and the single id argument.
     */
    public static class GetMultiRemarkList extends MutiPageRequester {
        private GetRemarkMultiListArg mArg;

        /**
         * Always starts at page 1 with a fixed time string; the locale parameter is not used.
         */
        public static MutiPageRequester getInstance(GetRemarkMultiListArg arg, Locale languageMode) {
            // TODO 需要修改当前服务器时间参数
            return new GetMultiRemarkList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiRemarkList(String currentServerTime, int pageIndex, GetRemarkMultiListArg arg) {
            super(pageIndex, currentServerTime);
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends only the id; paging values are handled by the superclass.
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getRemarkId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * getIdStr, the interface accessor, and getRemarkId return the same stored id.
     */
    public static class GetRemarkDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mRemarkId;

        public GetRemarkDetailArg(String repairId) {
            mRemarkId = repairId;
        }

        public String getRemarkId() {
            return mRemarkId;
        }

        @Override
        public String getIdStr() {
            return mRemarkId;
        }
    }

    /**
     * Sends its id as AppMerchantId through the same method and argument shape as
     * GetMultiRemarkList, but without paging.
     */
    public static class GetRemarkDetail implements HttpRequestable {
        private GetRemarkDetailArg mArg;

        /**
         * The locale parameter is not used, as in GetRemarkList's factory.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetRemarkDetailArg arg) {
            return new GetRemarkDetail(arg);
        }

        public GetRemarkDetail(GetRemarkDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getRemarkId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Answers two questions for editing: whether the detail is a locally added object, and whether
     * to keep it on disk.
     */
    public static class GetRemarkDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj, mIsSaveLocalInDisk;

        public GetRemarkDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            // Only the local-addition flag comes from the caller; the disk flag is set solely by
            // its getter.
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * The field is reset to false on every call, so the answer is false whatever state the
         * object was in.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            // 不保存在磁盘中
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }
}
