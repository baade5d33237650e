/*
 * Backend stand-in, the clubhouse booking part's methods
 * (com.welbelia.clubhousebookingmodule with the VJ protocol, ClubHouseMvpModule.INT_HttpRequestType_VJ).
 * The backend keeps the estate's facilities, each facility's daily sessions and the bookings made;
 * the day's sessions are computed from them, so a booked session is no longer available and a
 * cancelled one is again.
 *
 * Tables:
 *   users           (shared with AccountMethods) UserId, UserToken
 *   chbFacilities   FacilityId, FacilityName, FacilityImage, NeedBook, BookLargerThan (nearest day
 *                   ahead that can be booked), BookSmallerThan (furthest day ahead), MaxUnitPerDay
 *                   (0: no limit), IsNeedClean (the session after a booking is held for cleaning),
 *                   Unit, NeedOpenTime, OpenTime (HH:mm: the furthest day opens at this time),
 *                   OpenTimeRemark, ScheduleReamrk, ContactTel, ImageList [, ImagesList,
 *                   ImageTipsList] [, AppEstateId: listed for that estate only]
 *   chbTimeslots    FacilityId, SessionFacilityTimeslotId, StartTime, CloseTime (HH:mm, the same
 *                   every day), BookType (0 bookable, 3 cleaning, 4 maintenance, 5 other),
 *                   BookRemark, IsSpecial, FirstSection, Price
 *   chbBookings     BookId, FacilityId, FacilityName, UserId, UseDate, UseStartTime, UseEndTime,
 *                   BookCodes [codes], HoldCodes [codes held for cleaning], Status (1 booked, 2 paid,
 *                   4 cancelled, 5 abolished; 1 past its ChargeTime is answered as 3 overdue),
 *                   BookTime, ChargeTime, ChargeAmount, IsPaid, AbolishTime, Valid, Remarks
 *   chbRemarks      Remark (HTML) [, EstateId]
 *
 * A session's BookCode is the day and the timeslot: yyyyMMdd-SessionFacilityTimeslotId.
 *
 * Methods (the VJ calls send "JsonData" {MasterSecret, AppEstateId, DeviceInfo, ClientType,
 * Language, UserId, UserToken, ...}; a user whose token is not his current one gets 1004):
 *   GetFacilityNameListVJ(JsonData {AppEstateId}): the facilities of the estate (and those of no
 *     estate), in FacilityId order.
 *   GetFacilityDetailsVJ(JsonData {FacilityId}): the facility; 2003 when there is none.
 *   GetAvaliableSessionsByDateVJ(JsonData {FacilityId, DateToSearch}): the day's sessions in time
 *     order: IsBooked and BookType 2 when the caller booked it, 1 when another did, 3 when it is
 *     held for cleaning after a booking, else the timeslot's own BookType. 30001 when the day is
 *     outside BookLargerThan..BookSmallerThan days from today; 30002 when the facility has an
 *     opening time, the day is the furthest one and that time has not come yet; 2003 when there is
 *     no such facility.
 *   BookFacilityVJ(JsonData {FacilityId, DateToBook, BookCodeList, HoldBookCodeList}): books the
 *     sessions (comma-separated codes) as one booking in status 1, to be paid within 2 days;
 *     {ResultType, ChargeTime, CanBookQuantity, ResultMessage}: 1 booked, 0 no codes or no such
 *     facility, 2 a code is not a bookable session of that facility on that day (or the day is out
 *     of range, or a held session is not free), 5 a session is taken, 3 more sessions than
 *     MaxUnitPerDay for the caller on that day (CanBookQuantity: how many are left).
 *   GetBookStatusListVJ(JsonData {page, CurrentServerTime}): the caller's bookings, newest first,
 *     10 a page from page 1; 2003 for an empty page.
 *   CancelBookingVJ(JsonData {FacilityId, BookId}): {ResultType}: 1 cancelled (status 1 only; its
 *     sessions are free again), 2 cannot be cancelled (paid, overdue, cancelled or abolished), 0 no
 *     such booking of the caller.
 *   GetFacilityRemark(userId, UserToken, ClientType, Language, EstateId): {Remark} of the estate,
 *     else the one of no estate; 2003 when none is kept.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClubhouseMethods implements BackendPart {

    public static final String TABLE_USERS = AccountMethods.TABLE_USERS;
    public static final String TABLE_FACILITIES = "chbFacilities";
    public static final String TABLE_TIMESLOTS = "chbTimeslots";
    public static final String TABLE_BOOKINGS = "chbBookings";
    public static final String TABLE_REMARKS = "chbRemarks";

    public static final int STATUS_BOOKED = 1;
    public static final int STATUS_PAID = 2;
    public static final int STATUS_OVERDUE = 3;
    public static final int STATUS_CANCELLED = 4;
    public static final int STATUS_ABOLISHED = 5;

    public static final int NO_MORE_DATA = 2003;
    public static final int OUT_OF_BOOKING_RANGE = 30001;
    public static final int BEFORE_OPEN_TIME = 30002;
    public static final int PAGE_SIZE = 10;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter CODE_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetFacilityNameListVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (user(store, data) == null) {
                return kickedOut();
            }
            String appEstateId = text(data, "AppEstateId");
            List<JsonObject> facilities = store.table(TABLE_FACILITIES).find(row ->
                    !row.has("AppEstateId") || row.get("AppEstateId").isJsonNull() || text(row, "AppEstateId").equals(appEstateId));
            facilities.sort(Comparator.comparingLong(row -> longOf(row, "FacilityId")));
            JsonArray list = new JsonArray();
            for (JsonObject facility : facilities) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"FacilityName", "FacilityId", "FacilityImage", "NeedBook", "BookSmallerThan",
                        "BookLargerThan", "MaxUnitPerDay", "IsNeedClean", "Unit", "NeedOpenTime", "OpenTime", "OpenTimeRemark"}) {
                    if (facility.has(key)) {
                        item.add(key, facility.get(key));
                    }
                }
                list.add(item);
            }
            return Reply.ok(list);
        });

        backend.register("GetFacilityDetailsVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (user(store, data) == null) {
                return kickedOut();
            }
            JsonObject facility = facility(store, text(data, "FacilityId"));
            if (facility == null) {
                return Reply.fail(NO_MORE_DATA, "No such facility");
            }
            return Reply.ok(facility);
        });

        backend.register("GetAvaliableSessionsByDateVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return kickedOut();
            }
            JsonObject facility = facility(store, text(data, "FacilityId"));
            if (facility == null) {
                return Reply.fail(NO_MORE_DATA, "No such facility");
            }
            LocalDate day = day(text(data, "DateToSearch"));
            if (day == null || !inBookingRange(facility, day)) {
                return Reply.fail(OUT_OF_BOOKING_RANGE, "The day is out of the booking range");
            }
            if (beforeOpenTime(facility, day)) {
                return Reply.fail(BEFORE_OPEN_TIME, text(facility, "OpenTimeRemark"));
            }
            String userId = text(user, "UserId");
            String facilityId = text(facility, "FacilityId");
            List<JsonObject> active = activeBookings(store, facilityId);
            JsonArray sessions = new JsonArray();
            for (JsonObject slot : timeslots(store, facilityId)) {
                String code = code(day, slot);
                JsonObject session = new JsonObject();
                session.addProperty("SessionDate", day.atStartOfDay().format(TIME));
                session.addProperty("SessionStartTime", day.atTime(LocalTime.parse(text(slot, "StartTime"))).format(TIME));
                session.addProperty("SessionCloseTime", day.atTime(LocalTime.parse(text(slot, "CloseTime"))).format(TIME));
                session.addProperty("SessionFacilityTimeslotId", longOf(slot, "SessionFacilityTimeslotId"));
                session.addProperty("BookCode", code);
                session.addProperty("BookRemark", text(slot, "BookRemark"));
                session.addProperty("IsSpecial", bool(slot, "IsSpecial"));
                session.addProperty("FirstSection", longOf(slot, "FirstSection"));
                JsonObject booking = bookingHolding(active, code, "BookCodes");
                if (booking != null) {
                    session.addProperty("IsBooked", true);
                    session.addProperty("BookType", userId.equals(text(booking, "UserId")) ? 2 : 1);
                } else if (bookingHolding(active, code, "HoldCodes") != null) {
                    session.addProperty("IsBooked", false);
                    session.addProperty("BookType", 3);
                } else {
                    session.addProperty("IsBooked", false);
                    session.addProperty("BookType", longOf(slot, "BookType"));
                }
                sessions.add(session);
            }
            return Reply.ok(sessions);
        });

        backend.register("BookFacilityVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return kickedOut();
            }
            JsonObject facility = facility(store, text(data, "FacilityId"));
            Set<String> codes = codes(text(data, "BookCodeList"));
            if (facility == null || codes.isEmpty()) {
                return bookResult(0, null, 0, "Nothing to book");
            }
            LocalDate day = day(text(data, "DateToBook"));
            if (day == null || !inBookingRange(facility, day) || beforeOpenTime(facility, day)) {
                return bookResult(2, null, 0, "The facility cannot be booked on this day");
            }
            String facilityId = text(facility, "FacilityId");
            List<JsonObject> slots = timeslots(store, facilityId);
            List<JsonObject> booked = new ArrayList<>();
            for (String code : codes) {
                JsonObject slot = slotOfCode(slots, day, code);
                if (slot == null || longOf(slot, "BookType") != 0) {
                    return bookResult(2, null, 0, "The session cannot be booked");
                }
                booked.add(slot);
            }
            List<JsonObject> active = activeBookings(store, facilityId);
            for (String code : codes) {
                if (bookingHolding(active, code, "BookCodes") != null || bookingHolding(active, code, "HoldCodes") != null) {
                    return bookResult(5, null, 0, "The session has been booked");
                }
            }
            Set<String> holds = bool(facility, "IsNeedClean") ? codes(text(data, "HoldBookCodeList")) : new LinkedHashSet<>();
            for (String hold : holds) {
                JsonObject slot = slotOfCode(slots, day, hold);
                if (slot == null || codes.contains(hold) || bookingHolding(active, hold, "BookCodes") != null) {
                    return bookResult(2, null, 0, "The cleaning session is not free");
                }
            }
            String userId = text(user, "UserId");
            long maxUnit = longOf(facility, "MaxUnitPerDay");
            if (maxUnit > 0) {
                long mine = 0;
                for (JsonObject booking : active) {
                    if (userId.equals(text(booking, "UserId")) && day.equals(day(text(booking, "UseDate")))) {
                        mine += booking.getAsJsonArray("BookCodes").size();
                    }
                }
                if (mine + codes.size() > maxUnit) {
                    return bookResult(3, null, Math.max(0, maxUnit - mine), "The limit of sessions for the day is reached");
                }
            }
            booked.sort(Comparator.comparing(slot -> LocalTime.parse(text(slot, "StartTime"))));
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonObject slot : booked) {
                if (slot.has("Price") && !slot.get("Price").isJsonNull()) {
                    amount = amount.add(slot.get("Price").getAsBigDecimal());
                }
            }
            LocalDateTime now = LocalDateTime.now().withNano(0);
            String chargeTime = now.toLocalDate().plusDays(2).atTime(23, 59, 59).format(TIME);
            Store.Table bookings = store.table(TABLE_BOOKINGS);
            JsonObject booking = new JsonObject();
            booking.addProperty("BookId", bookings.nextId());
            booking.addProperty("FacilityId", longOf(facility, "FacilityId"));
            booking.addProperty("FacilityName", text(facility, "FacilityName"));
            booking.addProperty("UserId", userId);
            booking.addProperty("BookType", 1);
            booking.addProperty("UseDate", day.atStartOfDay().format(TIME));
            booking.addProperty("UseStartTime", day.atTime(LocalTime.parse(text(booked.get(0), "StartTime"))).format(TIME));
            booking.addProperty("UseEndTime", day.atTime(LocalTime.parse(text(booked.get(booked.size() - 1), "CloseTime"))).format(TIME));
            booking.add("BookCodes", array(codes));
            booking.add("HoldCodes", array(holds));
            booking.addProperty("Status", STATUS_BOOKED);
            booking.addProperty("Valid", true);
            booking.addProperty("BookTime", now.format(TIME));
            booking.addProperty("ChargeTime", chargeTime);
            booking.addProperty("LatestPayType", 1);
            booking.addProperty("ChargeAmount", amount);
            booking.addProperty("IsPaid", false);
            booking.addProperty("InvoiceValid", false);
            booking.addProperty("Remarks", "");
            booking.add("AbolishTime", JsonNull.INSTANCE);
            bookings.insert(booking);
            return bookResult(1, chargeTime, maxUnit > 0 ? maxUnit - codes.size() : 0, "Booked");
        });

        backend.register("GetBookStatusListVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return kickedOut();
            }
            String userId = text(user, "UserId");
            List<JsonObject> mine = store.table(TABLE_BOOKINGS).where("UserId", userId);
            mine.sort(Comparator.comparingLong((JsonObject row) -> longOf(row, "BookId")).reversed());
            long page = Math.max(1, longOf(data, "page"));
            int from = (int) ((page - 1) * PAGE_SIZE);
            if (from >= mine.size()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            LocalDateTime now = LocalDateTime.now().withNano(0);
            JsonArray list = new JsonArray();
            for (JsonObject booking : mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE))) {
                JsonObject item = booking.deepCopy();
                item.remove("BookCodes");
                item.remove("HoldCodes");
                item.remove("UserId");
                int status = (int) longOf(booking, "Status");
                if (status == STATUS_BOOKED && LocalDateTime.parse(text(booking, "ChargeTime"), TIME).isBefore(now)) {
                    item.addProperty("Status", STATUS_OVERDUE);
                }
                item.addProperty("CurrentTime", now.format(TIME));
                list.add(item);
            }
            return Reply.ok(list);
        });

        backend.register("CancelBookingVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            JsonObject user = user(store, data);
            if (user == null) {
                return kickedOut();
            }
            Store.Table bookings = store.table(TABLE_BOOKINGS);
            String bookId = text(data, "BookId");
            JsonObject booking = bookings.first("BookId", bookId);
            JsonObject result = new JsonObject();
            if (booking == null || !text(user, "UserId").equals(text(booking, "UserId"))
                    || !text(booking, "FacilityId").equals(text(data, "FacilityId"))) {
                result.addProperty("ResultType", 0);
                return Reply.ok(result);
            }
            boolean overdue = LocalDateTime.parse(text(booking, "ChargeTime"), TIME).isBefore(LocalDateTime.now());
            if (longOf(booking, "Status") != STATUS_BOOKED || overdue) {
                result.addProperty("ResultType", 2);
                return Reply.ok(result);
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("Status", STATUS_CANCELLED);
            changes.addProperty("Valid", false);
            changes.addProperty("AbolishTime", LocalDateTime.now().withNano(0).format(TIME));
            bookings.update("BookId", bookId, changes);
            result.addProperty("ResultType", 1);
            return Reply.ok(result);
        });

        backend.register("GetFacilityRemark", (call, store) -> {
            JsonObject user = user(store, call.arg("userId"), call.arg("UserToken"));
            if (user == null) {
                return kickedOut();
            }
            String estateId = call.arg("EstateId", "");
            Store.Table remarks = store.table(TABLE_REMARKS);
            JsonObject remark = remarks.first("EstateId", estateId);
            if (remark == null) {
                remark = remarks.first("EstateId", null);
            }
            if (remark == null) {
                return Reply.fail(NO_MORE_DATA, "No booking rules");
            }
            JsonObject result = new JsonObject();
            result.addProperty("Remark", text(remark, "Remark"));
            return Reply.ok(result);
        });
    }

    // ----------------------------------------------------------------- helpers

    private static Reply kickedOut() {
        return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
    }

    private static Reply bookResult(int resultType, String chargeTime, long canBookQuantity, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultType", resultType);
        result.addProperty("ChargeTime", chargeTime);
        result.addProperty("CanBookQuantity", canBookQuantity);
        result.addProperty("ResultMessage", message);
        return Reply.ok(result);
    }

    private static JsonObject user(Store store, JsonObject data) {
        return data == null ? null : user(store, text(data, "UserId"), text(data, "UserToken"));
    }

    private static JsonObject user(Store store, String userId, String token) {
        if (userId == null || token == null || userId.trim().isEmpty() || token.trim().isEmpty()) {
            return null;
        }
        JsonObject user = store.table(TABLE_USERS).first("UserId", userId.trim());
        return user != null && token.equals(text(user, "UserToken")) ? user : null;
    }

    private static JsonObject facility(Store store, String facilityId) {
        return facilityId == null || facilityId.isEmpty() ? null : store.table(TABLE_FACILITIES).first("FacilityId", facilityId);
    }

    private static List<JsonObject> timeslots(Store store, String facilityId) {
        List<JsonObject> slots = store.table(TABLE_TIMESLOTS).where("FacilityId", facilityId);
        slots.sort(Comparator.comparing(slot -> LocalTime.parse(text(slot, "StartTime"))));
        return slots;
    }

    /** Bookings of the facility that still take their sessions: booked, paid or overdue. */
    private static List<JsonObject> activeBookings(Store store, String facilityId) {
        return store.table(TABLE_BOOKINGS).find(row -> text(row, "FacilityId").equals(facilityId)
                && (longOf(row, "Status") == STATUS_BOOKED || longOf(row, "Status") == STATUS_PAID
                || longOf(row, "Status") == STATUS_OVERDUE));
    }

    private static JsonObject bookingHolding(List<JsonObject> bookings, String code, String field) {
        for (JsonObject booking : bookings) {
            if (booking.has(field)) {
                for (JsonElement held : booking.getAsJsonArray(field)) {
                    if (code.equals(held.getAsString())) {
                        return booking;
                    }
                }
            }
        }
        return null;
    }

    private static String code(LocalDate day, JsonObject slot) {
        return day.format(CODE_DAY) + "-" + text(slot, "SessionFacilityTimeslotId");
    }

    private static JsonObject slotOfCode(List<JsonObject> slots, LocalDate day, String code) {
        for (JsonObject slot : slots) {
            if (code.equals(code(day, slot))) {
                return slot;
            }
        }
        return null;
    }

    private static boolean inBookingRange(JsonObject facility, LocalDate day) {
        long daysAhead = ChronoUnit.DAYS.between(LocalDate.now(), day);
        return daysAhead >= longOf(facility, "BookLargerThan") && daysAhead <= longOf(facility, "BookSmallerThan");
    }

    /** The furthest bookable day opens at the facility's opening time. */
    private static boolean beforeOpenTime(JsonObject facility, LocalDate day) {
        if (!bool(facility, "NeedOpenTime") || text(facility, "OpenTime").isEmpty()) {
            return false;
        }
        long daysAhead = ChronoUnit.DAYS.between(LocalDate.now(), day);
        return daysAhead == longOf(facility, "BookSmallerThan")
                && LocalTime.now().isBefore(LocalTime.parse(text(facility, "OpenTime")));
    }

    /** The day of "2016-01-15T00:00:00" (or "2016-01-15 T 00:00:00", "2016-01-15"). */
    private static LocalDate day(String dateTime) {
        if (dateTime == null || dateTime.trim().length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(dateTime.trim().substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Set<String> codes(String list) {
        Set<String> codes = new LinkedHashSet<>();
        if (list != null) {
            for (String code : list.split(",")) {
                if (!code.trim().isEmpty()) {
                    codes.add(code.trim());
                }
            }
        }
        return codes;
    }

    private static JsonArray array(Set<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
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
            return (long) Double.parseDouble(value);
        }
    }

    private static boolean bool(JsonObject row, String name) {
        String value = text(row, name).trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
