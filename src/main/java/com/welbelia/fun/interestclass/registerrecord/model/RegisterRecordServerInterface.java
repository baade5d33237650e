/*
 * Builds the request descriptions for a course-registration backend: small argument classes hold
 * the user, record ids and form fields, and requester classes turn one of them into a method name,
 * description texts and an array of RequestArg. Each requester's getHttpRequestArgs registers a
 * Gson JsonSerializer for its argument type. That serializer writes "Version", then the shared
 * fields from setBaseArguments, then request-specific fields into one JSON object, sent as the
 * "JsonData" argument. The shared fields are read from the RegisterRecordModule singleton when
 * serialization runs, so the module must be set up before any request is built. Requesters that
 * read arg.mUser need setUser called first.
 */
package com.welbelia.fun.interestclass.registerrecord.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 课程报名http请求信息类（访问服务器数据接口）
 */

public class RegisterRecordServerInterface {


//------------------------------------------------------------------------------------------------
//public

    public static class GetRegisterRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

    }


    /**
     * Argument for the paged list of registrations. GetMultiRegisterRecordList's serializer reads
     * mUser directly, so setUser must run before getHttpRequestArgs or the serializer throws a
     * NullPointerException. The stored record id is not written into that request's JSON.
     */
    public static class GetRegisterRecordMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        /**
         * Stays null until setUser is called; the paged-list serializer takes the token and user
         * id from it.
         */
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }

        /**
         * Fixed at construction and only exposed through the getter; the paged-list request body
         * is built from the user and paging state instead.
         */
        private final String mRegisterRecordId;

        public GetRegisterRecordMultiListArg(String registerrecordId) {
            mRegisterRecordId = registerrecordId;
        }

        public String getRegisterRecordId() {
            return mRegisterRecordId;
        }
    }


    /**
     * Argument for the detail request. GetRegisterRecordDetail sends mRegisterRecordId as
     * "CourseBookId", together with the user's token and id, so both the id and setUser must be in
     * place before serialization.
     */
    public static class GetRegisterRecordDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Read as arg.mUser inside GetRegisterRecordDetail's serializer; a null user there ends in
         * a NullPointerException rather than a missing field.
         */
        private UserInterface mUser;

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        private final String mRegisterRecordId;

        public GetRegisterRecordDetailArg(String registerrecordId) {
            mRegisterRecordId = registerrecordId;
        }

        public String getRegisterRecordId() {
            return mRegisterRecordId;
        }

        /**
         * Returns the same id as getRegisterRecordId, which lets the generic detail-argument
         * interface identify the record without knowing this class.
         */
        @Override
        public String getIdStr() {
            return mRegisterRecordId;
        }
    }

    /**
     * Flags handed to the editing-detail flow: whether the object is a locally added one, and
     * whether it should be kept on disk.
     */
    public static class GetRegisterRecordDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;

        public GetRegisterRecordDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Whatever this field held before, the getter below overwrites it, so it never carries a
         * caller-set value.
         */
        private boolean mIsSaveLocalInDisk;

        /**
         * Resets the field to false and returns it, so this method answers false on every call.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Form data for the "SubmitCourse" request. UploadRegisterRecord's serializer reads the fields
     * directly and maps them to server keys: mNo to "ResidentCard", mPhone to "MobilePhone",
     * mApplierTypeValue to "CourseFeeId" and mApplierBeans to "CourseBookItem". The serializer
     * does not send mApplierTypeName, mCourseBean, mSignaturePath or mServerImagePathStr under
     * their own keys. setUser must be called before serialization, because the user's token and id
     * are read through mUser.
     */
    public static class UploadRegisterRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg{

        /**
         * Sent as "CourseId"; because the Gson builder uses serializeNulls, a null value still
         * appears as a JSON null instead of the key being dropped.
         */
        private String mCourseId;

        public String getCourseId() {
            return mCourseId;
        }

        public void setCourseId(String courseId) {
            mCourseId = courseId;
        }

        private String mName;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        /**
         * Sent under the key "ResidentCard".
         */
        private String mNo;   //居民证 码

        public String getNo() {
            return mNo;
        }

        public void setNo(String no) {
            mNo = no;
        }

        /**
         * Held as text and written with addProperty(String), so the JSON carries "Age" as a string
         * value such as "12", not a number.
         */
        private String mAge;

        public String getAge() {
            return mAge;
        }

        public void setAge(String age) {
            mAge = age;
        }

        /**
         * Written as a JSON string under "Sex".
         */
        private String mSex;    //1.男 2.女

        public String getSex() {
            return mSex;
        }

        public void setSex(String sex) {
            mSex = sex;
        }

        /**
         * Display name for the applier type; only the value in mApplierTypeValue goes into the
         * request body.
         */
        private String mApplierTypeName;

        public String getApplierTypeName() {
            return mApplierTypeName;
        }

        public void setApplierTypeName(String applierTypeName) {
            mApplierTypeName = applierTypeName;
        }


        /**
         * Sent as "MobilePhone".
         */
        private String mPhone;
        public String getPhone() {
            return mPhone;
        }

        public void setPhone(String phone) {
            mPhone = phone;
        }

        /**
         * Sent as "Email".
         */
        private String mEmail;
        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            mEmail = email;
        }

        /**
         * Sent as the top-level "CourseFeeId" for the main applicant.
         */
        private String mApplierTypeValue;

        public String getApplierTypeValue() {
            return mApplierTypeValue;
        }

        public void setApplierTypeValue(String applierTypeValue) {
            mApplierTypeValue = applierTypeValue;
        }

        /**
         * Starts as an empty list, so a submission with no extra appliers produces
         * "CourseBookItem": []. Replacing it with null through the setter makes the serializer's
         * for-each loop throw.
         */
        private List<ApplierBean> mApplierBeans = new ArrayList<>();

        public List<ApplierBean> getApplierBeans() {
            return mApplierBeans;
        }

        public void setApplierBeans(List<ApplierBean> applierBeans) {
            mApplierBeans = applierBeans;
        }

        /**
         * Source of "UserToken" and "UserId" in the submit request; required before serialization.
         */
        private UserInterface mUser;

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        /**
         * Defaults to "N/A", which is what the server receives as "Signature" when no signature
         * image was uploaded. setServerImagePathStr overwrites it.
         */
        private String mSignature = "N/A";

        public String getSignature() {
            return mSignature;
        }

        public void setSignature(String signature) {
            this.mSignature = signature;
        }

        /**
         * Kept for callers; not written into the submit JSON.
         */
        private CourseBean mCourseBean;
        public CourseBean getCourseBean() {
            return mCourseBean;
        }

        public void setCourseBean(CourseBean courseBean) {
            mCourseBean = courseBean;
        }

        /**
         * Local file path of the signature image, the one entry reported by
         * getLocalBitmapPathList.
         */
        private String mSignaturePath;

        public String getSignaturePath() {
            return mSignaturePath;
        }

        public void setSignaturePath(String signaturePath) {
            mSignaturePath = signaturePath;
        }

        /**
         * Path returned by the server after the image upload; its setter also feeds the outgoing
         * "Signature".
         */
        private String mServerImagePathStr;


        public String getServerImagePathStr() {
            return mServerImagePathStr;
        }

        /**
         * Stores the server path and copies it into mSignature, so the uploaded image path is what
         * gets submitted. If setSignature is called afterwards, its value wins, because both write
         * the same field.
         */
        public void setServerImagePathStr(String serverImagePathStr) {
            this.mServerImagePathStr = serverImagePathStr;
            mSignature = mServerImagePathStr;
        }

        /**
         * Always returns a list of exactly one element, so callers can index the signature slot at
         * position 0. Example: mSignaturePath "/sdcard/sig.png" gives ["/sdcard/sig.png"], while a
         * null or empty path gives [null].
         */
        public ArrayList<String> getLocalBitmapPathList() {
            ArrayList<String> lArrayList = new ArrayList<>();
            // TextUtils.isEmpty treats null and "" alike, and both become a null entry rather than
            // an empty list, keeping the list size at one.
            lArrayList.add(TextUtils.isEmpty(mSignaturePath) ? null : mSignaturePath);
            return lArrayList;
        }
    }

    /**
     * Argument for the "CancelRegCourse" request built by EditRegisterRecord: registerrecordId
     * becomes "CourseBookId" and mUser supplies the token and user id.
     */
    public static class EditRegisterRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;

        public String getRegisterrecordId() {
            return registerrecordId;
        }

        public void setRegisterrecordId(String registerrecordId) {
            this.registerrecordId = registerrecordId;
        }

        /**
         * Set by the constructor and replaceable through the setter; the value at serialization
         * time is the one sent.
         */
        private String registerrecordId;

        public UserInterface getUser() {
            return mUser;
        }


        public EditRegisterRecordArg(String registerrecordId) {
            this.registerrecordId = registerrecordId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Has no fields, so DeleteRegisterRecord's serializer writes only "Version" and the shared
     * base fields for it.
     */
    public static class DeleteRegisterRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteRegisterRecordArg(String registerrecordId) {
        }
    }

