/*
 * Builds the request objects for a malfunction-report web service. Each HttpRequestable pairs a
 * server method name with the RequestArg array posted to it, and each *Arg class carries the
 * caller's values into that request. Most requests turn their argument into JSON through a Gson
 * JsonSerializer registered for that one class, so the keys are written by hand rather than taken
 * from field names, and the text travels as a single JsonData argument. Language ids come from a
 * Locale through getLanguageId, or from MalfunctionModule for the calls that add the module-wide
 * base keys. UploadMalfunction.newAdditionInstance reads the server file paths stored on
 * UploadMalfunctionArg, so those setters must run before it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no state of its own and serves only as a namespace for the static nested request and
 * argument classes below.
 */
public class MalfunctionServerInterface {
    /**
     * Hands the locale and four candidate ids to LanguageHelper, which picks the one that matches
     * the locale. Callers that store the result in an int unbox it, so a null result from the
     * helper would throw there.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 1, 1, 1, 2);
    }
    /**
     * All seven values are strings, including the two costs and the material id list, and each
     * goes onto the wire exactly as given. Any number format or list separator is therefore the
     * caller's to choose.
     */
    public static class ClerkUserDoneVJArg {
        String UserId;
        String UserToken;
        String MalfunctionId;
        String Remark;
        String LaborCost;
        String MaterialCost;
        String MaterialIdList;
        public ClerkUserDoneVJArg(String userId, String userToken, String malfunctionId, String remark, String laborCost, String materialCost, String materialIdList) {
            super();
            UserId = userId;
            UserToken = userToken;
            MalfunctionId = malfunctionId;
            Remark = remark;
            LaborCost = laborCost;
            MaterialCost = materialCost;
            MaterialIdList = materialIdList;
        }
    }
    /**
     * Instances come only from getInstance, because the constructor is private.
     */
    public static class ClerkUserDoneVJ implements HttpRequestable {
        private ClerkUserDoneVJArg mArg;
        public static ClerkUserDoneVJ getInstance(ClerkUserDoneVJArg arg) {
            return new ClerkUserDoneVJ(arg);
        }
        private ClerkUserDoneVJ(ClerkUserDoneVJArg arg) {
            mArg = arg;
        }
        @Override
        public String getMethodName() {
            return "ClerkUserDoneVJ";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer bypasses Gson's reflection and writes every key itself. It adds the
            // module-wide base keys first, then the user's id and token, then the five job fields,
            // so renaming a field changes nothing on the wire.
            JsonSerializer<ClerkUserDoneVJArg> lClerkUserDoneVJArgJsonSerializer = new JsonSerializer<ClerkUserDoneVJArg>() {
                @Override
                public JsonElement serialize(
                        ClerkUserDoneVJArg src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    { // must have args, base
                        lJsonObject.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                        lJsonObject.addProperty("Version", MalfunctionModule.Version);
                        lJsonObject.addProperty("ClientType", MalfunctionModule.ClientType);
                        lJsonObject.addProperty("Language",MalfunctionModule.getLanguageId4server());
                    }
                    { // must have args, user
                        lJsonObject.addProperty("UserId", src.UserId);
                        lJsonObject.addProperty("UserToken", src.UserToken);
                    }
                    lJsonObject.addProperty("MalfunctionId", src.MalfunctionId);
                    lJsonObject.addProperty("Remark", src.Remark);
                    lJsonObject.addProperty("LaborCost", src.LaborCost);
                    lJsonObject.addProperty("MaterialCost", src.MaterialCost);
                    lJsonObject.addProperty("MaterialIdList", src.MaterialIdList);
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(ClerkUserDoneVJArg.class, lClerkUserDoneVJArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg)
                    ;
            // The whole JSON object is sent as the one form argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr),};
        }

        @Override
        public String getTypeTag() {
            // Returns the simple class name, where most requests in this class return null.
            return ClerkUserDoneVJ.class.getSimpleName();
        }
    }
    /**
     * Carries only the user's identity; the material list call needs nothing more.
     */
    public static class GetMaterialListArg {
        String UserId;
        String UserToken;
        public GetMaterialListArg(String userId, String userToken) {
            super();
            UserId = userId;
            UserToken = userToken;
        }
    }
    /**
     * Follows the same pattern as ClerkUserDoneVJ, but its JSON holds only the base keys and the
     * user keys.
     */
    public static class GetMaterialList implements HttpRequestable {
        private GetMaterialListArg mArg;
        public static GetMaterialList getInstance(GetMaterialListArg arg) {
            return new GetMaterialList(arg);
        }
        private GetMaterialList(GetMaterialListArg arg) {
            mArg = arg;
        }
        @Override
        public String getMethodName() {
            return "GetMaterialList";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMaterialListArg> lGetMaterialListArgJsonSerializer = new JsonSerializer<GetMaterialListArg>() {
                @Override
                public JsonElement serialize(
                        GetMaterialListArg src, Type typeOfSrc,
                        JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    { // must have args, base
                        lJsonObject.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                        lJsonObject.addProperty("Version", MalfunctionModule.Version);
                        lJsonObject.addProperty("ClientType", MalfunctionModule.ClientType);
                        lJsonObject.addProperty("Language", MalfunctionModule.getLanguageId4server());
                    }
                    { // must have args, user
                        lJsonObject.addProperty("UserId", src.UserId);
                        lJsonObject.addProperty("UserToken", src.UserToken);
                    }
                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMaterialListArg.class, lGetMaterialListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg)
                    ;
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr),};
        }

        @Override
        public String getTypeTag() {
            return GetMaterialList.class.getSimpleName();
        }
    }
    /**
     * Sends one file as separate form arguments rather than JSON: its bytes and name come from the
     * base class, and the upload type integer is passed through unchanged.
     */
    public static class UploadFileByUser extends MultiImageInterfaces.UploadImageRequestable {
        private UserInterface mUser;
        private Locale mLanguageMode;
        private int UploadType;
        public UploadFileByUser(UserInterface user, int uploadType, String imageFileName, byte[] imageFileBytes, Locale languageMode) {
            super(imageFileName, imageFileBytes);
            this.mUser = user;
            UploadType = uploadType;
            this.mLanguageMode = languageMode;
        }
        @Override
        public String getMethodName() {
            return "UploadFileByUser";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UploadType", UploadType),
                    new RequestArg("currentFileBytes", getImageFileBytes()),
                    new RequestArg("currentFileName", getImageFileName()),
                    new RequestArg("userId", mUser.getUserId()),
                    new RequestArg("UserToken", mUser.getUserToken()),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", getLanguageId(mLanguageMode))
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * Fills the DeleteBuzObjArg role that BaseBuzObjDataManager expects.
     */
    public static class DeleteMalfunctionArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteMalfunctionArg(String repairRequestId) {
        }
    }
    /**
     * Posts to the server method DeleteNaHistory. newInstance resolves the language id from the
     * Locale before the request is built.
     */
    public static class DeleteMalfunction implements HttpRequestable {
        private int Language;
        private String userId;
        private DeleteMalfunctionArg mArg;
        private String UserToken;
        public static HttpRequestable newInstance(Locale languageMode, DeleteMalfunctionArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteMalfunction(languageId, arg);
        }
        public DeleteMalfunction(int language, DeleteMalfunctionArg mArg) {
            this.mArg = mArg;
            Language = language;
        }
        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Plain Gson reflection with no custom serializer is used here, so the JSON keys come
            // from the argument's own field names.
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(this.mArg);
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
    /**
     * Fills the ModifyBuzObjArg role and exposes a long through getMalfunctionBean.
     */
    public static class ModifyMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private long mMalfunctionBean;
        public ModifyMalfunctionArg(UserInterface user, long repairRequestBean) {
        }
        public long getMalfunctionBean() {
            return mMalfunctionBean;
        }
    }
    /**
     * Carries one new report: the form values, the user, the local files to upload, and the server
     * paths recorded after those uploads.
     */
    public static  class UploadMalfunctionArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private int mAudioTimeLength;
        private long mType;
        private long mCategory;
        private long mClassify;
        private String mFirstName;
        private String mLastName;
        private String mCompanyName;
        private String mContactNumber;
        private String mLocation;
        private String mLocalVoicePath;
        private ArrayList<String> mLocalBitmapPathList;
        /**
         * "N/A" marks a path that is not yet set, and the getters report it as "". A null set
         * through a setter is returned as null and is then sent as JSON null.
         */
        private String mServerImagePathStr = "N/A";
        private String mServerVoicePath = "N/A";
        private UserInterface mUser;
        private String BuildingName;
        private String roomNo;
        private String ContactName;
        private String URemark;
        private String SpecialNeeds;
        private String HouseId;
        private String BookTime;
        private String PatrolPointId;

