/*
 * Backend stand-in, the shop's checkout methods (addresses, vouchers, orders), beside
 * EcommerceMethods (whose carts, products and shops it reads):
 *   "ecAddresses" UserShoppingAddressId, UserId, Recevier, RecevierPhone, AddressDetail, ZipCode,
 *                 ProvinceId, CityId, AreaId, IsDefault
 *   "ecProvinces" ProvinceId, ProvinceName; "ecCities" CityId, ProvinceId, CityName;
 *   "ecAreas" AreaId, CityId, AreaName (the names an address shows are looked up there)
 *   "ecVouchers"  VoucherUserRelationId, UserId, VoucherId, VoucherName, VoucherPrice,
 *                 AmountCondition, PointId (the shop it is good in; none: any shop), PointIdType,
 *                 RangeName, ExpirationDate, IsUsed
 *   "ecTrades"    TradingNumCode, UserId, ActualPayment, CreateTime, TradeStatus (1 unpaid, 2 paid)
 *   "ecOrders"    OrdersId, OrdersNum, TradingNumCode, UserId, ShopId, ShopName, IsSelf,
 *                 Receiver, ReceivingAddr, ReceiverTel, MessageRemark, VoucherUserRelationId,
 *                 VouchersMoney, DeliveryFee, ProductPriceSum, ActualPayment, OrdersStatus
 *                 (1 unpaid, 3 paid to ship, 4 paid to pick up, ...), CreateTime, Products [..]
 * Methods:
 *   GetUserShoppingAddressList(UserToken, Page): the user's addresses, the default first, with the
 *     region names, for every page: a user keeps a few (the app allows six, within one page of
 *     ten), and the app's list keeps only the page it got last, asking page 2 as soon as page 1
 *     is shown (AddressDataManager, AddressListFragment).
 *   GetBuyVoucherCount(UserToken, VoucherUseJSON [{PointId, Price, ...}]): each entry with
 *     VoucherCount, the user's unused vouchers good in that shop for that amount.
 *   GetBuyShopVoucherList(UserToken, Price, ShopId, Page, PageSize): those vouchers.
 *   GetBuyVoucherListV2(UserToken, ExpireState 0 any / 1 valid / 2 expired, UseState 0 any /
 *     1 unused / 2 used, GrantWay 0 any / 1 exchanged for points, Page, PageSize): my vouchers of
 *     that kind, the latest first.
 *   CreateOrdersV5(UserToken, JsonStr {ResultData: [ShopCartBean]}, UserName, ReceivingAddr,
 *     UserTel, PaymentCount): one trade, an unpaid order per shop from the store's prices, the
 *     delivery fee of a delivered order and the voucher taken off; the voucher is used and the
 *     ordered lines leave the cart. 2009 with [{ChangeType 1, InventoryAndPriceId, ProductPrice}]
 *     when a price changed, [{ChangeType 2}] when a product is short; 1007 for a voucher that is
 *     not the user's, used, or not good for the order; 20001 when PaymentCount is not the total.
 * Paying: a paid order goes to 3 (to ship) or 4 (to pick up), the trade to TradeStatus 2
 * with its PayWay (1 balance, 2 WeChat, 3 Alipay, 4 cash on delivery, 7 PayPal).
 *   "ecBalances" (EcommerceMethods) also PayPwdHash: the MD5 hex of the user's pay password.
 *   CanCOD(UserToken, TradingNumCode): true when every shop of the unpaid trade takes cash on
 *     delivery; 1007 for a trade not the user's.
 *   FinishPay(TradeNum, UserToken, IsPaySuccess, PayWay): a successful end settles the unpaid
 *     trade that way (cash on delivery only where CanCOD); a failed one leaves it unpaid.
 *   ForBalancePay(UserToken, TradingNo, ActualPayment, PayPwdHashedValue): 1007 for a wrong
 *     password or a paid trade, 20001 for another amount, 2005 when the balance is short; else
 *     the balance pays the trade.
 *   IsPaying(UserToken, TradeNum): true while a payment of the unpaid trade is under way (the
 *     trade's Paying, which a payment service's notice sets); 1007 for a trade not the user's.
 *   PayPalFinishRC(UserToken, OrderNo, TotalPay, paypal_track_id, Paypal_Remark): a PayPal
 *     payment of the trade reported: it is paid that way (PayWay 7, with PaypalTrackId and
 *     PaypalRemark); 20003 when that payment was recorded already, 20005 for a trade no longer
 *     unpaid, 20001 for another amount, 1007 without a PayPal payment id or for a trade not the
 *     user's.
 * Orders; an order is answered as OrderBean (ProductList, Shop, Delivery with
 * DeliveryType 1 shop delivery / 2 pickup); deleted orders (Deleted) are left out:
 *   "ecSettings"  Name, Value ("CustomerServiceTel")
 *   QueryOrdersV2(UserToken, OrderType 0 all / 1 to pick up / 2 to ship / 3 to receive / 4 to
 *     evaluate / 5 refunds, PageIndex, PageSize): the user's paid orders of that kind, newest first.
 *   QueryWaitPayOrdersV3(UserToken, PageIndex, PageSize): the unpaid trades with their orders.
 *   QueryOrdersDetailsV3(UserToken, OrdersId): the order; 2002 for none of the user's.
 *   GetCustomerServiceTel: the service phone; "N/A" when none is kept.
 *   DelOrders(UserToken, OrdersId): hides a finished order (received, evaluated, closed or
 *     refunded); 1007 for another.
 *   EditOrdersStatus(UserToken, OrdersId, ConvertToStatus): the buyer's moves: 9 receipt
 *     confirmed (from 6, or 4 picked up), 16 goods sent back (from 13), answering the new state;
 *     1007 otherwise.
 *   RecommandToDeliver(UserToken, OrdersCode): the shop reminded to ship an order to ship
 *     (IsRemindSeller); 1007 for an order in another state or reminded already.
 *   SubmitRefundApply(UserToken, OrdersId, Messages, ImageUrl "a|b", LogType 1 buyer): asks a
 *     refund of a paid order (to ship, pick up, receive or evaluate): it goes to 10 and the
 *     request is kept in "ecRefunds" (OrdersId, BuyersMessages, ImageUrl, BuyersCreateTime,
 *     SellerMessages, SellersCreateTime); 1007 for an order in another state or without a reason
 *     or picture.
 *   RefundMessage(UserToken, OrdersId): the refund request with ImageList [{ImageUrl}]; 1007 when
 *     none was asked.
 *   SubmitFeedbackformOrders(UserToken, OrdersCode, FeedbackjsonString {ResultData: [{PointId,
 *     Score, Feedback, UserName, Avator, images [{ImageUrl}]}]}): a review of each product of an
 *     order to evaluate (7, 9, 11), kept with the products' reviews (EcommerceMethods'
 *     "ecFeedbacks", FeedbackType 2); the order goes to 20 (evaluated). 1007 for another order, a
 *     product not in it or a score outside 1-5.
 * Favourites, from EcommerceMethods' "ecFavorites" (kept by DoFavoriteV2), newest first:
 *   GetGoShopGoodsFavoriteV2(UserToken, PageNo, PageSize): the products (FavoriteType 7) as
 *     GoodsFavouriteBean.
 *   GetGoShopStoreFavorite(UserToken, PageNo, PageSize, Lang, Lat): the shops (FavoriteType 6)
 *     as StoresFavouriteBean, StoreDistance in metres from that point.
 * Points:
 *   "ecPoints"       UserId, Score (a user's points; none kept is 0)
 *   "ecPointScales"  IntergralType, Content, Score (the ways points are earned)
 *   "ecMallVouchers" the vouchers sold for points: VoucherId, VoucherName, VoucherLogo,
 *                    DetailImage, VoucherPrice, AmountCondition, Point (the price in points),
 *                    PointId (the shop it is good in; none: any), RangeName, ExpirationDate or
 *                    ExpirationDay (days from the exchange), VoucherStock, QuantityCondition (a
 *                    buyer's limit, 0 none), Instructions, UseWay (2: shown at the shop, by its
 *                    number and QR code)
 *   GetUserIntergral(UserToken): {Score}.
 *   GetUserIntergralScaleV2: the ways to earn points.
 *   GetVoucherListBuy(Page, PageSize): the vouchers in stock.
 *   GetVoucherDetailsBuy(VoucherId): one of them; 1007 for none.
 *   BuyObtainVoucher(UserToken, VoucherId, Quantity): the points pay for that many of them, each
 *     becoming the user's voucher (GrantWay 1, a VoucherUserRelationNo to show); 20011 past the
 *     stock, 1007 past the buyer's limit, 2004 when the points are short.
 *   GetBuyVoucherDetails(UserToken, VoucherUserRelationId): the user's voucher with its number.
 *   A paid pickup order gets DeliveryCode, the code shown (and as QR code) at the shop.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class EcommerceOrderMethods implements BackendPart {

    public static final String TABLE_ADDRESSES = "ecAddresses";
    public static final String TABLE_PROVINCES = "ecProvinces";
    public static final String TABLE_CITIES = "ecCities";
    public static final String TABLE_AREAS = "ecAreas";
    public static final String TABLE_VOUCHERS = "ecVouchers";
    public static final String TABLE_TRADES = "ecTrades";
    public static final String TABLE_ORDERS = "ecOrders";
    public static final String TABLE_SETTINGS = "ecSettings";
    public static final String TABLE_REFUNDS = "ecRefunds";
    public static final String TABLE_POINTS = "ecPoints";
    public static final String TABLE_POINT_SCALES = "ecPointScales";
    public static final String TABLE_MALL_VOUCHERS = "ecMallVouchers";
    public static final int OUT_OF_VOUCHERS = 20011;
    public static final int POINTS_SHORT = 2004;
    public static final int NO_ORDER = 2002;

    public static final int PRICE_CHANGED = 2009;
    public static final int MONEY_UNMATCH = 20001;
    public static final int BALANCE_SHORT = 2005;
    public static final int PAY_WAY_BALANCE = 1;
    public static final int PAY_WAY_COD = 4;
    public static final int PAY_WAY_PAYPAL = 7;
    public static final int PAYMENT_RECORDED = 20003;
    public static final int TRADE_CLOSED = 20005;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetUserShoppingAddressList", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonArray list = new JsonArray();
            List<JsonObject> rows = store.table(TABLE_ADDRESSES).where("UserId", text(user, "UserId"));
            rows.sort((a, b) -> Boolean.compare(boolOf(b, "IsDefault"), boolOf(a, "IsDefault")));
            for (JsonObject row : rows) {
                list.add(addressBean(store, row));
            }
            return Reply.ok(list);
        });

        backend.register("GetBuyVoucherCount", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            String json = call.arg("VoucherUseJSON");
            if (json == null || json.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No orders");
            }
            JsonArray counts = new JsonArray();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject use = e.getAsJsonObject().deepCopy();
                use.addProperty("VoucherCount", usableVouchers(store, user, text(use, "PointId"),
                        new BigDecimal(text(use, "Price").isEmpty() ? "0" : text(use, "Price"))).size());
                counts.add(use);
            }
            return Reply.ok(counts);
        });

        backend.register("GetBuyShopVoucherList", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            List<JsonObject> vouchers = usableVouchers(store, user, call.arg("ShopId", ""),
                    new BigDecimal(call.arg("Price", "0")));
            int size = Math.max(1, call.argInt("PageSize", 10));
            int from = (Math.max(1, call.argInt("Page", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(vouchers.size(), from + size); i++) {
                list.add(voucherBean(vouchers.get(i)));
            }
            return Reply.ok(list);
        });

        backend.register("GetBuyVoucherListV2", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            String now = LocalDateTime.now().format(TIME);
            int expire = call.argInt("ExpireState", 1);
            int use = call.argInt("UseState", 0);
            int grantWay = call.argInt("GrantWay", 0);
            List<JsonObject> vouchers = store.table(TABLE_VOUCHERS).find(v -> text(v, "UserId").equals(text(user, "UserId"))
                    && (expire == 0 || (expire == 2) == (!text(v, "ExpirationDate").isEmpty() && text(v, "ExpirationDate").compareTo(now) < 0))
                    && (use == 0 || (use == 2) == boolOf(v, "IsUsed"))
                    && (grantWay == 0 || intOf(v, "GrantWay") == grantWay));
            java.util.Collections.reverse(vouchers);
            JsonArray list = new JsonArray();
            for (JsonObject voucher : page(vouchers, call.argInt("Page", 1), call.argInt("PageSize", 10))) {
                list.add(voucherBean(voucher));
            }
            return Reply.ok(list);
        });

        backend.register("CreateOrdersV5", (call, store) -> createOrders(call, store));

        backend.register("QueryOrdersV2", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            int type = call.argInt("OrderType", 0);
            List<JsonObject> orders = store.table(TABLE_ORDERS).find(o -> text(o, "UserId").equals(text(user, "UserId"))
                    && !boolOf(o, "Deleted") && intOf(o, "OrdersStatus") != 1 && ofListType(intOf(o, "OrdersStatus"), type));
            orders.sort((a, b) -> Long.compare(longOf(b, "OrdersId"), longOf(a, "OrdersId")));
            JsonArray list = new JsonArray();
            for (JsonObject order : page(orders, call.argInt("PageIndex", 1), call.argInt("PageSize", 10))) {
                list.add(orderBean(store, order));
            }
            return Reply.ok(list);
        });

        backend.register("QueryWaitPayOrdersV3", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            List<JsonObject> trades = store.table(TABLE_TRADES).find(t -> text(t, "UserId").equals(text(user, "UserId"))
                    && intOf(t, "TradeStatus") == 1);
            trades.sort((a, b) -> text(b, "CreateTime").compareTo(text(a, "CreateTime")));
            JsonArray list = new JsonArray();
            for (JsonObject trade : page(trades, call.argInt("PageIndex", 1), call.argInt("PageSize", 10))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("TradeNo", text(trade, "TradingNumCode"));
                bean.addProperty("TradeCreateTime", text(trade, "CreateTime"));
                bean.addProperty("CurrentTime", LocalDateTime.now().format(TIME));
                JsonArray orders = new JsonArray();
                for (JsonObject order : store.table(TABLE_ORDERS).where("TradingNumCode", text(trade, "TradingNumCode"))) {
                    orders.add(orderBean(store, order));
                }
                bean.add("OrdersList", orders);
                list.add(bean);
            }
            return Reply.ok(list);
        });

        backend.register("QueryOrdersDetailsV3", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject order = orderOf(store, user, call.arg("OrdersId"));
            return order == null ? Reply.fail(NO_ORDER, "No such order") : Reply.ok(orderBean(store, order));
        });

        backend.register("GetCustomerServiceTel", (call, store) -> {
            JsonObject tel = store.table(TABLE_SETTINGS).first("Name", "CustomerServiceTel");
            return Reply.ok(tel == null ? "N/A" : text(tel, "Value"));
        });

        backend.register("DelOrders", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject order = orderOf(store, user, call.arg("OrdersId"));
            int status = order == null ? 0 : intOf(order, "OrdersStatus");
            boolean finished = status == 7 || status == 9 || status == 11 || status == 20 || status == 21 || status == 22
                    || status == 27 || status == 2 || status == 5 || status == 19 || status == 15 || status == 17;
            if (!finished) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The order cannot be deleted");
            }
            return Reply.ok(setOrder(store, order, "Deleted", true));
        });

        backend.register("EditOrdersStatus", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject order = orderOf(store, user, call.arg("OrdersId"));
            int to = call.argInt("ConvertToStatus", 0);
            int from = order == null ? 0 : intOf(order, "OrdersStatus");
            if (!((to == 9 && (from == 6 || from == 4)) || (to == 16 && from == 13))) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The order cannot move that way");
            }
            setOrder(store, order, "OrdersStatus", to);
            return Reply.ok(to);
        });

        backend.register("RecommandToDeliver", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject order = store.table(TABLE_ORDERS).first("OrdersNum", call.arg("OrdersCode"));
            if (order == null || !text(order, "UserId").equals(text(user, "UserId")) || intOf(order, "OrdersStatus") != 3
                    || boolOf(order, "IsRemindSeller")) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The order cannot be reminded");
            }
            setOrder(store, order, "IsRemindSeller", true);
            return Reply.ok(true);
        });

        backend.register("SubmitRefundApply", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject order = orderOf(store, user, call.arg("OrdersId"));
            int status = order == null ? 0 : intOf(order, "OrdersStatus");
            String message = call.arg("Messages", "").trim();
            String images = call.arg("ImageUrl", "").trim();
            if (!(status == 3 || status == 4 || status == 6 || status == 7 || status == 9)
                    || (message.isEmpty() && images.isEmpty())) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No refund can be asked");
            }
            Store.Table refunds = store.table(TABLE_REFUNDS);
            refunds.remove(r -> text(r, "OrdersId").equals(text(order, "OrdersId")));
            JsonObject refund = new JsonObject();
            refund.add("OrdersId", order.get("OrdersId"));
            refund.addProperty("BuyersMessages", message);
            refund.addProperty("ImageUrl", images);
            refund.addProperty("BuyersCreateTime", LocalDateTime.now().format(TIME));
            refunds.insert(refund);
            setOrder(store, order, "OrdersStatus", 10);
            return Reply.ok(true);
        });

        backend.register("RefundMessage", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject order = orderOf(store, user, call.arg("OrdersId"));
            JsonObject refund = order == null ? null : store.table(TABLE_REFUNDS).first("OrdersId", text(order, "OrdersId"));
            if (refund == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No refund asked");
            }
            JsonObject bean = refund.deepCopy();
            bean.remove("ImageUrl");
            JsonArray images = new JsonArray();
            for (String url : text(refund, "ImageUrl").split("\\|")) {
                if (!url.isEmpty()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("ImageUrl", url);
                    images.add(image);
                }
            }
            bean.add("ImageList", images);
            return Reply.ok(bean);
        });

        backend.register("SubmitFeedbackformOrders", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject order = store.table(TABLE_ORDERS).first("OrdersNum", call.arg("OrdersCode"));
            int status = order == null ? 0 : intOf(order, "OrdersStatus");
            JsonObject feedback = call.json("FeedbackjsonString");
            if (order == null || boolOf(order, "Deleted") || !text(order, "UserId").equals(text(user, "UserId"))
                    || !(status == 7 || status == 9 || status == 11) || feedback == null || !feedback.has("ResultData")) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "The order cannot be evaluated");
            }
            List<String> ordered = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("Products")) {
                ordered.add(text(e.getAsJsonObject(), "ProductId"));
            }
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonElement e : feedback.getAsJsonArray("ResultData")) {
                JsonObject item = e.getAsJsonObject();
                int score = intOf(item, "Score");
                if (!ordered.contains(text(item, "PointId")) || score < 1 || score > 5) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "No such product in the order, or a score outside 1-5");
                }
                List<String> urls = new ArrayList<>();
                if (item.has("images") && item.get("images").isJsonArray()) {
                    for (JsonElement image : item.getAsJsonArray("images")) {
                        urls.add(text(image.getAsJsonObject(), "ImageUrl"));
                    }
                }
                JsonObject review = new JsonObject();
                review.addProperty("FeedbackType", 2);
                review.addProperty("PointId", longOf(item, "PointId"));
                review.add("UserId", user.get("UserId"));
                review.addProperty("UserName", text(item, "UserName").isEmpty() ? text(user, "UserName") : text(item, "UserName"));
                review.addProperty("Avator", text(item, "Avator"));
                review.addProperty("Score", score);
                review.addProperty("Feedback", text(item, "Feedback"));
                review.addProperty("ImageUrl", String.join("|", urls));
                review.addProperty("FeedbackTime", LocalDateTime.now().format(TIME));
                review.add("OrdersId", order.get("OrdersId"));
                reviews.add(review);
            }
            for (JsonObject review : reviews) {
                store.table(EcommerceMethods.TABLE_FEEDBACKS).insert(review, "FeedbackId");
            }
            setOrder(store, order, "OrdersStatus", 20);
            return Reply.ok(true);
        });

        backend.register("GetGoShopGoodsFavoriteV2", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonArray list = new JsonArray();
            for (JsonObject favourite : page(favourites(store, user, 7), call.argInt("PageNo", 1), call.argInt("PageSize", 10))) {
                JsonObject product = store.table(EcommerceMethods.TABLE_PRODUCTS).first("ProductId", text(favourite, "PointId"));
                if (product == null) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("EstateId", text(favourite, "EstateId"));
                bean.add("GoodsId", product.get("ProductId"));
                bean.addProperty("GoodsImage", text(product, "LogoImage"));
                bean.addProperty("GoodsName", text(product, "ProductName"));
                bean.add("GoodsPrice", product.get("Price"));
                bean.addProperty("CurrentServerTime", LocalDateTime.now().format(TIME));
                list.add(bean);
            }
            return Reply.ok(list);
        });

        backend.register("GetGoShopStoreFavorite", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            double lat = parse(call.arg("Lat"));
            double lng = parse(call.arg("Lang"));
            JsonArray list = new JsonArray();
            for (JsonObject favourite : page(favourites(store, user, 6), call.argInt("PageNo", 1), call.argInt("PageSize", 10))) {
                JsonObject shop = store.table(EcommerceMethods.TABLE_SHOPS).first("ShopId", text(favourite, "PointId"));
                if (shop == null) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("EstateId", text(favourite, "EstateId"));
                bean.add("StoreId", shop.get("ShopId"));
                bean.addProperty("StoreImage", text(shop, "ShopLogo"));
                bean.addProperty("StoreName", text(shop, "ShopName"));
                bean.addProperty("StoreDistance", Math.round(distanceMetres(lat, lng, shop)));
                bean.addProperty("OneShopTypeId", longOf(shop, "ShopType"));
                bean.addProperty("TwoShopTypeId", longOf(shop, "ShopCategoryId"));
                bean.addProperty("CurrentServerTime", LocalDateTime.now().format(TIME));
                list.add(bean);
            }
            return Reply.ok(list);
        });

        backend.register("GetUserIntergral", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject result = new JsonObject();
            result.addProperty("Score", points(store, user));
            return Reply.ok(result);
        });

        backend.register("GetUserIntergralScaleV2", (call, store) -> Reply.ok(toArray(store.table(TABLE_POINT_SCALES).all())));

        backend.register("GetVoucherListBuy", (call, store) -> {
            List<JsonObject> vouchers = store.table(TABLE_MALL_VOUCHERS).find(v -> longOf(v, "VoucherStock") > 0);
            JsonArray list = new JsonArray();
            for (JsonObject voucher : page(vouchers, call.argInt("Page", 1), call.argInt("PageSize", 10))) {
                JsonObject bean = voucher.deepCopy();
                bean.add("Integral", voucher.get("Point"));
                bean.addProperty("CurrentServerTime", LocalDateTime.now().format(TIME));
                list.add(bean);
            }
            return Reply.ok(list);
        });

        backend.register("GetVoucherDetailsBuy", (call, store) -> {
            JsonObject voucher = store.table(TABLE_MALL_VOUCHERS).first("VoucherId", call.arg("VoucherId"));
            return voucher == null ? Reply.fail(Reply.BAD_REQUEST_DATA, "No such voucher") : Reply.ok(voucher);
        });

        backend.register("BuyObtainVoucher", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject voucher = store.table(TABLE_MALL_VOUCHERS).first("VoucherId", call.arg("VoucherId"));
            int quantity = call.argInt("Quantity", 0);
            if (voucher == null || quantity < 1) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such voucher");
            }
            if (quantity > longOf(voucher, "VoucherStock")) {
                return Reply.fail(OUT_OF_VOUCHERS, "Not enough vouchers");
            }
            String userId = text(user, "UserId");
            long had = store.table(TABLE_VOUCHERS).find(v -> text(v, "UserId").equals(userId)
                    && text(v, "VoucherId").equals(text(voucher, "VoucherId")) && intOf(v, "GrantWay") == 1).size();
            int limit = intOf(voucher, "QuantityCondition");
            if (limit > 0 && had + quantity > limit) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Past the buyer's limit");
            }
            long cost = longOf(voucher, "Point") * quantity;
            long score = points(store, user);
            if (cost > score) {
                return Reply.fail(POINTS_SHORT, "Not enough points");
            }
            LocalDateTime now = LocalDateTime.now();
            String expires = intOf(voucher, "ExpirationDay") > 0 ? now.plusDays(intOf(voucher, "ExpirationDay")).format(TIME)
                    : text(voucher, "ExpirationDate");
            for (int i = 0; i < quantity; i++) {
                JsonObject mine = new JsonObject();
                for (String field : new String[]{"VoucherId", "VoucherName", "VoucherLogo", "VoucherPrice", "AmountCondition",
                        "PointId", "PointIdType", "RangeName", "Point", "Instructions", "UseWay"}) {
                    if (voucher.has(field)) {
                        mine.add(field, voucher.get(field));
                    }
                }
                mine.addProperty("UserId", userId);
                mine.addProperty("ExpirationDate", expires);
                mine.addProperty("ObtainTime", now.format(TIME));
                mine.addProperty("GrantWay", 1);
                mine.addProperty("IsUsed", false);
                long id = store.table(TABLE_VOUCHERS).nextId() + 1000;
                mine.addProperty("VoucherUserRelationId", id);
                mine.addProperty("VoucherUserRelationNo", String.format("V%010d", id));
                store.table(TABLE_VOUCHERS).insert(mine);
            }
            JsonObject left = new JsonObject();
            left.addProperty("VoucherStock", longOf(voucher, "VoucherStock") - quantity);
            store.table(TABLE_MALL_VOUCHERS).update("VoucherId", text(voucher, "VoucherId"), left);
            Store.Table wallet = store.table(TABLE_POINTS);
            wallet.remove(row -> text(row, "UserId").equals(userId));
            JsonObject rest = new JsonObject();
            rest.addProperty("UserId", userId);
            rest.addProperty("Score", score - cost);
            wallet.insert(rest);
            return Reply.ok(score - cost);
        });

        backend.register("GetBuyVoucherDetails", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject voucher = store.table(TABLE_VOUCHERS).first("VoucherUserRelationId", call.arg("VoucherUserRelationId"));
            if (voucher == null || !text(voucher, "UserId").equals(text(user, "UserId"))) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such voucher");
            }
            return Reply.ok(voucherBean(voucher));
        });

        backend.register("CanCOD", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject trade = tradeOf(store, user, call.arg("TradingNumCode"));
            if (trade == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such trade");
            }
            return Reply.ok(intOf(trade, "TradeStatus") == 1 && canCod(store, trade));
        });

        backend.register("FinishPay", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject trade = tradeOf(store, user, call.arg("TradeNum"));
            if (trade == null || intOf(trade, "TradeStatus") != 1) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No unpaid trade");
            }
            int payWay = call.argInt("PayWay", 0);
            if (!call.argBool("IsPaySuccess", false)) {
                return Reply.ok(false);
            }
            if (payWay == PAY_WAY_COD && !canCod(store, trade)) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Cash on delivery is not taken");
            }
            settle(store, trade, payWay);
            return Reply.ok(true);
        });

        backend.register("ForBalancePay", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject trade = tradeOf(store, user, call.arg("TradingNo"));
            JsonObject wallet = store.table(EcommerceMethods.TABLE_BALANCES).first("UserId", text(user, "UserId"));
            if (trade == null || intOf(trade, "TradeStatus") != 1) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No unpaid trade");
            }
            if (wallet == null || text(wallet, "PayPwdHash").isEmpty()
                    || !text(wallet, "PayPwdHash").equalsIgnoreCase(call.arg("PayPwdHashedValue", ""))) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Wrong payment password");
            }
            BigDecimal amount = new BigDecimal(text(trade, "ActualPayment"));
            if (new BigDecimal(call.arg("ActualPayment", "-1")).compareTo(amount) != 0) {
                return Reply.fail(MONEY_UNMATCH, "The amount does not match");
            }
            BigDecimal balance = new BigDecimal(text(wallet, "Balance").isEmpty() ? "0" : text(wallet, "Balance"));
            if (balance.compareTo(amount) < 0) {
                return Reply.fail(BALANCE_SHORT, "Not enough balance");
            }
            JsonObject change = new JsonObject();
            change.addProperty("Balance", balance.subtract(amount));
            store.table(EcommerceMethods.TABLE_BALANCES).update("UserId", text(user, "UserId"), change);
            settle(store, trade, PAY_WAY_BALANCE);
            return Reply.ok(true);
        });

        backend.register("IsPaying", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject trade = tradeOf(store, user, call.arg("TradeNum"));
            if (trade == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such trade");
            }
            return Reply.ok(intOf(trade, "TradeStatus") == 1 && boolOf(trade, "Paying"));
        });

        backend.register("PayPalFinishRC", (call, store) -> {
            JsonObject user = userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject trade = tradeOf(store, user, call.arg("OrderNo"));
            String trackId = call.arg("paypal_track_id", "").trim();
            if (trade == null || trackId.isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such trade or no PayPal payment");
            }
            if (intOf(trade, "TradeStatus") != 1) {
                return trackId.equals(text(trade, "PaypalTrackId"))
                        ? Reply.fail(PAYMENT_RECORDED, "The payment was recorded already")
                        : Reply.fail(TRADE_CLOSED, "The trade is no longer unpaid");
            }
            BigDecimal amount = new BigDecimal(text(trade, "ActualPayment"));
            if (new BigDecimal(call.arg("TotalPay", "-1")).compareTo(amount) != 0) {
                return Reply.fail(MONEY_UNMATCH, "The amount does not match");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("PaypalTrackId", trackId);
            payment.addProperty("PaypalRemark", call.arg("Paypal_Remark", ""));
            store.table(TABLE_TRADES).update("TradingNumCode", text(trade, "TradingNumCode"), payment);
            settle(store, trade, PAY_WAY_PAYPAL);
            return Reply.ok(true);
        });
    }

    // ----------------------------------------------------------------- orders

    private static Reply createOrders(SoapCall call, Store store) {
        JsonObject user = userOf(store, call);
        if (user == null) {
            return Reply.fail(Reply.USER_OFFLINE, "Please log in");
        }
        JsonObject root = call.json("JsonStr");
        if (root == null || !root.has("ResultData") || root.getAsJsonArray("ResultData").size() == 0) {
            return Reply.fail(Reply.BAD_REQUEST_DATA, "Nothing to order");
        }
        String userId = text(user, "UserId");
        JsonArray changes = new JsonArray();
        List<JsonObject> orders = new ArrayList<>();
        List<String> usedVouchers = new ArrayList<>();
        List<String> cartLines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : root.getAsJsonArray("ResultData")) {
            JsonObject shopCart = e.getAsJsonObject();
            JsonObject shop = store.table(EcommerceMethods.TABLE_SHOPS).first("ShopId", text(shopCart, "ShopId"));
            if (shop == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such shop");
            }
            BigDecimal sum = BigDecimal.ZERO;
            JsonArray products = new JsonArray();
            for (JsonElement p : shopCart.getAsJsonArray("ShopCartProduct")) {
                JsonObject line = p.getAsJsonObject();
                JsonObject product = store.table(EcommerceMethods.TABLE_PRODUCTS).first("ProductId", text(line, "ProductId"));
                int quantity = intOf(line, "Quantity");
                if (product == null || quantity > (product.has("Inventory") ? intOf(product, "Inventory") : 99)) {
                    JsonObject change = new JsonObject();
                    change.addProperty("ChangeType", 2);
                    change.addProperty("InventoryAndPriceId", longOf(line, "InventoryAndPriceId"));
                    changes.add(change);
                    continue;
                }
                BigDecimal price = new BigDecimal(text(product, "Price"));
                if (price.compareTo(new BigDecimal(text(line, "Price").isEmpty() ? "0" : text(line, "Price"))) != 0) {
                    JsonObject change = new JsonObject();
                    change.addProperty("ChangeType", 1);
                    change.addProperty("InventoryAndPriceId", longOf(line, "InventoryAndPriceId"));
                    change.addProperty("ProductPrice", price);
                    changes.add(change);
                    continue;
                }
                sum = sum.add(price.multiply(BigDecimal.valueOf(quantity)));
                JsonObject item = new JsonObject();
                item.add("ProductId", product.get("ProductId"));
                item.add("ProductName", product.get("ProductName"));
                item.addProperty("ProductLogoImage", text(product, "LogoImage"));
                item.addProperty("Price", price);
                item.addProperty("Quantity", quantity);
                item.addProperty("InventoryAndPriceId", longOf(line, "InventoryAndPriceId"));
                products.add(item);
                cartLines.add(text(line, "ShopCartId"));
            }
            boolean self = boolOf(shopCart, "CanSelf") && !boolOf(shopCart, "IsDeliverying");
            BigDecimal fee = self || boolOf(shopCart, "IsFreeShipping") ? BigDecimal.ZERO
                    : new BigDecimal(text(shop, "DeliveryFee").isEmpty() ? "0" : text(shop, "DeliveryFee"));
            BigDecimal voucherMoney = BigDecimal.ZERO;
            long relationId = longOf(shopCart, "VoucherUserRelationId");
            if (relationId > 0) {
                JsonObject voucher = store.table(TABLE_VOUCHERS).first("VoucherUserRelationId", String.valueOf(relationId));
                boolean usable = voucher != null && usableVouchers(store, user, text(shop, "ShopId"), sum).stream()
                        .anyMatch(v -> longOf(v, "VoucherUserRelationId") == relationId);
                if (!usable || usedVouchers.contains(String.valueOf(relationId))) {
                    return Reply.fail(Reply.BAD_REQUEST_DATA, "The voucher cannot be used");
                }
                voucherMoney = new BigDecimal(text(voucher, "VoucherPrice"));
                usedVouchers.add(String.valueOf(relationId));
            }
            BigDecimal pay = sum.add(fee).subtract(voucherMoney).max(BigDecimal.ZERO);
            total = total.add(pay);
            JsonObject order = new JsonObject();
            order.add("ShopId", shop.get("ShopId"));
            order.addProperty("ShopName", text(shop, "ShopName"));
            order.addProperty("ShopTel", text(shop, "Tel"));
            order.addProperty("UserId", userId);
            order.addProperty("IsSelf", self);
            order.addProperty("Receiver", call.arg("UserName", ""));
            order.addProperty("ReceivingAddr", call.arg("ReceivingAddr", ""));
            order.addProperty("ReceiverTel", call.arg("UserTel", ""));
            order.addProperty("MessageRemark", text(shopCart, "MessageRemark"));
            order.addProperty("VoucherUserRelationId", relationId);
            order.addProperty("VouchersMoney", voucherMoney);
            order.addProperty("DeliveryFee", fee);
            order.addProperty("ProductPriceSum", sum);
            order.addProperty("ActualPayment", pay);
            order.addProperty("CanCOD", boolOf(shop, "CanCOD"));
            order.add("Products", products);
            orders.add(order);
        }
        if (changes.size() > 0) {
            return Reply.of(changes, PRICE_CHANGED, "The order changed");
        }
        BigDecimal sent;
        try {
            sent = new BigDecimal(call.arg("PaymentCount", "").trim());
        } catch (NumberFormatException ex) {
            return Reply.fail(Reply.BAD_REQUEST_DATA, "No payment count");
        }
        if (sent.setScale(2, RoundingMode.HALF_UP).compareTo(total.setScale(2, RoundingMode.HALF_UP)) != 0) {
            return Reply.fail(MONEY_UNMATCH, "The amount does not match");
        }
        String now = LocalDateTime.now().format(TIME);
        Store.Table trades = store.table(TABLE_TRADES);
        String tradeNo = "GO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + trades.nextId();
        JsonObject trade = new JsonObject();
        trade.addProperty("TradingNumCode", tradeNo);
        trade.addProperty("UserId", userId);
        trade.addProperty("ActualPayment", total);
        trade.addProperty("CreateTime", now);
        trade.addProperty("TradeStatus", 1);
        trades.insert(trade);
        Store.Table orderTable = store.table(TABLE_ORDERS);
        for (JsonObject order : orders) {
            long id = orderTable.nextId();
            order.addProperty("OrdersId", id);
            order.addProperty("OrdersNum", tradeNo + "-" + id);
            order.addProperty("TradingNumCode", tradeNo);
            order.addProperty("OrdersStatus", 1);
            order.addProperty("CreateTime", now);
            orderTable.insert(order);
        }
        for (String relationId : usedVouchers) {
            JsonObject used = new JsonObject();
            used.addProperty("IsUsed", true);
            store.table(TABLE_VOUCHERS).update("VoucherUserRelationId", relationId, used);
        }
        store.table(EcommerceMethods.TABLE_CARTS).remove(row -> text(row, "UserId").equals(userId)
                && cartLines.contains(text(row, "ShopCartId")));
        JsonObject result = new JsonObject();
        result.addProperty("CreateTime", now);
        result.addProperty("ActualPayment", total);
        result.addProperty("TradingDesc", orders.size() == 1 ? text(orders.get(0), "ShopName") : orders.size() + " shops");
        result.addProperty("TradingNumCode", tradeNo);
        result.addProperty("IsLimitPayWay", 0);
        result.addProperty("CurrentServiceTime", now);
        return Reply.ok(result);
    }

    /** Whether an order in this state is in the list of that type (QueryOrdersV2's OrderType). */
    static boolean ofListType(int status, int type) {
        switch (type) {
            case 1: return status == 4;
            case 2: return status == 3;
            case 3: return status == 6;
            case 4: return status == 7 || status == 9 || status == 11;
            case 5: return status == 10 || (status >= 12 && status <= 18);
            default: return true;
        }
    }

    static JsonObject orderOf(Store store, JsonObject user, String ordersId) {
        JsonObject order = ordersId == null ? null : store.table(TABLE_ORDERS).first("OrdersId", ordersId);
        return order == null || boolOf(order, "Deleted") || !text(order, "UserId").equals(text(user, "UserId")) ? null : order;
    }

    static int setOrder(Store store, JsonObject order, String field, Object value) {
        JsonObject change = new JsonObject();
        if (value instanceof Number) {
            change.addProperty(field, (Number) value);
        } else if (value instanceof Boolean) {
            change.addProperty(field, (Boolean) value);
        } else {
            change.addProperty(field, String.valueOf(value));
        }
        return store.table(TABLE_ORDERS).update("OrdersId", text(order, "OrdersId"), change);
    }

    /** An order as the app's OrderBean reads it. */
    static JsonObject orderBean(Store store, JsonObject order) {
        JsonObject bean = new JsonObject();
        bean.add("OrdersId", order.get("OrdersId"));
        bean.addProperty("OrdersNo", text(order, "OrdersNum"));
        bean.addProperty("CreateTime", text(order, "CreateTime"));
        bean.addProperty("CurrentTime", LocalDateTime.now().format(TIME));
        bean.addProperty("CurrentServerTime", LocalDateTime.now().format(TIME));
        bean.addProperty("OrdersStatus", intOf(order, "OrdersStatus"));
        bean.addProperty("ActualPayment", new BigDecimal(text(order, "ActualPayment").isEmpty() ? "0" : text(order, "ActualPayment")));
        bean.addProperty("BuyerUserName", text(order, "Receiver"));
        bean.addProperty("BuyerAddr", text(order, "ReceivingAddr"));
        bean.addProperty("BuyerTel", text(order, "ReceiverTel"));
        bean.addProperty("MessageRemark", text(order, "MessageRemark"));
        bean.addProperty("IsRemindSeller", boolOf(order, "IsRemindSeller"));
        bean.addProperty("PayWay", intOf(order, "PayWay"));
        bean.addProperty("IsUseVouchers", longOf(order, "VoucherUserRelationId") > 0);
        bean.addProperty("VouchersMoney", new BigDecimal(text(order, "VouchersMoney").isEmpty() ? "0" : text(order, "VouchersMoney")));
        bean.addProperty("SelfTakeCode", text(order, "SelfTakeCode"));
        JsonObject shop = store.table(EcommerceMethods.TABLE_SHOPS).first("ShopId", text(order, "ShopId"));
        if (shop == null) {
            shop = new JsonObject();
        }
        bean.add("ShopId", order.get("ShopId"));
        bean.addProperty("ShopName", text(shop, "ShopName"));
        JsonObject orderShop = new JsonObject();
        orderShop.add("ShopId", order.get("ShopId"));
        orderShop.addProperty("ShopName", text(shop, "ShopName"));
        orderShop.addProperty("ShopTel", text(shop, "Tel"));
        orderShop.addProperty("TakeNote", text(shop, "Addr"));
        orderShop.addProperty("CanOnlinePay", boolOf(shop, "CanOnlinePay"));
        orderShop.addProperty("CanCOD", boolOf(shop, "CanCOD"));
        bean.add("Shop", orderShop);
        JsonObject delivery = new JsonObject();
        delivery.addProperty("DeliveryType", boolOf(order, "IsSelf") ? 2 : 1);
        delivery.addProperty("DeliveryName", text(order, "DeliveryName"));
        delivery.addProperty("DeliveryCode", text(order, "DeliveryCode"));
        delivery.addProperty("SubtractFee", 0);
        delivery.addProperty("DeliveryFee", new BigDecimal(text(order, "DeliveryFee").isEmpty() ? "0" : text(order, "DeliveryFee")));
        bean.add("Delivery", delivery);
        JsonArray products = new JsonArray();
        if (order.has("Products")) {
            for (JsonElement e : order.getAsJsonArray("Products")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject product = new JsonObject();
                product.add("ProductId", p.get("ProductId"));
                product.add("ProductName", p.get("ProductName"));
                product.addProperty("ProductLogo", text(p, "ProductLogoImage"));
                product.add("ProductPrice", p.get("Price"));
                product.add("OriginalPrice", p.get("Price"));
                product.add("Num", p.get("Quantity"));
                product.add("SpecId", p.get("InventoryAndPriceId"));
                products.add(product);
            }
        }
        bean.add("ProductList", products);
        return bean;
    }

    private static <T> List<T> page(List<T> rows, int page, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = (Math.max(1, page) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static long points(Store store, JsonObject user) {
        JsonObject row = store.table(TABLE_POINTS).first("UserId", text(user, "UserId"));
        return row == null ? 0 : longOf(row, "Score");
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static List<JsonObject> favourites(Store store, JsonObject user, int type) {
        List<JsonObject> rows = store.table(EcommerceMethods.TABLE_FAVORITES).find(f -> text(f, "UserId").equals(text(user, "UserId"))
                && intOf(f, "FavoriteType") == type);
        java.util.Collections.reverse(rows);
        return rows;
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distanceMetres(double lat, double lng, JsonObject shop) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(shop.has("Lat") ? shop.get("Lat").getAsDouble() : 0);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((shop.has("Lng") ? shop.get("Lng").getAsDouble() : 0) - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject tradeOf(Store store, JsonObject user, String tradeNo) {
        JsonObject trade = tradeNo == null ? null : store.table(TABLE_TRADES).first("TradingNumCode", tradeNo);
        return trade == null || !text(trade, "UserId").equals(text(user, "UserId")) ? null : trade;
    }

    private static boolean canCod(Store store, JsonObject trade) {
        return store.table(TABLE_ORDERS).where("TradingNumCode", text(trade, "TradingNumCode")).stream()
                .allMatch(order -> boolOf(order, "CanCOD"));
    }

    /** The trade paid (or to be paid on delivery): its orders go to be shipped or picked up. */
    private static void settle(Store store, JsonObject trade, int payWay) {
        String tradeNo = text(trade, "TradingNumCode");
        JsonObject change = new JsonObject();
        change.addProperty("TradeStatus", 2);
        change.addProperty("PayWay", payWay);
        store.table(TABLE_TRADES).update("TradingNumCode", tradeNo, change);
        for (JsonObject order : store.table(TABLE_ORDERS).where("TradingNumCode", tradeNo)) {
            JsonObject paid = new JsonObject();
            paid.addProperty("OrdersStatus", boolOf(order, "IsSelf") ? 4 : 3);
            paid.addProperty("PayWay", payWay);
            if (boolOf(order, "IsSelf")) {
                // the code the buyer shows at the shop
                paid.addProperty("DeliveryCode", String.format("%06d", (longOf(order, "OrdersId") * 7919 + 104729) % 1000000));
            }
            store.table(TABLE_ORDERS).update("OrdersId", text(order, "OrdersId"), paid);
        }
    }

    // ----------------------------------------------------------------- vouchers

    /** The user's unused, unexpired vouchers good in that shop (or any shop) for that amount. */
    static List<JsonObject> usableVouchers(Store store, JsonObject user, String shopId, BigDecimal amount) {
        String userId = text(user, "UserId");
        String today = LocalDateTime.now().format(TIME);
        return store.table(TABLE_VOUCHERS).find(v -> text(v, "UserId").equals(userId) && !boolOf(v, "IsUsed")
                && (text(v, "ExpirationDate").isEmpty() || text(v, "ExpirationDate").compareTo(today) >= 0)
                && (text(v, "PointId").isEmpty() || text(v, "PointId").equals(shopId))
                && new BigDecimal(text(v, "AmountCondition").isEmpty() ? "0" : text(v, "AmountCondition")).compareTo(amount) <= 0);
    }

    static JsonObject voucherBean(JsonObject voucher) {
        JsonObject bean = voucher.deepCopy();
        bean.remove("UserId");
        bean.addProperty("CurrentServerTime", LocalDateTime.now().format(TIME));
        return bean;
    }

    // ----------------------------------------------------------------- addresses

    static JsonObject addressBean(Store store, JsonObject row) {
        JsonObject bean = row.deepCopy();
        bean.remove("UserId");
        bean.addProperty("ProvinceName", name(store, TABLE_PROVINCES, "ProvinceId", text(row, "ProvinceId"), "ProvinceName"));
        bean.addProperty("CityName", name(store, TABLE_CITIES, "CityId", text(row, "CityId"), "CityName"));
        bean.addProperty("AreaName", name(store, TABLE_AREAS, "AreaId", text(row, "AreaId"), "AreaName"));
        bean.addProperty("CurrentServerTime", LocalDateTime.now().format(TIME));
        return bean;
    }

    private static String name(Store store, String table, String idField, String id, String nameField) {
        JsonObject row = store.table(table).first(idField, id);
        return row == null ? "" : text(row, nameField);
    }

    // ----------------------------------------------------------------- helpers

    static JsonObject userOf(Store store, SoapCall call) {
        String token = call.arg("UserToken");
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        return store.table(AccountMethods.TABLE_USERS).first("UserToken", token);
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int intOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static long longOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static boolean boolOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
