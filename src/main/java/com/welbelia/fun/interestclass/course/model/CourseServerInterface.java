/*
 * Builds the JSON request bodies for the course server calls: edit, delete, upload, course detail,
 * single-page list and paged list. Each request class supplies a server method name and one
 * RequestArg named "JsonData" holding a JSON string, and each is paired with an Arg class that
 * carries the user and course id it needs. The private static helpers read shared state from the
 * CourseModule singleton on every call, and setBaseArguments writes it into each payload. In
 * getHttpRequestArgs a serializer is picked by isOwnerSide, registered on a fresh Gson and run on
 * the request's Arg, so CourseModule must already hold its server option, estate, context and
 * language mode before any request is built.
 */
package com.welbelia.fun.interestclass.course.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.interestclass.course.CourseModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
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

public class CourseServerInterface {
    /**
     * Hands the locale to SysRes together with the candidate ids 3, 2 and 1, and SysRes makes the
     * choice, so any new language id has to be added to this call.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Evaluated each time a request body is built, not when the request object is created, so a
     * change in the module's side takes effect on the next getHttpRequestArgs call.
     */
    private static boolean isOwnerSide() {
        return CourseModule.getInstance().isOwnerSide();
    }

    /**
     * Reads through CourseModule's background server option on every call, so the secret written
     * into a payload is whatever the module holds at serialization time.
     */
    @NonNull
    private static String getMasterSecret() {
        return CourseModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode, which is where every payload's Language field comes
     * from, whatever locale was handed to a newInstance factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(CourseModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(CourseModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return CourseModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields that every payload here shares. JsonObject keeps insertion order, so
     * callers that add Version first produce Version, these five keys, then their own keys, and
     * adding an existing key again would replace its value.
     */
    private static void setBaseArguments(JsonObject pRst) {
        pRst.addProperty("MasterSecret", getMasterSecret());
        pRst.addProperty("AppEstateId", getAppEstateId());
        pRst.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is always sent as the number 2.
        pRst.addProperty("ClientType", 2);
        pRst.addProperty("Language", getLanguageId());
    }

    /**
     * Carries the user for an edit; setUser must be called before EditCourse serializes it,
     * because the serializer reads the token and id straight from mUser.
     */
    public static class EditCourseArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;

        public EditCourseArg(String pCourseId) {
        }

        public void setUser(UserInterface pUser) {
            mUser = pUser;
        }
    }

    /**
     * Request for the server method "EditCourse"; its payload holds the base fields plus UserToken
     * and UserId, with no course data.
     */
    public static class EditCourse implements HttpRequestableV2 {
        private EditCourseArg mArg;

        public EditCourse(EditCourseArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditCourse";
        }

        @Override
        public String getMethodDescription() {
            return "Course編輯或更改";
        }

        /**
         * Builds the payload lazily: the serializer runs only inside toJson below, so the module
         * values and the user's token are read at this call, not when EditCourse was constructed.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditCourseArg> lJsonSerializer;
            // Both branches write the same fields, so at present the owner check does not change
            // the JSON for this request.
            if (isOwnerSide())
                lJsonSerializer = new JsonSerializer<EditCourseArg>() {
                    @Override
                    public JsonElement serialize(EditCourseArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        // A null mUser throws NullPointerException here, and it leaves
                        // getHttpRequestArgs uncaught.
                        lO.addProperty("UserToken", pO.mUser.getUserToken());
                        lO.addProperty("UserId", pO.mUser.getUserId());
                        return lO;
                    }
                };
            else
                lJsonSerializer = new JsonSerializer<EditCourseArg>() {
                    @Override
                    public JsonElement serialize(EditCourseArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken", pO.mUser.getUserToken());
                        lO.addProperty("UserId", pO.mUser.getUserId());
                        return lO;
                    }
                };
            Gson lGson = new GsonBuilder().registerTypeAdapter(EditCourseArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create();
            // Gson matches the adapter on the exact runtime class, so a subclass of EditCourseArg
            // would be serialized by reflection instead; a null mArg gives the string "null"
            // without running the serializer.
            String lJsonStr = lGson.toJson(mArg);
            // The server receives the whole body as one form argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds no data, so DeleteCourse's payload contains only Version and the base fields.
     */
    public static class DeleteCourseArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteCourseArg(String pCourseId) {
        }
    }

    /**
     * Request for the server method "DeleteCourse"; the language id kept in Language is not what
     * goes into the JSON, which takes Language from setBaseArguments.
     */
    public static class DeleteCourse implements HttpRequestableV2 {
        private DeleteCourseArg mArg;
        private String UserToken;
        private String userId;
        private int Language;

        public DeleteCourse(int pLanguageId, DeleteCourseArg arg) {
            mArg = arg;
            Language = pLanguageId;
        }

        /**
         * getLanguageId returns an Integer that is unboxed into int here, so a null result from
         * SysRes would throw NullPointerException.
         */
        public static HttpRequestable newInstance(Locale pLanguageMode, DeleteCourseArg arg) {
            int lLangId = getLanguageId(pLanguageMode);
            return new DeleteCourse(lLangId, arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteCourse";
        }

        @Override
        public String getMethodDescription() {
            return "Course删除";
        }

        /**
         * Builds Version plus the base fields in either branch, then wraps them as JsonData
         * exactly as EditCourse does.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteCourseArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<DeleteCourseArg>() {
                    @Override
                    public JsonElement serialize(DeleteCourseArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<DeleteCourseArg>() {
                    @Override
                    public JsonElement serialize(DeleteCourseArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            // Same Gson setup as EditCourse: nulls are kept and HTML characters are not escaped.
            Gson lGson = new GsonBuilder().registerTypeAdapter(DeleteCourseArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String lJsonStr = lGson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Keeps a course id and a user, but UploadCourse's serializer reads neither, so the upload
     * payload carries only Version and the base fields.
     */
    public static class UploadCourseArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        public UserInterface getUser() {
            return mUser;
        }

        private UserInterface mUser;

        public UploadCourseArg(String pCourseId) {
            mCourseId = pCourseId;
        }

        private final String mCourseId;
    }

    /**
     * Request for the server method "UploadCourse", built from an UploadCourseArg.
     */
    public static class UploadCourse implements HttpRequestableV2 {
        private final UploadCourseArg mArg;

        public UploadCourse(UploadCourseArg pArg) {
            mArg = pArg;
        }

        /**
         * The locale is not read; the payload's Language still comes from the module's language
         * mode.
         */
        public static HttpRequestable newAdditionInstance(Locale pLanguageMode, UploadCourseArg arg) {
            return new UploadCourse(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadCourse";
        }

        @Override
        public String getMethodDescription() {
            return "Course新增或编辑";
        }

        /**
         * Both branches build the same JSON, so isOwnerSide has no effect on this payload.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadCourseArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<UploadCourseArg>() {
                    @Override
                    public JsonElement serialize(UploadCourseArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<UploadCourseArg>() {
                    @Override
                    public JsonElement serialize(UploadCourseArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            Gson lGson = new GsonBuilder().registerTypeAdapter(UploadCourseArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String lJsonStr = lGson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument for fetching a course for editing; it carries only the flag telling whether the
     * object was added locally.
     */
    public static class GetCourseDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetCourseDetail4EditingArg(boolean pIsLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = pIsLocalAdditionBuzObj;
        }


        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        // Editing details are never saved to disk
        @Override
        public boolean isSaveLocalInDisk() {
            // Writes false into the field before returning it, so the field holds false after any
            // call, whatever it held before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Argument for the detail request; getIdStr and getCourseId return the same id given to the
     * constructor, and setUser must be called before the request is serialized.
     */
    public static class GetCourseDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface pUser) {
            mUser = pUser;
        }


        private UserInterface mUser;

        public GetCourseDetailArg(String pCourseId) {
            mCourseId = pCourseId;
        }

        public String getCourseId() {
            return mCourseId;
        }

        private final String mCourseId;

        @Override
        public String getIdStr() {
            return mCourseId;
        }
    }

    /**
     * Request for the server method "GetCourseDetails"; its payload adds UserToken, UserId and
     * CourseId to the base fields.
     */
    public static class GetCourseDetail implements HttpRequestableV2 {

        public GetCourseDetail(GetCourseDetailArg pArg) {
            mArg = pArg;
        }

        private GetCourseDetailArg mArg;


        /**
         * The locale is ignored; only the argument is passed on.
         */
        public static HttpRequestable newInstance(Locale pLanguageMode, GetCourseDetailArg getBuzObjDetailArg) {
            return new GetCourseDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            return "GetCourseDetails";
        }

        /**
         * Returns a text describing the server method and its request fields, in the same order
         * the serializer below writes them after Version.
         */
        @Override
        public String getMethodDescription() {
            return "" +
                    "二、string GetCourseDetails(string JsonData)\n" +
                    "\n" +
                    "1、作用：獲取課程詳情\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "CourseId：long 課程ID\n" +
                    "}\n";
        }

        /**
         * The serializer reads pO.mUser and pO.mCourseId directly; a user that was never set
         * throws NullPointerException while toJson runs.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetCourseDetailArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetCourseDetailArg>() {
                    @Override
                    public JsonElement serialize(GetCourseDetailArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken", pO.mUser.getUserToken());
                        lO.addProperty("UserId", pO.mUser.getUserId());
                        // CourseId is written with addProperty(String, String), so an id "42" is
                        // sent as the JSON string "42", not as a number.
                        lO.addProperty("CourseId", pO.mCourseId);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetCourseDetailArg>() {
                    @Override
                    public JsonElement serialize(GetCourseDetailArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        lO.addProperty("UserToken", pO.mUser.getUserToken());
                        lO.addProperty("UserId", pO.mUser.getUserId());
                        lO.addProperty("CourseId", pO.mCourseId);
                        return lO;
                    }
                };
            }
            Gson lGson = new GsonBuilder().registerTypeAdapter(GetCourseDetailArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String lJsonStr = lGson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        /**
         * Returns a text listing the response fields: StateCode and StateMsg, then the course
         * fields and a nested CourseFee block with id, name and price.
         */
        @Override
        public String getTypeTag() {
            return "" +
                    "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "CourseId：long 唯一ID\n" +
                    "CourseNo：string 課程編號\n" +
                    "Name：string 課程名稱\n" +
                    "NeedBook：bool 是否需要報名\n" +
                    "RegStartTime：datetime 報名開始日期\n" +
                    "RegEndTime：報名結束日期\n" +
                    "Add：string 課程地址\n" +
                    "MaxUnit：long 每單位最大報名數\n" +
                    "AgeTips：string 年齡\n" +
                    "Section：long 堂數\n" +
                    "Tel：string 聯絡電話\n" +
                    "Introduction：string 課程說明（富文本）\n" +
                    "BrowsingVolume：long 瀏覽量\n" +
                    "StartTime：datetime 開始時間\n" +
                    "EndTime：datetime 結束時間\n" +
                    "ValidStartTime：datetime 有效期開始\n" +
                    "ValidEndTime：datetime 有效期結束\n" +
                    "Enrolment：long 可報名總人數\n" +
                    "SurplusQty：long 剩餘報名人數\n" +
                    "CurrentUnitRegQty：long 當前單位已報名人數\n" +
                    "WeekNameList：string 星期一，星期二，星期三\n" +
                    "CourseFee\n" +
                    "{\n" +
                    "CourseFeeId：long 唯一ID\n" +
                    "Name：string 申請人類型名稱\n" +
                    "Price：decimal 價格\n" +
                    "}";
        }

    }

    /**
     * Holds no data, so the single-page list payload carries only Version and the base fields.
     */
    public static class GetCourseListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

    }

    /**
     * Loads one page by calling "GetCourseList", the same server method the paged
     * GetMultiCourseList uses, but without page, time or user fields.
     */
    public static class GetCourseList implements HttpRequestableV2 {


        private GetCourseListArg mArg;

        public GetCourseList(GetCourseListArg pArg) {
            mArg = pArg;
        }

        /**
         * The locale is not used; Language comes from the module.
         */
        public static HttpRequestable newInstance(Locale pLanguageMode, GetCourseListArg getCourseListArg) {
            return new GetCourseList(getCourseListArg);
        }

        @Override
        public String getMethodName() {
            return "GetCourseList";
        }

        @Override
        public String getMethodDescription() {
            return "Course单页加载";
        }

        /**
         * Both branches build the same JSON, so the owner check changes nothing here.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetCourseListArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetCourseListArg>() {
                    @Override
                    public JsonElement serialize(GetCourseListArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetCourseListArg>() {
                    @Override
                    public JsonElement serialize(GetCourseListArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            Gson lGson = new GsonBuilder().registerTypeAdapter(GetCourseListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String lJsonStr = lGson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument for the paged list; it carries a course id and a user, and only the user's token
     * and id are read by the serializer, so setUser must be called first.
     */
    public static class GetCourseMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface pUser) {
            mUser = pUser;
        }


        private UserInterface mUser;

        public GetCourseMultiListArg(String pCourseId) {
            mCourseId = pCourseId;
        }

        public String getCourseId() {
            return mCourseId;
        }

        private final String mCourseId;
    }


    /**
     * Paged request: it sends "GetCourseList" with the page number and start time held by the
     * MultiPageRequesterV2 base class.
     */
    public static class GetMultiCourseList extends MultiPageRequesterV2 {
        private GetCourseMultiListArg mArg;


        /**
         * super takes the page first and the server time second, the reverse of this constructor's
         * parameter order.
         */
        public GetMultiCourseList(String pCurrentServerTime, int pPage, GetCourseMultiListArg pArg) {
            super(pPage, pCurrentServerTime);
            mArg = pArg;
        }

        // Starts from the first page with a fixed initial server time
        public static MutiPageRequester getInstance(GetCourseMultiListArg arg, Locale pLanguageMode) {
            // pLanguageMode is not read here; the Language sent comes from setBaseArguments.
            return new GetMultiCourseList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetCourseList";
        }

        @Override
        public String getMethodDescription() {
            return "" +
                    "一、string GetCourseList(string JsonData)\n" +
                    "\n" +
                    "1、作用：獲取课程列表\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "}";
        }

        /**
         * The anonymous serializers are inner classes of this request, so getStartTag and getPage
         * are called on this GetMultiCourseList at toJson time and reflect its paging state at
         * that moment.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetCourseMultiListArg> lJsonSerializer;
            if (isOwnerSide()) {
                lJsonSerializer = new JsonSerializer<GetCourseMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetCourseMultiListArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        // CurrentServerTime and page are written after the base fields and before
                        // the user fields; page goes in as a JSON number.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        // A user left unset throws NullPointerException here during toJson.
                        lO.addProperty("UserToken", pO.mUser.getUserToken());
                        lO.addProperty("UserId", pO.mUser.getUserId());
                        return lO;
                    }
                };
            } else {
                lJsonSerializer = new JsonSerializer<GetCourseMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetCourseMultiListArg pO, Type pT, JsonSerializationContext pJ) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        CourseServerInterface.setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        lO.addProperty("UserToken", pO.mUser.getUserToken());
                        lO.addProperty("UserId", pO.mUser.getUserId());
                        return lO;
                    }
                };
            }
            // Same Gson setup as the other requests, so a null start tag is sent as
            // "CurrentServerTime":null rather than being dropped.
            Gson lGson = new GsonBuilder().registerTypeAdapter(GetCourseMultiListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String lJsonStr = lGson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        /**
         * Returns the same response field list as GetCourseDetail, since both describe the course
         * fields the server sends back.
         */
        @Override
        public String getTypeTag() {
            return "" +
                    "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "CourseId：long 唯一ID\n" +
                    "CourseNo：string 課程編號\n" +
                    "Name：string 課程名稱\n" +
                    "NeedBook：bool 是否需要報名\n" +
                    "RegStartTime：datetime 報名開始日期\n" +
                    "RegEndTime：報名結束日期\n" +
                    "Add：string 課程地址\n" +
                    "MaxUnit：long 每單位最大報名數\n" +
                    "AgeTips：string 年齡\n" +
                    "Section：long 堂數\n" +
                    "Tel：string 聯絡電話\n" +
                    "Introduction：string 課程說明（富文本）\n" +
                    "BrowsingVolume：long 瀏覽量\n" +
                    "StartTime：datetime 開始時間\n" +
                    "EndTime：datetime 結束時間\n" +
                    "ValidStartTime：datetime 有效期開始\n" +
                    "ValidEndTime：datetime 有效期結束\n" +
                    "Enrolment：long 可報名總人數\n" +
                    "SurplusQty：long 剩餘報名人數\n" +
                    "CurrentUnitRegQty：long 當前單位已報名人數\n" +
                    "WeekNameList：string 星期一，星期二，星期三\n" +
                    "CourseFee\n" +
                    "{\n" +
                    "CourseFeeId：long 唯一ID\n" +
                    "Name：string 申請人類型名稱\n" +
                    "Price：decimal 價格\n" +
                    "}";
        }

    }

}
