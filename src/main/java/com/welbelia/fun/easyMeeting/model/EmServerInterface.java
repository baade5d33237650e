/*
 * Builds request descriptors for a meeting-room booking server. Each endpoint pairs an argument
 * holder with a requester that supplies the remote method name, the RequestArg array to send and a
 * type tag. Most requesters turn their argument into one "JsonData" string through a hand-written
 * Gson serializer. That serializer writes Version "1.0.0", then the shared MasterSecret,
 * ClientType and Language, then the endpoint's own fields; the shared values are read live from
 * EmModule's background server option and language mode. The two list requesters extend
 * MutiPageRequester and add the current page and start tag, while DeleteEm, UploadEm and GetEmList
 * send separate form-style arguments instead.
 */
package com.welbelia.fun.easyMeeting.model;

import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * EmServerInterface, 服务器接口，根据服务器接口文档实现
 */
public class EmServerInterface {
    /**
     * Reads the secret from the module's background server option on every call, so a changed
     * option is picked up by the next request that is serialized rather than when the requester
     * was created.
     */
    private static String getMasterSecret() {
        return getBgServerOption().getMasterSecret();
    }
    /**
     * Uses the module's current language mode; DeleteEm and UploadEm use the Locale overload
     * instead, with a locale their caller passes in.
     */
    private static Integer getLanguageId() {
        return getLanguageId(EmModule.getInstance().getLanguageMode());
    }
    /**
     * Hands the three numeric codes to SysRes, which chooses one for the given locale; the
     * argument order 3, 2, 1 is matched against the code table above, so reordering it would send
     * the wrong language code.
     */
    private static Integer getLanguageId(Locale languageMode) {
        // 1 = 繁体中文, 2 = 简体中文, 3 = English
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }
    /**
     * Returned as the string "2", so JSON bodies carry "ClientType":"2"; DeleteEm and UploadEm
     * pass the integer 2 to RequestArg directly.
     */
    private static String getClientType() {
        // 1 = WebPage, 2 = App
        return "2";
    }

    /** 取后台服务器选项*/
    @NonNull
    private static ServerOption getBgServerOption() {
        // Marked @NonNull because getMasterSecret chains on the result without a null check.
        return EmModule.getInstance().getBgServerOption();
    }
    /**
     * Shared by every JSON-body serializer, each of which calls it right after adding Version.
     * Gson's JsonObject keeps insertion order, so bodies come out as Version, MasterSecret,
     * ClientType, Language, then endpoint fields. Language is an Integer and is written as a JSON
     * number.
     */
    private static void setBaseArguments(final JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("ClientType", getClientType());
        jsonObject.addProperty("Language", getLanguageId());
    }

    /** 验证订单信息 */
    public static class ValidOrdersInfoArg {
        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /** 笑容密传唯一码 */
        String OrdersId;

        /**
         * Fields are package-private and read directly by the serializer below; nothing here
         * checks for null or empty values.
         */
        public ValidOrdersInfoArg(String userToken, String ordersId) {
            UserToken = userToken;
            OrdersId = ordersId;
        }
    }
    /**
     * Holds one argument; getHttpRequestArgs rebuilds the JSON on each call, so changes to the
     * argument's fields before sending are reflected.
     */
    public static class ValidOrdersInfo implements HttpRequestable {
        private ValidOrdersInfoArg mArg;

