/*
 * Builds the request objects for a remote service that lists, reads, deletes, adds and modifies
 * materials categories. Small argument classes implement the BaseBuzObjDataManager arg interfaces
 * and carry ids, a bean or a user. Each request class pairs one of these args with a server method
 * name and a RequestArg array. Callers reach most requests through static factories that take a
 * Locale. Delete and upload requests also serialize their arg to JSON with Gson and add the user
 * id, token, a fixed client type and a language id from getLanguageId. Each requester holds only
 * its own arg.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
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

public class MaterialsCategoryServerInterface {
    /**
     * Maps the locale to one of the numeric language ids 3, 2 or 1 through SysRes; the delete and
     * upload requests send this value as their "Language" field.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Holds the parent id whose child categories are listed; GetMaterialsCategoryList reads the
     * private field directly, which Java allows between nested classes of one outer class.
     */
    public static class GetMaterialsCategoryListArg implements BaseBuzObjDataManager
            .GetBuzObjListArg {
        private String mParentId;

        public GetMaterialsCategoryListArg(String parentId) {
            mParentId = parentId;
        }
    }

    public static class GetMaterialsCategoryList implements HttpRequestable {
        private GetMaterialsCategoryListArg mArg;

        /**
         * The locale is not read, and the list request sends no language field.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMaterialsCategoryListArg
                getMaterialsCategoryListArg) {

            return new GetMaterialsCategoryList(getMaterialsCategoryListArg);
        }

        public GetMaterialsCategoryList(GetMaterialsCategoryListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetItemClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends a fixed "type" of 1 plus the parent id; a null parent id is passed on as it
            // is.
            return new RequestArg[] {
                    new RequestArg("type", 1), new RequestArg("ParentId", mArg.mParentId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Has no fields, so Gson turns it into an empty JSON object when the delete request serializes
     * it.
     */
    public static class DeleteMaterialsCategoryArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteMaterialsCategoryArg(String MaterialsCategoryId) {

        }
    }

    public static class DeleteMaterialsCategory implements HttpRequestable {
        private DeleteMaterialsCategoryArg mArg;
        private String userId;
        private String UserToken;
        private int Language ;

        /**
         * The language id is resolved once here, so later locale changes do not affect an already
         * built request.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteMaterialsCategoryArg
                arg) {
            return new DeleteMaterialsCategory(getLanguageId(languageMode), arg);
        }

        public DeleteMaterialsCategory(int language, DeleteMaterialsCategoryArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteMaterialsCategory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // serializeNulls writes null fields as explicit JSON nulls instead of dropping them.
            String lJsonStr = new GsonBuilder().serializeNulls().create().toJson(mArg);
            // jsonData carries the serialized arg, userId and UserToken are sent as this object
            // holds them, and ClientType is the constant 2.
            return new RequestArg[] {
                    new RequestArg("jsonData", lJsonStr), new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken), new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Carries the acting user and the bean to be saved; newModificationInstance takes credentials
     * from its own user parameter, not from this arg.
     */
    public static class ModifyMaterialsCategoryArg implements BaseBuzObjDataManager
            .ModifyBuzObjArg {
        private MaterialsCategoryBean mMaterialsCategoryBean;
        private UserInterface mUser;

        public ModifyMaterialsCategoryArg(UserInterface user, MaterialsCategoryBean
                materialsCategoryBean) {
            mUser = user;
            mMaterialsCategoryBean = materialsCategoryBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MaterialsCategoryBean getMaterialsCategoryBean() {
            return mMaterialsCategoryBean;
        }
    }

    /**
     * Carries the bean for an addition; newAdditionInstance reads the user id and token from
     * whatever getUser returns.
     */
    public static class UploadMaterialsCategoryArg implements BaseBuzObjDataManager
            .UploadBuzObjArg {
        private MaterialsCategoryBean mMaterialsCategoryBean;
        private UserInterface mUser;

        public UploadMaterialsCategoryArg(MaterialsCategoryBean materialsCategoryBean) {
            mMaterialsCategoryBean = materialsCategoryBean;
        }

        public UploadMaterialsCategoryArg(String MaterialsCategoryId) {

        }

        public UserInterface getUser() {
            return mUser;
        }

        public MaterialsCategoryBean getMaterialsCategoryBean() {
            return mMaterialsCategoryBean;
        }
    }

    /**
     * Serves both add and modify: both factories end in the same constructor and server method,
     * and differ only in which arg they serialize and where the user comes from.
     */
    public static class UploadMaterialsCategory implements HttpRequestable {
        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language ;

        public static HttpRequestable newAdditionInstance(Locale languageMode,
                                                          UploadMaterialsCategoryArg arg) {
            int lLanguageId = getLanguageId(languageMode);

            // The registered serializer returns an empty JsonObject for any arg, so lJsonStr comes
            // out as "{}" whatever the bean holds.
            JsonSerializer<UploadMaterialsCategoryArg> lJsonSerializer = new
                    JsonSerializer<UploadMaterialsCategoryArg>() {
                @Override
                public JsonElement serialize(UploadMaterialsCategoryArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadMaterialsCategoryArg
                    .class, lJsonSerializer)
                    .serializeNulls().create().toJson(arg);
            // The user id and token are taken from the arg's user.
            return new UploadMaterialsCategory(arg.getUser().getUserId(), arg.getUser()
                    .getUserToken(), lLanguageId, lJsonStr);
        }

        public static HttpRequestable newModificationInstance(UserInterface user, Locale
                languageMode, ModifyMaterialsCategoryArg arg) {
            int lLanguageId = getLanguageId(languageMode);

            // As in the addition path, the registered serializer yields an empty object, so the
            // JSON string is "{}".
            JsonSerializer<ModifyMaterialsCategoryArg> lJsonSerializer = new
                    JsonSerializer<ModifyMaterialsCategoryArg>() {
                @Override
                public JsonElement serialize(ModifyMaterialsCategoryArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {

                    return new JsonObject();
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter
                    (ModifyMaterialsCategoryArg.class, lJsonSerializer)
                    .serializeNulls().create().toJson(arg);
            // Credentials come from the user parameter rather than from arg.getUser().
            return new UploadMaterialsCategory(user.getUserId(), user.getUserToken(),
                    lLanguageId, lJsonStr);
        }

        public UploadMaterialsCategory(String userId, String userToken, int
                languageId, String jsonStr){
            JsonData = jsonStr;
            this.userId = userId;
            UserToken = userToken;
            Language = languageId;
        }

        @Override
        public String getMethodName() {
            return "UploadMaterialsCategory";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON goes under the key "mArg"; the other four fields match the delete request,
            // with ClientType again fixed at 2.
            return new RequestArg[] {
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Both getters return the same id; getIdStr is the one the BaseBuzObjDataManager interface
     * requires.
     */
    public static class GetMaterialsCategoryDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMaterialsCategoryId;

        public GetMaterialsCategoryDetailArg(String MaterialsCategoryId) {
            mMaterialsCategoryId = MaterialsCategoryId;
        }

        public String getMaterialsCategoryId() {
            return mMaterialsCategoryId;
        }

        @Override
        public String getIdStr() {
            return mMaterialsCategoryId;
        }
    }

    public static class GetMaterialsCategoryDetail implements HttpRequestable {
        private GetMaterialsCategoryDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMaterialsCategoryDetailArg
                getBuzObjDetailArg) {
            return new GetMaterialsCategoryDetail(getBuzObjDetailArg);
        }

        public GetMaterialsCategoryDetail(GetMaterialsCategoryDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the category id under the key "AppMerchantId" to "GetEstateList", the same
            // pair that GetMultiMaterialsCategoryList sends.
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getMaterialsCategoryId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Tells the data manager whether the object being edited is a local addition; the constructor
     * does not set mIsSaveLocalInDisk.
     */
    public static class GetMaterialsCategoryDetail4EditingArg implements BaseBuzObjDataManager
            .GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetMaterialsCategoryDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {

            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is overwritten with false on every call, so this returns false whatever it
            // held before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class GetMaterialsCategoryMultiListArg implements BaseBuzObjDataManager
            .GetBuzObjMultiListArg {
        private final String mMaterialsCategoryId;

        public GetMaterialsCategoryMultiListArg(String MaterialsCategoryId) {
            mMaterialsCategoryId = MaterialsCategoryId;
        }

        public String getMaterialsCategoryId() {
            return mMaterialsCategoryId;
        }
    }

    public static class GetMultiMaterialsCategoryList extends MutiPageRequester {
        private GetMaterialsCategoryMultiListArg mArg;

        /**
         * Starts at page 1 with a fixed start timestamp; the locale is not read.
         */
        public static MutiPageRequester getInstance(GetMaterialsCategoryMultiListArg arg, Locale
                languageMode) {
            return new GetMultiMaterialsCategoryList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiMaterialsCategoryList(String currentServerTime, int page, GetMaterialsCategoryMultiListArg
                getMaterialsCategoryMultiListArg) {
            // The super constructor takes the page first and the time second, the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            mArg = getMaterialsCategoryMultiListArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only the id is sent; the page and time held by MutiPageRequester are not added to
            // these args.
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getMaterialsCategoryId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
