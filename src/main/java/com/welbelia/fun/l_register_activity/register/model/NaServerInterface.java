/*
 * Builds the request descriptions that the registration screens hand to the shared HTTP layer:
 * banners, activity lists and details, tickets, template properties, property submission, orders
 * and images. Each nested request class implements HttpRequestable, directly or through
 * MutiPageRequester, and supplies three things: the server method name, the RequestArg array to
 * post, and a type tag equal to its own simple class name. Each request is paired with a small Arg
 * holder filled by the caller and turned into JSON only when getHttpRequestArgs runs. Most
 * requests wrap a common envelope (MasterSecret, Version, ClientType, Language, UserToken) around
 * their own fields and post it as one JsonData argument. Module-wide values such as the secret and
 * language are read from the ActivityRegisterModule singleton at that moment, not when the request
 * is built.
 */
package com.welbelia.fun.l_register_activity.register.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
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

public class NaServerInterface {

    /**
     * Reads the secret from the module's server options each time it is called, so every
     * serializer below picks up the current option rather than a cached copy.
     * ActivityRegisterModule must already be set up with its server options before any request is
     * serialized.
     */
    @NonNull
    private static String getMasterSecret() {
        return ActivityRegisterModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * The only request here that posts a bare form argument instead of a JsonData envelope, so no
     * MasterSecret, Version or Language is sent with it.
     */
    public static class BannerList implements HttpRequestable {

        int ClientType;

        /**
         * Always builds the request with ClientType 2, the same client type that the JSON requests
         * below hard-code in their envelopes.
         */
        public static BannerList getInstance() {
            int lAndroidClient = 2;
            return new BannerList(lAndroidClient);
        }

        private BannerList(int clientType) {
            ClientType = clientType;
        }

        @Override
        public String getMethodName() {
            return "BannerList";
        }

        /**
         * Produces a single argument named ClientType that carries the int directly, so the server
         * receives ClientType=2.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg(
                            "ClientType",
                            ClientType
                    )
            };
        }

        /**
         * The tag is the simple class name, here "BannerList"; each request class in this file
         * follows the same rule, so renaming a class changes its tag.
         */
        @Override
        public String getTypeTag() {
            return BannerList.class.getSimpleName();
        }
    }

    /**
     * Caller-side input for the activity list; only the token is kept, and paging state lives in
     * the requester rather than here.
     */
    public static class GetEasyActivityListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        String UserToken;

        public GetEasyActivityListArg(String userToken) {
            UserToken = userToken;
        }
    }

    /**
     * A paged request: page and getStartTag() come from the MutiPageRequester base, and this class
     * adds only the token-bearing arg.
     */
    public static class GetEasyActivityList extends MutiPageRequester {

        /**
         * Seeds the base with page 1 and the start string "2000-01-01T00:00:00", and returns the
         * base type so callers can drive paging without knowing the concrete class.
         */
        public static MutiPageRequester getInstance(GetEasyActivityListArg arg) {
            return new GetEasyActivityList(1, "2000-01-01T00:00:00", arg);
        }

        private GetEasyActivityListArg mArg;

