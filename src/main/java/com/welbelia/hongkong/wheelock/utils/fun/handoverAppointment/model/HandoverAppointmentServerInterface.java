/*
 * Builds the request objects for a handover-appointment web service: house and date lists,
 * settings, booking, cancelling, arrival, scoring, tips, free-text info, booked records and a
 * booked report. Most request types pair a plain argument holder with an HttpRequestable (or
 * HttpRequestableV2 or MutiPageRequester) whose getHttpRequestArgs turns the holder into one JSON
 * string. That JSON begins with a Version key, then the shared client fields from
 * setBaseArguments, then the request's own fields, and is sent as the single form argument
 * "JsonData". ScoreandoverHouse, GetHandoverHouseTips and GetHoaStateList instead send each value
 * as its own form argument. The JSON is built when getHttpRequestArgs is called, so it carries the
 * argument values and HoaModule settings of that moment.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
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
 * Holds no state of its own and serves as a namespace for the nested types. The static nested
 * classes can be created directly, but the non-static inner argument classes near the end need an
 * enclosing instance of this class.
 */
public class HandoverAppointmentServerInterface {


    /**
     * The fields are package-private and are read only by the serializer in GetHandoverHouseList,
     * so a new field goes out only if it is also added there.
     */
    public static class GetHandoverHouseListArg {
        String UserToken;
        String UserId;
        String HandoverHouseDate;

        /**
         * Takes the token before the user id, which is the reverse of GetHandoverHouseSettingArg's
         * constructor, so callers must check the order for each argument class.
         */
        public GetHandoverHouseListArg(String UserToken, String UserId, String HandoverHouseDate) {
            this.UserToken = UserToken;
            this.UserId = UserId;
            this.HandoverHouseDate = HandoverHouseDate;
        }
    }

    /**
     * Sends the user's token, id and a handover date to the "GetHandoverHouseList" method.
     */
    public static class GetHandoverHouseList implements HttpRequestable {

        private GetHandoverHouseListArg mArg;

        /**
         * The only way to get an instance, because the constructor is private.
         */
        public static GetHandoverHouseList getInstance(GetHandoverHouseListArg arg) {
            return new GetHandoverHouseList(arg);
        }

        private GetHandoverHouseList(GetHandoverHouseListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new serializer and Gson instance are built on every call, so nothing is cached
            // between requests and each call reads the argument's current field values.
            JsonSerializer<GetHandoverHouseListArg>
                    lGetHandoverHouseListArgJsonSerializer = new JsonSerializer<GetHandoverHouseListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    // Version goes in first and the base arguments second; JsonObject keeps
                    // insertion order, so the JSON keys come out in this same order.
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("HandoverHouseDate", src.HandoverHouseDate);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetHandoverHouseListArg.class,
                    lGetHandoverHouseListArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            // The whole payload goes as one form argument named "JsonData", which is how every
            // JSON-based request in this class sends its data.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, "GetHandoverHouseList", and is independent of the
            // argument values.
            return GetHandoverHouseList.class.getSimpleName();
        }
    }

    /**
     * Same three fields as GetHandoverHouseListArg, but it is serialized with a different Version
     * value.
     */
    public static class GetHandoverHouseSettingArg {
        String UserToken;
        String UserId;
        String HandoverHouseDate;

        /**
         * The user id comes first here, unlike in GetHandoverHouseListArg. Swapping the two
         * strings would send the id as the token.
         */
        public GetHandoverHouseSettingArg(String UserId, String UserToken , String HandoverHouseDate) {
            this.UserToken = UserToken;
            this.UserId = UserId;
            this.HandoverHouseDate = HandoverHouseDate;
        }
    }

    public static class GetHandoverHouseSetting implements HttpRequestable {

        private GetHandoverHouseSettingArg mArg;

        public static GetHandoverHouseSetting getInstance(GetHandoverHouseSettingArg arg) {
            return new GetHandoverHouseSetting(arg);
        }

