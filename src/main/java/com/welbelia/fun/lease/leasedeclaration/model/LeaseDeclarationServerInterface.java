/*
 * Builds the request payloads for the lease declaration server calls. Each request class pairs a
 * server method name with a getHttpRequestArgs that turns its argument object into a single
 * JsonData form field. The argument classes carry ids, flags and user data; a request wraps one of
 * them and, when asked for its args, registers a one-off Gson serializer chosen by whether the
 * module is on the owner side. Every serializer writes Version and calls setBaseArguments, which
 * reads the secret, estate, device info and language from the LeaseDeclarationModule singleton at
 * that moment. The module must therefore be set up before any payload is built, and changes made
 * to it after a request object is created still show up in that request's payload.
 */
package com.welbelia.fun.lease.leasedeclaration.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.leasedeclaration.LeaseDeclarationModule;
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

public class LeaseDeclarationServerInterface {
    /**
     * Hands SysRes three candidate language ids and lets it pick one for the given locale; which
     * id goes with which locale is decided inside SysRes. Both the no-arg overload and
     * DeleteLeaseDeclaration.newInstance go through here.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read on every getHttpRequestArgs call, so the serializer branch follows the module's side
     * when the payload is built, not when the request object was created.
     */
    private static boolean isOwnerSide() {
        return LeaseDeclarationModule.getInstance().isOwnerSide();
    }

    /**
     * Fetched from the module's background server option on each call; the support-library
     * annotation is a lint hint and does not check the value at runtime.
     */
    @NonNull
    private static String getMasterSecret() {
        return LeaseDeclarationModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode, so the Language key in every payload follows the
     * module rather than any locale passed to a request's factory method.
     */
    private static Integer getLanguageId() {
        return getLanguageId(LeaseDeclarationModule.getInstance().getLanguageMode());
    }

    /**
     * Recomputed by SysRes from the module's context for every payload rather than cached here.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(LeaseDeclarationModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return LeaseDeclarationModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Appends the five keys all requests share. JsonObject keeps insertion order, so these land
     * after whatever the caller wrote first and before anything added later; a later addProperty
     * that reused one of these names would replace the value.
     */
    private static void setBaseArguments(JsonObject o) {
        //公共参数
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

    /**
     * Answers the two questions of the GetBuzObjDetail4EditingArg contract: the local-addition
     * flag fixed at construction, and the disk-save flag.
     */
    public static class GetLeaseDeclarationDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;

        private boolean mIsSaveLocalInDisk;

        public GetLeaseDeclarationDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Returns false on every call; the field is overwritten just before it is read, so no
         * other assignment to it can change the answer.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Carries no data, so the list payload is built only from Version and the shared module
     * fields.
     */
    public static class GetLeaseDeclarationListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
		
    }

    /**
     * Holds the id given at construction; the paging state itself lives in
     * GetMultiLeaseDeclarationList, not in this arg.
     */
    public static class GetLeaseDeclarationMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mLeaseDeclarationId;

        public GetLeaseDeclarationMultiListArg(String leasedeclarationId) {
            mLeaseDeclarationId = leasedeclarationId;
        }

        public String getLeaseDeclarationId() {
            return mLeaseDeclarationId;
        }
    }

    /**
     * The id stored here is the value the detail request sends under the Type key.
     */
    public static class GetLeaseDeclarationDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mLeaseDeclarationId;

        public GetLeaseDeclarationDetailArg(String leasedeclarationId) {
            mLeaseDeclarationId = leasedeclarationId;
        }

        public String getLeaseDeclarationId() {
            return mLeaseDeclarationId;
        }

