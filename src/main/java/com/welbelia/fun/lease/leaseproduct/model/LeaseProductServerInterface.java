/*
 * Builds the requests a lease-product module sends to its back-end service: listing items,
 * fetching one item's details, paging a category list, submitting a reservation, cancelling one,
 * and deleting. Each request class pairs an argument holder with an HttpRequestableV2 or
 * MultiPageRequesterV2. That class names the remote method and, in getHttpRequestArgs, turns the
 * holder into one JSON string sent as the JsonData argument. Every payload starts with Version and
 * the fields from setBaseArguments, which are read from the LeaseProductModule singleton at that
 * moment. Holders that carry a user need setUser called first.
 */
package com.welbelia.fun.lease.leaseproduct.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.leaseproduct.LeaseProductModule;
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

import org.joda.time.DateTime;

public class LeaseProductServerInterface {
    /**
     * Maps a locale to the numeric language code the service expects.
     * SysRes.chooseContentAccordingToLanguageMode picks one of 3, 2 or 1 for the given mode, and
     * SysRes decides which locale yields which code.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return
            SysRes.chooseContentAccordingToLanguageMode(
                languageMode
                , Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Read from the module singleton on every call, so the serializer is chosen by the side active
     * when getHttpRequestArgs runs, not when the request object was built.
     */
    private static boolean isOwnerSide() { return LeaseProductModule.getInstance().isOwnerSide(); }

    /**
     * Must not be null because it goes straight into every payload as MasterSecret; it comes from
     * the module's background-server options.
     */
    @NonNull
    private static String getMasterSecret() {
        return LeaseProductModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Every payload's Language comes from here. It uses the module's language mode at
     * serialization time rather than any Locale handed to a factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(LeaseProductModule.getInstance().getLanguageMode());
    }

