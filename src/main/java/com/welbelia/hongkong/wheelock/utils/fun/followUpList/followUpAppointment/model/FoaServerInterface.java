/*
 * Builds request descriptors for server calls about booked handover-house appointments and
 * malfunction bookings. Most requests pair a plain argument holder with an HttpRequestable (or
 * MutiPageRequester). Its getHttpRequestArgs registers a one-off Gson serializer for that holder,
 * writes a Version field, adds the shared fields from setBaseArguments, appends the holder's own
 * fields and returns the JSON text as a single "JsonData" argument. The shared fields are read
 * from the FuaModule singleton when the arguments are built, not when the requester is created.
 * GetFoaStateList, ScoreandoverHouse and GetHandoverHouseTips skip the JSON wrapper and pass
 * values as separate named arguments.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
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

/**
 * Has no instance state and serves as a container. The static nested types can be used on their
 * own. The non-static ...Arg classes need an enclosing FoaServerInterface instance to be created.
 */
public class FoaServerInterface {

    /**
     * Adds the fields every JSON-wrapped request carries. Each serializer calls it right after
     * writing Version. Because JsonObject keeps insertion order, these keys come after Version and
     * before the request-specific keys. AppEstateId, DeviceInfo and Language are fetched from
     * FuaModule on every call, so a change to the module's language shows up in the next request
     * whose arguments are built.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        // A fixed string constant sent with every wrapped request; no argument holder can override
        // it.
        jsonObject.addProperty("MasterSecret", "YOUR_MASTER_SECRET");
        jsonObject.addProperty("AppEstateId", FuaModule.getInstance().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", FuaModule.getInstance().getDeviceInfo());
        // Written as the JSON number 2, the same client type the unwrapped requests below set in
        // their constructors.
        jsonObject.addProperty("ClientType", (long) 2);
        jsonObject.addProperty("Language", FuaModule.getInstance().getLanguageId());
    }

    /**
     * The JSON keys come from string literals in the serializer, not from these field names.
     * Renaming a field here leaves the wire format alone, but changing a key literal changes what
     * the server receives.
     */
    public static class GetHandoverHouseBookedReportArg {
        String UserId;
        String UserToken;
        String StartTime;
        String EndTime;

        /**
         * Start and end times are plain strings passed through unchanged; no parsing or format
         * check happens here.
         */
        public GetHandoverHouseBookedReportArg(String userId, String userToken, String startTime, String endTime) {
            UserId = userId;
            UserToken = userToken;
            StartTime = startTime;
            EndTime = endTime;
        }
    }

    public static class GetHandoverHouseBookedReport implements HttpRequestable {

        /**
         * Held by reference and only read inside getHttpRequestArgs, so changes made to the arg
         * after getInstance still reach the request body.
         */
        private GetHandoverHouseBookedReportArg mArg;

        /**
         * Returns a new requester on each call, so two calls with the same arg give two
         * independent requesters sharing that arg.
         */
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
            // The serializer is an anonymous class rebuilt on every call to getHttpRequestArgs.
            // Gson hands it mArg as src, and it builds the body by hand instead of reflecting over
            // the holder's fields.
            JsonSerializer<GetHandoverHouseBookedReportArg> lGetHandoverHouseBookedReportArgJsonSerializer = new JsonSerializer<GetHandoverHouseBookedReportArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedReportArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    // Written before the base arguments, so Version is the first key in the
                    // emitted object.
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("StartTime", src.StartTime);
                    lJsonObject.addProperty("EndTime", src.EndTime);

