/*
 * Builds the request objects that carry malfunction-staff operations to the server. Each nested
 * request class names a server method and turns its argument into an array of RequestArg pairs,
 * implementing HttpRequestable or HttpRequestableV2 or extending MutiPageRequester. Static
 * factories resolve a numeric language id from a Locale and pass it, with the user identity where
 * needed, to the request constructor. Shared static helpers read the master secret, language mode
 * and estate from the ReportRepairModule singleton, so that module must be set up before a list
 * request is serialised. The nested Arg classes implement BaseBuzObjDataManager argument
 * interfaces and are the inputs the factories accept.
 */
package com.welbelia.fun.reportRepair.malfunctionStaff.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfunctionStaff.model.bean.MalfunctionStaffBean;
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

public class MalfunctionStaffServerInterface {

    /**
     * Maps a locale to the numeric language id sent as the Language parameter; SysRes picks one of
     * the three candidates 3, 2 or 1 according to the mode.
     */
    private static Integer getLanguageId(Locale languageMode){
        return  SysRes.chooseContentAccordingToLanguageMode(languageMode,3,2,1);
    }

    private static boolean isOwnerSide() {
        return ReportRepairModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        // Read each time a list request is serialised, not cached; the result goes into the
        // MasterSecret property of JsonData.
        return ReportRepairModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Overload that uses the module's current language mode instead of a caller-supplied locale;
     * the list serializer calls it during serialisation, so it reflects the mode at send time
     * rather than at construction.
     */
    private static Integer getLanguageId(){
        return getLanguageId(ReportRepairModule.getInstance().getLanguageMode());
    }

    /**
     * Returns null; the list request still writes DeviceInfo, as a JSON null, because its Gson is
     * built with serializeNulls.
     */
    private static String getDeviceInfoStr() {
        return null;
    }

    /**
     * Client type sent as ClientType by the upload, delete and list requests.
     */
    private static final int LAppClientType = 2;

    @NonNull
    private static String getAppEstateId() {
        return  ReportRepairModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Request for the UploadMalfunctionStaff server method, shared by adding and modifying; both
     * factories serialise their argument up front and end in the same constructor.
     */
    public static class UploadMalfunctionStaff implements HttpRequestable {

        /**
         * Pre-serialised argument JSON, built once by a factory and sent under the mArg key.
         */
        private String JsonData;

        public static HttpRequestable newAdditionInstance(Locale languageMode,
                                                          UploadMalfunctionStaffArg arg) {
            // The user comes from the argument itself, so arg.getUser() must return a non-null
            // user or the constructor call below throws a NullPointerException.
            Integer languageId = getLanguageId(languageMode);
            JsonSerializer<UploadMalfunctionStaffArg> lJsonSerializer = new JsonSerializer<UploadMalfunctionStaffArg>() {

                @Override
                public JsonElement serialize(UploadMalfunctionStaffArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            // Registering the adapter makes Gson call the serializer above for this type instead
            // of walking its fields by reflection.
            String lJsonStr = new GsonBuilder().
                    registerTypeAdapter(UploadMalfunctionStaffArg.class, lJsonSerializer).
                    serializeNulls().
                    create().
                    toJson(arg);
            return new UploadMalfunctionStaff(arg.getUser().getUserId(), arg.getUser().getUserToken(),
                    languageId, lJsonStr);
        }

        /**
         * Takes the user as a separate parameter, since ModifyMalfunctionStaffArg exposes no user
         * accessor.
         */
        public static HttpRequestable newModificationInstance(UserInterface user,
                                                              Locale languageMode,
                                                              ModifyMalfunctionStaffArg arg) {
            Integer languageId = getLanguageId(languageMode);
            JsonSerializer<ModifyMalfunctionStaffArg> lJsonSerializer = new JsonSerializer<ModifyMalfunctionStaffArg>() {

                @Override
                public JsonElement serialize(ModifyMalfunctionStaffArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            String lJsonStr = new GsonBuilder().
                    registerTypeAdapter(ModifyMalfunctionStaffArg.class, lJsonSerializer).
                    serializeNulls().
                    create().
                    toJson(arg);
            return new UploadMalfunctionStaff(user.getUserId(), user.getUserToken(),
                    languageId, lJsonStr);
        }

        private String userId;
        private String UserToken;
        private int Language;

        /**
         * The Integer language id from the factories is unboxed into this int parameter, so a null
         * id would throw a NullPointerException at the call.
         */
        public UploadMalfunctionStaff(String userId, String userToken, int language, String jsonData) {
            this.JsonData = jsonData;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadMalfunctionStaff";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Key names here are what the server method receives; ClientType comes from the shared
            // constant rather than from any argument.
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", LAppClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Request for the DeleteMalfunctionStaff method; unlike the upload request, its JSON is built
     * in getHttpRequestArgs, afresh on every call.
     */
    public static class DeleteMalfunctionStaff implements HttpRequestable {

        private DeleteMalfunctionStaffArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, DeleteMalfunctionStaffArg arg) {
            Integer languageId = getLanguageId(languageMode);
            return new DeleteMalfunctionStaff(languageId, arg);
        }

        private String userId;
        private String UserToken;
        private int Language;

        public DeleteMalfunctionStaff(int language, DeleteMalfunctionStaffArg mArg) {
            this.mArg = mArg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteMalfunctionStaff";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Plain reflective Gson with serializeNulls, so every field of the argument is
            // written, null ones included.
            String jsonData = new GsonBuilder().
                    serializeNulls().
                    create().
                    toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", LAppClientType),
                    new RequestArg("Language", Language)
            };

        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Detail request; it sends the staff id from its argument as the single AppMerchantId
     * parameter.
     */
    public static class GetMalfunctionStaffDetail implements HttpRequestable {

        private GetMalfunctionStaffDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionStaffDetailArg getBuzObjDetailArg) {
            return new GetMalfunctionStaffDetail(getBuzObjDetailArg);
        }

        public GetMalfunctionStaffDetail(GetMalfunctionStaffDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMalfunctionStaffId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * List request on the V2 interface, which adds a method description; every parameter travels
     * inside one JsonData string built from module state and the argument.
     */
    public static class GetMalfunctionStaffList implements HttpRequestableV2 {

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionStaffListArg getMalfunctionStaffListArg) {
            return new GetMalfunctionStaffList(getMalfunctionStaffListArg);
        }

        private GetMalfunctionStaffListArg mArg;

        public GetMalfunctionStaffList(GetMalfunctionStaffListArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetStaffList";
        }

        @Override
        public String getMethodDescription() {
            // Free-text description of the server method, in Chinese, listing the JsonData keys
            // and the DoType codes shown in English.
            return "1、作用： 获取职员列表\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "DoType：long 1.T CRM 2.BA 4.Building Attendant 7.Junior Eng 8.Supervisor\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {


            // Builds the object by hand and reads the argument's private fields directly, which
            // Java permits because both classes are nested in the same outer class.
            JsonSerializer<GetMalfunctionStaffListArg> lJsonSerializer = new JsonSerializer<GetMalfunctionStaffListArg>() {

                @Override
                public JsonElement serialize(GetMalfunctionStaffListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    // Each call here hits the module singleton, so serialising fails with a
                    // NullPointerException if the module has no server option yet.
                    lO.addProperty("MasterSecret", getMasterSecret());
                    // Version is the fixed string 1.0.0 for every request.
                    lO.addProperty("Version", "1.0.0");
                    lO.addProperty("DeviceInfo", getDeviceInfoStr());
                    lO.addProperty("ClientType", LAppClientType);
                    lO.addProperty("Language", getLanguageId());
                    // Throws a NullPointerException if the argument was built with a null user.
                    lO.addProperty("UserToken", arg.mUserInterface.getUserToken());
                    lO.addProperty("UserId", arg.mUserInterface.getUserId());
                    lO.addProperty("DoType", arg.DoType);
                    return lO;
                }
            };
            String lJsonStr = new GsonBuilder().
                    registerTypeAdapter(GetMalfunctionStaffListArg.class, lJsonSerializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create().
                    toJson(mArg);

            // One parameter only; MasterSecret, Language and the user identity all sit inside this
            // JSON rather than as separate RequestArg entries.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged request: the factory starts at page 1 with a fixed starting server time that
     * MutiPageRequester keeps, and this class adds the method name and the single AppMerchantId
     * parameter, as the detail request does.
     */
    public static class GetMultiMalfunctionStaffList extends MutiPageRequester {

        public static MutiPageRequester getInstance(GetMalfunctionStaffMultiListArg arg,
                                                    Locale languageMode) {
            return new GetMultiMalfunctionStaffList("2015-08-01T00:00:00", 1, arg);
        }

        private GetMalfunctionStaffMultiListArg mArg;

        /**
         * The superclass takes page first and server time second, the reverse of this
         * constructor's order.
         */
        public GetMultiMalfunctionStaffList(String currentServerTime, int page, GetMalfunctionStaffMultiListArg arg) {
            super(page, currentServerTime);
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMalfunctionStaffId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteMalfunctionStaffArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalfunctionStaffArg(String otTimeSlotModuleId) {
        }

    }

    public static class ModifyMalfunctionStaffArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private MalfunctionStaffBean mMalfunctionStaffBean;

        public ModifyMalfunctionStaffArg(UserInterface user, MalfunctionStaffBean otTimeSlotModuleBean) {
        }

        public MalfunctionStaffBean getMalfunctionStaffBean() {
            return mMalfunctionStaffBean;
        }
    }

    public static class UploadMalfunctionStaffArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private MalfunctionStaffBean mMalfunctionStaffBean;

        public UploadMalfunctionStaffArg(String otTimeSlotModuleId) {
        }

        public UploadMalfunctionStaffArg(MalfunctionStaffBean otTimeSlotModuleBean) {
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalfunctionStaffBean getMalfunctionStaffBean() {
            return mMalfunctionStaffBean;
        }
    }

    /**
     * Holds the staff id set once in the constructor, returned by getMalfunctionStaffId for the
     * request parameter and by getIdStr for the BaseBuzObjDataManager interface.
     */
    public static class GetMalfunctionStaffDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mMalfunctionStaffId;

        public GetMalfunctionStaffDetailArg(String otTimeSlotModuleId) {
            mMalfunctionStaffId = otTimeSlotModuleId;
        }

        public String getMalfunctionStaffId() {
            return mMalfunctionStaffId;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionStaffId;
        }
    }

    /**
     * Tells the data manager whether the object being edited was added locally, as fixed at
     * construction.
     */
    public static class GetMalfunctionStaffDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetMalfunctionStaffDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Resets the field to false on every call, so it returns false whatever value the field
         * held before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Private fields with no getters; only the list request's serializer reads them, and it needs
     * mUserInterface to be non-null.
     */
    public static class GetMalfunctionStaffListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private int DoType;
        private UserInterface mUserInterface;

        public GetMalfunctionStaffListArg(UserInterface userInterface, int doType) {
            mUserInterface = userInterface;
            DoType = doType;
        }
    }

    /**
     * Carries the staff id that GetMultiMalfunctionStaffList sends as AppMerchantId; final, so one
     * argument serves every page request made with it.
     */
    public static class GetMalfunctionStaffMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mMalfunctionStaffId;

        public GetMalfunctionStaffMultiListArg(String otTimeSlotModuleId) {
            mMalfunctionStaffId = otTimeSlotModuleId;
        }

        public String getMalfunctionStaffId() {
            return mMalfunctionStaffId;
        }
    }
}