        /**
         * Leaves every string null, every number 0 and the user null. setUser must be called
         * before newAdditionInstance, which calls getUser().getUserId().
         */
        public UploadMalfunctionArg() {
        }

        /**
         * The name parameter becomes BuildingName, and contact goes to the public field of that
         * name. Local paths and server paths are not set here, so the server paths keep their
         * "N/A" default.
         */
        public UploadMalfunctionArg(String name, String roomNo, String contactName, String contact, long type, long category, long classify, String URemark,String specialNeeds,String houseId,String bookTime,String patrolPointId, UserInterface user) {
            this.BuildingName = name;
            this.roomNo = roomNo;
            this.ContactName = contactName;
            this.contact = contact;
            this.mType = type;
            this.mCategory = category;
            this.mClassify = classify;
            this.URemark = URemark;
            this.SpecialNeeds = specialNeeds;
            this.HouseId = houseId;
            this.BookTime = bookTime;
            this.PatrolPointId = patrolPointId;
            this.mUser = user;
        }

        public UserInterface getUser(){
            return mUser;
        }

        public String getURemark() {
            return URemark;
        }

        public long getType() {
            return mType;
        }

        public long getCategory() {
            return mCategory;
        }

        /**
         * This is public and read directly by the serializer, which sends it under the key
         * contact.
         */
        public String contact;
        public String getLocalVoicePath() {
            return mLocalVoicePath;
        }

