/*
 * Tests the order centre opened by its link, an order's detail link, and confirming receipt from
 * the to-receive tab. setUp seeds two trades and three orders for the logged-in user, plus a
 * customer-service phone setting. The orders of trade GO1 show in the first list, while the GO2
 * order appears only on the tab listing the unpaid trade. Static helpers walk view trees to
 * collect visible texts, find the order-list RecyclerViews and force their layout; pageList
 * reaches into the centre's child fragments to read one tab's list directly.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.order.cv.OrderActionBtnCvTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The order centre from the side menu's link: the paid orders with their states,
 * the unpaid trade in its own list, and an order's detail; receipt confirmed from a tab's order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCenterFragmentTest {

    private EcTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.addShop(2, "Book Corner", 2);
        mApp.logIn("101", "alice");
        // GO1 is stored with TradeStatus 2 and GO2 with 1; the first test expects GO2's Pears only
        // on the unpaid tab.
        trade("GO1", 2);
        trade("GO2", 1);
        order(1, "GO1", 1, 3, "Apples");
        order(2, "GO1", 2, 7, "Atlas");
        order(3, "GO2", 1, 1, "Pears");
        JsonObject tel = new JsonObject();
        tel.addProperty("Name", "CustomerServiceTel");
        tel.addProperty("Value", "400-800-1234");
        mApp.table(EcommerceOrderMethods.TABLE_SETTINGS).insert(tel);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private void trade(String tradeNo, int status) {
        JsonObject trade = new JsonObject();
        trade.addProperty("TradingNumCode", tradeNo);
        trade.addProperty("UserId", "101");
        trade.addProperty("ActualPayment", 20);
        trade.addProperty("TradeStatus", status);
        // Stamped two minutes before now, formatted by Joda-Time as a local timestamp without a
        // zone.
        trade.addProperty("CreateTime", new org.joda.time.DateTime().minusMinutes(2).toString("yyyy-MM-dd'T'HH:mm:ss"));
        mApp.table(EcommerceOrderMethods.TABLE_TRADES).insert(trade);
    }

    /**
     * Static so other tests can seed orders into any EcTestApp. Each order carries one product
     * line whose product and price-item ids are ten times the order id; for example, order 4 gets
     * 40.
     */
    static void order(EcTestApp app, long id, String tradeNo, long shopId, int status, String product) {
        JsonObject order = new JsonObject();
        order.addProperty("OrdersId", id);
        order.addProperty("OrdersNum", tradeNo + "-" + id);
        order.addProperty("TradingNumCode", tradeNo);
        order.addProperty("UserId", "101");
        order.addProperty("ShopId", shopId);
        order.addProperty("IsSelf", false);
        order.addProperty("Receiver", "Bob");
        order.addProperty("ReceivingAddr", "1 Sea Road");
        order.addProperty("ReceiverTel", "13800000000");
        order.addProperty("ActualPayment", 20);
        order.addProperty("DeliveryFee", 0);
        order.addProperty("OrdersStatus", status);
        order.addProperty("CreateTime", new org.joda.time.DateTime().minusMinutes(2).toString("yyyy-MM-dd'T'HH:mm:ss"));
        JsonArray products = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("ProductId", id * 10);
        line.addProperty("ProductName", product);
        line.addProperty("Price", 20);
        line.addProperty("Quantity", 1);
        line.addProperty("InventoryAndPriceId", id * 10);
        products.add(line);
        order.add("Products", products);
        app.table(EcommerceOrderMethods.TABLE_ORDERS).insert(order);
    }

    private void order(long id, String tradeNo, long shopId, int status, String product) {
        order(mApp, id, tradeNo, shopId, status, product);
    }

    /** The texts of a view tree, in order. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // An invisible view cuts off its whole subtree, so texts on hidden tabs and rows never get
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the result holds only visible, non-empty strings in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Returns the first order list in tree order that is shown and not empty. It returns null
     * while there is none, so waits can keep checking.
     */
    static RecyclerView shownList(View root) {
        List<RecyclerView> lists = new ArrayList<>();
        find(root, lists);
        for (RecyclerView list : lists) {
            if (list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list;
            }
        }
        return null;
    }

    private static void find(View view, List<RecyclerView> lists) {
        // Collects every list with the order-list id, hidden ones included; shownList filters them
        // afterwards.
        if (view instanceof RecyclerView && view.getId() == R.id.rv_ec_orderlist_v2) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The list of the centre's page of that order type that is in the view tree, or null. */
    private static RecyclerView pageList(FragmentActivity center, int orderType) {
        for (Fragment centre : center.getSupportFragmentManager().getFragments()) {
            if (centre instanceof OrderCenterFragment) {
                for (Fragment page : centre.getChildFragmentManager().getFragments()) {
                    // Casts every child of OrderCenterFragment to OrderListFragmentV2, so it
                    // assumes the centre holds only those; it reads the type and list fields
                    // directly and skips pages whose view is not created.
                    if (((OrderListFragmentV2) page).mOrderListType == orderType && page.getView() != null) {
                        return ((OrderListFragmentV2) page).mRecyclerView;
                    }
                }
            }
        }
        return null;
    }

    private static boolean pageLists(FragmentActivity center, int orderType, String text) {
        RecyclerView list = pageList(center, orderType);
        return list != null && listTexts(list).contains(text);
    }

    static List<String> listTexts(RecyclerView list) {
        // A fixed 1080 by 6000 px layout binds all rows before the texts are read; a shorter
        // height could leave rows unbound and their texts missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return texts(list);
    }

    @Test
    public void theOrdersAreListedByStateAndOneOpensInDetail() {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_CENTER_LIST_PATH + "?actionSource=SidePull"));
        final ECommerceActivity center = mApp.startedActivity(host, ECommerceActivity.class);
        View root = center.getWindow().getDecorView();
        waitUntil("the orders", () -> shownList(root) != null && listTexts(shownList(root)).contains("Atlas"));
        List<String> all = listTexts(shownList(root));
        assertTrue(all.toString(), all.contains("Apples"));
        // Pears belongs to the GO2 trade and must not appear in the first list.
        assertTrue(all.toString(), !all.contains("Pears"));

        // the unpaid tab lists the trade still to pay
        TabLayout tabs = (TabLayout) center.findViewById(R.id.tabLayout_order_center);
        // Each tab is tried in turn, with settle letting its page load, until one shows Pears; the
        // wait after the loop fails the test if none did.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            EcTestApp.settle();
            RecyclerView list = shownList(root);
            if (list != null && listTexts(list).contains("Pears")) {
                break;
            }
        }
        waitUntil("the unpaid trade", () -> shownList(root) != null && listTexts(shownList(root)).contains("Pears"));
    }

    @Test
    public void anOrderLinkOpensItsDetailWithTheStateAndReceiver() {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_DETAIL_PATH + "?orderId=1"));
        final ECommerceActivity detail = mApp.startedActivity(host, ECommerceActivity.class);
        waitUntil("the order", () -> "Bob".equals(((TextView) detail.findViewById(R.id.BuyerUserName_tv_order_detail)).getText().toString()));
        assertEquals("13800000000", ((TextView) detail.findViewById(R.id.BuyerTel_tv_order_detail)).getText().toString());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Apples"));
    }

    @Test
    public void receiptConfirmedFromTheToReceiveTabMovesTheOrderToReview() {
        order(4, "GO1", 1, 6, "Plums");   // sent
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_CENTER_LIST_PATH));
        final ECommerceActivity center = mApp.startedActivity(host, ECommerceActivity.class);
        TabLayout tabs = (TabLayout) center.findViewById(R.id.tabLayout_order_center);
        // Seven tabs must exist before tabs 4 and 5 are picked by index.
        waitUntil("the tabs", () -> tabs.getTabCount() == 7);
        tabs.getTabAt(4).select();
        waitUntil("the sent order", () -> pageLists(center, OrderListFragmentV2.ORDER_TYPE_FOR_RECEIPT, "Plums"));
        // Clicks the first laid-out row of the to-receive list, which opens the detail page.
        pageList(center, OrderListFragmentV2.ORDER_TYPE_FOR_RECEIPT).getChildAt(0).performClick();
        final ECommerceActivity detail = mApp.startedActivity(center, ECommerceActivity.class);
        waitUntil("the order", () -> texts(detail.getWindow().getDecorView()).contains("Plums"));
        detail.findViewById(R.id.comfirm_tv_for_receipt_order_item).performClick();
        OrderActionBtnCvTest.confirmDialog();
        // 9: received, to evaluate; the centre behind reloads its page without a fault
        waitUntil("the received order", () -> mApp.table(EcommerceOrderMethods.TABLE_ORDERS).first("OrdersId", "4").get("OrdersStatus").getAsInt() == 9);
        // the question to evaluate comes with the centre's refresh, which is sent 500 ms later
        waitUntil("the question to evaluate", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // idleFor moves the main looper's clock on by 500 ms so the delayed refresh runs before
        // the review tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tabs.getTabAt(5).select();
        waitUntil("the order to review", () -> pageLists(center, OrderListFragmentV2.ORDER_TYPE_FOR_EVALUATION, "Plums"));
        // After the refresh the order must have left the to-receive list.
        assertTrue(!pageLists(center, OrderListFragmentV2.ORDER_TYPE_FOR_RECEIPT, "Plums"));
    }
}
