/*
 * Tests the order confirmation page reached from the cart. Setup seeds one shop that delivers with
 * a fee of 5 and takes online payment, four Apples at 12.50 in user 101's cart, a default address
 * with its province, city and area rows, and two vouchers, only one of them for this shop.
 * openConfirmation ticks the cart line, presses settlement and waits until the address and the
 * voucher count appear. The tests then change a price, or choose pickup and a voucher, and check
 * both the total shown and the rows the backend keeps.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.voucher.VoucherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the cart to an order: the default address shown, the delivery fee in the
 * price, a voucher of the shop chosen, the order placed for pickup as the buyer chose with the
 * voucher, and the payment page opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartOrderConfirmationFragmentTest {

    private EcTestApp mApp;
    private ECommerceActivity mCart;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        // The shop's flags are set after insert, and set keeps true as a JSON boolean and 5 as a
        // number.
        mApp.set(EcommerceMethods.TABLE_SHOPS, "ShopId", 1, "IsDeliverying", true);
        mApp.set(EcommerceMethods.TABLE_SHOPS, "ShopId", 1, "CanOnlinePay", true);
        mApp.set(EcommerceMethods.TABLE_SHOPS, "ShopId", 1, "DeliveryFee", 5);
        mApp.addProduct(11, 1, "Apples", "12.5", "15");
        mApp.logIn("101", "alice");

        JsonObject line = new JsonObject();
        line.addProperty("UserId", "101");
        line.addProperty("ProductId", 11);
        line.addProperty("InventoryAndPriceId", 11);
        // Four at 12.50 makes 50 before any fee or voucher.
        line.addProperty("Num", 4);
        mApp.table(EcommerceMethods.TABLE_CARTS).insert(line, "ShopCartId");

        // The address holds only ids, and these rows give the names the page shows after the
        // street: area, city, then province.
        row(EcommerceOrderMethods.TABLE_PROVINCES, "ProvinceId", "1", "ProvinceName", "Guangdong");
        row(EcommerceOrderMethods.TABLE_CITIES, "CityId", "11", "CityName", "Shenzhen");
        row(EcommerceOrderMethods.TABLE_AREAS, "AreaId", "111", "AreaName", "Nanshan");
        JsonObject address = new JsonObject();
        address.addProperty("UserShoppingAddressId", "7");
        address.addProperty("UserId", "101");
        address.addProperty("Recevier", "Bob");
        address.addProperty("RecevierPhone", "13800000000");
        address.addProperty("AddressDetail", "1 Sea Road");
        address.addProperty("ProvinceId", "1");
        address.addProperty("CityId", "11");
        address.addProperty("AreaId", "111");
        // The default address is the one the confirmation page shows first.
        address.addProperty("IsDefault", true);
        mApp.table(EcommerceOrderMethods.TABLE_ADDRESSES).insert(address);

        // This shop's voucher takes 10 off from 30, and the cart's 50 meets that.
        voucher(31, "1", 10, 30);   // good in this shop from 30
        voucher(32, "2", 20, 0);    // another shop's
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private void row(String table, String idField, String id, String nameField, String name) {
        JsonObject row = new JsonObject();
        row.addProperty(idField, id);
        row.addProperty(nameField, name);
        mApp.table(table).insert(row);
    }

    private void voucher(long relationId, String shopId, int price, int condition) {
        // The relation id doubles as the voucher id. PointId holds the shop id as a string with
        // PointIdType 1, and each voucher starts unused with an expiry far ahead.
        JsonObject voucher = new JsonObject();
        voucher.addProperty("VoucherUserRelationId", relationId);
        voucher.addProperty("UserId", "101");
        voucher.addProperty("VoucherId", relationId);
        voucher.addProperty("VoucherName", price + " off");
        voucher.addProperty("VoucherPrice", price);
        voucher.addProperty("AmountCondition", condition);
        voucher.addProperty("PointId", shopId);
        voucher.addProperty("PointIdType", 1);
        voucher.addProperty("RangeName", "Shop " + shopId);
        voucher.addProperty("ExpirationDate", "2099-12-31T00:00:00");
        voucher.addProperty("IsUsed", false);
        mApp.table(EcommerceOrderMethods.TABLE_VOUCHERS).insert(voucher);
    }

    private String text(int id) {
        return ((TextView) mCart.findViewById(id)).getText().toString();
    }

    private void openConfirmation() {
        FragmentActivity host = mApp.hostPage();
        ECommerceActivity.startShopCart(host, "SidePull");
        mCart = mApp.startedActivity(host, ECommerceActivity.class);
        final ExpandableListView list = (ExpandableListView) mCart.findViewById(R.id.ecpandable);
        waitUntil("the cart", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Only one product is in the cart, so exactly one row carries a checkbox and the loop
        // keeps it.
        CheckBox chosen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View cb = list.getChildAt(i).findViewById(R.id.goods_cb);
            if (cb != null) {
                chosen = (CheckBox) cb;
            }
        }
        // The line is ticked only if needed, because clicking an already ticked box would untick
        // it.
        if (!chosen.isChecked()) {
            chosen.performClick();
        }
        // Settlement leads to the confirmation page within the same activity, so its views are
        // looked up in mCart.
        mCart.findViewById(R.id.settlement).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        waitUntil("the default address", () -> mCart.findViewById(R.id.merchant_confirmation_customerName) != null
                && "Bob".equals(text(R.id.merchant_confirmation_customerName)));
        // The address line joins detail, area, city and province with commas.
        assertEquals("1 Sea Road,Nanshan,Shenzhen,Guangdong", text(R.id.merchant_confirmation_customerAddress));
        // The count is 1 because only voucher 31 belongs to shop 1.
        waitUntil("the voucher count", () -> mCart.findViewById(R.id.vouchers_soi) != null && text(R.id.vouchers_soi).contains("1"));
    }

    @Test
    public void aPriceChangedSinceTheCartIsShownAndNoOrderIsMade() {
        openConfirmation();
        // The price changes after the page has shown the old one, so the commit meets a price that
        // differs from the page's.
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "Price", 13.5);
        // The page's checkbox is ticked before the commit button is pressed.
        mCart.findViewById(R.id.cb_order_confirm).performClick();
        mCart.findViewById(R.id.commitOrder_tv_order_confirm).performClick();
        // 4 x 13.50 + 5 delivery
        waitUntil("the new price", () -> text(R.id.realPrice_tv_order_confirm).endsWith("59.00") || text(R.id.realPrice_tv_order_confirm).endsWith("59.0"));
        // No order is written and the cart line stays.
        assertEquals(0, mApp.table(EcommerceOrderMethods.TABLE_ORDERS).size());
        assertEquals(1, mApp.table(EcommerceMethods.TABLE_CARTS).size());
    }

    @Test
    public void aPickupOrderIsPlacedWithPickupChosenAndAChosenVoucher() {
        // Pickup is allowed before the page opens, so the page reads it when it loads.
        mApp.set(EcommerceMethods.TABLE_SHOPS, "ShopId", 1, "CanSelf", true);
        openConfirmation();
        // the shop delivers or lets the buyer pick up: the buyer sees both and takes pickup
        assertEquals(mCart.getString(R.string.ec_delivery), text(R.id.deliveryType_tv_soi));
        assertEquals(mCart.getString(R.string.self_support), text(R.id.selfType_tv_soi));
        // Choosing pickup drops the delivery fee from the total.
        mCart.findViewById(R.id.selfType_tv_soi).performClick();

        mCart.findViewById(R.id.vouchers_rl_soi).performClick();
        VoucherActivity vouchers = mApp.startedActivity(mCart, VoucherActivity.class);
        // The vouchers sit in the list inside the pull-to-refresh view.
        final ListView voucherList = ((PullToRefreshListView) vouchers.findViewById(R.id.ec_voucher_lv)).getRefreshableView();
        waitUntil("the shop's vouchers", () -> voucherList.getAdapter() != null
                && voucherList.getAdapter().getCount() - voucherList.getHeaderViewsCount() == 1);
        // Position 1 is the first voucher, past the list's header.
        voucherList.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // 4 x 12.50, no delivery fee, less the voucher's 10
        assertTrue(text(R.id.realPrice_tv_order_confirm).endsWith("40.00") || text(R.id.realPrice_tv_order_confirm).endsWith("40.0"));

        mCart.findViewById(R.id.cb_order_confirm).performClick();
        mCart.findViewById(R.id.commitOrder_tv_order_confirm).performClick();
        // the payment page opens once the whole answer is back
        waitUntil("the payment page", () -> shadowOf(mApp.app).peekNextStartedActivity() != null);
        // One order holds the paid 40, the pickup choice and status 1. Voucher 31 is now marked
        // used, and the cart is emptied.
        assertEquals(1, mApp.table(EcommerceOrderMethods.TABLE_ORDERS).size());
        JsonObject order = mApp.table(EcommerceOrderMethods.TABLE_ORDERS).all().get(0);
        assertEquals(40.0, order.get("ActualPayment").getAsDouble(), 0.001);
        assertTrue(order.get("IsSelf").getAsBoolean());
        assertEquals(1, order.get("OrdersStatus").getAsInt());
        assertTrue(mApp.table(EcommerceOrderMethods.TABLE_VOUCHERS).first("VoucherUserRelationId", "31").get("IsUsed").getAsBoolean());
        assertEquals(0, mApp.table(EcommerceMethods.TABLE_CARTS).size());
        Intent pay = shadowOf(mApp.app).getNextStartedActivity();
        // Payment opens as another ECommerceActivity whose page tag extra is PayFragment.
        assertEquals(ECommerceActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PayFragment", pay.getStringExtra("EXTRA_PAGE_TAG"));
    }

    @Test
    public void aVoucherOfCentsTakesItsExactAmountOff() {
        mApp.set(EcommerceMethods.TABLE_SHOPS, "ShopId", 1, "CanSelf", true);
        // The voucher's price becomes 2.3, a number with cents, before the page loads.
        mApp.set(EcommerceOrderMethods.TABLE_VOUCHERS, "VoucherUserRelationId", 31, "VoucherPrice", 2.3);
        openConfirmation();
        ShellTestApp.tap(mCart.findViewById(R.id.selfType_tv_soi));

        ShellTestApp.tap(mCart.findViewById(R.id.vouchers_rl_soi));
        VoucherActivity vouchers = mApp.startedActivity(mCart, VoucherActivity.class);
        final ListView voucherList = ((PullToRefreshListView) vouchers.findViewById(R.id.ec_voucher_lv)).getRefreshableView();
        waitUntil("the shop's vouchers", () -> voucherList.getAdapter() != null
                && voucherList.getAdapter().getCount() - voucherList.getHeaderViewsCount() == 1);
        // The list must be visible and enabled before its item is clicked.
        assertTrue(voucherList.isShown() && voucherList.isEnabled());
        voucherList.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // 4 x 12.50, no delivery fee, less the voucher's 2.30
        assertTrue(text(R.id.realPrice_tv_order_confirm), text(R.id.realPrice_tv_order_confirm).endsWith("47.70") || text(R.id.realPrice_tv_order_confirm).endsWith("47.7"));
    }
}
