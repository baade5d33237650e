/*
 * Backend stand-in, the owner's repair-request methods (com.welbelia.fun.
 * reportRepair). The backend keeps each request in table "repairRequests" and moves it through the
 * states these calls set; the lists and details are computed from those rows, so a submitted request
 * shows in "My requests".
 *
 * Tables:
 *   users                 (shared with AccountMethods) UserId, UserToken; GetCurrentUserInfo there
 *                         answers the user's UserType, UserUnitMapping / CompanyUnitMapping
 *                         (Building, Floor, Unit [, PropertySource, PropertyCode]): the properties
 *   repairTypes           ReportRepairTypeId, Name (or ChiName, SimChiName, EngName)
 *                         [, PropertySource: listed only for that property code]
 *   repairClasses         ReportRepairClassId, ReportRepairTypeId, Name (or ChiName, ...)
 *   repairMaterialClasses MaterialClassId, Name (or ChiName, ...) [, PropertySource]
 *   repairScoreClasses    ScoreClassId, Name (or ChiName, ...), MaxScore
 *   repairFiles           FileUrl, Path, UserId, FileName, Size (each uploaded photo or voice memo,
 *                         served by GET at Path)
 *   repairRequests        one row a request, the fields of the app's MalfunctionBean: ReportRepairId,
 *                         ReportRepairNo, UserId, Status, ReportRepairTypeId/Name,
 *                         ReportRepairClassId/Name, MaterialClassId/Name, Remark, AreaType, Building,
 *                         Floor, Unit, PropertySource, PropertyCode, Location, FirstName, LastName,
 *                         CompanyName, ContactNumber, AddTime, ReportRepairImage [{ImageUrl}],
 *                         ReportRepairVoice [{VoiceUrl}], FollowUpResult, ScoreDetails, ScoreTime,
 *                         ReviewingTime, MalfunctionScore [{MalfunctionScoreId, MalfunctionId, Name,
 *                         MaxScore, Score}], CancelType, CancelTime, CancelUserFirstName/LastName and
 *                         the staff side's ProcessingTime, CompletionTime, WorkUser*, ChargeItem,
 *                         LaborCost, LaborCostAmount, MaterialCost, MalfunctionMaterial, ChargeTime,
 *                         Signature (a test sets those to put a request further on)
 *
 * Status: 0 cancelled, 1 submitted, 2 assigned, 3 processing, 4 processing (charges to submit),
 * 5 done (to be checked), 6 done (waiting for the owner's review), 7 closed.
 *
 * Methods (all but UserUploadFile's bytes travel in one "JsonData" argument; its keys are read
 * without regard to case, userId = UserId):
 *   GetReportRepairClassList {userId, UserToken, Language, PropertySource}: the repair types, each
 *     with its classes as ReportRepairClass [{ReportRepairClassId, ReportRepairTypeId, Name}];
 *     types of another property code are left out; 2003 when there is none.
 *   GetMaterialClassList {userId, UserToken, Language, PropertySource}: [{MaterialClassId, Name}];
 *     2003 when there is none.
 *   UserUploadFile: answered by HoaFulMethods for every part (photos and voice memos).
 *   SendReportRepair {ReportRepairClassId, MaterialClassId, Content, ImageUrlList, VoiceUrlList,
 *     FirstName, LastName, CompanyName, ContactNumber, AreaType, PropertySource, Building, Floor,
 *     Unit, userId, UserToken}: a new request in status 1; {"ResultType": 1}; 1007 when the class
 *     or material class is unknown or the content or contact number is empty.
 *   GetReportRepairList {CurrentServertime, page, userId, UserToken}: the caller's requests, newest
 *     first, 10 a page from page 1 ([] past the last page).
 *   GetReportRepairDetails {ReportRepairId, userId, UserToken}: the request; 2001 when it is not
 *     the caller's or does not exist.
 *   UpdateMalfunction {UserId, UserToken, MalfunctionId, DoType, ScoreClassIdList, ScoreDetails}:
 *     DoType 1 cancels a submitted request (status 1 or 2 -> 0); DoType 2 reviews a request waiting
 *     for review (6 -> 7) with the scores "ScoreClassId|Score,..." (each 1 to the class's MaxScore)
 *     and the comment. {"ResultType": 1} when done; {"ResultType": 2, "ResultMessage"} when the
 *     request is not in a state for it; 1007 for another DoType or bad scores.
 *   GetScoreClass {UserId, UserToken}: [{ScoreClassId, Name, MaxScore}]; 2003 when there is none.
 * Every method answers 1004 when the id and token are not a signed-in user's.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportRepairMethods implements BackendPart {

    public static final String TABLE_USERS = "users";
    public static final String TABLE_TYPES = "repairTypes";
    public static final String TABLE_CLASSES = "repairClasses";
    public static final String TABLE_MATERIAL_CLASSES = "repairMaterialClasses";
    public static final String TABLE_SCORE_CLASSES = "repairScoreClasses";
    public static final String TABLE_REQUESTS = "repairRequests";

    public static final String STATUS_CANCELLED = "0";
    public static final String STATUS_SUBMITTED = "1";
    public static final String STATUS_ASSIGNED = "2";
    public static final String STATUS_WAITING_FOR_REVIEW = "6";
    public static final String STATUS_CLOSED = "7";

    /** The list pages hold 10 requests (the app's page size). */
    static final int PAGE_SIZE = 10;
    /** An empty list (the app shows its empty page). */
    static final int EMPTY_LIST = 2003;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetReportRepairClassList", (call, store) -> {
            JsonObject data = data(call);
            if (user(store, data) == null) {
                return offline();
            }
            int language = intOf(data, "Language", 2);
            String propertySource = text(data, "PropertySource");
            JsonArray types = new JsonArray();
            for (JsonObject type : store.table(TABLE_TYPES).all()) {
                if (!forProperty(type, propertySource)) {
                    continue;
                }
                String typeId = text(type, "ReportRepairTypeId");
                JsonObject bean = new JsonObject();
                bean.addProperty("ReportRepairTypeId", Long.parseLong(typeId));
                bean.addProperty("Name", name(type, language));
                JsonArray classes = new JsonArray();
                for (JsonObject repairClass : store.table(TABLE_CLASSES).where("ReportRepairTypeId", typeId)) {
                    JsonObject classBean = new JsonObject();
                    classBean.addProperty("ReportRepairClassId", Long.parseLong(text(repairClass, "ReportRepairClassId")));
                    classBean.addProperty("ReportRepairTypeId", Long.parseLong(typeId));
                    classBean.addProperty("Name", name(repairClass, language));
                    classes.add(classBean);
                }
                bean.add("ReportRepairClass", classes);
                types.add(bean);
            }
            return types.size() == 0 ? Reply.fail(EMPTY_LIST, "No repair types") : Reply.ok(types);
        });

        backend.register("GetMaterialClassList", (call, store) -> {
            JsonObject data = data(call);
            if (user(store, data) == null) {
                return offline();
            }
            int language = intOf(data, "Language", 2);
            String propertySource = text(data, "PropertySource");
            JsonArray classes = new JsonArray();
            for (JsonObject materialClass : store.table(TABLE_MATERIAL_CLASSES).all()) {
                if (!forProperty(materialClass, propertySource)) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("MaterialClassId", Long.parseLong(text(materialClass, "MaterialClassId")));
                bean.addProperty("Name", name(materialClass, language));
                classes.add(bean);
            }
            return classes.size() == 0 ? Reply.fail(EMPTY_LIST, "No material classes") : Reply.ok(classes);
        });

        // UserUploadFile: HoaFulMethods answers it for every part (the same arguments and FileUrl).

        backend.register("SendReportRepair", (call, store) -> {
            JsonObject data = data(call);
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            JsonObject repairClass = store.table(TABLE_CLASSES).first("ReportRepairClassId", text(data, "ReportRepairClassId"));
            JsonObject materialClass = store.table(TABLE_MATERIAL_CLASSES).first("MaterialClassId", text(data, "MaterialClassId"));
            if (repairClass == null || materialClass == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Unknown repair class or material class");
            }
            if (isEmpty(text(data, "Content")) || !isValue(text(data, "ContactNumber"))) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Content and ContactNumber are required");
            }
            int language = intOf(data, "Language", 2);
            JsonObject type = store.table(TABLE_TYPES).first("ReportRepairTypeId", text(repairClass, "ReportRepairTypeId"));
            Store.Table requests = store.table(TABLE_REQUESTS);
            long id = requests.nextId();
            JsonObject row = new JsonObject();
            row.addProperty("ReportRepairId", id);
            row.addProperty("ReportRepairNo", String.format("RR%06d", id));
            row.addProperty("UserId", text(user, "UserId"));
            row.addProperty("Status", STATUS_SUBMITTED);
            row.addProperty("ReportRepairType", 1);
            row.addProperty("ReportRepairTypeId", text(repairClass, "ReportRepairTypeId"));
            row.addProperty("ReportRepairTypeName", type == null ? null : name(type, language));
            row.addProperty("ReportRepairClassId", text(repairClass, "ReportRepairClassId"));
            row.addProperty("ReportRepairClassName", name(repairClass, language));
            row.addProperty("MaterialClassId", text(materialClass, "MaterialClassId"));
            row.addProperty("MaterialClassName", name(materialClass, language));
            row.addProperty("Remark", text(data, "Content"));
            row.addProperty("Location", text(data, "Location"));
            row.addProperty("AreaType", intOf(data, "AreaType", 1));
            row.addProperty("PropertySource", text(data, "PropertySource"));
            row.addProperty("Building", text(data, "Building"));
            row.addProperty("Floor", text(data, "Floor"));
            row.addProperty("Unit", text(data, "Unit"));
            row.addProperty("FirstName", text(data, "FirstName"));
            row.addProperty("LastName", text(data, "LastName"));
            row.addProperty("CompanyName", text(data, "CompanyName"));
            row.addProperty("ContactNumber", text(data, "ContactNumber"));
            row.addProperty("AddTime", now());
            row.addProperty("FollowUpResult", "0");
            row.addProperty("CancelType", "0");
            row.add("ReportRepairImage", urls(text(data, "ImageUrlList"), "ImageUrl"));
            row.add("ReportRepairVoice", urls(text(data, "VoiceUrlList"), "VoiceUrl"));
            requests.insert(row, "ReportRepairId");
            return Reply.ok(result(1, "N/A"));
        });

        backend.register("GetReportRepairList", (call, store) -> {
            JsonObject data = data(call);
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            List<JsonObject> mine = store.table(TABLE_REQUESTS).where("UserId", text(user, "UserId"));
            mine.sort(Comparator.comparing((JsonObject row) -> text(row, "AddTime"))
                    .thenComparing(row -> Long.parseLong(text(row, "ReportRepairId"))).reversed());
            int page = Math.max(1, intOf(data, "page", 1));
            String serverTime = now();
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                list.add(answer(mine.get(i), serverTime));
            }
            return Reply.ok(list);
        });

        backend.register("GetReportRepairDetails", (call, store) -> {
            JsonObject data = data(call);
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            JsonObject request = request(store, text(data, "ReportRepairId"));
            if (request == null || !text(user, "UserId").equals(text(request, "UserId"))) {
                return Reply.fail(Reply.NO_DATA, "No such request");
            }
            return Reply.ok(answer(request, now()));
        });

        backend.register("UpdateMalfunction", (call, store) -> {
            JsonObject data = data(call);
            JsonObject user = user(store, data);
            if (user == null) {
                return offline();
            }
            JsonObject request = request(store, text(data, "MalfunctionId"));
            if (request == null || !text(user, "UserId").equals(text(request, "UserId"))) {
                return Reply.fail(Reply.NO_DATA, "No such request");
            }
            String status = text(request, "Status");
            String doType = text(data, "DoType");
            JsonObject changes = new JsonObject();
            if ("1".equals(doType)) {
                if (!STATUS_SUBMITTED.equals(status) && !STATUS_ASSIGNED.equals(status)) {
                    return Reply.ok(result(2, "The request is being processed and cannot be cancelled"));
                }
                changes.addProperty("Status", STATUS_CANCELLED);
                changes.addProperty("CancelType", "1");
                changes.addProperty("CancelTime", now());
                changes.addProperty("CancelUserFirstName", text(request, "FirstName"));
                changes.addProperty("CancelUserLastName", text(request, "LastName"));
            } else if ("2".equals(doType)) {
                if (!STATUS_WAITING_FOR_REVIEW.equals(status)) {
                    return Reply.ok(result(2, "The request is not waiting for a review"));
                }
                JsonArray scores = scores(store, text(request, "ReportRepairId"), text(data, "ScoreClassIdList"),
                        intOf(data, "Language", 2));
                if (scores == null) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "ScoreClassIdList must rate every score class");
                }
                String details = text(data, "ScoreDetails");
                changes.addProperty("Status", STATUS_CLOSED);
                changes.add("MalfunctionScore", scores);
                changes.addProperty("ScoreDetails", isValue(details) ? details : "");
                changes.addProperty("ScoreTime", now());
                changes.addProperty("ReviewingTime", now());
                changes.addProperty("FollowUpType", "1");
                changes.addProperty("FollowUpResult", "1");
            } else {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Unknown DoType " + doType);
            }
            store.table(TABLE_REQUESTS).update("ReportRepairId", text(request, "ReportRepairId"), changes);
            return Reply.ok(result(1, "N/A"));
        });

        backend.register("GetScoreClass", (call, store) -> {
            JsonObject data = data(call);
            if (user(store, data) == null) {
                return offline();
            }
            int language = intOf(data, "Language", 2);
            JsonArray classes = new JsonArray();
            for (JsonObject scoreClass : store.table(TABLE_SCORE_CLASSES).all()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("ScoreClassId", Long.parseLong(text(scoreClass, "ScoreClassId")));
                bean.addProperty("Name", name(scoreClass, language));
                bean.addProperty("MaxScore", intOf(scoreClass, "MaxScore", 5));
                classes.add(bean);
            }
            return classes.size() == 0 ? Reply.fail(EMPTY_LIST, "No score classes") : Reply.ok(classes);
        });
    }

    // ------------------------------------------------------------------ seeding helpers for tests

    /** A repair type row. */
    public static JsonObject typeRow(long typeId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("ReportRepairTypeId", typeId);
        row.addProperty("Name", name);
        return row;
    }

    /** A repair class row under a type. */
    public static JsonObject classRow(long classId, long typeId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("ReportRepairClassId", classId);
        row.addProperty("ReportRepairTypeId", typeId);
        row.addProperty("Name", name);
        return row;
    }

    /** A material class row. */
    public static JsonObject materialClassRow(long materialClassId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("MaterialClassId", materialClassId);
        row.addProperty("Name", name);
        return row;
    }

    /** A score class row. */
    public static JsonObject scoreClassRow(long scoreClassId, String name, int maxScore) {
        JsonObject row = new JsonObject();
        row.addProperty("ScoreClassId", scoreClassId);
        row.addProperty("Name", name);
        row.addProperty("MaxScore", maxScore);
        return row;
    }

    // ------------------------------------------------------------------ answers

    /** The request as the app's MalfunctionBean reads it. */
    private static JsonObject answer(JsonObject request, String serverTime) {
        JsonObject bean = request.deepCopy();
        bean.addProperty("CurrentServerTime", serverTime);
        return bean;
    }

    private static JsonObject result(int resultType, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultType", resultType);
        result.addProperty("ResultMessage", message);
        return result;
    }

    private static Reply offline() {
        return Reply.fail(Reply.USER_OFFLINE, "The account has logged in on another device");
    }

    /** [{key: url}] for the comma-joined urls; empty for "N/A" or nothing. */
    private static JsonArray urls(String joined, String key) {
        JsonArray list = new JsonArray();
        if (isValue(joined)) {
            for (String url : joined.split(",")) {
                if (!url.trim().isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty(key, url.trim());
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * The scores of a review, one for each score class, each from 1 to the class's MaxScore; null
     * when the list leaves a class out, names an unknown one or gives a score out of range.
     */
    private static JsonArray scores(Store store, String requestId, String scoreClassIdList, int language) {
        if (!isValue(scoreClassIdList)) {
            return null;
        }
        Map<String, Integer> given = new HashMap<>();
        for (String pair : scoreClassIdList.split(",")) {
            String[] parts = pair.split("\\|");
            if (parts.length != 2) {
                return null;
            }
            try {
                given.put(parts[0].trim(), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        List<JsonObject> classes = store.table(TABLE_SCORE_CLASSES).all();
        if (classes.size() != given.size()) {
            return null;
        }
        JsonArray scores = new JsonArray();
        for (JsonObject scoreClass : classes) {
            Integer score = given.get(text(scoreClass, "ScoreClassId"));
            int max = intOf(scoreClass, "MaxScore", 5);
            if (score == null || score < 1 || score > max) {
                return null;
            }
            JsonObject item = new JsonObject();
            item.addProperty("MalfunctionScoreId", requestId + "_" + text(scoreClass, "ScoreClassId"));
            item.addProperty("MalfunctionId", requestId);
            item.addProperty("Name", name(scoreClass, language));
            item.addProperty("MaxScore", String.valueOf(max));
            item.addProperty("Score", String.valueOf(score));
            scores.add(item);
        }
        return scores;
    }

    // ------------------------------------------------------------------ lookups

    /** The JsonData argument, with its keys in lower case so they can be read without regard to case. */
    private static JsonObject data(SoapCall call) {
        JsonObject data = new JsonObject();
        JsonObject sent = call.json("JsonData");
        if (sent != null) {
            for (Map.Entry<String, JsonElement> entry : sent.entrySet()) {
                data.add(entry.getKey().toLowerCase(), entry.getValue());
            }
        }
        return data;
    }

    /** The users row of the call's id and token; null when there is none or the token is not his. */
    private static JsonObject user(Store store, JsonObject data) {
        String userId = text(data, "UserId");
        String token = text(data, "UserToken");
        if (isEmpty(userId) || isEmpty(token)) {
            return null;
        }
        JsonObject user = store.table(TABLE_USERS).first("UserId", userId.trim());
        return user != null && token.equals(text(user, "UserToken")) ? user : null;
    }

    private static JsonObject request(Store store, String id) {
        return isEmpty(id) ? null : store.table(TABLE_REQUESTS).first("ReportRepairId", id.trim());
    }

    /** A row without a PropertySource is for every property; "N/A" asks for every row. */
    private static boolean forProperty(JsonObject row, String propertySource) {
        String rowSource = text(row, "PropertySource");
        return !isValue(rowSource) || !isValue(propertySource) || rowSource.equals(propertySource);
    }

    /** The row's name in the language (1 English, 2 traditional, 3 simplified Chinese), else Name. */
    private static String name(JsonObject row, int language) {
        String field = language == 1 ? "EngName" : language == 3 ? "SimChiName" : "ChiName";
        String name = text(row, field);
        return isEmpty(name) ? text(row, "Name") : name;
    }

    // ------------------------------------------------------------------ values

    /** A field as text (JsonData keys in lower case, rows as stored); null when absent or null. */
    private static String text(JsonObject row, String field) {
        JsonElement e = row.has(field) ? row.get(field) : row.get(field.toLowerCase());
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject row, String field, int fallback) {
        String value = text(row, field);
        try {
            return isEmpty(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Not empty and not the app's "N/A" for none. */
    private static boolean isValue(String value) {
        return !isEmpty(value) && !"N/A".equalsIgnoreCase(value.trim());
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (lower.endsWith(".amr")) {
            return "audio/amr";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        return "image/jpeg";
    }
}
