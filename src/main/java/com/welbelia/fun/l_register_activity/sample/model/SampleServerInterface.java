/*
 * Defines the argument types and HttpRequestable request objects that SampleDataModel passes to
 * the server layer for samples: delete, add and modify upload, detail, list and multi-page list.
 * Each request names a server method in getMethodName and turns its data into an array of named
 * RequestArg values in getHttpRequestArgs. The argument classes carry ids, users and beans into
 * the static factories. The delete and upload factories convert the Locale to an integer id
 * through getLanguageId and also send user id, token and a fixed ClientType. The detail, list and
 * multi-list factories accept a Locale but do not read it.
 */
package com.welbelia.fun.l_register_activity.sample.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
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

public class SampleServerInterface {

    /**
     * Selects one of the ids 3, 2 or 1 through SysRes according to the Locale; the mapping itself
     * is decided inside SysRes.
     */
    private static Integer getLanguageId(Locale languageMode) {return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);}

    public static class DeleteSampleArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteSampleArg(String sampleId){

        }
    }
    /**
     * Request for the server method DeleteSample. The arg is sent as JSON under jsonData, together
     * with userId, UserToken, ClientType 2 and the language id.
     */
    public static class DeleteSample implements HttpRequestable {

        private DeleteSampleArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode
                , DeleteSampleArg arg){
            int lLanguageId = getLanguageId(languageMode);
            return new DeleteSample(lLanguageId,arg);
        }

        public DeleteSample(int language, DeleteSampleArg arg){
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteSample";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // serializeNulls writes null fields of the arg as explicit JSON nulls instead of
            // leaving them out.
            Gson lGson = new GsonBuilder().serializeNulls().create();
            String lJsonData = lGson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", lJsonData),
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
     * Carries the user and the edited bean. SampleDataModel reads getUser and hands it to
     * newModificationInstance, which takes the id and token from it.
     */
    public static class ModifySampleArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private SampleBean mSampleBean;
        private UserInterface mUser;

        public ModifySampleArg(com.welbelia.Module.bean.UserInterface lUser, SampleBean lSampleBean) {
            mUser = lUser;
            mSampleBean = lSampleBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public SampleBean getSampleBean() {
            return mSampleBean;
        }
    }


    /**
     * Argument for adding a sample. newAdditionInstance calls getUser().getUserId() and
     * getUserToken(), so getUser must return non-null when the request is built.
     */
    public static class UploadSampleArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private SampleBean mSampleBean;
        private UserInterface mUser;

        public UploadSampleArg(String sampleId) {
        }

        public UploadSampleArg(SampleBean sampleBean){

        }

        public UserInterface getUser() {
            return mUser;
        }

        public SampleBean getSampleBean() {
            return mSampleBean;
        }
    }
    /**
     * One request class serves both addition and modification. Both factories produce the same
     * method name and argument layout and differ only in where the user comes from.
     */
    public static class UploadSample implements HttpRequestable {

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newAdditionInstance(Locale languageMode
                , UploadSampleArg arg){
            int lLanguageId = getLanguageId(languageMode);

            // The registered serializer writes any UploadSampleArg as an empty JSON object. For a
            // non-null arg, lJsonData is therefore {} whatever its fields hold.
            JsonSerializer<UploadSampleArg> lJsonSerializer = new JsonSerializer<UploadSampleArg>() {
                @Override
                public JsonElement serialize(UploadSampleArg segment, Type type, JsonSerializationContext jsonSerializationContext) {
                    return new JsonObject();
                }
            };

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(UploadSampleArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create();
            String lJsonData = lGson.toJson(arg);

            // toJson runs before this line. A null arg or null user therefore fails here with a
            // NullPointerException rather than during serialization.
            return new UploadSample(arg.getUser().getUserId(), arg.getUser().getUserToken(), lLanguageId
                    , lJsonData);
        }

        public static HttpRequestable newModificationInstance(com.welbelia.Module.bean.UserInterface lUser
                , Locale languageMode, ModifySampleArg arg){
            int lLanguageId = getLanguageId(languageMode);

            // Does the same as the addition path: any ModifySampleArg serializes to an empty JSON
            // object.
            JsonSerializer<ModifySampleArg> lJsonSerializer = new JsonSerializer<ModifySampleArg>() {
                @Override
                public JsonElement serialize(ModifySampleArg segment, Type type, JsonSerializationContext jsonSerializationContext) {
                    return new JsonObject();
                }
            };

            Gson lGson = new GsonBuilder()
                    .registerTypeAdapter(ModifySampleArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create();
            String lJsonData = lGson.toJson(arg);

            // Id and token come from the lUser parameter; the user stored inside the arg is not
            // read.
            return new UploadSample(lUser.getUserId(), lUser.getUserToken(), lLanguageId
                    , lJsonData);
        }

        public UploadSample(String userId, String userToken, int language, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadSample";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON is sent under the key mArg, whereas DeleteSample uses jsonData.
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

    /**
     * Detail request. It calls the server method GetEstateList and sends only AppMerchantId, set
     * to the sample id; no user, language or ClientType is sent.
     */
    public static class GetSampleDetail implements HttpRequestable {
        private GetSampleDetailArg mArg;

        /**
         * The Locale parameter is part of the factory signature but is not used.
         */
        public static HttpRequestable newInstance(Locale languageInteger, GetSampleDetailArg getBuzObjDetailArg) {
            return new GetSampleDetail(getBuzObjDetailArg);
        }

        public GetSampleDetail(GetSampleDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getSampleId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetSampleDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mSampleId;

        public GetSampleDetailArg(String lSampleId) {
            mSampleId = lSampleId;
        }

        public String getSampleId() {
            return mSampleId;
        }

        @Override
        public String getIdStr() {
            // Returns the same id as getSampleId.
            return mSampleId;
        }
    }

    public static class GetSampleDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsSaveLocalInDisk;

        private boolean mIsLocalAdditionBuzObj;

        public GetSampleDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is reset right before it is returned, so this method always reports false
            // whatever was stored earlier.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class GetSampleListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        /**
         * Public mutable field that GetSampleList reads directly when it builds its arguments.
         */
        public String SampleId;

        public GetSampleListArg(String sampleId) {
            SampleId = sampleId;
        }
    }

    public static class GetSampleList implements HttpRequestable {

        private GetSampleListArg mArg;

        public static HttpRequestable newInstance(Locale languageInteger, GetSampleListArg arg) {
            return new GetSampleList(arg);
        }

        public GetSampleList(GetSampleListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetSampleList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The sample id is the only argument and is sent under the key userId.
            return new RequestArg[]{
                    new RequestArg("userId", mArg.SampleId)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetSampleMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mSampleId;

        public GetSampleMultiListArg(String sampleId) {
            mSampleId = sampleId;
        }

        public String getSampleId() {
            return mSampleId;
        }
    }

    /**
     * 典型实现
     */
    public static class GetMultiSampleList extends MutiPageRequester {

        private GetSampleMultiListArg mArg;

        public static MutiPageRequester getInstance(
                GetSampleMultiListArg arg, Locale languageMode) {
            // Every requester starts at page 1 with a fixed server-time string; languageMode is
            // not read.
            return new GetMultiSampleList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiSampleList(String currentServerTime, int page,
                                  GetSampleMultiListArg arg) {
            // The superclass takes page first and server time second, the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Uses the same server method and the same single argument as GetSampleDetail.
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // mArg must be non-null here; a requester built with a null arg throws
            // NullPointerException at this call.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getSampleId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