        private GetHandoverHouseSetting(GetHandoverHouseSettingArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseSetting";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseSettingArg>
                    lGetHandoverHouseSettingArgJsonSerializer
                    = new JsonSerializer<GetHandoverHouseSettingArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseSettingArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    // The only request in this class that sends Version "1.0.1"; every other JSON
                    // request sends "1.0.0".
                    lJsonObject.addProperty("Version", "1.0.1");
                    
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("HandoverHouseDate", src.HandoverHouseDate);

                    return lJsonObject;
                }
            };
            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetHandoverHouseSettingArg.class,
                    lGetHandoverHouseSettingArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseSetting.class.getSimpleName();
        }
    }


    /**
     * Argument holder for a booking. Three flags (EmpowerOthers, FreeParkingSpace, FeederVehicle)
     * decide which groups of dependent fields the BookHandoverHouse serializer includes.
     */
    public static class BookHandoverHouseArg {

        String UserToken;
        String UserId;
        String HandoverHouseId;

        /**
         * 稱呼
         * 1.Mr. 2.Mrs. 3.Ms.
         */
        private final Integer mSalutation;
        String NameOfOwner;
        String ContactTel1;
        String ContactTel2;
        String ContactEmail1;
        String ContactEmail2;
        String VehicleRegNo;
        String Remark;

        /**
         * 是否授權他人收樓
         */
        boolean EmpowerOthers;

        /**
         * EmpowerOthers =true必傳
         * String EmpowerName, EmpowerID, EmpowerTel, EmpowerEmail, EmpowerVehicleRegNo;
         * */
        String EmpowerName, EmpowerID, EmpowerTel, EmpowerEmail;
        /**
         * Set only through setEmpowerVehicleRegNo. The constructor never touches it, so it stays
         * null until that setter is called.
         */
        private String mEmpowerVehicleRegNo;


        /**
         * 是否需要免費泊車位
         * FreeParkingSpace =true必傳
         * LicensePlate 車牌號碼
         */
        boolean FreeParkingSpace;
        /**
         * Comma-separated list of parking space ids. The constructor replaces it with "N/A" when
         * no free parking space is requested.
         */
        String CarParkingSpaceInfoIdList;
        /**
         * The constructor never sets a plate when freeParkingSpace is true, so it stays null until
         * setLicensePlate is called, and with serializeNulls it is then sent as
         * "LicensePlate":null.
         */
        String LicensePlate;

        /**
         * 是否需要接駁車服務
         * FeederVehicle=true必傳Address, ArrivalTime, Quantity;
         */
        boolean FeederVehicle;
        /**
         * Shuttle pick-up fields, all kept as strings, including the time and the passenger count.
         */
        String Address, ArrivalTime, Quantity;

        /**
         * The basePropertyId parameter is stored as UserToken. There is no vehicleRegNo setter, so
         * VehicleRegNo can only be set here.
         */
        public BookHandoverHouseArg(String basePropertyId, String userId, String pHandoverHouseId,
                                    Integer salutation,
                                    String nameOfOwner, String contactTel1, String contactTel2,
                                    String contactEmail1, String contactEmail2, String vehicleRegNo,
                                    String remark, boolean empowerOthers, boolean freeParkingSpace,
                                    boolean feederVehicle, String carParkingSpaceInfoIdList) {
            UserToken = basePropertyId;
            UserId = userId;
            HandoverHouseId = pHandoverHouseId;

            mSalutation = salutation;
            NameOfOwner = nameOfOwner;
            ContactTel1 = contactTel1;
            ContactTel2 = contactTel2;
            ContactEmail1 = contactEmail1;
            ContactEmail2 = contactEmail2;
            VehicleRegNo = vehicleRegNo;
            Remark = remark;
            EmpowerOthers = empowerOthers;
            // When the flag is false the four empower fields become empty strings. When it is true
            // they stay null until their setters run; the serializer only reads them when the flag
            // is true.
            if (!empowerOthers) {
                EmpowerName = EmpowerID = EmpowerTel = EmpowerEmail = "";
            }
            FreeParkingSpace = freeParkingSpace;

            CarParkingSpaceInfoIdList= carParkingSpaceInfoIdList;
            // Example: freeParkingSpace=false with list "12,15" leaves CarParkingSpaceInfoIdList
            // as "N/A" and LicensePlate as "". With true, the list stays "12,15" and LicensePlate
            // stays null.
            if (!freeParkingSpace) {
                LicensePlate = "";
                CarParkingSpaceInfoIdList = "N/A";
            }

            FeederVehicle = feederVehicle;
            if (!feederVehicle) {
                // Clears the three shuttle fields to "" when no shuttle is needed. When a shuttle
                // is needed they stay null until their setters are used.
                Address = ArrivalTime = Quantity = "";
            }
        }

        /**
         * The parameter name differs from the field, but the value lands in UserToken, matching
         * the constructor.
         */
        public void setUserToken(String pBasePropertyId) {
            this.UserToken = pBasePropertyId;
        }

        public void setUserId(String pUserId) {
            this.UserId = pUserId;
        }

        public void setHandoverHouseId(String pHandoverHouseId) {
            this.HandoverHouseId = pHandoverHouseId;
        }

        public void setNameOfOwner(String nameOfOwner) {
            NameOfOwner = nameOfOwner;
        }

        public void setContactTel1(String contactTel1) {
            ContactTel1 = contactTel1;
        }

        public void setContactTel2(String contactTel2) {
            ContactTel2 = contactTel2;
        }

        public void setContactEmail1(String contactEmail1) {
            ContactEmail1 = contactEmail1;
        }

        public void setContactEmail2(String contactEmail2) {
            ContactEmail2 = contactEmail2;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        /**
         * Flag setters only change the flag and do not clear or fill the dependent fields. The
         * serializer checks the flag at send time, so turning a flag on after construction sends
         * whatever the dependent fields hold then, possibly null.
         */
        public void setEmpowerOthers(boolean empowerOthers) {
            EmpowerOthers = empowerOthers;
        }

        public void setEmpowerName(String empowerName) {
            EmpowerName = empowerName;
        }

        public void setEmpowerID(String empowerID) {
            EmpowerID = empowerID;
        }

        public void setEmpowerTel(String empowerTel) {
            EmpowerTel = empowerTel;
        }

        public void setEmpowerEmail(String empowerEmail) {
            EmpowerEmail = empowerEmail;
        }

        /**
         * Turning this on after constructing with false leaves CarParkingSpaceInfoIdList at "N/A",
         * and that value is then sent.
         */
        public void setFreeParkingSpace(boolean freeParkingSpace) {
            FreeParkingSpace = freeParkingSpace;
        }

        public void setLicensePlate(String licensePlate) {
            LicensePlate = licensePlate;
        }

        /**
         * Turning this on after constructing with false sends the "" values the constructor stored
         * unless the setters below overwrite them.
         */
        public void setFeederVehicle(boolean feederVehicle) {
            FeederVehicle = feederVehicle;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public void setArrivalTime(String arrivalTime) {
            ArrivalTime = arrivalTime;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        /**
         * The only way to fill the empower vehicle plate, which is sent as "EmpowerVehicleRegNo"
         * when EmpowerOthers is true.
         */
        public void setEmpowerVehicleRegNo(String pEmpowerVehicleRegNo) {
            mEmpowerVehicleRegNo = pEmpowerVehicleRegNo;
        }
    }


    /**
     * Sends a booking built from BookHandoverHouseArg. As an HttpRequestableV2 it also supplies a
     * human-readable description of the method.
     */
    public static class BookHandoverHouse implements HttpRequestableV2 {

        private BookHandoverHouseArg mArg;

        public static BookHandoverHouse getInstance(BookHandoverHouseArg arg) {
            return new BookHandoverHouse(arg);
        }

        private BookHandoverHouse(BookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "BookHandoverHouse";
        }

        @Override
        public String getMethodDescription() {
            // Returns a text describing the method's purpose (submitting a booking) and the
            // meaning of each JsonData field. Nothing in this class parses it.
            return "四、string BookHandoverHouse(string JsonData)\n" +
                    "\n" +
                    "     1、作用： 提交預約\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     HandoverHouseId：long 收楼唯一ID\n" +
                    "     Salutation：long 1.Mr. 2.Mrs. 3.Ms.\n" +
                    "     VehicleRegNo：string 车牌号码\n" +
                    "     NameOfOwner：string 業主姓名\n" +
                    "     ContactTel1：string 聯絡電話1\n" +
                    "     ContactTel2：string 聯絡電話2\n" +
                    "     ContactEmail1：string 聯絡電郵1\n" +
                    "     ContactEmail2：string 聯絡電郵2\n" +
                    "     Remark：string 備註\n" +
                    "\n" +
                    "     EmpowerOthers：bool 是否授權他人收樓 \n" +
                    "     EmpowerName：string 被授權人姓名 EmpowerOthers =true必傳\n" +
                    "     EmpowerID：string 被授權人身份證 EmpowerOthers =true必傳\n" +
                    "     EmpowerTel：string 被授權人電話 EmpowerOthers =true必傳\n" +
                    "     EmpowerEmail：string 被授權人電郵 EmpowerOthers =true必傳\n" +
                    "     EmpowerVehicleRegNo：string 被授權人車牌號碼 EmpowerOthers =true必傳\n" +
                    "\n" +
                    "     FreeParkingSpace：bool 需要免費停車位\n" +
                    "     LicensePlate：string 車牌號碼 FreeParkingSpace =true必傳，每一個車牌以英文逗號隔開\n" +
                    "     CarParkingSpaceInfoIdList：string 每一個以英文逗號隔開，注意僅當業主有車位傳,默認N/A\n" +
                    "\n" +
                    "     FeederVehicle：bool 需要接駁車輛服務\n" +
                    "     Address：string 接駁地點 FeederVehicle=true必傳\n" +
                    "     ArrivalTime：datetime 到達時間 FeederVehicle=true必傳\n" +
                    "     Quantity：long 人數 FeederVehicle=true必傳\n" +
                    "\n" +
                    "     }";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike the other serializers, this one adds whole groups of keys only when their
            // flag is true, so the key set changes with the three booleans.
            JsonSerializer<BookHandoverHouseArg>
                    lBookHandoverHouseArgJsonSerializer = new JsonSerializer<BookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(BookHandoverHouseArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("HandoverHouseId", src.HandoverHouseId);
                    lJsonObject.addProperty("NameOfOwner", src.NameOfOwner);
                    // mSalutation is an Integer, so a null salutation is written as
                    // "Salutation":null because nulls are kept.
                    lJsonObject.addProperty("Salutation", src.mSalutation);
                    lJsonObject.addProperty("ContactTel1", src.ContactTel1);
                    lJsonObject.addProperty("ContactTel2", src.ContactTel2);
                    lJsonObject.addProperty("ContactEmail1", src.ContactEmail1);
                    lJsonObject.addProperty("ContactEmail2", src.ContactEmail2);
                    lJsonObject.addProperty("VehicleRegNo", src.VehicleRegNo);
                    lJsonObject.addProperty("Remark", src.Remark);

                    // Example: EmpowerOthers=false, FreeParkingSpace=true, FeederVehicle=false
                    // gives the keys EmpowerOthers:false, FreeParkingSpace:true, LicensePlate,
                    // CarParkingSpaceInfoIdList and FeederVehicle:false, with no Empower* or
                    // shuttle keys.
                    lJsonObject.addProperty("EmpowerOthers", src.EmpowerOthers);
                    if (src.EmpowerOthers) {
                        lJsonObject.addProperty("EmpowerName", src.EmpowerName);
                        lJsonObject.addProperty("EmpowerID", src.EmpowerID);
                        lJsonObject.addProperty("EmpowerTel", src.EmpowerTel);
                        lJsonObject.addProperty("EmpowerEmail", src.EmpowerEmail);
                        lJsonObject.addProperty("EmpowerVehicleRegNo", src.mEmpowerVehicleRegNo);
                    }
                    lJsonObject.addProperty("FreeParkingSpace", src.FreeParkingSpace);
                    // Both parking keys are sent only together, and only when FreeParkingSpace is
                    // true.
                    if (src.FreeParkingSpace) {
                        lJsonObject.addProperty("LicensePlate", src.LicensePlate);
                        lJsonObject.addProperty("CarParkingSpaceInfoIdList", src.CarParkingSpaceInfoIdList);
                    }
                    lJsonObject.addProperty("FeederVehicle", src.FeederVehicle);
                    // Address, ArrivalTime and Quantity are sent as strings only when
                    // FeederVehicle is true.
                    if (src.FeederVehicle) {
                        lJsonObject.addProperty("Address", src.Address);
                        lJsonObject.addProperty("ArrivalTime", src.ArrivalTime);
                        lJsonObject.addProperty("Quantity", src.Quantity);
                    }
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(BookHandoverHouseArg.class,
                    lBookHandoverHouseArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Unlike the other request types, the tag here is a text describing the response
            // fields (StateCode, StateMsg and ResultType codes 0 to 6), not the class name.
            return "  3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     ResultType：long  0.失败（系统原因）1.提交成功 2.失败，剩余位置为0 \n" +
                    "     3.您已提交过预约，但取消预约失败，超出可取消時間範圍4.失败，剩余车位数不足" +
                    "5.失败，提交的车位数大于你所拥有的车位数" +
                    "6.失败，超出可更改预约的时间\n";
        }
    }

    /**
     * Holds what is needed to cancel one booking record.
     */
    public static class CancelBookHandoverHouseArg {
        String UserToken;
        String UserId;
        String HandoverHouseRecordId;

        /**
         * The third parameter is stored as HandoverHouseRecordId, so callers pass a booking record
         * id here, not a handover house id.
         */
        public CancelBookHandoverHouseArg(String basePropertyId, String userId, String pHandoverHouseId) {
            UserToken = basePropertyId;
            UserId = userId;
            HandoverHouseRecordId = pHandoverHouseId;
        }
    }

    /**
     * Sends the cancel request with the token, user id and record id.
     */
    public static class CancelBookHandoverHouse implements HttpRequestable {

        private CancelBookHandoverHouseArg mArg;

        public static CancelBookHandoverHouse getInstance(CancelBookHandoverHouseArg arg) {
            return new CancelBookHandoverHouse(arg);
        }

        private CancelBookHandoverHouse(CancelBookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "CancelBookHandoverHouse";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<CancelBookHandoverHouseArg>
                    lCancelBookHandoverHouseArgJsonSerializer = new JsonSerializer<CancelBookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(CancelBookHandoverHouseArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(CancelBookHandoverHouseArg.class,
                    lCancelBookHandoverHouseArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return CancelBookHandoverHouse.class.getSimpleName();
        }
    }

    /**
     * Selects which block of information GetOtherInfo asks for, using one of the TYPE_ constants
     * below.
     */
    public static class GetOtherInfoArg {

        /**
         * The codes run from 1 to 11 and then jump to 30. Type is a plain int, so any other value
         * is sent unchanged.
         */
        public static final int TYPE_1_NOTICE_ITEM = 1;
        public static final int TYPE_2_ABOUT_ESTATE = 2;
        public static final int TYPE_3_ADVICE_FEED_BACK = 3;
        public static final int TYPE_4_HOA_FILE = 4;
        public static final int TYPE_5_AUTH_OTHER_NOTICE = 5;
        public static final int TYPE_6_FREE_PARK_NTOICE = 6;
        public static final int TYPE_7_SHUTTLE_BUS_NOTICE = 7;
        public static final int TYPE_8_MAL_SUBMIT_NOTICE = 8;
        public static final int TYPE_9_HO_KEY_NOTICE = 9;
        public static final int TYPE_10_PUT_IN_KEY_BOX_NOTICE = 10;
        public static final int TYPE_11_APPOINT_HO_KEY = 11;
        public static final int TYPE_30_TakeoverFAQ = 30;
        int Type;

        public GetOtherInfoArg(int type) {
            Type = type;
        }
    }

    public static class GetOtherInfo implements HttpRequestable {

        private GetOtherInfoArg mArg;

        public static GetOtherInfo getInstance(GetOtherInfoArg arg) {
            return new GetOtherInfo(arg);
        }

        private GetOtherInfo(GetOtherInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetOtherInfoArg>
                    lGetOtherInfoArgJsonSerializer = new JsonSerializer<GetOtherInfoArg>() {
                @Override
                public JsonElement serialize(GetOtherInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(lJsonObject);
                    // Example: new GetOtherInfoArg(GetOtherInfoArg.TYPE_4_HOA_FILE) yields
                    // JsonData ending with "Type":4 after the version and base fields.
                    lJsonObject.addProperty("Type", src.Type);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetOtherInfoArg.class,
                    lGetOtherInfoArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetOtherInfo.class.getSimpleName();
        }
    }

    /**
     * Filter for the paged list of booked records. It implements GetBuzObjMultiListArg so the
     * shared data manager can pass it around as a list filter.
     */
    public static class GetHandoverHouseBookedListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /***
         * 1.已取消 2.预约成功 3.收楼完成
         *
         */
        public static final int STATUS_1_CANCEL = 1;
        public static final int STATUS_2_BOOK_SUCC = 2;
        public static final int STATUS_3_HO_COMPLETE = 3;

        /**
         * SearchType：0.全部，1.根据时间段进行筛选
         */
        public static final int SEARCH_TYPE_0_ALL = 0;
        public static final int SEARCH_TYPE_1_TIME_PERIOD = 1;
        String UserToken;
        int Status;
        String UserId;
        int SearchType;
        /**
         * StartTime and EndTime are set only through their setters and are sent as null when
         * unset. They are presumably only meaningful with SEARCH_TYPE_1_TIME_PERIOD.
         */
        String StartTime;
        String EndTime;

        /**
         * Takes the user id before the token, then a STATUS_ code and a SEARCH_TYPE_ code.
         */
        public GetHandoverHouseBookedListArg(String UserId, String UserToken, int status, int searchType) {
            this.UserToken = UserToken;
            this.UserId = UserId;
            this.Status = status;
            this.SearchType = searchType;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public void setSearchType(int searchType) {
            SearchType = searchType;
        }

        public void setStartTime(String pStartTime) {
            StartTime = pStartTime;
        }

        public void setEndTime(String pEndTime) {
            EndTime = pEndTime;
        }
    }


    /**
     * Paged request for booked records. Paging state comes from the MutiPageRequester superclass.
     */
    public static class GetHandoverHouseBookedList extends MutiPageRequester {

        private GetHandoverHouseBookedListArg mArg;

        public static GetHandoverHouseBookedList getInstance(GetHandoverHouseBookedListArg arg) {
            return new GetHandoverHouseBookedList(arg);
        }

        private GetHandoverHouseBookedList(GetHandoverHouseBookedListArg arg) {
            // Passes 1 and a fixed timestamp string to the superclass constructor.
            super(1, "2000-01-01T00:00:00");
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedListArg>
                    lGetHandoverHouseBookedListArgJsonSerializer = new JsonSerializer<GetHandoverHouseBookedListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // getStartTag() and page are inherited and read at serialization time, so each
                    // call sends the paging values current at that moment.
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    lJsonObject.addProperty("page", page);
                    lJsonObject.addProperty("Status", src.Status);
                    lJsonObject.addProperty("SearchType", src.SearchType);
                    // With SEARCH_TYPE_0_ALL and no setter calls, both time keys are sent as null.
                    lJsonObject.addProperty("StartTime", src.StartTime);
                    lJsonObject.addProperty("EndTime", src.EndTime);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedListArg.class,
                    lGetHandoverHouseBookedListArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedList.class.getSimpleName();
        }
    }

    /**
     * Identifies one booked record. getIdStr exposes that id to the shared detail-loading code.
     */
    public static class GetHandoverHouseBookedDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        String UserToken;
        String UserId;
        String HandoverHouseRecordId;

        public GetHandoverHouseBookedDetailsArg(String UserId, String UserToken, String pHandoverHouseRecordId) {
            this.UserToken = UserToken;
            this.UserId = UserId;
            this.HandoverHouseRecordId = pHandoverHouseRecordId;
        }

        /**
         * Returns the record id as given, which may be null.
         */
        @Override
        public String getIdStr() {
            return HandoverHouseRecordId;
        }
    }

    /**
     * Sends the token, user id and record id to fetch one booking's details.
     */
    public static class GetHandoverHouseBookedDetails implements HttpRequestable {

        private GetHandoverHouseBookedDetailsArg mArg;

        public static GetHandoverHouseBookedDetails getInstance(GetHandoverHouseBookedDetailsArg arg) {
            return new GetHandoverHouseBookedDetails(arg);
        }

        private GetHandoverHouseBookedDetails(GetHandoverHouseBookedDetailsArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedDetailsArg>
                    lGetHandoverHouseBookedDetailsArgJsonSerializer = new JsonSerializer<GetHandoverHouseBookedDetailsArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedDetailsArg.class,
                    lGetHandoverHouseBookedDetailsArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedDetails.class.getSimpleName();
        }
    }

    /**
     * Takes the user id, then the token, then the record id, and stores them under the JSON key
     * names.
     */
    public static class HandoverHouseBookedArrivedArg {
        String UserToken;
        String UserId;
        String HandoverHouseRecordId;

        public HandoverHouseBookedArrivedArg(String userId, String userToken, String pHandoverHouseRecordId) {
            UserToken = userToken;
            UserId = userId;
            HandoverHouseRecordId = pHandoverHouseRecordId;
        }
    }

    /**
     * Marks a booked record as arrived. Being an HttpRequestableV2, it also returns a description.
     */
    public static class HandoverHouseBookedArrived implements HttpRequestableV2 {

        private HandoverHouseBookedArrivedArg mArg;

        public static HandoverHouseBookedArrived getInstance(HandoverHouseBookedArrivedArg arg) {
            return new HandoverHouseBookedArrived(arg);
        }

        private HandoverHouseBookedArrived(HandoverHouseBookedArrivedArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "HandoverHouseBookedArrived";
        }

        @Override
        public String getMethodDescription() {
            // The text lists the record id as the input and ResultType 0 (fail), 1 (success) and 2
            // (state not suitable) as results.
            return "        1、作用： 已到達\n" +
                    "        2、参数：\n" +
                    "                HandoverHouseRecordId：long 記錄ID\n" +
                    "        3、返回值：\n" +
                    "            ResultType：long 0.失敗 1.成功 2.當前狀態不滿足";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<HandoverHouseBookedArrivedArg>
                    lHandoverHouseBookedArrivedArgJsonSerializer = new JsonSerializer<HandoverHouseBookedArrivedArg>() {
                @Override
                public JsonElement serialize(HandoverHouseBookedArrivedArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");

                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(HandoverHouseBookedArrivedArg.class,
                    lHandoverHouseBookedArrivedArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return HandoverHouseBookedArrived.class.getSimpleName();
        }
    }

    /**
     * An inner (non-static) class, so creating one needs an enclosing
     * HandoverAppointmentServerInterface instance.
     */
    public class GetHoaRecord4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        @Override
        public boolean isLocalAdditionBuzObj() {
            // Always false, so the record is never treated as a locally added object.
            return false;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Always false, so the editing copy is never saved to disk.
            return false;
        }
    }

    /**
     * Empty marker types that only satisfy the data manager's argument interfaces; like the class
     * above, they need an enclosing instance.
     */
    public class GetHoaRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public class UploadHoaRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg {
    }

    public class ModifyHoaRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
    }

    public class DeleteHoaRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
    }


    /**
     * Sends a rating for a booked record as separate form arguments instead of one JsonData
     * string, so setBaseArguments and Version are not included.
     */
    public static class ScoreandoverHouse implements HttpRequestable {

        String userId;
        String HandoverHouseRecordId;
        long Score;
        String ScoreDetails;
        String UserToken;
        long ClientType;
        long Language;


        public ScoreandoverHouse(String userId, String pHandoverHouseRecordId, long pScore, String pScoreDetails, String userToken, long language) {
            this.userId = userId;
            this.HandoverHouseRecordId = pHandoverHouseRecordId;
            this.Score = pScore;
            this.ScoreDetails = pScoreDetails;
            this.UserToken = userToken;
            // Hard-codes ClientType to 2, the same value setBaseArguments sends for the JSON
            // requests.
            ClientType = 2;
            this.Language = language;
        }

        @Override
        public String getMethodName() {
            return "ScoreandoverHouse";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The user id goes under the lowercase key "userId", unlike the "UserId" key in the
            // JSON requests.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("HandoverHouseRecordId", HandoverHouseRecordId),
                    new RequestArg("Score", Score),
                    new RequestArg("ScoreDetails", ScoreDetails),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            // Returns null instead of a class name, as do the other form-argument requests below.
            return null;
        }
    }

    /**
     * Token first, then user id. No date is needed for this request.
     */
    public static class GetHandoverHouseDateListArg {
        String UserToken;
        String UserId;

        public GetHandoverHouseDateListArg(String UserToken, String UserId) {
            this.UserToken = UserToken;
            this.UserId = UserId;
        }
    }

    /**
     * Asks for the available handover dates. The payload carries only the version, base fields,
     * token and user id.
     */
    public static class GetHandoverHouseDateList implements HttpRequestable {

        private GetHandoverHouseDateListArg mArg;

        public static GetHandoverHouseDateList getInstance(GetHandoverHouseDateListArg arg) {
            return new GetHandoverHouseDateList(arg);
        }

        private GetHandoverHouseDateList(GetHandoverHouseDateListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseDateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseDateListArg>
                    lGetHandoverHouseDateListArgJsonSerializer = new JsonSerializer<GetHandoverHouseDateListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseDateListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetHandoverHouseDateListArg.class,
                    lGetHandoverHouseDateListArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseDateList.class.getSimpleName();
        }
    }

    /**
     * Form-argument request for tips of a given type. It has a public constructor and no separate
     * argument holder.
     */
    public static class GetHandoverHouseTips implements HttpRequestable {

        String userId;
        long Type;
        String UserToken;
        long ClientType;
        long Language;

        public GetHandoverHouseTips(String userId, long type, String userToken, long language) {
            this.userId = userId;
            Type = type;
            UserToken = userToken;
            // ClientType is fixed at 2, and Language comes from the caller instead of from
            // HoaModule.
            ClientType = 2;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseTips";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Five separate form arguments, with no Version and no JsonData wrapper.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("Type", Type),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Carries one string, mRepairRole, which is public and set once in the constructor.
     */
    public static class GetHoaStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String mRepairRole;

        public GetHoaStateListArg(String pRepairRole) {
            mRepairRole = pRepairRole;
        }

    }


    /**
     * Form-argument request that sends its argument's mRepairRole under the key "userId".
     */
    public static class GetHoaStateList implements HttpRequestable {
        private GetHoaStateListArg mArg;

        /**
         * Returns a new GetHoaStateList wrapping the given argument.
         */
        public static HttpRequestable newInstance(Locale languageMode,
                                                  HandoverAppointmentServerInterface.GetHoaStateListArg getHoaStateListArg) {
            return new GetHoaStateList(getHoaStateListArg);
        }

        public GetHoaStateList(GetHoaStateListArg pGetHoaStateListArg) {
            mArg = pGetHoaStateListArg;
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A null mRepairRole is passed straight to RequestArg; how it is sent depends on
            // RequestArg.
            return new RequestArg[]{
                    new RequestArg("userId", mArg.mRepairRole)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Adds the fields shared by every JSON request. It is called after Version and before the
     * request's own fields, and values are read from the HoaModule singleton on every call.
     */
    private static void setBaseArguments(JsonObject pJsonObject) {
        pJsonObject.addProperty("MasterSecret", "YOUR_MASTER_SECRET");
        // Estate id, device info and language are fetched at send time, so a language change
        // applies to the next request built.
        pJsonObject.addProperty("AppEstateId", HoaModule.getInstance().getAppEstateId());
        pJsonObject.addProperty("DeviceInfo", HoaModule.getInstance().getDeviceInfo());
        // ClientType is written as the number 2, not a string, so it appears as "ClientType":2.
        pJsonObject.addProperty("ClientType", 2L);
        pJsonObject.addProperty("Language", HoaModule.getInstance().getLanguageId());
    }

    /**
     * Holds the user, token and a start and end time for the booked report. All four are plain
     * strings passed through unchanged.
     */
    public static class GetHandoverHouseBookedReportArg {

        /**
         *     UserId：string 業戶ID
         *     UserToken：string 登錄TOKEN
         *     StartTime：string 開始時間
         *     EndTime：string 結束時間
         */
        String UserId;
        String UserToken;
        String StartTime;
        String EndTime;

        /**
         * Takes the user id before the token, then the start and end times.
         */
        public GetHandoverHouseBookedReportArg(String pUserId, String pUserToken, String pStartTime, String pEndTime) {
            UserId = pUserId;
            UserToken = pUserToken;
            StartTime = pStartTime;
            EndTime = pEndTime;
        }

    }


    /**
     * Requests the booked report for a time range, using the same JsonData pattern as the other
     * requests.
     */
    public static class GetHandoverHouseBookedReport implements HttpRequestable {

        private GetHandoverHouseBookedReportArg mArg;

        public static GetHandoverHouseBookedReport getInstance(GetHandoverHouseBookedReportArg arg) {
            return new GetHandoverHouseBookedReport(arg);
        }

        private GetHandoverHouseBookedReport(GetHandoverHouseBookedReportArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedReport";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedReportArg>
                    lGetHandoverHouseBookedReportArgJsonSerializer = new JsonSerializer<GetHandoverHouseBookedReportArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedReportArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // Null times are written as null because the Gson instance keeps nulls.
                    lJsonObject.addProperty("StartTime", src.StartTime);
                    lJsonObject.addProperty("EndTime", src.EndTime);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedReportArg.class,
                    lGetHandoverHouseBookedReportArgJsonSerializer).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedReport.class.getSimpleName();
        }
    }

}
