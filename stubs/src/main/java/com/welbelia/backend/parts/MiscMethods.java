/*
 * Backend stand-in, the methods of the weather, news-and-activities and retail-centre modules. Each
 * call sends one JsonData argument; the answers are the envelope (ResultData/StateList) computed
 * from the Store's tables, whose rows use the field names of the app's beans:
 *
 *   weather_open_data   OpenDataType (CurrentWeather, WeatherWarning, LocalWeatherForecast, ...), Name,
 *                       Item [{Title, Description, Image, AirTemperature, Humidity}]: the Hong Kong
 *                       Observatory's open data as this backend last received it
 *   weathers            WeatherId, Name, Item, CurrentServerTime: the weather list
 *   cb_news_activities  ActivityId, NoticeType (1 news, 2 activity), ActivityClassId, Name, PubDate,
 *                       Deadline, RegistrationStartTime, RegistrationEndTime, RegistrationNum, Email,
 *                       Telephone, IsNotice, AppUrl, HasAppUrl, ImageList [{Thumbnail, ImageUrl}]
 *   rc_promotion_posters Thumbnail, ImageUrl
 *   rc_shop_classes     ShopClassId, Name
 *   rc_floor_plans      Name, ImageUrl
 *   rc_shops            ShopId, ShopClassId, ShopClassName, Name, Logo, IsPromotion, PromotionContent,
 *                       ImageList (comma-joined), Introduction, Address, OpeningHours, Telephone, Email,
 *                       Website
 *
 * Methods (the app's background service, IAppService, for the news and retail centre; the weather
 * module's own service, IMerchantService):
 *   GetHKObservatoryOpenData(OpenDataType)  the set of that type as a WeatherBean; none: ResultData null
 *   GetWeatherList(page?)                   the weathers, 10 a page when a page is asked for
 *   GetActivityListVJ(NoticeType)           the news (1) or activities (2), newest first; the card's
 *                                           IndexImage is the images' URLs joined by ","
 *   GetActivityContentVJ(ActivityId)        one item with its ImageList; unknown: ResultData null
 *   GetPromotionPosterList                  the posters
 *   IAppService/GetShopList(page, IsPromotion, ShopClassId, Keyword)
 *                                           the shops that match (promoted ones only when IsPromotion,
 *                                           of the class when ShopClassId > 0, whose name holds the
 *                                           keyword when one is given), 10 a page
 *   SearchShopClassList(Keyword)            the shop classes whose name holds the keyword (all without)
 *   GetFloorPlanList                        the floor plans
 *   GetShopDetails(ShopId)                  one shop's detail; unknown: ResultData null
 * A call without its JsonData, or without the field the method needs, answers 1007.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MiscMethods implements BackendPart {

    public static final String TABLE_WEATHER_OPEN_DATA = "weather_open_data";
    public static final String TABLE_WEATHERS = "weathers";
    public static final String TABLE_CB_NEWS = "cb_news_activities";
    public static final String TABLE_RC_POSTERS = "rc_promotion_posters";
    public static final String TABLE_RC_SHOP_CLASSES = "rc_shop_classes";
    public static final String TABLE_RC_FLOOR_PLANS = "rc_floor_plans";
    public static final String TABLE_RC_SHOPS = "rc_shops";

    static final int PAGE_SIZE = 10;

    @Override
    public void register(SoapBackend backend) {
        registerWeather(backend);
        registerNews(backend);
        registerRetailCentre(backend);
    }

    // ------------------------------------------------------------------ weather

    private void registerWeather(SoapBackend backend) {
        backend.register("GetHKObservatoryOpenData", (call, store) -> {
            JsonObject data = call.json("JsonData");
            String type = data == null ? null : string(data, "OpenDataType");
            if (type == null || type.isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "OpenDataType is required");
            }
            JsonObject set = store.table(TABLE_WEATHER_OPEN_DATA).first("OpenDataType", type);
            if (set == null) {
                return Reply.ok(null);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("WeatherId", type);
            bean.add("Name", set.get("Name"));
            bean.add("Item", set.has("Item") ? set.get("Item") : new JsonArray());
            return Reply.ok(bean);
        });
        backend.register("GetWeatherList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            List<JsonObject> rows = store.table(TABLE_WEATHERS).all();
            if (data.has("page") && !data.get("page").isJsonNull()) {
                rows = page(rows, data.get("page").getAsInt());
            }
            return Reply.ok(rows.isEmpty() ? null : rows);
        });
    }

    // ------------------------------------------------------------------ news and activities

    private void registerNews(SoapBackend backend) {
        backend.register("GetActivityListVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null || !data.has("NoticeType")) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "NoticeType is required");
            }
            long type = data.get("NoticeType").getAsLong();
            List<JsonObject> items = store.table(TABLE_CB_NEWS).find(row -> longOf(row, "NoticeType") == type);
            items.sort(Comparator.comparing((JsonObject row) -> string(row, "PubDate"),
                    Comparator.nullsLast(Comparator.<String>naturalOrder())).reversed());
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject item : items) {
                JsonObject card = item.deepCopy();
                card.remove("ImageList");
                card.addProperty("IndexImage", String.join(",", imageUrls(item)));
                cards.add(card);
            }
            return Reply.ok(cards.isEmpty() ? null : cards);
        });
        backend.register("GetActivityContentVJ", (call, store) -> {
            JsonObject data = call.json("JsonData");
            String id = data == null ? null : string(data, "ActivityId");
            if (id == null || id.isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "ActivityId is required");
            }
            return Reply.ok(store.table(TABLE_CB_NEWS).first("ActivityId", id));
        });
    }

    private static List<String> imageUrls(JsonObject item) {
        List<String> urls = new ArrayList<>();
        if (item.has("ImageList") && item.get("ImageList").isJsonArray()) {
            for (JsonElement image : item.getAsJsonArray("ImageList")) {
                String url = string(image.getAsJsonObject(), "ImageUrl");
                if (url != null) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }

    // ------------------------------------------------------------------ retail centre

    private void registerRetailCentre(SoapBackend backend) {
        backend.register("GetPromotionPosterList", (call, store) -> {
            List<JsonObject> posters = store.table(TABLE_RC_POSTERS).all();
            return Reply.ok(posters.isEmpty() ? null : posters);
        });
        backend.register("GetFloorPlanList", (call, store) -> {
            List<JsonObject> plans = store.table(TABLE_RC_FLOOR_PLANS).all();
            return Reply.ok(plans.isEmpty() ? null : plans);
        });
        backend.register("SearchShopClassList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData is required");
            }
            String keyword = lower(string(data, "Keyword"));
            List<JsonObject> classes = store.table(TABLE_RC_SHOP_CLASSES)
                    .find(row -> keyword.isEmpty() || lower(string(row, "Name")).contains(keyword));
            return Reply.ok(classes.isEmpty() ? null : classes);
        });
        // The retail centre's shops: the background service's GetShopList (the e-commerce part's
        // shop list is another service's method of the same name).
        backend.register("IAppService/GetShopList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null || !data.has("page")) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "page is required");
            }
            boolean promotion = data.has("IsPromotion") && data.get("IsPromotion").getAsBoolean();
            long classId = data.has("ShopClassId") && !data.get("ShopClassId").isJsonNull() ? data.get("ShopClassId").getAsLong() : 0;
            String keyword = lower(string(data, "Keyword"));
            List<JsonObject> shops = store.table(TABLE_RC_SHOPS).find(shop ->
                    (!promotion || boolOf(shop, "IsPromotion"))
                            && (classId <= 0 || longOf(shop, "ShopClassId") == classId)
                            && (keyword.isEmpty() || lower(string(shop, "Name")).contains(keyword)));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : page(shops, data.get("page").getAsInt())) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"ShopId", "ShopClassId", "Logo", "Name", "IsPromotion"}) {
                    if (shop.has(field)) {
                        row.add(field, shop.get(field));
                    }
                }
                row.add("CurrentServerTime", data.get("CurrentServerTime"));
                rows.add(row);
            }
            return Reply.ok(rows.isEmpty() ? null : rows);
        });
        backend.register("GetShopDetails", (call, store) -> {
            JsonObject data = call.json("JsonData");
            String id = data == null ? null : string(data, "ShopId");
            if (id == null || id.isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "ShopId is required");
            }
            return Reply.ok(store.table(TABLE_RC_SHOPS).first("ShopId", id));
        });
    }

    // ------------------------------------------------------------------ helpers

    static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    static String string(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static long longOf(JsonObject row, String field) {
        String value = string(row, field);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
    }

    static boolean boolOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }
}
