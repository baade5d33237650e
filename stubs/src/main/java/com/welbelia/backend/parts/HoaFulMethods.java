/*
 * Backend stand-in, the methods of the flat handover appointment, the defect forms with their
 * follow-up repair appointment and the staff's booking diary (com.welbelia.fun.hoaful with the Hong
 * Kong pages of hongkong/wheelock/capri). A call names its user by UserId and UserToken (in JsonData
 * or as flat userId/UserToken), checked against the users table that AccountMethods keeps (1004 when
 * they do not match); the user's flat is its Building, Floor and Unit fields. Everything is computed
 * from the Store's tables, whose rows use the field names of the app's beans:
 *
 *   hoa_settings       one row: ChangeRule, CancelRule, HandoverTips, Add, PersonalDPS, FeederVehicleMins,
 *                      CancelHandoverBook, ChangeHandoverBook (days before the handover), FreeCarParkingSpaceQty,
 *                      MaxFeederVehicleQty, ProvideEmpowerOthers, ProvideFreeParkingSpace, ProvideFeederVehicle
 *   hoa_slots          HandoverHouseId, HandoverHouseDate, StartTime, EndTime, LimitQuantity
 *   hoa_bookings       one record a flat: HandoverHouseRecordId, HandoverStatus (1 not arrived), UserId,
 *                      HandoverHouseId, HandoverHouseDate, StartTime, EndTime,
 *                      BookTime, Status (3 booked, 4 handed over, 5 rated), Cancelled, Score, ScoreDetails,
 *                      Building, Floor, Unit and the owner's details BookHandoverHouse sent
 *   hoa_tips           Type (1 handover documents, 2 occupation tips, 3 acceptance tips), Remark
 *   hoaful_other_info  Type, Content: the texts of GetOtherInfo's JsonData form (4 handover documents,
 *                      5-7 the owner form's notes, 9-11 the key options, 30 FAQ, ...)
 *   ful_forms          MalfunctionId, UserId and the other DefectBean fields (FromType, Status,
 *                      MalfunctionNo, AddTime, DaysRemaining, SubmitKey, PDFUrl, ...)
 *   ful_places         MalfunctionClassId, Name, Type (the GetMalfunctionClass type asked for)
 *   ful_matters        MatterId, MalfunctionId, MalfunctionClassId (the place), SubmitTime,
 *                      Items [{Type, ImageUrl, ContentStr, WorkTrayMalfunctionClassId, ...}]
 *   ful_files          FileName, Path (each uploaded photo, served by GET at Path)
 *   foa_slots          MalfunctionBookDateId, BookDate, StartTime, EndTime, LimitQuantity
 *   foa_bookings       one record a form: MalfunctionBookId, MalfunctionId, MalfunctionBookDateId, BookDate,
 *                      StartTime, EndTime,
 *                      NameOfOwner, ContactTel1/2, ContactEmail1/2, Status, Cancelled, Building, Floor, Unit
 *   foa_settings       one row: CancelRule, ChangeRule, CancelBook, ChangeBook, MalfunctionBookTips
 *   buildings          Building, BuildingName, FloorInfo [{Floor, FloorName, UnitInfo [{Unit, UnitName}]}]
 *   to_do_bookings     MalfunctionToDoBookId, Building, Floor, Unit, BookTime, Status (1 booked, 2 arrived,
 *                      3 no-show, 4 cancelled), CancelTime
 *
 * Handover (HoaResult: {ResultType, HandoverHouseDateList, HandoverHouseList}):
 *   GetHandoverHouseDateList          the dates that have slots, each with the places left
 *   GetHandoverHouseList(HandoverHouseDate)  that date's slots with BookedQuantity and CanBookQuantity
 *   GetHandoverHouseSetting           hoa_settings with IsBooked and the flat's HandoverHouseRecord (made
 *                                     before a booking, with no slot)
 *   BookHandoverHouse(HandoverHouseId, NameOfOwner, ...)  {ResultType}: 1 booked (the flat's record
 *                                     takes the slot), 2 the slot is full
 *   CancelBookHandoverHouse(HandoverHouseRecordId)  {ResultType}: 1 cancelled, 2 not the user's booking
 *   GetHandoverHouseBookedDetails(HandoverHouseRecordId)  the booking
 *   ScoreandoverHouse(userId, HandoverHouseRecordId, Score, ScoreDetails)  {ResultType}: 1 rated
 *                                     (a handover booking, else the follow-up booking of that id)
 *   GetHandoverHouseTips(userId, Type)  {Remark}
 *   IAppService/GetOtherInfo          JsonData form: {Content} of hoaful_other_info; the flat form (Type):
 *                                     the repair part's bare list (HongKongMethods' hkOtherInfo rows)
 * Defect forms:
 *   GetMultiRepairList(Page, RepairStateId)  the user's forms (of that Status unless 0), 10 a page
 *   GetRepairDetail(MalfunctionId)    the form with its matters (MalfunctionClass: one entry a place)
 *   GetMalfunctionClass(Type)         the places of that type
 *   UserUploadFile(CurrentFileName; currentFileBytes)  {FileUrl}: the photo, kept and served
 *   SubmitMatter(MalfunctionClassId, RequestMatterList)  {ResultType: 1, MalfunctionId}: the matter goes into
 *                                     the user's open form (a new one when there is none)
 *   GetMalfunctionMatterDetails(MalfunctionId, MalfunctionClassId)  the matters of that place
 *   CheckSubmitMalfunction(MalfunctionId)  {ResultType}: 1 the form has matters, 2 it has none
 *   UploadRepair(MalfunctionId, SubmitKey)  {ResultType: 1}: the form is submitted (Status 2)
 *   DeleteRepair(MatterIdList)        {ResultType: 1}: those matters removed
 * Follow-up appointment (FoaResult):
 *   GetMalfunctionBookSetting(MalfunctionId)  foa_settings with IsBooked and the form's MalfunctionBook
 *                                     (made before a booking, with no slot)
 *   GetMalfunctionBookDateList        {MalfunctionBookDateList: [{BookDate, CanBookQuantity}]}
 *   GetMalfunctionBookList(BookDate)  {MalfunctionBookDateList: that date's slots}
 *   SubmitMalfunctionBook(MalfunctionId, MalfunctionBookDateId, ...)  {ResultType}: 1 booked, 2 full
 *   CancelMalfunctionBook(MalfunctionBookId)  {ResultType}: 1 cancelled
 * Booking diary (staff):
 *   GetBuildingUnitFloor              the buildings with their floors and units
 *   StaffGetMalfunctionToDoBookedList / GetMalfunctionToDoBookedList(Building, Floor, Unit)
 *                                     that unit's bookings (all without a unit), latest first
 *   AddOrUpdateMalfunctionToDoBook(DoType, Building, Floor, Unit, BookTimeList, MalfunctionToDoBookId)
 *                                     {ResultType, ResultMessage}: DoType 1 adds a booking at each time
 *                                     of BookTimeList, 2 arrived, 3 no-show, 4 cancelled
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class HoaFulMethods implements BackendPart {

    public static final String TABLE_HOA_SETTINGS = "hoa_settings";
    public static final String TABLE_HOA_SLOTS = "hoa_slots";
    public static final String TABLE_HOA_BOOKINGS = "hoa_bookings";
    public static final String TABLE_HOA_TIPS = "hoa_tips";
    public static final String TABLE_OTHER_INFO = "hoaful_other_info";
    public static final String TABLE_FUL_FORMS = "ful_forms";
    public static final String TABLE_FUL_PLACES = "ful_places";
    public static final String TABLE_FUL_MATTERS = "ful_matters";
    public static final String TABLE_FUL_FILES = "ful_files";
    public static final String TABLE_FOA_SLOTS = "foa_slots";
    public static final String TABLE_FOA_BOOKINGS = "foa_bookings";
    public static final String TABLE_FOA_SETTINGS = "foa_settings";
    public static final String TABLE_BUILDINGS = "buildings";
    public static final String TABLE_TO_DO_BOOKINGS = "to_do_bookings";
    /** The users table AccountMethods keeps. */
    static final String TABLE_USERS = "users";

    public static final int HOA_BOOKED = 3;
    public static final int HOA_HANDED_OVER = 4;
    public static final int HOA_RATED = 5;

    static final int PAGE_SIZE = 10;
    static final List<String> FLAT = List.of("Building", "Floor", "Unit");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private SoapBackend mBackend;

    @Override
    public void register(SoapBackend backend) {
        mBackend = backend;
        registerHandover(backend);
        registerDefectForms(backend);
        registerFollowUp(backend);
        registerToDoBook(backend);
    }

    /** A call's arguments: JsonData's fields, else the flat ones. */
    static JsonObject args(SoapCall call) {
        JsonObject data = call.json("JsonData");
        JsonObject all = new JsonObject();
        for (Map.Entry<String, String> arg : call.args().entrySet()) {
            if (!"JsonData".equals(arg.getKey()) && arg.getValue() != null) {
                all.addProperty(arg.getKey(), arg.getValue());
            }
        }
        if (data != null) {
            for (Map.Entry<String, JsonElement> field : data.entrySet()) {
                all.add(field.getKey(), field.getValue());
            }
        }
        return all;
    }

    /** The user the call names, or null when its id and token do not match a user. */
    static JsonObject user(JsonObject args, Store store) {
        String id = str(args, "UserId");
        if (id == null) {
            id = str(args, "userId");
        }
        String token = str(args, "UserToken");
        if (id == null || token == null) {
            return null;
        }
        JsonObject user = store.table(TABLE_USERS).first("UserId", id);
        return user != null && token.equals(str(user, "UserToken")) ? user : null;
    }

    static Reply offline() {
        return Reply.fail(Reply.USER_OFFLINE, "Please log in again");
    }

    static JsonObject result(int type) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultType", type);
        return result;
    }

    // ------------------------------------------------------------------ handover

    private void registerHandover(SoapBackend backend) {
        backend.register("GetHandoverHouseDateList", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            Map<String, Long> left = new TreeMap<>();
            for (JsonObject slot : store.table(TABLE_HOA_SLOTS).all()) {
                String date = str(slot, "HandoverHouseDate");
                left.merge(date, canBook(store, slot), Long::sum);
            }
            JsonArray dates = new JsonArray();
            for (Map.Entry<String, Long> date : left.entrySet()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("HandoverHouseDate", date.getKey());
                bean.addProperty("CanBookQuantity", date.getValue());
                dates.add(bean);
            }
            JsonObject hoaResult = result(1);
            hoaResult.add("HandoverHouseDateList", dates);
            return Reply.ok(hoaResult);
        });
        backend.register("GetHandoverHouseList", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            String date = day(str(args, "HandoverHouseDate"));
            JsonArray slots = new JsonArray();
            for (JsonObject slot : store.table(TABLE_HOA_SLOTS).find(s -> day(str(s, "HandoverHouseDate")).equals(date))) {
                long booked = booked(store, str(slot, "HandoverHouseId"));
                slot.addProperty("BookedQuantity", booked);
                slot.addProperty("CanBookQuantity", Math.max(0, longOf(slot, "LimitQuantity") - booked));
                slots.add(slot);
            }
            JsonObject hoaResult = result(1);
            hoaResult.add("HandoverHouseList", slots);
            return Reply.ok(hoaResult);
        });
        backend.register("GetHandoverHouseSetting", (call, store) -> {
            JsonObject user = user(args(call), store);
            if (user == null) {
                return offline();
            }
            List<JsonObject> settings = store.table(TABLE_HOA_SETTINGS).all();
            JsonObject setting = settings.isEmpty() ? new JsonObject() : settings.get(0);
            JsonObject record = houseRecord(store, user);
            setting.addProperty("IsBooked", isBooked(record, "HandoverHouseId"));
            setting.add("HandoverHouseRecord", record);
            return Reply.ok(setting);
        });
        backend.register("BookHandoverHouse", (call, store) -> {
            JsonObject args = args(call);
            JsonObject user = user(args, store);
            if (user == null) {
                return offline();
            }
            JsonObject slot = store.table(TABLE_HOA_SLOTS).first("HandoverHouseId", str(args, "HandoverHouseId"));
            if (slot == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such handover slot");
            }
            JsonObject booking = houseRecord(store, user);
            boolean sameSlot = isBooked(booking, "HandoverHouseId") && str(slot, "HandoverHouseId").equals(str(booking, "HandoverHouseId"));
            if (!sameSlot && canBook(store, slot) <= 0) {
                return Reply.ok(result(2));
            }
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> field : args.entrySet()) {
                if (!field.getKey().equals("UserToken") && !field.getKey().equals("MasterSecret")) {
                    row.add(field.getKey(), field.getValue());
                }
            }
            ownedBy(row, user);
            row.addProperty("HandoverHouseDate", str(slot, "HandoverHouseDate"));
            row.addProperty("StartTime", str(slot, "StartTime"));
            row.addProperty("EndTime", str(slot, "EndTime"));
            row.addProperty("BookTime", LocalDateTime.now().format(TIME));
            row.addProperty("Status", HOA_BOOKED);
            row.addProperty("Cancelled", false);
            store.table(TABLE_HOA_BOOKINGS).update("HandoverHouseRecordId", str(booking, "HandoverHouseRecordId"), row);
            return Reply.ok(result(1));
        });
        backend.register("CancelBookHandoverHouse", (call, store) -> {
            JsonObject args = args(call);
            JsonObject user = user(args, store);
            if (user == null) {
                return offline();
            }
            JsonObject booking = store.table(TABLE_HOA_BOOKINGS).first("HandoverHouseRecordId", str(args, "HandoverHouseRecordId"));
            if (booking == null || !str(user, "UserId").equals(str(booking, "UserId")) || boolOf(booking, "Cancelled")) {
                return Reply.ok(result(2));
            }
            JsonObject change = new JsonObject();
            change.addProperty("Cancelled", true);
            change.addProperty("CancelTime", LocalDateTime.now().format(TIME));
            store.table(TABLE_HOA_BOOKINGS).update("HandoverHouseRecordId", str(booking, "HandoverHouseRecordId"), change);
            return Reply.ok(result(1));
        });
        backend.register("GetHandoverHouseBookedDetails", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            return Reply.ok(store.table(TABLE_HOA_BOOKINGS).first("HandoverHouseRecordId", str(args, "HandoverHouseRecordId")));
        });
        backend.register("ScoreandoverHouse", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            String id = str(args, "HandoverHouseRecordId");
            JsonObject change = new JsonObject();
            change.addProperty("Score", longOf(args, "Score"));
            change.addProperty("ScoreDetails", str(args, "ScoreDetails"));
            change.addProperty("ScoreTime", LocalDateTime.now().format(TIME));
            change.addProperty("Status", HOA_RATED);
            int n = store.table(TABLE_HOA_BOOKINGS).update("HandoverHouseRecordId", id, change);
            if (n == 0) {
                n = store.table(TABLE_FOA_BOOKINGS).update("MalfunctionBookId", id, change);
            }
            return Reply.ok(result(n > 0 ? 1 : 2));
        });
        backend.register("GetHandoverHouseTips", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            return Reply.ok(store.table(TABLE_HOA_TIPS).first("Type", str(args, "Type")));
        });
        backend.register("IAppService/GetOtherInfo", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null) {
                // The repair part's form: the bare list of that type (HongKongMethods' rows).
                JsonArray list = new JsonArray();
                for (JsonObject row : store.table(HongKongMethods.TABLE_OTHER_INFO).where("Type", call.arg("Type", ""))) {
                    list.add(row);
                }
                return Reply.raw(list);
            }
            return Reply.ok(store.table(TABLE_OTHER_INFO).first("Type", str(data, "Type")));
        });
    }

    /** The handover record of the user's flat (HandoverStatus 1 until the handover), made when the flat has none. */
    static JsonObject houseRecord(Store store, JsonObject user) {
        List<JsonObject> records = store.table(TABLE_HOA_BOOKINGS).find(b -> FLAT.stream().allMatch(f -> Objects.equals(str(b, f), str(user, f))));
        if (!records.isEmpty()) {
            return records.get(records.size() - 1);
        }
        JsonObject record = new JsonObject();
        record.addProperty("HandoverStatus", 1);
        return store.table(TABLE_HOA_BOOKINGS).insert(ownedBy(record, user), "HandoverHouseRecordId");
    }

    /** The record with the user and the user's flat. */
    static JsonObject ownedBy(JsonObject record, JsonObject user) {
        record.addProperty("UserId", str(user, "UserId"));
        for (String field : FLAT) {
            record.add(field, user.get(field));
        }
        return record;
    }

    /** A record holds a booking while it has a slot and is not cancelled. */
    static boolean isBooked(JsonObject record, String slotField) {
        return str(record, slotField) != null && !boolOf(record, "Cancelled");
    }

    static long booked(Store store, String handoverHouseId) {
        return store.table(TABLE_HOA_BOOKINGS).find(b -> handoverHouseId.equals(str(b, "HandoverHouseId")) && !boolOf(b, "Cancelled")).size();
    }

    static long canBook(Store store, JsonObject slot) {
        return Math.max(0, longOf(slot, "LimitQuantity") - booked(store, str(slot, "HandoverHouseId")));
    }

    // ------------------------------------------------------------------ defect forms

    private void registerDefectForms(SoapBackend backend) {
        backend.register("GetMultiRepairList", (call, store) -> {
            JsonObject args = args(call);
            JsonObject user = user(args, store);
            if (user == null) {
                return offline();
            }
            long state = longOf(args, "RepairStateId");
            List<JsonObject> forms = store.table(TABLE_FUL_FORMS).find(f -> str(user, "UserId").equals(str(f, "UserId"))
                    && (state == 0 || longOf(f, "Status") == state));
            int page = (int) Math.max(1, longOf(args, "Page"));
            List<JsonObject> rows = MiscMethods.page(forms, page);
            for (JsonObject row : rows) {
                row.add("CurrentServerTime", args.get("CurrentServerTime"));
            }
            return Reply.ok(rows.isEmpty() ? null : rows);
        });
        backend.register("GetRepairDetail", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            JsonObject form = store.table(TABLE_FUL_FORMS).first("MalfunctionId", str(args, "MalfunctionId"));
            if (form == null) {
                return Reply.ok(null);
            }
            form.add("MalfunctionClass", placesOf(store, str(form, "MalfunctionId")));
            return Reply.ok(form);
        });
        backend.register("GetMalfunctionClass", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            List<JsonObject> places = store.table(TABLE_FUL_PLACES).where("Type", str(args, "Type"));
            return Reply.ok(places.isEmpty() ? null : places);
        });
        backend.register("UserUploadFile", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            byte[] bytes = call.bytes("currentFileBytes");
            if (bytes == null || bytes.length == 0) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No file");
            }
            String name = store.table(TABLE_FUL_FILES).nextId() + "_" + str(args, "CurrentFileName");
            String path = "/files/ful/" + name;
            mBackend.publishFile(path, bytes, ReportRepairMethods.contentType(name));
            JsonObject file = new JsonObject();
            file.addProperty("FileName", name);
            file.addProperty("Path", path);
            store.table(TABLE_FUL_FILES).insert(file);
            JsonObject answer = new JsonObject();
            answer.addProperty("FileUrl", mBackend.url() + path);
            return Reply.ok(answer);
        });
        backend.register("SubmitMatter", (call, store) -> {
            JsonObject args = args(call);
            JsonObject user = user(args, store);
            if (user == null) {
                return offline();
            }
            String placeId = str(args, "MalfunctionClassId");
            if (placeId == null || placeId.isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The place is required");
            }
            JsonObject form = openForm(store, user);
            JsonObject matter = new JsonObject();
            matter.addProperty("MalfunctionId", str(form, "MalfunctionId"));
            matter.addProperty("MalfunctionClassId", placeId);
            matter.addProperty("SubmitTime", LocalDateTime.now().format(TIME));
            JsonElement items = args.get("RequestMatterList");
            if (items != null && items.isJsonPrimitive()) {
                items = JsonParser.parseString(items.getAsString());
            }
            matter.add("Items", items == null ? new JsonArray() : items);
            store.table(TABLE_FUL_MATTERS).insert(matter, "MatterId");
            JsonObject answer = result(1);
            answer.addProperty("MalfunctionId", str(form, "MalfunctionId"));
            return Reply.ok(answer);
        });
        backend.register("GetMalfunctionMatterDetails", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            String formId = str(args, "MalfunctionId");
            String placeId = str(args, "MalfunctionClassId");
            JsonArray matters = new JsonArray();
            for (JsonObject matter : store.table(TABLE_FUL_MATTERS).find(m -> formId != null && formId.equals(str(m, "MalfunctionId"))
                    && (placeId == null || placeId.isEmpty() || placeId.equals(str(m, "MalfunctionClassId"))))) {
                matters.add(matterDetail(store, matter));
            }
            return Reply.ok(matters.size() == 0 ? null : matters);
        });
        backend.register("CheckSubmitMalfunction", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            String formId = str(args, "MalfunctionId");
            boolean hasMatters = !store.table(TABLE_FUL_MATTERS).where("MalfunctionId", formId == null ? "" : formId).isEmpty();
            return Reply.ok(result(hasMatters ? 1 : 2));
        });
        backend.register("UploadRepair", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            JsonObject change = new JsonObject();
            change.addProperty("Status", 2);
            change.add("SubmitKey", args.get("SubmitKey"));
            int n = store.table(TABLE_FUL_FORMS).update("MalfunctionId", str(args, "MalfunctionId"), change);
            return Reply.ok(result(n > 0 ? 1 : 2));
        });
        backend.register("DeleteRepair", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            String ids = str(args, "MatterIdList");
            List<String> list = ids == null ? new ArrayList<>() : List.of(ids.split(","));
            store.table(TABLE_FUL_MATTERS).remove(m -> list.contains(str(m, "MatterId")));
            return Reply.ok(result(1));
        });
    }

    /** The user's form that is still being written (Status 1), a new one when there is none. */
    static JsonObject openForm(Store store, JsonObject user) {
        String userId = str(user, "UserId");
        List<JsonObject> open = store.table(TABLE_FUL_FORMS).find(f -> userId.equals(str(f, "UserId")) && longOf(f, "Status") == 1);
        if (!open.isEmpty()) {
            return open.get(0);
        }
        JsonObject form = new JsonObject();
        form.addProperty("UserId", userId);
        form.addProperty("Status", 1);
        form.addProperty("FromType", 1);
        form.addProperty("AddTime", LocalDateTime.now().format(TIME));
        for (String field : new String[]{"Building", "Floor", "Unit"}) {
            form.add(field, user.get(field));
        }
        JsonObject kept = store.table(TABLE_FUL_FORMS).insert(form, "MalfunctionId");
        kept.addProperty("MalfunctionNo", "DF" + str(kept, "MalfunctionId"));
        store.table(TABLE_FUL_FORMS).update("MalfunctionId", str(kept, "MalfunctionId"), kept);
        return kept;
    }

    /** The form's places with their matters, as DefectBean's MalfunctionClass list. */
    static JsonArray placesOf(Store store, String formId) {
        Map<String, JsonObject> places = new TreeMap<>();
        for (JsonObject matter : store.table(TABLE_FUL_MATTERS).where("MalfunctionId", formId)) {
            String placeId = str(matter, "MalfunctionClassId");
            JsonObject place = places.computeIfAbsent(placeId, id -> {
                JsonObject p = new JsonObject();
                p.addProperty("MalfunctionClassId", id);
                JsonObject known = store.table(TABLE_FUL_PLACES).first("MalfunctionClassId", id);
                p.addProperty("MatterPlaceName", known == null ? id : str(known, "Name"));
                p.addProperty("Name", known == null ? id : str(known, "Name"));
                p.addProperty("MatterAmount", 0);
                return p;
            });
            place.addProperty("MatterAmount", longOf(place, "MatterAmount") + 1);
            place.addProperty("SubmitTime", str(matter, "SubmitTime"));
            JsonArray items = matter.has("Items") && matter.get("Items").isJsonArray() ? matter.getAsJsonArray("Items") : new JsonArray();
            for (JsonElement item : items) {
                String image = str(item.getAsJsonObject(), "ImageUrl");
                if (image != null && !image.isEmpty()) {
                    place.addProperty("MatterImageUrl", image);
                }
            }
        }
        JsonArray list = new JsonArray();
        places.values().forEach(list::add);
        return list;
    }

    /** One matter as FulMatter.DetailParseObj. */
    static JsonObject matterDetail(Store store, JsonObject matter) {
        JsonObject detail = new JsonObject();
        detail.add("MatterId", matter.get("MatterId"));
        JsonObject place = store.table(TABLE_FUL_PLACES).first("MalfunctionClassId", str(matter, "MalfunctionClassId"));
        detail.addProperty("MatterPlaceName", place == null ? str(matter, "MalfunctionClassId") : str(place, "Name"));
        detail.add("SubmitTime", matter.get("SubmitTime"));
        JsonArray items = matter.has("Items") && matter.get("Items").isJsonArray() ? matter.getAsJsonArray("Items") : new JsonArray();
        detail.addProperty("MatterDetailType", 1);
        detail.addProperty("MatterAmount", items.size());
        detail.add("PictureDetail", items);
        return detail;
    }

    // ------------------------------------------------------------------ follow-up appointment

    private void registerFollowUp(SoapBackend backend) {
        backend.register("GetMalfunctionBookSetting", (call, store) -> {
            JsonObject args = args(call);
            JsonObject user = user(args, store);
            if (user == null) {
                return offline();
            }
            List<JsonObject> settings = store.table(TABLE_FOA_SETTINGS).all();
            JsonObject setting = settings.isEmpty() ? new JsonObject() : settings.get(0);
            JsonObject record = formRecord(store, str(args, "MalfunctionId"), user);
            setting.addProperty("IsBooked", isBooked(record, "MalfunctionBookDateId"));
            setting.add("MalfunctionBook", record);
            return Reply.ok(setting);
        });
        backend.register("GetMalfunctionBookDateList", (call, store) -> {
            if (user(args(call), store) == null) {
                return offline();
            }
            Map<String, Long> left = new TreeMap<>();
            for (JsonObject slot : store.table(TABLE_FOA_SLOTS).all()) {
                left.merge(str(slot, "BookDate"), foaCanBook(store, slot), Long::sum);
            }
            JsonArray dates = new JsonArray();
            for (Map.Entry<String, Long> date : left.entrySet()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("BookDate", date.getKey());
                bean.addProperty("CanBookQuantity", date.getValue());
                dates.add(bean);
            }
            JsonObject foaResult = result(1);
            foaResult.add("MalfunctionBookDateList", dates);
            return Reply.ok(foaResult);
        });
        backend.register("GetMalfunctionBookList", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            String date = day(str(args, "BookDate"));
            JsonArray slots = new JsonArray();
            for (JsonObject slot : store.table(TABLE_FOA_SLOTS).find(s -> day(str(s, "BookDate")).equals(date))) {
                long left = foaCanBook(store, slot);
                slot.addProperty("BookedQuantity", longOf(slot, "LimitQuantity") - left);
                slot.addProperty("CanBookQuantity", left);
                slots.add(slot);
            }
            JsonObject foaResult = result(1);
            foaResult.add("MalfunctionBookDateList", slots);
            return Reply.ok(foaResult);
        });
        backend.register("SubmitMalfunctionBook", (call, store) -> {
            JsonObject args = args(call);
            JsonObject user = user(args, store);
            if (user == null) {
                return offline();
            }
            JsonObject slot = store.table(TABLE_FOA_SLOTS).first("MalfunctionBookDateId", str(args, "MalfunctionBookDateId"));
            if (slot == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such slot");
            }
            JsonObject booked = formRecord(store, str(args, "MalfunctionId"), user);
            if (foaCanBook(store, slot) <= 0) {
                return Reply.ok(result(2));
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"MalfunctionId", "MalfunctionBookDateId", "NameOfOwner", "ContactTel1", "ContactTel2",
                    "ContactEmail1", "ContactEmail2"}) {
                row.add(field, args.get(field));
            }
            row.add("BookDate", slot.get("BookDate"));
            row.add("StartTime", slot.get("StartTime"));
            row.add("EndTime", slot.get("EndTime"));
            row.addProperty("BookTime", LocalDateTime.now().format(TIME));
            row.addProperty("Status", 3);
            row.addProperty("Cancelled", false);
            store.table(TABLE_FOA_BOOKINGS).update("MalfunctionBookId", str(booked, "MalfunctionBookId"), ownedBy(row, user));
            return Reply.ok(result(1));
        });
        backend.register("CancelMalfunctionBook", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            JsonObject change = new JsonObject();
            change.addProperty("Cancelled", true);
            int n = store.table(TABLE_FOA_BOOKINGS).update("MalfunctionBookId", str(args, "MalfunctionBookId"), change);
            return Reply.ok(result(n > 0 ? 1 : 2));
        });
    }

    /** The follow-up booking record of the form, made when the form has none. */
    static JsonObject formRecord(Store store, String formId, JsonObject user) {
        List<JsonObject> records = store.table(TABLE_FOA_BOOKINGS).where("MalfunctionId", formId);
        if (!records.isEmpty()) {
            return records.get(records.size() - 1);
        }
        JsonObject record = new JsonObject();
        record.addProperty("MalfunctionId", formId);
        return store.table(TABLE_FOA_BOOKINGS).insert(ownedBy(record, user), "MalfunctionBookId");
    }

    static long foaCanBook(Store store, JsonObject slot) {
        String id = str(slot, "MalfunctionBookDateId");
        long booked = store.table(TABLE_FOA_BOOKINGS).find(b -> id.equals(str(b, "MalfunctionBookDateId")) && !boolOf(b, "Cancelled")).size();
        return Math.max(0, longOf(slot, "LimitQuantity") - booked);
    }

    // ------------------------------------------------------------------ booking diary

    private void registerToDoBook(SoapBackend backend) {
        backend.register("GetBuildingUnitFloor", (call, store) -> {
            List<JsonObject> buildings = store.table(TABLE_BUILDINGS).all();
            return Reply.ok(buildings.isEmpty() ? null : buildings);
        });
        com.welbelia.backend.Handler list = (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            String building = str(args, "Building");
            String floor = str(args, "Floor");
            String unit = str(args, "Unit");
            List<JsonObject> bookings = store.table(TABLE_TO_DO_BOOKINGS).find(b -> (isEmpty(building) || building.equals(str(b, "Building")))
                    && (isEmpty(floor) || floor.equals(str(b, "Floor"))) && (isEmpty(unit) || unit.equals(str(b, "Unit"))));
            bookings.sort(Comparator.comparing((JsonObject b) -> str(b, "BookTime"), Comparator.nullsLast(Comparator.<String>naturalOrder())).reversed());
            for (JsonObject booking : bookings) {
                booking.add("CurrentServerTime", args.get("CurrentServerTime"));
            }
            return Reply.ok(bookings.isEmpty() ? null : bookings);
        };
        backend.register("StaffGetMalfunctionToDoBookedList", list);
        backend.register("GetMalfunctionToDoBookedList", list);
        backend.register("AddOrUpdateMalfunctionToDoBook", (call, store) -> {
            JsonObject args = args(call);
            if (user(args, store) == null) {
                return offline();
            }
            int doType = (int) longOf(args, "DoType");
            JsonObject answer = new JsonObject();
            if (doType == 1) {
                String times = str(args, "BookTimeList");
                if (isEmpty(times)) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "BookTimeList is required");
                }
                for (String time : times.split(",")) {
                    JsonObject booking = new JsonObject();
                    booking.add("Building", args.get("Building"));
                    booking.add("Floor", args.get("Floor"));
                    booking.add("Unit", args.get("Unit"));
                    booking.addProperty("BookTime", time.trim());
                    booking.addProperty("Status", 1);
                    store.table(TABLE_TO_DO_BOOKINGS).insert(booking, "MalfunctionToDoBookId");
                }
                answer.addProperty("ResultType", 1);
                answer.addProperty("ResultMessage", "Booked");
                return Reply.ok(answer);
            }
            if (doType < 2 || doType > 4) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Unknown DoType");
            }
            JsonObject change = new JsonObject();
            change.addProperty("Status", doType);
            if (doType == 4) {
                change.addProperty("CancelTime", LocalDateTime.now().format(TIME));
            }
            int n = store.table(TABLE_TO_DO_BOOKINGS).update("MalfunctionToDoBookId", str(args, "MalfunctionToDoBookId"), change);
            answer.addProperty("ResultType", n > 0 ? 1 : 2);
            answer.addProperty("ResultMessage", n > 0 ? "Done" : "No such booking");
            return Reply.ok(answer);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The date part of an ISO date-time ("2024-05-02T00:00:00" and "2024-05-02" give "2024-05-02"). */
    static String day(String dateTime) {
        return dateTime == null ? "" : dateTime.split("T")[0].split(" ")[0];
    }

    static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long longOf(JsonObject row, String field) {
        String value = str(row, field);
        return value == null || value.trim().isEmpty() ? 0 : (long) Double.parseDouble(value.trim());
    }

    static boolean boolOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