        public ArrayList<String> getLocalBitmapPathList() {
            return mLocalBitmapPathList;
        }

        /** The local files of the photos to upload first (UploadFileByUser, type 1). */
        public void setLocalBitmapPathList(ArrayList<String> localBitmapPathList) {
            this.mLocalBitmapPathList = localBitmapPathList;
        }

        /** The local file of the voice memo to upload first (UploadFileByUser, type 2). */
        public void setLocalVoicePath(String localVoicePath) {
            this.mLocalVoicePath = localVoicePath;
        }

        /** The uploaded photos' server paths joined with commas; "" when none were uploaded. */
        public String getServerImagePathStr() {
            return "N/A".equals(mServerImagePathStr) ? "" : mServerImagePathStr;
        }

        /** The uploaded voice memo's server path; "" when none was uploaded. */
        public String getServerVoicePath() {
            return "N/A".equals(mServerVoicePath) ? "" : mServerVoicePath;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public void setServerImagePathStr(String serverImagePathStr) {
            this.mServerImagePathStr = serverImagePathStr;
        }

        public void setServerVoicePath(String serverVoicePath) {
            this.mServerVoicePath = serverVoicePath;
        }

        public void setURemark(String URemark) {
            this.URemark = URemark;
        }

        public void setType(long type) {
            this.mType = type;
        }

        public void setCategory(long category) {
            this.mCategory = category;
        }

        public int getAudioTimeLength() {
            return mAudioTimeLength;
        }
    }

    /**
     * Holds one JSON string fixed at construction and posts it as JsonData to SendMalfunctionVJ.
     * Both factories build through the public constructor.
     */
    public static class UploadMalfunction implements HttpRequestable {
        private String userId;
        private int Language;
        private String UserToken;
        private String JsonData;

