/*
 * Backend stand-in, the methods of the announcement, merchant, life-necessity and inbox modules
 * (estate background and merchant services). Everything is answered from the Store's tables, whose
 * rows use the field names of the app's beans:
 *
 *   notice_classes    NoticeClassId, EstateId, NoticeClassChiName, NoticeClassSimChiName, NoticeClassEngName
 *   notices           NoticeId, NoticeClassid, EstateId, ChiTitle, SimChiTitle, EngTitle, ContentFormat,
 *                     ContentType, MobileChiContent, MobileSimChiContent, MobileEngContent, PubDate, Integral,
 *                     IsNewNotice, IsImportantNotice, IsEmergencyNotice [, ContentImage (the picture of
 *                     a horizontal pager page); Number, Address, AppUrl, Clicks, Likes, HasLikes (given
 *                     with the content)]
 *   merchant_classes  ShopClassId, Estate, Classify, ChiName, SimChiName, EngName
 *   merchants         ShopId, Estate, ClassEngName, ShopClassId, ChiName, SimChiName, EngName, UserId,
 *                     ShopIconPath, IsOnlineCall, LastUpdateTime and MerchantDetail's fields (ChiCaption...,
 *                     ChiDescription..., ChiAdd..., Phone, WebLink, MenuWebLink, ChiCouponPdf..., ImageList,
 *                     LocationAxis, Integral, IsCatering)
 *   merchant_ads      BannerId, EstateCode, AppCode, ShopClassEngName, Title, ImagesUrl, Type, PointValue
 *   necessity_classes NecessityClassId, Estate, NecessityClass{Chi,SimChi,Eng}Name, NecessityClassImage,
 *                     NecessityClassType, Type
 *   necessities       NecessityId, NecessityClassId and NecessityItem's other fields (NecessityList included)
 *   visits            what DoVisit / DoVisitReturnData received
 *
 * Language arguments: 1 English, 2 traditional Chinese, 3 simplified Chinese. Times are ISO-8601;
 * one without an offset is taken in this machine's zone.
 *
 * Answers in the envelope (ResultData/StateList): GetNoticeClassList, GetNoticeListByClassId,
 * GetNoticeContent (2002 when the notice is unknown), CheckupdateForNotice, InboxupdateForNotice,
 * GetAdsListReturnData, CheckUpdateReturnBoolListForShopReturnData, InboxupdateForShopReturnData,
 * DoVisitReturnData; the notice calls answer 1004 without userId/UserToken and 1007 without EstateId.
 * Answers as bare JSON (the module's older calls): GetNoticeClasses, GetShopClassList,
 * GetShopsListByClass (pages of 10), GetShopDetailsV2, DoVisit, GetNecessityClassList, GetNecessity,
 * GetNecessityByNecessityId, CheckUpdateReturnBoolListForShop, InboxupdateForShop.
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
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OldModulesMethods implements BackendPart {

    public static final String TABLE_NOTICE_CLASSES = "notice_classes";
    public static final String TABLE_NOTICES = "notices";
    public static final String TABLE_MERCHANT_CLASSES = "merchant_classes";
    public static final String TABLE_MERCHANTS = "merchants";
    public static final String TABLE_MERCHANT_ADS = "merchant_ads";
    public static final String TABLE_NECESSITY_CLASSES = "necessity_classes";
    public static final String TABLE_NECESSITIES = "necessities";
    public static final String TABLE_VISITS = "visits";

    static final int PAGE_SIZE = 10;
    /** The notice was withdrawn or never existed. */
    static final int MESSAGE_EXPIRED = 2002;
    /** The estate's notice type in the inbox (InboxDataManager.DEFAULT_ESTATE_TYPE). */
    static final String DEFAULT_ESTATE_TYPE = "DEFAULT_ESTATE_TYPE";

    @Override
    public void register(SoapBackend backend) {
        registerAnnounce(backend);
        registerMerchant(backend);
        registerNecessity(backend);
        registerInbox(backend);
    }

    // ------------------------------------------------------------------ announcements

    private void registerAnnounce(SoapBackend backend) {
        backend.register("GetNoticeClassList", (call, store) -> {
            Reply lRefused = checkNoticeCall(call);
            if (lRefused != null) {
                return lRefused;
            }
            String lEstateId = call.arg("EstateId");
            int lLanguage = call.argInt("Language", 2);
            JsonArray lClasses = new JsonArray();
            for (JsonObject lClass : store.table(TABLE_NOTICE_CLASSES).where("EstateId", lEstateId)) {
                String lClassId = lClass.get("NoticeClassId").getAsString();
                JsonObject lBean = new JsonObject();
                lBean.addProperty("NoticeClassId", lClass.get("NoticeClassId").getAsLong());
                lBean.addProperty("NoticeClassName", pick(lClass, lLanguage,
                        "NoticeClassChiName", "NoticeClassSimChiName", "NoticeClassEngName"));
                lBean.addProperty("NoticeCounts", noticesOfClass(store, lEstateId, lClassId).size());
                lClasses.add(lBean);
            }
            return Reply.ok(lClasses);
        });

        backend.register("GetNoticeListByClassId", (call, store) -> {
            Reply lRefused = checkNoticeCall(call);
            if (lRefused != null) {
                return lRefused;
            }
            int lLanguage = call.argInt("Language", 2);
            List<JsonObject> lNotices = noticesOfClass(store, call.arg("EstateId"), call.arg("noticeClassId"));
            String lNow = OffsetDateTime.now().toString();
            JsonArray lPage = new JsonArray();
            for (JsonObject lNotice : page(lNotices, call.argInt("page", 1))) {
                JsonObject lBean = noticeListBean(lNotice, lLanguage);
                lBean.addProperty("CurrentServerTime", lNow);
                lPage.add(lBean);
            }
            return Reply.ok(lPage);
        });

        backend.register("GetNoticeContent", (call, store) -> {
            Reply lRefused = checkNoticeCall(call);
            if (lRefused != null) {
                return lRefused;
            }
            JsonObject lNotice = store.table(TABLE_NOTICES).first("NoticeId", call.arg("noticeId"));
            if (lNotice == null || !call.arg("EstateId").equals(text(lNotice, "EstateId"))) {
                return Reply.fail(MESSAGE_EXPIRED, "The message has expired");
            }
            int lLanguage = call.argInt("Language", 2);
            JsonObject lBean = noticeListBean(lNotice, lLanguage);
            lBean.add("ContentFormat", lNotice.get("ContentFormat"));
            lBean.add("ContentType", lNotice.get("ContentType"));
            lBean.addProperty("MobileContent", pick(lNotice, lLanguage,
                    "MobileChiContent", "MobileSimChiContent", "MobileEngContent"));
            // The detail page's contact and link fields, when the notice has them.
            for (String lField : new String[]{"Number", "Address", "AppUrl", "Clicks", "Likes", "HasLikes"}) {
                if (lNotice.has(lField)) {
                    lBean.add(lField, lNotice.get(lField));
                }
            }
            return Reply.ok(lBean);
        });

        // The module's older class list: every field of the estate's classes, in all languages.
        backend.register("GetNoticeClasses", (call, store) -> {
            String lEstateId = call.arg("Estate");
            JsonArray lClasses = new JsonArray();
            for (JsonObject lClass : store.table(TABLE_NOTICE_CLASSES).where("EstateId", lEstateId)) {
                lClass.addProperty("NoticeCounts",
                        noticesOfClass(store, lEstateId, lClass.get("NoticeClassId").getAsString()).size());
                lClasses.add(lClass);
            }
            return Reply.raw(lClasses);
        });
    }

    /** The notice calls need a signed-in user and an estate. */
    private static Reply checkNoticeCall(SoapCall call) {
        if (isEmpty(call.arg("userId")) || isEmpty(call.arg("UserToken"))) {
            return Reply.fail(Reply.USER_OFFLINE, "User is not signed in");
        }
        if (isEmpty(call.arg("EstateId"))) {
            return Reply.fail(Reply.BAD_REQUEST_DATA, "EstateId is required");
        }
        return null;
    }

    /** The class's notices, newest first. */
    private static List<JsonObject> noticesOfClass(Store store, String estateId, String noticeClassId) {
        List<JsonObject> lNotices = store.table(TABLE_NOTICES).find(row ->
                noticeClassId != null && noticeClassId.equals(text(row, "NoticeClassid"))
                        && estateId != null && estateId.equals(text(row, "EstateId")));
        lNotices.sort(Comparator.comparing((JsonObject row) -> time(text(row, "PubDate"))).reversed());
        return lNotices;
    }

    private static JsonObject noticeListBean(JsonObject notice, int language) {
        JsonObject lBean = new JsonObject();
        lBean.add("NoticeId", notice.get("NoticeId"));
        lBean.add("NoticeClassid", notice.get("NoticeClassid"));
        lBean.addProperty("Title", pick(notice, language, "ChiTitle", "SimChiTitle", "EngTitle"));
        lBean.add("PubDate", notice.get("PubDate"));
        lBean.addProperty("Integral", notice.has("Integral") ? notice.get("Integral").getAsLong() : 0L);
        lBean.addProperty("IsNewNotice", bool(notice, "IsNewNotice"));
        lBean.addProperty("IsImportantNotice", bool(notice, "IsImportantNotice"));
        lBean.addProperty("IsEmergencyNotice", bool(notice, "IsEmergencyNotice"));
        if (notice.has("ContentImage")) {
            lBean.add("ContentImage", notice.get("ContentImage"));
        }
        return lBean;
    }

    // ------------------------------------------------------------------ merchants

    private void registerMerchant(SoapBackend backend) {
        backend.register("GetAdsListReturnData", (call, store) -> {
            String lEstateCode = call.arg("EstateCode");
            String lShopClassEngName = call.arg("ShopClassEngName");
            List<JsonObject> lAds = store.table(TABLE_MERCHANT_ADS).find(row ->
                    lEstateCode != null && lEstateCode.equals(text(row, "EstateCode"))
                            && (isEmpty(lShopClassEngName) || lShopClassEngName.equals(text(row, "ShopClassEngName"))));
            return Reply.ok(lAds);
        });

        backend.register("GetShopClassList", (call, store) -> {
            String lEstate = call.arg("Estate");
            String lClassify = call.arg("Type");
            return Reply.raw(store.table(TABLE_MERCHANT_CLASSES).find(row ->
                    lEstate != null && lEstate.equals(text(row, "Estate"))
                            && (isEmpty(lClassify) || lClassify.equals(text(row, "Classify")))));
        });

        // Type 1: the shops of a class id; other types: the shops of the estate's class (by English name).
        backend.register("GetShopsListByClass", (call, store) -> {
            int lType = call.argInt("Type", 0);
            String lClassId = call.arg("classId");
            String lEstate = call.arg("Estate");
            String lClassEngName = call.arg("ClassEngName");
            List<JsonObject> lShops = store.table(TABLE_MERCHANTS).find(row -> lType == 1
                    ? lClassId != null && lClassId.equals(text(row, "ShopClassId"))
                    : lEstate != null && lEstate.equals(text(row, "Estate"))
                    && (isEmpty(lClassEngName) || lClassEngName.equals(text(row, "ClassEngName"))));
            JsonArray lPage = new JsonArray();
            for (JsonObject lShop : page(lShops, call.argInt("page", 1))) {
                lPage.add(merchantItem(lShop));
            }
            return Reply.raw(lPage);
        });

        backend.register("GetShopDetailsV2", (call, store) -> {
            JsonObject lShop = store.table(TABLE_MERCHANTS).first("ShopId", call.arg("shopId"));
            JsonArray lDetails = new JsonArray();
            if (lShop != null) {
                lDetails.add(lShop);
            }
            return Reply.raw(lDetails);
        });

        backend.register("DoVisit", (call, store) -> {
            JsonObject lVisit = visit(call, store);
            JsonObject lResult = new JsonObject();
            lResult.addProperty("ResultType", 1);
            lResult.add("Integral", lVisit.get("Integral"));
            JsonArray lResults = new JsonArray();
            lResults.add(lResult);
            return Reply.raw(lResults);
        });

        backend.register("DoVisitReturnData", (call, store) -> {
            visit(call, store);
            JsonObject lResult = new JsonObject();
            lResult.addProperty("ResultType", 1);
            return Reply.ok(lResult);
        });
    }

    private static JsonObject visit(SoapCall call, Store store) {
        JsonObject lVisit = new JsonObject();
        lVisit.addProperty("Method", call.method());
        lVisit.addProperty("AppCode", call.arg("AppCode"));
        lVisit.addProperty("DeviceIdentification", call.arg("DeviceIdentification"));
        lVisit.addProperty("Type", call.argLong("Type", 0));
        lVisit.addProperty("PointId", call.arg("PointId"));
        lVisit.addProperty("Integral", call.argLong("Integral", 0));
        lVisit.addProperty("ClientType", call.argLong("ClientType", 0));
        return store.table(TABLE_VISITS).insert(lVisit);
    }

    private static JsonObject merchantItem(JsonObject shop) {
        JsonObject lItem = new JsonObject();
        for (String lField : new String[]{"ShopId", "ChiName", "SimChiName", "EngName", "UserId", "ShopIconPath", "IsOnlineCall"}) {
            if (shop.has(lField)) {
                lItem.add(lField, shop.get(lField));
            }
        }
        return lItem;
    }

    // ------------------------------------------------------------------ life necessities

    private void registerNecessity(SoapBackend backend) {
        backend.register("GetNecessityClassList", (call, store) ->
                Reply.raw(store.table(TABLE_NECESSITY_CLASSES).where("Estate", call.arg("Estate"))));

        backend.register("GetNecessity", (call, store) ->
                Reply.raw(store.table(TABLE_NECESSITIES).where("NecessityClassId", call.arg("necessityClassId"))));

        backend.register("GetNecessityByNecessityId", (call, store) -> {
            JsonObject lItem = store.table(TABLE_NECESSITIES).first("NecessityId", call.arg("NecessityId"));
            return Reply.raw(lItem == null ? "null" : lItem);
        });
    }

    // ------------------------------------------------------------------ inbox

    private void registerInbox(SoapBackend backend) {
        backend.register("CheckupdateForNotice", (call, store) -> {
            Reply lRefused = checkNoticeCall(call);
            if (lRefused != null) {
                return lRefused;
            }
            int lCount = newNotices(store, call).size();
            JsonObject lCheck = new JsonObject();
            lCheck.addProperty("HasUpdate", lCount > 0);
            lCheck.addProperty("HasUpdateCounts", lCount);
            lCheck.addProperty("EstateInfoType", DEFAULT_ESTATE_TYPE);
            JsonArray lChecks = new JsonArray();
            lChecks.add(lCheck);
            return Reply.ok(lChecks);
        });

        backend.register("InboxupdateForNotice", (call, store) -> {
            Reply lRefused = checkNoticeCall(call);
            if (lRefused != null) {
                return lRefused;
            }
            int lLanguage = call.argInt("Language", 2);
            String lNow = OffsetDateTime.now().toString();
            JsonArray lNotices = new JsonArray();
            for (JsonObject lNotice : newNotices(store, call)) {
                JsonObject lBean = noticeListBean(lNotice, lLanguage);
                lBean.addProperty("CurrentServerTime", lNow);
                lNotices.add(lBean);
            }
            return Reply.ok(lNotices);
        });

        backend.register("CheckUpdateReturnBoolListForShopReturnData", (call, store) -> {
            JsonObject lCheck = checkShops(call, store);
            return Reply.ok(lCheck);
        });

        backend.register("InboxupdateForShopReturnData", (call, store) -> {
            JsonArray lShops = new JsonArray();
            for (JsonObject lShop : changedShops(store, call.arg("Estate"), call.arg("ClassEngName"), call.arg("LastUpdateTime"))) {
                lShops.add(shopItemBean(lShop, call.argInt("Language", 2)));
            }
            return Reply.ok(lShops);
        });

        // The older inbox page: the same check and list, answered bare.
        backend.register("CheckUpdateReturnBoolListForShop", (call, store) -> {
            JsonObject lCheck = checkShops(call, store);
            lCheck.addProperty("ResultOne", String.valueOf(lCheck.get("ResultOne").getAsBoolean()));
            return Reply.raw(lCheck);
        });

        backend.register("InboxupdateForShop", (call, store) -> {
            JsonArray lShops = new JsonArray();
            for (JsonObject lShop : changedShops(store, call.arg("Estate"), call.arg("ClassEngName"), call.arg("LastUpdateTime"))) {
                lShops.add(shopItemBean(lShop, 2));
            }
            return Reply.raw(lShops);
        });
    }

    /** The estate's notices published after LastUpdateTime, newest first. */
    private static List<JsonObject> newNotices(Store store, SoapCall call) {
        String lEstateId = call.arg("EstateId");
        OffsetDateTime lSince = time(call.arg("LastUpdateTime"));
        List<JsonObject> lNotices = store.table(TABLE_NOTICES).find(row ->
                lEstateId.equals(text(row, "EstateId")) && time(text(row, "PubDate")).isAfter(lSince));
        lNotices.sort(Comparator.comparing((JsonObject row) -> time(text(row, "PubDate"))).reversed());
        return lNotices;
    }

    /**
     * For each class of ClassEngNameList (in order): whether the estate has shops of it changed
     * after LastUpdateTime, and how many. ResultList / ResultCountList are comma-joined.
     */
    private static JsonObject checkShops(SoapCall call, Store store) {
        String lEstate = call.arg("Estate");
        String lNames = call.arg("ClassEngNameList", "");
        List<String> lFlags = new ArrayList<>();
        List<String> lCounts = new ArrayList<>();
        boolean lAny = false;
        int lTotal = 0;
        for (String lClassEngName : lNames.split(",")) {
            if (lClassEngName.isEmpty()) {
                continue;
            }
            int lCount = changedShops(store, lEstate, lClassEngName, call.arg("LastUpdateTime")).size();
            lFlags.add(String.valueOf(lCount > 0));
            lCounts.add(String.valueOf(lCount));
            lAny |= lCount > 0;
            lTotal += lCount;
        }
        JsonObject lCheck = new JsonObject();
        lCheck.addProperty("ResultOne", lAny);
        lCheck.addProperty("ResultCountOne", lTotal);
        lCheck.addProperty("ResultList", String.join(",", lFlags));
        lCheck.addProperty("ResultCountList", String.join(",", lCounts));
        return lCheck;
    }

    private static List<JsonObject> changedShops(Store store, String estate, String classEngName, String lastUpdateTime) {
        OffsetDateTime lSince = time(lastUpdateTime);
        return store.table(TABLE_MERCHANTS).find(row ->
                estate != null && estate.equals(text(row, "Estate"))
                        && classEngName != null && classEngName.equals(text(row, "ClassEngName"))
                        && time(text(row, "LastUpdateTime")).isAfter(lSince));
    }

    private static JsonObject shopItemBean(JsonObject shop, int language) {
        JsonObject lBean = new JsonObject();
        lBean.add("ShopId", shop.get("ShopId"));
        lBean.addProperty("Name", pick(shop, language, "ChiName", "SimChiName", "EngName"));
        lBean.addProperty("IsOnlineCall", bool(shop, "IsOnlineCall"));
        lBean.add("ShopIconPath", shop.get("ShopIconPath"));
        return lBean;
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> page(List<T> rows, int page) {
        int lFrom = Math.max(0, (page - 1) * PAGE_SIZE);
        if (lFrom >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(lFrom, Math.min(rows.size(), lFrom + PAGE_SIZE)));
    }

    /** The field for the language: 1 English, 3 simplified Chinese, otherwise traditional Chinese. */
    private static String pick(JsonObject row, int language, String chi, String simChi, String eng) {
        String lField = language == 1 ? eng : language == 3 ? simChi : chi;
        String lText = text(row, lField);
        return lText != null ? lText : text(row, chi);
    }

    private static String text(JsonObject row, String field) {
        JsonElement lValue = row.get(field);
        return lValue == null || lValue.isJsonNull() ? null : lValue.getAsString();
    }

    private static boolean bool(JsonObject row, String field) {
        JsonElement lValue = row.get(field);
        return lValue != null && !lValue.isJsonNull() && lValue.getAsBoolean();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** An ISO-8601 time; without an offset it is read in this machine's zone; missing is the epoch. */
    static OffsetDateTime time(String text) {
        if (isEmpty(text)) {
            return OffsetDateTime.MIN;
        }
        try {
            return OffsetDateTime.parse(text.trim());
        } catch (DateTimeParseException e) {
            LocalDateTime lLocal = LocalDateTime.parse(text.trim());
            return lLocal.atZone(ZoneId.systemDefault()).toOffsetDateTime();
        }
    }
}
