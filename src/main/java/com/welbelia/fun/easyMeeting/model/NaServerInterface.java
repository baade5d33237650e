/*
 * Describes three server calls, GetTemplateProperty, SubmitPropertyContent and
 * SavePropertyContent, as HttpRequestable objects, together with the plain argument classes they
 * carry. Each request object returns one RequestArg named JsonData, whose value is a JSON object
 * built by a custom Gson JsonSerializer registered on a GsonBuilder with serializeNulls. Every
 * serializer writes Version first, then the shared MasterSecret, ClientType and Language from
 * setBaseArguments, then its own fields. The server option and language mode are read from the
 * EmModule singleton when getHttpRequestArgs runs, not when the request object is created.
 */
package com.welbelia.fun.easyMeeting.model;

import android.support.annotation.NonNull;

import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class NaServerInterface {

    private static String getMasterSecret() {
        return getBgServerOption().getMasterSecret();
    }

    /**
     * Reads the current language mode from EmModule on every call, so a language change is picked
     * up by the next request body.
     */
    private static Integer getLanguageId() {
        return getLanguageId(EmModule.getInstance().getLanguageMode());
    }

    /**
     * SysRes.chooseContentAccordingToLanguageMode picks one of the numeric ids 3, 2 or 1 for the
     * given locale; which locale maps to which id is decided there.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2),
                Integer.valueOf(1));
    }

    /**
     * Returned as a string, so the JSON carries ClientType as the text "2", while Language is
     * written as a number.
     */
    private static String getClientType() {
        return "2";
    }

    @NonNull
    private static ServerOption getBgServerOption() {
        return EmModule.getInstance().getBgServerOption();
    }

    /**
     * Mutates the given object in place; Gson's JsonObject keeps insertion order, so when called
     * right after Version these three keys come second to fourth in the body.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getBgServerOption().getMasterSecret());
        jsonObject.addProperty("ClientType", getClientType());
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Gson writes field names verbatim, so this class serializes as {"ResultData":[...]}; renaming
     * a field changes the JSON the server receives.
     */
    public static class SavePropertyContentArg {

        ArrayList<SubmitPropertyContentUserInfoArg> ResultData;

        public SavePropertyContentArg(ArrayList<SubmitPropertyContentUserInfoArg> resultData) {
            ResultData = resultData;
        }

        public ArrayList<SubmitPropertyContentUserInfoArg> getResultData() {
            return ResultData;
        }

        public void setResultData(ArrayList<SubmitPropertyContentUserInfoArg> resultData) {
            ResultData = resultData;
        }
    }

    /**
     * Keeps the argument by reference, so changes made to it before getHttpRequestArgs runs are
     * included in the body.
     */
    public static class SavePropertyContent implements HttpRequestable {
        private SavePropertyContentArg mArg;

        private String UserToken;

        /**
         * The constructor fixes this to the meeting-room type, and it is sent as its own top-level
         * property, separate from the nested JsonStr.
         */
        String PropertyContentType;

        public static SavePropertyContent getInstance(String userToken, SavePropertyContentArg arg) {
            return new SavePropertyContent(userToken, arg);
        }

        public SavePropertyContent(String userToken, SavePropertyContentArg arg) {
            mArg = arg;
            UserToken = userToken;

            PropertyContentType = GetTemplatePropertyArg.PROPERTY_CONTENT_TYPE_1_MEETING_ROOM;

        }

        @Override
        public String getMethodName() {
            return "SavePropertyContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // This serializer ignores src and reads mArg from the enclosing request; both are the
            // same object, because mArg is what is passed to toJson below.
            JsonSerializer<SavePropertyContentArg> lGetTemplatePropertyArgJsonSerializer = new JsonSerializer<SavePropertyContentArg>() {
                @Override
                public JsonElement serialize(SavePropertyContentArg src, Type typeOfSrc, JsonSerializationContext context) {

                    // the argument itself is sent as a nested JSON string
                    final String lJsonStr = new Gson().toJson(mArg);

                    // The inner JSON comes from a default Gson, which omits null fields and
                    // escapes HTML characters, and addProperty then stores it as a quoted string.
                    // For example, one entry with id 5 and content a becomes
                    // "{\"ResultData\":[{\"TemplatePropertyId\":5,\"Content\":\"a\"}]}".
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", UserToken);
                    lJsonObject.addProperty("PropertyContentType", PropertyContentType);
                    lJsonObject.addProperty("JsonStr", lJsonStr);
                    return lJsonObject;
                }
            };

            // serializeNulls keeps a null UserToken as "UserToken":null instead of dropping the
            // key, and disableHtmlEscaping leaves characters such as < and & in the outer values
            // unescaped.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(SavePropertyContentArg.class, lGetTemplatePropertyArgJsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);

            // The whole body goes to the server as the single request argument named JsonData.
            return new RequestArg[] {new RequestArg("JsonData", lJsonStr)};
        }

        /**
         * Returns the simple class name, which for each of the three request classes equals the
         * string returned by getMethodName.
         */
        @Override
        public String getTypeTag() {
            return SavePropertyContent.class.getSimpleName();
        }
    }


    /**
     * Pairs a template property id with a content string; Gson writes these as TemplatePropertyId
     * and Content, and the class is Serializable so the submit argument holding a list of them can
     * be serialized too.
     */
    public static class SubmitPropertyContentUserInfoArg implements Serializable {
        long TemplatePropertyId;
        String Content;

        public SubmitPropertyContentUserInfoArg(long templatePropertyId, String content) {
            TemplatePropertyId = templatePropertyId;
            Content = content;
        }

        public long getTemplatePropertyId() {
            return TemplatePropertyId;
        }

        public void setTemplatePropertyId(long templatePropertyId) {
            TemplatePropertyId = templatePropertyId;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }


    /**
     * Holds booking and payment data for the submit call; only the fields that
     * SubmitPropertyContent's serializer names reach the server, and ResultData is not among them.
     */
    public static class SubmitPropertyContentArg implements Serializable {


        BigDecimal ToTalPayment;

        BigDecimal OnlinePayment;

        ArrayList<SubmitPropertyContentUserInfoArg> ResultData;

        /**
         * Starts with an empty ResultData list; the list constructor below stores whatever list it
         * is given, including null.
         */
        public SubmitPropertyContentArg() {
            ResultData = new ArrayList<>();
        }

        public SubmitPropertyContentArg(ArrayList<SubmitPropertyContentUserInfoArg> resultData) {
            ResultData = resultData;
        }

        String MeetingRoomId;
        String MeetingRoomServiceTimeId;

        BigDecimal BaseFee;

        String BookingStartTime;
        String BookingEndTime;
        String MeetingRoomPositionModeId;

        String AddedServiceJsonStr;



        String PropertyContentJsonStr;



        public BigDecimal getToTalPayment() {
            return ToTalPayment;
        }

        public void setToTalPayment(BigDecimal toTalPayment) {
            ToTalPayment = toTalPayment;
        }

        public ArrayList<SubmitPropertyContentUserInfoArg> getResultData() {
            return ResultData;
        }

        public void setResultData(ArrayList<SubmitPropertyContentUserInfoArg> resultData) {
            ResultData = resultData;
        }

        public String getMeetingRoomId() {
            return MeetingRoomId;
        }

        public void setMeetingRoomId(String meetingRoomId) {
            // Replaces null or the literal text "null" with "0", so
            // setMeetingRoomId(String.valueOf((Object) null)) stores "0"; any other string,
            // including an empty one, is kept.
            if (meetingRoomId == null || "null".equals(meetingRoomId)) {
                meetingRoomId = "0";
            }
            MeetingRoomId = meetingRoomId;
        }

        public String getMeetingRoomServiceTimeId() {
            return MeetingRoomServiceTimeId;
        }

        public void setMeetingRoomServiceTimeId(String meetingRoomServiceTimeId) {
            // Same normalization as setMeetingRoomId: null or "null" becomes "0".
            if (meetingRoomServiceTimeId == null || "null".equals(meetingRoomServiceTimeId)) {
                meetingRoomServiceTimeId = "0";
            }
            MeetingRoomServiceTimeId = meetingRoomServiceTimeId;
        }

        public BigDecimal getBaseFee() {
            return BaseFee;
        }

        public void setBaseFee(BigDecimal baseFee) {
            BaseFee = baseFee;
        }

        public String getBookingStartTime() {
            return BookingStartTime;
        }

        public void setBookingStartTime(String bookingStartTime) {
            BookingStartTime = bookingStartTime;
        }

        public String getBookingEndTime() {
            return BookingEndTime;
        }

        public void setBookingEndTime(String bookingEndTime) {
            BookingEndTime = bookingEndTime;
        }

        public String getMeetingRoomPositionModeId() {
            return MeetingRoomPositionModeId;
        }

        public void setMeetingRoomPositionModeId(String meetingRoomPositionModeId) {
            // Same normalization as setMeetingRoomId: null or "null" becomes "0".
            if (meetingRoomPositionModeId == null || "null".equals(meetingRoomPositionModeId)) {
                meetingRoomPositionModeId = "0";
            }
            MeetingRoomPositionModeId = meetingRoomPositionModeId;
        }

        public String getAddedServiceJsonStr() {
            return AddedServiceJsonStr;
        }

        public void setAddedServiceJsonStr(String addedServiceJsonStr) {
            AddedServiceJsonStr = addedServiceJsonStr;
        }

        public String getPropertyContentJsonStr() {
            return PropertyContentJsonStr;
        }

        public void setPropertyContentJsonStr(String propertyContentJsonStr) {
            PropertyContentJsonStr = propertyContentJsonStr;
        }

        public BigDecimal getOnlinePayment() {
            return OnlinePayment;
        }

        public void setOnlinePayment(BigDecimal onlinePayment) {
            OnlinePayment = onlinePayment;
        }
    }

    public static class SubmitPropertyContent implements HttpRequestable {
        private String UserToken;
        private SubmitPropertyContentArg mArg;

        public static SubmitPropertyContent getInstance(String userToken, SubmitPropertyContentArg arg) {
            return new SubmitPropertyContent(userToken, arg);
        }

        /**
         * Like the other requests, the argument is kept by reference and only read when
         * getHttpRequestArgs builds the body.
         */
        public SubmitPropertyContent(String userToken, SubmitPropertyContentArg arg) {
            UserToken = userToken;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "SubmitPropertyContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Writes each field by name from src. BigDecimal fees and payments go out as JSON
            // numbers through addProperty(String, Number), and unset fields become explicit nulls
            // because the builder below uses serializeNulls.
            JsonSerializer<SubmitPropertyContentArg> lGetTemplatePropertyArgJsonSerializer = new JsonSerializer<SubmitPropertyContentArg>() {
                @Override
                public JsonElement serialize(SubmitPropertyContentArg src, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", UserToken);
                    lJsonObject.addProperty("MeetingRoomId", src.MeetingRoomId);
                    lJsonObject.addProperty("MeetingRoomServiceTimeId", src.MeetingRoomServiceTimeId);

                    lJsonObject.addProperty("BaseFee", src.BaseFee);
                    lJsonObject.addProperty("BookingStartTime", src.BookingStartTime);
                    lJsonObject.addProperty("BookingEndTime", src.BookingEndTime);
                    lJsonObject.addProperty("MeetingRoomPositionModeId", src.MeetingRoomPositionModeId);
                    lJsonObject.addProperty("AddedServiceJsonStr", src.AddedServiceJsonStr);
                    lJsonObject.addProperty("PropertyContentJsonStr", src.PropertyContentJsonStr);

                    lJsonObject.addProperty("ToTalPayment", src.ToTalPayment);
                    lJsonObject.addProperty("OnlinePayment", src.OnlinePayment);
                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(SubmitPropertyContentArg.class, lGetTemplatePropertyArgJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(mArg);

            return new RequestArg[] {new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return SubmitPropertyContent.class.getSimpleName();
        }
    }

    public static class GetTemplatePropertyArg {

        public static final String PROPERTY_CONTENT_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public static final String PROPERTY_CONTENT_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        String UserToken;
        /**
         * Page starts at 1 and CurrentServerTime at a fixed default timestamp string; neither has
         * a setter, so these defaults are sent unless code in this package assigns the fields
         * directly.
         */
        int Page = 1;
        String CurrentServerTime = "2015-10-01T00:00:00";
        long PointId;
        String OrdersId;
        String PropertyContentType;

        /**
         * UserToken is set only here; if this is never called, the request carries
         * "UserToken":null.
         */
        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        /**
         * The meeting room id is sent under the PointId key, and the content type is always the
         * meeting-room constant, whatever the caller passes.
         */
        public GetTemplatePropertyArg(long meetingRoomId, String ordersId) {
            PointId = meetingRoomId;
            OrdersId = ordersId;
            PropertyContentType = PROPERTY_CONTENT_TYPE_1_MEETING_ROOM;
        }
    }

    public static class GetTemplateProperty implements HttpRequestable {
        int ClientType;
        int Language;
        private GetTemplatePropertyArg mArg;

        public static GetTemplateProperty getInstance(GetTemplatePropertyArg arg) {
            return new GetTemplateProperty(arg);
        }

        /**
         * Only the argument is stored; every value in the body is computed when getHttpRequestArgs
         * runs.
         */
        public GetTemplateProperty(GetTemplatePropertyArg arg) {
            mArg = arg;


        }

        @Override
        public String getMethodName() {
            return "GetTemplateProperty";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike SavePropertyContent, this serializer reads from src, and it writes Page under
            // the lowercase key page while the other keys keep their capitalization.
            JsonSerializer<GetTemplatePropertyArg> lGetTemplatePropertyArgJsonSerializer = new JsonSerializer<GetTemplatePropertyArg>() {
                @Override
                public JsonElement serialize(GetTemplatePropertyArg src, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(lJsonObject);
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("page", src.Page);
                    lJsonObject.addProperty("CurrentServerTime", src.CurrentServerTime);
                    lJsonObject.addProperty("PointId", src.PointId);
                    lJsonObject.addProperty("OrdersId", src.OrdersId);
                    lJsonObject.addProperty("PropertyContentType", src.PropertyContentType);
                    return lJsonObject;
                }
            };

            // With the adapter registered, toJson(mArg) yields one flat object such as
            // {"Version":"1.0.0", then the base keys, then "UserToken", "page":1,
            // "CurrentServerTime", "PointId", "OrdersId" and "PropertyContentType"}.
            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetTemplatePropertyArg.class, lGetTemplatePropertyArgJsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);

            return new RequestArg[] {new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            return GetTemplateProperty.class.getSimpleName();
        }
    }
}
