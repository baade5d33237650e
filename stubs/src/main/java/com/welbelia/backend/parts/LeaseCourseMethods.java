/*
 * Backend stand-in, the lease, interest-class and visitor-registration parts' methods
 * (com.welbelia.fun.lease, fun.interestclass, fun.visitorregister). The app sends every call of
 * these parts as one "JsonData" argument (MasterSecret, AppEstateId, ..., UserToken, UserId and the
 * call's fields); the answers are computed from the Store's tables, so a list shows what was
 * submitted and a booking takes its items for its time.
 *
 * Tables (fields as the app's beans name them):
 *   users               (shared with AccountMethods) UserId, UserToken, UserName, UserDisplayName,
 *                       MobilePhone, Building, Floor, Unit; PositionType > 0 marks staff
 *   leaseClasses        ProductClassId, Name, ImageURL, Content (the rental information), SingleHour
 *                       (most hours a booking, or days when BrorrowWay is 2), SingleBorrowNum (most
 *                       items a booking), BrorrowWay (1 by time slots, 2 also over several days),
 *                       OpenTime and CloseTime ("HH:mm", the daily lending window)
 *   leaseProducts       ProductId, ProductClassId, Name, ImageURL, IsBreakDown
 *   leaseBookings       ReservationRecordId, ReservationNo, ProductClassId, UserId, UserName,
 *                       UserTelphone, Building, FLOOR, Unit, StartTime, EndTime, Num, DataStatus (0
 *                       reserved, 1 lent out, 2 returned, 3 cancelled), AddTime, CancelTime,
 *                       LendOutTime, LastGiveBackTime, QRCode, BorrowRecordEntity [{BorrowRecordId,
 *                       ProductId, Name, ImageURL, AddTime, AddUserId, BorrowUserId, BorrowTime,
 *                       IsGiveBack, GiveBackTime}]
 *   leaseBreakdowns     BorrowRecordId, ProductId, Remarks, ImageURL, UserId, AddTime
 *   hoaful_other_info   (HoaFulMethods' table, whose IAppService/GetOtherInfo answers these parts
 *                       too) Type, Name, Content: 34 the borrowing rules, 38/39 the course
 *                       declarations, 40 the course payment and success notice
 *   courses             CourseId, Name, CourseNo, NeedBook, CancelLargerThan, RegStartTime,
 *                       RegEndTime, ValidStartTime, ValidEndTime, StartTime, EndTime, Add, Tel,
 *                       MaxUnit (places one flat may take), AgeTips, Section, Introduction,
 *                       BrowsingVolume, Enrolment (places), WeekNameList, CourseFee [{CourseFeeId,
 *                       Name, Price}]
 *   courseBookings      CourseBookId, CourseBookNo, CourseId, UserId, Name, ResidentCard, Age, Sex,
 *                       MobilePhone, Email, CourseFeeId, CourseFeeName, Price, ChargeAmount,
 *                       Signature, RegCourseBookItem [{CourseFeeId, CourseFeeName, Price, Name,
 *                       ResidentCard, Num}], Status ("1" waiting for payment, "2" paid, "4"
 *                       cancelled), BookTime, ChargeTime, CancelTime, LatestPayType
 *   visitorRegistrations KeyId, VisitorRegisterId, UserId, Building, Floor, Unit, VisitorStartTime,
 *                       VisitorEndTime, VisitorDate, AddTime, QRCodeStr, QRCodeWebURL, DataStatus,
 *                       VisitorItem [{VisitorItemId, VisitorItemKeyId, KeyId, UserName, IDType,
 *                       IDTypeDesc, IDNumber, TelPhone, DataStatus, Remark, OpertaionUserName,
 *                       OpertaionTime}]
 *   savedVisitors       VisitorManagementId, UserId, UserName, IDType ("1" ID card, "2" other),
 *                       IDNumber, TelPhone, OrderIndex
 *
 * Methods (all "JsonData"; a call that carries a user answers 1004 when the token is not the user's
 * current one, 1007 when the id or token is missing; a list page past the end answers 2003):
 *   GetProductClassList(page): the item classes, 10 a page, each with HasInventory (items free now).
 *   GetLeaseProductDetails(ProductId): one item with its class's rental fields and, while it is lent
 *     out, its borrower; a class id given as ProductId answers the class. 2003 when unknown.
 *   GetProductList(page; 0 = all): the items with their state (lease objects).
 *   GetCurrentLeaseInfo(ProductClassId): the class's lending window today (StartTime, EndTime),
 *     limits, Inventory, LentOut, AlreadyReserved and CurrentServerTime.
 *   GetBorrowQuantityByTime(ProductClassId, StartTime, EndTime, BrorrowWay): Quantity (items free for
 *     the whole window: usable items less those of bookings overlapping it) and
 *     PeriodOfAmountEntity: for BrorrowWay 1 the window's hourly slots with their free Num, for 2
 *     the overlapping bookings; ResultMessage when nothing is free.
 *   LeaseSubmit(ProductClassId, TelPhone, StartTime, EndTime, Num[, UserName, Building, FLOOR, Unit
 *     from the staff side]): a new booking in DataStatus 0 with its QRCode; {"ResultType": 1,
 *     "ReservationRecordId"}; ResultType 0 with a message when the window is over, the number is
 *     above the limit or more than what is free.
 *   GetLeaseRecordList(page, Type, ReservationUserId, Building, FLOOR, Unit): Type 0 the caller's
 *     bookings, otherwise (staff) all bookings of the flat given; newest first.
 *   GetLeaseRecordDetails(ReservationRecordId): the booking with its class (ProductClassName,
 *     ClassImageURL, ClassContent).
 *   LeaseProductCancel(ReservationRecordId): the caller's reserved booking is cancelled (3), which
 *     frees its items; ResultType 0 once lent out, returned or cancelled.
 *   BorrowAndReturnProduct(ProductIdStr, BorrowOrReturn, ReservationRecordId): staff only. 0 hands
 *     the listed items over (booking 0 -> 1), 1 takes the listed items (all when none is listed)
 *     back; when every item is back the booking is returned (2).
 *   SubmitBreakdownReport(BorrowRecordId, Remarks, ImageURL): marks the borrowed item broken down.
 *   (UserUploadFile, the breakdown photos and the course signature, and IAppService/GetOtherInfo,
 *   the borrowing rules and the course texts, are HoaFulMethods' methods.)
 *   GetCourseList(page), GetCourseDetails(CourseId): courses with SurplusQty (places left) and
 *     CurrentUnitRegQty (places the caller holds); the detail counts a view.
 *   SubmitCourse(CourseId, Name, ResidentCard, Age, Sex, MobilePhone, Email, CourseFeeId,
 *     Signature, CourseBookItem [{CourseFeeId, Name, ResidentCard}]): a registration taking one
 *     place per applicant; {"ResultType": 1, "CourseBookId"}; ResultType 0 outside the
 *     registration period, without a name or phone, for an unknown fee, when not enough places are
 *     left or above the flat's limit.
 *   GetRegCourseList(page), GetRegCourseDetails(CourseBookId): the caller's registrations.
 *   CancelRegCourse(CourseBookId): cancels the caller's registration waiting for payment within its
 *     cancel period (4) and frees its places.
 *   VisitorRegisterSubmit(Building, FLOOR, Unit, StartTime, EndTime, VisitorItemStr "name,idType,
 *     idNumber,phone|..."): a registration with its pass {"ResultType": 1, "KeyId", "QRCodeStr"};
 *     ResultType 0 without a visitor name, for more than 50 visitors or an end not after the start.
 *   VisitOperation(VisitorItemKeyId, DataStatus, Remark): staff records a visitor as arrived (2),
 *     refused (3) or wrongly registered (4).
 *   GetRegisterRecord(page), GetRegisterRecordDetails(KeyId): the caller's registrations (UserName
 *     lists the visitors).
 *   GetVisitorManagementList(page), UpdateVisitorManagement(VisitorManagementId ("0" adds),
 *     UserName, IDType, IDNumber, TelPhone), DeleteVisitorManagement(VisitorManagementId),
 *     GetVisitorManagementDetails(VisitorManagementId): the caller's saved visitors.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Handler;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class LeaseCourseMethods implements BackendPart {

    public static final String TABLE_USERS = AccountMethods.TABLE_USERS;
    public static final String TABLE_LEASE_CLASSES = "leaseClasses";
    public static final String TABLE_LEASE_PRODUCTS = "leaseProducts";
    public static final String TABLE_LEASE_BOOKINGS = "leaseBookings";
    public static final String TABLE_LEASE_BREAKDOWNS = "leaseBreakdowns";
    public static final String TABLE_OTHER_INFO = HoaFulMethods.TABLE_OTHER_INFO;
    public static final String TABLE_COURSES = "courses";
    public static final String TABLE_COURSE_BOOKINGS = "courseBookings";
    public static final String TABLE_VISITOR_REGISTRATIONS = "visitorRegistrations";
    public static final String TABLE_SAVED_VISITORS = "savedVisitors";

    public static final int NO_MORE_DATA = 2003;
    public static final int PAGE_SIZE = 10;

    public static final int LEASE_RESERVED = 0;
    public static final int LEASE_LENT_OUT = 1;
    public static final int LEASE_RETURNED = 2;
    public static final int LEASE_CANCELLED = 3;

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(SoapBackend backend) {
        registerLease(backend);
        registerCourse(backend);
        registerVisitor(backend);
    }

    // ================================================================== lease

    private void registerLease(SoapBackend backend) {
        backend.register("GetProductClassList", withUser((call, store, user, data) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.table(TABLE_LEASE_CLASSES).all()) {
                rows.add(leaseClassOut(store, c));
            }
            return page(rows, data);
        }));

        backend.register("GetLeaseProductDetails", withUser((call, store, user, data) -> {
            String id = text(data, "ProductId");
            JsonObject product = store.table(TABLE_LEASE_PRODUCTS).first("ProductId", id);
            if (product != null) {
                return Reply.ok(productOut(store, product));
            }
            JsonObject c = store.table(TABLE_LEASE_CLASSES).first("ProductClassId", id);
            if (c != null) {
                return Reply.ok(leaseClassOut(store, c));
            }
            return Reply.fail(NO_MORE_DATA, "No such item");
        }));

        backend.register("GetProductList", (call, store) -> {
            JsonObject data = data(call);
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            String classId = text(data, "ProductClassId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : store.table(TABLE_LEASE_PRODUCTS).all()) {
                if (classId == null || classId.isEmpty() || classId.equals(text(p, "ProductClassId"))) {
                    rows.add(productOut(store, p));
                }
            }
            return page(rows, data);
        });

        backend.register("GetCurrentLeaseInfo", withUser((call, store, user, data) -> {
            JsonObject c = store.table(TABLE_LEASE_CLASSES).first("ProductClassId", text(data, "ProductClassId"));
            if (c == null) {
                return Reply.fail(NO_MORE_DATA, "No such item class");
            }
            String classId = text(c, "ProductClassId");
            LocalDateTime now = LocalDateTime.now();
            LocalDate today = now.toLocalDate();
            int usable = usableItems(store, classId);
            int lent = 0;
            int reserved = 0;
            for (JsonObject b : activeBookings(store, classId)) {
                if (integer(b, "DataStatus", 0) == LEASE_LENT_OUT) {
                    lent += integer(b, "Num", 0);
                } else if (!time(text(b, "EndTime")).isBefore(now)) {
                    reserved += integer(b, "Num", 0);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("LeaseInfoId", classId);
            info.addProperty("Name", text(c, "Name"));
            info.addProperty("Inventory", usable);
            info.addProperty("LentOut", lent);
            info.addProperty("AlreadyReserved", reserved);
            info.addProperty("BrorrowWay", integer(c, "BrorrowWay", 1));
            info.addProperty("StartTime", today.atTime(LocalTime.parse(text(c, "OpenTime", "08:00"))).format(ISO));
            info.addProperty("EndTime", today.atTime(LocalTime.parse(text(c, "CloseTime", "22:00"))).format(ISO));
            info.addProperty("SingleHour", integer(c, "SingleHour", 4));
            info.addProperty("SingleBorrowNum", integer(c, "SingleBorrowNum", 1));
            info.addProperty("CurrentServerTime", now.format(ISO));
            info.add("PeriodOfAmountEntity", new JsonArray());
            return Reply.ok(info);
        }));

        backend.register("GetBorrowQuantityByTime", withUser((call, store, user, data) -> {
            String classId = text(data, "ProductClassId");
            if (store.table(TABLE_LEASE_CLASSES).first("ProductClassId", classId) == null) {
                return Reply.fail(NO_MORE_DATA, "No such item class");
            }
            LocalDateTime start;
            LocalDateTime end;
            try {
                start = time(text(data, "StartTime"));
                end = time(text(data, "EndTime"));
            } catch (RuntimeException badTime) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "StartTime and EndTime are required");
            }
            int usable = usableItems(store, classId);
            int free = usable - bookedBetween(store, classId, start, end, null);
            JsonArray periods = new JsonArray();
            if ("2".equals(text(data, "BrorrowWay"))) {
                for (JsonObject b : activeBookings(store, classId)) {
                    if (overlaps(b, start, end)) {
                        JsonObject p = new JsonObject();
                        p.addProperty("StartTime", text(b, "StartTime"));
                        p.addProperty("EndTime", text(b, "EndTime"));
                        p.addProperty("Num", integer(b, "Num", 0));
                        periods.add(p);
                    }
                }
            } else {
                for (LocalDateTime s = start; s.isBefore(end); s = s.plusHours(1)) {
                    LocalDateTime e = s.plusHours(1).isAfter(end) ? end : s.plusHours(1);
                    JsonObject slot = new JsonObject();
                    slot.addProperty("StartTime", s.format(ISO));
                    slot.addProperty("EndTime", e.format(ISO));
                    slot.addProperty("Num", Math.max(0, usable - bookedBetween(store, classId, s, e, null)));
                    slot.addProperty("IsSelected", false);
                    periods.add(slot);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("TimeId", classId);
            result.addProperty("NumId", classId);
            result.addProperty("Quantity", String.valueOf(Math.max(0, free)));
            result.addProperty("ResultMessage", free > 0 ? "" : "No item is free for the whole time chosen");
            result.addProperty("CurrentServerTime", LocalDateTime.now().format(ISO));
            result.add("PeriodOfAmountEntity", periods);
            return Reply.ok(result);
        }));

        backend.register("LeaseSubmit", withUser((call, store, user, data) -> {
            JsonObject c = store.table(TABLE_LEASE_CLASSES).first("ProductClassId", text(data, "ProductClassId"));
            if (c == null) {
                return resultType(0, "No such item class");
            }
            String classId = text(c, "ProductClassId");
            LocalDateTime start;
            LocalDateTime end;
            try {
                start = time(text(data, "StartTime"));
                end = time(text(data, "EndTime"));
            } catch (RuntimeException badTime) {
                return resultType(0, "Please choose the borrowing time");
            }
            int num = integer(data, "Num", 0);
            String phone = text(data, "TelPhone", "").trim();
            if (phone.length() < 8) {
                return resultType(0, "Please give a contact number");
            }
            if (!end.isAfter(start)) {
                return resultType(0, "The end must be after the start");
            }
            if (!end.isAfter(LocalDateTime.now())) {
                return resultType(0, "This time has passed");
            }
            if (num <= 0 || num > integer(c, "SingleBorrowNum", 1)) {
                return resultType(0, "At most " + integer(c, "SingleBorrowNum", 1) + " can be borrowed at a time");
            }
            int free = usableItems(store, classId) - bookedBetween(store, classId, start, end, null);
            if (num > free) {
                return resultType(0, "Only " + Math.max(0, free) + " free for this time");
            }
            boolean staff = "1".equals(text(data, "Type"));
            Store.Table bookings = store.table(TABLE_LEASE_BOOKINGS);
            long id = bookings.nextId();
            JsonObject b = new JsonObject();
            b.addProperty("ReservationRecordId", id);
            b.addProperty("ReservationNo", String.format("LR%06d", id));
            b.addProperty("ProductClassId", classId);
            b.addProperty("UserId", staff ? text(data, "ReservationUserId", "0") : text(user, "UserId"));
            b.addProperty("UserName", staff ? text(data, "UserName") : displayName(user));
            b.addProperty("UserTelphone", phone);
            b.addProperty("Building", staff ? text(data, "Building") : text(user, "Building"));
            b.addProperty("FLOOR", staff ? text(data, "FLOOR") : text(user, "Floor"));
            b.addProperty("Unit", staff ? text(data, "Unit") : text(user, "Unit"));
            b.addProperty("StartTime", start.format(ISO));
            b.addProperty("EndTime", end.format(ISO));
            b.addProperty("Num", num);
            b.addProperty("DataStatus", LEASE_RESERVED);
            b.addProperty("AddTime", LocalDateTime.now().format(ISO));
            b.addProperty("QRCode", "LEASE:" + id + ":" + UUID.randomUUID());
            b.add("BorrowRecordEntity", new JsonArray());
            bookings.insert(b, "ReservationRecordId");
            JsonObject ok = resultObject(1, "Booked");
            ok.addProperty("ReservationRecordId", String.valueOf(id));
            return Reply.ok(ok);
        }));

        backend.register("GetLeaseRecordList", withUser((call, store, user, data) -> {
            int type = integer(data, "Type", 0);
            String building = text(data, "Building", "");
            String floor = text(data, "FLOOR", "");
            String unit = text(data, "Unit", "");
            String userId = text(user, "UserId");
            if (type != 0 && !isStaff(user)) {
                return Reply.fail(Reply.NO_PERMISSION, "Only staff can list every booking");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : store.table(TABLE_LEASE_BOOKINGS).all()) {
                boolean mine = userId.equals(text(b, "UserId"));
                boolean flat = (building.isEmpty() || building.equals(text(b, "Building")))
                        && (floor.isEmpty() || floor.equals(text(b, "FLOOR")))
                        && (unit.isEmpty() || unit.equals(text(b, "Unit")));
                if (type == 0 ? mine : flat) {
                    rows.add(leaseBookingOut(store, b));
                }
            }
            rows.sort(Comparator.comparing((JsonObject r) -> r.get("ReservationRecordId").getAsLong()).reversed());
            return page(rows, data);
        }));

        backend.register("GetLeaseRecordDetails", withUser((call, store, user, data) -> {
            JsonObject b = store.table(TABLE_LEASE_BOOKINGS).first("ReservationRecordId", text(data, "ReservationRecordId"));
            if (b == null || !(text(user, "UserId").equals(text(b, "UserId")) || isStaff(user))) {
                return Reply.fail(NO_MORE_DATA, "No such booking");
            }
            return Reply.ok(leaseBookingOut(store, b));
        }));

        backend.register("LeaseProductCancel", withUser((call, store, user, data) -> {
            String id = text(data, "ReservationRecordId");
            JsonObject b = store.table(TABLE_LEASE_BOOKINGS).first("ReservationRecordId", id);
            if (b == null || !(text(user, "UserId").equals(text(b, "UserId")) || isStaff(user))) {
                return resultType(0, "No such booking");
            }
            if (integer(b, "DataStatus", 0) != LEASE_RESERVED) {
                return resultType(0, "Only a reserved booking can be cancelled");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("DataStatus", LEASE_CANCELLED);
            changes.addProperty("CancelTime", LocalDateTime.now().format(ISO));
            store.table(TABLE_LEASE_BOOKINGS).update("ReservationRecordId", id, changes);
            return resultType(1, "Cancelled");
        }));

        backend.register("BorrowAndReturnProduct", withUser((call, store, user, data) -> {
            if (!isStaff(user)) {
                return Reply.fail(Reply.NO_PERMISSION, "Only staff hand items over");
            }
            String id = text(data, "ReservationRecordId");
            JsonObject b = id == null ? null : store.table(TABLE_LEASE_BOOKINGS).first("ReservationRecordId", id);
            if (b == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "ReservationRecordId is required");
            }
            Set<String> ids = new HashSet<>();
            for (String s : text(data, "ProductIdStr", "").split(",")) {
                if (!s.trim().isEmpty()) {
                    ids.add(s.trim());
                }
            }
            String now = LocalDateTime.now().format(ISO);
            JsonArray records = b.has("BorrowRecordEntity") && b.get("BorrowRecordEntity").isJsonArray()
                    ? b.getAsJsonArray("BorrowRecordEntity") : new JsonArray();
            JsonObject changes = new JsonObject();
            if (integer(data, "BorrowOrReturn", 0) == 0) {
                if (integer(b, "DataStatus", 0) != LEASE_RESERVED) {
                    return resultType(0, "This booking is not waiting for its items");
                }
                if (ids.isEmpty() || ids.size() > integer(b, "Num", 0)) {
                    return resultType(0, "Hand over 1 to " + integer(b, "Num", 0) + " items");
                }
                for (String productId : ids) {
                    JsonObject p = store.table(TABLE_LEASE_PRODUCTS).first("ProductId", productId);
                    if (p == null || !text(b, "ProductClassId").equals(text(p, "ProductClassId"))
                            || bool(p, "IsBreakDown") || lentRecord(store, productId) != null) {
                        return resultType(0, "Item " + productId + " cannot be lent");
                    }
                    JsonObject r = new JsonObject();
                    r.addProperty("BorrowRecordId", Long.parseLong(id) * 1000 + records.size() + 1);
                    r.addProperty("ProductId", productId);
                    r.addProperty("Name", text(p, "Name"));
                    r.addProperty("ImageURL", text(p, "ImageURL"));
                    r.addProperty("AddTime", now);
                    r.addProperty("AddUserId", text(user, "UserId"));
                    r.addProperty("BorrowUserId", text(b, "UserId"));
                    r.addProperty("BorrowTime", now);
                    r.addProperty("IsGiveBack", false);
                    r.add("GiveBackTime", JsonNull.INSTANCE);
                    records.add(r);
                }
                changes.addProperty("DataStatus", LEASE_LENT_OUT);
                changes.addProperty("LendOutTime", now);
            } else {
                if (integer(b, "DataStatus", 0) != LEASE_LENT_OUT) {
                    return resultType(0, "Nothing of this booking is lent out");
                }
                boolean allBack = true;
                for (JsonElement e : records) {
                    JsonObject r = e.getAsJsonObject();
                    if (!bool(r, "IsGiveBack") && (ids.isEmpty() || ids.contains(text(r, "ProductId")))) {
                        r.addProperty("IsGiveBack", true);
                        r.addProperty("GiveBackTime", now);
                    }
                    allBack &= bool(r, "IsGiveBack");
                }
                if (allBack) {
                    changes.addProperty("DataStatus", LEASE_RETURNED);
                    changes.addProperty("LastGiveBackTime", now);
                }
            }
            changes.add("BorrowRecordEntity", records);
            store.table(TABLE_LEASE_BOOKINGS).update("ReservationRecordId", id, changes);
            return resultType(1, "Done");
        }));

        backend.register("SubmitBreakdownReport", withUser((call, store, user, data) -> {
            String borrowRecordId = text(data, "BorrowRecordId");
            JsonObject found = null;
            for (JsonObject b : store.table(TABLE_LEASE_BOOKINGS).all()) {
                for (JsonElement e : array(b, "BorrowRecordEntity")) {
                    if (text(e.getAsJsonObject(), "BorrowRecordId").equals(borrowRecordId)) {
                        found = e.getAsJsonObject();
                    }
                }
            }
            if (found == null) {
                return resultType(0, "No such borrowed item");
            }
            JsonObject report = new JsonObject();
            report.addProperty("BorrowRecordId", borrowRecordId);
            report.addProperty("ProductId", text(found, "ProductId"));
            report.addProperty("Remarks", text(data, "Remarks"));
            report.addProperty("ImageURL", text(data, "ImageURL"));
            report.addProperty("UserId", text(user, "UserId"));
            report.addProperty("AddTime", LocalDateTime.now().format(ISO));
            store.table(TABLE_LEASE_BREAKDOWNS).insert(report);
            JsonObject broken = new JsonObject();
            broken.addProperty("IsBreakDown", true);
            store.table(TABLE_LEASE_PRODUCTS).update("ProductId", text(found, "ProductId"), broken);
            return resultType(1, "Reported");
        }));
    }

    /** Items of the class that can be lent (not broken down). */
    static int usableItems(Store store, String classId) {
        int n = 0;
        for (JsonObject p : store.table(TABLE_LEASE_PRODUCTS).where("ProductClassId", classId)) {
            if (!bool(p, "IsBreakDown")) {
                n++;
            }
        }
        return n;
    }

    /** The class's bookings that hold items: reserved or lent out. */
    static List<JsonObject> activeBookings(Store store, String classId) {
        return store.table(TABLE_LEASE_BOOKINGS).find(b -> classId.equals(text(b, "ProductClassId"))
                && (integer(b, "DataStatus", 0) == LEASE_RESERVED || integer(b, "DataStatus", 0) == LEASE_LENT_OUT));
    }

    static boolean overlaps(JsonObject booking, LocalDateTime start, LocalDateTime end) {
        return time(text(booking, "StartTime")).isBefore(end) && time(text(booking, "EndTime")).isAfter(start);
    }

    /** Items that the class's bookings hold at some moment of [start, end). */
    static int bookedBetween(Store store, String classId, LocalDateTime start, LocalDateTime end, String exceptId) {
        int n = 0;
        for (JsonObject b : activeBookings(store, classId)) {
            if (overlaps(b, start, end) && !text(b, "ReservationRecordId").equals(exceptId)) {
                n += integer(b, "Num", 0);
            }
        }
        return n;
    }

    /** The borrow record that holds the item now (lent and not given back), with its booking. */
    static JsonObject[] lentRecord(Store store, String productId) {
        for (JsonObject b : store.table(TABLE_LEASE_BOOKINGS).all()) {
            for (JsonElement e : array(b, "BorrowRecordEntity")) {
                JsonObject r = e.getAsJsonObject();
                if (productId.equals(text(r, "ProductId")) && !bool(r, "IsGiveBack")) {
                    return new JsonObject[]{b, r};
                }
            }
        }
        return null;
    }

    private static JsonObject leaseClassOut(Store store, JsonObject c) {
        String classId = text(c, "ProductClassId");
        LocalDateTime now = LocalDateTime.now();
        JsonObject o = new JsonObject();
        o.addProperty("LeaseProductId", classId);
        o.addProperty("ProductClassId", classId);
        o.addProperty("Name", text(c, "Name"));
        o.addProperty("ImageURL", text(c, "ImageURL"));
        o.addProperty("Content", text(c, "Content"));
        o.addProperty("SingleHour", integer(c, "SingleHour", 4));
        o.addProperty("SingleBorrowNum", String.valueOf(integer(c, "SingleBorrowNum", 1)));
        o.addProperty("HasInventory", String.valueOf(Math.max(0,
                usableItems(store, classId) - bookedBetween(store, classId, now, now.plusMinutes(1), null))));
        o.addProperty("CurrentServerTime", now.format(ISO));
        return o;
    }

    private static JsonObject productOut(Store store, JsonObject p) {
        JsonObject c = store.table(TABLE_LEASE_CLASSES).first("ProductClassId", text(p, "ProductClassId"));
        JsonObject o = c == null ? new JsonObject() : leaseClassOut(store, c);
        String productId = text(p, "ProductId");
        o.addProperty("LeaseProductId", productId);
        o.addProperty("LeaseObjId", productId);
        o.addProperty("ProductId", productId);
        o.addProperty("Name", text(p, "Name"));
        if (p.has("ImageURL")) {
            o.addProperty("ImageURL", text(p, "ImageURL"));
        }
        o.addProperty("IsBreakDown", bool(p, "IsBreakDown"));
        JsonObject[] lent = lentRecord(store, productId);
        if (lent != null) {
            JsonObject b = lent[0];
            JsonObject r = lent[1];
            o.addProperty("ReservationRecordId", integer(b, "ReservationRecordId", 0));
            o.addProperty("BorrowRecordId", integer(r, "BorrowRecordId", 0));
            o.addProperty("BorrowUserId", integer(b, "UserId", 0));
            o.addProperty("BorrowUserName", text(b, "UserName"));
            o.addProperty("BorrowTelPhone", text(b, "UserTelphone"));
            o.addProperty("BorrowBuilding", text(b, "Building"));
            o.addProperty("BorrowFLOOR", text(b, "FLOOR"));
            o.addProperty("BorrowUnit", text(b, "Unit"));
        } else {
            o.addProperty("ReservationRecordId", 0);
            o.addProperty("BorrowRecordId", 0);
        }
        return o;
    }

    private static JsonObject leaseBookingOut(Store store, JsonObject b) {
        JsonObject o = b.deepCopy();
        JsonObject c = store.table(TABLE_LEASE_CLASSES).first("ProductClassId", text(b, "ProductClassId"));
        o.addProperty("LeaseRecordId", text(b, "ReservationRecordId"));
        o.addProperty("ReservationRecordId", text(b, "ReservationRecordId"));
        o.addProperty("Name", c == null ? null : text(c, "Name"));
        o.addProperty("ProductClassName", c == null ? null : text(c, "Name"));
        o.addProperty("ClassImageURL", c == null ? null : text(c, "ImageURL"));
        o.addProperty("ClassContent", c == null ? null : text(c, "Content"));
        o.addProperty("CurrentServerTime", LocalDateTime.now().format(ISO));
        o.remove("UserId");
        return o;
    }

    // ================================================================== interest classes

    private void registerCourse(SoapBackend backend) {
        backend.register("GetCourseList", withUser((call, store, user, data) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.table(TABLE_COURSES).all()) {
                rows.add(courseOut(store, c, user));
            }
            rows.sort(Comparator.comparing((JsonObject r) -> r.get("CourseId").getAsLong()).reversed());
            return page(rows, data);
        }));

        backend.register("GetCourseDetails", withUser((call, store, user, data) -> {
            String id = text(data, "CourseId");
            JsonObject c = store.table(TABLE_COURSES).first("CourseId", id);
            if (c == null) {
                return Reply.fail(NO_MORE_DATA, "No such course");
            }
            JsonObject views = new JsonObject();
            views.addProperty("BrowsingVolume", integer(c, "BrowsingVolume", 0) + 1);
            store.table(TABLE_COURSES).update("CourseId", id, views);
            return Reply.ok(courseOut(store, store.table(TABLE_COURSES).first("CourseId", id), user));
        }));

        backend.register("SubmitCourse", withUser((call, store, user, data) -> {
            JsonObject c = store.table(TABLE_COURSES).first("CourseId", text(data, "CourseId"));
            if (c == null) {
                return resultType(0, "No such course");
            }
            LocalDateTime now = LocalDateTime.now();
            if (now.isBefore(time(text(c, "RegStartTime"))) || now.isAfter(time(text(c, "RegEndTime")))) {
                return resultType(0, "Registration is closed");
            }
            if (text(data, "Name", "").trim().isEmpty() || text(data, "MobilePhone", "").trim().isEmpty()) {
                return resultType(0, "Please give the applicant's name and phone");
            }
            JsonObject mainFee = courseFee(c, text(data, "CourseFeeId"));
            if (mainFee == null) {
                return resultType(0, "Please choose the applicant type");
            }
            JsonArray items = new JsonArray();
            double total = mainFee.get("Price").getAsDouble();
            for (JsonElement e : array(data, "CourseBookItem")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject fee = courseFee(c, text(in, "CourseFeeId"));
                if (fee == null || text(in, "Name", "").trim().isEmpty()) {
                    return resultType(0, "Please give every applicant's name and type");
                }
                JsonObject item = new JsonObject();
                item.addProperty("CourseFeeId", text(fee, "CourseFeeId"));
                item.addProperty("CourseFeeName", text(fee, "Name"));
                item.addProperty("Price", fee.get("Price").getAsDouble());
                item.addProperty("Name", text(in, "Name"));
                item.addProperty("ResidentCard", text(in, "ResidentCard"));
                item.addProperty("Num", 1);
                items.add(item);
                total += fee.get("Price").getAsDouble();
            }
            int places = 1 + items.size();
            String courseId = text(c, "CourseId");
            if (places > surplus(store, c)) {
                return resultType(0, "Not enough places are left");
            }
            if (placesOfUser(store, courseId, text(user, "UserId")) + places > integer(c, "MaxUnit", Integer.MAX_VALUE)) {
                return resultType(0, "Your flat has reached the course's limit");
            }
            Store.Table bookings = store.table(TABLE_COURSE_BOOKINGS);
            long id = bookings.nextId();
            JsonObject b = new JsonObject();
            b.addProperty("CourseBookId", id);
            b.addProperty("RegisterRecordId", id);
            b.addProperty("CourseBookNo", String.format("CB%06d", id));
            b.addProperty("CourseId", Long.parseLong(courseId));
            b.addProperty("UserId", text(user, "UserId"));
            b.addProperty("Name", text(data, "Name"));
            b.addProperty("ResidentCard", text(data, "ResidentCard"));
            b.addProperty("Age", integer(data, "Age", 0));
            b.addProperty("Sex", integer(data, "Sex", 1));
            b.addProperty("MobilePhone", text(data, "MobilePhone"));
            b.addProperty("Email", text(data, "Email"));
            b.addProperty("CourseFeeId", text(mainFee, "CourseFeeId"));
            b.addProperty("CourseFeeName", text(mainFee, "Name"));
            b.addProperty("Price", mainFee.get("Price").getAsDouble());
            b.addProperty("ChargeAmount", total);
            b.addProperty("Signature", text(data, "Signature"));
            b.add("RegCourseBookItem", items);
            b.addProperty("BookTime", now.format(ISO));
            b.addProperty("LatestPayType", 2);
            if (total > 0) {
                b.addProperty("Status", "1");
                b.addProperty("ChargeTime", now.plusDays(3).format(ISO));
            } else {
                b.addProperty("Status", "2");
                b.addProperty("ChargeTime", now.format(ISO));
            }
            bookings.insert(b, "CourseBookId");
            JsonObject ok = resultObject(1, "Registered");
            ok.addProperty("CourseBookId", String.valueOf(id));
            return Reply.ok(ok);
        }));

        backend.register("GetRegCourseList", withUser((call, store, user, data) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : store.table(TABLE_COURSE_BOOKINGS).where("UserId", text(user, "UserId"))) {
                rows.add(courseBookingOut(store, b));
            }
            rows.sort(Comparator.comparing((JsonObject r) -> r.get("CourseBookId").getAsLong()).reversed());
            return page(rows, data);
        }));

        backend.register("GetRegCourseDetails", withUser((call, store, user, data) -> {
            JsonObject b = store.table(TABLE_COURSE_BOOKINGS).first("CourseBookId", text(data, "CourseBookId"));
            if (b == null || !text(user, "UserId").equals(text(b, "UserId"))) {
                return Reply.fail(NO_MORE_DATA, "No such registration");
            }
            return Reply.ok(courseBookingOut(store, b));
        }));

        backend.register("CancelRegCourse", withUser((call, store, user, data) -> {
            String id = text(data, "CourseBookId");
            JsonObject b = store.table(TABLE_COURSE_BOOKINGS).first("CourseBookId", id);
            if (b == null || !text(user, "UserId").equals(text(b, "UserId"))) {
                return resultType(0, "No such registration");
            }
            if (!"1".equals(text(b, "Status"))) {
                return resultType(0, "Only a registration waiting for payment can be cancelled");
            }
            JsonObject c = store.table(TABLE_COURSES).first("CourseId", text(b, "CourseId"));
            int days = c == null ? 0 : integer(c, "CancelLargerThan", 0);
            if (LocalDateTime.now().isAfter(time(text(b, "BookTime")).plusDays(days))) {
                return resultType(0, "The cancel period is over");
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("Status", "4");
            changes.addProperty("CancelTime", LocalDateTime.now().format(ISO));
            store.table(TABLE_COURSE_BOOKINGS).update("CourseBookId", id, changes);
            return resultType(1, "Cancelled");
        }));
    }

    private static JsonObject courseFee(JsonObject course, String feeId) {
        for (JsonElement e : array(course, "CourseFee")) {
            if (text(e.getAsJsonObject(), "CourseFeeId").equals(feeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Places the course's registrations hold (each applicant one; cancelled ones hold none). */
    static int placesTaken(Store store, String courseId, Predicate<JsonObject> whose) {
        int n = 0;
        for (JsonObject b : store.table(TABLE_COURSE_BOOKINGS).where("CourseId", courseId)) {
            if (!"4".equals(text(b, "Status")) && whose.test(b)) {
                n += 1 + array(b, "RegCourseBookItem").size();
            }
        }
        return n;
    }

    static int surplus(Store store, JsonObject course) {
        return Math.max(0, integer(course, "Enrolment", 0) - placesTaken(store, text(course, "CourseId"), b -> true));
    }

    static int placesOfUser(Store store, String courseId, String userId) {
        return placesTaken(store, courseId, b -> userId.equals(text(b, "UserId")));
    }

    private static JsonObject courseOut(Store store, JsonObject c, JsonObject user) {
        JsonObject o = c.deepCopy();
        String courseId = text(c, "CourseId");
        o.addProperty("CourseId", courseId);
        o.addProperty("SurplusQty", surplus(store, c));
        o.addProperty("CurrentUnitRegQty", placesOfUser(store, courseId, text(user, "UserId")));
        o.addProperty("CurrentServerTime", LocalDateTime.now().format(ISO));
        return o;
    }

    private static JsonObject courseBookingOut(Store store, JsonObject b) {
        JsonObject o = b.deepCopy();
        JsonObject c = store.table(TABLE_COURSES).first("CourseId", text(b, "CourseId"));
        if (c != null) {
            for (String f : new String[]{"CourseNo", "WeekNameList", "StartTime", "EndTime", "Add", "ValidStartTime",
                    "ValidEndTime", "AgeTips", "Tel"}) {
                o.add(f, c.has(f) ? c.get(f) : JsonNull.INSTANCE);
            }
            o.addProperty("CourseName", text(c, "Name"));
            o.addProperty("Section", integer(c, "Section", 0));
            o.addProperty("CancelLargerThan", integer(c, "CancelLargerThan", 0));
        }
        o.addProperty("CurrentServerTime", LocalDateTime.now().format(ISO));
        o.remove("UserId");
        return o;
    }

    // ================================================================== visitors

    private void registerVisitor(SoapBackend backend) {
        backend.register("VisitorRegisterSubmit", withUser((call, store, user, data) -> {
            LocalDateTime start;
            LocalDateTime end;
            try {
                start = time(text(data, "StartTime"));
                end = time(text(data, "EndTime"));
            } catch (RuntimeException badTime) {
                return resultType(0, "Please choose the visit time");
            }
            if (!end.isAfter(start)) {
                return resultType(0, "The visit must end after it starts");
            }
            String itemStr = text(data, "VisitorItemStr", "");
            String[] visitors = itemStr.isEmpty() ? new String[0] : itemStr.split("\\|");
            if (visitors.length == 0 || visitors.length > 50) {
                return resultType(0, "Register 1 to 50 visitors");
            }
            Store.Table table = store.table(TABLE_VISITOR_REGISTRATIONS);
            long id = table.nextId();
            String keyId = "VR" + id;
            JsonArray items = new JsonArray();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < visitors.length; i++) {
                String[] f = visitors[i].split(",", -1);
                String name = f.length > 0 ? f[0].trim() : "";
                if (name.isEmpty() || "null".equals(name)) {
                    return resultType(0, "Every visitor needs a name");
                }
                int idType = f.length > 1 && "2".equals(f[1].trim()) ? 2 : 1;
                JsonObject item = new JsonObject();
                item.addProperty("VisitorItemId", id * 100 + i + 1);
                item.addProperty("VisitorItemKeyId", keyId + "-" + (i + 1));
                item.addProperty("KeyId", keyId);
                item.addProperty("UserName", name);
                item.addProperty("IDType", idType);
                item.addProperty("IDTypeDesc", idType == 1 ? "ID card" : "Other document");
                item.addProperty("IDNumber", f.length > 2 ? f[2].trim() : "");
                item.addProperty("TelPhone", f.length > 3 ? f[3].trim() : "");
                item.addProperty("DataStatus", 1);
                items.add(item);
                names.add(name);
            }
            JsonObject r = new JsonObject();
            r.addProperty("KeyId", keyId);
            r.addProperty("VisitorRegisterId", String.valueOf(id));
            r.addProperty("RegisterRecordId", String.valueOf(id));
            r.addProperty("UserId", text(user, "UserId"));
            r.addProperty("UserName", String.join(", ", names));
            r.addProperty("Building", text(data, "Building"));
            r.addProperty("Floor", text(data, "FLOOR"));
            r.addProperty("Unit", text(data, "Unit"));
            r.addProperty("VisitorDate", start.toLocalDate().atStartOfDay().format(ISO));
            r.addProperty("VisitorStartTime", start.format(ISO));
            r.addProperty("VisitorEndTime", end.format(ISO));
            r.addProperty("AddTime", LocalDateTime.now().format(ISO));
            r.addProperty("QRCodeStr", "VISIT:" + keyId + ":" + UUID.randomUUID());
            r.addProperty("QRCodeWebURL", backend.url() + "/visitor/pass/" + keyId);
            r.addProperty("DataStatus", 1);
            r.add("VisitorItem", items);
            table.insert(r);
            JsonObject ok = resultObject(1, "Registered");
            ok.addProperty("KeyId", keyId);
            ok.addProperty("QRCodeStr", text(r, "QRCodeStr"));
            return Reply.ok(ok);
        }));

        backend.register("VisitOperation", withUser((call, store, user, data) -> {
            if (!isStaff(user)) {
                return Reply.fail(Reply.NO_PERMISSION, "Only staff let visitors in");
            }
            String itemKey = text(data, "VisitorItemKeyId", "N/A");
            int status = integer(data, "DataStatus", 0);
            if (status < 2 || status > 4) {
                return resultType(0, "Unknown visit state");
            }
            for (JsonObject r : store.table(TABLE_VISITOR_REGISTRATIONS).all()) {
                JsonArray items = array(r, "VisitorItem");
                boolean changed = false;
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    if (itemKey.equals(text(item, "VisitorItemKeyId"))) {
                        item.addProperty("DataStatus", status);
                        item.addProperty("Remark", text(data, "Remark"));
                        item.addProperty("OpertaionUserName", displayName(user));
                        item.addProperty("OpertaionTime", LocalDateTime.now().format(ISO));
                        item.addProperty("VisitorTime", LocalDateTime.now().format(ISO));
                        changed = true;
                    }
                }
                if (changed) {
                    JsonObject changes = new JsonObject();
                    changes.add("VisitorItem", items);
                    store.table(TABLE_VISITOR_REGISTRATIONS).update("KeyId", text(r, "KeyId"), changes);
                    return resultType(1, "Done");
                }
            }
            return resultType(0, "No such visitor");
        }));

        backend.register("GetRegisterRecord", withUser((call, store, user, data) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.table(TABLE_VISITOR_REGISTRATIONS).where("UserId", text(user, "UserId"))) {
                rows.add(visitorRegistrationOut(r));
            }
            rows.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(text(r, "VisitorRegisterId"))).reversed());
            return page(rows, data);
        }));

        backend.register("GetRegisterRecordDetails", withUser((call, store, user, data) -> {
            JsonObject r = store.table(TABLE_VISITOR_REGISTRATIONS).first("KeyId", text(data, "KeyId"));
            if (r == null || !(text(user, "UserId").equals(text(r, "UserId")) || isStaff(user))) {
                return Reply.fail(NO_MORE_DATA, "No such registration");
            }
            return Reply.ok(visitorRegistrationOut(r));
        }));

        backend.register("GetVisitorManagementList", withUser((call, store, user, data) -> {
            List<JsonObject> rows = store.table(TABLE_SAVED_VISITORS).where("UserId", text(user, "UserId"));
            rows.sort(Comparator.comparing((JsonObject r) -> r.get("VisitorManagementId").getAsLong()));
            for (JsonObject r : rows) {
                r.addProperty("CurrentServerTime", LocalDateTime.now().format(ISO));
                r.remove("UserId");
            }
            return page(rows, data);
        }));

        backend.register("UpdateVisitorManagement", withUser((call, store, user, data) -> {
            String name = text(data, "UserName", "").trim();
            if (name.isEmpty()) {
                return resultType(0, "Please give the visitor's name");
            }
            String id = text(data, "VisitorManagementId", "0");
            Store.Table table = store.table(TABLE_SAVED_VISITORS);
            JsonObject v = new JsonObject();
            v.addProperty("UserName", name);
            v.addProperty("IDType", "2".equals(text(data, "IDType")) ? "2" : "1");
            v.addProperty("IDNumber", text(data, "IDNumber", ""));
            v.addProperty("TelPhone", text(data, "TelPhone", ""));
            if (id.isEmpty() || "0".equals(id)) {
                long newId = table.nextId();
                v.addProperty("VisitorManagementId", newId);
                v.addProperty("UserId", text(user, "UserId"));
                v.addProperty("OrderIndex", newId);
                table.insert(v, "VisitorManagementId");
                return resultType(1, "Saved");
            }
            JsonObject old = table.first("VisitorManagementId", id);
            if (old == null || !text(user, "UserId").equals(text(old, "UserId"))) {
                return resultType(0, "No such visitor");
            }
            table.update("VisitorManagementId", id, v);
            return resultType(1, "Saved");
        }));

        backend.register("DeleteVisitorManagement", withUser((call, store, user, data) -> {
            String id = text(data, "VisitorManagementId");
            String userId = text(user, "UserId");
            int n = store.table(TABLE_SAVED_VISITORS).remove(r -> text(r, "VisitorManagementId").equals(id)
                    && userId.equals(text(r, "UserId")));
            return n > 0 ? resultType(1, "Deleted") : resultType(0, "No such visitor");
        }));

        backend.register("GetVisitorManagementDetails", (call, store) -> {
            JsonObject data = data(call);
            JsonObject v = data == null ? null
                    : store.table(TABLE_SAVED_VISITORS).first("VisitorManagementId", text(data, "VisitorManagementId"));
            if (v == null) {
                return Reply.fail(NO_MORE_DATA, "No such visitor");
            }
            v.addProperty("CurrentServerTime", LocalDateTime.now().format(ISO));
            v.remove("UserId");
            return Reply.ok(v);
        });
    }

    private static JsonObject visitorRegistrationOut(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("CurrentServerTime", LocalDateTime.now().format(ISO));
        o.remove("UserId");
        return o;
    }

    // ================================================================== helpers

    interface UserHandler {
        Reply handle(SoapCall call, Store store, JsonObject user, JsonObject data) throws Exception;
    }

    /** Reads JsonData and the user it names (id and current token) before the handler runs. */
    static Handler withUser(UserHandler handler) {
        return (call, store) -> {
            JsonObject data = data(call);
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            Object user = user(store, data);
            if (user instanceof Reply) {
                return (Reply) user;
            }
            return handler.handle(call, store, (JsonObject) user, data);
        };
    }

    static JsonObject data(SoapCall call) {
        try {
            return call.json("JsonData");
        } catch (RuntimeException notAnObject) {
            return null;
        }
    }

    static Object user(Store store, JsonObject data) {
        String userId = text(data, "UserId");
        String token = text(data, "UserToken");
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST_DATA, "UserId and UserToken are required");
        }
        JsonObject user = store.table(TABLE_USERS).first("UserId", userId);
        if (user == null || !token.equals(text(user, "UserToken"))) {
            return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
        }
        return user;
    }

    static boolean isStaff(JsonObject user) {
        return integer(user, "PositionType", 0) > 0;
    }

    static String displayName(JsonObject user) {
        String name = text(user, "UserDisplayName");
        return name == null || name.isEmpty() ? text(user, "UserName") : name;
    }

    /** One page (10 rows) of the list; page 0 answers the whole list. 2003 past the end. */
    static Reply page(List<JsonObject> rows, JsonObject data) {
        int page = integer(data, "page", 1);
        List<JsonObject> out;
        if (page <= 0) {
            out = rows;
        } else {
            int from = (page - 1) * PAGE_SIZE;
            out = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
        }
        if (out.isEmpty()) {
            return Reply.fail(NO_MORE_DATA, "No more data");
        }
        JsonArray array = new JsonArray();
        for (JsonObject r : out) {
            array.add(r);
        }
        return Reply.ok(array);
    }

    static JsonObject resultObject(int type, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultType", type);
        o.addProperty("ResultMessage", message);
        return o;
    }

    static Reply resultType(int type, String message) {
        return Reply.ok(resultObject(type, message));
    }

    /**
     * A time as the app sends it: "yyyy/MM/dd HH:mm", "yyyy-MM-dd", or ISO with or without an
     * offset (the wall-clock time is kept).
     */
    static LocalDateTime time(String s) {
        if (s == null || s.trim().isEmpty()) {
            throw new IllegalArgumentException("no time");
        }
        String t = s.trim();
        try {
            return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
        } catch (DateTimeParseException ignored) {
            // another form
        }
        try {
            return OffsetDateTime.parse(t).toLocalDateTime();
        } catch (DateTimeParseException ignored) {
            // another form
        }
        try {
            return LocalDateTime.parse(t);
        } catch (DateTimeParseException ignored) {
            // another form
        }
        return LocalDate.parse(t.replace('/', '-')).atStartOfDay();
    }

    static String text(JsonObject o, String field) {
        return text(o, field, null);
    }

    static String text(JsonObject o, String field, String fallback) {
        if (o == null) {
            return fallback;
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field)) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) {
                    return fallback;
                }
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        }
        return fallback;
    }

    static int integer(JsonObject o, String field, int fallback) {
        String v = text(o, field);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException notANumber) {
            return fallback;
        }
    }

    static boolean bool(JsonObject o, String field) {
        String v = text(o, field);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static JsonArray array(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ================================================================== rows for tests and seeds

    /** A leaseClasses row. */
    public static JsonObject leaseClassRow(String classId, String name, int singleHour, int singleBorrowNum, int borrowWay) {
        JsonObject c = new JsonObject();
        c.addProperty("ProductClassId", classId);
        c.addProperty("Name", name);
        c.addProperty("ImageURL", "");
        c.addProperty("Content", "<p>" + name + ": pick up at the management office.</p>");
        c.addProperty("SingleHour", singleHour);
        c.addProperty("SingleBorrowNum", singleBorrowNum);
        c.addProperty("BrorrowWay", borrowWay);
        c.addProperty("OpenTime", "08:00");
        c.addProperty("CloseTime", "22:00");
        return c;
    }

    /** A leaseProducts row (one item of a class). */
    public static JsonObject leaseProductRow(String productId, String classId, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("ProductId", productId);
        p.addProperty("ProductClassId", classId);
        p.addProperty("Name", name);
        p.addProperty("ImageURL", "");
        p.addProperty("IsBreakDown", false);
        return p;
    }

    /** A row of the texts that IAppService/GetOtherInfo answers (table TABLE_OTHER_INFO). */
    public static JsonObject otherInfoRow(String type, String name, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("Type", type);
        o.addProperty("Name", name);
        o.addProperty("Content", content);
        return o;
    }

    /**
     * A courses row whose registration is open now and whose lessons run over the next months; fees
     * are {CourseFeeId, Name, Price} objects.
     */
    public static JsonObject courseRow(long courseId, String name, int places, int maxUnit, JsonObject... fees) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject c = new JsonObject();
        c.addProperty("CourseId", courseId);
        c.addProperty("Name", name);
        c.addProperty("CourseNo", String.format("C%04d", courseId));
        c.addProperty("NeedBook", true);
        c.addProperty("CancelLargerThan", 3);
        c.addProperty("RegStartTime", now.minusDays(1).format(ISO));
        c.addProperty("RegEndTime", now.plusDays(30).format(ISO));
        c.addProperty("ValidStartTime", now.plusDays(31).toLocalDate().atStartOfDay().format(ISO));
        c.addProperty("ValidEndTime", now.plusDays(90).toLocalDate().atStartOfDay().format(ISO));
        c.addProperty("StartTime", now.toLocalDate().atTime(19, 0).format(ISO));
        c.addProperty("EndTime", now.toLocalDate().atTime(20, 30).format(ISO));
        c.addProperty("Add", "Clubhouse function room");
        c.addProperty("Tel", "21234567");
        c.addProperty("MaxUnit", maxUnit);
        c.addProperty("AgeTips", "6 and above");
        c.addProperty("Section", 8);
        c.addProperty("Introduction", "<p>" + name + "</p>");
        c.addProperty("BrowsingVolume", 0);
        c.addProperty("Enrolment", places);
        c.addProperty("WeekNameList", "Tue, Thu");
        JsonArray list = new JsonArray();
        for (JsonObject fee : fees) {
            list.add(fee);
        }
        c.add("CourseFee", list);
        return c;
    }

    public static JsonObject courseFeeRow(String feeId, String name, double price) {
        JsonObject f = new JsonObject();
        f.addProperty("CourseFeeId", feeId);
        f.addProperty("Name", name);
        f.addProperty("Price", price);
        return f;
    }
}
