/*
 * Backend stand-in, the Hong Kong property part's repair-report methods
 * (com.welbelia.hongkong.wheelock.utils.fun.malfunction). The backend keeps each report in
 * table "hkReports" and moves it through the processing states the staff calls set; the lists and
 * the details are computed from those rows, so a list shows what was submitted.
 *
 * Tables:
 *   users              (shared with AccountMethods) UserId, UserToken, UserName and, for this part,
 *                      PositionType (0 or absent: owner, 1 customer service, 2 manager, 3 worker),
 *                      IsManager, UserChiName, UserSimChiName, UserEngName
 *   hkItemClasses      ItemClassId, type (0 repair type, 1 category, 2 classify), ParentId,
 *                      ItemChiName, ItemSimChiName, ItemEngName [, OpenType]
 *   hkHouses           HouseId, HouseNum, CompanyName [, UserId, UserName: the owner's houses]
 *   hkMaterialClasses  MaterialClassId, Name, Material: [{MaterialId, Name, Price}]
 *   hkOtherInfo        Type, SimChiContent, ChiContent, EngContent
 *   hkFiles            FileUrl, Path, UserId, UploadType, FileName, Size (each uploaded photo/memo,
 *                      served by GET at Path)
 *   hkReports          one row a report: MalfunctionId, MalfunctionNo, Status, Deleted, UserId and
 *                      User*Name (the reporter), IsManager (reported by a manager), BuildingName,
 *                      RoomNo, ContactName, Contact, HouseId, MType/MCategory/MClassify with their
 *                      *ChiName/*SimChiName/*EngName, URemark, SpecialNeeds, BookTime, AddTime,
 *                      ImageList, AudioList (comma-joined file urls), SRemark and ServiceUser*,
 *                      DRemark and DirectorUser*, ClerkUser*, WorkingList [{WorkingNo,
 *                      WorkStartTime, WorkEndTime, WorkRemark, IsOver}], LaborCost, MaterialCost,
 *                      Price, MaterialIdList, ClerkDoneTime, Score, IsSystemScore, IsVisited,
 *                      VisitRemark
 *
 * Processing status (Status, the staff lists' processingStatus = tab index + 1): 1 new (customer
 * service takes it), 2 forwarded to the manager (ToDirectorUser), 3 dispatched to a worker
 * (ToClerkUser), 4 in repair (ClerkUserDo), 5 done, waiting for the return visit (ClerkUserDone /
 * ClerkUserDoneVJ), 6 finished (ReturnVisit). The owner sees it as Type: 0 pending (1), 1 being
 * processed (2-4), 8 waiting for rating (5), 9 closed (6). Deleted reports (UserToDel,
 * ServiceToDel) leave every list.
 *
 * Methods (the app sends "JsonData" for the *VJ, GetMaterialList and ClerkUserDoneVJ calls, plain
 * arguments for the rest):
 *   GetItemClass(type, ParentId, OpenType): the bare list of hkItemClasses rows of that type (and,
 *     for type 1 and 2 with a ParentId other than 0, of that parent); a row with an OpenType is
 *     listed only when the call's OpenType is 0 or the same.
 *   UploadFileByUser(UploadType, currentFileBytes, currentFileName, userId, UserToken, ...): keeps
 *     the file, serves it at /files/hk/..., answers {"FileUrl"}; 1007 without bytes.
 *   SendMalfunctionVJ(JsonData {UserId, UserToken, BuildingName, roomNo, ContactName, contact, mType,
 *     mCategory, mClassify, URemark, SpecialNeeds, HouseId, BookTime, PatrolPointId, ImageList,
 *     AudioList}): a new report in status 1; {"type": 1, "MalfunctionId"}; 1007 when the building
 *     or the contact number is missing or the type is not a known repair type.
 *   GetMalfunctionListVJ(JsonData {UserId, UserToken, page, type, processingStatus, positionType,
 *     and the staff filter MalfunctionNo, RoomNo, SearchDate, SearchBeforeDate, SearchStartDate,
 *     SearchEndDate, mType, mCategory, OrderType; "N/A" or "0" = no filter}): type "0" lists the
 *     caller's own reports (processingStatus "0": all); type "1" lists the reports in that status
 *     (a worker only those dispatched to him). 10 a page from page 1, newest first unless
 *     OrderType says otherwise (1 number, 2/3 submit time up/down, 4/5 finish time up/down); 2003
 *     for an empty page.
 *   GetMalfunctionDetailVJ(JsonData {UserId, UserToken, MalfunctionId}): the report (all the fields
 *     above with Type, PositionType of the caller, CurrentServerTime; ImageList, AudioList and
 *     ClerkImageList null when empty, as the pages test for "null"). The owner's page reads a
 *     list, the staff pages one object: an owner (PositionType 0) gets [report], staff the object.
 *     2003 when the report does not exist or was deleted.
 *   GetMalfunctionDetail(type, userId, malfunctionId, UserToken): the bare list [report with
 *     ResultType 0] (the print slip reads it through ServerRequest, which hands on the bare text);
 *     [] for no such report, [{"ResultType": 1}] for a bad token (account past due).
 *   UserToDel(userId, malfunctionId, UserToken): the owner withdraws his report: 1 withdrawn
 *     (status 1 only), 4 already dispatched (status 2 and on), 5 already deleted, 6 no such report,
 *     0 not his report.
 *   ToDirectorUser(userId, malfunctionId, classifyId, remark, bookTime, UserToken): customer service
 *     forwards it to the manager (1 -> 2).
 *   ServiceToDel(userId, malfunctionId, UserToken): customer service deletes it (status 1 or 2).
 *   MalfunctionWithdraw(userId, malfunctionId, positionType, UserToken): customer service takes a
 *     forwarded report back (2 -> 1); the manager sends it back to customer service (2 -> 1) or
 *     withdraws a dispatch (3 -> 2).
 *   GetWorkers(userId, UserToken): the bare list of workers [{UserId, UserChiName, UserSimChiName,
 *     UserEngName}] (manager only; [] otherwise).
 *   ToClerkUser(userId, workerId, malfunctionId, remark, classifyId, UserToken): the manager
 *     dispatches it to a worker (2 -> 3).
 *   ClerkUserDo(userId, malfunctionId, startTime, UserToken): the dispatched worker starts (3 -> 4)
 *     or continues after an interruption (4, no open period): opens a work period. Answers 0 done,
 *     3 account past due (bad token), 4 withdrawn (not, or no longer, his), 2 failed (already
 *     working, or finished).
 *   ClerkUserDoMoreTime(userId, malfunctionId, endTime, remark, nextStartTime, UserToken): logs an
 *     interruption: closes the open period with the remark (IsOver: the period is closed); a
 *     nextStartTime opens the next one.
 *     1 done, 3 past due, 4 withdrawn, 2 failed (no open period).
 *   ClerkUserDone(userId, malfunctionId, endTime, remark, price, UserToken): finishes (4 -> 5) with
 *     a total price: 1 done, 3 past due, 4 withdrawn, 2 failed.
 *   ClerkUserDoneVJ(JsonData {UserId, UserToken, MalfunctionId, Remark, LaborCost, MaterialCost,
 *     MaterialIdList}): finishes with labour and materials (Price = LaborCost + MaterialCost);
 *     {"ResultType": 1}; 1004 bad token, 1005 not his report or not in repair.
 *   GetMaterialList(JsonData {UserId, UserToken}): the hkMaterialClasses rows.
 *   ReturnVisit(userId, malfunctionId, isVisited, remark, score, imageList, UserToken): customer
 *     service records the return visit and the owner's score (5 -> 6).
 *   GetNCHouseList(userId, UserToken, Language): the bare list of all hkHouses rows [{HouseId,
 *     HouseNum, CompanyName}]; GetUserNCHouseList(userName, UserToken, Language): the bare list of
 *     that owner's houses [{HouseId, HouseNum}] (by UserName, or the UserId of the token); [] for
 *     a bad token. (The form reads both through ServerRequest, which hands on the bare text.)
 *   GetOtherInfo(Type): the bare list of hkOtherInfo rows of that Type.
 * The staff actions answer the bare code (these calls are parsed without ResultData/StateList):
 * 1 done, 3 not allowed in the report's state, 4 already dispatched, 5 deleted, 6 no such report,
 * 1006 bad token (ClerkUserDo* use their own codes above). Envelope calls answer 1004 (ModelSource
 * pages) or 1006 (the list and detail tasks) for a bad token, 1007 for missing data.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HongKongMethods implements BackendPart {

    public static final String TABLE_USERS = AccountMethods.TABLE_USERS;
    public static final String TABLE_REPORTS = "hkReports";
    public static final String TABLE_ITEM_CLASSES = "hkItemClasses";
    public static final String TABLE_HOUSES = "hkHouses";
    public static final String TABLE_MATERIAL_CLASSES = "hkMaterialClasses";
    public static final String TABLE_OTHER_INFO = "hkOtherInfo";
    public static final String TABLE_FILES = "hkFiles";

    public static final int STATUS_NEW = 1;
    public static final int STATUS_TO_MANAGER = 2;
    public static final int STATUS_DISPATCHED = 3;
    public static final int STATUS_IN_REPAIR = 4;
    public static final int STATUS_DONE = 5;
    public static final int STATUS_FINISHED = 6;

    public static final int POSITION_OWNER = 0;
    public static final int POSITION_SERVICE = 1;
    public static final int POSITION_MANAGER = 2;
    public static final int POSITION_WORKER = 3;

    public static final int PAGE_SIZE = 10;
    public static final int NO_MORE_DATA = 2003;
    public static final int KICK_OUT = 1006;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetItemClass", (call, store) -> {
            int type = call.argInt("type", 0);
            String parentId = call.arg("ParentId", "0").trim();
            String openType = call.arg("OpenType", "0").trim();
            List<JsonObject> rows = store.table(TABLE_ITEM_CLASSES).find(row ->
                    intOf(row, "type", 0) == type
                            && (type == 0 || "0".equals(parentId) || parentId.isEmpty() || parentId.equals(text(row, "ParentId")))
                            && ("0".equals(openType) || !row.has("OpenType") || openType.equals(text(row, "OpenType"))));
            JsonArray list = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"ItemClassId", "ItemChiName", "ItemSimChiName", "ItemEngName", "ParentId"}) {
                    item.add(key, row.has(key) ? row.get(key) : JsonNull.INSTANCE);
                }
                list.add(item);
            }
            return Reply.raw(list);
        });

        backend.register("UploadFileByUser", (call, store) -> {
            Object user = user(store, call.arg("userId"), call.arg("UserToken"));
            if (!(user instanceof JsonObject)) {
                return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
            }
            byte[] bytes = call.bytes("currentFileBytes");
            if (bytes == null || bytes.length == 0) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "currentFileBytes is required");
            }
            Store.Table files = store.table(TABLE_FILES);
            long id = files.nextId();
            String name = call.arg("currentFileName", "file").replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/files/hk/" + id + "_" + name;
            backend.publishFile(path, bytes, name.endsWith(".aac") || name.endsWith(".amr") ? "audio/aac" : "image/jpeg");
            JsonObject file = new JsonObject();
            file.addProperty("FileId", id);
            file.addProperty("FileUrl", backend.url() + path);
            file.addProperty("Path", path);
            file.addProperty("UserId", call.arg("userId"));
            file.addProperty("UploadType", call.argInt("UploadType", 1));
            file.addProperty("FileName", call.arg("currentFileName"));
            file.addProperty("Size", bytes.length);
            files.insert(file);
            JsonObject result = new JsonObject();
            result.addProperty("FileUrl", backend.url() + path);
            return Reply.ok(result);
        });

        backend.register("SendMalfunctionVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            Object found = user(store, text(data, "UserId"), text(data, "UserToken"));
            if (!(found instanceof JsonObject)) {
                return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
            }
            JsonObject user = (JsonObject) found;
            if (text(data, "BuildingName").trim().isEmpty() || text(data, "contact").trim().isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The building and the contact number are required");
            }
            JsonObject type = itemClass(store, 0, text(data, "mType"));
            if (type == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Unknown repair type " + text(data, "mType"));
            }
            Store.Table reports = store.table(TABLE_REPORTS);
            long id = reports.nextId();
            String now = now();
            JsonObject report = new JsonObject();
            report.addProperty("MalfunctionId", id);
            report.addProperty("MalfunctionNo", "R" + now.substring(0, 10).replace("-", "") + String.format(Locale.ROOT, "%04d", id));
            report.addProperty("Status", STATUS_NEW);
            report.addProperty("Deleted", false);
            report.add("UserId", user.get("UserId"));
            copyNames(report, "User", user);
            report.addProperty("IsManager", bool(user, "IsManager"));
            report.addProperty("BuildingName", text(data, "BuildingName"));
            report.addProperty("RoomNo", text(data, "roomNo"));
            report.addProperty("ContactName", text(data, "ContactName"));
            report.addProperty("Contact", text(data, "contact"));
            report.addProperty("HouseId", text(data, "HouseId"));
            setItemClass(report, "MType", type);
            setItemClass(report, "MCategory", itemClass(store, 1, text(data, "mCategory")));
            setItemClass(report, "MClassify", itemClass(store, 2, text(data, "mClassify")));
            report.addProperty("URemark", text(data, "URemark"));
            report.addProperty("SpecialNeeds", text(data, "SpecialNeeds"));
            String bookTime = text(data, "BookTime");
            report.addProperty("BookTime", bookTime.isEmpty() ? now : shortTime(bookTime));
            report.addProperty("ShowBookTime", !bookTime.isEmpty());
            report.addProperty("PatrolPointId", text(data, "PatrolPointId"));
            report.addProperty("AddTime", now);
            report.addProperty("ImageList", text(data, "ImageList"));
            report.addProperty("AudioList", text(data, "AudioList"));
            report.addProperty("ClerkImageList", "");
            report.addProperty("SRemark", "");
            report.addProperty("DRemark", "");
            for (String role : new String[]{"ServiceUser", "DirectorUser", "ClerkUser"}) {
                report.add(role + "Id", JsonNull.INSTANCE);
                report.addProperty(role + "ChiName", "");
                report.addProperty(role + "SimChiName", "");
                report.addProperty(role + "EngName", "");
            }
            report.addProperty("ServiceToTime", "");
            report.addProperty("DirectorToTime", "");
            report.addProperty("ClerkDoneTime", "");
            report.add("WorkingList", new JsonArray());
            report.addProperty("LaborCost", 0);
            report.addProperty("MaterialCost", 0);
            report.addProperty("Price", 0);
            report.addProperty("MaterialIdList", "");
            report.addProperty("Score", 0);
            report.addProperty("IsSystemScore", false);
            report.addProperty("IsVisited", false);
            report.addProperty("VisitRemark", "");
            reports.insert(report);
            JsonObject result = new JsonObject();
            result.addProperty("type", 1);
            result.addProperty("MalfunctionId", id);
            return Reply.ok(result);
        });

        backend.register("GetMalfunctionListVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            Object found = user(store, text(data, "UserId"), text(data, "UserToken"));
            if (!(found instanceof JsonObject)) {
                return Reply.fail(KICK_OUT, "The account has logged in on another device");
            }
            JsonObject user = (JsonObject) found;
            String userId = text(user, "UserId");
            boolean own = "0".equals(text(data, "type").trim()) || text(data, "type").trim().isEmpty();
            int status = parseInt(text(data, "processingStatus"), 0);
            int position = positionOf(user);
            List<JsonObject> rows = store.table(TABLE_REPORTS).find(row -> {
                if (bool(row, "Deleted")) {
                    return false;
                }
                if (own) {
                    return userId.equals(text(row, "UserId")) && (status == 0 || intOf(row, "Status", 0) == status);
                }
                if (position == POSITION_OWNER || intOf(row, "Status", 0) != status) {
                    return false;
                }
                if (position == POSITION_WORKER && !userId.equals(text(row, "ClerkUserId"))) {
                    return false;
                }
                return matchesFilter(row, data);
            });
            rows.sort(order(parseInt(text(data, "OrderType"), 0)));
            int page = Math.max(1, parseInt(text(data, "page"), 1));
            int from = (page - 1) * PAGE_SIZE;
            if (from >= rows.size()) {
                return Reply.fail(NO_MORE_DATA, "No more data");
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))) {
                list.add(answer(row, position));
            }
            return Reply.ok(list);
        });

        backend.register("GetMalfunctionDetailVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            Object found = user(store, text(data, "UserId"), text(data, "UserToken"));
            if (!(found instanceof JsonObject)) {
                return Reply.fail(KICK_OUT, "The account has logged in on another device");
            }
            JsonObject report = report(store, text(data, "MalfunctionId"));
            if (report == null || bool(report, "Deleted")) {
                return Reply.fail(NO_MORE_DATA, "The report does not exist");
            }
            int position = positionOf((JsonObject) found);
            JsonObject answer = answer(report, position);
            if (position == POSITION_OWNER) {
                JsonArray list = new JsonArray();
                list.add(answer);
                return Reply.ok(list);
            }
            return Reply.ok(answer);
        });

        backend.register("GetMalfunctionDetail", (call, store) -> {
            Object found = user(store, call.arg("userId"), call.arg("UserToken"));
            JsonArray list = new JsonArray();
            if (!(found instanceof JsonObject)) {
                JsonObject pastDue = new JsonObject();
                pastDue.addProperty("ResultType", 1);
                list.add(pastDue);
                return Reply.raw(list);
            }
            JsonObject report = report(store, call.arg("malfunctionId"));
            if (report != null && !bool(report, "Deleted")) {
                JsonObject answer = answer(report, positionOf((JsonObject) found));
                answer.addProperty("ResultType", 0);
                list.add(answer);
            }
            return Reply.raw(list);
        });

        backend.register("UserToDel", (call, store) -> {
            Object found = user(store, call.arg("userId"), call.arg("UserToken"));
            if (!(found instanceof JsonObject)) {
                return Reply.raw(String.valueOf(KICK_OUT));
            }
            JsonObject report = report(store, call.arg("malfunctionId"));
            if (report == null) {
                return code(6);
            }
            if (bool(report, "Deleted")) {
                return code(5);
            }
            if (!text(report, "UserId").equals(text((JsonObject) found, "UserId"))) {
                return code(0);
            }
            if (intOf(report, "Status", 0) != STATUS_NEW) {
                return code(4);
            }
            return change(store, report, "Deleted", true);
        });

        backend.register("ToDirectorUser", (call, store) -> staffAction(call, store, POSITION_SERVICE, report -> {
            if (intOf(report, "Status", 0) != STATUS_NEW) {
                return intOf(report, "Status", 0) > STATUS_NEW ? 4 : 3;
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("Status", STATUS_TO_MANAGER);
            changes.addProperty("SRemark", call.arg("remark", ""));
            changes.addProperty("ServiceToTime", now());
            String bookTime = call.arg("bookTime", "");
            if (!bookTime.trim().isEmpty()) {
                changes.addProperty("BookTime", shortTime(bookTime));
                changes.addProperty("ShowBookTime", true);
            }
            setItemClass(changes, "MClassify", itemClass(store, 2, call.arg("classifyId")));
            assign(changes, "ServiceUser", user(store, call.arg("userId"), call.arg("UserToken")));
            update(store, report, changes);
            return 1;
        }));

        backend.register("ServiceToDel", (call, store) -> staffAction(call, store, POSITION_SERVICE, report -> {
            int status = intOf(report, "Status", 0);
            if (status != STATUS_NEW && status != STATUS_TO_MANAGER) {
                return 3;
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("Deleted", true);
            update(store, report, changes);
            return 1;
        }));

        backend.register("MalfunctionWithdraw", (call, store) -> staffAction(call, store, -1, report -> {
            int status = intOf(report, "Status", 0);
            int position = positionOf((JsonObject) user(store, call.arg("userId"), call.arg("UserToken")));
            JsonObject changes = new JsonObject();
            if (status == STATUS_TO_MANAGER && (position == POSITION_SERVICE || position == POSITION_MANAGER)) {
                changes.addProperty("Status", STATUS_NEW);
                changes.addProperty("ServiceToTime", "");
                clearRole(changes, "ServiceUser");
            } else if (status == STATUS_DISPATCHED && position == POSITION_MANAGER) {
                changes.addProperty("Status", STATUS_TO_MANAGER);
                changes.addProperty("DirectorToTime", "");
                clearRole(changes, "DirectorUser");
                clearRole(changes, "ClerkUser");
            } else {
                return 3;
            }
            update(store, report, changes);
            return 1;
        }));

        backend.register("GetWorkers", (call, store) -> {
            Object found = user(store, call.arg("userId"), call.arg("UserToken"));
            JsonArray list = new JsonArray();
            if (found instanceof JsonObject && positionOf((JsonObject) found) == POSITION_MANAGER) {
                for (JsonObject worker : store.table(TABLE_USERS).find(row -> positionOf(row) == POSITION_WORKER)) {
                    JsonObject item = new JsonObject();
                    item.add("UserId", worker.get("UserId"));
                    copyNames(item, "User", worker);
                    list.add(item);
                }
            }
            return Reply.raw(list);
        });

        backend.register("ToClerkUser", (call, store) -> staffAction(call, store, POSITION_MANAGER, report -> {
            int status = intOf(report, "Status", 0);
            if (status != STATUS_TO_MANAGER) {
                return status > STATUS_TO_MANAGER ? 4 : 3;
            }
            JsonObject worker = store.table(TABLE_USERS).first("UserId", call.arg("workerId"));
            if (worker == null || positionOf(worker) != POSITION_WORKER) {
                return 3;
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("Status", STATUS_DISPATCHED);
            changes.addProperty("DRemark", call.arg("remark", ""));
            changes.addProperty("DirectorToTime", now());
            JsonObject classify = itemClass(store, 2, call.arg("classifyId"));
            if (classify != null) {
                setItemClass(changes, "MClassify", classify);
            }
            assign(changes, "DirectorUser", user(store, call.arg("userId"), call.arg("UserToken")));
            assign(changes, "ClerkUser", worker);
            update(store, report, changes);
            return 1;
        }));

        backend.register("ClerkUserDo", (call, store) -> workerAction(call, store, 0, report -> {
            int status = intOf(report, "Status", 0);
            JsonArray periods = report.getAsJsonArray("WorkingList");
            if (status == STATUS_IN_REPAIR && openPeriod(periods) != null || status >= STATUS_DONE) {
                return 2;
            }
            JsonObject period = new JsonObject();
            period.addProperty("WorkingNo", periods.size() + 1);
            period.addProperty("WorkStartTime", shortTime(call.arg("startTime", now())));
            period.addProperty("WorkEndTime", "");
            period.addProperty("WorkRemark", "");
            period.addProperty("IsOver", false);
            periods.add(period);
            JsonObject changes = new JsonObject();
            changes.addProperty("Status", STATUS_IN_REPAIR);
            changes.add("WorkingList", periods);
            update(store, report, changes);
            return 0;
        }));

        backend.register("ClerkUserDoMoreTime", (call, store) -> workerAction(call, store, 1, report -> {
            JsonArray periods = report.getAsJsonArray("WorkingList");
            JsonObject open = openPeriod(periods);
            if (intOf(report, "Status", 0) != STATUS_IN_REPAIR || open == null) {
                return 2;
            }
            String end = call.arg("endTime", "");
            open.addProperty("WorkEndTime", end.trim().isEmpty() ? now() : shortTime(end));
            open.addProperty("WorkRemark", call.arg("remark", ""));
            open.addProperty("IsOver", true);
            String next = call.arg("nextStartTime", "");
            if (!next.trim().isEmpty()) {
                JsonObject period = new JsonObject();
                period.addProperty("WorkingNo", periods.size() + 1);
                period.addProperty("WorkStartTime", shortTime(next));
                period.addProperty("WorkEndTime", "");
                period.addProperty("WorkRemark", "");
                period.addProperty("IsOver", false);
                periods.add(period);
            }
            JsonObject changes = new JsonObject();
            changes.add("WorkingList", periods);
            update(store, report, changes);
            return 1;
        }));

        backend.register("ClerkUserDone", (call, store) -> workerAction(call, store, 1, report -> {
            if (intOf(report, "Status", 0) != STATUS_IN_REPAIR) {
                return 2;
            }
            BigDecimal price = decimal(call.arg("price"));
            JsonObject changes = finish(report, call.arg("endTime", ""), call.arg("remark", ""));
            changes.addProperty("Price", price);
            changes.addProperty("LaborCost", price);
            changes.addProperty("MaterialCost", 0);
            update(store, report, changes);
            return 1;
        }));

        backend.register("ClerkUserDoneVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            Object found = user(store, text(data, "UserId"), text(data, "UserToken"));
            if (!(found instanceof JsonObject)) {
                return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
            }
            JsonObject report = report(store, text(data, "MalfunctionId"));
            if (report == null || bool(report, "Deleted")
                    || !text(report, "ClerkUserId").equals(text((JsonObject) found, "UserId"))
                    || intOf(report, "Status", 0) != STATUS_IN_REPAIR) {
                return Reply.fail(Reply.NO_PERMISSION, "The report is not in repair by this worker");
            }
            BigDecimal labor = decimal(text(data, "LaborCost"));
            BigDecimal material = decimal(text(data, "MaterialCost"));
            JsonObject changes = finish(report, "", text(data, "Remark"));
            changes.addProperty("LaborCost", labor);
            changes.addProperty("MaterialCost", material);
            changes.addProperty("Price", labor.add(material));
            String materials = text(data, "MaterialIdList");
            changes.addProperty("MaterialIdList", "N/A".equals(materials) ? "" : materials);
            update(store, report, changes);
            JsonObject result = new JsonObject();
            result.addProperty("ResultType", 1);
            return Reply.ok(result);
        });

        backend.register("GetMaterialList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            Object found = data == null ? null : user(store, text(data, "UserId"), text(data, "UserToken"));
            if (!(found instanceof JsonObject)) {
                return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(TABLE_MATERIAL_CLASSES).all()) {
                list.add(row);
            }
            return Reply.ok(list);
        });

        backend.register("ReturnVisit", (call, store) -> staffAction(call, store, POSITION_SERVICE, report -> {
            if (intOf(report, "Status", 0) != STATUS_DONE) {
                return 3;
            }
            JsonObject changes = new JsonObject();
            changes.addProperty("Status", STATUS_FINISHED);
            changes.addProperty("IsVisited", Boolean.parseBoolean(call.arg("isVisited", "true")));
            changes.addProperty("VisitRemark", call.arg("remark", ""));
            changes.addProperty("Score", parseInt(call.arg("score"), 0));
            changes.addProperty("IsSystemScore", false);
            update(store, report, changes);
            return 1;
        }));

        backend.register("GetNCHouseList", (call, store) -> {
            JsonArray list = new JsonArray();
            if (!(user(store, call.arg("userId"), call.arg("UserToken")) instanceof JsonObject)) {
                return Reply.raw(list);
            }
            for (JsonObject row : store.table(TABLE_HOUSES).all()) {
                JsonObject house = new JsonObject();
                house.add("HouseId", row.get("HouseId"));
                house.add("HouseNum", row.get("HouseNum"));
                house.add("CompanyName", row.has("CompanyName") ? row.get("CompanyName") : JsonNull.INSTANCE);
                list.add(house);
            }
            return Reply.raw(list);
        });

        backend.register("GetUserNCHouseList", (call, store) -> {
            String userName = call.arg("userName", "");
            JsonObject user = store.table(TABLE_USERS).first("UserToken", call.arg("UserToken"));
            JsonArray list = new JsonArray();
            if (user == null) {
                return Reply.raw(list);
            }
            String userId = text(user, "UserId");
            for (JsonObject row : store.table(TABLE_HOUSES).find(row ->
                    (!userName.isEmpty() && userName.equals(text(row, "UserName"))) || userId.equals(text(row, "UserId")))) {
                JsonObject house = new JsonObject();
                house.add("HouseId", row.get("HouseId"));
                house.add("HouseNum", row.get("HouseNum"));
                list.add(house);
            }
            return Reply.raw(list);
        });

        backend.register("GetOtherInfo", (call, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(TABLE_OTHER_INFO).where("Type", call.arg("Type", ""))) {
                list.add(row);
            }
            return Reply.raw(list);
        });
    }

    // ------------------------------------------------------------------ seed and rows for tests

    /** A users row for this part (PositionType 0 owner, 1 customer service, 2 manager, 3 worker). */
    public static JsonObject staffRow(String userId, String token, int positionType, boolean isManager, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("UserId", userId);
        row.addProperty("UserName", name);
        row.addProperty("UserToken", token);
        row.addProperty("PositionType", positionType);
        row.addProperty("IsManager", isManager);
        row.addProperty("UserChiName", name);
        row.addProperty("UserSimChiName", name);
        row.addProperty("UserEngName", name);
        return row;
    }

    /** An hkItemClasses row. */
    public static JsonObject itemClassRow(String id, int type, String parentId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("ItemClassId", id);
        row.addProperty("type", type);
        row.addProperty("ParentId", parentId);
        row.addProperty("ItemChiName", name);
        row.addProperty("ItemSimChiName", name);
        row.addProperty("ItemEngName", name);
        return row;
    }

    /**
     * Fills the tables with a small estate: repair types 1 "Plumbing" and 2 "Electrical", their
     * categories and classifies, three houses, two material classes and the material-fee info.
     */
    public static void seedCatalogue(Store store) {
        Store.Table classes = store.table(TABLE_ITEM_CLASSES);
        classes.insert(itemClassRow("1", 0, "0", "Plumbing"));
        classes.insert(itemClassRow("2", 0, "0", "Electrical"));
        classes.insert(itemClassRow("11", 1, "1", "Water leak"));
        classes.insert(itemClassRow("12", 1, "1", "Blocked drain"));
        classes.insert(itemClassRow("21", 1, "2", "No power"));
        classes.insert(itemClassRow("101", 2, "1", "Urgent"));
        classes.insert(itemClassRow("102", 2, "1", "Normal"));
        classes.insert(itemClassRow("201", 2, "2", "Normal"));
        Store.Table houses = store.table(TABLE_HOUSES);
        String[][] rows = {{"501", "Tower 1 10A"}, {"502", "Tower 1 10B"}, {"601", "Tower 2 3C"}};
        for (String[] h : rows) {
            JsonObject house = new JsonObject();
            house.addProperty("HouseId", h[0]);
            house.addProperty("HouseNum", h[1]);
            house.addProperty("CompanyName", "Wheelock Properties");
            houses.insert(house);
        }
        Store.Table materials = store.table(TABLE_MATERIAL_CLASSES);
        materials.insert(materialClass("1", "Pipes", new String[][]{{"1001", "PVC pipe 1m", "12.50"}, {"1002", "Pipe joint", "3.00"}}));
        materials.insert(materialClass("2", "Electrical", new String[][]{{"2001", "Fuse", "8.00"}}));
        JsonObject info = new JsonObject();
        info.addProperty("Type", "4");
        info.addProperty("SimChiContent", "/files/hk/material_fee.pdf");
        info.addProperty("ChiContent", "/files/hk/material_fee.pdf");
        info.addProperty("EngContent", "/files/hk/material_fee.pdf");
        store.table(TABLE_OTHER_INFO).insert(info);
    }

    private static JsonObject materialClass(String id, String name, String[][] items) {
        JsonObject row = new JsonObject();
        row.addProperty("MaterialClassId", id);
        row.addProperty("Name", name);
        JsonArray list = new JsonArray();
        for (String[] item : items) {
            JsonObject material = new JsonObject();
            material.addProperty("MaterialId", item[0]);
            material.addProperty("Name", item[1]);
            material.addProperty("Price", new BigDecimal(item[2]));
            list.add(material);
        }
        row.add("Material", list);
        return row;
    }

    // ------------------------------------------------------------------ actions

    private interface Action {
        int apply(JsonObject report);
    }

    /** A staff action answering a bare code; position -1: any staff position. */
    private static Reply staffAction(SoapCall call, Store store, int position, Action action) {
        Object found = user(store, call.arg("userId"), call.arg("UserToken"));
        if (!(found instanceof JsonObject)) {
            return code(KICK_OUT);
        }
        int callerPosition = positionOf((JsonObject) found);
        if (callerPosition == POSITION_OWNER || (position >= 0 && callerPosition != position)) {
            return code(3);
        }
        JsonObject report = report(store, call.arg("malfunctionId"));
        if (report == null) {
            return code(6);
        }
        if (bool(report, "Deleted")) {
            return code(5);
        }
        return code(action.apply(report));
    }

    /** A worker action: 3 bad token, 4 the report is not (or no longer) his. */
    private static Reply workerAction(SoapCall call, Store store, int okCode, Action action) {
        Object found = user(store, call.arg("userId"), call.arg("UserToken"));
        if (!(found instanceof JsonObject)) {
            return code(3);
        }
        JsonObject report = report(store, call.arg("malfunctionId"));
        if (report == null || bool(report, "Deleted")
                || !text(report, "ClerkUserId").equals(text((JsonObject) found, "UserId"))
                || intOf(report, "Status", 0) < STATUS_DISPATCHED) {
            return code(4);
        }
        return code(action.apply(report));
    }

    private static JsonObject finish(JsonObject report, String endTime, String remark) {
        JsonArray periods = report.getAsJsonArray("WorkingList");
        JsonObject open = openPeriod(periods);
        String end = endTime == null || endTime.trim().isEmpty() ? now() : shortTime(endTime);
        if (open != null) {
            open.addProperty("WorkEndTime", end);
            open.addProperty("WorkRemark", remark == null ? "" : remark);
        }
        for (JsonElement period : periods) {
            period.getAsJsonObject().addProperty("IsOver", true);
        }
        JsonObject changes = new JsonObject();
        changes.add("WorkingList", periods);
        changes.addProperty("Status", STATUS_DONE);
        changes.addProperty("ClerkDoneTime", end);
        return changes;
    }

    private static JsonObject openPeriod(JsonArray periods) {
        for (JsonElement period : periods) {
            JsonObject p = period.getAsJsonObject();
            if (text(p, "WorkEndTime").isEmpty()) {
                return p;
            }
        }
        return null;
    }

    private static Reply change(Store store, JsonObject report, String field, boolean value) {
        JsonObject changes = new JsonObject();
        changes.addProperty(field, value);
        update(store, report, changes);
        return code(1);
    }

    private static void update(Store store, JsonObject report, JsonObject changes) {
        store.table(TABLE_REPORTS).update("MalfunctionId", text(report, "MalfunctionId"), changes);
    }

    private static Reply code(int code) {
        return Reply.raw(String.valueOf(code));
    }

    // ------------------------------------------------------------------ answers

    /** The report as the app reads it: the row with Type, PositionType and CurrentServerTime. */
    private static JsonObject answer(JsonObject row, int callerPosition) {
        JsonObject answer = row.deepCopy();
        answer.addProperty("Type", ownerType(intOf(row, "Status", STATUS_NEW)));
        answer.addProperty("PositionType", callerPosition);
        answer.addProperty("ProcessingStatus", intOf(row, "Status", STATUS_NEW));
        answer.addProperty("CurrentServerTime", now());
        answer.remove("Deleted");
        // The app tells "no photos / no memo" by a null list (org.json's getString gives "null").
        for (String list : new String[]{"ImageList", "AudioList", "ClerkImageList"}) {
            if (text(answer, list).isEmpty()) {
                answer.add(list, JsonNull.INSTANCE);
            }
        }
        return answer;
    }

    /** The owner's view of a status: 0 pending, 1 being processed, 8 waiting for rating, 9 closed. */
    public static int ownerType(int status) {
        switch (status) {
            case STATUS_NEW:
                return 0;
            case STATUS_DONE:
                return 8;
            case STATUS_FINISHED:
                return 9;
            default:
                return 1;
        }
    }

    private static boolean matchesFilter(JsonObject row, JsonObject data) {
        String number = filter(data, "MalfunctionNo");
        if (number != null && !text(row, "MalfunctionNo").toLowerCase(Locale.ROOT).contains(number.toLowerCase(Locale.ROOT))) {
            return false;
        }
        String room = filter(data, "RoomNo");
        if (room != null && !text(row, "RoomNo").toLowerCase(Locale.ROOT).contains(room.toLowerCase(Locale.ROOT))) {
            return false;
        }
        String type = filter(data, "mType");
        if (type != null && !type.equals(text(row, "MType"))) {
            return false;
        }
        String category = filter(data, "mCategory");
        if (category != null && !category.equals(text(row, "MCategory"))) {
            return false;
        }
        String day = text(row, "AddTime").length() >= 10 ? text(row, "AddTime").substring(0, 10) : "";
        String on = date(filter(data, "SearchDate"));
        if (on != null && !on.equals(day)) {
            return false;
        }
        String before = date(filter(data, "SearchBeforeDate"));
        if (before != null && day.compareTo(before) >= 0) {
            return false;
        }
        String start = date(filter(data, "SearchStartDate"));
        if (start != null && day.compareTo(start) < 0) {
            return false;
        }
        String end = date(filter(data, "SearchEndDate"));
        return end == null || day.compareTo(end) <= 0;
    }

    private static String filter(JsonObject data, String key) {
        String value = text(data, key).trim();
        return value.isEmpty() || "N/A".equals(value) || "0".equals(value) ? null : value;
    }

    private static String date(String value) {
        return value == null || value.length() < 10 ? null : value.substring(0, 10);
    }

    private static Comparator<JsonObject> order(int orderType) {
        Comparator<JsonObject> byId = Comparator.comparingLong(row -> Long.parseLong(text(row, "MalfunctionId")));
        switch (orderType) {
            case 1:
                return Comparator.comparing(row -> text(row, "MalfunctionNo"));
            case 2:
                return Comparator.comparing((JsonObject row) -> text(row, "AddTime")).thenComparing(byId);
            case 4:
                return Comparator.comparing((JsonObject row) -> text(row, "ClerkDoneTime")).thenComparing(byId);
            case 5:
                return Comparator.comparing((JsonObject row) -> text(row, "ClerkDoneTime")).thenComparing(byId).reversed();
            default:
                return Comparator.comparing((JsonObject row) -> text(row, "AddTime")).thenComparing(byId).reversed();
        }
    }

    // ------------------------------------------------------------------ lookups

    /** The users row with this id and token; null when there is none (or the token is not his). */
    private static Object user(Store store, String userId, String token) {
        if (userId == null || token == null || userId.trim().isEmpty() || token.trim().isEmpty()) {
            return null;
        }
        JsonObject user = store.table(TABLE_USERS).first("UserId", userId.trim());
        return user != null && token.equals(text(user, "UserToken")) ? user : null;
    }

    private static JsonObject report(Store store, String id) {
        return id == null ? null : store.table(TABLE_REPORTS).first("MalfunctionId", id.trim());
    }

    private static JsonObject itemClass(Store store, int type, String id) {
        if (id == null || id.trim().isEmpty() || "0".equals(id.trim())) {
            return null;
        }
        List<JsonObject> found = store.table(TABLE_ITEM_CLASSES).find(row ->
                intOf(row, "type", 0) == type && id.trim().equals(text(row, "ItemClassId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static void setItemClass(JsonObject target, String prefix, JsonObject item) {
        if (item == null) {
            target.addProperty(prefix, 0);
            target.addProperty(prefix + "ChiName", "");
            target.addProperty(prefix + "SimChiName", "");
            target.addProperty(prefix + "EngName", "");
            return;
        }
        target.addProperty(prefix, Long.parseLong(text(item, "ItemClassId")));
        target.addProperty(prefix + "ChiName", text(item, "ItemChiName"));
        target.addProperty(prefix + "SimChiName", text(item, "ItemSimChiName"));
        target.addProperty(prefix + "EngName", text(item, "ItemEngName"));
    }

    private static void assign(JsonObject changes, String role, Object user) {
        if (!(user instanceof JsonObject)) {
            return;
        }
        JsonObject u = (JsonObject) user;
        changes.addProperty(role + "Id", Long.parseLong(text(u, "UserId")));
        copyNames(changes, role, u);
    }

    private static void clearRole(JsonObject changes, String role) {
        changes.add(role + "Id", JsonNull.INSTANCE);
        changes.addProperty(role + "ChiName", "");
        changes.addProperty(role + "SimChiName", "");
        changes.addProperty(role + "EngName", "");
    }

    private static void copyNames(JsonObject target, String prefix, JsonObject user) {
        String fallback = text(user, "UserName");
        for (String suffix : new String[]{"ChiName", "SimChiName", "EngName"}) {
            String name = text(user, "User" + suffix);
            target.addProperty(prefix + suffix, name.isEmpty() ? fallback : name);
        }
    }

    private static int positionOf(JsonObject user) {
        return intOf(user, "PositionType", POSITION_OWNER);
    }

    // ------------------------------------------------------------------ values

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    /** A time the app sent (ISO, with or without millis and offset) as yyyy-MM-ddTHH:mm:ss. */
    private static String shortTime(String value) {
        String v = value.trim().replace(' ', 'T');
        return v.length() >= 19 ? v.substring(0, 19) : v;
    }

    private static BigDecimal decimal(String value) {
        try {
            return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int intOf(JsonObject row, String key, int fallback) {
        return parseInt(text(row, key), fallback);
    }

    private static boolean bool(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e != null && !e.isJsonNull() && e.isJsonPrimitive() && Boolean.parseBoolean(e.getAsString());
    }

    private static String text(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** Report rows in the order they were submitted (for tests). */
    public static List<JsonObject> reports(Store store) {
        return new ArrayList<>(store.table(TABLE_REPORTS).all());
    }
}