        /**
         * Plain factory with no validation. If arg is null, Gson's toJson(null) yields the text
         * "null" without ever calling the custom serializer, so no base arguments are sent.
         */
        public static ValidOrdersInfo getInstance(ValidOrdersInfoArg arg) {
            return new ValidOrdersInfo(arg);
        }
        private ValidOrdersInfo(ValidOrdersInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "ValidOrdersInfo";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A custom serializer is needed because reflective Gson would emit only the argument's
            // own fields, leaving out Version and the shared MasterSecret, ClientType and
            // Language.
            JsonSerializer<ValidOrdersInfoArg> lValidOrdersInfoArgJsonSerializer = new JsonSerializer<ValidOrdersInfoArg>()
            {
                @Override
                public JsonElement serialize(ValidOrdersInfoArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    // 基础参数
                    setBaseArguments(lJsonObject);

                    // OrdersId is a String in this argument, so it is written as a JSON string;
                    // OrdersStatusChange sends its long OrdersId as a JSON number.
                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("OrdersId", src.OrdersId);
                    return lJsonObject;
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(ValidOrdersInfoArg.class, lValidOrdersInfoArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The whole body travels as a single form argument named "JsonData".
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, "ValidOrdersInfo".
            return ValidOrdersInfo.class.getSimpleName();
        }
    }

    /** 订单状态更改（设置为已收到货（发送祝福））*/
    public static class OrdersStatusChangeArg {
        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /** 订单ID */
        long OrdersId;

        // 订单状态 -1 = 已取消; 0 = 待支付; 1 = 待发货; 2 = 待收货; 3 = 受赠中; 4 = 已完成
        int OrdersStatus;

        /**
         * The status is not a parameter: every argument built here carries 2. For example, new
         * OrdersStatusChangeArg(token, 42) serializes to …"OrdersId":42,"OrdersStatus":2.
         */
        public OrdersStatusChangeArg(String userToken, long ordersId) {
            UserToken = userToken;

            OrdersId = ordersId;
            OrdersStatus = 2; // 待收货
        }

    }
    /**
     * Same pattern as ValidOrdersInfo: a private constructor, a static factory and a per-call JSON
     * build.
     */
    public static class OrdersStatusChange implements HttpRequestable {
        private OrdersStatusChangeArg mArg;

        /**
         * No validation; a null argument makes Gson emit "null" as the body.
         */
        public static OrdersStatusChange getInstance(OrdersStatusChangeArg arg) {
            return new OrdersStatusChange(arg);
        }
        private OrdersStatusChange(OrdersStatusChangeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "OrdersStatusChange";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Writes the three order fields after the shared base arguments; the int status is
            // written as a JSON number.
            JsonSerializer<OrdersStatusChangeArg> lOrdersStatusChangeArgJsonSerializer = new JsonSerializer<OrdersStatusChangeArg>()
            {
                @Override
                public JsonElement serialize(OrdersStatusChangeArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    // 基础参数
                    setBaseArguments(lJsonObject);

                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("OrdersId", src.OrdersId);
                    lJsonObject.addProperty("OrdersStatus", src.OrdersStatus);
                    return lJsonObject;
                }
            };
            // Uses the same Gson settings as the other JSON-body requests, so null strings are
            // kept as explicit JSON nulls.
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(OrdersStatusChangeArg.class, lOrdersStatusChangeArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // Sent under the key "JsonData", matching the other JSON-body endpoints.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "OrdersStatusChange".
            return OrdersStatusChange.class.getSimpleName();
        }
    }

    /** 订单详情（会议室类型） */
    public static class GetOrdersDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /* 订单类型，MeetingRoom（会议室类型） 和　EasyActivity（簡單活動類型）  */
        public static final String ORDERS_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public static final String ORDERS_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /* 订单ID                                      */
        long OrdersId;

        /* 订单类型，MeetingRoom（会议室类型） 和　EasyActivity（簡單活動類型）  */
        String OrdersType;

        /**
         * Order type is fixed to the meeting-room constant; the package-private field can be
         * reassigned from this package before the request is serialized.
         */
        public GetOrdersDetailsArg(String userToken, long ordersId) {
            UserToken = userToken;

            OrdersId = ordersId;
            OrdersType = ORDERS_TYPE_1_MEETING_ROOM;
        }

        /**
         * The id string is the decimal form of OrdersId, e.g. 1024 becomes "1024"; it satisfies
         * the GetBuzObjDetailArg interface.
         */
        @Override
        public String getIdStr() {
            return String.valueOf(OrdersId);
        }
    }

    /**
     * Requests one order's details. The body carries the token, the numeric order id and the type
     * string.
     */
    public static class GetOrdersDetails implements HttpRequestable {
        private GetOrdersDetailsArg mArg;

        /**
         * Factory only; the argument is kept and read later, when getHttpRequestArgs runs.
         */
        public static GetOrdersDetails getInstance(GetOrdersDetailsArg arg) {
            return new GetOrdersDetails(arg);
        }
        private GetOrdersDetails(GetOrdersDetailsArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOrdersDetails";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built afresh on each getHttpRequestArgs call, so it always sees the argument's
            // current field values.
            JsonSerializer<GetOrdersDetailsArg> lGetOrdersDetailsArgJsonSerializer = new JsonSerializer<GetOrdersDetailsArg>()
            {
                @Override
                public JsonElement serialize(GetOrdersDetailsArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    // 基础参数
                    setBaseArguments(lJsonObject);

                    lJsonObject.addProperty("UserToken", src.UserToken);
                    lJsonObject.addProperty("OrdersId", src.OrdersId);
                    // OrdersType is a string such as "MeetingRoom"; a null value is kept as JSON
                    // null because of serializeNulls.
                    lJsonObject.addProperty("OrdersType", src.OrdersType);
                    return lJsonObject;
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetOrdersDetailsArg.class, lGetOrdersDetailsArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // One "JsonData" argument holds the entire JSON body.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetOrdersDetails".
            return GetOrdersDetails.class.getSimpleName();
        }
    }


    /** 订单列表（会议室类型） */
    public static class GetOrdersListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /* 订单类型，MeetingRoom（会议室类型） 和　EasyActivity（簡單活動類型）  */
        public static final String ORDERS_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public static final String ORDERS_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /* 订单状态 -1 = 已取消; 0 = 待支付; 1 = 待发货; 2 = 待收货; 3 = 受赠中; 4 = 已完成 */
        int OrdersStatus;

        /* 订单类型，MeetingRoom（会议室类型） 和　EasyActivity（簡單活動類型）  */
        String OrdersType;


        /**
         * Defaults the status to 0 and the type to meeting room; there are no setters, so another
         * status or type means assigning the package-private fields before the request is
         * serialized.
         */
        public GetOrdersListArg(String userToken) {
            UserToken = userToken;

            OrdersStatus = 0;   // 0(待定单) 或 2(待收货)
            OrdersType = ORDERS_TYPE_1_MEETING_ROOM;
        }
    }

    /**
     * Paged list of orders; the page counter and the start tag belong to MutiPageRequester, which
     * this class reads when building the body.
     */
    public static class GetOrdersList extends MutiPageRequester {
        private GetOrdersListArg mArg;

        /**
         * Every new list starts at page 1 with a fixed start-time literal as the start tag; the
         * return type is the base requester.
         */
        public static MutiPageRequester getInstance(GetOrdersListArg arg) {
            return new GetOrdersList (1, "2015-08-01T00:00:00", arg);
        }
        private GetOrdersList(int page, String currentServerTime, GetOrdersListArg arg) {
            // The superclass stores page and start tag; the serializer later reads the inherited
            // page field and getStartTag(), so the values sent are whatever the superclass holds
            // at send time.
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOrdersList";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetOrdersListArg> lGetOrdersListArgJsonSerializer = new JsonSerializer<GetOrdersListArg>()
            {
                @Override
                public JsonElement serialize(GetOrdersListArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    // 基础参数
                    setBaseArguments(lJsonObject);

                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // Status and type come from the argument and act as server-side filters.
                    lJsonObject.addProperty("OrdersType", src.OrdersType);  // 筛选类型
                    lJsonObject.addProperty("OrdersStatus", src.OrdersStatus);
                    // CurrentServerTime is taken from the requester's start tag, not from the
                    // argument; the first request sends the literal passed in getInstance.
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    // The key is lower-case "page", unlike the capitalised keys around it. On the
                    // first request it is 1.
                    lJsonObject.addProperty("page", page);

                    return lJsonObject;
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetOrdersListArg.class, lGetOrdersListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The paged body is still wrapped in a single "JsonData" argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetOrdersList".
            return GetOrdersList.class.getSimpleName();
        }
    }


    /** 会议室基本信息 */
    public static class GetMeetingRoomBaseInfoArg {
        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /* 服务器当前的时间                   */
        String CurrentServerTime;

        /* 会议室ID                                    */
        long MeetingRoomId;


        /**
         * Unlike the list requesters, the caller supplies CurrentServerTime here, and it is passed
         * through unchanged.
         */
        public GetMeetingRoomBaseInfoArg(String userToken, String currentServerTime, long meetingRoomId) {
            UserToken = userToken;
            CurrentServerTime = currentServerTime;
            MeetingRoomId = meetingRoomId;
        }
    }
    /**
     * Fetches a meeting room's base information with a body of token, caller-supplied time and
     * room id.
     */
    public static class GetMeetingRoomBaseInfo implements HttpRequestable {
        private GetMeetingRoomBaseInfoArg mArg;

        /**
         * Factory with no checks; the argument is serialized only when getHttpRequestArgs is
         * called.
         */
        public static GetMeetingRoomBaseInfo getInstance(GetMeetingRoomBaseInfoArg arg) {
            return new GetMeetingRoomBaseInfo(arg);
        }
        private GetMeetingRoomBaseInfo(GetMeetingRoomBaseInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMeetingRoomBaseInfo";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // 仅用于返回Raw Json 内容
            final JsonSerializer<GetMeetingRoomBaseInfoArg> lGetMeetingRoomBaseInfoArgJsonSerializer =
                    new JsonSerializer<GetMeetingRoomBaseInfoArg>()
                    {
                        // The serializer is a final local anonymous class, so it can be used only
                        // by this call's GsonBuilder.
                        @Override
                        public JsonElement serialize(GetMeetingRoomBaseInfoArg src, Type typeOfSrc, JsonSerializationContext context)
                        {
                            final JsonObject lJsonObject = new JsonObject();
                            lJsonObject.addProperty("Version", "1.0.0");
                            // 基础参数
                            setBaseArguments(lJsonObject);

                            lJsonObject.addProperty("UserToken", src.UserToken);
                            // The time string is copied as given, with no parsing or reformatting.
                            lJsonObject.addProperty("CurrentServerTime", src.CurrentServerTime);
                            // The long room id is written as a JSON number.
                            lJsonObject.addProperty("MeetingRoomId", src.MeetingRoomId);
                            return lJsonObject;
                        }
                    };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMeetingRoomBaseInfoArg.class, lGetMeetingRoomBaseInfoArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The result is wrapped in a single "JsonData" form argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetMeetingRoomBaseInfo".
            return GetMeetingRoomBaseInfo.class.getSimpleName();
        }
    }


    /** 坐席形式 */
    public static class GetPositionModelArg {
        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /* 会议室ID                                    */
        long MeetingRoomId;

        /**
         * Both fields are stored as given; nothing rejects a zero room id or a null token.
         */
        public GetPositionModelArg(String userToken, long meetingRoomId) {
            UserToken = userToken;
            MeetingRoomId = meetingRoomId;
        }
    }
    /**
     * Requests a room's seating layout with a body of only the base arguments, the token and the
     * room id.
     */
    public static class GetPositionModel implements HttpRequestable {
        private GetPositionModelArg mArg;

        /**
         * Factory that only wraps the argument.
         */
        public static GetPositionModel getInstance(GetPositionModelArg arg) {
            return new GetPositionModel(arg);
        }
        private GetPositionModel(GetPositionModelArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetPositionModel";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // 仅用于返回Raw Json 内容
            final JsonSerializer<GetPositionModelArg> lGetPositionModelArgJsonSerializer =
                    new JsonSerializer<GetPositionModelArg>()
                    {
                        // Two endpoint fields follow the shared base arguments.
                        @Override
                        public JsonElement serialize(GetPositionModelArg src, Type typeOfSrc, JsonSerializationContext context)
                        {
                            final JsonObject lJsonObject = new JsonObject();
                            lJsonObject.addProperty("Version", "1.0.0");
                            // 基础参数
                            setBaseArguments(lJsonObject);

                            lJsonObject.addProperty("UserToken", src.UserToken);
                            lJsonObject.addProperty("MeetingRoomId", src.MeetingRoomId);
                            return lJsonObject;
                        }
                    };
            // Same Gson configuration as the other JSON-body requests.
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetPositionModelArg.class, lGetPositionModelArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // Sent as the single "JsonData" argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetPositionModel".
            return GetPositionModel.class.getSimpleName();
        }
    }


    /** 会议室增值服务 */
    public static class GetMRAddedServiceArg {
        /* seviceType: 1（基础服务） 和 2（增值服务）  */
        public static final int SERVICE_TYPE_1_BASE = 1;
        /**
         * Constants for the ServiceType field; the constructor takes any int and does not check it
         * against them.
         */
        public static final int SERVICE_TYPE_2_VALUE_ADDED = 2;


        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /* 会议室ID                                    */
        long MeetingRoomId;

        /* 订单ID                                    */
        long OrdersId;

        /* 1（基础服务） 和 2（增值服务）     */
        int ServiceType;

        /**
         * All four values are stored unchanged; ServiceType is expected to be one of the two
         * constants above.
         */
        public GetMRAddedServiceArg(String userToken, long meetingRoomId, long ordersId, int serviceType) {
            UserToken = userToken;

            MeetingRoomId = meetingRoomId;
            OrdersId = ordersId;
            ServiceType = serviceType;
        }
    }
    /**
     * Requests a room's services, narrowed by room id, order id and service type.
     */
    public static class GetMRAddedService implements HttpRequestable {
        private GetMRAddedServiceArg mArg;

        /**
         * Factory with no checks on the argument.
         */
        public static GetMRAddedService getInstance(GetMRAddedServiceArg arg) {
            return new GetMRAddedService(arg);
        }
        private GetMRAddedService(GetMRAddedServiceArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMRAddedService";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // 仅用于返回Raw Json 内容
            final JsonSerializer<GetMRAddedServiceArg> lGetMRAddedServiceArgJsonSerializer =
                    new JsonSerializer<GetMRAddedServiceArg>()
                    {
                        @Override
                        public JsonElement serialize(GetMRAddedServiceArg src, Type typeOfSrc, JsonSerializationContext context)
                        {
                            final JsonObject lJsonObject = new JsonObject();
                            lJsonObject.addProperty("Version", "1.0.0");
                            // 基础参数
                            setBaseArguments(lJsonObject);

                            // Both ids are longs and are written as JSON numbers, as is
                            // ServiceType.
                            lJsonObject.addProperty("UserToken", src.UserToken);
                            lJsonObject.addProperty("MeetingRoomId", src.MeetingRoomId);
                            lJsonObject.addProperty("OrdersId", src.OrdersId);
                            lJsonObject.addProperty("ServiceType", src.ServiceType);    // 1（基础服务） 和 2（增值服务）
                            return lJsonObject;
                        }
                    };
            // Gson settings match the other endpoints: nulls kept, HTML escaping off.
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMRAddedServiceArg.class, lGetMRAddedServiceArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The body goes out as one "JsonData" argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetMRBookingTime"-style simple naming, here "GetMRAddedService".
            return GetMRAddedService.class.getSimpleName();
        }
    }


    /** 预约时间段内的剩余可用量 */
    public static class GetMRBookingTimeArg {

        /** 用户动态访问令牌，存储在本地，*/
        String UserToken;

        /* 会议室ID                                    */
        long MeetingRoomId;

        /* 预约开始的时间，格式yyyy-MM-dd HH:mm:ss */
        String BookingStartTime;

        /* 预约结束的时间，格式yyyy-MM-dd HH:mm:ss */
        String BookingEndTime;


        /**
         * The booking times are stored as raw strings and only parsed when the body is serialized.
         */
        public GetMRBookingTimeArg(String userToken, long meetingRoomId, String bookingStartTime, String bookingEndTime) {
            UserToken = userToken;
            MeetingRoomId = meetingRoomId;

            BookingStartTime = bookingStartTime;
            BookingEndTime = bookingEndTime;
        }
    }
    /**
     * Asks how much of a room is still available between two booking times.
     */
    public static class GetMRBookingTime implements HttpRequestable {
        private GetMRBookingTimeArg mArg;

        /**
         * Factory only; no parsing happens until getHttpRequestArgs.
         */
        public static GetMRBookingTime getInstance(GetMRBookingTimeArg arg) {
            return new GetMRBookingTime(arg);
        }
        private GetMRBookingTime(GetMRBookingTimeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMRBookingTime";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // 仅用于返回Raw Json 内容
            final JsonSerializer<GetMRBookingTimeArg> lGetMRBookingTimeArgJsonSerializer =
                    new JsonSerializer<GetMRBookingTimeArg>()
                    {
                        // Unlike the other serializers, this one converts its time fields rather
                        // than copying them.
                        @Override
                        public JsonElement serialize(GetMRBookingTimeArg src, Type typeOfSrc, JsonSerializationContext context)
                        {
                            final JsonObject lJsonObject = new JsonObject();
                            lJsonObject.addProperty("Version", "1.0.0");
                            // 基础参数
                            setBaseArguments(lJsonObject);

                            lJsonObject.addProperty("UserToken", src.UserToken);
                            lJsonObject.addProperty("MeetingRoomId", src.MeetingRoomId);

                            // Joda's DateTime(Object) parses the string as ISO-8601, with a T
                            // between date and time, in the default time zone, then reformats it
                            // with a space and full seconds. For example, a time part "T09:30"
                            // becomes "09:30:00". A string already in the space-separated form is
                            // not ISO and makes the constructor throw IllegalArgumentException
                            // during serialization. A null field is treated by Joda as the current
                            // instant.
                            lJsonObject.addProperty("BookingStartTime",
                                    new DateTime(src.BookingStartTime).toString("yyyy-MM-dd HH:mm:ss"));
                            // The end time goes through the same parse-and-reformat step, with the
                            // same precondition on the input format.
                            lJsonObject.addProperty("BookingEndTime",
                                    new DateTime(src.BookingEndTime).toString("yyyy-MM-dd HH:mm:ss"));
                            return lJsonObject;
                        }
                    };
            // A parse failure inside the serializer propagates out of toJson, so
            // getHttpRequestArgs throws instead of returning arguments.
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMRBookingTimeArg.class, lGetMRBookingTimeArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The body is sent as one "JsonData" argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetMRBookingTime".
            return GetMRBookingTime.class.getSimpleName();
        }
    }



    /* 获取图片组，获取一条记录的所有图片 */
    public static class GetImageListArg {
        // 1 = 笑容密乐事币/笑容密特惠币,
        // 2 = 笑容密城市节日, 3 = 会议室父级图片(用户抬头照), 4 = 上传的订单图片（头像+姓名）, 5 = 笑容密礼品,
        // 6 = 收赠宅祝语类型
        public static final long IMAGE_TYPE_3_MEETING_ROOM_DETAIL = 3;
        /**
         * Types 3 and 4 are the only codes given constants here; the constructor accepts any long.
         */
        public static final long IMAGE_TYPE_4_ORDER_DETAIL = 4;

        /**
         * No constructor parameter sets the token; code in this package may assign it before
         * sending.
         */
        String UserToken = "";

        /* 多个图片的父级ID ；当type＝3时，此处是会议室ID 当type＝4时，此处是订单ID           */
        long PointId;

        /* 图片类型 */
        long Type;

        /**
         * The meaning of PointId depends on Type: a room id for type 3, an order id for type 4.
         * Nothing checks that the two match.
         */
        public GetImageListArg(long pointId, long type) {
            PointId = pointId;
            Type = type;
        }
    }
    /* 获取图片组，获取一条记录的所有图片 */
    public static class GetImageList implements HttpRequestable {
        /**
         * Holds the argument until getHttpRequestArgs builds the body.
         */
        private GetImageListArg mArg;

        /**
         * Factory with no validation.
         */
        public static GetImageList getInstance(GetImageListArg arg) {
            return new GetImageList(arg);
        }
        private GetImageList(GetImageListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetImageList";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            final JsonSerializer<GetImageListArg> lGetImageListArgJsonSerializer = new JsonSerializer<GetImageListArg>()
            {
                @Override
                public JsonElement serialize(GetImageListArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    // 基础参数
                    setBaseArguments(lJsonObject);

                    lJsonObject.addProperty("UserToken", src.UserToken);
                    // PointId and Type are longs, so both are written as JSON numbers.
                    lJsonObject.addProperty("PointId", src.PointId);
                    lJsonObject.addProperty("Type", src.Type);
                    return lJsonObject;
                }
            };
            // Nulls are kept, so an unassigned token would appear as an explicit value rather than
            // being omitted.
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetImageListArg.class, lGetImageListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // A single "JsonData" argument carries the body.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetImageList".
            return GetImageList.class.getSimpleName();
        }
    }
    /**
     * Serialized reflectively by DeleteEm, so the field name becomes the JSON key: an argument
     * built with "7" becomes {"EmId":"7"}, and a null id becomes {"EmId":null}.
     */
    public static class DeleteEmArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        String EmId;

        public  DeleteEmArg (String EmId) {
            this.EmId = EmId;
        }

    }
    /**
     * Sends the delete as separate form arguments instead of a single JSON body holding the base
     * arguments.
     */
    public static class DeleteEm implements HttpRequestable {
        private DeleteEmArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Converts the given locale to its numeric code through the Locale overload, rather than
         * reading the module's language mode.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteEmArg arg) {
            final int languageId = getLanguageId(languageMode);
            return new DeleteEm(languageId, arg);
        }
        public DeleteEm(int language, DeleteEmArg mArg) {
            this.mArg = mArg;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DeleteEm";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // No custom serializer and no Version or MasterSecret: the body is just the argument's
            // own fields, sent under the lower-case key "jsonData".
            final String jsonData = new GsonBuilder()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            // Five form arguments are sent; ClientType is passed as the integer 2 and Language as
            // the code chosen in newInstance.
            return new RequestArg[]{
                    new RequestArg("jsonData", jsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 上传相关
    //////////////////////////////////////////////////////////////////////////////////////////////
    public static class ModifyEmArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private EmMeetingRoomListBean mEmMeetingRoomListBean;
        public ModifyEmArg(UserInterface user, EmMeetingRoomListBean EmMeetingRoomListBean) {
        }

        public EmMeetingRoomListBean getEmMeetingRoomListBean() {
            return mEmMeetingRoomListBean;
        }
    }
    public static class UploadEmArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private EmMeetingRoomListBean mEmMeetingRoomListBean;
        public UploadEmArg(long EmId) {
        }

        public UploadEmArg(EmMeetingRoomListBean EmMeetingRoomListBean) {
        }

        public UserInterface getUser() {
            return mUser;
        }
        public EmMeetingRoomListBean getEmMeetingRoomListBean() {
            return mEmMeetingRoomListBean;
        }
    }
    public static class UploadEm implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int Language;
        private String JsonData;

        /**
         * Converts the locale, serializes the argument with the serializer registered here and
         * takes the user id and token from the argument's user.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadEmArg arg) {
            final int languageId = getLanguageId(languageMode);
            final JsonSerializer<UploadEmArg> lJsonSerializer = new JsonSerializer<UploadEmArg>()
            {
                @Override
                public JsonElement serialize(UploadEmArg src, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject lO = new JsonObject();

                    return lO;
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadEmArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            // The identity comes from arg.getUser(), so the argument must carry a user by the time
            // this factory runs.
            return new UploadEm(
                    arg.getUser().getUserId(),
                    arg.getUser().getUserToken(),
                    languageId, lJsonStr);
        }

        /**
         * Same construction as newAdditionInstance, except that the user id and token come from
         * the separate user parameter rather than from the argument.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyEmArg arg) {
            final int languageId = getLanguageId(languageMode);
            final JsonSerializer<ModifyEmArg> lJsonSerializer = new JsonSerializer<ModifyEmArg>()
            {
                @Override
                public JsonElement serialize(ModifyEmArg src, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject lO = new JsonObject();

                    return lO;
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(ModifyEmArg.class, lJsonSerializer)
                    .serializeNulls()
                    .create()
                    .toJson(arg);
            // Both factories end in the same public constructor, so additions and modifications
            // share one method name and argument layout.
            return new UploadEm(
                    user.getUserId(),
                    user.getUserToken(),
                    languageId, lJsonStr);
        }
        /**
         * Stores the already-serialized JSON string together with the identity and language that
         * are sent beside it.
         */
        public UploadEm(String userId, String userToken, int language, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "UploadEm";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serialized argument travels under the key "mArg", next to userId, UserToken, the
            // integer ClientType 2 and Language.
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }



    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 会议室类型
    //////////////////////////////////////////////////////////////////////////////////////////////
    /** 会议室详情（会议室类型） */
    public static class GetMeetingRoomDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * The token is a field initializer, not a constructor parameter.
         */
        String UserToken = "";

        long MeetingRoomId;

        /**
         * Only the room id is taken; it also serves as the detail identifier.
         */
        public GetMeetingRoomDetailsArg(long meetingRoomId) {
            MeetingRoomId = meetingRoomId;
        }

        @Override
        public String getIdStr() {
            // Decimal text of the room id, e.g. 305 becomes "305", returned through the
            // GetBuzObjDetailArg interface.
            return String.valueOf(MeetingRoomId);
        }
    }
    /**
     * Fetches one meeting room's details with a body of the base arguments, the token and the room
     * id.
     */
    public static class GetMeetingRoomDetails implements HttpRequestable {
        private GetMeetingRoomDetailsArg mArg;

        /**
         * Factory that only wraps the argument.
         */
        public static GetMeetingRoomDetails getInstance(GetMeetingRoomDetailsArg arg) {
            return new GetMeetingRoomDetails(arg);
        }
        private GetMeetingRoomDetails(GetMeetingRoomDetailsArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMeetingRoomDetails";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is rebuilt on each call, so the current token and room id are always
            // the ones sent.
            JsonSerializer<GetMeetingRoomDetailsArg> lGetMeetingRoomDetailsArgJsonSerializer = new JsonSerializer<GetMeetingRoomDetailsArg>()
            {
                @Override
                public JsonElement serialize(GetMeetingRoomDetailsArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    // 基础参数
                    setBaseArguments(lJsonObject);

                    lJsonObject.addProperty("UserToken", src.UserToken);

                    // The room id is written as a JSON number.
                    lJsonObject.addProperty("MeetingRoomId", src.MeetingRoomId);
                    return lJsonObject;
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMeetingRoomDetailsArg.class, lGetMeetingRoomDetailsArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The body is sent as one "JsonData" argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};
        }

        @Override
        public String getTypeTag() {
            // The tag is "GetMeetingRoomDetails".
            return GetMeetingRoomDetails.class.getSimpleName();
        }
    }


    /**
     * Carries the flags the editing-detail flow reads through the GetBuzObjDetail4EditingArg
     * interface; only the local-addition flag comes from the caller.
     */
    public static class GetEmDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;
        public GetEmDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }
        /**
         * Overwrites the field with false before returning it, so this reports false on every
         * call.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }
    public static class GetEmListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String EmId;

        /**
         * The id string is stored unchanged and read directly by GetEmList.
         */
        public GetEmListArg(String EmId) {
            this.EmId = EmId;
        }
    }
    /**
     * Sends a single form argument instead of a JSON body.
     */
    public static class GetEmList implements HttpRequestable {
        private GetEmListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetEmListArg getEmListArg) {
            return new GetEmList(getEmListArg);
        }

        public GetEmList(GetEmListArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodName() {
            return "GetEmList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", mArg.EmId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /** 会议室列表（会议室类型） */
    public static class GetMeetingRoomListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        String UserToken = "";

        /**
         * Holds nothing but the token initializer; paging state lives in GetMeetingRoomList's
         * superclass.
         */
        public GetMeetingRoomListArg() {
        }
    }
    /**
     * Paged room list that follows the same page and start-tag scheme as GetOrdersList.
     */
    public static class GetMeetingRoomList extends MutiPageRequester {
        private GetMeetingRoomListArg mArg;
        /**
         * Starts at page 1 with the same fixed start-time literal that GetOrdersList uses.
         */
        public static MutiPageRequester getInstance(GetMeetingRoomListArg arg) {
            return new GetMeetingRoomList (1, "2015-08-01T00:00:00", arg);
        }
        private GetMeetingRoomList(int page, String currentServerTime, GetMeetingRoomListArg arg) {
            // The superclass keeps page and start tag; the serializer below reads them when the
            // body is built.
            super(page, currentServerTime);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMeetingRoomList";
        }

        /** 仅用于返回Raw Json 内容 */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMeetingRoomListArg> lGetMeetingRoomListArgJsonSerializer = new JsonSerializer<GetMeetingRoomListArg>()
            {
                @Override
                public JsonElement serialize(GetMeetingRoomListArg src, Type typeOfSrc, JsonSerializationContext context)
                {
                    final JsonObject lJsonObject = new JsonObject();
                    lJsonObject.addProperty("Version", "1.0.0");
                    // 基础参数
                    setBaseArguments(lJsonObject);

                    // Only the token comes from the argument; the remaining fields come from the
                    // paging state.
                    lJsonObject.addProperty("UserToken", src. UserToken);
                    // The start tag fills CurrentServerTime, and "page" is the inherited counter,
                    // 1 on the first request.
                    lJsonObject.addProperty("CurrentServerTime", getStartTag());
                    lJsonObject.addProperty("page", page);
                    return lJsonObject;
                }
            };
            final String lJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetMeetingRoomListArg.class, lGetMeetingRoomListArgJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The paged body is wrapped as a single "JsonData" argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", lJsonStr)};        }

        @Override
        public String getTypeTag() {
            // The tag is "GetMeetingRoomList".
            return GetMeetingRoomList.class.getSimpleName();
        }
    }


}
