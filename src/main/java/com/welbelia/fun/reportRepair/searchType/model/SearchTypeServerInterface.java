/*
 * Describes one server interface for "search types" as argument holders plus request objects that
 * a generic HTTP requester can consume. A caller builds an Arg, and a static factory turns it and
 * a Locale into an integer language id and a request object. The requester then asks that object
 * for its method name and its RequestArg array. Most requests build their JSON body with Gson and
 * a custom serializer at the moment getHttpRequestArgs runs. Master secret, estate and current
 * language mode come from the SearchTypeModule singleton, so that module must be set up before the
 * list request is serialized.
 */
package com.welbelia.fun.reportRepair.searchType.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.reportRepair.searchType.SearchTypeModule;
import com.welbelia.fun.reportRepair.searchType.model.bean.SearchTypeBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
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

/**
 * Define the interface to access server
 */
public class SearchTypeServerInterface {
    //-----------------------------------------------------------------------------------------------------------------------------------
    /* Get Arg for a group of interface (BuzObj or MultiBuzObjs) which are grouped together */
    //region
    public static class GetSearchTypeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Id given to the constructor; it is returned both by getSearchTypeId and by the
         * base-interface getIdStr.
         */
        private final String mSearchTypeId;

        public GetSearchTypeDetailArg(String pointId) {
            mSearchTypeId = pointId;
        }

        public String getSearchTypeId() {
            return mSearchTypeId;
        }