        /**
         * The argument's values are read once, while this method runs. Later changes to the
         * argument, such as setting server paths, do not reach the returned request.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadMalfunctionArg arg) {
            int languageId = getLanguageId(languageMode);
            // The object is built by hand, so only the keys listed here are sent. The local voice
            // path, the local image paths and the audio length are never sent; the server paths
            // of the uploaded photos and voice memo go as ImageList and AudioList (the keys the
            // detail answers carry), "" when nothing was uploaded. Keys like "mType" are wire names and must stay as
            // written even if the fields are renamed.
            JsonSerializer<UploadMalfunctionArg> lJsonSerializer = new JsonSerializer<UploadMalfunctionArg>() {
                public JsonElement serialize(UploadMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                    lO.addProperty("Version", MalfunctionModule.Version);
                    lO.addProperty("ClientType", MalfunctionModule.ClientType);
                    lO.addProperty("Language", MalfunctionModule.getLanguageId4server());
                    lO.addProperty("UserId", src.getUser().getUserId());
                    lO.addProperty("UserToken", src.getUser().getUserToken());
                    lO.addProperty("BuildingName",src.BuildingName);
                    lO.addProperty("roomNo",src.roomNo);
                    lO.addProperty("ContactName",src.ContactName);
                    lO.addProperty("contact",src.contact);
                    lO.addProperty("mType", src.mType);
                    lO.addProperty("mCategory", src.mCategory);
                    lO.addProperty("mClassify", src.mClassify);
                    lO.addProperty("URemark", src.URemark);
                    lO.addProperty("SpecialNeeds",src.SpecialNeeds);
                    lO.addProperty("HouseId",src.HouseId);
                    lO.addProperty("BookTime",src.BookTime);
                    lO.addProperty("PatrolPointId",src.PatrolPointId);
                    lO.addProperty("ImageList", src.getServerImagePathStr());
                    lO.addProperty("AudioList", src.getServerVoicePath());
                    return lO;
                }
            };
            // serializeNulls turns null strings such as an unset room number into JSON null.
            // disableHtmlEscaping keeps remark text as typed.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadMalfunctionArg.class, lJsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            return new UploadMalfunction(lJsonStr);
        }
        /**
         * Returns an UploadMalfunction aimed at the same SendMalfunctionVJ method, whose JsonData
         * value is the user's id string.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyMalfunctionArg arg) {
            int languageId = getLanguageId(languageMode);
            JsonSerializer<ModifyMalfunctionArg> lJsonSerializer = new JsonSerializer<ModifyMalfunctionArg>() {
                public JsonElement serialize(ModifyMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            String lJsonStr2 = new GsonBuilder()
                    .registerTypeAdapter(ModifyMalfunctionArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            return new UploadMalfunction(user.getUserId());
        }

        public UploadMalfunction(String jsonData) {
            this.JsonData = jsonData;
        }
        @Override
        public String getMethodName() {
            return "SendMalfunctionVJ";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * Posts to GetMalfunctionDetails, with the JSON built from the argument when the arguments are
     * requested.
     */
    public static class GetMalfunctionDetail implements HttpRequestable {
        private GetMalfunctionDetailArg mArg;
        /**
         * The resolved language id is written into the caller's argument object, so that object is
         * changed. The public constructor skips this step and leaves mLanguageId null, which goes
         * out as JSON null.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionDetailArg getBuzObjDetailArg) {
            getBuzObjDetailArg.mLanguageId = getLanguageId(languageMode);
            return new GetMalfunctionDetail(getBuzObjDetailArg);
        }

        public GetMalfunctionDetail(GetMalfunctionDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The keys are written by hand, with a lower-case userId and ClientType fixed at 2.
            // mUser must be non-null, or getUserId throws here.
            JsonSerializer<GetMalfunctionDetailArg> lJsonSerializer = new JsonSerializer<GetMalfunctionDetailArg>() {
                public JsonElement serialize(GetMalfunctionDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("MalfunctionId", src.mMalfunctionId);
                    lO.addProperty("userId", src.mUser.getUserId());
                    lO.addProperty("UserToken", src.mUser.getUserToken());
                    lO.addProperty("ClientType", 2);
                    lO.addProperty("Language", src.mLanguageId);
                    return lO;
                }
            };
            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetMalfunctionDetailArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * The same id string is returned by both getMalfunctionId and getIdStr.
     */
    public static class GetMalfunctionDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMalfunctionId;
        private UserInterface mUser;
        private Integer mLanguageId;