        private GetEasyActivityList(int page, String currentServerTime, GetEasyActivityListArg arg) {
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEasyActivityList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The serializer reads page and getStartTag() when toJson runs inside this method, not
            // at construction, so each call sends whatever paging state the base holds at that
            // moment.
            JsonSerializer<GetEasyActivityListArg> lGetEasyActivityListArgJsonSerializer = new JsonSerializer<GetEasyActivityListArg>() {
                @Override
                public JsonElement serialize(GetEasyActivityListArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    // These four envelope keys are built the same way in every JSON request in
                    // this file. ClientType is written as the number 2 and Version as the string
                    // "1.0.0"; the language comes from the module at call time.
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // The key is CurrentServerTime but its value is the base's start tag, and the
                    // page key is lower-case "page". Both spellings are exactly what goes on the
                    // wire, so renaming either one changes the request.
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    lJsonObject.addProperty("page", page);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetEasyActivityListArg.class, lGetEasyActivityListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            // The whole envelope travels as one string argument named JsonData; this is the shape
            // shared by every JSON request here except SavePropertyContent.
            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return GetEasyActivityList.class.getSimpleName();
        }
    }


    /**
     * Input for one activity's details; the id doubles as the cache key through getIdStr.
     */
    public static class GetEasyActivityDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        String UserToken;
        long EasyActivityId;

        public GetEasyActivityDetailsArg(String userToken, long easyActivityId) {
            UserToken = userToken;
            EasyActivityId = easyActivityId;
        }

        /**
         * Renders the id in decimal, for example an EasyActivityId of 15 gives "15".
         */
        @Override
        public String getIdStr() {
            return String.valueOf(EasyActivityId);
        }
    }

    /**
     * Non-paged request: one JSON envelope plus the activity id, with no page or time keys.
     */
    public static class GetEasyActivityDetails implements HttpRequestable {

        public static GetEasyActivityDetails getInstance(GetEasyActivityDetailsArg arg) {
            return new GetEasyActivityDetails(arg);
        }

        private GetEasyActivityDetailsArg mArg;

