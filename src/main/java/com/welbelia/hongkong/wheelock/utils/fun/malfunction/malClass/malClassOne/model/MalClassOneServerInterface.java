/*
 * Defines the request objects the business-object data manager uses to reach the server for this
 * item class. Each ...Arg class carries the caller's parameters, and each matching HttpRequestable
 * turns one into a server method name plus an ordered array of named RequestArg values. The list
 * and detail requests keep a reference to their Arg and read it when getHttpRequestArgs runs. The
 * multi-page request extends MutiPageRequester with a fixed start tag and page. The delete and
 * upload requests also send a language id, a ClientType of 2, and user id and token fields. Every
 * request here returns null from getTypeTag, and the Locale given to a factory is used only where
 * a language id is sent.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.MalClassOneBean;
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

public class MalClassOneServerInterface {

    /**
     * Delegates the choice to SysRes with 3, 2 and 1 as the candidates for the given locale; the
     * result becomes the Language argument of the delete and upload requests.
     */
    private static Integer getLanguageId(Locale languageMode){
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Carries only the open type, which GetMalClassOneList reads straight from the private field
     * when it builds its arguments.
     */
    public static class GetMalClassOneListArg implements BaseBuzObjDataManager.GetBuzObjListArg{

        private int mOpenType;

        public GetMalClassOneListArg(int openType) {
            mOpenType = openType;
        }
    }

    /**
     * Calls GetItemClass; newInstance ignores its Locale, and the request holds its Arg, so the
     * open type is read when the arguments are built rather than when the request is created.
     */
    public static class GetMalClassOneList implements HttpRequestable{

        private GetMalClassOneListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalClassOneListArg getMalClassOneListArg){
            return new GetMalClassOneList(getMalClassOneListArg);
        }

        public GetMalClassOneList(GetMalClassOneListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetItemClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Arguments go in the order type, ParentId, OpenType, and type and ParentId are always
            // 0, so only the open type varies; for example, an Arg built with 1 sends type=0,
            // ParentId=0, OpenType=1.
            return new RequestArg[]{new RequestArg("type", 0), new RequestArg("ParentId", 0),
                    new RequestArg("OpenType", mArg.mOpenType)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Wraps the id of the item to fetch; getIdStr hands the data manager the same value that
     * getMalClassOneId hands the request.
     */
    public static class GetMalClassOneDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{

        private final String mMalClassOneId;

        public GetMalClassOneDetailArg(String patrolAreaId) {
            mMalClassOneId = patrolAreaId;
        }

        public String getMalClassOneId() {
            return mMalClassOneId;
        }

        @Override
        public String getIdStr() {
            return mMalClassOneId;
        }
    }

    /**
     * Sends the Arg's id as the single AppMerchantId argument to GetEstateList; newInstance does
     * not use its Locale.
     */
    public static class GetMalClassOneDetail implements HttpRequestable{

        private GetMalClassOneDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalClassOneDetailArg getBuzObjDetailArg){
            return new GetMalClassOneDetail(getBuzObjDetailArg);
        }

        public GetMalClassOneDetail(GetMalClassOneDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getMalClassOneId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds the editing flags; the local-addition flag comes from the constructor, while
     * isSaveLocalInDisk resets its field and so reports false on every call.
     */
    public static class GetMalClassOneDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{

        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetMalClassOneDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class GetMalClassOneMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mMalClassOneId;

        public GetMalClassOneMultiListArg(String patrolAreaId) {
            mMalClassOneId = patrolAreaId;
        }

        public String getMalClassOneId() {
            return mMalClassOneId;
        }
    }

    /**
     * Multi-page form of the GetEstateList request; the paging state (page and start time) is kept
     * by MutiPageRequester, and this class only supplies the method name and arguments.
     */
    public static class GetMultiMalClassOneList extends MutiPageRequester {

        private GetMalClassOneMultiListArg mArg;

        /**
         * Ignores the Locale; every instance starts at page 1 with the same fixed start-time
         * string, whatever the Arg holds.
         */
        public static MutiPageRequester getInstance(GetMalClassOneMultiListArg arg, Locale languageMode){
            String lCurrentServerTime = "2015-08-01T00:00:00";
            int lStartPage = 1;

            return new GetMultiMalClassOneList(lCurrentServerTime, lStartPage, arg);
        }

        /**
         * This constructor takes the time and then the page, but super takes the page and then the
         * time, so the order must stay swapped here.
         */
        public GetMultiMalClassOneList(String currentServerTime, int currentPage, GetMalClassOneMultiListArg arg) {
            super(currentPage, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the same single AppMerchantId argument as GetMalClassOneDetail, taken from the
            // multi-list Arg.
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getMalClassOneId())};
        }

        @Override
        public String getTypeTag() {return null;
        }
    }

    public static class DeleteMalClassOneArg implements BaseBuzObjDataManager.DeleteBuzObjArg{

        public DeleteMalClassOneArg(String patrolAreaId) {
        }
    }

    /**
     * Calls DeleteMalClassOne with the Arg as JSON under jsonData, the userId and UserToken
     * fields, a fixed ClientType of 2 and the language id computed in newInstance.
     */
    public static class DeleteMalClassOne implements HttpRequestable{

        private String UserToken;
        private String userId;
        private DeleteMalClassOneArg mArg;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteMalClassOneArg arg){
            int lLanguage = getLanguageId(languageMode);

            return new DeleteMalClassOne(lLanguage, arg);
        }

        public DeleteMalClassOne(int language, DeleteMalClassOneArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteMalClassOne";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // serializeNulls makes Gson write null fields as explicit JSON nulls instead of
            // omitting them, so null members of the Arg still appear in the payload.
            String lJsonData = new GsonBuilder().serializeNulls().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("jsonData", lJsonData), new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken), new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Bundles the bean to upload with a user; newAdditionInstance reads the user id and token
     * through getUser.
     */
    public static class UploadMalClassOneArg implements BaseBuzObjDataManager.UploadBuzObjArg{

        private UserInterface mUser;
        private MalClassOneBean mMalClassOneBean;

        public UploadMalClassOneArg(String patrolAreaId) {
        }

        public UploadMalClassOneArg(MalClassOneBean patrolAreaBean) {
            mMalClassOneBean = patrolAreaBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalClassOneBean getMalClassOneBean() {
            return mMalClassOneBean;
        }
    }

    /**
     * Unlike the other requests, this one stores the finished JSON string rather than its Arg, so
     * the payload is fixed when a factory runs; both factories build the same request shape and
     * differ only in where the user comes from.
     */
    public static class UploadMalClassOne implements HttpRequestable{

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadMalClassOneArg arg){
            int lLanguage = getLanguageId(languageMode);

            JsonSerializer<UploadMalClassOneArg> lJsonSerializer = new JsonSerializer<UploadMalClassOneArg>() {
                @Override
                public JsonElement serialize(UploadMalClassOneArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadMalClassOneArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);

            return new UploadMalClassOne(arg.getUser().getUserId(), arg.getUser().getUserToken(), lLanguage, lJsonStr);
        }

        /**
         * Builds the same request as newAdditionInstance, but the user is passed as a separate
         * parameter rather than read from the Arg, even though ModifyMalClassOneArg also carries
         * one.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyMalClassOneArg arg){
            int lLanguage = getLanguageId(languageMode);

            JsonSerializer<ModifyMalClassOneArg> lJsonSerializer = new JsonSerializer<ModifyMalClassOneArg>() {
                @Override
                public JsonElement serialize(ModifyMalClassOneArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(ModifyMalClassOneArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);

            return new UploadMalClassOne(user.getUserId(), user.getUserToken(), lLanguage, lJsonStr);
        }

        public UploadMalClassOne(String userId, String userToken, int language, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadMalClassOne";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON goes under the key mArg, not the jsonData key the delete request uses,
            // followed by the user fields, ClientType 2 and the language id.
            return new RequestArg[]{new RequestArg("mArg", JsonData), new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken), new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Carries the user and the bean for a modification; newModificationInstance takes its user
     * from its own parameter instead of from this object.
     */
    public static class ModifyMalClassOneArg implements BaseBuzObjDataManager.ModifyBuzObjArg{

        private MalClassOneBean mMalClassOneBean;
        private UserInterface mUser;

        public ModifyMalClassOneArg(UserInterface user, MalClassOneBean patrolAreaBean) {
            mUser = user;
            mMalClassOneBean = patrolAreaBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalClassOneBean getMalClassOneBean() {
            return mMalClassOneBean;
        }
    }
}