                    return lJsonObject;
                }
            };

            // serializeNulls keeps keys whose value is null, so an unset EndTime is sent as
            // "EndTime":null instead of being dropped. disableHtmlEscaping writes characters such
            // as < > & = and ' literally instead of as Unicode escape sequences. The same builder
            // setup is repeated in every wrapped request below.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseBookedReportArg.class, lGetHandoverHouseBookedReportArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The whole body travels as one request argument named JsonData; the server method is
            // chosen by getMethodName, not by anything inside the JSON.
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, so renaming this nested class changes the tag
            // value.
            return GetHandoverHouseBookedReport.class.getSimpleName();
        }
    }

    /**
     * Inner, not static: instances can only be made through an existing FoaServerInterface. Both
     * flags return a fixed false regardless of the record concerned.
     */
    public class GetFoaRecord4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        @Override
        public boolean isLocalAdditionBuzObj() {
            return false;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    /**
     * This type and the three Arg types after it are empty inner classes. They add nothing beyond
     * the BaseBuzObjDataManager interface they implement, and as inner classes they need an
     * enclosing FoaServerInterface instance to construct.
     */
    public class GetFoaRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

    }

    public class ModifyFoaRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

    }

    public class DeleteFoaRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

    }

    public class UploadFoaRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg {

    }

    public static class HandoverHouseBookedArrivedArg {
        String UserId;
        String UserToken;
        String HandoverHouseRecordId;

        /**
         * Parameters are taken as user id, token, record id, in the same order the serializer
         * writes them.
         */
        public HandoverHouseBookedArrivedArg(String userId, String userToken, String handoverHouseRecordId) {
            UserId = userId;
            UserToken = userToken;
            HandoverHouseRecordId = handoverHouseRecordId;
        }
    }

    /**
     * Follows the same JSON-wrapped pattern as GetHandoverHouseBookedReport, with the handover
     * record id in place of the time range.
     */
    public static class HandoverHouseBookedArrived implements HttpRequestable {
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
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<HandoverHouseBookedArrivedArg> lHandoverHouseBookedArrivedArgJsonSerializer = new JsonSerializer<HandoverHouseBookedArrivedArg>() {
                @Override
                public JsonElement serialize(HandoverHouseBookedArrivedArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // The record id is the only request-specific value besides the user
                    // credentials; a null id is still sent, as JSON null.
                    lJsonObject.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(HandoverHouseBookedArrivedArg.class, lHandoverHouseBookedArrivedArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return HandoverHouseBookedArrived.class.getSimpleName();
        }
    }

    /**
     * Unlike the other holders, it also implements GetBuzObjDetailArg. getIdStr and the serializer
     * both read HandoverHouseRecordId, so the id given to the data manager and the id sent to the
     * server come from the same field.
     */
    public static class GetHandoverHouseBookedDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        String UserId;
        String UserToken;
        String HandoverHouseRecordId;

        public GetHandoverHouseBookedDetailsArg(String userId, String userToken, String handoverHouseRecordId) {
            UserId = userId;
            UserToken = userToken;
            HandoverHouseRecordId = handoverHouseRecordId;
        }

        @Override
        public String getIdStr() {
            return HandoverHouseRecordId;
        }
    }

    /**
     * Produces a body with exactly the same keys as HandoverHouseBookedArrived; only the method
     * name sent with it differs.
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
            JsonSerializer<GetHandoverHouseBookedDetailsArg> lGetHandoverHouseBookedDetailsArgJsonSerializer = new JsonSerializer<GetHandoverHouseBookedDetailsArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseBookedDetailsArg.class, lGetHandoverHouseBookedDetailsArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedDetails.class.getSimpleName();
        }
    }

    /**
     * The constructor leaves StartTime and EndTime null, and only the setters fill them. When
     * unset, they are still sent as JSON null because of serializeNulls. Status and SearchType are
     * plain ints, so any value is accepted and sent, not only the constants declared below.
     */
    public static class GetHandoverHouseBookedListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Values intended for SearchType, passed in the constructor or through setSearchType.
         */
        public static final int SEARCH_TYPE_0_ALL = 0;
        public static final int SEARCH_TYPE_1_TIME_PERIOD = 1;

        /**
         * Values intended for Status; no constant is declared for 0.
         */
        public static final int STATUS_1_CANCEL = 1;
        public static final int STATUS_2_BOOK_SUCC = 2;
        public static final int STATUS_3_HO_COMPLETE = 3;
        String UserId;
        String UserToken;
        int Status;
        int SearchType;
        String StartTime;
        String EndTime;

        public GetHandoverHouseBookedListArg(String userId, String userToken, int status, int searchType) {
            UserId = userId;
            UserToken = userToken;
            Status = status;
            SearchType = searchType;
        }


        public void setStatus(int status) {
            Status = status;
        }

        public void setSearchType(int searchType) {
            SearchType = searchType;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

    }

    /**
     * Paged variant. The serializer reads the inherited page field and getStartTag() when
     * getHttpRequestArgs runs, not when the requester is built. If the superclass's paging state
     * changes between calls, each call sends the current values together with the same filters
     * from mArg.
     */
    public static class GetHandoverHouseBookedList extends MutiPageRequester {
        private GetHandoverHouseBookedListArg mArg;

        public static GetHandoverHouseBookedList getInstance(GetHandoverHouseBookedListArg arg) {
            return new GetHandoverHouseBookedList(arg);
        }

        private GetHandoverHouseBookedList(GetHandoverHouseBookedListArg arg) {
            // The page value 1 and the fixed timestamp string are handed to the MutiPageRequester
            // constructor. The serializer later reads the superclass state back through page and
            // getStartTag().
            super(1, "2000-01-01T00:00:00");
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedListArg> lGetHandoverHouseBookedListArgJsonSerializer = new JsonSerializer<GetHandoverHouseBookedListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // CurrentServerTime comes from the superclass's start tag, not from any field
                    // of mArg.
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    // The lower-case key "page" differs from the capitalised keys around it. The
                    // server receives it under exactly this spelling, with the inherited page
                    // field as its value.
                    lJsonObject.addProperty("page", page);
                    lJsonObject.addProperty("Status", src.Status);
                    lJsonObject.addProperty("SearchType", src.SearchType);
                    lJsonObject.addProperty("StartTime", src.StartTime);
                    lJsonObject.addProperty("EndTime", src.EndTime);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseBookedListArg.class, lGetHandoverHouseBookedListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedList.class.getSimpleName();
        }
    }

    /**
     * Type is a plain int. The TYPE_ constants list the values 1 through 11, but nothing here
     * checks that the value passed is one of them.
     */
    public static class GetOtherInfoArg {
        public static final int TYPE_1_NOTICE_ITEM = 1;
        public static final int TYPE_2_ABOUT_ESTATE = 2;
        public static final int TYPE_3_ADVICE_FEED_BACK = 3;
        public static final int TYPE_4_HOA_FILE = 4;
        public static final int TYPE_5_AUTH_OTHER_NOTICE = 5;
        public static final int TYPE_6_FREE_PARK_NTOICE = 6;
        public static final int TYPE_7_SHUTTLE_BUS_NOTICE = 7;
        public static final int TYPE_8_MAL_SUBMIT_NOTICE = 8;
        public static final int TYPE_9_HO_KEY_NOTICE = 9;
        public static final int TYPE_10_PUT_IN_KEY_BOX_NOTICE= 10;
        public static final int TYPE_11_APPOINT_HO_KEY = 11;


        int Type;

        public GetOtherInfoArg(int type) {
            Type = type;
        }
    }

    /**
     * The body carries no user id or token: only Version, the base arguments and Type.
     */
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
            JsonSerializer<GetOtherInfoArg> lGetOtherInfoArgJsonSerializer = new JsonSerializer<GetOtherInfoArg>() {
                @Override
                public JsonElement serialize(GetOtherInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("Type", src.Type);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetOtherInfoArg.class, lGetOtherInfoArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetOtherInfo.class.getSimpleName();
        }
    }

    /**
     * The constructor takes the token first, then the user id, then the booking id. Some holders
     * here take the user id first, and since all three are Strings, a swapped call still compiles.
     */
    public static class CancelBookHandoverHouseArg {

        String UserToken;
        String UserId;
        String MalfunctionBookId;


        public CancelBookHandoverHouseArg(String userToken, String userId, String malfunctionBookId) {
            UserToken = userToken;
            UserId = userId;
            MalfunctionBookId = malfunctionBookId;
        }
    }

    /**
     * Sends the booking id held by CancelBookHandoverHouseArg under the key MalfunctionBookId.
     */
    public static class CancelMalfunctionBook implements HttpRequestable {
        private CancelBookHandoverHouseArg mArg;

        public static CancelMalfunctionBook getInstance(CancelBookHandoverHouseArg arg) {
            return new CancelMalfunctionBook(arg);
        }

        private CancelMalfunctionBook(CancelBookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "CancelMalfunctionBook";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<CancelBookHandoverHouseArg> lCancelBookHandoverHouseArgJsonSerializer = new JsonSerializer<CancelBookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(CancelBookHandoverHouseArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("MalfunctionBookId", src.MalfunctionBookId);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(CancelBookHandoverHouseArg.class, lCancelBookHandoverHouseArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return CancelMalfunctionBook.class.getSimpleName();
        }
    }

    /**
     * Setters cover every field except MalfunctionId, which is private and fixed at construction.
     * The serializer can still read it because code inside FoaServerInterface may access private
     * members of its nested classes.
     */
    public static class BookHandoverHouseArg {


        String UserToken;
        String UserId;
        private String MalfunctionId;
        String MalfunctionBookDateId;
        String NameOfOwner;
        String ContactTel1;
        String ContactTel2;
        String ContactEmail1;
        String ContactEmail2;

        /**
         * The handoverHouseId parameter is stored in MalfunctionBookDateId and sent to the server
         * under that key.
         */
        public BookHandoverHouseArg(String userToken, String userId, String malfunctionId, String handoverHouseId, String nameOfOwner, String contactTel1, String contactTel2, String contactEmail1, String contactEmail2) {
            UserToken = userToken;
            UserId = userId;
            MalfunctionId = malfunctionId;
            MalfunctionBookDateId = handoverHouseId;
            NameOfOwner = nameOfOwner;
            ContactTel1 = contactTel1;
            ContactTel2 = contactTel2;
            ContactEmail1 = contactEmail1;
            ContactEmail2 = contactEmail2;
        }


        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public void setMalfunctionBookDateId(String malfunctionBookDateId) {
            MalfunctionBookDateId = malfunctionBookDateId;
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
    }

    /**
     * Sends all nine holder fields. Contact phone and email fields left null are still included,
     * as JSON null.
     */
    public static class SubmitMalfunctionBook implements HttpRequestable {

        private BookHandoverHouseArg mArg;

        public static SubmitMalfunctionBook getInstance(BookHandoverHouseArg arg) {
            return new SubmitMalfunctionBook(arg);
        }

        private SubmitMalfunctionBook(BookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "SubmitMalfunctionBook";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<BookHandoverHouseArg> lBookHandoverHouseArgJsonSerializer = new JsonSerializer<BookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(BookHandoverHouseArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("MalfunctionId", src.MalfunctionId);
                    lJsonObject.addProperty("MalfunctionBookDateId", src.MalfunctionBookDateId);
                    lJsonObject.addProperty("NameOfOwner", src.NameOfOwner);
                    lJsonObject.addProperty("ContactTel1", src.ContactTel1);
                    lJsonObject.addProperty("ContactTel2", src.ContactTel2);
                    lJsonObject.addProperty("ContactEmail1", src.ContactEmail1);
                    lJsonObject.addProperty("ContactEmail2", src.ContactEmail2);


                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(BookHandoverHouseArg.class, lBookHandoverHouseArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return SubmitMalfunctionBook.class.getSimpleName();
        }
    }

    public static class GetMalfunctionBookSettingArg {


        String UserToken;
        String UserId;
        String MalfunctionId;

        /**
         * Parameter order is user id, then token, the reverse of CancelBookHandoverHouseArg and
         * BookHandoverHouseArg. Callers must follow this order, because swapped Strings are not
         * caught at compile time.
         */
        public GetMalfunctionBookSettingArg(String userId, String userToken, String malfunctionId) {
            UserToken = userToken;
            UserId = userId;
            MalfunctionId = malfunctionId;
        }

    }

    public static class GetMalfunctionBookSetting implements HttpRequestable {
        private GetMalfunctionBookSettingArg mArg;

        public static GetMalfunctionBookSetting getInstance(GetMalfunctionBookSettingArg arg) {
            return new GetMalfunctionBookSetting(arg);
        }

        private GetMalfunctionBookSetting(GetMalfunctionBookSettingArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionBookSetting";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMalfunctionBookSettingArg> lGetHandoverHouseSettingArgJsonSerializer = new JsonSerializer<GetMalfunctionBookSettingArg>() {
                @Override
                public JsonElement serialize(GetMalfunctionBookSettingArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    // This request sends Version 1.0.1; every other JSON-wrapped request here
                    // sends 1.0.0.
                    lJsonObject.addProperty("Version", "1.0.1");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("MalfunctionId", src.MalfunctionId);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMalfunctionBookSettingArg.class, lGetHandoverHouseSettingArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionBookSetting.class.getSimpleName();
        }
    }




    /**
     * The single field is public and sent as the value of the plain userId argument in
     * GetFoaStateList.
     */
    public static class GetFoaStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String mRepairRole;

        public GetFoaStateListArg(String RepairRole) {
            mRepairRole = RepairRole;
        }
    }

    public static class GetFoaStateList implements HttpRequestable {

        private GetFoaStateListArg mArg;

        /**
         * Returns the interface type. The constructor is public too, so a caller can create the
         * requester either way.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetFoaStateListArg getFoaStateListArg) {
            return new GetFoaStateList((getFoaStateListArg));
        }

        public GetFoaStateList(GetFoaStateListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends one plain argument named userId whose value is mRepairRole. No JSON wrapping
            // and no base arguments are added.
            return new RequestArg[]
                    {
                            new RequestArg("userId", mArg.mRepairRole)
                    };
        }

        @Override
        public String getTypeTag() {
            // Returns null, not a class-name tag like the JSON-wrapped requests.
            return null;
        }
    }
    /**
     * Keeps its values as its own fields instead of in a separate holder, and sends each as a
     * separately named argument. No setBaseArguments fields are added. Language is whatever the
     * caller passes rather than the FuaModule value, and ClientType is fixed to 2 in the
     * constructor.
     */
    public static class ScoreandoverHouse implements HttpRequestable {

        String userId;
        String HandoverHouseRecordId;
        long Score;
        String ScoreDetails;
        String UserToken;
        long ClientType;
        long Language;

        /**
         * Takes seven values except ClientType, which the constructor sets itself; score and
         * language are longs.
         */
        public ScoreandoverHouse(String userId, String handoverHouseRecordId, long score, String scoreDetails, String userToken, long language) {
            this.userId = userId;
            HandoverHouseRecordId = handoverHouseRecordId;
            Score = score;
            ScoreDetails = scoreDetails;
            UserToken = userToken;
            ClientType = 2;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "ScoreandoverHouse";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Seven arguments, one per field. The first key is lower-case userId, while the rest
            // use capitalised names.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("HandoverHouseRecordId", HandoverHouseRecordId),
                    new RequestArg("Score", Score),
                    new RequestArg("ScoreDetails", ScoreDetails),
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
     * BookDate is a preformatted string passed through unchanged; no date handling happens here.
     */
    public static class GetHandoverHouseListArg {
        String UserToken;
        String UserId;
        String BookDate;

        public GetHandoverHouseListArg(String userToken, String userId, String bookDate) {
            UserToken = userToken;
            UserId = userId;
            BookDate = bookDate;
        }
    }


    /**
     * The body carries Version, the base arguments, then UserToken, UserId and BookDate, in that
     * order.
     */
    public static class GetMalfunctionBookList implements HttpRequestable {

        private GetHandoverHouseListArg mArg;

        public static GetMalfunctionBookList getInstance(GetHandoverHouseListArg arg) {
            return new GetMalfunctionBookList(arg);
        }

        private GetMalfunctionBookList(GetHandoverHouseListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionBookList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseListArg> lGetHandoverHouseListArgJsonSerializer = new JsonSerializer<GetHandoverHouseListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);
                    lJsonObject.addProperty("BookDate", src.BookDate);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseListArg.class, lGetHandoverHouseListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionBookList.class.getSimpleName();
        }
    }

    /**
     * Holds only the user credentials; the date-list request has no other filter.
     */
    public static class GetHandoverHouseDateListArg {
        String UserToken;
        String UserId;


        public GetHandoverHouseDateListArg(String userToken, String userId) {
            UserToken = userToken;
            UserId = userId;
        }
    }

    /**
     * The body has only Version, the base arguments, UserToken and UserId.
     */
    public static class GetMalfunctionBookDateList implements HttpRequestable {
        private GetHandoverHouseDateListArg mArg;

        public static GetMalfunctionBookDateList getInstance(GetHandoverHouseDateListArg arg) {
            return new GetMalfunctionBookDateList(arg);
        }

        private GetMalfunctionBookDateList(GetHandoverHouseDateListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionBookDateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseDateListArg> lGetHandoverHouseDateListArgJsonSerializer = new JsonSerializer<GetHandoverHouseDateListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseDateListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    FoaServerInterface.setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("UserId", src.UserId);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseDateListArg.class, lGetHandoverHouseDateListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionBookDateList.class.getSimpleName();
        }
    }

    /**
     * Same unwrapped pattern as ScoreandoverHouse. It sends five named arguments, with ClientType
     * fixed at 2 and Language taken from the caller rather than from FuaModule.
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
            ClientType = 2;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseTips";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Type goes out as a long named argument, separate from the int Type field used by
            // GetOtherInfoArg in the wrapped GetOtherInfo request.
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
}
