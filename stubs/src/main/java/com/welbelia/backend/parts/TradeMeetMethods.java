/*
 * Backend stand-in, the trade platform's, the enquiries' and the meeting-room booking's methods
 * (com.welbelia.fun.trademoudle, fun.feedback, fun.easyMeeting).
 * The answers are computed from the Store's tables: a post shows in
 * its author's "My posts" with its review state and on the platform once it is on the shelf, an
 * enquiry shows in its author's list with its items, and a booking takes its time: a booked period
 * is no longer offered.
 *
 * Tables (fields as the app's beans name them):
 *   users                 (shared with AccountMethods) UserId, UserToken, UserName
 *   tradeCategories       TradeCategoryId, Name, OrderIndex
 *   tradePosts            TradePlatformId, TradeNo, TradeCategoryId, AddUserId, UserName, TelPhone,
 *                         Brief, Content, ImageURL (the pictures' addresses, comma-joined),
 *                         TradeStatus (0 waiting for review, 1 on the shelf, 2 offline, 3 review
 *                         failed), DisapproveReason, AddTime, AuditTime, OfflineTime, PVCount
 *   enquiries             MalfunctionId, UserId, Title, Remark, MalfunctionClassOneName,
 *                         Salutation, ContactSex ("1" Mr, "2" Mrs or Ms), ContactName,
 *                         ContactNumber, ContactEmailAddress, NeedReply, MalfunctionImage
 *                         [{ImageUrl, Content}], AddTime, LastUpdateTime
 *   enquiryClasses        MalfunctionClassId, Name: the enquiry classes the app offers (its form's
 *                         fixed list, ids 0 to 4)
 *   emRooms               the EmMeetingRoomListBean fields: MeetingRoomId, MeetingRoomName, ImgeURL,
 *                         Addr, Area, LWH, Capacity, ContactPhone, AppBooking, IsFree, BaseFee,
 *                         BaseFeeShowText, PaymentMode (1 nothing online, 2 a deposit, 3 all online),
 *                         Deposit, TimeModel (1 start and end chosen freely, 2 set periods),
 *                         A_BeforeDaysStart, A_BeforeDaysEnd, HasAddService, HasCostExplain,
 *                         RichTextContent, HasPositionModel, BookingExplain, DaysBeforeCancel,
 *                         TipsText [, Invalid: no longer offered]
 *   emServiceTimes        MeetingRoomServiceTimeId, MeetingRoomId, StartTime and EndTime ("HH:mm"),
 *                         BaseFee: the set periods of a room with TimeModel 2
 *   emPositionModels      MeetingRoomPositionModeId, MeetingRoomId, MeetingRoomPositionModeName,
 *                         MeetingRoomPositionModeNum, MeetingRoomPositionModeImage
 *   emServices            MeetingRoomValueAddedServiceId, MeetingRoomId, ServiceType (1 basic, 2
 *                         value-added), ServiceCategoryId, ServiceCategoryName, ServiceContent,
 *                         ServicePrice
 *   naOrders, naImages, naTemplateProperties  (ActivityRegisterMethods' tables, whose
 *                         GetOrdersList, GetOrdersDetails, OrdersStatusChange, GetImageList and
 *                         GetTemplateProperty answer the meeting-room rows too) a booking is an
 *                         order of OrdersType "MeetingRoom" with the EmOrderListBean fields, its
 *                         AddedServiceIds and Answers; its pictures are type 4 (the room's are 3);
 *                         the booker form is PropertyContentType "MeetingRoom", PointId the room
 *
 * Methods (the trade and meeting calls send one "JsonData" argument; the enquiry lists and
 * details plain arguments; a call naming a user whose token is not the current one answers 1004):
 *   GetTradeCategory(): the categories in OrderIndex order.
 *   GetTradeInfoList(TradeCategoryId (0 all), QueryType (0 the posts on the shelf, 1 the caller's
 *     own in every state), page): newest first, 10 a page; 2003 for an empty page. Each post with
 *     its CategoryName, TradeStatusDesc, first picture (ImageURL) and ImageListEntity.
 *   GetTradeDetails(TradePlatformId, QueryType): a post on the shelf (its PVCount counted), or with
 *     QueryType 1 one of the caller's; 2003 for any other.
 *   PublishTradeInfo(TradeCategoryId, UserName, TelPhone, Brief, Content, ImageURL): a new post
 *     waiting for review; {ResultType 1, ResultMessage}; ResultType 0 with the reason for an unknown
 *     category, an empty text or a phone that is not 8 to 15 characters.
 *   Update_OfflineTrade(TradePlatformId): the caller's post on the shelf goes offline; ResultType 0
 *     for a post that is not the caller's or not on the shelf.
 *   GetMalfunctionList(userId, UserToken, page): the caller's enquiries, newest first, 10 a page
 *     ([] past the end).
 *   GetMalfunctionDetails(MalfunctionId, userId, UserToken): the caller's enquiry; 2003 for any
 *     other.
 *   SendMalfunction(JsonData {MalfunctionClassId1..3, Remark, Title, ContactName, ContactNumber,
 *     Sex, ContactEmailAddress, NeedReply, MalfunctionImage [{ImageUrl, Content}]}, EstateId,
 *     userId, UserToken): a new enquiry (the app's submit unless FeedbackModule.setJsonType(true)),
 *     its classes named from enquiryClasses; {ResultType 1}; 1007 with no title, text or picture.
 *   SubmitEnquiry(UserId, UserToken, Roll, Description, SubmitEnquiryImage [{ImageUrl, Content}],
 *     Salutation, Name, Tel, Email): a new enquiry; {ResultType 1}; 1007 with neither a text nor a
 *     picture.
 *   GetMeetingRoomList(page): the rooms offered, 10 a page; 2003 for an empty page.
 *   GetMeetingRoomDetails(MeetingRoomId): the room with CurrentServerTime; 2003 for none.
 *   GetPositionModel(MeetingRoomId): the room's seating layouts.
 *   GetMRAddedService(MeetingRoomId, OrdersId, ServiceType): the room's services of that type by
 *     category; with an order, the value-added services that booking chose.
 *   GetMRBookingTime(MeetingRoomId, BookingStartTime, BookingEndTime ("yyyy-MM-dd HH:mm:ss")): for
 *     set periods, the day's periods, Available when no booking takes them; for a free room, the
 *     bookings that take part of the period asked (none: it is free), each ClientSubmitTimeHasOccupy.
 *   SubmitPropertyContent(MeetingRoomId, MeetingRoomServiceTimeId, BookingStartTime,
 *     BookingEndTime, MeetingRoomPositionModeId, AddedServiceJsonStr, PropertyContentJsonStr, ...):
 *     the booking, with its amount computed from the room, the period and the services chosen:
 *     waiting for payment (1) when something is to be paid online, else booked (4). Answers
 *     {OrdersId, OrderNo, CreateTime, CurrentServerTime, Remark, ActualToTalPayment,
 *     ActualOnlinePayment}. 2001 for a room not offered for booking, 2002 when the period is
 *     booked already, 1007 for a period that is not the room's or a required answer missing.
 *   ValidOrdersInfo(OrdersId): the caller's booking as its payment needs it, while it waits for
 *     payment within the payment time (15 minutes); 2001 otherwise.
 * Nothing here pays an order: the payment stand-in answers unpaid unless a test's own call marks
 * it (ActivityRegisterMethods.markPaid).
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TradeMeetMethods implements BackendPart {

    public static final String TABLE_USERS = AccountMethods.TABLE_USERS;
    public static final String TABLE_TRADE_CATEGORIES = "tradeCategories";
    public static final String TABLE_TRADE_POSTS = "tradePosts";
    public static final String TABLE_ENQUIRIES = "enquiries";
    public static final String TABLE_ENQUIRY_CLASSES = "enquiryClasses";
    public static final String TABLE_ROOMS = "emRooms";
    public static final String TABLE_SERVICE_TIMES = "emServiceTimes";
    public static final String TABLE_POSITION_MODELS = "emPositionModels";
    public static final String TABLE_SERVICES = "emServices";

    public static final String TYPE_MEETING_ROOM = "MeetingRoom";
    public static final int TRADE_WAITING_REVIEW = 0;
    public static final int TRADE_ON_SHELF = 1;
    public static final int TRADE_OFFLINE = 2;
    public static final int TRADE_REVIEW_FAILED = 3;
    public static final int ORDER_WAITING_PAY = ActivityRegisterMethods.STATUS_WAITING_PAY;
    public static final int ORDER_BOOKED = ActivityRegisterMethods.STATUS_SUCC;
    public static final int IMAGE_TYPE_ROOM = 3;
    public static final int IMAGE_TYPE_ORDER = 4;

    private static final int PAGE_SIZE = 10;
    private static final int NO_MORE_DATA = 2003;
    private static final int INVALID = 2001;
    private static final int TAKEN = 2002;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter SPACED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(SoapBackend backend) {
        registerTrade(backend);
        registerEnquiries(backend);
        registerMeetingRooms(backend);
    }

    // ------------------------------------------------------------------ trade platform

    private void registerTrade(SoapBackend backend) {
        backend.register("GetTradeCategory", (call, store) -> {
            if (user(store, call.json("JsonData")) == null) {
                return offline();
            }
            List<JsonObject> categories = store.table(TABLE_TRADE_CATEGORIES).all();
            categories.sort(Comparator.comparingLong(row -> longOf(row, "OrderIndex")));
            return Reply.ok(array(categories));
        });

        backend.register("GetTradeInfoList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            long category = longOf(data, "TradeCategoryId");
            boolean own = longOf(data, "QueryType") == 1;
            List<JsonObject> posts = store.table(TABLE_TRADE_POSTS).find(row ->
                    (category == 0 || longOf(row, "TradeCategoryId") == category)
                            && (own ? text(row, "AddUserId").equals(text(user, "UserId")) : longOf(row, "TradeStatus") == TRADE_ON_SHELF));
            posts.sort(Comparator.comparingLong((JsonObject row) -> longOf(row, "TradePlatformId")).reversed());
            List<JsonObject> page = page(posts, longOf(data, "page"));
            if (page.isEmpty()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            JsonArray list = new JsonArray();
            for (JsonObject post : page) {
                list.add(postView(store, post));
            }
            return Reply.ok(list);
        });

        backend.register("GetTradeDetails", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            String id = text(data, "TradePlatformId");
            JsonObject post = store.table(TABLE_TRADE_POSTS).first("TradePlatformId", id);
            boolean own = longOf(data, "QueryType") == 1;
            if (post == null || (own ? !text(post, "AddUserId").equals(text(user, "UserId")) : longOf(post, "TradeStatus") != TRADE_ON_SHELF)) {
                return Reply.fail(NO_MORE_DATA, "No such post");
            }
            if (!own) {
                JsonObject views = new JsonObject();
                views.addProperty("PVCount", longOf(post, "PVCount") + 1);
                store.table(TABLE_TRADE_POSTS).update("TradePlatformId", id, views);
                post = store.table(TABLE_TRADE_POSTS).first("TradePlatformId", id);
            }
            return Reply.ok(postView(store, post));
        });

        backend.register("PublishTradeInfo", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            String category = text(data, "TradeCategoryId");
            String phone = text(data, "TelPhone").trim();
            if (store.table(TABLE_TRADE_CATEGORIES).first("TradeCategoryId", category) == null) {
                return Reply.ok(result(0, "Please choose a category"));
            }
            if (text(data, "Brief").trim().isEmpty() || text(data, "Content").trim().isEmpty() || text(data, "UserName").trim().isEmpty()) {
                return Reply.ok(result(0, "Please fill in the post"));
            }
            if (phone.length() < 8 || phone.length() > 15) {
                return Reply.ok(result(0, "The contact phone must have 8 to 15 characters"));
            }
            String images = text(data, "ImageURL");
            JsonObject post = new JsonObject();
            long id = store.table(TABLE_TRADE_POSTS).nextId();
            post.addProperty("TradePlatformId", id);
            post.addProperty("TradeNo", 100000 + id);
            post.addProperty("TradeCategoryId", Long.parseLong(category));
            post.addProperty("AddUserId", text(user, "UserId"));
            post.addProperty("UserName", text(data, "UserName"));
            post.addProperty("TelPhone", phone);
            post.addProperty("Brief", text(data, "Brief"));
            post.addProperty("Content", text(data, "Content"));
            post.addProperty("ImageURL", "N/A".equals(images) ? "" : images);
            post.addProperty("TradeStatus", TRADE_WAITING_REVIEW);
            post.addProperty("AddTime", now());
            post.addProperty("PVCount", 0);
            store.table(TABLE_TRADE_POSTS).insert(post);
            return Reply.ok(result(1, "Your post will be shown once it is reviewed"));
        });

        backend.register("Update_OfflineTrade", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            String id = text(data, "TradePlatformId");
            JsonObject post = store.table(TABLE_TRADE_POSTS).first("TradePlatformId", id);
            if (post == null || !text(post, "AddUserId").equals(text(user, "UserId")) || longOf(post, "TradeStatus") != TRADE_ON_SHELF) {
                return Reply.ok(result(0, "This post is not on the shelf"));
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("TradeStatus", TRADE_OFFLINE);
            changes.addProperty("OfflineTime", now());
            store.table(TABLE_TRADE_POSTS).update("TradePlatformId", id, changes);
            return Reply.ok(result(1, "Success"));
        });
    }

    private static JsonObject postView(Store store, JsonObject post) {
        JsonObject view = post.deepCopy();
        JsonObject category = store.table(TABLE_TRADE_CATEGORIES).first("TradeCategoryId", text(post, "TradeCategoryId"));
        view.addProperty("CategoryName", category == null ? "" : text(category, "Name"));
        view.addProperty("TradeStatusDesc", tradeStatusDesc((int) longOf(post, "TradeStatus")));
        JsonArray images = new JsonArray();
        String first = "";
        for (String url : text(post, "ImageURL").split(",")) {
            if (!url.trim().isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("ImageUrl", url.trim());
                images.add(image);
                first = first.isEmpty() ? url.trim() : first;
            }
        }
        view.addProperty("ImageURL", first);
        view.add("ImageListEntity", images);
        view.addProperty("CurrentServerTime", now());
        return view;
    }

    private static String tradeStatusDesc(int status) {
        switch (status) {
            case TRADE_WAITING_REVIEW:
                return "Waiting for review";
            case TRADE_ON_SHELF:
                return "On the shelf";
            case TRADE_OFFLINE:
                return "Offline";
            default:
                return "Review failed";
        }
    }

    // ------------------------------------------------------------------ enquiries

    private void registerEnquiries(SoapBackend backend) {
        backend.register("GetMalfunctionList", (call, store) -> {
            JsonObject user = plainUser(store, call);
            if (user == null) {
                return offline();
            }
            List<JsonObject> mine = store.table(TABLE_ENQUIRIES).where("UserId", text(user, "UserId"));
            mine.sort(Comparator.comparingLong((JsonObject row) -> longOf(row, "MalfunctionId")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject enquiry : page(mine, call.argLong("page", 1))) {
                list.add(enquiryView(enquiry));
            }
            return Reply.ok(list);
        });

        backend.register("GetMalfunctionDetails", (call, store) -> {
            JsonObject user = plainUser(store, call);
            if (user == null) {
                return offline();
            }
            JsonObject enquiry = store.table(TABLE_ENQUIRIES).first("MalfunctionId", call.arg("MalfunctionId", ""));
            if (enquiry == null || !text(enquiry, "UserId").equals(text(user, "UserId"))) {
                return Reply.fail(NO_MORE_DATA, "No such enquiry");
            }
            return Reply.ok(enquiryView(enquiry));
        });

        backend.register("SubmitEnquiry", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            JsonArray images = enquiryItems(data, "SubmitEnquiryImage");
            String description = text(data, "Description").trim();
            if (description.isEmpty() && images.size() == 0) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Please describe the enquiry");
            }
            String salutation = text(data, "Salutation");
            JsonObject enquiry = new JsonObject();
            enquiry.addProperty("MalfunctionId", store.table(TABLE_ENQUIRIES).nextId());
            enquiry.addProperty("UserId", text(user, "UserId"));
            enquiry.addProperty("Title", description);
            enquiry.addProperty("Remark", description);
            enquiry.addProperty("MalfunctionClassOneName", text(data, "Roll"));
            enquiry.addProperty("Salutation", salutation);
            enquiry.addProperty("ContactSex", "Mr".equals(salutation) ? "1" : "2");
            enquiry.addProperty("ContactName", text(data, "Name"));
            enquiry.addProperty("ContactNumber", text(data, "Tel"));
            enquiry.addProperty("ContactEmailAddress", text(data, "Email"));
            enquiry.add("MalfunctionImage", images);
            enquiry.addProperty("AddTime", now());
            enquiry.addProperty("LastUpdateTime", now());
            store.table(TABLE_ENQUIRIES).insert(enquiry);
            return Reply.ok(result(1, "Success"));
        });

        backend.register("SendMalfunction", (call, store) -> {
            JsonObject user = plainUser(store, call);
            if (user == null) {
                return offline();
            }
            JsonObject data = call.json("JsonData");
            JsonArray images = enquiryItems(data, "MalfunctionImage");
            String title = text(data, "Title").trim();
            String remark = text(data, "Remark").trim();
            if (title.isEmpty() && remark.isEmpty() && images.size() == 0) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Please describe the enquiry");
            }
            JsonObject enquiry = new JsonObject();
            enquiry.addProperty("MalfunctionId", store.table(TABLE_ENQUIRIES).nextId());
            enquiry.addProperty("UserId", text(user, "UserId"));
            enquiry.addProperty("Title", title.isEmpty() ? remark : title);
            enquiry.addProperty("Remark", remark);
            enquiry.addProperty("MalfunctionClassOneName", enquiryClassName(store, data, "MalfunctionClassId1"));
            enquiry.addProperty("MalfunctionClassTwoName", enquiryClassName(store, data, "MalfunctionClassId2"));
            enquiry.addProperty("MalfunctionClassThreeName", enquiryClassName(store, data, "MalfunctionClassId3"));
            enquiry.addProperty("ContactSex", text(data, "Sex"));
            enquiry.addProperty("ContactName", text(data, "ContactName"));
            enquiry.addProperty("ContactNumber", text(data, "ContactNumber"));
            enquiry.addProperty("ContactEmailAddress", text(data, "ContactEmailAddress"));
            enquiry.addProperty("NeedReply", data.has("NeedReply") && !data.get("NeedReply").isJsonNull()
                    && data.get("NeedReply").getAsBoolean());
            enquiry.add("MalfunctionImage", images);
            enquiry.addProperty("AddTime", now());
            enquiry.addProperty("LastUpdateTime", now());
            store.table(TABLE_ENQUIRIES).insert(enquiry);
            return Reply.ok(result(1, "Success"));
        });
    }

    private static JsonArray enquiryItems(JsonObject data, String name) {
        JsonArray images = new JsonArray();
        if (data.has(name) && data.get(name).isJsonArray()) {
            for (JsonElement item : data.getAsJsonArray(name)) {
                JsonObject image = new JsonObject();
                image.addProperty("ImageUrl", text(item.getAsJsonObject(), "ImageUrl"));
                image.addProperty("Content", text(item.getAsJsonObject(), "Content"));
                images.add(image);
            }
        }
        return images;
    }

    /** The name of the enquiry class with this id (table enquiryClasses), or "". */
    private static String enquiryClassName(Store store, JsonObject data, String idName) {
        JsonObject row = store.table(TABLE_ENQUIRY_CLASSES).first("MalfunctionClassId", text(data, idName));
        return row == null ? "" : text(row, "Name");
    }

    private static JsonObject enquiryView(JsonObject enquiry) {
        JsonObject view = enquiry.deepCopy();
        view.remove("UserId");
        // The class level the enquiry's class belongs to, as the app's form names it.
        JsonArray types = new JsonArray();
        JsonObject type = new JsonObject();
        type.addProperty("MalfunctionTypeId", 1);
        type.addProperty("Name", "Enquiry type");
        types.add(type);
        view.add("MalfunctionType", types);
        view.addProperty("CurrentServerTime", now());
        return view;
    }

    // ------------------------------------------------------------------ meeting rooms

    private void registerMeetingRooms(SoapBackend backend) {
        backend.register("GetMeetingRoomList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (hasUnknownToken(store, data)) {
                return offline();
            }
            List<JsonObject> rooms = store.table(TABLE_ROOMS).find(row -> !bool(row, "Invalid"));
            rooms.sort(Comparator.comparingLong(row -> longOf(row, "MeetingRoomId")));
            List<JsonObject> page = page(rooms, longOf(data, "page"));
            if (page.isEmpty()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            JsonArray list = new JsonArray();
            for (JsonObject room : page) {
                list.add(roomView(room));
            }
            return Reply.ok(list);
        });

        backend.register("GetMeetingRoomDetails", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (hasUnknownToken(store, data)) {
                return offline();
            }
            JsonObject room = store.table(TABLE_ROOMS).first("MeetingRoomId", text(data, "MeetingRoomId"));
            if (room == null || bool(room, "Invalid")) {
                return Reply.fail(NO_MORE_DATA, "No such meeting room");
            }
            return Reply.ok(roomView(room));
        });

        backend.register("GetPositionModel", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (tokenUser(store, data) == null) {
                return offline();
            }
            List<JsonObject> models = store.table(TABLE_POSITION_MODELS).where("MeetingRoomId", text(data, "MeetingRoomId"));
            models.sort(Comparator.comparingLong(row -> longOf(row, "MeetingRoomPositionModeId")));
            return Reply.ok(array(models));
        });

        backend.register("GetMRAddedService", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = tokenUser(store, data);
            if (user == null) {
                return offline();
            }
            long type = longOf(data, "ServiceType");
            Set<String> chosen = null;
            String ordersId = text(data, "OrdersId");
            if (type == 2 && !ordersId.isEmpty() && !"0".equals(ordersId)) {
                JsonObject order = store.table(ActivityRegisterMethods.TABLE_ORDERS).first("OrdersId", ordersId);
                if (order == null || !text(order, "UserId").equals(text(user, "UserId"))) {
                    return Reply.fail(NO_MORE_DATA, "No such booking");
                }
                chosen = new HashSet<>();
                if (order.has("AddedServiceIds")) {
                    for (JsonElement id : order.getAsJsonArray("AddedServiceIds")) {
                        chosen.add(id.getAsString());
                    }
                }
            }
            Map<String, JsonObject> categories = new LinkedHashMap<>();
            List<JsonObject> services = store.table(TABLE_SERVICES).find(row ->
                    text(row, "MeetingRoomId").equals(text(data, "MeetingRoomId")) && longOf(row, "ServiceType") == type);
            services.sort(Comparator.comparingLong(row -> longOf(row, "MeetingRoomValueAddedServiceId")));
            for (JsonObject service : services) {
                if (chosen != null && !chosen.contains(text(service, "MeetingRoomValueAddedServiceId"))) {
                    continue;
                }
                JsonObject category = categories.computeIfAbsent(text(service, "ServiceCategoryId"), key -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("ServiceCategoryId", longOf(service, "ServiceCategoryId"));
                    c.addProperty("ServiceCategoryName", text(service, "ServiceCategoryName"));
                    c.add("MeetingRoomServiceEntity", new JsonArray());
                    return c;
                });
                JsonObject entity = new JsonObject();
                entity.addProperty("MeetingRoomValueAddedServiceId", text(service, "MeetingRoomValueAddedServiceId"));
                entity.addProperty("ServiceContent", text(service, "ServiceContent"));
                entity.addProperty("ServicePrice", decimal(service, "ServicePrice"));
                category.getAsJsonArray("MeetingRoomServiceEntity").add(entity);
            }
            return Reply.ok(array(new ArrayList<>(categories.values())));
        });

        backend.register("GetMRBookingTime", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (tokenUser(store, data) == null) {
                return offline();
            }
            JsonObject room = store.table(TABLE_ROOMS).first("MeetingRoomId", text(data, "MeetingRoomId"));
            LocalDateTime start = time(text(data, "BookingStartTime"));
            LocalDateTime end = time(text(data, "BookingEndTime"));
            if (room == null || start == null || end == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such meeting room or period");
            }
            List<JsonObject> bookings = activeBookings(store, text(room, "MeetingRoomId"));
            JsonArray list = new JsonArray();
            if (longOf(room, "TimeModel") == 2) {
                LocalDate day = start.toLocalDate();
                List<JsonObject> periods = store.table(TABLE_SERVICE_TIMES).where("MeetingRoomId", text(room, "MeetingRoomId"));
                periods.sort(Comparator.comparing(row -> text(row, "StartTime")));
                for (JsonObject period : periods) {
                    LocalDateTime from = day.atTime(LocalTime.parse(text(period, "StartTime")));
                    LocalDateTime to = day.atTime(LocalTime.parse(text(period, "EndTime")));
                    JsonObject item = new JsonObject();
                    item.addProperty("MeetingRoomServiceTimeId", longOf(period, "MeetingRoomServiceTimeId"));
                    item.addProperty("MeetingRoomId", longOf(room, "MeetingRoomId"));
                    item.addProperty("BookingTimeStart", from.format(TIME));
                    item.addProperty("BookingTimeEnd", to.format(TIME));
                    item.addProperty("Available", overlapping(bookings, from, to).isEmpty());
                    item.addProperty("BaseFee", decimal(period, "BaseFee"));
                    item.addProperty("ClientSubmitTimeHasOccupy", false);
                    list.add(item);
                }
            } else {
                for (JsonObject booking : overlapping(bookings, start, end)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("MeetingRoomServiceTimeId", 0);
                    item.addProperty("MeetingRoomId", longOf(room, "MeetingRoomId"));
                    item.addProperty("BookingTimeStart", text(booking, "BookingStartTime"));
                    item.addProperty("BookingTimeEnd", text(booking, "BookingEndTime"));
                    item.addProperty("Available", false);
                    item.addProperty("BaseFee", decimal(room, "BaseFee"));
                    item.addProperty("ClientSubmitTimeHasOccupy", true);
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });

        backend.register("SubmitPropertyContent", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = tokenUser(store, data);
            if (user == null) {
                return offline();
            }
            JsonObject room = store.table(TABLE_ROOMS).first("MeetingRoomId", text(data, "MeetingRoomId"));
            if (room == null || bool(room, "Invalid") || !bool(room, "AppBooking")) {
                return Reply.fail(INVALID, "The meeting room cannot be booked");
            }
            String roomId = text(room, "MeetingRoomId");
            LocalDateTime start = time(text(data, "BookingStartTime"));
            LocalDateTime end = time(text(data, "BookingEndTime"));
            BigDecimal baseFee = decimal(room, "BaseFee");
            if (longOf(room, "TimeModel") == 2) {
                JsonObject period = store.table(TABLE_SERVICE_TIMES).first("MeetingRoomServiceTimeId", text(data, "MeetingRoomServiceTimeId"));
                if (period == null || !text(period, "MeetingRoomId").equals(roomId) || start == null) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "Please choose one of the room's periods");
                }
                start = start.toLocalDate().atTime(LocalTime.parse(text(period, "StartTime")));
                end = start.toLocalDate().atTime(LocalTime.parse(text(period, "EndTime")));
                baseFee = decimal(period, "BaseFee");
            }
            if (start == null || end == null || !end.isAfter(start)) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Please choose the period");
            }
            if (!overlapping(activeBookings(store, roomId), start, end).isEmpty()) {
                return Reply.fail(TAKEN, "This time is already booked");
            }
            JsonObject model = null;
            if (bool(room, "HasPositionModel")) {
                model = store.table(TABLE_POSITION_MODELS).first("MeetingRoomPositionModeId", text(data, "MeetingRoomPositionModeId"));
                if (model == null || !text(model, "MeetingRoomId").equals(roomId)) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "Please choose the seating layout");
                }
            }
            JsonArray answers = parseArray(text(data, "PropertyContentJsonStr"));
            Set<String> answered = new HashSet<>();
            for (JsonElement answer : answers) {
                if (!text(answer.getAsJsonObject(), "Content").trim().isEmpty()) {
                    answered.add(text(answer.getAsJsonObject(), "TemplatePropertyId"));
                }
            }
            for (JsonObject property : store.table(ActivityRegisterMethods.TABLE_PROPERTIES).find(row ->
                    TYPE_MEETING_ROOM.equals(text(row, "PropertyContentType")) && text(row, "PointId").equals(roomId))) {
                if (bool(property, "RequiredNeed") && !answered.contains(text(property, "TemplatePropertyId"))) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "Please answer " + text(property, "PropertyName"));
                }
            }
            // The amount: the room's fee (or the period's), and each value-added service chosen.
            BigDecimal total = bool(room, "IsFree") ? BigDecimal.ZERO : baseFee;
            JsonArray serviceIds = new JsonArray();
            for (JsonElement chosen : parseArray(text(data, "AddedServiceJsonStr"))) {
                String serviceId = text(chosen.getAsJsonObject(), "MeetingRoomValueAddedServiceId");
                JsonObject service = store.table(TABLE_SERVICES).first("MeetingRoomValueAddedServiceId", serviceId);
                if (service == null || !text(service, "MeetingRoomId").equals(roomId) || longOf(service, "ServiceType") != 2) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "No such service");
                }
                total = total.add(decimal(service, "ServicePrice"));
                serviceIds.add(serviceId);
            }
            long paymentMode = longOf(room, "PaymentMode");
            BigDecimal online = paymentMode == 1 ? BigDecimal.ZERO : paymentMode == 2 ? decimal(room, "Deposit") : total;
            if (total.signum() == 0) {
                online = BigDecimal.ZERO;
            }

            long id = store.table(ActivityRegisterMethods.TABLE_ORDERS).nextId();
            JsonObject order = new JsonObject();
            order.addProperty("OrdersId", id);
            order.addProperty("OrdersType", TYPE_MEETING_ROOM);
            order.addProperty("UserId", text(user, "UserId"));
            order.addProperty("OrderNo", String.format("EM%06d", id));
            for (String field : new String[]{"MeetingRoomId", "MeetingRoomName", "ImgeURL", "Addr", "Capacity", "IsFree", "PaymentMode",
                    "Deposit", "HasCostExplain", "RichTextContent", "BookingExplain", "HasPositionModel", "HasAddService",
                    "DaysBeforeCancel", "TipsText"}) {
                order.add(field, room.has(field) ? room.get(field).deepCopy() : JsonNull.INSTANCE);
            }
            order.addProperty("BaseFee", baseFee);
            order.addProperty("BookingStartTime", start.format(TIME));
            order.addProperty("BookingEndTime", end.format(TIME));
            order.addProperty("MeetingRoomPositionModeName", model == null ? "" : text(model, "MeetingRoomPositionModeName"));
            order.addProperty("MeetingRoomPositionModeImage", model == null ? "" : text(model, "MeetingRoomPositionModeImage"));
            order.addProperty("ActualPayment", total);
            order.addProperty("OnlinePayment", online);
            order.addProperty("IsPayment", false);
            order.addProperty("OrdersStatus", online.signum() > 0 ? ORDER_WAITING_PAY : ORDER_BOOKED);
            order.addProperty("CreateTime", now());
            order.addProperty("Remark", "");
            order.add("AddedServiceIds", serviceIds);
            order.add("Answers", answers);
            store.table(ActivityRegisterMethods.TABLE_ORDERS).insert(order);
            // The booking's pictures are the room's.
            for (JsonObject image : store.table(ActivityRegisterMethods.TABLE_IMAGES).find(row ->
                    longOf(row, "Type") == IMAGE_TYPE_ROOM && text(row, "PointId").equals(roomId))) {
                JsonObject copy = image.deepCopy();
                copy.addProperty("ImageId", store.table(ActivityRegisterMethods.TABLE_IMAGES).nextId() + 10000);
                copy.addProperty("Type", IMAGE_TYPE_ORDER);
                copy.addProperty("PointId", id);
                store.table(ActivityRegisterMethods.TABLE_IMAGES).insert(copy);
            }
            return Reply.ok(orderForPayment(order));
        });

        backend.register("ValidOrdersInfo", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = tokenUser(store, data);
            if (user == null) {
                return offline();
            }
            JsonObject order = store.table(ActivityRegisterMethods.TABLE_ORDERS).first("OrdersId", text(data, "OrdersId"));
            if (order == null || !text(order, "UserId").equals(text(user, "UserId"))) {
                return Reply.fail(NO_MORE_DATA, "No such booking");
            }
            LocalDateTime created = time(text(order, "CreateTime"));
            if (longOf(order, "OrdersStatus") != ORDER_WAITING_PAY || created == null
                    || created.isBefore(LocalDateTime.now().minusMinutes(ActivityRegisterMethods.PAY_MINUTES))) {
                return Reply.fail(INVALID, "This booking can no longer be paid");
            }
            return Reply.ok(orderForPayment(order));
        });
    }

    private static JsonObject roomView(JsonObject room) {
        JsonObject view = room.deepCopy();
        view.remove("Invalid");
        view.addProperty("CurrentServerTime", now());
        return view;
    }

    private static JsonObject orderForPayment(JsonObject order) {
        JsonObject answer = new JsonObject();
        answer.addProperty("OrdersId", text(order, "OrdersId"));
        answer.addProperty("OrderNo", text(order, "OrderNo"));
        answer.addProperty("CreateTime", text(order, "CreateTime"));
        answer.addProperty("CurrentServerTime", now());
        answer.addProperty("Remark", text(order, "Remark"));
        answer.addProperty("ActualToTalPayment", decimal(order, "ActualPayment"));
        answer.addProperty("ActualOnlinePayment", decimal(order, "OnlinePayment"));
        return answer;
    }

    /**
     * The bookings that hold the room: booked, or waiting for payment within the payment time.
     */
    private static List<JsonObject> activeBookings(Store store, String roomId) {
        LocalDateTime payLimit = LocalDateTime.now().minusMinutes(ActivityRegisterMethods.PAY_MINUTES);
        return store.table(ActivityRegisterMethods.TABLE_ORDERS).find(row -> TYPE_MEETING_ROOM.equals(text(row, "OrdersType"))
                && text(row, "MeetingRoomId").equals(roomId)
                && (longOf(row, "OrdersStatus") == ORDER_BOOKED || (longOf(row, "OrdersStatus") == ORDER_WAITING_PAY
                && time(text(row, "CreateTime")) != null && !time(text(row, "CreateTime")).isBefore(payLimit))));
    }

    private static List<JsonObject> overlapping(List<JsonObject> bookings, LocalDateTime from, LocalDateTime to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject booking : bookings) {
            LocalDateTime start = time(text(booking, "BookingStartTime"));
            LocalDateTime end = time(text(booking, "BookingEndTime"));
            if (start != null && end != null && start.isBefore(to) && end.isAfter(from)) {
                found.add(booking);
            }
        }
        found.sort(Comparator.comparing(row -> text(row, "BookingStartTime")));
        return found;
    }

    // ------------------------------------------------------------------ helpers

    private static Reply offline() {
        return Reply.fail(Reply.USER_OFFLINE, "Please log in again");
    }

    private static JsonObject result(int type, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultType", type);
        result.addProperty("ResultMessage", message);
        return result;
    }

    /** The user named by UserId and UserToken (the trade and enquiry calls), or null. */
    private static JsonObject user(Store store, JsonObject data) {
        String id = text(data, "UserId");
        String token = text(data, "UserToken");
        if (id.isEmpty() || token.isEmpty()) {
            return null;
        }
        JsonObject user = store.table(TABLE_USERS).first("UserId", id);
        return user != null && token.equals(text(user, "UserToken")) ? user : null;
    }

    /** The user of the enquiry calls' plain arguments (userId, UserToken), or null. */
    private static JsonObject plainUser(Store store, SoapCall call) {
        JsonObject args = new JsonObject();
        args.addProperty("UserId", call.arg("userId", ""));
        args.addProperty("UserToken", call.arg("UserToken", ""));
        return user(store, args);
    }

    /** The user whose current token the call sends (the meeting-room calls send the token only). */
    private static JsonObject tokenUser(Store store, JsonObject data) {
        String token = text(data, "UserToken").trim();
        return token.isEmpty() ? null : store.table(TABLE_USERS).first("UserToken", token);
    }

    /** A call may browse the rooms without a user; a token that is no one's is refused. */
    private static boolean hasUnknownToken(Store store, JsonObject data) {
        return !text(data, "UserToken").trim().isEmpty() && tokenUser(store, data) == null;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    /** Reads "yyyy-MM-ddTHH:mm:ss[.SSS][+zone]" or "yyyy-MM-dd HH:mm:ss"; null for anything else. */
    private static LocalDateTime time(String text) {
        if (text == null || text.trim().length() < 19) {
            return null;
        }
        String t = text.trim().substring(0, 19);
        try {
            return t.charAt(10) == ' ' ? LocalDateTime.parse(t, SPACED_TIME) : LocalDateTime.parse(t, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray parseArray(String json) {
        if (json == null || json.trim().isEmpty() || "null".equals(json.trim())) {
            return new JsonArray();
        }
        JsonElement element = JsonParser.parseString(json);
        return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> page(List<JsonObject> rows, long page) {
        int from = (int) ((Math.max(1, page) - 1) * PAGE_SIZE);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static String text(JsonObject row, String name) {
        if (row == null) {
            return "";
        }
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long longOf(JsonObject row, String name) {
        String value = text(row, name).trim();
        if (value.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return new BigDecimal(value).longValue();
        }
    }

    private static BigDecimal decimal(JsonObject row, String name) {
        String value = text(row, name).trim();
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static boolean bool(JsonObject row, String name) {
        String value = text(row, name).trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
