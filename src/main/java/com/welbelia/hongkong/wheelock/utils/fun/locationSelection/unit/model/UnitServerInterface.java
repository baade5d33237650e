/*
 * Describes each unit-related server call as an HttpRequestable that pairs a server method name
 * with an array of named RequestArg values. Alongside these are the argument classes that
 * UnitDataModel passes in. Static factories take a Locale, and those requests that send a Language
 * value turn the locale into a numeric id through getLanguageId. UploadUnit serializes its JSON
 * payload when it is built, while DeleteUnit and SubmitUnit build theirs on each call to
 * getHttpRequestArgs. All of the requests return null from getTypeTag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class UnitServerInterface {

    /**
     * SysRes picks one of the three ids by the given locale. The result becomes the Language
     * request arg in the upload and delete requests and is stored by the submit request.
     */
    private static Integer getLanguageId(Locale languageMode){
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * The public UnitId field is what GetUnitList sends, under the key "userId".
     */
    public static class GetUnitListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String UnitId;
        public GetUnitListArg(String pointId) {
            UnitId = pointId;
        }
    }

    public static class GetMultiUnitList extends MutiPageRequester {

        private GetUnitMultiListArg mArg;

        public static MutiPageRequester getInstance(GetUnitMultiListArg arg, Locale languageMode){
            // The locale is ignored, and the requester is always built with a fixed server-time
            // string and page 1.
            return new GetMultiUnitList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiUnitList(String currentServerTime, int page, GetUnitMultiListArg mArg) {
            super(page, currentServerTime);
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            // Uses the same server method and the same single AppMerchantId arg as GetUnitDetail,
            // so the list and detail requests send identical parameters for the same unit id.
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Reads the argument on each call, so a null argument throws here rather than at
            // construction.
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getUnitId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetUnitList implements HttpRequestable {

        private GetUnitListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetUnitListArg getUnitListArg){
            return new GetUnitList(getUnitListArg);
        }

        public GetUnitList(GetUnitListArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetUnitList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The unit id travels under the key "userId", not under a unit key.
            return new RequestArg[]{new RequestArg("userId", mArg.UnitId)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetUnitMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mUnitId;

        public GetUnitMultiListArg(String pointId) {
            mUnitId = pointId;
        }

        public String getUnitId() {
            return mUnitId;
        }
    }

    public static class GetUnitDetail implements HttpRequestable{

        private GetUnitDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetUnitDetailArg getBuzObjDetailArg){
            return new GetUnitDetail(getBuzObjDetailArg);
        }

        public GetUnitDetail(GetUnitDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            // The same method name as the multi-page list request, so the detail result comes from
            // the estate-list call for that id.
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("AppMerchantId", mArg.getUnitId())};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetUnitDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mUnitId;

        public GetUnitDetailArg(String pointId){
            mUnitId = pointId;
        }

        public String getUnitId() {
            return mUnitId;
        }

        /**
         * Returns the same unit id as getUnitId, as the identifier string the base manager's
         * detail-argument interface asks for.
         */
        @Override
        public String getIdStr() {
            return mUnitId;
        }
    }

    public static class GetUnitDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;


        public GetUnitDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Always returns false, whatever was passed to the constructor, and overwrites the field
         * with that value first.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }

    public static class UploadUnitArg implements BaseBuzObjDataManager.UploadBuzObjArg{

        private UserInterface mUser;
        private UnitBean mUnitBean;

        public UploadUnitArg(String pointId){

        }

        /**
         * Only this constructor stores a bean, and neither constructor sets the user.
         */
        public UploadUnitArg(UnitBean pointBean) {
            mUnitBean = pointBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public UnitBean getUnitBean() {
            return mUnitBean;
        }
    }

    public static class UploadUnit implements HttpRequestable {
        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;


        /**
         * The registered serializer returns an empty JSON object for any UploadUnitArg, so
         * JsonData is always "{}" whatever bean the argument holds. The user id and token are read
         * from arg.getUser() when the request is built.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadUnitArg arg){
            int languageId = getLanguageId(languageMode);
            JsonSerializer<UploadUnitArg> lJsonSerializer = new JsonSerializer<UploadUnitArg>() {

                @Override
                public JsonElement serialize(UploadUnitArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }

            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadUnitArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            return new UploadUnit(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }

        /**
         * Works like newAdditionInstance, producing "{}" for any ModifyUnitArg, but takes the user
         * as a separate parameter instead of from the argument.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyUnitArg arg){
            int languageId = getLanguageId(languageMode);
            JsonSerializer<ModifyUnitArg> lJsonSerializer = new JsonSerializer<ModifyUnitArg>() {

                @Override
                public JsonElement serialize(ModifyUnitArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }

            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(ModifyUnitArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            return new UploadUnit(user.getUserId(), user.getUserToken(), languageId, lJsonStr);
        }

        public UploadUnit(String userId, String userToken, int language, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadUnit";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The payload goes under the key "mArg". ClientType is fixed at 2, and Language is the
            // id chosen at construction.
            return new RequestArg[]{new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class ModifyUnitArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UnitBean mUnitBean;
        private UserInterface mUser;

        public ModifyUnitArg(UserInterface user, UnitBean pointBean) {
            mUser = user;
            mUnitBean = pointBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public UnitBean getUnitBean() {
            return mUnitBean;
        }

    }

    public static class DeleteUnitArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteUnitArg(String pointId) {

        }
    }

    public static class DeleteUnit implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;

        private DeleteUnitArg mArg;

        /**
         * The factory sets only the language id and the argument.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteUnitArg arg){
            int languageId = getLanguageId(languageMode);
            return new DeleteUnit(languageId, arg);
        }

        public DeleteUnit(int language, DeleteUnitArg mArg) {
            this.mArg = mArg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteUnit";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Serialized again on every call. DeleteUnitArg declares no fields, so Gson writes
            // "{}" here.
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class SubmitUnit implements HttpRequestable {
        private String UserToken;
        private String userId;
        private SubmitUnitArg mArg;
        private int Language;


        public static HttpRequestable newInstance(Locale languageMode, SubmitUnitArg arg){
            int languageId = getLanguageId(languageMode);
            return new SubmitUnit(languageId, arg);
        }

        public SubmitUnit(int language, SubmitUnitArg mArg) {
            this.mArg = mArg;

            Language = language;
        }

        @Override
        public String getMethodName() {
            return "SubmitUnit";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores src and reads the enclosing request's mArg. It can read that
            // argument's private fields because both classes are nested in the same top-level
            // class. The output takes the form {"UserToken": token, "SubmitUnit": [{"UnitId",
            // "NFCTag", "LocationImage"}]}, with exactly one element in the array.
            JsonSerializer<SubmitUnitArg> lJsonSerializer = new JsonSerializer<SubmitUnitArg>() {

                @Override
                public JsonElement serialize(SubmitUnitArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    // A null user in the argument throws a NullPointerException here, during
                    // getHttpRequestArgs rather than at construction.
                    lO.addProperty("UserToken", mArg.mUser.getUserToken());


                    JsonArray lJsonElement = new JsonArray();
                    JsonObject lO2 = new JsonObject();
                    lO2.addProperty("UnitId", mArg.UnitId);
                    lO2.addProperty("NFCTag", mArg.NFCTag);
                    lO2.addProperty("LocationImage", mArg.LocationImage);
                    lJsonElement.add(lO2);

                    lO.add("SubmitUnit", lJsonElement);

                    return lO;
                }

            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(SubmitUnitArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            // Only the JsonData arg is sent, and the user token travels inside that JSON rather
            // than as a separate arg.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Implements the DeleteBuzObjArg interface, but the shown code uses it only as the input to
     * SubmitUnit, which reads its private fields directly.
     */
    public static class SubmitUnitArg implements BaseBuzObjDataManager.DeleteBuzObjArg{

        private UserInterface mUser;
        private String UnitId;
        private String NFCTag;
        private String LocationImage;

        public SubmitUnitArg(UserInterface user, String unitId, String nfcTag, String locationImage) {
            mUser = user;
            UnitId = unitId;
            NFCTag = nfcTag;
            LocationImage = locationImage;
        }
    }
}
