/*
 * Backend stand-in, the shop's methods, on the GoShop merchant service.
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
 *   GetUserTaken(userId, UserToken): the shop account of the token's user, {UserId, UserToken};
 *     1004 for a token that is no user's.
 *
 * Browsing, searching, details, favourites and reviews, from the same tables and:
 *   "ecProducts" also  ProductClassId, Specification, Inventory (stock, 99 when not set),
 *                      LimitBuyNum, IsSellProduct (true when not set), GraphicDetails
 *   "ecShops" also     ShopCategoryId, Describe, BusinessHours, OperationRange, Addr, Tel, Lat,
 *                      Lng, CanCOD, CanSelf, IsDeliverying, CanOnlinePay, DeliveryFee,
 *                      SelfBusiness (each false / 0 / "" when not set)
 *   "ecProductClasses" ProductClassId, Name, ClassType (5 HK goods, 6 fresh, 7 convenience, ...)
 *   "ecShopCategories" ShopCategoryId, Name
 *   "ecHotSearches"    HotSearchId, Name, ShopType (0: the shops' search)
 *   "ecImages"         ImageType (2 product gallery, 3 product detail pictures, 4 shop), PointId,
 *                      ImageUrl
 *   "ecFavorites"      UserId, FavoriteType (7 product, 6 shop), PointId, EstateId
 *   "ecCarts"          ShopCartId, UserId, ProductId, InventoryAndPriceId, Num
 *   "ecFeedbacks"      FeedbackId, FeedbackType (1 shop, 2 product), PointId, UserId, UserName,
 *                      Avator, Score, Feedback, ImageUrl ("a|b"), FeedbackTime
 *   "ecUploads"        Path, FileName, Size (each UploadImage, served by GET at Path)
 *   "ecBalances"       UserId, Balance (a user's shop balance; none kept is 0)
 * A user is the "users" row (AccountMethods) of the UserToken sent; a call that needs one answers
 * 1004 when the token is no user's. A shop's type is its ShopType; a product's is its shop's.
 *   GetProductClassV2(ClassType): the classes of that type; null when none.
 *   GetProductListV5(ShopTypeId, ProductClassId, Page, PageSize): the selling products of that shop
 *     type (0: any) and class (0: any) as ProductObj, PageSize 0 meaning 10; [] past the end.
 *   QueryPlatPrivilegeV3(ProductClassId, Page, PageSize): the products sold under their original
 *     price (0: any class) as PlatPrivilegeBean.
 *   GetHotSearchV2(ShopType): the hot searches of that shop type.
 *   SearchProductListV5(ShopType, Filter, Page, PageSize): products whose name holds the filter
 *     (any case), of that shop type (0, or 1 from the shop home: any).
 *   GetProductDetailsByIdV6(ProductId): ProductDetailObj (the product with one inventory row and
 *     its shop's terms); 1007 for an unknown product.
 *   GetImageInfo(ImageType, PointId): [{ImageListId, ImageUrl}]; a product's gallery is its logo
 *     when none was kept.
 *   GetRecommendV5(ProductId): up to six other selling products of the same shop.
 *   IsFavorite(UserToken, PointId, PointType): {Result, BoolResult}.
 *   DoFavoriteV2(UserToken, FavoriteType, PointId, WantToFavorite, EstateId): keeps or drops it.
 *   JoinShopCart(UserToken, ProductId, InventoryAndPriceId, AddNum): adds to the user's cart line;
 *     1007 for an unknown product or row or a count of 0 or less; 2003 when the line would pass
 *     the stock.
 *   GetShopCartInfoV3(UserToken): the user's cart, ShopCartBean by shop with ShopCartProduct.
 *   EditOrDelShopCart(UserToken, JsonObject {ResultData: [{ShopCartId, Quantity}]}, IsDel):
 *     drops those lines of the user's cart (IsDel) or sets their quantities; 1007 for a line not
 *     the user's, 2003 for a quantity below 1 or over the stock (nothing changes then).
 *   GetShopCategory: the categories.
 *   GetShopList(Lng, Lat, Sort 1 as entered / 2 nearest / 3 best rated / 4 most sold,
 *     ShopCategoryId (0: any), SettingOption {IsDelivery, CanOnlinePay, CanSelf} (each true keeps
 *     only the shops offering it), Page, PageSize): ShopListBean with Distance in km.
 *   SearchShopV2(KeyWord, Lng, Lat, Page, PageSize): shops whose name holds the keyword.
 *   IMerchantService/GetShopDetailsV2(ShopId): ShopDetailsBean; 1007 for an unknown shop.
 *   GetProductListByShopIdV4(ShopId, Page, PageSize): the shop's selling products.
 *   GetFeedbackByShopId(ShopId): {FeedbackCount, Feedback: the latest review}.
 *   GetFeedback(PointId, FeedbackType, Page, PageSize): {FeedbackCount, Feedbacklt: newest first}.
 *   GetBalancePaymentInfo(UserToken): {Balance} of the user (0 unless a balance is kept).
 *   UploadImage(UserToken, ImageFileBytes, ImageFileName): keeps the picture, {ImageUrl}; 1007
 *     without bytes.
 *   SubmitFeedback(UserToken, PointId, Score, Feedback, ImageUrl, FeedbackType, UserName, Avator):
 *     keeps the review; 1007 for a score outside 1-5 or an unknown shop or product.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EcommerceMethods implements BackendPart {

    public static final String TABLE_SHOPS = "ecShops";
    public static final String TABLE_PRODUCTS = "ecProducts";
    public static final String TABLE_SLOTS = "ecLimitTimeSlots";
    public static final String TABLE_REMINDERS = "ecReminders";
    public static final String TABLE_ADS = "ecAds";
    public static final String TABLE_HOME_BOARDS = "ecHomeBoards";
    public static final String TABLE_HOME_MID_BOARDS = "ecHomeMidBoards";
    public static final String TABLE_RULES = "ecRules";
    public static final String TABLE_PRODUCT_CLASSES = "ecProductClasses";
    public static final String TABLE_SHOP_CATEGORIES = "ecShopCategories";
    public static final String TABLE_HOT_SEARCHES = "ecHotSearches";
    public static final String TABLE_IMAGES = "ecImages";
    public static final String TABLE_FAVORITES = "ecFavorites";
    public static final String TABLE_CARTS = "ecCarts";
    public static final String TABLE_FEEDBACKS = "ecFeedbacks";
    public static final String TABLE_UPLOADS = "ecUploads";
    public static final String TABLE_BALANCES = "ecBalances";

    /** The StateCode answered when a cart line would pass the product's stock. */
    public static final int OUT_OF_STOCK = 2003;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int DEFAULT_INVENTORY = 99;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(SoapBackend backend) {
        uploadPublisher = (path, bytes) -> backend.publishFile(path, bytes, "image/jpeg");
        serverUrl = backend::url;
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
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject result = new JsonObject();
            result.add("UserId", user.get("UserId"));
            result.add("UserToken", user.get("UserToken"));
            return Reply.ok(result);
        });

        registerBrowsing(backend);
        registerShops(backend);
        registerUserActions(backend);
    }

    // ----------------------------------------------------------------- categories, lists, search

    private void registerBrowsing(SoapBackend backend) {
        backend.register("GetProductClassV2", (call, store) -> {
            JsonArray classes = new JsonArray();
            for (JsonObject row : store.table(TABLE_PRODUCT_CLASSES).where("ClassType", call.arg("ClassType"))) {
                JsonObject c = new JsonObject();
                c.add("ProductClassId", row.get("ProductClassId"));
                c.add("Name", row.get("Name"));
                classes.add(c);
            }
            return Reply.ok(classes.size() == 0 ? null : classes);
        });

        backend.register("GetProductListV5", (call, store) -> {
            long shopType = call.argLong("ShopTypeId", 0);
            long classId = call.argLong("ProductClassId", 0);
            List<JsonObject> products = sellingProducts(store, p -> (shopType == 0 || shopTypeOf(store, p) == shopType)
                    && (classId == 0 || longOf(p, "ProductClassId") == classId));
            return pageOfProducts(store, products, call);
        });

        backend.register("QueryPlatPrivilegeV3", (call, store) -> {
            long classId = call.argLong("ProductClassId", 0);
            List<JsonObject> products = sellingProducts(store, p -> (classId == 0 || longOf(p, "ProductClassId") == classId)
                    && doubleOf(p, "Price") < doubleOf(p, "OriginalPrice"));
            JsonArray list = new JsonArray();
            for (JsonObject product : page(products, call.argInt("Page", 1), pageSize(call))) {
                JsonObject shop = shopOf(store, product);
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"ProductId", "ProductClassId", "ProductName", "Price", "OriginalPrice", "LogoImage", "LogoImageSmall", "Specification"}) {
                    copy(product, bean, field);
                }
                bean.addProperty("SellNum", longOf(product, "SoldNum"));
                bean.addProperty("Discount", (int) Math.round(10 * doubleOf(product, "Price") / doubleOf(product, "OriginalPrice")));
                bean.addProperty("CurrentDate", now());
                bean.addProperty("FeedbackNum", feedbacks(store, 2, text(product, "ProductId")).size());
                JsonObject shopInfo = new JsonObject();
                shopInfo.addProperty("ShopId", longOf(shop, "ShopId"));
                shopInfo.addProperty("ShopName", text(shop, "ShopName"));
                shopInfo.addProperty("IsSelfShop", boolOf(shop, "SelfBusiness"));
                shopInfo.addProperty("CanCOD", boolOf(shop, "CanCOD"));
                shopInfo.addProperty("CanSelf", boolOf(shop, "CanSelf"));
                shopInfo.addProperty("IsShopSend", boolOf(shop, "IsDeliverying"));
                bean.add("ShopInfo", shopInfo);
                bean.addProperty("ShopName", text(shop, "ShopName"));
                list.add(bean);
            }
            return Reply.ok(list);
        });

        backend.register("GetHotSearchV2", (call, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(TABLE_HOT_SEARCHES).where("ShopType", call.arg("ShopType", "0"))) {
                JsonObject hot = new JsonObject();
                hot.add("HotSearchId", row.get("HotSearchId"));
                hot.add("Name", row.get("Name"));
                list.add(hot);
            }
            return Reply.ok(list);
        });

        backend.register("SearchProductListV5", (call, store) -> {
            long shopType = call.argLong("ShopType", 0);
            String filter = call.arg("Filter", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> products = sellingProducts(store, p -> (shopType <= 1 || shopTypeOf(store, p) == shopType)
                    && text(p, "ProductName").toLowerCase(Locale.ROOT).contains(filter));
            return pageOfProducts(store, products, call);
        });

        backend.register("GetProductDetailsByIdV6", (call, store) -> {
            JsonObject product = store.table(TABLE_PRODUCTS).first("ProductId", call.arg("ProductId"));
            if (product == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such product");
            }
            JsonObject shop = shopOf(store, product);
            JsonObject p = new JsonObject();
            for (String field : new String[]{"ProductId", "ProductName", "Price", "OriginalPrice", "LogoImage", "Specification", "SoldNum", "GraphicDetails"}) {
                copy(product, p, field);
            }
            p.addProperty("IsSellProduct", isSelling(product));
            p.addProperty("IsUseGraphicDetails", !text(product, "GraphicDetails").isEmpty());
            List<JsonObject> reviews = feedbacks(store, 2, text(product, "ProductId"));
            p.addProperty("ProductFeedbackNum", reviews.size());
            p.addProperty("ProductScoreAvg", averageScore(reviews));
            p.addProperty("CurrentServerTime", now());
            p.add("ImageList", images(store, 2, product));
            JsonArray rows = new JsonArray();
            rows.add(inventoryRow(product));
            p.add("InventoryAndPrice", rows);
            JsonObject detail = new JsonObject();
            detail.add("Product", p);
            detail.addProperty("ShopId", longOf(shop, "ShopId"));
            detail.addProperty("ShopName", text(shop, "ShopName"));
            detail.addProperty("ShopLogoImage", text(shop, "ShopLogo"));
            detail.addProperty("ShopScoreAvg", averageScore(feedbacks(store, 1, text(shop, "ShopId"))));
            detail.addProperty("SelfBusiness", boolOf(shop, "SelfBusiness"));
            detail.addProperty("Lat", doubleOf(shop, "Lat"));
            detail.addProperty("Lng", doubleOf(shop, "Lng"));
            detail.addProperty("CanOnlinePay", boolOf(shop, "CanOnlinePay"));
            detail.addProperty("CanCOD", boolOf(shop, "CanCOD"));
            detail.addProperty("CanSelf", boolOf(shop, "CanSelf"));
            detail.addProperty("Deliverying", boolOf(shop, "IsDeliverying"));
            detail.addProperty("DeliveryFee", doubleOf(shop, "DeliveryFee"));
            detail.addProperty("FreeShipping", doubleOf(shop, "DeliveryFee") == 0);
            return Reply.ok(detail);
        });

        backend.register("GetImageInfo", (call, store) -> {
            int imageType = call.argInt("ImageType", 2);
            String pointId = call.arg("PointId");
            if (imageType == 2) {
                JsonObject product = store.table(TABLE_PRODUCTS).first("ProductId", pointId);
                if (product == null) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "No such product");
                }
                return Reply.ok(images(store, 2, product));
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(TABLE_IMAGES).find(r -> intOf(r, "ImageType") == imageType && text(r, "PointId").equals(pointId))) {
                JsonObject image = new JsonObject();
                image.addProperty("ImageListId", list.size() + 1);
                image.add("ImageUrl", row.get("ImageUrl"));
                list.add(image);
            }
            return Reply.ok(list);
        });

        backend.register("GetRecommendV5", (call, store) -> {
            JsonObject product = store.table(TABLE_PRODUCTS).first("ProductId", call.arg("ProductId"));
            if (product == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such product");
            }
            String productId = text(product, "ProductId");
            List<JsonObject> others = sellingProducts(store, p -> text(p, "ShopId").equals(text(product, "ShopId"))
                    && !text(p, "ProductId").equals(productId));
            JsonArray list = new JsonArray();
            for (JsonObject other : others.subList(0, Math.min(6, others.size()))) {
                list.add(productObj(store, other));
            }
            return Reply.ok(list);
        });
    }

    // ----------------------------------------------------------------- shops

    private void registerShops(SoapBackend backend) {
        backend.register("GetShopCategory", (call, store) -> Reply.ok(toArray(store.table(TABLE_SHOP_CATEGORIES).all())));

        backend.register("GetShopList", (call, store) -> {
            long categoryId = call.argLong("ShopCategoryId", 0);
            JsonObject options = call.json("SettingOption");
            boolean delivery = options != null && boolOf(options, "IsDelivery");
            boolean onlinePay = options != null && boolOf(options, "CanOnlinePay");
            boolean self = options != null && boolOf(options, "CanSelf");
            List<JsonObject> shops = store.table(TABLE_SHOPS).find(shop -> (categoryId == 0 || longOf(shop, "ShopCategoryId") == categoryId)
                    && (!delivery || boolOf(shop, "IsDeliverying"))
                    && (!onlinePay || boolOf(shop, "CanOnlinePay"))
                    && (!self || boolOf(shop, "CanSelf")));
            double lat = parseOr(call.arg("Lat"), 0);
            double lng = parseOr(call.arg("Lng"), 0);
            switch (call.argInt("Sort", 1)) {
                case 2:
                    shops.sort(Comparator.comparingDouble(shop -> distanceKm(lat, lng, shop)));
                    break;
                case 3:
                    shops.sort(Comparator.comparingDouble((JsonObject shop) -> averageScore(feedbacks(store, 1, text(shop, "ShopId")))).reversed());
                    break;
                case 4:
                    shops.sort(Comparator.comparingLong((JsonObject shop) -> soldNum(store, shop)).reversed());
                    break;
                default:
                    break;
            }
            return pageOfShops(shops, call, lat, lng);
        });

        backend.register("SearchShopV2", (call, store) -> {
            String keyword = call.arg("KeyWord", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> shops = store.table(TABLE_SHOPS).find(shop -> text(shop, "ShopName").toLowerCase(Locale.ROOT).contains(keyword));
            return pageOfShops(shops, call, parseOr(call.arg("Lat"), 0), parseOr(call.arg("Lng"), 0));
        });

        backend.register("IMerchantService/GetShopDetailsV2", (call, store) -> {
            JsonObject shop = store.table(TABLE_SHOPS).first("ShopId", call.arg("ShopId"));
            if (shop == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such shop");
            }
            JsonObject details = new JsonObject();
            details.addProperty("Name", text(shop, "ShopName"));
            for (String field : new String[]{"Describe", "BusinessHours", "OperationRange", "Addr", "Tel"}) {
                details.addProperty(field, text(shop, field));
            }
            for (String field : new String[]{"CanCOD", "IsDeliverying", "CanSelf", "SelfBusiness", "CanOnlinePay"}) {
                details.addProperty(field, boolOf(shop, field));
            }
            details.addProperty("Lng", doubleOf(shop, "Lng"));
            details.addProperty("Lat", doubleOf(shop, "Lat"));
            details.addProperty("DeliveryFee", doubleOf(shop, "DeliveryFee"));
            details.addProperty("IsFreeShipping", doubleOf(shop, "DeliveryFee") == 0);
            details.addProperty("ShopType", intOf(shop, "ShopType"));
            return Reply.ok(details);
        });

        backend.register("GetProductListByShopIdV4", (call, store) -> {
            String shopId = call.arg("ShopId");
            if (store.table(TABLE_SHOPS).first("ShopId", shopId) == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such shop");
            }
            return pageOfProducts(store, sellingProducts(store, p -> text(p, "ShopId").equals(shopId)), call);
        });

        backend.register("GetFeedbackByShopId", (call, store) -> {
            List<JsonObject> reviews = feedbacks(store, 1, call.arg("ShopId"));
            JsonObject result = new JsonObject();
            result.addProperty("FeedbackCount", reviews.size());
            result.add("Feedback", reviews.isEmpty() ? null : feedbackBean(reviews.get(0)));
            return Reply.ok(result);
        });

        backend.register("GetFeedback", (call, store) -> {
            List<JsonObject> reviews = feedbacks(store, call.argInt("FeedbackType", 1), call.arg("PointId"));
            JsonArray list = new JsonArray();
            for (JsonObject review : page(reviews, call.argInt("Page", 1), pageSize(call))) {
                list.add(feedbackBean(review));
            }
            JsonObject result = new JsonObject();
            result.addProperty("FeedbackCount", reviews.size());
            result.add("Feedbacklt", list);
            return Reply.ok(result);
        });
    }

    // ----------------------------------------------------------------- a user's favourites, cart, reviews

    private void registerUserActions(SoapBackend backend) {
        backend.register("IsFavorite", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            boolean favourite = !favourites(store, user, call.argInt("PointType", 0), call.arg("PointId")).isEmpty();
            JsonObject result = new JsonObject();
            result.addProperty("Result", favourite);
            result.addProperty("BoolResult", favourite);
            return Reply.ok(result);
        });

        backend.register("DoFavoriteV2", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            int type = call.argInt("FavoriteType", 0);
            String pointId = call.arg("PointId");
            boolean known = type == 6 ? store.table(TABLE_SHOPS).first("ShopId", pointId) != null
                    : store.table(TABLE_PRODUCTS).first("ProductId", pointId) != null;
            if (!known) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such shop or product");
            }
            String userId = text(user, "UserId");
            store.table(TABLE_FAVORITES).remove(row -> text(row, "UserId").equals(userId)
                    && intOf(row, "FavoriteType") == type && text(row, "PointId").equals(pointId));
            if (call.argBool("WantToFavorite", false)) {
                JsonObject favourite = new JsonObject();
                favourite.addProperty("UserId", userId);
                favourite.addProperty("FavoriteType", type);
                favourite.addProperty("PointId", Long.parseLong(pointId));
                favourite.addProperty("EstateId", call.arg("EstateId"));
                store.table(TABLE_FAVORITES).insert(favourite);
            }
            JsonObject result = new JsonObject();
            result.addProperty("Result", true);
            return Reply.ok(result);
        });

        backend.register("JoinShopCart", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject product = store.table(TABLE_PRODUCTS).first("ProductId", call.arg("ProductId"));
            int addNum = call.argInt("AddNum", 0);
            if (product == null || !isSelling(product) || addNum <= 0
                    || call.argLong("InventoryAndPriceId", 0) != longOf(inventoryRow(product), "InventoryAndPriceId")) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such product, or no number to add");
            }
            String userId = text(user, "UserId");
            String productId = text(product, "ProductId");
            Store.Table carts = store.table(TABLE_CARTS);
            List<JsonObject> lines = carts.find(row -> text(row, "UserId").equals(userId) && text(row, "ProductId").equals(productId));
            int num = (lines.isEmpty() ? 0 : intOf(lines.get(0), "Num")) + addNum;
            if (num > longOf(inventoryRow(product), "Inventory")) {
                return Reply.fail(OUT_OF_STOCK, "Not enough stock");
            }
            if (lines.isEmpty()) {
                JsonObject line = new JsonObject();
                line.addProperty("UserId", userId);
                line.addProperty("ProductId", Long.parseLong(productId));
                line.addProperty("InventoryAndPriceId", call.argLong("InventoryAndPriceId", 0));
                line.addProperty("Num", num);
                carts.insert(line, "ShopCartId");
            } else {
                JsonObject change = new JsonObject();
                change.addProperty("Num", num);
                carts.update("ShopCartId", text(lines.get(0), "ShopCartId"), change);
            }
            return Reply.ok(num);
        });

        backend.register("GetShopCartInfoV3", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonArray shops = new JsonArray();
            java.util.Map<String, JsonObject> byShop = new java.util.LinkedHashMap<>();
            for (JsonObject line : store.table(TABLE_CARTS).where("UserId", text(user, "UserId"))) {
                JsonObject product = store.table(TABLE_PRODUCTS).first("ProductId", text(line, "ProductId"));
                if (product == null) {
                    continue;
                }
                JsonObject shop = shopOf(store, product);
                JsonObject bean = byShop.get(text(shop, "ShopId"));
                if (bean == null) {
                    bean = new JsonObject();
                    bean.addProperty("ShopId", longOf(shop, "ShopId"));
                    bean.addProperty("ShopName", text(shop, "ShopName"));
                    bean.addProperty("ShopLogoImage", text(shop, "ShopLogo"));
                    bean.addProperty("ShopTel", text(shop, "Tel"));
                    for (String field : new String[]{"CanOnlinePay", "CanCOD", "CanSelf", "IsDeliverying"}) {
                        bean.addProperty(field, boolOf(shop, field));
                    }
                    bean.addProperty("DeliveryFee", doubleOf(shop, "DeliveryFee"));
                    bean.addProperty("IsFreeShipping", doubleOf(shop, "DeliveryFee") == 0);
                    bean.add("ShopCartProduct", new JsonArray());
                    byShop.put(text(shop, "ShopId"), bean);
                    shops.add(bean);
                }
                JsonObject row = inventoryRow(product);
                JsonObject item = new JsonObject();
                item.add("ShopCartId", line.get("ShopCartId"));
                item.add("ProductId", product.get("ProductId"));
                item.add("ProductName", product.get("ProductName"));
                copy(product, item, "Price");
                copy(product, item, "OriginalPrice");
                item.addProperty("Quantity", intOf(line, "Num"));
                item.addProperty("Inventory", longOf(row, "Inventory"));
                item.addProperty("ProductLogoImage", text(product, "LogoImage"));
                item.add("InventoryAndPriceId", row.get("InventoryAndPriceId"));
                item.add("OneSpecName", row.get("OneName"));
                item.add("OneSpecNameId", row.get("OneSpecNameId"));
                bean.getAsJsonArray("ShopCartProduct").add(item);
            }
            return Reply.ok(shops);
        });

        backend.register("EditOrDelShopCart", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject items = call.json("JsonObject");
            if (items == null || !items.has("ResultData") || !items.get("ResultData").isJsonArray()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No cart lines");
            }
            String userId = text(user, "UserId");
            Store.Table carts = store.table(TABLE_CARTS);
            boolean delete = call.argBool("IsDel", false);
            List<JsonObject> changes = new ArrayList<>();
            for (JsonElement element : items.getAsJsonArray("ResultData")) {
                JsonObject item = element.getAsJsonObject();
                List<JsonObject> lines = carts.find(row -> text(row, "UserId").equals(userId)
                        && text(row, "ShopCartId").equals(text(item, "ShopCartId")));
                if (lines.isEmpty()) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "No such cart line");
                }
                JsonObject product = store.table(TABLE_PRODUCTS).first("ProductId", text(lines.get(0), "ProductId"));
                int quantity = intOf(item, "Quantity");
                if (!delete && (quantity < 1 || product == null || quantity > longOf(inventoryRow(product), "Inventory"))) {
                    return Reply.fail(OUT_OF_STOCK, "Not enough stock");
                }
                changes.add(item);
            }
            for (JsonObject item : changes) {
                String cartId = text(item, "ShopCartId");
                if (delete) {
                    carts.remove(row -> text(row, "UserId").equals(userId) && text(row, "ShopCartId").equals(cartId));
                } else {
                    JsonObject change = new JsonObject();
                    change.addProperty("Num", intOf(item, "Quantity"));
                    carts.update("ShopCartId", cartId, change);
                }
            }
            return Reply.ok(changes.size());
        });

        backend.register("GetBalancePaymentInfo", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject wallet = store.table(TABLE_BALANCES).first("UserId", text(user, "UserId"));
            JsonObject result = new JsonObject();
            result.addProperty("Balance", wallet == null ? 0 : doubleOf(wallet, "Balance"));
            return Reply.ok(result);
        });

        backend.register("UploadImage", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            byte[] bytes = call.bytes("ImageFileBytes");
            if (bytes == null || bytes.length == 0) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No picture");
            }
            String name = call.arg("ImageFileName", "image.jpg").replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/files/ec/upload/" + store.table(TABLE_UPLOADS).nextId() + "_" + name;
            uploadPublisher.accept(path, bytes);
            JsonObject upload = new JsonObject();
            upload.addProperty("Path", path);
            upload.addProperty("FileName", name);
            upload.addProperty("Size", bytes.length);
            store.table(TABLE_UPLOADS).insert(upload);
            JsonObject result = new JsonObject();
            result.addProperty("ImageUrl", serverUrl.get() + path);
            return Reply.ok(result);
        });

        backend.register("SubmitFeedback", (call, store) -> {
            JsonObject user = userOf(store, call.arg("UserToken"));
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            int type = call.argInt("FeedbackType", 1);
            int score = call.argInt("Score", 0);
            String pointId = call.arg("PointId");
            boolean known = type == 1 ? store.table(TABLE_SHOPS).first("ShopId", pointId) != null
                    : store.table(TABLE_PRODUCTS).first("ProductId", pointId) != null;
            if (!known || score < 1 || score > 5) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such shop or product, or a score outside 1-5");
            }
            JsonObject review = new JsonObject();
            review.addProperty("FeedbackType", type);
            review.addProperty("PointId", Long.parseLong(pointId));
            review.add("UserId", user.get("UserId"));
            review.addProperty("UserName", call.arg("UserName", text(user, "UserName")));
            review.addProperty("Avator", call.arg("Avator", ""));
            review.addProperty("Score", score);
            review.addProperty("Feedback", call.arg("Feedback", ""));
            review.addProperty("ImageUrl", call.arg("ImageUrl", ""));
            review.addProperty("FeedbackTime", now());
            JsonObject kept = store.table(TABLE_FEEDBACKS).insert(review, "FeedbackId");
            return Reply.ok(kept.get("FeedbackId").getAsLong());
        });
    }

    // ----------------------------------------------------------------- helpers

    /** Where uploaded pictures go (the backend publishes them) and the backend's address. */
    private java.util.function.BiConsumer<String, byte[]> uploadPublisher = (path, bytes) -> { };
    private java.util.function.Supplier<String> serverUrl = () -> "";

    private static JsonObject userOf(Store store, String userToken) {
        if (userToken == null || userToken.trim().isEmpty()) {
            return null;
        }
        return store.table(AccountMethods.TABLE_USERS).first("UserToken", userToken);
    }

    private static List<JsonObject> favourites(Store store, JsonObject user, int type, String pointId) {
        String userId = text(user, "UserId");
        return store.table(TABLE_FAVORITES).find(row -> text(row, "UserId").equals(userId)
                && intOf(row, "FavoriteType") == type && text(row, "PointId").equals(pointId));
    }

    private static boolean isSelling(JsonObject product) {
        return !product.has("IsSellProduct") || boolOf(product, "IsSellProduct");
    }

    private static List<JsonObject> sellingProducts(Store store, java.util.function.Predicate<JsonObject> filter) {
        return store.table(TABLE_PRODUCTS).find(p -> isSelling(p) && filter.test(p));
    }

    private static JsonObject shopOf(Store store, JsonObject product) {
        JsonObject shop = store.table(TABLE_SHOPS).first("ShopId", text(product, "ShopId"));
        return shop == null ? new JsonObject() : shop;
    }

    private static long shopTypeOf(Store store, JsonObject product) {
        return longOf(shopOf(store, product), "ShopType");
    }

    private static int pageSize(SoapCall call) {
        int size = call.argInt("PageSize", DEFAULT_PAGE_SIZE);
        return size <= 0 ? DEFAULT_PAGE_SIZE : size;
    }

    private static JsonObject productObj(Store store, JsonObject product) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"ProductId", "ProductName", "Price", "OriginalPrice", "LogoImage", "LogoImageSmall"}) {
            copy(product, bean, field);
        }
        if (!bean.has("LogoImageSmall")) {
            copy(product, bean, "LogoImage");
            bean.add("LogoImageSmall", bean.get("LogoImage"));
        }
        bean.addProperty("IsSellProduct", true);
        bean.addProperty("ShopName", text(shopOf(store, product), "ShopName"));
        bean.addProperty("CurrentServerTime", now());
        return bean;
    }

    private static Reply pageOfProducts(Store store, List<JsonObject> products, SoapCall call) {
        JsonArray list = new JsonArray();
        for (JsonObject product : page(products, call.argInt("Page", 1), pageSize(call))) {
            list.add(productObj(store, product));
        }
        return Reply.ok(list);
    }

    private static Reply pageOfShops(List<JsonObject> shops, SoapCall call, double lat, double lng) {
        List<JsonObject> page = page(shops, call.argInt("Page", 1), pageSize(call));
        JsonArray list = new JsonArray();
        for (JsonObject shop : page) {
            JsonObject bean = new JsonObject();
            bean.add("ShopId", shop.get("ShopId"));
            bean.addProperty("Name", text(shop, "ShopName"));
            bean.addProperty("LogoImage", text(shop, "ShopLogo"));
            for (String field : new String[]{"CanCOD", "IsDeliverying", "CanSelf", "CanOnlinePay"}) {
                bean.addProperty(field, boolOf(shop, field));
            }
            bean.addProperty("ShopType", intOf(shop, "ShopType"));
            bean.addProperty("Distance", Math.round(distanceKm(lat, lng, shop) * 100) / 100.0);
            bean.addProperty("CurrentServerTime", now());
            list.add(bean);
        }
        return Reply.ok(list);
    }

    /** The product's one inventory row: its stock, price and limit, with the spec named. */
    private static JsonObject inventoryRow(JsonObject product) {
        JsonObject row = new JsonObject();
        row.addProperty("InventoryAndPriceId", longOf(product, "ProductId"));
        row.addProperty("OneSpecNameId", 1);
        row.addProperty("OneName", text(product, "Specification").isEmpty() ? "-" : text(product, "Specification"));
        row.addProperty("TwoSpecNameId", 0);
        row.addProperty("Inventory", product.has("Inventory") ? longOf(product, "Inventory") : DEFAULT_INVENTORY);
        copy(product, row, "Price");
        row.addProperty("LimitBuyNum", longOf(product, "LimitBuyNum"));
        return row;
    }

    private static JsonArray images(Store store, int imageType, JsonObject product) {
        String productId = text(product, "ProductId");
        JsonArray list = new JsonArray();
        for (JsonObject row : store.table(TABLE_IMAGES).find(r -> intOf(r, "ImageType") == imageType && text(r, "PointId").equals(productId))) {
            JsonObject image = new JsonObject();
            image.addProperty("ImageListId", list.size() + 1);
            image.add("ImageUrl", row.get("ImageUrl"));
            list.add(image);
        }
        if (list.size() == 0 && imageType == 2 && !text(product, "LogoImage").isEmpty()) {
            JsonObject image = new JsonObject();
            image.addProperty("ImageListId", 1);
            image.addProperty("ImageUrl", text(product, "LogoImage"));
            list.add(image);
        }
        return list;
    }

    /** The reviews of a shop (type 1) or product (type 2), newest first. */
    private static List<JsonObject> feedbacks(Store store, int type, String pointId) {
        List<JsonObject> reviews = store.table(TABLE_FEEDBACKS).find(r -> intOf(r, "FeedbackType") == type && text(r, "PointId").equals(pointId));
        reviews.sort(Comparator.comparingLong((JsonObject r) -> longOf(r, "FeedbackId")).reversed());
        return reviews;
    }

    private static JsonObject feedbackBean(JsonObject review) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"PointId", "UserName", "Avator", "Score", "Feedback", "FeedbackTime"}) {
            copy(review, bean, field);
        }
        if (text(review, "UserId").matches("\\d+")) {
            // the app reads the reviewer's id as a number
            bean.addProperty("UserId", Long.parseLong(text(review, "UserId")));
        }
        bean.addProperty("CurrentServerTime", now());
        JsonArray pictures = new JsonArray();
        for (String url : text(review, "ImageUrl").split("\\|")) {
            if (!url.isEmpty()) {
                JsonObject picture = new JsonObject();
                picture.addProperty("ImageUrl", url);
                pictures.add(picture);
            }
        }
        bean.add("images", pictures);
        return bean;
    }

    private static double averageScore(List<JsonObject> reviews) {
        return reviews.stream().mapToInt(r -> intOf(r, "Score")).average().orElse(0);
    }

    private static long soldNum(Store store, JsonObject shop) {
        return store.table(TABLE_PRODUCTS).where("ShopId", text(shop, "ShopId")).stream().mapToLong(p -> longOf(p, "SoldNum")).sum();
    }

    /** Great-circle distance from the given point to the shop, in km. */
    private static double distanceKm(double lat, double lng, JsonObject shop) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(doubleOf(shop, "Lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(doubleOf(shop, "Lng") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double parseOr(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void copy(JsonObject from, JsonObject to, String field) {
        if (from.has(field) && !from.get(field).isJsonNull()) {
            to.add(field, from.get(field));
        }
    }

    private static long longOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private static double doubleOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static boolean boolOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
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