    /**
     * Device description built by SysRes from the module's Android context and sent as DeviceInfo.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(LeaseProductModule.getInstance().getContext());
    }

    @NonNull
    private static String getAppEstateId() {
        return LeaseProductModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields every request shares, mutating the passed object in place, so callers
     * add Version before it and their own fields after. Each value is fetched from the module at
     * call time. A null string value stays in the output as JSON null because every builder calls
     * serializeNulls.
     */
    private static void setBaseArguments(JsonObject io_JsonObject) {
        io_JsonObject.addProperty("MasterSecret", getMasterSecret());
        io_JsonObject.addProperty("AppEstateId", getAppEstateId());
        io_JsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is the fixed number 2 for every request and is written as a JSON number, not
        // a string.
        io_JsonObject.addProperty("ClientType", 2);
        io_JsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Argument for the plain list request; it carries only the user, whose token and id go into
     * the payload. If setUser is never called, the serializer dereferences a null mUser and throws
     * NullPointerException.
     */
    public static class GetLeaseProductListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface pUser) {
            mUser = pUser;
        }
    }

    /**
     * Request for the remote method GetLeaseProductList. It keeps the argument holder and
     * serializes it only when getHttpRequestArgs is called.
     */
    public static class GetLeaseProductList implements HttpRequestableV2 {
        private GetLeaseProductListArg mArg;

        public GetLeaseProductList(GetLeaseProductListArg arg) {
            mArg = arg;
        }
        /**
         * Factory typed as HttpRequestable. The languageMode parameter is not consulted; language
         * is taken from the module during serialization.
         */
        static public HttpRequestable newInstance(Locale languageMode
                , GetLeaseProductListArg pGetLeaseProductListArg) {
            return new GetLeaseProductList(pGetLeaseProductListArg);
        }


        @Override
        public String getMethodName() {
            return "GetLeaseProductList";
        }

        @Override
        public String getMethodDescription() {
            return " ";
        }
        /**
         * Picks a serializer by side, registers it for the argument type on a fresh Gson, and
         * serializes mArg. Both branches write Version, the base fields, UserToken and UserId. If
         * mArg is null, Gson writes the literal null and no serializer runs.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseProductListArg>
                lJsonSerializer
                    = null;
            if (isOwnerSide()) {
                lJsonSerializer
                        = new JsonSerializer<GetLeaseProductListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseProductListArg src
                        , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // Reads mUser directly, so it throws NullPointerException when setUser was
                        // never called.
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer
                        = new JsonSerializer<GetLeaseProductListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseProductListArg src
                        , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        return lO;
                    }
                };
            }
            // serializeNulls keeps keys whose value is null, for example a null user token, as
            // "key": null instead of dropping them. disableHtmlEscaping leaves characters such as
            // <, > and = unescaped in the JSON text.
            String
                    lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(
                            GetLeaseProductListArg.class
                            , lJsonSerializer
                    )
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);

            // The whole payload travels as one string argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }
        /**
         * No type tag is supplied for this request.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument for the detail request: an immutable product id from the constructor plus a
     * settable user that the serializer requires.
     */
    public static class GetLeaseProductDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{


        private UserInterface mUser;



        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface pUser) {
            mUser = pUser;
        }

        /**
         * The given id becomes the product id and cannot change afterwards because the field is
         * final.
         */
        public GetLeaseProductDetailArg(String datasetId) {
            mLeaseProductId=datasetId;
        }
        private final String mLeaseProductId;
        public String getLeaseProductId() {
            return mLeaseProductId;
        }

        /**
         * Satisfies the data manager's id lookup with the same id that is sent as ProductId.
         */
        @Override
        public String getIdStr() {
            return mLeaseProductId;
        }
    }
    /**
     * Request for the remote method GetLeaseProductDetails, built like the list request with
     * ProductId added.
     */
    public static class GetLeaseProductDetail implements HttpRequestableV2 {
        private GetLeaseProductDetailArg mArg;

        public GetLeaseProductDetail(GetLeaseProductDetailArg mArg) {

            this.mArg = mArg;

        }

        /**
         * The languageMode parameter is not consulted; the language comes from the module when the
         * payload is built.
         */
        static public HttpRequestable newInstance(Locale languageMode, GetLeaseProductDetailArg pGetLeaseProductDetailArg) {
            return new GetLeaseProductDetail(pGetLeaseProductDetailArg);
        }
        @Override
        public String getMethodName() {
            return "GetLeaseProductDetails";
        }

        @Override
        public String getMethodDescription() {
            return "十一.string GetLeaseProductDetails (string JsonData)\n作用：租借物品详情\n2、参数：\nJsonData{\nMasterSecret：\nAppEstateId：\nVersion：\nDeviceInfo：\nClientType：\nLanguage：\nUserToken：\nUserId：\n\nProductId：long 物品ID\n}\n";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLeaseProductDetailArg>
                lJsonSerializer
                    = null;


            if (isOwnerSide()) {
                lJsonSerializer
                        = new JsonSerializer<GetLeaseProductDetailArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseProductDetailArg src
                        , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        // ProductId is written as a JSON string such as "42" because the id is
                        // held as a String; a null id becomes JSON null.
                        lO.addProperty("ProductId", src.getLeaseProductId());                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer
                        = new JsonSerializer<GetLeaseProductDetailArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseProductDetailArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        lO.addProperty("ProductId", src.getLeaseProductId());
                           return lO;
                    }
                };
            }
            // A new GsonBuilder is created on each call, so no adapter registration is shared
            // between requests or calls.
            String
                    lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(
                            GetLeaseProductDetailArg.class
                            , lJsonSerializer
                    )
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }
        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Argument for the paged category list. Only its user is read when the paging payload is
     * built, so setUser must precede serialization.
     */
    public static class GetLeaseProductMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{
        private UserInterface mUser;
/**
 * Must be called before paging, since the serializer reads mUser's token and id directly.
 */
public void setUser(UserInterface pUser){
    mUser=pUser;
}
        public GetLeaseProductMultiListArg(String leaseproductId) {
            mLeaseProductId=leaseproductId;

        }
        private final String mLeaseProductId;
        public String getLeaseProductId() {
            return mLeaseProductId;
        }
    }
    /**
     * Paging request for the remote method GetProductClassList. The page number and start time are
     * held by MultiPageRequesterV2 and read back when the payload is built.
     */
    public static class GetMultiLeaseProductList extends MultiPageRequesterV2 {
        private GetLeaseProductMultiListArg mArg;

        /**
         * Passes page and then time to the base constructor, the reverse of this constructor's
         * parameter order.
         */
        public GetMultiLeaseProductList
                (String pCurrentServerTime, int page
                        , GetLeaseProductMultiListArg arg) {
            super(page, pCurrentServerTime);
            this.mArg = arg;

        }
        /**
         * Always starts at page 1 with a fixed start timestamp; languageMode is not consulted.
         */
        static public MutiPageRequester getInstance(
                GetLeaseProductMultiListArg arg, Locale languageMode) {
            return new GetMultiLeaseProductList(
                    "2015-08-01T00:00:00",1, arg);
        }
        @Override
        public String getMethodName() {
            return "GetProductClassList";
        }
        @Override
        public String getMethodDescription() {
            return "五、string GetProductClassList (string JsonData)" +
                    "\n1、作用： 获取租借物品类别列表" +

                    "\n\n2、参数：" +
                    "\nJsonData{" +
                    "\nMasterSecret：\nAppEstateId：\nVersion：\nDeviceInfo：\nClientType：\nLanguage：\nUserToken：\nUserId：\n" +
                    "\nCurrentServerTime\npage" +
                    "\n}\n";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetLeaseProductMultiListArg>
                    lJsonSerializer
                    = null;
            if (isOwnerSide()) {
                lJsonSerializer
                        = new JsonSerializer<GetLeaseProductMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseProductMultiListArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // CurrentServerTime and page are read through inherited getters at
                        // serialization time, not copied in the constructor. page is written as a
                        // JSON number.
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer
                        = new JsonSerializer<GetLeaseProductMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetLeaseProductMultiListArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("CurrentServerTime", getStartTag());
                        lO.addProperty("page", getPage());
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        return lO;
                    }
                };
            }
            String
                    lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(
                            GetLeaseProductMultiListArg.class
                            , lJsonSerializer
                    )
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }
        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Form data for a lease reservation. Phone, quantity, start and end times and the address
     * fields are copied into the LeaseSubmit payload, and the two check methods decide whether the
     * form is complete. Times are stored as raw strings and parsed only by the DateTime getters.
     */
    public static class UploadLeaseProductArg implements BaseBuzObjDataManager.UploadBuzObjArg{
        private UserInterface mUser;
        public UploadLeaseProductArg(String leaseproductId) {
            mLeaseProductId=leaseproductId;

        }
        /**
         * Set once in the constructor and sent under the key ProductClassId.
         */
        private final String mLeaseProductId;

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        private String Type;
        public String getReservationUserId() {
            return ReservationUserId;
        }

        public void setReservationUserId(String reservationUserId) {
            ReservationUserId = reservationUserId;
        }

        private String ReservationUserId;
        private String mRentTime;

        public String getRentTime() {
            return mRentTime;
        }

        public void setRentTime(String rentTime) {
            mRentTime = rentTime;
        }

        /**
         * Required before submission, since both serializers read mUser's token and id directly.
         */
        public void setUser(UserInterface pUser){
            mUser=pUser;
        }
        public String getNum() {
            return mNum;
        }

        public void setNum(String num) {
            mNum = num;
        }

        private String mNum;

        public String getTelPhone() {
            return mTelPhone;
        }

        public void setTelPhone(String telPhone) {
            mTelPhone = telPhone;
        }

        /**
         * Starts as "" rather than null, so the payload carries an empty string when no phone is
         * set, and both checks reject it.
         */
        private String mTelPhone="";
        /**
         * Parses the stored string with Joda's DateTime(Object) constructor on each call. A null
         * string gives the current instant, and text Joda cannot parse throws
         * IllegalArgumentException.
         */
        public DateTime getStartTime() {
            return new DateTime(mStartTime);
        }

        public void setStartTime(String startTime) {
            mStartTime = startTime;
        }

        public DateTime getEndTime() {
            return new DateTime(mEndTime);
        }

        private String mStartTime;
        private String mEndTime;
        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String userName) {
            mUserName = userName;
        }

        /**
         * UserName, Building, FLOOR and Unit default to "", so an owner-side submit that never
         * sets them sends empty strings instead of nulls.
         */
        private String mUserName ="";
        public String getBuilding() {
            return mBuilding;
        }

        public void setBuilding(String building) {
            mBuilding = building;
        }

        private String mBuilding="";

        public String getFLOOR() {
            return mFLOOR;
        }

        public void setFLOOR(String FLOOR) {
            mFLOOR = FLOOR;
        }

        private String mFLOOR="";
        public String getUnit() {
            return mUnit;
        }

        public void setUnit(String unit) {
            mUnit = unit;
        }

        private String mUnit="";

        public UserInterface getUser() {
            return mUser;
        }
        public String getLeaseProductId() {
            return mLeaseProductId;
        }
        /**
         * Same on-demand Joda parsing as getStartTime, so a null date yields the current instant.
         */
        public DateTime getRentDate() {
            return new DateTime(mRentDate);
        }

        public void setRentDate(String mRentDate) {
            this.mRentDate = mRentDate;
        }

        private String mRentDate;
        /**
         * Agreement flag; both checks return false until it is set to true.
         */
        private boolean isAgrre=false;
        public boolean isAgrre() {
            return isAgrre;
        }

        public void setAgrre(boolean agrre) {
            isAgrre = agrre;
        }

        public String getRentWay() {
            return rentWay;
        }

        public void setRentWay(String rentWay) {
            this.rentWay = rentWay;
        }

        private String rentWay="0";

        /**
         * Owner-side check. A null or empty string fails, so mNum, mStartTime and mEndTime fail
         * while still unset (null). mTelPhone starts as "" and fails until it is set. The
         * agreement flag must also be true.
         */
        public boolean checkArgAvaiable(){
            return !TextUtils.isEmpty(mTelPhone) &&
                    !TextUtils.isEmpty(mNum) &&
                    !TextUtils.isEmpty(mStartTime) &&
                    !TextUtils.isEmpty(mEndTime) && isAgrre;
        }
        /**
         * Staff-side check: the owner-side conditions plus Building, FLOOR and Unit each passing
         * SysRes.isNotNAstring and not being "". Those three start as "", so the check fails until
         * all are set. For example, a form with phone, quantity and both times but Unit still ""
         * returns false.
         */
        public boolean checkStaffArgAvaiable(){
            return !TextUtils.isEmpty(mTelPhone) &&
                    !TextUtils.isEmpty(mNum) &&
                    !TextUtils.isEmpty(mStartTime) &&
                    !TextUtils.isEmpty(mEndTime) &&
                    SysRes.isNotNAstring(mFLOOR)&&SysRes.isNotNAstring(mUnit)&&SysRes.isNotNAstring(mBuilding)
                    &&!TextUtils.equals("",mFLOOR) &&
                    !TextUtils.equals("",mUnit)  &&
                    !TextUtils.equals("",mBuilding) && isAgrre;

        }
    }

    /**
     * Request for the remote method LeaseSubmit. The owner and non-owner payloads carry the same
     * form fields and differ only in Type and ReservationUserId.
     */
    public static class UploadLeaseProduct implements HttpRequestableV2 {
       private final UploadLeaseProductArg mArg;
        public UploadLeaseProduct(UploadLeaseProductArg arg) {
            mArg=arg;
        }

        /**
         * Factory for new submissions; the languageMode parameter is not consulted.
         */
        static public HttpRequestable newAdditionInstance(Locale languageMode
                , UploadLeaseProductArg pUploadLeaseProductArg) {
            return new UploadLeaseProduct(pUploadLeaseProductArg);
        }
        @Override
        public String getMethodName() {
            return "LeaseSubmit";
        }

        @Override
        public String getMethodDescription() {
            return "七、string LeaseSubmit (string JsonData)"+
                    "\n1、作用：提交租借预约"+
                    "\n\n2、参数："+
                    "\nJsonData{"+
                    "\nMasterSecret：\nAppEstateId：\nVersion：\nDeviceInfo：\nClientType：\nLanguage：\nUserToken：\nUserId：\n"+
                    "\nProductClassId：long 物品类别ID	"+
                    "\nTelPhone：string 联络方式"+
                    "\nStartTime：datetime 预约开始时间"+
                    "\nEndTime：datetime 预约归还时间"+
                    "\nNum：int 数量"+"\n\nUserName：string 联络人【当为职员端提交时请填写，为业主端提交时，默认传递空值字符串】"+
                    "\nBuilding：string 座【当为职员端提交时请填写，为业主端提交时，默认传递空值字符串】"+
                    "\nFLOOR：string 楼【当为职员端提交时请填写，为业主端提交时，默认传递空值字符串】"+
                    "\nUnit：单元【当为职员端提交时请填写，为业主端提交时，默认传递空值字符串】"+"\n\n}\n";
        }
        /**
         * Neither serializer calls the check methods, so completeness is left to whoever builds
         * and sends this request.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadLeaseProductArg>
                    lJsonSerializer
                    = null;
            if (isOwnerSide()) {
                lJsonSerializer
                        = new JsonSerializer<UploadLeaseProductArg>() {
                    @Override
                    public JsonElement serialize(UploadLeaseProductArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        // The argument's product id goes out under the key ProductClassId.
                        lO.addProperty("ProductClassId", src.getLeaseProductId());
                        // Fields are read directly, so an unset start or end time goes out as JSON
                        // null, and Num is sent as a JSON string.
                        lO.addProperty("TelPhone", src.mTelPhone);
                        lO.addProperty("StartTime", src.mStartTime);
                        lO.addProperty("EndTime", src.mEndTime);
                        lO.addProperty("Num", src.getNum());
                        lO.addProperty("UserName", src.mUserName);
                        lO.addProperty("Building", src.mBuilding);
                        lO.addProperty("FLOOR", src.mFLOOR);
                        lO.addProperty("Unit", src.mUnit);
                        // The owner side sends Type "0" and names the submitting user's own id as
                        // ReservationUserId.
                        lO.addProperty("Type", "0");
                        lO.addProperty("ReservationUserId", src.mUser.getUserId());
                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer
                        = new JsonSerializer<UploadLeaseProductArg>() {
                    @Override
                    public JsonElement serialize(UploadLeaseProductArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        // The non-owner side sends Type "1" and ReservationUserId "0". Its keys
                        // are added in a different order from the owner branch, which does not
                        // change the meaning of the JSON object.
                        lO.addProperty("Type", "1");
                        lO.addProperty("ReservationUserId", "0");
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        lO.addProperty("ProductClassId", src.getLeaseProductId());
                        lO.addProperty("TelPhone", src.mTelPhone);
                        lO.addProperty("StartTime", src.mStartTime);
                        lO.addProperty("EndTime", src.mEndTime);
                        lO.addProperty("Num", src.getNum());
                        lO.addProperty("UserName", src.mUserName);
                        lO.addProperty("Building", src.mBuilding);
                        lO.addProperty("FLOOR", src.mFLOOR);
                        lO.addProperty("Unit", src.mUnit);

                        return lO;
                    }
                };
            }
            // Gson picks a registered adapter by mArg's runtime class, so this serializer applies
            // to UploadLeaseProductArg itself, not to a subclass instance.
            String
                    lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(
                            UploadLeaseProductArg.class
                            , lJsonSerializer
                    )
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }
        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Holds no data, so the delete payload built from it carries only Version and the base fields.
     */
    public static class DeleteLeaseProductArg implements BaseBuzObjDataManager.DeleteBuzObjArg{

    }

    /**
     * Request for the remote method DeleteLeaseProduct.
     */
    public static class DeleteLeaseProduct implements HttpRequestableV2 {
        private DeleteLeaseProductArg mArg;
        public DeleteLeaseProduct(
                int pLanguageId
                , DeleteLeaseProductArg pDeleteLeaseProductArg) {
            mArg = pDeleteLeaseProductArg;
            Language = pLanguageId;
        }

        private int Language;
        /**
         * Converts the given locale to a numeric code with getLanguageId(Locale) before
         * constructing the request.
         */
        static public HttpRequestable newInstance(Locale languageMode, DeleteLeaseProductArg pDeleteLeaseProductArg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteLeaseProduct(languageId, pDeleteLeaseProductArg);
        }
        @Override
        public String getMethodName() {
            return "DeleteLeaseProduct";
        }

        @Override
        public String getMethodDescription() {
            return "LeaseProduct删除";
        }
        private String userId, UserToken;//用户Token
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches produce only Version plus the base fields, because the argument holds
            // nothing to add.
            JsonSerializer<DeleteLeaseProductArg>
                    lJsonSerializer
                    = null;
            if (isOwnerSide()) {
                lJsonSerializer
                        = new JsonSerializer<DeleteLeaseProductArg>() {
                    @Override
                    public JsonElement serialize(DeleteLeaseProductArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                          return lO;
                    }
                };
            }
            else {
                lJsonSerializer
                        = new JsonSerializer<DeleteLeaseProductArg>() {
                    @Override
                    public JsonElement serialize(DeleteLeaseProductArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        return lO;
                    }
                };
            }
            String
                    lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(
                            DeleteLeaseProductArg.class
                            , lJsonSerializer
                    )
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument for cancelling a reservation: a reservation record id and the user whose token and
     * id are sent.
     */
    public static class EditLeaseProductArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
        private UserInterface mUser;
        public EditLeaseProductArg(String leaseproductId) {
        }

        public String getReservationRecordId() {
            return mReservationRecordId;
        }

        public void setReservationRecordId(String reservationRecordId) {
            mReservationRecordId = reservationRecordId;
        }

        private String mReservationRecordId;

        /**
         * Required before the cancel request is serialized, since both serializers read mUser's
         * token and id directly.
         */
        public void setUser(UserInterface pUser){
            mUser=pUser;
        }

    }

    /**
     * Request for the remote method LeaseProductCancel. It has no factory method and is built
     * directly from its argument.
     */
    public static class EditLeaseProduct implements HttpRequestableV2 {
        private EditLeaseProductArg mArg;
        public EditLeaseProduct(EditLeaseProductArg pModifyLeaseProductArg){

            mArg=pModifyLeaseProductArg;
        }
        @Override
        public String getMethodName() {
            return "LeaseProductCancel";
        }
        @Override
        public String getMethodDescription() {
            return "十.string LeaseProductCancel (string JsonData)"+
                    "\n作用：预约租借取消操作"+
                    "\n2、参数："+
                    "\nJsonData{"+
                    "\nMasterSecret：\nAppEstateId：\nVersion：\nDeviceInfo：\nClientType：\nLanguage：\nUserToken：\nUserId：\n"+
                    "\nReservationRecordId：long 租借预订ID"+"\n}\n";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditLeaseProductArg>
                    lJsonSerializer
                    = null;
            if (isOwnerSide()) {
                lJsonSerializer
                        = new JsonSerializer<EditLeaseProductArg>() {
                    @Override
                    public JsonElement serialize(EditLeaseProductArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        // Sent as a JSON string; an unset record id becomes JSON null because of
                        // serializeNulls.
                        lO.addProperty("ReservationRecordId", src.mReservationRecordId);
                        return lO;
                    }
                };
            }
            else {
                lJsonSerializer
                        = new JsonSerializer<EditLeaseProductArg>() {
                    @Override
                    public JsonElement serialize(EditLeaseProductArg src
                            , Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject lO = new JsonObject();
                        lO.addProperty("Version", "1.0.0");
                        setBaseArguments(lO);
                        lO.addProperty("UserToken", src.mUser.getUserToken());
                        lO.addProperty("UserId", src.mUser.getUserId());
                        lO.addProperty("ReservationRecordId", src.mReservationRecordId);

                        return lO;
                    }
                };
            }
            String
                    lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(
                            EditLeaseProductArg.class
                            , lJsonSerializer
                    )
                    .serializeNulls().disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }
        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Options for loading a detail for editing; the local-addition flag is fixed by the
     * constructor.
     */
    public static class GetLeaseProductDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{
        public GetLeaseProductDetail4EditingArg(boolean IsLocalAdditionBuzObj){
            mIsLocalAdditionBuzObj=IsLocalAdditionBuzObj;
        }
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
        @Override
        public boolean isLocalAdditionBuzObj() {
          return   mIsLocalAdditionBuzObj;
        }

        /**
         * Always returns false, because it resets the field to false just before returning it.
         */
        @Override
        public boolean isSaveLocalInDisk() {
             mIsSaveLocalInDisk=false;
            return mIsSaveLocalInDisk;
        }
    }
}
