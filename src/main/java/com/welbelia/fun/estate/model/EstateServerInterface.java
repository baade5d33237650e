/*
 * Defines the argument objects and request descriptors for the estate server calls made by
 * EstateDataModel. Each request class implements HttpRequestable, or extends MutiPageRequester for
 * paged lists, and exposes a server method name and its parameters as RequestArg pairs. Static
 * factories turn the UI locale into a numeric language id through getLanguageId. The write
 * factories also serialize their argument to a JSON string with Gson. The detail, list and
 * paged-list requests all call the server method GetEstateList with an AppMerchantId parameter:
 * the estate id for detail and paged lists, and the merchant id for the plain list. Addition and
 * modification share the UploadEstate request and differ only in which argument is serialized and
 * where the user comes from.
 */
package com.welbelia.fun.estate.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.model.bean.EstateBean;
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

public class EstateServerInterface {

    private static Integer getLanguageId(Locale languageMode) {
        // SysRes picks one of the three supplied ids according to the language mode; the mapping
        // from mode to id lives there.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);

    }

    /****
     * 删除
     *****/
    public static class DeleteEstateArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        /**
         * The argument is not stored, so this object has no fields and serializes as an empty JSON
         * object.
         */
        public DeleteEstateArg(String AppMerchantId) {

        }


    }

    public static class DeleteEstate implements HttpRequestable {

        private String userId;
        private String UserToken;
        private int Language;
        private DeleteEstateArg mArg;

        /**
         * The Integer from getLanguageId is unboxed to int when stored here.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteEstateArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteEstate(languageId, arg);
        }

        public DeleteEstate(int language, DeleteEstateArg arg) {
            this.mArg = arg;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteEstate";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // serializeNulls makes Gson write null fields as JSON null instead of leaving them
            // out.
            String lJsonStr = new GsonBuilder().serializeNulls().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", lJsonStr),
                    new RequestArg("userId", this.userId),
                    new RequestArg("UserToken", this.UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", this.Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /****
     * 修改
     *****/
    public static class ModifyEstateArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private EstateBean mEstateBean;

        public ModifyEstateArg(UserInterface user, EstateBean courseBean) {

        }

        public EstateBean getEstateBean() {
            return mEstateBean;
        }
    }

    /****
     * 上传
     *****/

    public static class UploadEstateArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private EstateBean mEstateBean;

        public UploadEstateArg(String AppMerchantId) {

        }


        public UploadEstateArg(EstateBean EstateBean) {

        }


        public UserInterface getUser() {
            return mUser;
        }

        public EstateBean getEstateBean() {
            return mEstateBean;
        }
    }

    public static class UploadEstate implements HttpRequestable {

        private String userId;
        private String UserToken;
        private int Language;
        private String JsonData;

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadEstateArg arg) {
            int languageId = getLanguageId(languageMode);

            // This serializer replaces Gson's reflective output for UploadEstateArg, so the JSON
            // sent is an empty object whatever the argument holds.
            JsonSerializer<UploadEstateArg> lJsonSerializer = new JsonSerializer<UploadEstateArg>() {

                @Override
                public JsonElement serialize(UploadEstateArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadEstateArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);
            // The argument must carry a non-null user, because its id and token are read here.
            return new UploadEstate(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }

        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyEstateArg modifyEstateArg) {
            int languageId = getLanguageId(languageMode);

            JsonSerializer<ModifyEstateArg> lJsonSerializer = new JsonSerializer<ModifyEstateArg>() {

                @Override
                public JsonElement serialize(ModifyEstateArg src, Type typeOfSrc, JsonSerializationContext context) {
                    // As with addition, the modification argument is written as an empty JSON
                    // object.
                    return new JsonObject();
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(ModifyEstateArg.class, lJsonSerializer).serializeNulls().create().toJson(modifyEstateArg);
            // The user is dereferenced for its id and token, so this call needs a non-null user.
            return new UploadEstate(user.getUserId(), user.getUserToken(), languageId, lJsonStr);
        }

        public UploadEstate(String userId, String userToken, int language, String jsonData) {
            this.JsonData = jsonData;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadEstate";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("mArg", this.JsonData),
                    new RequestArg("userId", this.userId),
                    new RequestArg("UserToken", this.UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", this.Language)

            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /******
     * 获取详细
     *******/

    public static class GetEstateDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * The same id serves as the base class's id string and as the AppMerchantId request
         * parameter.
         */
        private final String mEstateId;

        public GetEstateDetailArg(String estateId) {
            mEstateId = estateId;
        }

        public String getEstateId() {
            return mEstateId;
        }

        @Override
        public String getIdStr() {
            return mEstateId;
        }

    }

    public static class GetEstateDetail implements HttpRequestable {

        private GetEstateDetailArg mArg;

        /**
         * The locale is ignored, and this request sends no Language or ClientType.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetEstateDetailArg getBuzObjDetailArg) {
            return new GetEstateDetail(getBuzObjDetailArg);
        }

        public GetEstateDetail(GetEstateDetailArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Detail is fetched through the list method by sending the estate id as AppMerchantId.
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getEstateId()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /******
     * 获取详细4editing
     *******/

    public static class GetEstateDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {


        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetEstateDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }


        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        public boolean isSaveLocalInDisk() {
            // The field is reset to false on every call, so this reports false whatever was stored
            // before.
            mIsSaveLocalInDisk = false;

            return mIsSaveLocalInDisk;
        }
    }


    /******
     * 获取列表
     *******/
    public static class GetEstateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Public field that GetEstateList reads directly when it builds its parameters.
         */
        public String AppMerchantId;

        public GetEstateListArg(String AppMerchantId) {
            this.AppMerchantId = AppMerchantId;
        }
    }

    public static class GetEstateList implements HttpRequestable {

        private final Integer mLanguageId;
        private GetEstateListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetEstateListArg addCourseTimeArg) {
            // The factory takes the locale first, while the constructor takes the argument first
            // and the converted language id second.
            return new GetEstateList(addCourseTimeArg, getLanguageId(languageMode));
        }

        public GetEstateList(GetEstateListArg arg, Integer languageId) {
            this.mLanguageId = languageId;
            this.mArg = arg;

        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.AppMerchantId),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", this.mLanguageId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }



    /*****
     * 列表
     ******/

    public static class GetEstateMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mEstateId;

        public GetEstateMultiListArg(String estateId) {
            mEstateId = estateId;
        }

        public String getEstateId() {
            return mEstateId;
        }
    }

    public static class GetMultiEstateList extends MutiPageRequester {

        private GetEstateMultiListArg mArg;

        public static MutiPageRequester getInstance(GetEstateMultiListArg arg, Locale languageMode) {
            // Ignores languageMode and always starts at page 1 with a fixed start date-time
            // string.
            return new GetMultiEstateList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiEstateList(String startDateTimeStr, int page, GetEstateMultiListArg arg) {
            // The page number and start string go to MutiPageRequester, which keeps the paging
            // state.
            super(page, startDateTimeStr);
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only AppMerchantId is sent; unlike GetEstateList, there is no ClientType or
            // Language.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getEstateId()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