        /**
         * Returns the same string as getLeaseDeclarationId, so code written against the generic
         * BuzObj contract reaches the same id without knowing this class.
         */
        @Override
        public String getIdStr() {
            return mLeaseDeclarationId;
        }
    }

    public static class DeleteLeaseDeclarationArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteLeaseDeclarationArg(String leasedeclarationId) {
        }
    }

    /**
     * Holds the user whose token and id the edit payload sends; setUser has to be called before
     * EditLeaseDeclaration builds its args.
     */
    public static class EditLeaseDeclarationArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;

        public EditLeaseDeclarationArg(String leasedeclarationId) {

        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Holds the id of the declaration to upload and exposes the stored user through getUser.
     */
    public static class UploadLeaseDeclarationArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mLeaseDeclarationId;

        private UserInterface mUser;

        public UploadLeaseDeclarationArg(String leasedeclarationId) {
            mLeaseDeclarationId = leasedeclarationId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Fetches a text block through the server's GetOtherInfo method; the argument's id is sent as
     * Type, which the method description lists as the selector for which block comes back.
     */
    public static class GetLeaseDeclarationDetail implements HttpRequestableV2 {
        private LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg mArg;

        public GetLeaseDeclarationDetail(LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg arg) {
            mArg = arg;
        }

        /**
         * languageMode plays no part here; the Language key is filled from the module when the
         * payload is serialized.
         */
        public static HttpRequestable newInstance(Locale languageMode, LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg arg) {
            return new GetLeaseDeclarationDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            // Human-readable note returned with the method name; it lists the JsonData keys and
            // the meaning of each Type value.
            return "十一、string GetOtherInfo(string JsonData)\n" +
                    "\n" +
                    "1、作用： 獲取相關信息\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "Type：long 1.會所注意事項 2.關於屋苑3.获取意见反馈电邮4.收樓所需文件 5.授權他人交樓須知 6.免費停車位服務說明 7.接駁車輛服務說明 8.事項提交說明 9.交鑰方式說明 10.放進鑰箱說明 11.預約交鑰說明 30.Takeover FAQ, 33.发布交易版免责声明 \n" +
                    "\n" +
                    "}\n";
        }

        /**
         * Builds the single JsonData field in three steps: pick a serializer by side, register it
         * for exactly GetLeaseDeclarationDetailArg, then turn mArg into a string. Gson looks the
         * adapter up by the runtime class, so a subclass of the arg would be serialized
         * reflectively instead. A null mArg makes toJson return the text null, with no base fields
         * at all.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg> lJsonSerializer;

            // The side is checked on every call; each branch writes Version, then Type, then the
            // shared fields, in that order.
            if (LeaseDeclarationServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetLeaseDeclarationDetailArg>() {

                    @Override
                    public JsonElement serialize(GetLeaseDeclarationDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        // Reads mArg from the enclosing request rather than the arg parameter;
                        // toJson is given mArg, so both refer to the same object. A null id stays
                        // in the output as Type: null because of serializeNulls.
                        lO.addProperty("Type", mArg.getLeaseDeclarationId());
                        setBaseArguments(lO);
                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<GetLeaseDeclarationDetailArg>() {

                    @Override
                    public JsonElement serialize(GetLeaseDeclarationDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        lO.addProperty("Type", mArg.getLeaseDeclarationId());
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }

            // serializeNulls keeps null values, such as a missing estate id, as explicit JSON
            // nulls, so the server sees every key. disableHtmlEscaping leaves characters like <,
            // >, & and = as written instead of turning them into unicode escapes, which matters
            // for device info or ids that contain them.
            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(LeaseDeclarationServerInterface.GetLeaseDeclarationDetailArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lGson.toJson(mArg);

            // The whole payload travels as one argument named JsonData, matching the single
            // JsonData parameter in the method description.
            RequestArg[] lHttpRequestArgs = {new RequestArg("JsonData", lJsonStr)};

            return lHttpRequestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Single-page list fetch through GetLeaseDeclarationList; its argument has no fields, so
     * nothing request-specific reaches the payload.
     */
    public static class GetLeaseDeclarationList implements HttpRequestableV2 {
        private LeaseDeclarationServerInterface.GetLeaseDeclarationListArg mArg;

        public GetLeaseDeclarationList(LeaseDeclarationServerInterface.GetLeaseDeclarationListArg mArg) {
            this.mArg = mArg;
        }

        public static HttpRequestable newInstance(Locale languageMode, LeaseDeclarationServerInterface.GetLeaseDeclarationListArg arg) {
            return new GetLeaseDeclarationList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetLeaseDeclarationList";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseDeclaration单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseDeclarationListArg> lJsonSerializer;

            // Either branch yields JSON with Version 1.0.0 first, then MasterSecret, AppEstateId,
            // DeviceInfo, ClientType and Language in that order.
            if (LeaseDeclarationServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetLeaseDeclarationListArg>() {

                    @Override
                    public JsonElement serialize(GetLeaseDeclarationListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<GetLeaseDeclarationListArg>() {

                    @Override
                    public JsonElement serialize(GetLeaseDeclarationListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }

            // Same Gson setup as the detail request: explicit nulls and no HTML escaping.
            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(LeaseDeclarationServerInterface.GetLeaseDeclarationListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] lHttpRequestArgs = {new RequestArg("JsonData", lJsonStr)};

            return lHttpRequestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Paged variant of the list call: the same server method name, plus a start time and page
     * number handed to the MultiPageRequesterV2 constructor.
     */
    public static class GetMultiLeaseDeclarationList extends MultiPageRequesterV2 {
        private LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg mArg;

        public GetMultiLeaseDeclarationList(String currentServerTime, int page, LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg arg) {
            super(page, currentServerTime);
            mArg = arg;
        }

        /**
         * Starts at page 1 with a fixed start-time literal; languageMode is not used, since
         * Language comes from the module.
         */
        public static MutiPageRequester getInstance(LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg arg, Locale languageMode) {
            return new GetMultiLeaseDeclarationList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetLeaseDeclarationList";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseDeclaration多页加载";
        }

        /**
         * A new serializer and Gson instance are made on each call, so nothing is cached between
         * pages.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg> lJsonSerializer;

            if (LeaseDeclarationServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // The start tag and page come from the MultiPageRequesterV2 base and are
                        // added after the shared fields, so they are the last two keys in the
                        // JSON.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        return lO;
                    }
                };
            }

            // Same Gson setup as the other requests; the serializer registered here reads its
            // paging values from this requester, not from mArg.
            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] lHttpRequestArgs = {new RequestArg("JsonData", lJsonStr)};

            return lHttpRequestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Upload request whose factory is named for adding a declaration; the payload carries Version
     * and the shared fields.
     */
    public static class UploadLeaseDeclaration implements HttpRequestableV2 {
        private final LeaseDeclarationServerInterface.UploadLeaseDeclarationArg mArg;

        public UploadLeaseDeclaration(LeaseDeclarationServerInterface.UploadLeaseDeclarationArg arg) {
            mArg = arg;
        }

        /**
         * languageMode plays no part; Language is read from the module when the payload is built.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, LeaseDeclarationServerInterface.UploadLeaseDeclarationArg arg) {
            return new UploadLeaseDeclaration(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadLeaseDeclaration";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseDeclaration新增或编辑";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Follows the same pick-register-serialize sequence as the detail request, keyed on
            // UploadLeaseDeclarationArg.
            JsonSerializer<LeaseDeclarationServerInterface.UploadLeaseDeclarationArg> lJsonSerializer;

            if (LeaseDeclarationServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.UploadLeaseDeclarationArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.UploadLeaseDeclarationArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);

                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.UploadLeaseDeclarationArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.UploadLeaseDeclarationArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(LeaseDeclarationServerInterface.UploadLeaseDeclarationArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] lHttpRequestArgs = {new RequestArg("JsonData", lJsonStr)};

            return lHttpRequestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Edit request; unlike the others it adds the caller's UserToken and UserId after the shared
     * fields, and it has no static factory, so callers construct it directly.
     */
    public static class EditLeaseDeclaration implements HttpRequestableV2 {
        private LeaseDeclarationServerInterface.EditLeaseDeclarationArg mArg;

        public EditLeaseDeclaration(LeaseDeclarationServerInterface.EditLeaseDeclarationArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditLeaseDeclaration";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseDeclaration編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer chosen here reads the user from the arg, so the arg must already hold
            // one when this runs.
            JsonSerializer<LeaseDeclarationServerInterface.EditLeaseDeclarationArg> lJsonSerializer;

            if (LeaseDeclarationServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.EditLeaseDeclarationArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.EditLeaseDeclarationArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);
                        // arg.mUser is dereferenced with no check; a null user, when setUser was
                        // never called, throws a NullPointerException while Gson serializes.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }

                };
            } else {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.EditLeaseDeclarationArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.EditLeaseDeclarationArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }
                };
            }

            // Same Gson setup as the other requests; any null token or id from the user is kept as
            // an explicit JSON null.
            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(LeaseDeclarationServerInterface.EditLeaseDeclarationArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] lHttpRequestArgs = {new RequestArg("JsonData", lJsonStr)};

            return lHttpRequestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Delete request; its payload carries Version and the shared fields only.
     */
    public static class DeleteLeaseDeclaration implements HttpRequestableV2 {

        private LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg mArg;

        private String UserToken;

        private String userId;

        private int Language;


        /**
         * Stores the numeric language id worked out by the factory alongside the arg.
         */
        public DeleteLeaseDeclaration(int language, LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg arg) {
            mArg = arg;
            this.Language = language;
        }

        /**
         * Converts the locale to a language id with the same three-way SysRes choice as
         * getLanguageId before constructing; the JSON Language key still comes from the module's
         * own language mode through setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale languageMode, LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteLeaseDeclaration(languageId, arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteLeaseDeclaration";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseDeclaration删除";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same sequence as the other requests: pick a serializer by side, register it for
            // DeleteLeaseDeclarationArg, serialize mArg.
            JsonSerializer<LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg> lJsonSerializer;

            if (LeaseDeclarationServerInterface.isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);
						return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg>() {

                    @Override
                    public JsonElement serialize(LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");

                        setBaseArguments(lO);
						return lO;
                    }
                };
            }

            // Same Gson setup as the other requests; the resulting string becomes the only
            // JsonData argument.
            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(LeaseDeclarationServerInterface.DeleteLeaseDeclarationArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String lJsonStr = lGson.toJson(mArg);

            RequestArg[] lHttpRequestArgs = {new RequestArg("JsonData", lJsonStr)};

            return lHttpRequestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