        public GetMalfunctionDetailArg(UserInterface user, String repairRequestId) {
            this.mUser = user;
            this.mMalfunctionId = repairRequestId;
        }

        public String getMalfunctionId() {
            return mMalfunctionId;
        }
        @Override
        public String getIdStr() {
            return mMalfunctionId;
        }
    }


    /**
     * Tells the editing path whether the report exists only locally.
     */
    public static class GetMalfunctionDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
        public GetMalfunctionDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }
        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }
        /**
         * Resets the flag to false before returning it, so this always answers false whatever the
         * field held.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class GetMalfunctionListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String MalfunctionId;
        public GetMalfunctionListArg(String repairRequestId) {
            this.MalfunctionId = repairRequestId;
        }
    }
    /**
     * Posts to GetNaHistoryList with one plain form argument rather than JSON.
     */
    public static class GetMalfunctionList implements HttpRequestable {
        private GetMalfunctionListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionListArg getMalfunctionListArg) {
            return new GetMalfunctionList(getMalfunctionListArg);
        }

        public GetMalfunctionList(GetMalfunctionListArg mArg) {
            this.mArg = mArg;
        }
        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", mArg.MalfunctionId),
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Both fields are public. getInstance fills mLanguageId, and the serializer reads mUser, which
     * must not be null.
     */
    public static class GetMalfunctionMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        public Integer mLanguageId;
        public UserInterface mUser;
        public GetMalfunctionMultiListArg(UserInterface user) {
            this.mUser = user;
        }
    }
    /**
     * Fetches the report list page by page. The page number and start tag live in the
     * MutiPageRequester base and are read back through getPage and getStartTag, so each call to
     * getHttpRequestArgs sends the base's state at that moment.
     */
    public static class GetMultiMalfunctionList extends MutiPageRequester {
        private GetMalfunctionMultiListArg mArg;
        /**
         * Writes the language id into the caller's argument, then starts at page 1 with a fixed
         * initial server-time string as the start tag.
         */
        public static MutiPageRequester getInstance(GetMalfunctionMultiListArg arg, Locale languageMode) {
            arg.mLanguageId = getLanguageId(languageMode);
            return new GetMultiMalfunctionList("2015-08-01T00:00:00", 1, arg);
        }

        /**
         * The constructor takes the time string first and the page second, while super receives
         * them in the opposite order.
         */
        public GetMultiMalfunctionList(String currentServerTime, int page, GetMalfunctionMultiListArg mArg) {
            super(page, currentServerTime);
            this.mArg = mArg;
        }
        @Override
        public String getMethodName() {
            return "GetMalfunctionList";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Every key is written by hand, including CurrentServertime and page from the base
            // class, a lower-case userId and ClientType fixed at 2.
            JsonSerializer<GetMalfunctionMultiListArg> lJsonSerializer = new JsonSerializer<GetMalfunctionMultiListArg>() {
                public JsonElement serialize(GetMalfunctionMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("CurrentServertime", getStartTag());
                    lO.addProperty("page", getPage());
                    lO.addProperty("userId", src.mUser.getUserId());
                    lO.addProperty("UserToken", src.mUser.getUserToken());
                    lO.addProperty("ClientType", 2);
                    lO.addProperty("Language", src.mLanguageId);
                    return lO;
                }
            };
            // With serializeNulls set, a language id that getInstance never filled goes out as
            // JSON null.
            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetMalfunctionMultiListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
