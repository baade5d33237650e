/*
 * Builds the request bodies for the course-register "other info" server calls: upload, delete,
 * edit, detail lookup, a single-page list and a multi-page list. Each request class pairs with an
 * argument class and supplies a server method name, a description and getHttpRequestArgs. That
 * method uses a custom Gson serializer to turn the argument into one JSON string, sent as the
 * single "JsonData" parameter. Every body starts with Version plus the shared fields from
 * setBaseArguments, which reads the CourseRegisterOtherInfoModule singleton when the body is
 * built. So the module must be configured first, and the edit and detail arguments need setUser
 * called before their bodies are built.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.CourseRegisterOtherInfoModule;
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
 * All members are static, so the helpers and nested types share state only through the
 * CourseRegisterOtherInfoModule singleton and not through any instance of this class.
 */
public class CourseRegisterOtherInfoServerInterface {
    /**
     * Maps a language mode to one of the ids 3, 2 or 1 by handing all three to
     * SysRes.chooseContentAccordingToLanguageMode, which picks the one that matches the mode.
     */
    private static Integer  getLanguageId(Locale languageMode){
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Reads the owner-side flag from the module singleton; each getHttpRequestArgs checks it once
     * to choose between its two serializers.
     */
    private static boolean isOwnerSide() {
        return CourseRegisterOtherInfoModule.getInstance().isOwnerSide();
    }

    /**
     * Taken from the module's background server option when each body is built, so a change to
     * that option applies to the next request built.
     */
    @NonNull
    private static String getMasterSecret() {
        return CourseRegisterOtherInfoModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode rather than a stored locale, so the Language field
     * always follows the module at serialization time.
     */
    private static Integer getLanguageId(){
        return getLanguageId(CourseRegisterOtherInfoModule.getInstance().getLanguageMode());
    }

    /**
     * Device info is computed from the module's context on every call, so the context must be set
     * before any request body is built.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(CourseRegisterOtherInfoModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return CourseRegisterOtherInfoModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields every body in this file shares, after Version. Each value is read from
     * the module singleton during the call. A module without a background server option or estate
     * fails here with an exception before any JSON is produced.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is fixed at 2 for every request built here.
        jsonObject.addProperty("ClientType", Integer.valueOf(2));
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Upload argument: it stores an id and a user, but the upload serializer writes neither, so
     * the body holds only Version and the base fields.
     */
    public static class UploadCourseRegisterOtherInfoArg implements BaseBuzObjDataManager.UploadBuzObjArg{
        private UserInterface mUser;
        private final String mCourseRegisterOtherInfoId;


        /**
         * Keeps the id in a final field; nothing in this type sets the user, so getUser returns
         * null unless another code path assigns it.
         */
        public UploadCourseRegisterOtherInfoArg(String courseregisterotherinfoId) {
            mCourseRegisterOtherInfoId = courseregisterotherinfoId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Upload request: wraps one UploadCourseRegisterOtherInfoArg and serializes it into the
     * JsonData parameter when the request arguments are asked for.
     */
    public static class UploadCourseRegisterOtherInfo implements HttpRequestableV2 {
        private final UploadCourseRegisterOtherInfoArg mArg;

        public UploadCourseRegisterOtherInfo(UploadCourseRegisterOtherInfoArg arg) {
            this.mArg = arg;
        }


        /**
         * The languageMode parameter is not read; the body's Language comes from the module inside
         * setBaseArguments.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadCourseRegisterOtherInfoArg arg) {
            return new UploadCourseRegisterOtherInfo(arg);
        }

        public String getMethodName() {
            return "UploadCourseRegisterOtherInfo";
        }

        public String getMethodDescription() {
            return "CourseRegisterOtherInfo新增或编辑";
        }

        /**
         * A fresh Gson instance and serializer are built on each call, so the module is read again
         * every time and repeated calls can yield different JSON if the module changed.
         */
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadCourseRegisterOtherInfoArg> lJsonSerializer;
            // Both branches currently build identical objects, so any change to the upload payload
            // has to be made in both to keep owner and non-owner bodies alike.
            if(isOwnerSide()){
                lJsonSerializer = new JsonSerializer<UploadCourseRegisterOtherInfoArg>() {

                    // The incoming argument is not read; the object holds only Version and the
                    // base arguments.
                    public JsonElement serialize(UploadCourseRegisterOtherInfoArg uploadCourseRegisterOtherInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }else{
                lJsonSerializer = new JsonSerializer<UploadCourseRegisterOtherInfoArg>() {

                    public JsonElement serialize(UploadCourseRegisterOtherInfoArg uploadCourseRegisterOtherInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }

            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadCourseRegisterOtherInfoArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            // The whole JSON string travels as the one request parameter named "JsonData".
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Delete argument: it has no fields, so the id passed to the constructor is not kept and the
     * delete body holds only Version and the base arguments.
     */
    public static class DeleteCourseRegisterOtherInfoArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteCourseRegisterOtherInfoArg(String courseregisterotherinfoId) {
        }
    }

    public static class DeleteCourseRegisterOtherInfo implements HttpRequestableV2 {
        private DeleteCourseRegisterOtherInfoArg mArg;
        private int Language;
        private String UserToken;

        private String userId;

        /**
         * Stores the numeric language id computed by newInstance; the JSON Language value is still
         * taken from the module in setBaseArguments.
         */
        public DeleteCourseRegisterOtherInfo(int language, DeleteCourseRegisterOtherInfoArg mArg) {
            this.mArg = mArg;
            this.Language = language;
        }

        /**
         * Converts the given locale with getLanguageId before constructing; for example, a mode
         * that SysRes matches to its first choice yields 3.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteCourseRegisterOtherInfoArg courseregisterotherinfo) {
            int languageId = getLanguageId(languageMode);
            return new DeleteCourseRegisterOtherInfo(languageId, courseregisterotherinfo);
        }

        public String getMethodName() {
            return "DeleteCourseRegisterOtherInfo";
        }

        public String getMethodDescription() {
            return "CourseRegisterOtherInfo删除";
        }

        /**
         * Follows the same path as the upload request: choose a serializer by side, add Version
         * and the base fields, then wrap the JSON as "JsonData".
         */
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteCourseRegisterOtherInfoArg> lJsonSerializer;
            // Both serializers below write the same fields, so edits to the delete payload must be
            // repeated in each branch.
            if(isOwnerSide()){
                lJsonSerializer = new JsonSerializer<DeleteCourseRegisterOtherInfoArg>() {

                    public JsonElement serialize(DeleteCourseRegisterOtherInfoArg deleteCourseRegisterOtherInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }else{
                lJsonSerializer = new JsonSerializer<DeleteCourseRegisterOtherInfoArg>() {

                    public JsonElement serialize(DeleteCourseRegisterOtherInfoArg deleteCourseRegisterOtherInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }

            // Same Gson settings as the other requests, so null base values appear in the JSON as
            // explicit nulls.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(DeleteCourseRegisterOtherInfoArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Argument for loading a record to edit; it reports whether the record is a locally added one,
     * as given to the constructor.
     */
    public static class GetCourseRegisterOtherInfoDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{
        private final boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;


        public GetCourseRegisterOtherInfoDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Resets the field to false on every call, so this always answers false whatever was
            // stored before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Edit argument: only the user is kept, and the edit serializer reads its token and id, so
     * setUser must be called before the body is built.
     */
    public static class EditCourseRegisterOtherInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
        private UserInterface mUser;

        public EditCourseRegisterOtherInfoArg(String courseregisterotherinfoId) {

        }
        public void setUser(UserInterface user) {
            this.mUser = user;
        }
    }
    /**
     * Edit request: adds UserToken and UserId to the base fields, taken from the wrapped
     * argument's user.
     */
    public static class EditCourseRegisterOtherInfo implements HttpRequestableV2{
        private EditCourseRegisterOtherInfoArg mArg;

        public EditCourseRegisterOtherInfo(EditCourseRegisterOtherInfoArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditCourseRegisterOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            return "CourseRegisterOtherInfo編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditCourseRegisterOtherInfoArg> lJsonSerializer;
            if(isOwnerSide()){
                lJsonSerializer = new JsonSerializer<EditCourseRegisterOtherInfoArg>() {

                    public JsonElement serialize(EditCourseRegisterOtherInfoArg courseregisterotherinfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        // Reads the outer mArg rather than the serializer parameter; they are the
                        // same object because toJson is given this.mArg. A null user throws
                        // NullPointerException here.
                        lO.addProperty("UserToken", mArg.mUser.getUserToken());
                        // The user id is added as whatever type UserInterface.getUserId returns,
                        // so it becomes a JSON number or string to match.
                        lO.addProperty("UserId", mArg.mUser.getUserId());
                        return lO;
                    }
                };
            }else{
                lJsonSerializer = new JsonSerializer<EditCourseRegisterOtherInfoArg>() {

                    public JsonElement serialize(EditCourseRegisterOtherInfoArg editCourseRegisterOtherInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken", mArg.mUser.getUserToken());
                        lO.addProperty("UserId", mArg.mUser.getUserId());
                        return lO;
                    }
                };
            }

            // Produces the final edit JSON, including UserToken and UserId as explicit nulls if
            // the user returns null for them.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(EditCourseRegisterOtherInfoArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Detail lookup argument: the id is exposed through getIdStr and getCourseRegisterOtherInfoId,
     * while the serializer sends only the user fields and mType.
     */
    public static class GetCourseRegisterOtherInfoDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{
        private final String mCourseRegisterOtherInfoId;
        private UserInterface mUser;
        private String mType;

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public String getType() {
            return mType;
        }

        /**
         * The type is sent as the "Type" field; the codes it may take are listed in
         * GetCourseRegisterOtherInfoDetail's method description, for example 40 for the course
         * payment notice.
         */
        public void setType(String type) {
            this.mType = type;
        }

        /**
         * The id is final and set only here, so a detail argument always stays tied to one record.
         */
        public GetCourseRegisterOtherInfoDetailArg(String courseregisterotherinfoId) {
            this.mCourseRegisterOtherInfoId = courseregisterotherinfoId;
        }

        public String getCourseRegisterOtherInfoId() {
            return mCourseRegisterOtherInfoId;
        }

        @Override
        public String getIdStr() {
            return mCourseRegisterOtherInfoId;
        }
    }

    /**
     * Detail request sent to the "GetOtherInfo" server method. Its own Type field is separate from
     * the argument's type, and the body uses only the argument's.
     */
    public static class GetCourseRegisterOtherInfoDetail implements HttpRequestableV2{
        private GetCourseRegisterOtherInfoDetailArg mArg;
        private String Type;

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            this.Type = type;
        }

        public GetCourseRegisterOtherInfoDetail(GetCourseRegisterOtherInfoDetailArg arg) {
            this.mArg = arg;
        }

        /**
         * The languageMode parameter is not read; Language comes from the module when the body is
         * built.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetCourseRegisterOtherInfoDetailArg getBuzObjDetailArg) {
            return new GetCourseRegisterOtherInfoDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            // Returns the server method's documentation text: the JsonData fields it expects and
            // the numbered meanings of Type.
            return "string GetOtherInfo(string JsonData)\n\n" +
                    "1、作用： 獲取相關信息\n\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "Type：long 1.會所注意事項 2.關於屋苑3.获取意见反馈电邮4.收樓所需文件 5.授權他人交樓須知 6.免費停車位服務說明 7.接駁車輛服務說明 8.事項提交說明 9.交鑰方式說明 10.放進鑰箱說明 \n" +
                    "11.預約交鑰說明 30.Takeover FAQ, 33.发布交易版免责声明,34.租借服务，35.积分规则使用说明,36.住户证说明，37.出入证说明，38. 課程報名滿18歲的免責聲明 39. \n" +
                    "課程報名未滿18歲的免責聲明40. 課程報名繳費說明\n\n" +
                    "}";
        }

        /**
         * Builds Version and the base fields, then UserToken, UserId and Type from the wrapped
         * argument, in that order for both sides.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetCourseRegisterOtherInfoDetailArg> lJsonSerializer;
            if(isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetCourseRegisterOtherInfoDetailArg>() {

                    public JsonElement serialize(GetCourseRegisterOtherInfoDetailArg courseregisterotherinfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        // setUser must have been called on the argument; otherwise this
                        // dereference throws NullPointerException and no request arguments are
                        // produced.
                        lO.addProperty("UserToken", mArg.mUser.getUserToken());
                        lO.addProperty("UserId", mArg.mUser.getUserId());
                        // Type is added as a string. If setType was never called it stays null
                        // and, because of serializeNulls, is sent as "Type": null rather than left
                        // out.
                        lO.addProperty("Type", mArg.mType);
                        return lO;
                    }
                };
            }else{
                lJsonSerializer = new JsonSerializer<GetCourseRegisterOtherInfoDetailArg>() {

                    public JsonElement serialize(GetCourseRegisterOtherInfoDetailArg getCourseRegisterOtherInfoDetailArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken", mArg.mUser.getUserToken());
                        lO.addProperty("UserId", mArg.mUser.getUserId());
                        lO.addProperty("Type", mArg.mType);
                        return lO;
                    }
                };
            }

            // The detail body ends up as one flat object with eleven fields: Version, the five
            // base fields, UserToken, UserId and Type.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetCourseRegisterOtherInfoDetailArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Unlike the other requests, which return null, this returns the documentation for the
            // call's reply: a StateCode, a StateMsg and the Content string.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Content：string 對應內容";
        }
    }

    /**
     * List argument with no fields; the single-page list body holds only Version and the base
     * arguments.
     */
    public static class GetCourseRegisterOtherInfoListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

    }

    /**
     * Single-page list request; it uses the same server method name as the multi-page request but
     * sends no paging fields.
     */
    public static class GetCourseRegisterOtherInfoList implements HttpRequestableV2 {
        private GetCourseRegisterOtherInfoListArg mArg;

        public GetCourseRegisterOtherInfoList(GetCourseRegisterOtherInfoListArg arg) {
            this.mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetCourseRegisterOtherInfoListArg getCourseRegisterOtherInfoListArg) {
            return new GetCourseRegisterOtherInfoList(getCourseRegisterOtherInfoListArg);
        }

        public String getMethodName() {
            return "GetCourseRegisterOtherInfoList";
        }

        public String getMethodDescription() {
            return "CourseRegisterOtherInfo单页加载";
        }

        /**
         * Same serializer pattern as upload and delete: the argument's contents are not read, and
         * both branches build the same object.
         */
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetCourseRegisterOtherInfoListArg> lJsonSerializer;
            if(isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetCourseRegisterOtherInfoListArg>() {

                    public JsonElement serialize(GetCourseRegisterOtherInfoListArg getCourseRegisterOtherInfoListArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }else{
                lJsonSerializer = new JsonSerializer<GetCourseRegisterOtherInfoListArg>() {

                    public JsonElement serialize(GetCourseRegisterOtherInfoListArg getCourseRegisterOtherInfoListArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetCourseRegisterOtherInfoListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Multi-page list request: the paging state is kept in the MultiPageRequesterV2 base and
     * written into each body.
     */
    public static class GetMultiCourseRegisterOtherInfoList extends MultiPageRequesterV2 {
        private GetCourseRegisterOtherInfoMultiListArg mArg;

        public GetMultiCourseRegisterOtherInfoList(String currentServerTime, int page, GetCourseRegisterOtherInfoMultiListArg arg) {
            // The base constructor takes the page first and then the time, the reverse of this
            // constructor's order, so swapping them by mistake still compiles only if the types
            // allow it.
            super(page, currentServerTime);
            this.mArg = arg;
        }

        public static MutiPageRequester getInstance(GetCourseRegisterOtherInfoMultiListArg arg, Locale languageMode) {
            // Always starts at page 1 with a fixed start time string; languageMode is not read.
            return new GetMultiCourseRegisterOtherInfoList("2015-08-01T00:00:00", 1, arg);
        }

        /**
         * Same server method as the single-page list; the server gets CurrentServerTime and page
         * in addition.
         */
        public String getMethodName() {
            return "GetCourseRegisterOtherInfoList";
        }

        public String getMethodDescription() {
            return "CourseRegisterOtherInfo多页加载";
        }

        /**
         * Each call reads getStartTag and getPage from the base class, so the body carries the
         * paging values held at that moment.
         */
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetCourseRegisterOtherInfoMultiListArg> lJsonSerializer;
            if(isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetCourseRegisterOtherInfoMultiListArg>() {

                    public JsonElement serialize(GetCourseRegisterOtherInfoMultiListArg getCourseRegisterOtherInfoMultiListArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        // The start tag from the base class goes out as CurrentServerTime; with
                        // getInstance this is the fixed string it passed in.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        // The page is boxed so it is written as a JSON number; a request made by
                        // getInstance sends 1.
                        lO.addProperty("page", Integer.valueOf(getPage()));
                        return lO;
                    }
                };
            }else{
                lJsonSerializer = new JsonSerializer<GetCourseRegisterOtherInfoMultiListArg>() {

                    public JsonElement serialize(GetCourseRegisterOtherInfoMultiListArg getCourseRegisterOtherInfoMultiListArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseRegisterOtherInfoServerInterface.setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", Integer.valueOf(getPage()));
                        return lO;
                    }
                };
            }

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetCourseRegisterOtherInfoMultiListArg.class, lJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(this.mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Multi-page list argument: it holds an id, but the multi-page serializer does not write it,
     * so it does not reach the request body.
     */
    public static class GetCourseRegisterOtherInfoMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{
        private final String mCourseRegisterOtherInfoId;

        public GetCourseRegisterOtherInfoMultiListArg(String courseregisterotherinfoId) {
            this.mCourseRegisterOtherInfoId = courseregisterotherinfoId;
        }

        public String getCourseRegisterOtherInfoId() {
            return mCourseRegisterOtherInfoId;
        }
    }
}