        /**
         * Returns the same id as getSearchTypeId, which lets the generic detail flow identify this
         * object.
         */
        @Override
        public String getIdStr() {
            return mSearchTypeId;
        }
    }

    public static class GetSearchTypeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;
        /**
         * The only value GetSearchTypeList puts into its JSON body, read by direct field access
         * from the serializer. Its codes are listed in that request's method description.
         */
        private int DoType;

        public GetSearchTypeListArg(int doType) {
            DoType = doType;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public int getDoType() {
            return DoType;
        }
    }

    public static class GetSearchTypeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mSearchTypeId;

        public GetSearchTypeMultiListArg(String pointId) {
            mSearchTypeId = pointId;
        }

        public String getSearchTypeId() {
            return mSearchTypeId;
        }
    }

    /**
     * Answers the two questions the generic editing flow asks about a local edit copy.
     */
    public static class GetSearchTypeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetSearchTypeDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Overwrites the field with false on each call before returning it, so the answer is false
         * no matter what was stored before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }
    //endregion


    //-----------------------------------------------------------------------------------------------------------------------------------
   /* Arg for a concrete interface which is independent*/
    //region

    public static class DeleteSearchTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        /**
         * The id argument is discarded and the class declares no fields, so DeleteSearchType's
         * default Gson output for it is "{}".
         */
        public DeleteSearchTypeArg(String pointId) {
        }
    }


    //--------------------------------------------------------------------
    /**
     * Upload arg defined by Server
     */
    public static class UploadSearchTypeArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private SearchTypeBean mSearchTypeBean;

        /**
         * Stores nothing, leaving both the user and the bean null.
         */
        public UploadSearchTypeArg(String pointId) {

        }

        public UploadSearchTypeArg(SearchTypeBean pointBean) {
            mSearchTypeBean = pointBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public SearchTypeBean getSearchTypeBean() {
            return mSearchTypeBean;
        }
    }

    //--------------------------------------------------------------------
    /**
     * 提交 参数
     */
    public static class SubmitSearchTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        /**
         * These four fields have no getters; SubmitSearchType's serializer reads them directly,
         * which Java allows within the same outer class.
         */
        private String SearchTypeId;
        private UserInterface mUser;
        private String NFCTag;
        private String LocationImage;

        /**
         * The unitId parameter becomes SearchTypeId, which the submit body sends under the key
         * "DoType".
         */
        public SubmitSearchTypeArg(UserInterface user, String unitId, String nfcTag, String locationImage) {
            mUser = user;
            SearchTypeId = unitId;
            NFCTag = nfcTag;
            LocationImage = locationImage;
        }
    }

    //--------------------------------------------------------------------
    /* Modify */
    //region
    public static class ModifySearchTypeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private SearchTypeBean mSearchTypeBean;
        private UserInterface mUser;

        public ModifySearchTypeArg(UserInterface user, SearchTypeBean pointBean) {
            mUser = user;
            mSearchTypeBean = pointBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public SearchTypeBean getSearchTypeBean() {
            return mSearchTypeBean;
        }
    }
    //endregion
    //endregion

    //Help functions related to server interface
    //-----------------------------------------------------------------------------------------------------------------------------------
    static private Integer getLanguageId(Locale languageMode) {
        // Passes the three candidate ids 3, 2 and 1 to SysRes, which picks one of them according
        // to the locale.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        // Delegates to the module singleton; nothing else in this class reads it.
        return SearchTypeModule.getInstance().isOwnerSide();
    }

    @NonNull
    static private String getMasterSecret() {
        // Declared non-null, so callers may rely on a value; it comes from the module's
        // background-server option.
        return SearchTypeModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode instead of a Locale passed in, and this is the
     * variant the list request uses at serialization time.
     */
    static private Integer getLanguageId() {
        return getLanguageId(SearchTypeModule.getInstance().getLanguageMode());
    }

    static private String getDeviceInfoStr() {
        // Always null; because the list request calls serializeNulls, the body still contains
        // "DeviceInfo":null rather than omitting the key.
        return null;
    }

    @NonNull
    static private String getAppEstateId() {
        return SearchTypeModule.getInstance().getEstate().getAppEstateId();
    }
    //endregion

    //--------------------------------------------------------------------
    //region    新建特定服务
    //--------------------------------------------------------------------
    /**
     * 提交搜索类型
     */
    static public class SubmitSearchType implements HttpRequestable {

        private SubmitSearchTypeArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Converts the Locale to the integer language id once, when the request is created, and
         * stores it.
         */
        public static HttpRequestable newInstance(Locale languageMode, SubmitSearchTypeArg arg) {
            int languageId = getLanguageId(languageMode);
            return new SubmitSearchType(languageId, arg);
        }

        public SubmitSearchType(int language, SubmitSearchTypeArg mArg) {
            this.mArg = mArg;
            Language = language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "SubmitSearchType";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores src and reads mArg from the enclosing request. This gives the
            // same values because toJson is called on mArg itself.
            JsonSerializer<SubmitSearchTypeArg> lJsonSerializer = new JsonSerializer<SubmitSearchTypeArg>() {
                @Override
                public JsonElement serialize(SubmitSearchTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    // The body has the form
                    // {"UserToken":t,"SubmitSearchType":[{"DoType":id,"NFCTag":tag,"LocationImage":img}]},
                    // with one element in the array.
                    lO.addProperty("UserToken", mArg.mUser.getUserToken());

                    JsonArray lJsonElement = new JsonArray();
                    JsonObject lO1 = new JsonObject();
                    // The search type id, a String, is written under the key "DoType" as a JSON
                    // string.
                    lO1.addProperty("DoType", mArg.SearchTypeId);
                    lO1.addProperty("NFCTag", mArg.NFCTag);
                    lO1.addProperty("LocationImage", mArg.LocationImage);


                    lJsonElement.add(lO1);
                    lO.add("SubmitSearchType", lJsonElement);

                    return lO;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(SubmitSearchTypeArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole body travels as one form argument named JsonData; the stored Language is
            // not sent.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }
    }
    //endregion


    //--------------------------------------------------------------------
    //region    删除特定服务
    //--------------------------------------------------------------------
    static public class DeleteSearchType implements HttpRequestable {

        private String UserToken;
        private String userId;
        private DeleteSearchTypeArg mArg;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteSearchTypeArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteSearchType(languageId, arg);
        }

        public DeleteSearchType(int language, DeleteSearchTypeArg mArg) {
            this.mArg = mArg;
            Language = language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteSearchType";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A plain Gson without adapters serializes the field-less arg to "{}".
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(mArg);
            // ClientType is fixed at 2 and Language is the id chosen in newInstance; userId and
            // UserToken are sent as the fields currently hold them.
            return new RequestArg[]{
                    new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }
    //endregion


    //--------------------------------------------------------------------
    //region        添加服务
    //--------------------------------------------------------------------
    static public class UploadSearchType implements HttpRequestable {

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadSearchTypeArg arg) {
            int languageId = getLanguageId(languageMode);
            // The serializer returns an empty object, so the JSON payload is "{}" whatever bean
            // the arg holds.
            JsonSerializer<UploadSearchTypeArg> lJsonSerializer = new JsonSerializer<UploadSearchTypeArg>() {
                @Override
                public JsonElement serialize(UploadSearchTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadSearchTypeArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);

            // The user id and token for the form arguments are read from the arg's user, so
            // getUser must return a non-null user here.
            return new UploadSearchType(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }

        /**
         * Unlike the addition path, user credentials come from the separate user parameter,
         * although ModifySearchTypeArg also carries a user.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifySearchTypeArg arg) {
            int languageId = getLanguageId(languageMode);
            JsonSerializer<ModifySearchTypeArg> lJsonSerializer = new JsonSerializer<ModifySearchTypeArg>() {
                @Override
                public JsonElement serialize(ModifySearchTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };

            // As in the addition path, the empty-object serializer makes the payload "{}".
            String lJsonStr = new GsonBuilder().registerTypeAdapter(ModifySearchTypeArg.class, lJsonSerializer).serializeNulls().create().toJson(arg);

            return new UploadSearchType(user.getUserId(), user.getUserToken(), languageId, lJsonStr);
        }
        /**
         * Both factories end here, and this request is serialized only from the four stored
         * values.
         */
        public UploadSearchType(String userId, String userToken, int language, String jsonData) {
            JsonData = jsonData;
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
            return "UploadSearchType";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON payload is sent under the key "mArg", while the delete and submit requests
            // use jsonData and JsonData.
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }
    }
    //endregion


    //--------------------------------------------------------------------
    /**
     * 查询服务详情
     */
    static public class GetSearchTypeDetail implements HttpRequestable {

        private GetSearchTypeDetailArg mArg;

        /**
         * languageMode is ignored, and this request sends no language argument.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetSearchTypeDetailArg getBuzObjDetailArg) {
            return new GetSearchTypeDetail(getBuzObjDetailArg);
        }

        public GetSearchTypeDetail(GetSearchTypeDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // Calls the GetEstateList method, which is shared with GetMultiSearchTypeList.
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The stored search type id is sent under the key AppMerchantId as the only argument.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getSearchTypeId())
            };
        }
    }

    /**
     * 查询服务列表
     */
    static public class GetSearchTypeList implements HttpRequestableV2 {

        private GetSearchTypeListArg mArg;

        /**
         * languageMode is not used; the language is looked up from the module each time the body
         * is serialized.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetSearchTypeListArg getSearchTypeListArg) {
            return new GetSearchTypeList(getSearchTypeListArg);
        }

        public GetSearchTypeList(GetSearchTypeListArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetKeyValueList";
        }

        @Override
        public String getMethodDescription() {
            // Human-readable description of the JsonData fields and of the six DoType codes that
            // GetSearchTypeListArg may carry.
            return "1、作用： 获取键值对\n\n2、参数：\nJsonData{\nMasterSecret：\nVersion：\nDeviceInfo：\nClientType：\nLanguage：\nDoType：long 1.报事区域类型 2. Location 3. Priority 4. Request Process 5. Request Position 6. Request Section\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSearchTypeListArg> lJsonSerializer = new JsonSerializer<GetSearchTypeListArg>() {
                @Override
                public JsonElement serialize(GetSearchTypeListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();

                    // The secret and language are read from the module singleton when
                    // serialization runs, not when the request is built.
                    lO.addProperty("MasterSecret", getMasterSecret());
                    lO.addProperty("Version", "1.0.0");
                    // Resolves to null, so the key is kept only because the Gson below is built
                    // with serializeNulls.
                    lO.addProperty("DeviceInfo", getDeviceInfoStr());
                    lO.addProperty("ClientType", 2);
                    lO.addProperty("Language", getLanguageId());
                    lO.addProperty("DoType", arg.DoType);
                    return lO;
                }
            };

            // For DoType 3 the result has the form
            // {"MasterSecret":s,"Version":"1.0.0","DeviceInfo":null,"ClientType":2,"Language":n,"DoType":3}.
            // HTML escaping is off so the secret is sent literally.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetSearchTypeListArg.class, lJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)
            };
        }
    }

    /**
     * 获取批量服务
     */
    static public class GetMultiSearchTypeList extends MutiPageRequester {

        private GetSearchTypeMultiListArg mArg;

        /**
         * Always starts at page 1 with a fixed server-time string; languageMode is not used.
         */
        public static MutiPageRequester getInstance(GetSearchTypeMultiListArg arg, Locale languageMode) {
            return new GetMultiSearchTypeList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public GetMultiSearchTypeList(String currentServerTime, int page, GetSearchTypeMultiListArg mArg) {
            // The superclass takes page first and server time second, the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends only the id as AppMerchantId, the same single argument the detail request
            // sends to the same method.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getSearchTypeId())
            };
        }
    }

}