//课程报名
    public static class CourseRegisterArg implements BaseBuzObjDataManager.ModifyBuzObjArg { //报名课程
    /**
     * The only member CourseRegister's serializer reads; setUser must be called before that
     * request is serialized.
     */
    private UserInterface mUser;

        /**
         * Stored as a plain Object and exposed through its getter and setter.
         */
        private Object Course;

        public UserInterface getUser() {
            return mUser;
        }

        public Object getCourse() {
            return Course;
        }

        public void setCourse(Object course) {
            Course = course;
        }

        /**
         * Kept on the argument; CourseRegister's serializer does not write it into the JSON.
         */
        private List<ApplierBean> mApplierBeans;

        public List<ApplierBean> getApplierBeans() {
            return mApplierBeans;
        }

        public void setApplierBeans(List<ApplierBean> applierBeans) {
            mApplierBeans = applierBeans;
        }

        public CourseRegisterArg(String teamId) {

        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

    }




//------------------------------------------------------------------------------------------------
//private
    private static Integer getLanguageId(Locale languageMode) {
        // Delegates to SysRes, which picks one of the three ids 3, 2 or 1 according to the locale;
        // the chosen id is what the server receives as "Language".
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read from the module on every call, so a change of side takes effect the next time a
     * requester builds its arguments.
     */
    private static boolean isOwnerSide() {
        return RegisterRecordModule.getInstance().isOwnerSide();
    }

    @NonNull
    private static String getMasterSecret() {
        return RegisterRecordModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode rather than any locale passed to a factory, so the
     * "Language" in a request reflects the module at the moment getHttpRequestArgs runs.
     */
    private static Integer getLanguageId() {
        return getLanguageId(RegisterRecordModule.getInstance().getLanguageMode());
    }

    /**
     * Device description built by SysRes from the module's Context, sent as "DeviceInfo".
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(RegisterRecordModule.getInstance().getContext());
    }

    /**
     * Requires the module to hold an estate; sent as "AppEstateId".
     */
    @NonNull
    private static String getAppEstateId() {
        return RegisterRecordModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five keys every request shares. Callers add "Version" first and request-specific
     * keys after; JsonObject keeps insertion order, so the JSON reads Version, MasterSecret,
     * AppEstateId, DeviceInfo, ClientType, Language, then the rest.
     */
    private static void setBaseArguments(JsonObject o) {
        o.addProperty("MasterSecret", getMasterSecret());
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        // The same fixed numeric value goes out on every request, independent of user or module
        // state.
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }

//------------------------------------------------------------------------------------------------
//http requester

    //上传图片：
    public static class UserUploadFileArg implements BaseBuzObjDataManager.UploadBuzObjArg{//html請求參數
        /**
         * Upload type for the file request; the field holds a String while UserUploadImageFile
         * sends an int it receives in its constructor.
         */
        private String mType;
        private String CurrentFileName;

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            this.mType = type;
        }

        public String getCurrentFileName() {
            return CurrentFileName;
        }

        public void setCurrentFileName(String currentFileName) {
            this.CurrentFileName = currentFileName;
        }

        private UserInterface mUser;
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Request for "UserUploadFile". The image name and bytes are handed to the
     * MultiImageInterfaces.UploadImageRequestable superclass, and getHttpRequestArgs returns two
     * arguments: the JSON metadata and the raw file bytes.
     */
    public static class UserUploadImageFile extends MultiImageInterfaces.UploadImageRequestable implements HttpRequestableV2 {//html請求

        /**
         * Supplies "UserId" and "UserToken"; a null user makes serialization throw.
         */
        private UserInterface mUser;
        /**
         * Written as "Type" in the upload JSON.
         */
        private int mUploadType;
        @Override
        public String getMethodName() {
            return "UserUploadFile";
        }

        @Override
        public String getMethodDescription() {
            return "string UserUploadFile(string JsonData, byte[] currentFileBytes)\n" +
                    "\n" +
                    "1、作用：上傳文件\n" +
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
                    "Type：long 1.其他文件上傳 2.執漏文件上傳\n" +
                    "CurrentFileName：string文件名带后缀名，如1.jpg\n" +
                    "}\n" +
                    "currentFileBytes：文件流";
        }

        /**
         * Returns null; this requester carries no response-field description.
         */
        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * The name and bytes go straight to the superclass, whose getters are read back when the
         * arguments are built.
         */
        public UserUploadImageFile(UserInterface user, Locale languageMode, String currentFileName, byte[] currentFilBytes, int uploadType) {
            super(currentFileName, currentFilBytes);
            mUser = user;
            mUploadType = uploadType;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A serializer registered for String lets Gson call serialize when toJson("") runs.
            // The src argument is ignored, and the object is assembled from the enclosing
            // requester's fields.
            JsonSerializer<String> lJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");//パラメータ
                    setBaseArguments(lO);
                    lO.addProperty("UserId", mUser.getUserId());
                    lO.addProperty("UserToken", mUser.getUserToken());
                    // The inherited image file name, which the server reads with its extension.
                    lO.addProperty("CurrentFileName", getImageFileName());
                    lO.addProperty("Type", mUploadType);
                    return lO;
                }
            };

            // serializeNulls keeps keys whose value is null as JSON null instead of dropping them.
            // disableHtmlEscaping leaves characters such as < > & = ' unescaped in names and
            // paths.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(String.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson("");  //両部分組み合わせ

            // Order matters: "JsonData" comes first and the byte array second, matching the
            // two-part upload call.
            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr),
                    new RequestArg("currentFileBytes", getImageFileBytes())};  //（各部html請求部分値を提供）
        }
    }

    /**
     * Request for a course registration through CourseRegisterArg. Its method name, description
     * and type tag are all empty strings, and its JSON holds only the version, the base fields and
     * the user's token and id.
     */
    public static class CourseRegister implements HttpRequestableV2 {//html請求 報名

        private CourseRegisterArg mArg;

        public CourseRegister(CourseRegisterArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "";
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getTypeTag() {
            return "";
        }

        /**
         * isOwnerSide() is consulted on each call to pick one of two serializers; in this class
         * both write the same keys, so the JSON is identical on either side.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {       //（各部html請求部分値を提供）

            JsonSerializer<CourseRegisterArg> lJsonSerializer;
            if(RegisterRecordServerInterface.isOwnerSide()){
                lJsonSerializer = new JsonSerializer<CourseRegisterArg>() {
                    @Override
                    public JsonElement serialize(CourseRegisterArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);

                        // Reads the private field of the argument directly, which works because
                        // both are nested in the same outer class; a null user throws here.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<CourseRegisterArg>() {
                    @Override
                    public JsonElement serialize(CourseRegisterArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        return lO;
                    }
                };
            }
            // Gson calls the registered serializer because mArg's runtime class equals the
            // registered CourseRegisterArg type; the result is one JSON object string.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(CourseRegisterArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);  //両部分組み合わせ

            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr)};
        }

    }

    /**
     * Builds the "SubmitCourse" request from an UploadRegisterRecordArg: the applicant's fields,
     * any extra appliers and the signature go into one JSON object.
     */
    public static class UploadRegisterRecord implements HttpRequestableV2 {//html請求
        private final UploadRegisterRecordArg mArg;

        /**
         * Only wraps the argument. The language actually sent comes from setBaseArguments when
         * serialization runs.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, RegisterRecordServerInterface.UploadRegisterRecordArg registerrecordUploadArg) {

            return new UploadRegisterRecord(registerrecordUploadArg);
        }

        public UploadRegisterRecord(UploadRegisterRecordArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "SubmitCourse";
        }

        @Override
        public String getMethodDescription() {
            return "string SubmitCourse(string JsonData)\n" +
                    "\n" +
                    "1、作用：用戶提交課程報名\n" +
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
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "Age：long 年齡\n" +
                    "Sex：long 1.男 2.女\n" +
                    "MobilePhone：string 電話\n" +
                    "Email：string 電郵\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "Signature：string簽名默認N/A，當Age<18必須\n" +
                    "CourseBookItem：其他申請人\n" +
                    "{\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "}\n" +
                    "\n" +
                    "}";
        }
        /**
         * Returns a text listing the response fields of SubmitCourse, including the ResultType
         * codes.
         */
        @Override
        public String getTypeTag() {
            return "返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long  0.失敗 1.成功 2.課程剩餘名額不足 3.已超過單位限制名額 4.課程未開始報名5.課程報名時間已過6.當前課程無需報名\n" +
                    "ResultMessage：string 提示語";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {  //（各部html請求部分値を提供）
            // The serializer is chosen by isOwnerSide(); both branches in this class write the
            // same keys in the same order, so a change to one must be copied to the other to keep
            // them equal.
            JsonSerializer<UploadRegisterRecordArg> lJsonSerializer;
            if(RegisterRecordServerInterface.isOwnerSide()){
             lJsonSerializer = new JsonSerializer<UploadRegisterRecordArg>() {
                @Override
                public JsonElement serialize(UploadRegisterRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");//パラメータ
                    setBaseArguments(lO);


                    lO.addProperty("UserToken", arg.mUser.getUserToken());
                    lO.addProperty("UserId", arg.mUser.getUserId());

                    // Field-to-key mapping for the main applicant. Example: mNo "A123" becomes
                    // "ResidentCard":"A123", and mApplierTypeValue "5" becomes "CourseFeeId":"5".
                    // Every value is added as a string.
                    lO.addProperty("CourseId", arg.mCourseId);
                    lO.addProperty("Name", arg.mName);
                    lO.addProperty("ResidentCard", arg.mNo);
                    lO.addProperty("Age", arg.mAge);
                    lO.addProperty("Sex", arg.mSex);
                    lO.addProperty("MobilePhone", arg.mPhone);
                    lO.addProperty("Email", arg.mEmail);
                    lO.addProperty("CourseFeeId", arg.mApplierTypeValue);
                    // "N/A" unless a server image path or explicit signature was set on the
                    // argument.
                    lO.addProperty("Signature", arg.mSignature);
                    // One JSON object per ApplierBean, each with CourseFeeId, Name and
                    // ResidentCard. Example: two beans produce a two-element "CourseBookItem"
                    // array, and an empty list produces [].
                    JsonArray courseFeeArray = new JsonArray();
                    for (ApplierBean lApplierBean:arg.getApplierBeans()
                    ) {
                        JsonObject lJsonObject = new JsonObject();
                        lJsonObject.addProperty("CourseFeeId",lApplierBean.getCourseFeeId());
                        lJsonObject.addProperty("Name",lApplierBean.getName());
                        lJsonObject.addProperty("ResidentCard",lApplierBean.getResidentCard());
                        courseFeeArray.add(lJsonObject);
                    }

                    // Added even when empty, so the key is always present in the submit body.
                    lO.add("CourseBookItem",courseFeeArray);
                    return lO;
                }
            };
            }else {
             lJsonSerializer = new JsonSerializer<UploadRegisterRecordArg>() {
                @Override
                public JsonElement serialize(UploadRegisterRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lO = new JsonObject();
                    lO.addProperty("Version", "1.0.0");//パラメータ
                    setBaseArguments(lO);


                    lO.addProperty("UserToken", arg.mUser.getUserToken());
                    lO.addProperty("UserId", arg.mUser.getUserId());

                    lO.addProperty("CourseId", arg.mCourseId);
                    lO.addProperty("Name", arg.mName);
                    lO.addProperty("ResidentCard", arg.mNo);
                    lO.addProperty("Age", arg.mAge);
                    lO.addProperty("Sex", arg.mSex);
                    lO.addProperty("MobilePhone", arg.mPhone);
                    lO.addProperty("Email", arg.mEmail);
                    lO.addProperty("CourseFeeId", arg.mApplierTypeValue);
                    lO.addProperty("Signature", arg.mSignature);
                    JsonArray courseFeeArray = new JsonArray();
                    for (ApplierBean lApplierBean:arg.getApplierBeans()
                            ) {
                        JsonObject lJsonObject = new JsonObject();
                        lJsonObject.addProperty("CourseFeeId",lApplierBean.getCourseFeeId());
                        lJsonObject.addProperty("Name",lApplierBean.getName());
                        lJsonObject.addProperty("ResidentCard",lApplierBean.getResidentCard());
                        courseFeeArray.add(lJsonObject);
                    }

                    lO.add("CourseBookItem",courseFeeArray);
                    return lO;
                }
            };
            }

            // The whole body is one JSON string passed as the single "JsonData" argument.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(UploadRegisterRecordArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);  //両部分組み合わせ

            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr)};
        }

    }

    /**
     * Request for "CancelRegCourse": the record id goes out as "CourseBookId" along with the
     * user's token and id.
     */
    public static class EditRegisterRecord implements HttpRequestableV2 {//html請求 取消報名

        private EditRegisterRecordArg mArg;

        public EditRegisterRecord(RegisterRecordServerInterface.EditRegisterRecordArg registerrecordArg) {
            mArg = registerrecordArg;
        }


        @Override
        public String getMethodName() {
            return "CancelRegCourse";
        }

        @Override
        public String getMethodDescription() {
            return "string CancelRegCourse(string JsonData)\n" +
                    "\n" +
                    "1、作用：用戶取消課程報名\n" +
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
                    "CourseBookId：long 課程報名ID\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long  0.失败 1.成功 2.已超过可取消时间限制 3.已缴费无法取消4.记录不存在\n" +
                    "ResultMessage：string 提示語";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {       //（各部html請求部分値を提供）

            // Picks a serializer by isOwnerSide(); both versions here produce the same three
            // request-specific keys.
            JsonSerializer<EditRegisterRecordArg> lJsonSerializer;
            if(RegisterRecordServerInterface.isOwnerSide()){
                lJsonSerializer = new JsonSerializer<EditRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(EditRegisterRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        // registerrecordId is whatever the argument holds now; a null id is sent
                        // as JSON null because of serializeNulls.
                        lO.addProperty("CourseBookId", arg.registerrecordId);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<EditRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(EditRegisterRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);

                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        lO.addProperty("CourseBookId", arg.registerrecordId);
                        return lO;
                    }
                };
            }
            // Registered for EditRegisterRecordArg, matching mArg's class so Gson uses the custom
            // serializer instead of reflection.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(EditRegisterRecordArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);  //両部分組み合わせ

            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr)};
        }

    }

    /**
     * Request named "DeleteRegisterRecord" whose JSON body holds only "Version" and the shared
     * base fields.
     */
    public static class DeleteRegisterRecord implements HttpRequestableV2 {      //html請求 刪除

        private DeleteRegisterRecordArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Stores the argument and a language id resolved by newInstance.
         */
        public DeleteRegisterRecord(int languageId, DeleteRegisterRecordArg registerrecordArg) {
            mArg = registerrecordArg;
            Language = languageId;
        }

        /**
         * Converts the Locale to a language id through getLanguageId(Locale) before constructing
         * the requester.
         */
        public static HttpRequestable newInstance(Locale languageMode, RegisterRecordServerInterface.DeleteRegisterRecordArg deleteRegisterRecordArg) {
            int lLanguageId = getLanguageId(languageMode);      //得到当前语言
            return new DeleteRegisterRecord(lLanguageId, deleteRegisterRecordArg);
        }

        @Override
        public String getMethodName() {
            return "DeleteRegisterRecord";
        }

        @Override
        public String getMethodDescription() {
            return "RegisterRecord删除";
        }
        /**
         * Returns null; no response description is attached.
         */
        @Override
        public String getTypeTag() {

            return null;
        }
        /**
         * Neither serializer writes an id or user data, so every call produces the same body for a
         * given module state.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {          //（各部html請求部分値を提供）
            JsonSerializer<DeleteRegisterRecordArg> lJsonSerializer;
            if(RegisterRecordServerInterface.isOwnerSide()){
                lJsonSerializer = new JsonSerializer<DeleteRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(DeleteRegisterRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);

                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<DeleteRegisterRecordArg>() {
                    @Override
                    public JsonElement serialize(DeleteRegisterRecordArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);

                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(DeleteRegisterRecordArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);  //両部分組み合わせ

            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr)};

        }


    }

    /**
     * Request for "GetRegCourseDetails": the record id from the argument goes out as
     * "CourseBookId", with the user's token and id.
     */
    public static class GetRegisterRecordDetail implements HttpRequestableV2 { //獲取詳細

        private GetRegisterRecordDetailArg mArg;

        public GetRegisterRecordDetail(GetRegisterRecordDetailArg arg) {
            mArg = arg;
        }

        /**
         * The locale parameter is not forwarded; language is read from the module during
         * serialization.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetRegisterRecordDetailArg getBuzObjDetailArg) {
            return new GetRegisterRecordDetail(getBuzObjDetailArg);
        }

        @Override
        public String getMethodName() {
            return "GetRegCourseDetails";
        }

        @Override
        public String getMethodDescription() {
            return "string GetRegCourseDetails(string JsonData)\n" +
                    "1、作用：課程報名詳細\n" +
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
                    "CourseBookId：long 報名ID\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            return "返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "CourseBookId：long 唯一ID\n" +
                    "CourseId：long 所屬課程\n" +
                    "CourseBookNo：string 報名編號\n" +
                    "CourseName：string 課程名稱\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "Age：long 年齡\n" +
                    "Sex：long 1.男 2.女\n" +
                    "MobilePhone：string 電話\n" +
                    "Email：string 電郵\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "Price：decimal 價格\n" +
                    "Signature：string簽名默認N/A，當Age<18必須\n" +
                    "BookTime：datetime 報名時間\n" +
                    "Status：long 1.待繳費 2.繳費成功 3.逾期繳費 4.已取消 5.已完成\n" +
                    "LatestPayType：long 1.按天：設置為預訂后2天內繳費，那麼在2017/11月/03日 23:59:59后逾期 2.按小时：設置為預訂后48小時內繳費，那麼在2017/11月/03日 18:30:00后逾期\n" +
                    "ChargeTime：datetime 需要在此之前繳費時間Status=1/繳費時間Status=2\n" +
                    "CancelTime：datetime 取消時間Status=4\n" +
                    "CourseNo：string 課程編號\n" +
                    "StartTime：datetime 開始時間\n" +
                    "EndTime：datetime 結束時間\n" +
                    "ValidStartTime：datetime 有效期開始\n" +
                    "ValidEndTime：datetime 有效期結束\n" +
                    "Add：string 課程地址\n" +
                    "AgeTips：string 年齡\n" +
                    "Section：long 堂數\n" +
                    "Tel：string 聯絡電話\n" +
                    "Introduction：string 課程說明（富文本）\n" +
                    "WeekNameList：string 星期一，星期二，星期三\n" +
                    "RegCourseBookItem\n" +
                    "{\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "}";
        }

        /**
         * A serializer is chosen by isOwnerSide(); both write token, user id and CourseBookId
         * after the base fields.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {          //（各部html請求部分値を提供）
            JsonSerializer<GetRegisterRecordDetailArg> lJsonSerializer;
            if(RegisterRecordServerInterface.isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetRegisterRecordDetailArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        // Reads mRegisterRecordId directly; getIdStr returns the same value.
                        lO.addProperty("CourseBookId", arg.mRegisterRecordId);
                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetRegisterRecordDetailArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());
                        lO.addProperty("CourseBookId", arg.mRegisterRecordId);
                        return lO;
                    }
                };
            }
            // serializeNulls keeps "CourseBookId" present as null if the argument was built with a
            // null id.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetRegisterRecordDetailArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);  //両部分組み合わせ

            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr)};

        }

    }
    /**
     * Request named "GetRegisterRecordList" for a single page; its JSON holds only "Version" and
     * the base fields, since the argument class has no fields.
     */
    public static class GetRegisterRecordList implements HttpRequestableV2{   //H.TML請求 Get

        private GetRegisterRecordListArg mArg;

        public GetRegisterRecordList(GetRegisterRecordListArg registerrecordArg) {
            mArg=registerrecordArg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetRegisterRecordListArg getRegisterRecordListArg) {

            return new GetRegisterRecordList(getRegisterRecordListArg);
        }

        @Override
        public String getMethodName() {
            return "GetRegisterRecordList";
        }

        @Override
        public String getMethodDescription() {
            return "RegisterRecord单页加载";
        }

        /**
         * Both serializer branches return the same object, so the body depends only on module
         * state.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {          //（各部html請求部分値を提供）
            JsonSerializer<GetRegisterRecordListArg> lJsonSerializer;
            if(RegisterRecordServerInterface.isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetRegisterRecordListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);

                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetRegisterRecordListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);


                        return lO;
                    }
                };
            }
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetRegisterRecordListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);  //両部分組み合わせ

            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr)};

        }

        /**
         * Returns null; no response description is attached.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
    }
    /**
     * Paged version of the registration list, calling "GetRegCourseList". Paging state lives in
     * MultiPageRequesterV2: the constructor passes the start page and the start tag up, and the
     * serializer reads them back through getPage() and getStartTag().
     */
    public static class GetMultiRegisterRecordList extends MultiPageRequesterV2 {//多页加载

        /**
         * Supplies the user's token and id; setUser must be called on it before the first page is
         * requested.
         */
        private GetRegisterRecordMultiListArg mArg;  //參觀 上面  GetRegisterRecordMultiListArg 類

        public GetMultiRegisterRecordList(String currentServerTime, int startPage, GetRegisterRecordMultiListArg registerrecordArg) {

            // Argument order differs from this constructor's: page first, then the time string.
            super(startPage, currentServerTime);
            mArg = registerrecordArg;
        }

        public static MutiPageRequester getInstance(GetRegisterRecordMultiListArg arg, Locale languageMode) {

            // Starts at page 1 with a fixed start-time string as the start tag; languageMode is
            // not used here, since language comes from the module during serialization.
            return new GetMultiRegisterRecordList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetRegCourseList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetRegCourseList(string JsonData)\n" +
                    "1、作用：課程已報名列表\n" +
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
                    "CurrentServerTime\n" +
                    "page\n" +
                    "\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            return "返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "CourseBookId：long 唯一ID\n" +
                    "CourseId：long 所屬課程\n" +
                    "CourseBookNo：string 報名編號\n" +
                    "CourseName：string 課程名稱\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "Age：long 年齡\n" +
                    "Sex：long 1.男 2.女\n" +
                    "MobilePhone：string 電話\n" +
                    "Email：string 電郵\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "Price：decimal 價格\n" +
                    "Signature：string簽名默認N/A，當Age<18必須\n" +
                    "BookTime：datetime 報名時間\n" +
                    "Status：long 1.待繳費 2.繳費成功 3.逾期繳費 4.已取消 5.已完成\n" +
                    "LatestPayType：long 1.按天：設置為預訂后2天內繳費，那麼在2017/11月/03日 23:59:59后逾期 2.按小时：設置為預訂后48小時內繳費，那麼在2017/11月/03日\n" +
                    "18:30:00后逾期\n" +
                    "ChargeTime：datetime 需要在此之前繳費時間Status=1/繳費時間Status=2\n" +
                    "CancelTime：datetime 取消時間Status=4\n" +
                    "CourseNo：string 課程編號\n" +
                    "StartTime：datetime 開始時間\n" +
                    "EndTime：datetime 結束時間\n" +
                    "ValidStartTime：datetime 有效期開始\n" +
                    "ValidEndTime：datetime 有效期結束\n" +
                    "Add：string 課程地址\n" +
                    "AgeTips：string 年齡\n" +
                    "Section：long 堂數\n" +
                    "Tel：string 聯絡電話\n" +
                    "Introduction：string 課程說明（富文本）\n" +
                    "WeekNameList：string 星期一，星期二，星期三\n" +
                    "RegCourseBookItem\n" +
                    "{\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "}";
        }

        /**
         * Builds the body for the current page: base fields, then "CurrentServerTime" and "page"
         * from the superclass, then the user's token and id.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {  //各H.TML請求部分値を提供
            JsonSerializer<GetRegisterRecordMultiListArg> lJsonSerializer;
            if(RegisterRecordServerInterface.isOwnerSide()){
                lJsonSerializer = new JsonSerializer<GetRegisterRecordMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);
                        // Read when the serializer runs, so the JSON reflects whatever start tag
                        // and page the superclass holds at the moment getHttpRequestArgs is
                        // called, not what was passed at construction.
                        lO.addProperty("CurrentServerTime",  getStartTag());
                        lO.addProperty("page",  getPage());
                        // A missing user makes this line throw a NullPointerException, so the list
                        // cannot be requested without setUser.
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        return lO;
                    }
                };
            }else {
                lJsonSerializer = new JsonSerializer<GetRegisterRecordMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetRegisterRecordMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");//パラメータ
                        setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime",  getStartTag());
                        lO.addProperty("page",  getPage());
                        lO.addProperty("UserToken", arg.mUser.getUserToken());
                        lO.addProperty("UserId", arg.mUser.getUserId());

                        return lO;
                    }
                };
            }
            // Registered for GetRegisterRecordMultiListArg so Gson uses the custom serializer for
            // mArg; the result is sent as the single "JsonData" argument.
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetRegisterRecordMultiListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);  //両部分組み合わせ

            return new RequestArg[]{new RequestArg("JsonData",  lJsonStr)};

        }

    }

}
