/*
 * Builds the HTTP requests for lendable items. Each operation pairs an argument class that the
 * caller fills with a request class whose getHttpRequestArgs turns that argument into one JsonData
 * string. An anonymous Gson JsonSerializer writes Version, then the fields from setBaseArguments,
 * then the user fields, then the operation's own keys, and toJsonData runs it. The shared fields
 * are read from LeaseObjModule each time a body is built, so the module must be set up before any
 * request is serialized.
 */
package com.welbelia.fun.lease.leaseobj.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.leaseobj.LeaseObjModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Request definitions for the lease objects: the single items (物品) that are lent out, each of
 * one product class. Every request sends one argument, "JsonData", holding a JSON string that
 * starts with "Version" and the base fields from setBaseArguments.
 * <p>
 * The list is GetProductList (paged, or the whole list); one item's detail is
 * GetLeaseProductDetails with its ProductId, the same page as LeaseObjAppPage's detail path.
 */
public class LeaseObjServerInterface {

    /**
     * Maps the locale to one of three ids through SysRes, in the order the server numbers them.
     */
    private static Integer getLanguageId(Locale languageMode) {
        // The locale passed in picks one of the three boxed ids, and addProperty later writes it
        // as a JSON number.
        return SysRes.chooseContentAccordingToLanguageMode(
                languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    @NonNull
    private static String getMasterSecret() {
        // The secret is read again for every body, so a change to the module's server option
        // applies to the next request built.
        return LeaseObjModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static String getDeviceInfoStr() {
        // Uses the module's context each time a body is built.
        return SysRes.getDeviceInfo(LeaseObjModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        // Taken from the module's current estate when the body is built, so switching estates
        // changes later requests only.
        return LeaseObjModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * The fields every request carries; the language is read from the module when the body is
     * built.
     */
    private static void setBaseArguments(JsonObject io_JsonObject) {
        // Gson's JsonObject keeps insertion order, so these keys follow the Version key that each
        // serializer adds first.
        io_JsonObject.addProperty("MasterSecret", getMasterSecret());
        io_JsonObject.addProperty("AppEstateId", getAppEstateId());
        io_JsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        io_JsonObject.addProperty("ClientType", 2);
        io_JsonObject.addProperty("Language", getLanguageId(LeaseObjModule.getInstance().getLanguageMode()));
    }

    /**
     * Adds the user's token and id when a user was set on the argument.
     */
    private static void setUserArguments(JsonObject io_JsonObject, UserInterface user) {
        // With a null user the two keys are left out entirely rather than sent as null, so an
        // anonymous request carries only the base fields.
        if (user != null) {
            io_JsonObject.addProperty("UserToken", user.getUserToken());
            io_JsonObject.addProperty("UserId", user.getUserId());
        }
    }

    /**
     * A fresh Gson is built per call with the serializer registered for argClass. toJson(Object)
     * looks the adapter up by the runtime class of arg, so argClass must be that exact class;
     * otherwise the fields would be written by reflection under their m-prefixed names.
     * serializeNulls keeps keys whose value is null, for example a missing Name, as "Name":null
     * instead of dropping them. disableHtmlEscaping keeps characters such as < and = literal. A
     * null arg yields the text null and the serializer never runs.
     */
    private static String toJsonData(Class<?> argClass, Object arg, JsonSerializer<?> serializer) {
        return new GsonBuilder()
                .registerTypeAdapter(argClass, serializer)
                .serializeNulls().disableHtmlEscaping()
                .create().toJson(arg);
    }

    //////////////////////////////////////////// list ////////////////////////////////////////////

    public static class GetLeaseObjListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Null means no user, and setUserArguments then omits UserToken and UserId.
         */
        private UserInterface mUser;

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * The whole item list in one request (page 0).
     */
    public static class GetLeaseObjList implements HttpRequestableV2 {
        private final GetLeaseObjListArg mArg;

        public GetLeaseObjList(GetLeaseObjListArg arg) {
            mArg = arg;
        }

        /**
         * The body's language still comes from the module when it is serialized, not from a value
         * kept by the request.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetLeaseObjListArg arg) {
            return new GetLeaseObjList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetProductList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetProductList (string JsonData)\n作用：租借物品列表\n参数：JsonData{MasterSecret, AppEstateId, Version, "
                    + "DeviceInfo, ClientType, Language, [UserToken, UserId,] ProductClassId：物品类别ID（空为全部）, page：0 为全部}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseObjListArg> lSerializer = new JsonSerializer<GetLeaseObjListArg>() {
                @Override
                public JsonElement serialize(GetLeaseObjListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    // Added before setBaseArguments so that Version is the first key in the JSON
                    // text.
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    setUserArguments(lO, src.mUser);
                    // Always the empty string, which the description defines as every class,
                    // because the argument holds no class id.
                    lO.addProperty("ProductClassId", "");
                    // Page 0 asks for the whole list in one response, as the description states.
                    lO.addProperty("page", 0);
                    return lO;
                }
            };
            // The whole body travels as a single request argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(GetLeaseObjListArg.class, mArg, lSerializer))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument of the paged list. The status id is kept for the page that built the list; the
     * request lists every item of the estate.
     */
    public static class GetLeaseObjMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mLeaseObjStatusId;
        /**
         * There is no getter; the serializers read mUser directly, since nested classes share
         * private access within the enclosing class.
         */
        private UserInterface mUser;

        public GetLeaseObjMultiListArg(String leaseObjStatusId) {
            mLeaseObjStatusId = leaseObjStatusId;
        }

        public String getLeaseObjStatusId() {
            return mLeaseObjStatusId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * One page of the item list. MultiPageRequesterV2 keeps the page number and start tag given to
     * super, and the serializer reads them back through getPage and getStartTag.
     */
    public static class GetMultiLeaseObjList extends MultiPageRequesterV2 {
        private final GetLeaseObjMultiListArg mArg;

        public GetMultiLeaseObjList(String currentServerTime, int page, GetLeaseObjMultiListArg arg) {
            // The base constructor takes the page first and the time second, the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            mArg = arg;
        }

        /**
         * Starts paging at page 1 with a fixed start tag; later pages take the tag of the first
         * row received.
         */
        public static MutiPageRequester getInstance(GetLeaseObjMultiListArg arg, Locale languageMode) {
            // This factory never asks for page 0, which GetLeaseObjList uses for the whole list,
            // so paged loading always starts at the first real page.
            return new GetMultiLeaseObjList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetProductList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetProductList (string JsonData)\n作用：租借物品列表（分页，每页10条）\n参数：JsonData{MasterSecret, AppEstateId, "
                    + "Version, DeviceInfo, ClientType, Language, [UserToken, UserId,] ProductClassId, CurrentServerTime, page}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseObjMultiListArg> lSerializer = new JsonSerializer<GetLeaseObjMultiListArg>() {
                @Override
                public JsonElement serialize(GetLeaseObjMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    setUserArguments(lO, src.mUser);
                    lO.addProperty("ProductClassId", "");
                    // The tag and page are read when getHttpRequestArgs runs, not when the
                    // requester was built, so they reflect whatever the base class holds at that
                    // moment.
                    lO.addProperty("CurrentServerTime", getStartTag());
                    lO.addProperty("page", getPage());
                    return lO;
                }
            };
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(GetLeaseObjMultiListArg.class, mArg, lSerializer))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /////////////////////////////////////////// detail ///////////////////////////////////////////

    public static class GetLeaseObjDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Sent as a JSON string, because addProperty receives a String, even though the
         * description names a long.
         */
        private final String mLeaseObjId;
        private UserInterface mUser;

        /**
         * The id is the item's ProductId.
         */
        public GetLeaseObjDetailArg(String leaseObjId) {
            mLeaseObjId = leaseObjId;
        }

        public String getLeaseObjId() {
            return mLeaseObjId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        @Override
        public String getIdStr() {
            // Returns the same id that the request sends as ProductId.
            return mLeaseObjId;
        }
    }

    public static class GetLeaseObjDetail implements HttpRequestableV2 {
        private final GetLeaseObjDetailArg mArg;

        public GetLeaseObjDetail(GetLeaseObjDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetLeaseObjDetailArg arg) {
            return new GetLeaseObjDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetLeaseProductDetails";
        }

        @Override
        public String getMethodDescription() {
            return "十一.string GetLeaseProductDetails (string JsonData)\n作用：租借物品详情\n参数：JsonData{MasterSecret, AppEstateId, "
                    + "Version, DeviceInfo, ClientType, Language, UserToken, UserId, ProductId：long 物品ID}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseObjDetailArg> lSerializer = new JsonSerializer<GetLeaseObjDetailArg>() {
                @Override
                public JsonElement serialize(GetLeaseObjDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    setUserArguments(lO, src.mUser);
                    // If the id is null, serializeNulls makes this "ProductId":null rather than
                    // dropping the key.
                    lO.addProperty("ProductId", src.mLeaseObjId);
                    return lO;
                }
            };
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(GetLeaseObjDetailArg.class, mArg, lSerializer))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Carries no id, only the two flags the data manager asks for.
     */
    public static class GetLeaseObjDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        /**
         * The flag tells the data manager whether the item being edited was added locally.
         */
        public GetLeaseObjDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Items being edited are never kept on disk.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    /////////////////////////////////////// upload / edit / delete ///////////////////////////////

    /**
     * A new item of a product class (staff side).
     */
    public static class UploadLeaseObjArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Sent as ProductId in the upload body.
         */
        private final String mLeaseObjId;
        private UserInterface mUser;
        private String mProductClassId;
        private String mName;
        private String mImageURL;

        public UploadLeaseObjArg(String leaseObjId) {
            mLeaseObjId = leaseObjId;
        }

        public String getLeaseObjId() {
            return mLeaseObjId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public String getProductClassId() {
            return mProductClassId;
        }

        public void setProductClassId(String productClassId) {
            mProductClassId = productClassId;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getImageURL() {
            return mImageURL;
        }

        public void setImageURL(String imageURL) {
            mImageURL = imageURL;
        }
    }

    /**
     * No field is checked before sending; unset fields go out as JSON null because of
     * serializeNulls.
     */
    public static class UploadLeaseObj implements HttpRequestableV2 {
        private final UploadLeaseObjArg mArg;

        public UploadLeaseObj(UploadLeaseObjArg arg) {
            mArg = arg;
        }

        /**
         * As with the other factories, the language comes from the module at serialization time.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadLeaseObjArg arg) {
            return new UploadLeaseObj(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadLeaseObj";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseObj新增：JsonData{..., UserToken, UserId, ProductId, ProductClassId, Name, ImageURL}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadLeaseObjArg> lSerializer = new JsonSerializer<UploadLeaseObjArg>() {
                @Override
                public JsonElement serialize(UploadLeaseObjArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    setUserArguments(lO, src.mUser);
                    // Each setter-filled field maps to one key, written in the order listed in the
                    // description.
                    lO.addProperty("ProductId", src.mLeaseObjId);
                    lO.addProperty("ProductClassId", src.mProductClassId);
                    lO.addProperty("Name", src.mName);
                    lO.addProperty("ImageURL", src.mImageURL);
                    return lO;
                }
            };
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(UploadLeaseObjArg.class, mArg, lSerializer))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds only the id and the user, so an edit request sends no changed values besides
     * ProductId.
     */
    public static class EditLeaseObjArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private final String mLeaseObjId;
        private UserInterface mUser;

        public EditLeaseObjArg(String leaseObjId) {
            mLeaseObjId = leaseObjId;
        }

        public String getLeaseObjId() {
            return mLeaseObjId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Built only through its constructor; unlike the other requests it has no static factory.
     */
    public static class EditLeaseObj implements HttpRequestableV2 {
        private final EditLeaseObjArg mArg;

        public EditLeaseObj(EditLeaseObjArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditLeaseObj";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseObj编辑：JsonData{..., UserToken, UserId, ProductId}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditLeaseObjArg> lSerializer = new JsonSerializer<EditLeaseObjArg>() {
                @Override
                public JsonElement serialize(EditLeaseObjArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    setUserArguments(lO, src.mUser);
                    // Same key and string form as the detail and delete requests.
                    lO.addProperty("ProductId", src.mLeaseObjId);
                    return lO;
                }
            };
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(EditLeaseObjArg.class, mArg, lSerializer))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * There is no getUser here; the serializer reads mUser directly.
     */
    public static class DeleteLeaseObjArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mLeaseObjId;
        private UserInterface mUser;

        public DeleteLeaseObjArg(String leaseObjId) {
            mLeaseObjId = leaseObjId;
        }

        public String getLeaseObjId() {
            return mLeaseObjId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class DeleteLeaseObj implements HttpRequestableV2 {
        private final DeleteLeaseObjArg mArg;

        public DeleteLeaseObj(DeleteLeaseObjArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, DeleteLeaseObjArg arg) {
            return new DeleteLeaseObj(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteLeaseObj";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseObj删除：JsonData{..., UserToken, UserId, ProductId}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteLeaseObjArg> lSerializer = new JsonSerializer<DeleteLeaseObjArg>() {
                @Override
                public JsonElement serialize(DeleteLeaseObjArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");
                    setBaseArguments(lO);
                    setUserArguments(lO, src.mUser);
                    // The body matches EditLeaseObj's, and only the method name tells the two
                    // apart.
                    lO.addProperty("ProductId", src.mLeaseObjId);
                    return lO;
                }
            };
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(DeleteLeaseObjArg.class, mArg, lSerializer))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
