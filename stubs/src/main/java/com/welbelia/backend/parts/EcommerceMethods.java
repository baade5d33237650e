/*
 * Backend stand-in, the shop's methods (issue "E-commerce part"), on the GoShop merchant service.
 * Products, shops, time slots, advertisements, boards and rules live in tables, so the home page,
 * the flash sale and its reminders answer from the same data:
 *   "ecShops"          ShopId, ShopName, ShopLogo, ShopIntroduct, ShopType
 *   "ecProducts"       ProductId, ShopId, ProductName, Price, OriginalPrice, LogoImage,
 *                      LogoImageSmall, LimitTime (the flash-sale slot it sells in, or none),
 *                      SoldNum, SoldPercent, SoldOutInfo
 *   "ecLimitTimeSlots" ActivityTime (yyyy-MM-ddTHH:mm:ss), ActivityState (0 upcoming, 1 selling,
 *                      2 running out to the next slot)
 *   "ecReminders"      UserToken, ProductId (kept by LimitBuyRemindMe)
 *   "ecAds"            AdPosition plus AdvertisementListBean's fields (AdvertisementId, PointId,
 *                      AdType, Name, ImageUrl, LastUpdateTime, AdExternalLinksWebURL, ...)
 *   "ecHomeBoards", "ecHomeMidBoards"  ClassType, PointId, Title, SubTitle, ImageLogo
 *   "ecRules"          RuleType, Content
 * Methods:
 *   GetLimitTimeListV2(AppEstateId): the slots in time order, each with CurrentServerTime.
 *   GetLimitTimeProductV3(UserToken, SelectTime, Page, PageSize): {ProductList: [PanicBuyBean]}
 *     of the slot's products, each with RemindNum (reminders kept) and IsRemindMe (this user's).
 *   LimitBuyRemindMe(UserToken, ProductId, IsRemindMe): keeps or drops the user's reminder and
 *     answers the product's reminder count; StateCode 1004 without a user, 1007 for an unknown
 *     product.
 *   GetRuleInfo(RuleType): the rule text, null when none.
 *   GetLimitBuyAdList(AdPosition): {Advertisement: [...]} of that position.
 *   GetHomePageBoard / GetHomePageMidBoard: the boards.
 *   GetHomePageLimitBuyProductV2: the first product of the selling slot (else of the next
 *     upcoming one) with StartTime, CurrentServerTime and NextOver; {NoLimitBuy: true} when no
 *     slot has products.
 *   GetHomePageProductList(Page, PageSize): the shops (PageSize a page, from 1) with up to three of
 *     their products as MerchantProduct4Home; null past the last page.
 *   GetUserTaken(userId, UserToken): the shop account of the user, {UserId, UserToken}.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EcommerceMethods implements BackendPart {

    public static final String TABLE_SHOPS = "ecShops";
    public static final String TABLE_PRODUCTS = "ecProducts";
    public static final String TABLE_SLOTS = "ecLimitTimeSlots";
    public static final String TABLE_REMINDERS = "ecReminders";
    public static final String TABLE_ADS = "ecAds";
    public static final String TABLE_HOME_BOARDS = "ecHomeBoards";
    public static final String TABLE_HOME_MID_BOARDS = "ecHomeMidBoards";
    public static final String TABLE_RULES = "ecRules";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetLimitTimeListV2", (call, store) -> {
            JsonArray slots = new JsonArray();
            for (JsonObject slot : sortedSlots(store)) {
                slot.addProperty("CurrentServerTime", now());
                slots.add(slot);
            }
            return Reply.ok(slots);
        });

        backend.register("GetLimitTimeProductV3", (call, store) -> {
            String selectTime = call.arg("SelectTime");
            if (selectTime == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "SelectTime is required");
            }
            List<JsonObject> products = store.table(TABLE_PRODUCTS).where("LimitTime", selectTime);
            List<JsonObject> page = page(products, call.argInt("Page", 1), call.argInt("PageSize", products.size()));
            JsonArray list = new JsonArray();
            for (JsonObject product : page) {
                list.add(panicBuyBean(product, call.arg("UserToken"), store));
            }
            JsonObject result = new JsonObject();
            result.add("ProductList", list);
            return Reply.ok(result);
        });

        backend.register("LimitBuyRemindMe", (call, store) -> {
            String userToken = call.arg("UserToken");
            if (userToken == null || userToken.trim().isEmpty()) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            String productId = call.arg("ProductId");
            if (productId == null || store.table(TABLE_PRODUCTS).first("ProductId", productId) == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such product");
            }
            Store.Table reminders = store.table(TABLE_REMINDERS);
            reminders.remove(row -> text(row, "UserToken").equals(userToken) && text(row, "ProductId").equals(productId));
            if (call.argBool("IsRemindMe", false)) {
                JsonObject reminder = new JsonObject();
                reminder.addProperty("UserToken", userToken);
                reminder.addProperty("ProductId", Long.parseLong(productId));
                reminders.insert(reminder);
            }
            return Reply.ok(reminders.where("ProductId", productId).size());
        });

        backend.register("GetRuleInfo", (call, store) -> {
            JsonObject rule = store.table(TABLE_RULES).first("RuleType", call.arg("RuleType"));
            return Reply.ok(rule == null ? null : text(rule, "Content"));
        });

        backend.register("GetLimitBuyAdList", (call, store) -> {
            JsonArray ads = new JsonArray();
            for (JsonObject ad : store.table(TABLE_ADS).where("AdPosition", call.arg("AdPosition"))) {
                ads.add(ad);
            }
            JsonObject result = new JsonObject();
            result.add("Advertisement", ads);
            return Reply.ok(result);
        });

        backend.register("GetHomePageBoard", (call, store) -> Reply.ok(toArray(store.table(TABLE_HOME_BOARDS).all())));

        backend.register("GetHomePageMidBoard", (call, store) -> Reply.ok(toArray(store.table(TABLE_HOME_MID_BOARDS).all())));

        backend.register("GetHomePageLimitBuyProductV2", (call, store) -> {
            List<JsonObject> slots = sortedSlots(store);
            JsonObject chosen = null;
            for (JsonObject slot : slots) {
                if (intOf(slot, "ActivityState") == 1 && hasProducts(store, slot)) {
                    chosen = slot;
                    break;
                }
            }
            if (chosen == null) {
                for (JsonObject slot : slots) {
                    if (intOf(slot, "ActivityState") == 0 && hasProducts(store, slot)) {
                        chosen = slot;
                        break;
                    }
                }
            }
            JsonObject result = new JsonObject();
            if (chosen == null) {
                result.addProperty("NoLimitBuy", true);
                return Reply.ok(result);
            }
            JsonObject product = store.table(TABLE_PRODUCTS).where("LimitTime", text(chosen, "ActivityTime")).get(0);
            result.addProperty("NoLimitBuy", false);
            for (String field : new String[]{"ProductId", "ProductName", "LogoImage", "Price", "OriginalPrice"}) {
                if (product.has(field)) {
                    result.add(field, product.get(field));
                }
            }
            result.addProperty("StartTime", text(chosen, "ActivityTime"));
            result.addProperty("CurrentServerTime", now());
            // 0: the slot runs to the end of today (it is the last one).
            result.addProperty("NextOver", slots.indexOf(chosen) == slots.size() - 1 ? 0 : 1);
            return Reply.ok(result);
        });

        backend.register("GetHomePageProductList", (call, store) -> {
            List<JsonObject> shops = store.table(TABLE_SHOPS).all();
            List<JsonObject> page = page(shops, call.argInt("Page", 1), call.argInt("PageSize", 10));
            if (page.isEmpty()) {
                return Reply.ok(null);
            }
            JsonArray list = new JsonArray();
            for (JsonObject shop : page) {
                JsonObject item = shop.deepCopy();
                JsonArray products = new JsonArray();
                for (JsonObject product : store.table(TABLE_PRODUCTS).where("ShopId", text(shop, "ShopId"))) {
                    if (products.size() == 3) {
                        break;
                    }
                    JsonObject p = new JsonObject();
                    p.add("ProductId", product.get("ProductId"));
                    p.add("ProductName", product.get("ProductName"));
                    p.add("Price", product.get("Price"));
                    p.addProperty("ProductSmallLogo", text(product, product.has("LogoImageSmall") ? "LogoImageSmall" : "LogoImage"));
                    products.add(p);
                }
                item.add("ProductList", products);
                list.add(item);
            }
            return Reply.ok(list);
        });

        backend.register("GetUserTaken", (call, store) -> {
            String userToken = call.arg("UserToken");
            if (userToken == null || userToken.trim().isEmpty()) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject result = new JsonObject();
            result.addProperty("UserId", call.arg("userId", ""));
            result.addProperty("UserToken", userToken);
            return Reply.ok(result);
        });
    }

    private static JsonObject panicBuyBean(JsonObject product, String userToken, Store store) {
        String productId = text(product, "ProductId");
        List<JsonObject> reminders = store.table(TABLE_REMINDERS).where("ProductId", productId);
        boolean mine = userToken != null && reminders.stream().anyMatch(r -> text(r, "UserToken").equals(userToken));
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"ProductId", "ProductName", "OriginalPrice", "Price", "LogoImage", "SoldNum", "SoldPercent", "SoldOutInfo"}) {
            if (product.has(field)) {
                bean.add(field, product.get(field));
            }
        }
        bean.addProperty("RemindNum", reminders.size());
        bean.addProperty("IsRemindMe", mine);
        return bean;
    }

    private static boolean hasProducts(Store store, JsonObject slot) {
        return !store.table(TABLE_PRODUCTS).where("LimitTime", text(slot, "ActivityTime")).isEmpty();
    }

    private static List<JsonObject> sortedSlots(Store store) {
        List<JsonObject> slots = new ArrayList<>(store.table(TABLE_SLOTS).all());
        slots.sort(Comparator.comparing(slot -> text(slot, "ActivityTime")));
        return slots;
    }

    private static <T> List<T> page(List<T> rows, int page, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = (Math.max(1, page) - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static int intOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
