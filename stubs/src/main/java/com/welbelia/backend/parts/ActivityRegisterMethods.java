/*
 * Backend stand-in, the activity registration part's methods
 * (com.welbelia.fun.l_register_activity), and the order, form and picture methods it shares with the
 * meeting-room part (OrdersType / PropertyContentType "MeetingRoom" rows live in the same tables).
 * The backend keeps the activities, their tickets, forms and pictures, the orders made and the
 * answers users saved; lists, details, places left and sold tickets are computed from them.
 *
 * Tables:
 *   users                (shared with AccountMethods) UserId, UserToken (these calls send the token only)
 *   naActivities         the NaListBean fields: EasyActivityId, Name, ViceName, ImageUrl, StartTime,
 *                        EndTime, JoinStartTime, JoinEndTime, Addr, Lat, Lng, Content, Capacity,
 *                        NeedDisclaimer, Disclaimer, CanOnlineEnlist, IsNeedpayment, IsOfflinePayment,
 *                        LimitNumType (2: LimitNum a user), LimitNum, DaysBeforeCancel, TipsText,
 *                        PageViews [, Invalid: no longer offered]. Answered with ActiveState (1 before
 *                        JoinStartTime, 2 until JoinEndTime, 3 until EndTime, 4 after), AlreadyJoinNum
 *                        and CurrentUserAlreadyBuy (places of the orders that are waiting for payment or
 *                        registered), MinPrice and MaxPrice of its tickets, CurrentServerTime.
 *   naTickets            TicketId, EasyActivityId, Name, Instruction, Price, Inventory, LimitedBuy;
 *                        answered with SubtractInventory (sold) and AlreadyPurchase (the caller's).
 *   naImages             ImageId, Type (3/4 meeting room and its order, 5/6 activity and its order),
 *                        PointId, ImageUrl, Sort
 *   naTemplateProperties TemplatePropertyId, PropertyContentType, PointId, PropertyName, PropertyType
 *                        (Number, Text, Email, Telphone, TextArea, Radio, Checkbox), RequiredNeed,
 *                        LimitedLength, ItemList [{TemplatePropertyId, PropertyName, PropertyType,
 *                        ParentTemplatePropertyId}], Sort
 *   naSavedAnswers       UserId, TemplatePropertyId, Content (what SavePropertyContent kept)
 *   naOrders             OrdersId, OrdersType, UserId, OrderNo, EasyActivityId, EasyActivityName,
 *                        ImageUrl, TicketId, TicketName, BuyNum, Price, ActualPayment, OnlinePayment,
 *                        IsNeedpayment, IsPayment, OrdersStatus (1 waiting for payment, 2 cancelled by
 *                        the user, 3 payment timed out, 4 registered), CreateTime, StartTime, EndTime,
 *                        Addr, Lat, Lng, Content, DaysBeforeCancel, TicketNoList, OnlinePayWayName,
 *                        Answers [{TemplatePropertyId, Content}]
 *   naBanners            BannerId, ImageUrl, Title, EasyActivityId
 *
 * Methods (JsonData {MasterSecret, Version, ClientType, Language, UserToken, ...} unless said;
 * a token that is no user's current one answers 1004):
 *   BannerList(ClientType): the banners.
 *   GetEasyActivityList(page, CurrentServerTime): the activities still offered, latest start first,
 *     10 a page from page 1; 2003 for an empty page. An empty token lists them too.
 *   GetEasyActivityDetails(EasyActivityId): the activity (its PageViews counted); 2001 when there is
 *     none or it is no longer offered.
 *   GetImageList(PointId, Type): the pictures of that point, in Sort order ([] for none).
 *   GetTicketList(page, EasyActivityId): the activity's tickets (all on page 1; 2003 after).
 *   GetTemplateProperty(page, PointId, OrdersId, PropertyContentType): the form's questions in Sort
 *     order, Content being the answers of that order (OrdersId other than "0", the caller's) or else
 *     the caller's saved answers; 2003 after page 1 or for a form with no questions. With PointId 0
 *     the order's activity or meeting room is the form's point.
 *   SavePropertyContent(UserToken, ClientType, Language, JsonStr {ResultData: [{TemplatePropertyId,
 *     Content}]}): keeps the answers for the caller; true.
 *   SubmitEasyActivity(EasyActivityId, TicketId, Num, Price, PropertyContentJsonStr, ToTalPayment,
 *     OnlinePayment): makes the order: waiting for payment (1) when there is something to pay
 *     online, else registered (4, with its ticket numbers). Answers {OrdersId, OrderNo, CreateTime,
 *     CurrentServerTime, Remark, ActualToTalPayment, ActualOnlinePayment, TicketName, Num}. 2001 when
 *     the activity is not open for registration, 2002 when there are not enough places, tickets or
 *     places left for the user (LimitNumType 2, or the ticket's LimitedBuy), 1007 when Num is below 1
 *     or a required question has no answer.
 *   GetOrdersList(OrdersType, OrdersStatus (0: all), CurrentServerTime, page): the caller's orders of
 *     that type, newest first, 10 a page; 2003 for an empty page.
 *   GetOrdersDetails(OrdersId, OrdersType): the caller's order; 2003 when it is not one.
 *   OrdersStatusChange(OrdersId, OrdersStatus 2): the caller cancels the order; answers the order's
 *     status as text: "2" when it was waiting for payment, or registered and unpaid with more than
 *     DaysBeforeCancel days before the activity's day; else its unchanged status.
 *   PayPalURL(UserToken, ClientType, JsonStr {OrdersId, OrderNo, CreateTime, ActualPayment, Remark,
 *     CurrentServerTime}): the address of the PayPal checkout of the order (on this server).
 *   paidResult(OrderNo): true when the order is paid, else false. Nothing here pays an order: the
 *     payment stand-in answers unpaid unless a test's own call marks it (markPaid).
 * An order waiting for payment more than 15 minutes after it was made (the app's payment time) is
 * answered, and kept, as timed out (3); its places are free again.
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
import com.welbelia.backend.Store;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityRegisterMethods implements BackendPart {

    public static final String TABLE_USERS = AccountMethods.TABLE_USERS;
    public static final String TABLE_ACTIVITIES = "naActivities";
    public static final String TABLE_TICKETS = "naTickets";
    public static final String TABLE_IMAGES = "naImages";
    public static final String TABLE_PROPERTIES = "naTemplateProperties";
    public static final String TABLE_SAVED_ANSWERS = "naSavedAnswers";
    public static final String TABLE_ORDERS = "naOrders";
    public static final String TABLE_BANNERS = "naBanners";

    public static final String TYPE_EASY_ACTIVITY = "EasyActivity";
    public static final int STATUS_WAITING_PAY = 1;
    public static final int STATUS_USER_CANCEL = 2;
    public static final int STATUS_TIME_OUT_CANCEL = 3;
    public static final int STATUS_SUCC = 4;

    public static final int INVALID = 2001;
    public static final int NOT_ENOUGH = 2002;
    public static final int NO_MORE_DATA = 2003;
    public static final int PAGE_SIZE = 10;
    public static final int PAY_MINUTES = 15;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * The test's own payment: the order is paid online (as the payment gateway would report it)
     * and registered.
     */
    public static void markPaid(Store store, String orderNo, String payWayName) {
        JsonObject changes = new JsonObject();
        changes.addProperty("IsPayment", true);
        changes.addProperty("OrdersStatus", STATUS_SUCC);
        changes.addProperty("OnlinePayWayName", payWayName);
        changes.addProperty("OnlinePayTime", now());
        store.table(TABLE_ORDERS).update("OrderNo", orderNo, changes);
        JsonObject order = store.table(TABLE_ORDERS).first("OrderNo", orderNo);
        if (order != null) {
            JsonObject numbers = new JsonObject();
            numbers.addProperty("TicketNoList", ticketNumbers(order));
            store.table(TABLE_ORDERS).update("OrderNo", orderNo, numbers);
        }
    }

    @Override
    public void register(SoapBackend backend) {
        backend.register("BannerList", (call, store) -> Reply.ok(array(store.table(TABLE_BANNERS).all())));

        backend.register("GetEasyActivityList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            Object user = optionalUser(store, data);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            List<JsonObject> activities = store.table(TABLE_ACTIVITIES).find(row -> !bool(row, "Invalid"));
            activities.sort(Comparator.comparing((JsonObject row) -> text(row, "StartTime")).reversed());
            List<JsonObject> page = page(activities, longOf(data, "page"));
            if (page.isEmpty()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            JsonArray list = new JsonArray();
            for (JsonObject activity : page) {
                list.add(activityView(store, activity, (JsonObject) user));
            }
            return Reply.ok(list);
        });

        backend.register("GetEasyActivityDetails", (call, store) -> {
            JsonObject data = call.json("JsonData");
            Object user = optionalUser(store, data);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String id = text(data, "EasyActivityId");
            JsonObject activity = store.table(TABLE_ACTIVITIES).first("EasyActivityId", id);
            if (activity == null || bool(activity, "Invalid")) {
                return Reply.fail(INVALID, "The activity is no longer available");
            }
            JsonObject views = new JsonObject();
            views.addProperty("PageViews", longOf(activity, "PageViews") + 1);
            store.table(TABLE_ACTIVITIES).update("EasyActivityId", id, views);
            return Reply.ok(activityView(store, store.table(TABLE_ACTIVITIES).first("EasyActivityId", id), (JsonObject) user));
        });

        backend.register("GetImageList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            Object user = optionalUser(store, data);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            String type = text(data, "Type");
            String pointId = text(data, "PointId");
            List<JsonObject> images = store.table(TABLE_IMAGES).find(row -> text(row, "Type").equals(type) && text(row, "PointId").equals(pointId));
            images.sort(Comparator.comparingLong(row -> longOf(row, "Sort")));
            return Reply.ok(array(images));
        });

        backend.register("GetTicketList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, text(data, "UserToken"));
            if (user == null) {
                return kickedOut();
            }
            String activityId = text(data, "EasyActivityId");
            List<JsonObject> tickets = store.table(TABLE_TICKETS).where("EasyActivityId", activityId);
            if (longOf(data, "page") > 1 || tickets.isEmpty()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            tickets.sort(Comparator.comparingLong(row -> longOf(row, "TicketId")));
            JsonArray list = new JsonArray();
            for (JsonObject ticket : tickets) {
                JsonObject item = ticket.deepCopy();
                item.addProperty("SubtractInventory", placesTaken(store, row -> text(row, "TicketId").equals(text(ticket, "TicketId"))));
                item.addProperty("AlreadyPurchase", placesTaken(store, row -> text(row, "TicketId").equals(text(ticket, "TicketId"))
                        && text(row, "UserId").equals(text(user, "UserId"))));
                item.addProperty("CurrentServerTime", now());
                list.add(item);
            }
            return Reply.ok(list);
        });

        backend.register("GetTemplateProperty", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, text(data, "UserToken"));
            if (user == null) {
                return kickedOut();
            }
            String type = text(data, "PropertyContentType").isEmpty() ? TYPE_EASY_ACTIVITY : text(data, "PropertyContentType");
            String pointIdAsked = text(data, "PointId");
            String ordersIdAsked = text(data, "OrdersId");
            if ((pointIdAsked.isEmpty() || "0".equals(pointIdAsked)) && !ordersIdAsked.isEmpty() && !"0".equals(ordersIdAsked)) {
                // The form of an order already made is asked by the order alone (a meeting room's
                // booker information): the order's activity or room is the form's point.
                JsonObject pointOrder = store.table(TABLE_ORDERS).first("OrdersId", ordersIdAsked);
                if (pointOrder != null) {
                    pointIdAsked = TYPE_EASY_ACTIVITY.equals(text(pointOrder, "OrdersType"))
                            ? text(pointOrder, "EasyActivityId") : text(pointOrder, "MeetingRoomId");
                }
            }
            String pointId = pointIdAsked;
            List<JsonObject> properties = store.table(TABLE_PROPERTIES).find(row ->
                    text(row, "PropertyContentType").equals(type) && text(row, "PointId").equals(pointId));
            if (longOf(data, "page") > 1 || properties.isEmpty()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            properties.sort(Comparator.comparingLong(row -> longOf(row, "Sort")));
            Map<String, String> answers = new HashMap<>();
            String ordersId = text(data, "OrdersId");
            if (!ordersId.isEmpty() && !"0".equals(ordersId)) {
                JsonObject order = store.table(TABLE_ORDERS).first("OrdersId", ordersId);
                if (order == null || !text(order, "UserId").equals(text(user, "UserId"))) {
                    return Reply.fail(NO_MORE_DATA, "No such order");
                }
                if (order.has("Answers")) {
                    for (JsonElement answer : order.getAsJsonArray("Answers")) {
                        answers.put(text(answer.getAsJsonObject(), "TemplatePropertyId"), text(answer.getAsJsonObject(), "Content"));
                    }
                }
            } else {
                for (JsonObject saved : store.table(TABLE_SAVED_ANSWERS).where("UserId", text(user, "UserId"))) {
                    answers.put(text(saved, "TemplatePropertyId"), text(saved, "Content"));
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject property : properties) {
                JsonObject item = property.deepCopy();
                String content = answers.get(text(property, "TemplatePropertyId"));
                item.add("Content", content == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(content));
                item.addProperty("CurrentServerTime", now());
                list.add(item);
            }
            return Reply.ok(list);
        });

        backend.register("SavePropertyContent", (call, store) -> {
            JsonObject user = user(store, call.arg("UserToken"));
            if (user == null) {
                return kickedOut();
            }
            String json = call.arg("JsonStr");
            if (json == null || json.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonStr is required");
            }
            JsonObject data = JsonParser.parseString(json).getAsJsonObject();
            Store.Table saved = store.table(TABLE_SAVED_ANSWERS);
            String userId = text(user, "UserId");
            if (data.has("ResultData") && data.get("ResultData").isJsonArray()) {
                for (JsonElement element : data.getAsJsonArray("ResultData")) {
                    JsonObject answer = element.getAsJsonObject();
                    String propertyId = text(answer, "TemplatePropertyId");
                    saved.remove(row -> text(row, "UserId").equals(userId) && text(row, "TemplatePropertyId").equals(propertyId));
                    JsonObject row = new JsonObject();
                    row.addProperty("UserId", userId);
                    row.addProperty("TemplatePropertyId", propertyId);
                    row.addProperty("Content", text(answer, "Content"));
                    saved.insert(row);
                }
            }
            return Reply.ok(true);
        });

        backend.register("SubmitEasyActivity", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, text(data, "UserToken"));
            if (user == null) {
                return kickedOut();
            }
            String activityId = text(data, "EasyActivityId");
            JsonObject activity = store.table(TABLE_ACTIVITIES).first("EasyActivityId", activityId);
            if (activity == null || bool(activity, "Invalid") || activeState(activity) != 2) {
                return Reply.fail(INVALID, "The activity is not open for registration");
            }
            long num = longOf(data, "Num");
            if (num < 1) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Num must be at least 1");
            }
            String userId = text(user, "UserId");
            long taken = placesTaken(store, row -> text(row, "EasyActivityId").equals(activityId));
            if (taken + num > longOf(activity, "Capacity")) {
                return Reply.fail(NOT_ENOUGH, "Not enough places left");
            }
            if (longOf(activity, "LimitNumType") == 2
                    && placesTaken(store, row -> text(row, "EasyActivityId").equals(activityId) && text(row, "UserId").equals(userId)) + num > longOf(activity, "LimitNum")) {
                return Reply.fail(NOT_ENOUGH, "More places than a user may register");
            }
            String ticketId = text(data, "TicketId");
            JsonObject ticket = "0".equals(ticketId) || ticketId.isEmpty() ? null : store.table(TABLE_TICKETS).first("TicketId", ticketId);
            if (ticket != null) {
                if (placesTaken(store, row -> text(row, "TicketId").equals(ticketId)) + num > longOf(ticket, "Inventory")) {
                    return Reply.fail(NOT_ENOUGH, "Not enough tickets left");
                }
                if (longOf(ticket, "LimitedBuy") > 0
                        && placesTaken(store, row -> text(row, "TicketId").equals(ticketId) && text(row, "UserId").equals(userId)) + num > longOf(ticket, "LimitedBuy")) {
                    return Reply.fail(NOT_ENOUGH, "More tickets than a user may buy");
                }
            } else if (bool(activity, "IsNeedpayment")) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "A ticket is required");
            }
            JsonArray answers = new JsonArray();
            String answersJson = text(data, "PropertyContentJsonStr");
            if (!answersJson.isEmpty()) {
                answers = JsonParser.parseString(answersJson).getAsJsonArray();
            }
            for (JsonObject property : store.table(TABLE_PROPERTIES).find(row ->
                    TYPE_EASY_ACTIVITY.equals(text(row, "PropertyContentType")) && text(row, "PointId").equals(activityId) && bool(row, "RequiredNeed"))) {
                boolean answered = false;
                for (JsonElement answer : answers) {
                    if (text(answer.getAsJsonObject(), "TemplatePropertyId").equals(text(property, "TemplatePropertyId"))
                            && !text(answer.getAsJsonObject(), "Content").trim().isEmpty()) {
                        answered = true;
                    }
                }
                if (!answered) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "\"" + text(property, "PropertyName") + "\" is required");
                }
            }
            BigDecimal total = decimal(data, "ToTalPayment");
            BigDecimal online = decimal(data, "OnlinePayment");
            Store.Table orders = store.table(TABLE_ORDERS);
            long ordersId = orders.nextId();
            String now = now();
            JsonObject order = new JsonObject();
            order.addProperty("OrdersId", ordersId);
            order.addProperty("OrdersType", TYPE_EASY_ACTIVITY);
            order.addProperty("UserId", userId);
            order.addProperty("OrderNo", "EA" + now.substring(0, 10).replace("-", "") + String.format(Locale.ROOT, "%05d", ordersId));
            order.addProperty("EasyActivityId", longOf(activity, "EasyActivityId"));
            order.addProperty("EasyActivityName", text(activity, "Name"));
            order.addProperty("ImageUrl", text(activity, "ImageUrl"));
            order.addProperty("TicketId", ticket == null ? 0 : longOf(ticket, "TicketId"));
            order.addProperty("TicketName", ticket == null ? "" : text(ticket, "Name"));
            order.addProperty("BuyNum", String.valueOf(num));
            order.addProperty("Price", decimal(data, "Price"));
            order.addProperty("ActualPayment", total);
            order.addProperty("OnlinePayment", online);
            order.addProperty("IsNeedpayment", bool(activity, "IsNeedpayment"));
            order.addProperty("IsPayment", false);
            order.addProperty("OrdersStatus", online.signum() > 0 ? STATUS_WAITING_PAY : STATUS_SUCC);
            order.addProperty("CreateTime", now);
            for (String key : new String[]{"StartTime", "EndTime", "JoinStartTime", "JoinEndTime", "Addr", "Lat", "Lng", "Content", "TipsText"}) {
                order.add(key, activity.has(key) ? activity.get(key) : JsonNull.INSTANCE);
            }
            order.addProperty("DaysBeforeCancel", longOf(activity, "DaysBeforeCancel"));
            order.addProperty("ActiveState", activeState(activity));
            order.addProperty("OnlinePayWayName", "");
            order.add("Answers", answers);
            order.addProperty("TicketNoList", online.signum() > 0 ? "" : ticketNumbers(order));
            orders.insert(order);

            JsonObject result = new JsonObject();
            result.addProperty("OrdersId", String.valueOf(ordersId));
            result.addProperty("OrderNo", text(order, "OrderNo"));
            result.addProperty("CreateTime", now);
            result.addProperty("CurrentServerTime", now);
            result.addProperty("Remark", text(activity, "Name"));
            result.addProperty("ActualToTalPayment", total);
            result.addProperty("ActualOnlinePayment", online);
            result.addProperty("TicketName", text(order, "TicketName"));
            result.addProperty("Num", num);
            return Reply.ok(result);
        });

        backend.register("GetOrdersList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, text(data, "UserToken"));
            if (user == null) {
                return kickedOut();
            }
            expireUnpaid(store);
            String type = text(data, "OrdersType").isEmpty() ? TYPE_EASY_ACTIVITY : text(data, "OrdersType");
            long status = longOf(data, "OrdersStatus");
            List<JsonObject> mine = store.table(TABLE_ORDERS).find(row -> text(row, "UserId").equals(text(user, "UserId"))
                    && text(row, "OrdersType").equals(type) && (status == 0 || longOf(row, "OrdersStatus") == status));
            mine.sort(Comparator.comparingLong((JsonObject row) -> longOf(row, "OrdersId")).reversed());
            List<JsonObject> page = page(mine, longOf(data, "page"));
            if (page.isEmpty()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            JsonArray list = new JsonArray();
            for (JsonObject order : page) {
                list.add(orderView(order));
            }
            return Reply.ok(list);
        });

        backend.register("GetOrdersDetails", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, text(data, "UserToken"));
            if (user == null) {
                return kickedOut();
            }
            expireUnpaid(store);
            JsonObject order = store.table(TABLE_ORDERS).first("OrdersId", text(data, "OrdersId"));
            if (order == null || !text(order, "UserId").equals(text(user, "UserId"))) {
                return Reply.fail(NO_MORE_DATA, "No such order");
            }
            return Reply.ok(orderView(order));
        });

        backend.register("OrdersStatusChange", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, text(data, "UserToken"));
            if (user == null) {
                return kickedOut();
            }
            expireUnpaid(store);
            String ordersId = text(data, "OrdersId");
            JsonObject order = store.table(TABLE_ORDERS).first("OrdersId", ordersId);
            if (order == null || !text(order, "UserId").equals(text(user, "UserId"))) {
                return Reply.fail(NO_MORE_DATA, "No such order");
            }
            long status = longOf(order, "OrdersStatus");
            boolean cancellable = status == STATUS_WAITING_PAY
                    || (status == STATUS_SUCC && !bool(order, "IsPayment") && inCancelPeriod(order));
            if (longOf(data, "OrdersStatus") == STATUS_USER_CANCEL && cancellable) {
                JsonObject changes = new JsonObject();
                changes.addProperty("OrdersStatus", STATUS_USER_CANCEL);
                store.table(TABLE_ORDERS).update("OrdersId", ordersId, changes);
                return Reply.ok(String.valueOf(STATUS_USER_CANCEL));
            }
            return Reply.ok(String.valueOf(status));
        });

        backend.register("PayPalURL", (call, store) -> {
            JsonObject user = user(store, call.arg("UserToken"));
            if (user == null) {
                return kickedOut();
            }
            JsonObject data = JsonParser.parseString(call.arg("JsonStr", "{}")).getAsJsonObject();
            JsonObject order = store.table(TABLE_ORDERS).first("OrderNo", text(data, "OrderNo"));
            if (order == null || longOf(order, "OrdersStatus") != STATUS_WAITING_PAY) {
                return Reply.fail(INVALID, "The order cannot be paid");
            }
            return Reply.ok(backend.url() + "/paypal/checkout?orderNo=" + text(order, "OrderNo")
                    + "&amount=" + decimal(order, "OnlinePayment").toPlainString());
        });

        backend.register("paidResult", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, text(data, "UserToken"));
            if (user == null) {
                return kickedOut();
            }
            JsonObject order = store.table(TABLE_ORDERS).first("OrderNo", text(data, "OrderNo"));
            return Reply.ok(order != null && bool(order, "IsPayment"));
        });
    }

    // ----------------------------------------------------------------- helpers

    private static Reply kickedOut() {
        return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
    }

    private static JsonObject user(Store store, String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        return store.table(TABLE_USERS).first("UserToken", token.trim());
    }

    /** The caller, null for an empty token, or a Reply (1004) for a token that is no one's. */
    private static Object optionalUser(Store store, JsonObject data) {
        String token = text(data, "UserToken");
        if (token.trim().isEmpty()) {
            return null;
        }
        JsonObject user = user(store, token);
        return user == null ? kickedOut() : user;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    private static LocalDateTime time(String text) {
        if (text == null || text.trim().length() < 10) {
            return null;
        }
        String t = text.trim();
        return t.length() == 10 ? LocalDate.parse(t).atStartOfDay() : LocalDateTime.parse(t.substring(0, 19), TIME);
    }

    /** 1 before registration opens, 2 while open, 3 while the activity runs, 4 after. */
    private static int activeState(JsonObject activity) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime joinStart = time(text(activity, "JoinStartTime"));
        LocalDateTime joinEnd = time(text(activity, "JoinEndTime"));
        LocalDateTime end = time(text(activity, "EndTime"));
        if (joinStart != null && now.isBefore(joinStart)) {
            return 1;
        }
        if (joinEnd == null || !now.isAfter(joinEnd)) {
            return 2;
        }
        return end == null || !now.isAfter(end) ? 3 : 4;
    }

    private static boolean inCancelPeriod(JsonObject order) {
        LocalDateTime start = time(text(order, "StartTime"));
        long days = longOf(order, "DaysBeforeCancel");
        return start != null && days > 0 && LocalDate.now().plusDays(days).isBefore(start.toLocalDate());
    }

    /** Orders waiting for payment past the payment time are timed out. */
    private static void expireUnpaid(Store store) {
        LocalDateTime limit = LocalDateTime.now().minusMinutes(PAY_MINUTES);
        for (JsonObject order : store.table(TABLE_ORDERS).find(row -> longOf(row, "OrdersStatus") == STATUS_WAITING_PAY)) {
            LocalDateTime created = time(text(order, "CreateTime"));
            if (created != null && created.isBefore(limit)) {
                JsonObject changes = new JsonObject();
                changes.addProperty("OrdersStatus", STATUS_TIME_OUT_CANCEL);
                store.table(TABLE_ORDERS).update("OrdersId", text(order, "OrdersId"), changes);
            }
        }
    }

    /** Places taken by the orders that hold them: waiting for payment or registered. */
    private static long placesTaken(Store store, java.util.function.Predicate<JsonObject> filter) {
        expireUnpaid(store);
        long taken = 0;
        for (JsonObject order : store.table(TABLE_ORDERS).find(row -> TYPE_EASY_ACTIVITY.equals(text(row, "OrdersType"))
                && (longOf(row, "OrdersStatus") == STATUS_WAITING_PAY || longOf(row, "OrdersStatus") == STATUS_SUCC))) {
            if (filter.test(order)) {
                taken += longOf(order, "BuyNum");
            }
        }
        return taken;
    }

    private static JsonObject activityView(Store store, JsonObject activity, JsonObject user) {
        JsonObject view = activity.deepCopy();
        String id = text(activity, "EasyActivityId");
        view.addProperty("ActiveState", activeState(activity));
        view.addProperty("AlreadyJoinNum", placesTaken(store, row -> text(row, "EasyActivityId").equals(id)));
        view.addProperty("CurrentUserAlreadyBuy", user == null ? 0
                : placesTaken(store, row -> text(row, "EasyActivityId").equals(id) && text(row, "UserId").equals(text(user, "UserId"))));
        view.addProperty("HasLimitNum", longOf(activity, "LimitNumType") == 2);
        BigDecimal min = null;
        BigDecimal max = null;
        for (JsonObject ticket : store.table(TABLE_TICKETS).where("EasyActivityId", id)) {
            BigDecimal price = decimal(ticket, "Price");
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
        }
        view.addProperty("MinPrice", min == null ? BigDecimal.ZERO : min);
        view.addProperty("MaxPrice", max == null ? BigDecimal.ZERO : max);
        view.addProperty("PageViews", String.valueOf(longOf(activity, "PageViews")));
        view.addProperty("CurrentServerTime", now());
        view.remove("Invalid");
        return view;
    }

    private static JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.remove("Answers");
        view.remove("UserId");
        view.addProperty("ActiveState", activeState(order));
        view.addProperty("CurrentServerTime", now());
        return view;
    }

    private static String ticketNumbers(JsonObject order) {
        StringBuilder numbers = new StringBuilder();
        for (long i = 1; i <= longOf(order, "BuyNum"); i++) {
            if (numbers.length() > 0) {
                numbers.append(", ");
            }
            numbers.append(text(order, "OrderNo")).append('-').append(i);
        }
        return numbers.toString();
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
