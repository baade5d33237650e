/*
 * Defines the argument objects and HTTP request descriptors that the floor data manager uses to
 * list, read, delete, add and modify floors. Each argument class carries the caller's input for
 * one BaseBuzObjDataManager operation. A matching HttpRequestable turns that input into a server
 * method name plus RequestArg name/value pairs, while the paged list extends MutiPageRequester
 * instead. The delete and upload factories turn their Locale into a numeric language id through
 * getLanguageId. The addition and modification factories both serialise their argument with Gson
 * and both return an UploadFloor, so adds and edits go to one server method.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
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

public class FloorServerInterface {




    /**
     * Argument for the single-page floor list; the constructor stores its one string as FloorId,
     * which GetFloorList later reads.
     */
    public static class GetFloorListArg implements BaseBuzObjDataManager.GetBuzObjListArg {


        public String FloorId;
        public GetFloorListArg(String mEstateId) {
            FloorId = mEstateId;
        }
    }





    /**
     * Single-request floor list: it calls GetFloorList and sends FloorId under the parameter name
     * userId; getTypeTag returns null.
     */
    public static class GetFloorList implements HttpRequestable {

        private GetFloorListArg mArg;

        /**
         * The locale matches the factory shape used by the other requests but plays no part in
         * building this one.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetFloorListArg getFloorListArg) {
            return new GetFloorList(getFloorListArg);
        }

        public GetFloorList(GetFloorListArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetFloorList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // mArg is read only here, so a null argument given to the constructor fails at request
            // time with a NullPointerException, not at construction.
            return new RequestArg[]{
                    new RequestArg("userId", mArg.FloorId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * The id is final, so one instance requests the same AppMerchantId on every page the pager
     * fetches.
     */
    public static class GetFloorMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mFloorId;

        public GetFloorMultiListArg(final String mFloorId) {

            this.mFloorId = mFloorId;
        }

        public String getFloorId() {
            return mFloorId;
        }
    }


    /**
     * Paged list request: the page number and start time go to MutiPageRequester through the super
     * constructor, and this class supplies only the method name and the AppMerchantId parameter.
     */
    public static class GetMultiFloorList extends MutiPageRequester {

        private GetFloorMultiListArg mArg;

        public static MutiPageRequester getInstance(GetFloorMultiListArg arg, Locale languageMode) {

            // Always starts at page 1 with a fixed start timestamp; the locale is ignored.
            return new GetMultiFloorList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiFloorList(String currentServerTime, int page, GetFloorMultiListArg mArg) {
            super(page, currentServerTime);

            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getFloorId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Argument for loading a floor to edit, recording whether that floor exists only locally.
     */
    public static class GetFloorDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetFloorDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Returns false on every call and overwrites the field each time, so whatever the
            // field held before never reaches the caller.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }

    /***
     * 查询楼层的详情
     */

    public static class GetFloorDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * One id serves both getFloorId, for the request parameter, and getIdStr, for the data
         * manager, so the two always agree.
         */
        private final String mFloorId;

        public GetFloorDetailArg(String mFloorId) {

            this.mFloorId = mFloorId;
        }

        public String getFloorId() {
            return mFloorId;
        }


        @Override
        public String getIdStr() {
            return mFloorId;
        }
    }

    /**
     * Detail request: like GetMultiFloorList, it calls GetEstateList with the floor id sent as
     * AppMerchantId.
     */
    public static class GetFloorDetail implements HttpRequestable {

        private GetFloorDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetFloorDetailArg getBuzObjDetailArg) {

            return new GetFloorDetail(getBuzObjDetailArg);
        }

        public GetFloorDetail(GetFloorDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getFloorId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * Maps the locale to the language id 3, 2 or 1 through SysRes, which decides which locale gets
     * which id. The ids are passed boxed so the chooser returns an Integer, and the callers unbox
     * it into int.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode
                , Integer.valueOf(3)
                , Integer.valueOf(2)
                , Integer.valueOf(1));
    }

    /**
     * 删除楼层的相关参数
     */
    public static class DeleteFloorArg implements BaseBuzObjDataManager.DeleteBuzObjArg {


        /**
         * Keeps no fields, so Gson in DeleteFloor writes this argument as an empty JSON object.
         */
        public DeleteFloorArg(String mFloorId) {

        }
    }

    /**
     * 删除楼层的操作
     */
    public static class DeleteFloor implements HttpRequestable {

        private DeleteFloorArg mArg;

        private String userId;
        private String UserToken;
        /**
         * Numeric language id from getLanguageId, sent as the Language parameter.
         */
        private int Language;

        public static HttpRequestable newInstance(Locale mLanguageMode, DeleteFloorArg arg) {
            int languageId = getLanguageId(mLanguageMode);

            return new DeleteFloor(languageId, arg);
        }

        public DeleteFloor(int mLanguage, DeleteFloorArg mArg) {

            this.mArg = mArg;
            this.Language = mLanguage;
        }

        @Override
        public String getMethodName() {
            return "DeleteFloor";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // serializeNulls makes Gson write null fields as explicit nulls instead of dropping
            // them; the resulting string is sent as jsonData.
            String json = new GsonBuilder()
                    .serializeNulls()
                    .create()
                    .toJson(
                            mArg
                    );

            // ClientType is always the constant 2 here and in UploadFloor.
            return new RequestArg[]{
                    new RequestArg("jsonData", json),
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
     * 增加
     */
    public static class UploadFloorArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        /**
         * Only the FloorBean constructor sets mFloorBean, and neither constructor sets mUser, so
         * both stay null after the String constructor.
         */
        private FloorBean mFloorBean;
        private UserInterface mUser;

        /**
         * Ignores its argument and builds an empty instance. FloorEditorPresenter holds this
         * instance until showFloorDetailUi replaces it with one built from the loaded FloorBean.
         */
        public UploadFloorArg( String mFloorName) {

        }

        public UploadFloorArg(FloorBean floorBean) {
            mFloorBean = floorBean;
        }

        public UserInterface getUser() {

            return mUser;
        }

        public FloorBean getFloorBean() {
            return mFloorBean;
        }
    }


    /**
     * 上传楼层
     */
    public static class UploadFloor implements HttpRequestable {

        /**
         * Body already serialised by a factory and sent unchanged as the mArg parameter.
         */
        private String JsonData;

        private String userId;
        private String UserToken;
        private int Language;


        /**
         * 增加楼层的网络对接
         */
        public static HttpRequestable newAdditionInstance(Locale mLanguageMode, UploadFloorArg arg) {

            int languageId = getLanguageId(mLanguageMode);

            // The registered serializer replaces Gson's field-by-field output with an empty
            // JsonObject, so lJsonStr is "{}" whatever the argument holds.
            JsonSerializer<UploadFloorArg> lJsonSerializer = new JsonSerializer<UploadFloorArg>() {
                @Override
                public JsonElement serialize(UploadFloorArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadFloorArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            // User id and token are taken from the argument's user, so both arg and its user must
            // be non-null or this line throws NullPointerException.
            return new UploadFloor(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, lJsonStr);
        }


        /**
         * 修改楼层的网络对接
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale mLanguageMode, ModifyFloorArg arg) {
            // Unlike the addition path, the credentials come from the separate user parameter
            // rather than from ModifyFloorArg; the result is the same UploadFloor request type.
            int languageId = getLanguageId(mLanguageMode);
            // Same empty-object serializer as the addition path, registered for ModifyFloorArg, so
            // the body is again "{}".
            JsonSerializer<ModifyFloorArg> lJsonSerializer = new JsonSerializer<ModifyFloorArg>() {
                @Override
                public JsonElement serialize(ModifyFloorArg src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(ModifyFloorArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            return new UploadFloor(user.getUserId(), user.getUserToken(), languageId, lJsonStr);
        }

        public UploadFloor(String userId, String userToken, int language, String jsonData) {
            this.JsonData = jsonData;

            this.userId = userId;
            this.UserToken = userToken;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadFloor";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {


            // The body travels under the name mArg, whereas DeleteFloor uses jsonData; the
            // remaining four parameters follow the same layout as DeleteFloor.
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
     * 修改楼层的操作
     */
    public static class ModifyFloorArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * Both fields are fixed by the constructor; newModificationInstance takes its credentials
         * from its own user parameter, not from mUser.
         */
        private FloorBean mFloorBean;
        private UserInterface mUser;

        public ModifyFloorArg(UserInterface user, FloorBean mFloor) {
            mUser = user;
            mFloorBean = mFloor;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public FloorBean getFloorBean() {
            return mFloorBean;
        }
    }
}
