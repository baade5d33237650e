/*
 * Builds the server requests for submitting, listing and reading malfunction reports, plus the
 * image upload used with them. Small argument holders carry a user and a report bean from
 * data-manager code into the request classes, and each request class supplies a server method name
 * and an array of RequestArg values. Shared values such as master secret, estate id, device info
 * and language are read from the FeedbackModule singleton when a payload is built, so that module
 * must be set up before those requests are sent. Some requests send flat argument lists; others
 * send one JsonData argument holding a JSON object built with Gson.
 */
package com.welbelia.fun.feedback.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class MalfunctionServerInterface {

    private static boolean isOwnerSide() {
        return FeedbackModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return FeedbackModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(FeedbackModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(FeedbackModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return FeedbackModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the common header fields to a JSON payload. Each value is read fresh from
     * FeedbackModule, so the same request built after the module's estate or language changes
     * carries different fields. ClientType is the same fixed 2 that the flat requests send as a
     * RequestArg.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

    /**
     * Maps a locale to the server's numeric language id by handing three candidate ids to SysRes,
     * which picks one according to the mode. The header and every request factory here go through
     * this method, so they all send the same id for the same mode.
     */
    static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Carries the submitting user, whose id and token authenticate the call, and the bean that
     * supplies the report body into uploadMalfunction and uploadMalfunction1.
     */
    public static class UploadMalfunctionArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private MalfunctionBean mMalfunctionBean;

        public UploadMalfunctionArg(UserInterface user
                , MalfunctionBean malfunctionBean) {
            mUser = user;
            mMalfunctionBean = malfunctionBean;
        }

        public UserInterface getUser() {return mUser;}

        public MalfunctionBean getMalfunctionBean() {return mMalfunctionBean;}
    }

    public static class ModifyMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        public ModifyMalfunctionArg(UserInterface user
                , MalfunctionBean malfunctionBean) {
        }
    }

    public static class DeleteMalfunctionArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalfunctionArg(String malfunctionId) {
        }
    }

    /**
     * Holds the id of the report to fetch and the user whose id and token authenticate the call.
     * getIdStr exposes the same id to the generic data manager.
     */
    public static class GetMalfunctionDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{
        private final String mMalfunctionId;
        private UserInterface mUser;

        public GetMalfunctionDetailArg(String malfunctionId, UserInterface user) {
            mMalfunctionId = malfunctionId;
            mUser = user;
        }

        public String getMalfunctionId() { return mMalfunctionId;}

        public UserInterface getUser() { return mUser;}

        @Override
        public String getIdStr() { return mMalfunctionId;}
    }

    /**
     * Tells the generic edit flow whether the object being edited was added locally; the flag is
     * fixed when the object is constructed.
     */
    public static class GetMalfunctionDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetMalfunctionDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() { return mIsLocalAdditionBuzObj;}

        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Flat list request whose only argument is the given id, sent under the name userId.
     */
    public static class GetMalfunctionList implements HttpRequestable {
        private String AppMerchantId;

        public GetMalfunctionList(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        @Override
        public String getTypeTag() { return null;}

        @Override
        public String getMethodName() { return "GetMalfunctionList";}

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", AppMerchantId)
            };
        }
    }

    public static class GetMalfunctionListArg implements BaseBuzObjDataManager.GetBuzObjListArg{

        public GetMalfunctionListArg(String malfunctionId) {

        }
    }

    /**
     * Supplies the user id and token that GetMultiMalfunctionList.getInstance copies into the
     * paged list request.
     */
    public static class GetMalfunctionMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{
        private String mUserId;
        private String mUserToken;

        public GetMalfunctionMultiListArg( String userId, String userToken) {
            mUserId = userId;
            mUserToken = userToken;
        }

        public String getUserId() { return mUserId;}

        public String getUserToken() { return mUserToken;}
    }

    /**
     * Submission request for SendMalfunction that sends the serialized bean, estate, user, token,
     * client type and language as separate arguments.
     */
    public static class uploadMalfunction1 implements HttpRequestable {
        private String JsonData;
        private String EstateId;
        private String userId;
        private String UserToken;
        private int Language;


        /**
         * Serializes the bean through a custom Gson adapter so that the JSON field names match the
         * server's, reads the estate id from FeedbackModule, and takes the id and token from the
         * arg's user. A null user makes this throw.
         */
        public static HttpRequestable newInstance(UploadMalfunctionArg arg
                , Locale languageMode) {
            int languageId = MalfunctionServerInterface.getLanguageId(languageMode);
            JsonSerializer<MalfunctionBean> lUploadMalfunctionArgJsonSerializer = new JsonSerializer<MalfunctionBean>() {
                @Override
                public JsonElement serialize(MalfunctionBean src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("MalfunctionClassId1", src.getMalfunctionClassId1());
                    lO.addProperty("MalfunctionClassId2",src.getMalfunctionClassId2());
                    lO.addProperty("MalfunctionClassId3", src.getMalfunctionClassId3());
                    lO.addProperty("Remark", src.getRemark());
                    String lTitle = src.getRemark();
                    if(lTitle == null){
                        lTitle = "";
                    }
                    lO.addProperty("Title", lTitle);
                    lO.addProperty("Title", src.getTitle());
                    lO.addProperty("ContactName", src.getContactName());
                    lO.addProperty("ContactNumber", src.getContactNumber());
                    lO.addProperty("Sex", src.getContactSalutationId());
                    lO.addProperty("ContactEmailAddress", src.getContactEmailAddress());
                    lO.addProperty("NeedReply", src.isNeedReply());

                    JsonArray lMalfunctionImage = new JsonArray();
                    // The image list is iterated directly, so getMalfunctionImage must not return
                    // null. An empty list gives an empty MalfunctionImage array.
                    for(MalfunctionBean.MalItemBean lMalItemBean : src.getMalfunctionImage()) {
                        JsonObject lElement = new JsonObject();
                        lElement.addProperty("ImageUrl", lMalItemBean.getImageUrl());
                        lElement.addProperty("Content", lMalItemBean.getContent());
                        lMalfunctionImage.add(lElement);
                    }
                    lO.add("MalfunctionImage",lMalfunctionImage);


                    return lO;
                }
            };

            // serializeNulls writes properties whose values are null as explicit JSON nulls
            // instead of leaving them out, so the server always receives every key.
            String jsonData = new GsonBuilder().registerTypeAdapter(MalfunctionBean.class,
                    lUploadMalfunctionArgJsonSerializer).serializeNulls().create().toJson(arg.getMalfunctionBean());
            String lEstateId = FeedbackModule.getInstance().getEstateId();
            UserInterface user = arg.getUser();
            return new uploadMalfunction1(user.getUserId(), user.getUserToken(),languageId, jsonData, lEstateId);
        }

        public uploadMalfunction1(String userId, String userToken, int language, String jsonData, String estateId) {
            JsonData = jsonData;
            EstateId = estateId;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }
        @Override
        public String getMethodName() { return "SendMalfunction";}

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData),
                    new RequestArg("EstateId", EstateId),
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
     * Submission request for SubmitEnquiry. All of its data goes into one JsonData argument that
     * is built only when getHttpRequestArgs runs, so the bean and the module state are read at
     * send time, not at construction.
     */
    public static class uploadMalfunction implements HttpRequestableV2 {
        private UploadMalfunctionArg mArg;

        /**
         * Only wraps the arg; serialization happens later, in getHttpRequestArgs.
         */
        public static HttpRequestable newInstance(UploadMalfunctionArg arg
                , Locale languageMode) {
            return new uploadMalfunction(arg);
        }

        public uploadMalfunction(UploadMalfunctionArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "1、作用： 提交查詢\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "JsonData{\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "Roll：string 對應值\n" +
                    "Description：string 對應值\n" +
                    "Salutation：string 對應值 \n" +
                    "Name：string 對應值\n" +
                    "Tel：string 對應值\n" +
                    "Email：string 對應值\n" +
                    "SubmitEnquiryImage\n" +
                    "{\n" +
                    "ImageUrl：string 图片\n" +
                    "Content：string 内容\n" +
                    "}\n" +
                    "}\n";
        }

        @Override
        public String getMethodName() {
            return "SubmitEnquiry";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Lays out the payload in this order: version, base header fields, user credentials,
            // then report fields. The category is sent under Roll as class name 1 rather than an
            // id, and the salutation is sent by name.
            JsonSerializer<UploadMalfunctionArg> lJsonSerializer = new JsonSerializer<UploadMalfunctionArg>() {

                @Override
                public JsonElement serialize(UploadMalfunctionArg arg, Type
                        typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    // Reads the user field directly, so a null user throws while the payload is
                    // being built.
                    lO.addProperty("UserToken", arg.mUser.getUserToken());
                    lO.addProperty("UserId", arg.mUser.getUserId());
                    MalfunctionBean src = arg.getMalfunctionBean();
                    lO.addProperty("Roll", src.getMalfunctionClassName1());
                    lO.addProperty("Description", src.getRemark());
                    JsonArray lMalfunctionImage = new JsonArray();
                    for(MalfunctionBean.MalItemBean lMalItemBean : src.getMalfunctionImage()) {
                        JsonObject lElement = new JsonObject();
                        lElement.addProperty("ImageUrl", lMalItemBean.getImageUrl());
                        lElement.addProperty("Content", lMalItemBean.getContent());
                        lMalfunctionImage.add(lElement);
                    }
                    lO.add("SubmitEnquiryImage",lMalfunctionImage);
                    lO.addProperty("Salutation", src.getSalutationName());
                    lO.addProperty("Name", src.getContactName());
                    lO.addProperty("Tel", src.getContactNumber());
                    lO.addProperty("Email", src.getContactEmailAddress());
                    return lO;
                }
            };
            // disableHtmlEscaping keeps characters such as <, > and & literal in the JSON text
            // instead of turning them into unicode escapes, so free text in Description reaches
            // the server unchanged.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadMalfunctionArg.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
            };
        }

        /**
         * Unlike the other requests here, returns a text note describing the result field instead
         * of null.
         */
        @Override
        public String getTypeTag() {
            return " ResultType：long 0.失敗 1.成功\n";
        }
    }

    /**
     * Flat request for GetMalfunctionDetails. The two factories differ only in whether the id and
     * the user arrive bundled in a GetMalfunctionDetailArg or as separate parameters.
     */
    public static class GetMalfunctionDetail implements HttpRequestable {
        private String MalfunctionId;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionDetailArg arg) {
            int languageId = MalfunctionServerInterface.getLanguageId(languageMode);
            String lMalfunctionId = arg.getMalfunctionId();
            UserInterface user = arg.getUser();
            return new GetMalfunctionDetail(lMalfunctionId, user.getUserId(), user.getUserToken(), languageId);
        }

        public static HttpRequestable newInstance(String lMalfunctionId, UserInterface user, Locale languageMode) {
            int languageId = MalfunctionServerInterface.getLanguageId(languageMode);
            return new GetMalfunctionDetail(lMalfunctionId, user.getUserId(), user.getUserToken(), languageId);
        }

        public GetMalfunctionDetail(String malfunctionId, String userId, String userToken, int language) {
            MalfunctionId = malfunctionId;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("MalfunctionId", MalfunctionId),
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
     * Paged list request. The inherited page and dtNow fields are sent as page and
     * CurrentServertime, and a caller can change them with setPage and setDtNow before reusing the
     * same instance.
     */
    public static class GetMultiMalfunctionList extends MutiPageRequester {
        private String userId;
        private String UserToken;
        private int Language;


        public static GetMultiMalfunctionList getInstance(GetMalfunctionMultiListArg arg, Locale languageMode) {
            int languageId = MalfunctionServerInterface.getLanguageId(languageMode);
            // Both factories start at page 1 with a fixed initial server time, which setDtNow can
            // replace later.
            return new GetMultiMalfunctionList("2015-08-01T00:00:00", 1,
                    arg.getUserId(), arg.getUserToken(), languageId);
        }

        public static GetMultiMalfunctionList getInstance(UserInterface user, Locale languageMode) {
            int languageId = MalfunctionServerInterface.getLanguageId(languageMode);
            return new GetMultiMalfunctionList("2015-08-01T00:00:00", 1, user.getUserId(), user.getUserToken(), languageId);
        }

        public GetMultiMalfunctionList(String currentServerTime, int page, String userId, String userToken, int language) {
            super(page, currentServerTime);
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // dtNow and page are inherited from MutiPageRequester, so they always reflect the
            // latest setPage and setDtNow calls.
            return new RequestArg[]{
                    new RequestArg("CurrentServertime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }

    /**
     * Image upload request. The file name and bytes are handed to the superclass; the JsonData
     * header carries credentials and the file name, and the bytes go as a separate
     * currentFileBytes argument.
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable {
        String userId;
        String UserToken;
        long ClientType;
        long Language;

        public UploadMatterImage(String userId, String userToken, long language,
                                 String currentFileName, byte[] currentFilBytes) {
            super(currentFileName, currentFilBytes);
            this.userId = userId;
            UserToken = userToken;
            ClientType = 2;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "UserUploadFile";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is registered for String and applied to UserToken, so the token
            // arrives as arg. userId and the file name are read from the enclosing instance.
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {

                @Override
                public JsonElement serialize(String arg, Type
                        typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    lO.addProperty("UserToken", arg);
                    lO.addProperty("UserId", userId);
                    lO.addProperty("Type",2);
                    lO.addProperty("CurrentFileName",getImageFileName());
                    return lO;
                }
            };
            // Registering an adapter for String.class affects only this one Gson instance, which
            // serializes only the token.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class,
                    lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr),
                    new RequestArg("currentFileBytes", getImageFileBytes())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