        private GetEasyActivityDetails(GetEasyActivityDetailsArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetEasyActivityDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetEasyActivityDetailsArg> lGetEasyActivityDetailsArgJsonSerializer = new JsonSerializer<GetEasyActivityDetailsArg>() {
                @Override
                public JsonElement serialize(GetEasyActivityDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // Written as a JSON number, so the body ends with
                    // "UserToken":"…","EasyActivityId":15 after the common envelope keys.
                    lJsonObject.addProperty("EasyActivityId", src.EasyActivityId);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetEasyActivityDetailsArg.class, lGetEasyActivityDetailsArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return GetEasyActivityDetails.class.getSimpleName();
        }
    }


    /**
     * Page and CurrentServerTime are consumed only by the GetTicketList constructor, which hands
     * them to the base; after that, the serializer reads only EasyActivityId from this object.
     * PageSize is never written to the JSON.
     */
    public static class GetTicketListArg {
        int Page = 1;
        int PageSize = 100;
        String CurrentServerTime = "2000-01-01T00:00:00";
        long EasyActivityId;

        public GetTicketListArg(long easyActivityId) {
            EasyActivityId = easyActivityId;
        }
    }

    /**
     * Paged ticket request for one activity; unlike the other requests, the token is held on the
     * request itself rather than inside the arg.
     */
    public static class GetTicketList extends MutiPageRequester {

        String UserToken;
        int ClientType;
        int Language;

        public static GetTicketList getInstance(String userToken, int clientType, int language, GetTicketListArg arg) {
            return new GetTicketList(userToken, clientType, language, arg);
        }

        private GetTicketListArg mArg;

        /**
         * Dereferences arg immediately to seed the base with its Page and CurrentServerTime (1 and
         * "2000-01-01T00:00:00" unless the caller changed the fields), so a null arg throws here
         * instead of later.
         */
        public GetTicketList(String userToken, int clientType, int language, GetTicketListArg arg) {

            super(arg.Page, arg.CurrentServerTime);

            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetTicketList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetTicketListArg> lGetTicketListArgJsonSerializer = new JsonSerializer<GetTicketListArg>() {
                @Override
                public JsonElement serialize(GetTicketListArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    // Takes the token from this request's field, since GetTicketListArg has none;
                    // page and the start tag again come from the base at serialization time.
                    lJsonObject.addProperty("UserToken", UserToken);
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    lJsonObject.addProperty("page", page);
                    lJsonObject.addProperty("EasyActivityId", src.EasyActivityId);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetTicketListArg.class, lGetTicketListArgJsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };

        }

        @Override
        public String getTypeTag() {
            return GetTicketList.class.getSimpleName();
        }
    }

    /**
     * Input for the template-property query. The two constants are the allowed PropertyContentType
     * strings, and the constructor always picks the EasyActivity one.
     */
    public static class GetTemplatePropertyArg {

        public static final String PROPERTY_CONTENT_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public static final String PROPERTY_CONTENT_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        String UserToken;
        int Page = 1;
        String CurrentServerTime = "2000-01-01T00:00:00";
        long PointId;
        String OrdersId;
        String PropertyContentType;

        /**
         * The easyActivityId parameter is stored as PointId, which is the key the server receives.
         * ordersId is a String and is sent as a JSON string, or as null when absent.
         */
        public GetTemplatePropertyArg(String userToken, long easyActivityId, String ordersId) {
            UserToken = userToken;
            PointId = easyActivityId;
            OrdersId = ordersId;

            PropertyContentType = PROPERTY_CONTENT_TYPE_2_EASY_ACTIVITY;
        }
    }

    /**
     * Paged request whose body is drawn almost entirely from its arg; the base is seeded from the
     * arg's Page and CurrentServerTime.
     */
    public static class GetTemplateProperty extends MutiPageRequester {

        public static GetTemplateProperty getInstance(String userToken, GetTemplatePropertyArg arg) {
            return new GetTemplateProperty(userToken, arg);
        }

        private GetTemplatePropertyArg mArg;

        int ClientType;
        int Language;
        String UserToken;

        /**
         * Dereferences arg for the base constructor, so arg must not be null; the token is stored
         * here, but the serializer uses the arg's own UserToken.
         */
        public GetTemplateProperty(String userToken, GetTemplatePropertyArg arg) {

            super(arg.Page, arg.CurrentServerTime);

            UserToken = userToken;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetTemplateProperty";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetTemplatePropertyArg> lGetTemplatePropertyArgJsonSerializer = new JsonSerializer<GetTemplatePropertyArg>() {
                @Override
                public JsonElement serialize(GetTemplatePropertyArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("page", page);
                    // Unlike the list requests, CurrentServerTime here comes from the arg field,
                    // not from getStartTag(), while page still comes from the base.
                    lJsonObject.addProperty("CurrentServerTime", src.CurrentServerTime);
                    lJsonObject.addProperty("PointId", src.PointId);
                    lJsonObject.addProperty("OrdersId", src.OrdersId);
                    lJsonObject.addProperty("PropertyContentType", src.PropertyContentType);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetTemplatePropertyArg.class, lGetTemplatePropertyArgJsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return GetTemplateProperty.class.getSimpleName();
        }
    }

    /**
     * Wrapper whose only field is serialized by plain Gson reflection, so the field name
     * ResultData becomes the JSON key.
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
     * Posts four separate form arguments instead of one JsonData envelope. Nothing here sends
     * MasterSecret or Version, and ClientType and Language come from the caller rather than from
     * the module.
     */
    public static class SavePropertyContent implements HttpRequestable {

        public static SavePropertyContent getInstance(String userToken, int clientType, int language, SavePropertyContentArg arg) {
            return new SavePropertyContent(userToken, clientType, language, arg);
        }

        private SavePropertyContentArg mArg;
        private int ClientType;
        private int Language;
        private String UserToken;

        public SavePropertyContent(String userToken, int clientType, int language, SavePropertyContentArg arg) {
            mArg = arg;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "SavePropertyContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Default Gson: keys are the field names, null fields are left out and HTML characters
            // are escaped. For example, one entry with id 7 and content "a" gives
            // {"ResultData":[{"TemplatePropertyId":7,"Content":"a"}]}.
            String lJsonStr = new Gson().toJson(mArg);

            // Order of the arguments is UserToken, ClientType, Language, then the JSON under the
            // name JsonStr rather than JsonData.
            return new RequestArg[]{
                    new RequestArg(
                            "UserToken",
                            UserToken
                    ),
                    new RequestArg(
                            "ClientType",
                            ClientType
                    ),
                    new RequestArg(
                            "Language",
                            Language
                    ),
                    new RequestArg(
                            "JsonStr",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return SavePropertyContent.class.getSimpleName();
        }
    }

    /**
     * One answer to a template property: the property id plus its text. Gson reflection writes the
     * two fields under these exact names inside ResultData.
     */
    public static class SubmitPropertyContentUserInfoArg implements Serializable{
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
     * Everything needed to submit one ticket purchase. The SubmitPropertyContent serializer writes
     * every field except ResultData, and the money fields are BigDecimal, so they reach the JSON
     * as exact decimal numbers.
     */
    public static class SubmitPropertyContentArg implements Serializable {

        long TicketId;
        int Num;
        BigDecimal Price;
        ArrayList<SubmitPropertyContentUserInfoArg> ResultData = new ArrayList<>();
        String UserToken;
        long EasyActivityId;
        String PropertyContentJsonStr;
        BigDecimal ToTalPayment;
        BigDecimal OnlinePayment;

        public long getTicketId() {
            return TicketId;
        }

        public void setTicketId(long ticketId) {
            TicketId = ticketId;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        public BigDecimal getPrice() {
            return Price;
        }

        public void setPrice(BigDecimal price) {
            Price = price;
        }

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

        public String getUserToken() {
            return UserToken;
        }

        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        public long getEasyActivityId() {
            return EasyActivityId;
        }

        public void setEasyActivityId(long easyActivityId) {
            EasyActivityId = easyActivityId;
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

    /**
     * Sends the filled SubmitPropertyContentArg as one JsonData envelope; the caller must set the
     * fields through the setters before requesting the args.
     */
    public static class SubmitPropertyContent implements HttpRequestable {

        public static SubmitPropertyContent getInstance(SubmitPropertyContentArg arg) {
            return new SubmitPropertyContent(arg);
        }

        private SubmitPropertyContentArg mArg;

        public SubmitPropertyContent(SubmitPropertyContentArg arg) {
            mArg = arg;
        }

        /**
         * The server method name differs from the class name, so getTypeTag returns
         * "SubmitPropertyContent" while the call goes to "SubmitEasyActivity"; code that matches
         * on either must use the right one.
         */
        @Override
        public String getMethodName() {
            return "SubmitEasyActivity";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<SubmitPropertyContentArg> lSubmitEasyActivityArgJsonSerializer = new JsonSerializer<SubmitPropertyContentArg>() {
                @Override
                public JsonElement serialize(SubmitPropertyContentArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("EasyActivityId", src.EasyActivityId);
                    lJsonObject.addProperty("TicketId", src.TicketId);
                    lJsonObject.addProperty("Num", src.Num);
                    // Monetary values go through addProperty(Number): 12.50 is written as 12.50,
                    // and an unset BigDecimal becomes a JSON null, which stays in the output
                    // because of serializeNulls.
                    lJsonObject.addProperty("Price", src.Price);
                    lJsonObject.addProperty("PropertyContentJsonStr", src.PropertyContentJsonStr);
                    lJsonObject.addProperty("ToTalPayment", src.ToTalPayment);
                    lJsonObject.addProperty("OnlinePayment", src.OnlinePayment);


                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(SubmitPropertyContentArg.class, lSubmitEasyActivityArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return SubmitPropertyContent.class.getSimpleName();
        }
    }

    /**
     * Order-list input; the constructor fixes OrdersStatus to 0 and OrdersType to the EasyActivity
     * string, and there are no setters to change them.
     */
    public static class GetOrdersListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        public static final String ORDERS_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public static final String ORDERS_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        String UserToken;
        int OrdersStatus;
        String OrdersType;

        public GetOrdersListArg(String userToken) {
            UserToken = userToken;
            OrdersStatus = 0;
            OrdersType = ORDERS_TYPE_2_EASY_ACTIVITY;
        }
    }

    /**
     * Paged order list built the same way as GetEasyActivityList: factory seeds page 1 and the
     * same start string, and the paging values are read at serialization time.
     */
    public static class GetOrdersList extends MutiPageRequester {


        public static MutiPageRequester getInstance(GetOrdersListArg arg) {
            return new GetOrdersList(1, "2000-01-01T00:00:00", arg);
        }

        private GetOrdersListArg mArg;

        private GetOrdersList(int page, String currentServerTime, GetOrdersListArg arg) {
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOrdersList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetOrdersListArg> lGetOrdersListArgJsonSerializer = new JsonSerializer<GetOrdersListArg>() {
                @Override
                public JsonElement serialize(GetOrdersListArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("OrdersType", src.OrdersType);
                    lJsonObject.addProperty("OrdersStatus", src.OrdersStatus);
                    // Again the wire key is CurrentServerTime with the base's start tag as its
                    // value, followed by the lower-case page key.
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    lJsonObject.addProperty("page", page);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetOrdersListArg.class, lGetOrdersListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return GetOrdersList.class.getSimpleName();
        }
    }

    /**
     * Order-detail input; OrdersType is always the EasyActivity string here, and the order id
     * doubles as the cache key.
     */
    public static class GetOrdersDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        public static final String ORDERS_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public static final String ORDERS_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        String UserToken;
        long OrdersId;
        String OrdersType;

        public GetOrdersDetailsArg(String userToken, long ordersId) {
            UserToken = userToken;
            OrdersId = ordersId;
            OrdersType = ORDERS_TYPE_2_EASY_ACTIVITY;
        }

        /**
         * Decimal text of the order id, for example 1024 gives "1024".
         */
        @Override
        public String getIdStr() {
            return String.valueOf(OrdersId);
        }
    }

    /**
     * Single JSON envelope carrying one order's id and type, with no paging keys.
     */
    public static class GetOrdersDetails implements HttpRequestable {

        public static GetOrdersDetails getInstance(GetOrdersDetailsArg arg) {
            return new GetOrdersDetails(arg);
        }

        private GetOrdersDetailsArg mArg;

        private GetOrdersDetails(GetOrdersDetailsArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOrdersDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetOrdersDetailsArg> lGetOrdersDetailsArgJsonSerializer = new JsonSerializer<GetOrdersDetailsArg>() {
                @Override
                public JsonElement serialize(GetOrdersDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("OrdersId", src.OrdersId);
                    // OrdersId is a long here, so it is written as a JSON number, unlike
                    // ValidOrdersInfo where the same key carries a string.
                    lJsonObject.addProperty("OrdersType", src.OrdersType);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetOrdersDetailsArg.class, lGetOrdersDetailsArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return GetOrdersDetails.class.getSimpleName();
        }
    }

    /**
     * Input for a status change; the constructor always sets OrdersStatus to 2, so every request
     * built from it sends that value.
     */
    public static class OrdersStatusChangeArg {

        String UserToken;
        long OrdersId;
        int OrdersStatus;

        public OrdersStatusChangeArg(String userToken, long ordersId) {
            UserToken = userToken;
            OrdersId = ordersId;
            // Callers can only choose the token and the order; the status sent is this constant 2.
            OrdersStatus = 2;
        }
    }

    /**
     * Posts the token, order id and status in the usual JsonData envelope.
     */
    public static class OrdersStatusChange implements HttpRequestable {

        public static OrdersStatusChange getInstance(OrdersStatusChangeArg arg) {
            return new OrdersStatusChange(arg);
        }

        private OrdersStatusChangeArg mArg;

        private OrdersStatusChange(OrdersStatusChangeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "OrdersStatusChange";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<OrdersStatusChangeArg> lOrdersStatusChangeArgJsonSerializer = new JsonSerializer<OrdersStatusChangeArg>() {
                @Override
                public JsonElement serialize(OrdersStatusChangeArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("OrdersId", src.OrdersId);
                    // Sent as the int field of the arg, so the body ends with
                    // "OrdersId":…,"OrdersStatus":2.
                    lJsonObject.addProperty("OrdersStatus", src.OrdersStatus);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(OrdersStatusChangeArg.class, lOrdersStatusChangeArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return OrdersStatusChange.class.getSimpleName();
        }
    }


    /**
     * OrdersId is a String here, so it goes out quoted (for example "1024" rather than 1024), or
     * as null when missing.
     */
    public static class ValidOrdersInfoArg {

        String UserToken;
        String OrdersId;

        public ValidOrdersInfoArg(String userToken, String ordersId) {
            UserToken = userToken;
            OrdersId = ordersId;
        }
    }

    /**
     * Posts the token and the string order id in the usual JsonData envelope.
     */
    public static class ValidOrdersInfo implements HttpRequestable {

        public static ValidOrdersInfo getInstance(ValidOrdersInfoArg arg) {
            return new ValidOrdersInfo(arg);
        }

        private ValidOrdersInfoArg mArg;

        private ValidOrdersInfo(ValidOrdersInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "ValidOrdersInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<ValidOrdersInfoArg> lValidOrdersInfoArgJsonSerializer = new JsonSerializer<ValidOrdersInfoArg>() {
                @Override
                public JsonElement serialize(ValidOrdersInfoArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // addProperty(String) is used for OrdersId, so the server receives JSON text,
                    // not a number.
                    lJsonObject.addProperty("OrdersId", src.OrdersId);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(ValidOrdersInfoArg.class, lValidOrdersInfoArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return ValidOrdersInfo.class.getSimpleName();
        }
    }

    /**
     * Image-list input. The constants give the image types 3 to 6, and the constructor stores
     * whatever long it is given without checking it against them.
     */
    public static class GetImageListArg{

        public static final long IMAGE_TYPE_3_MEETING_ROOM_DETAIL=3;
        public static final long IMAGE_TYPE_4_MEETING_ROOM_ORDER_DETAIL=4;
        public static final long IMAGE_TYPE_5_ACTIVITY_DETAIL=5;
        public static final long IMAGE_TYPE_6_ACTIVITY_ORDER_DETAIL=6;

        String UserToken;
        long PointId;
        long Type;

        /**
         * pointId selects the owning record and type selects the image category, for example
         * PointId 15 with IMAGE_TYPE_5_ACTIVITY_DETAIL asks for type 5.
         */
        public GetImageListArg(String userToken, long pointId, long type) {
            UserToken = userToken;
            PointId = pointId;
            Type = type;
        }
    }

    /**
     * Non-paged request that sends the token, point id and image type in the usual JsonData
     * envelope.
     */
    public static class GetImageList implements HttpRequestable {


        public static GetImageList getInstance(GetImageListArg arg) {
            return new GetImageList(arg);
        }

        private GetImageListArg mArg;

        private GetImageList(GetImageListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetImageList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetImageListArg> lGetImageListArgJsonSerializer = new JsonSerializer<GetImageListArg>() {
                @Override
                public JsonElement serialize(GetImageListArg src, Type typeOfSrc, JsonSerializationContext context) {

                    JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("MasterSecret", getMasterSecret());
                    lJsonObject.addProperty("Version", "1.0.0");
                    lJsonObject.addProperty("ClientType", 2L);
                    lJsonObject.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("PointId", src.PointId);
                    // Type goes out as a JSON number, so passing
                    // IMAGE_TYPE_6_ACTIVITY_ORDER_DETAIL sends "Type":6.
                    lJsonObject.addProperty("Type", src.Type);

                    return lJsonObject;
                }
            };

            String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetImageListArg.class, lGetImageListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg(
                            "JsonData",
                            lJsonStr
                    )
            };
        }

        @Override
        public String getTypeTag() {
            return GetImageList.class.getSimpleName();
        }
    }

}
