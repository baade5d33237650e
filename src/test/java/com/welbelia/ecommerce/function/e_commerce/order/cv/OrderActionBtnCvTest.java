/*
 * Tests the action buttons on an order's detail page. Each test inserts one order of a chosen
 * status and pickup flag for the logged-in user, then opens its detail through the order-detail
 * link and waits for the receiver name. It then taps a button and checks either the stored backend
 * row or the page the tap opens. confirmDialog is public and static so the order-centre tests can
 * reuse it.
 */
package com.welbelia.ecommerce.function.e_commerce.order.cv;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.order.view.base.OrderCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Acting on an order from its detail page: reminding the shop to ship (once),
 * deleting a finished order and showing a pickup order's code (confirming receipt:
 * OrderCenterFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActionBtnCvTest {

    private EcTestApp mApp;
    /**
     * Set by openDetail; every test calls it before touching any view.
     */
    private ECommerceActivity mDetail;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.logIn("101", "alice");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Builds a minimal order for shop 1 and user 101 with an empty product list; only pickup
     * orders get a delivery code, and the others get an empty string.
     */
    private void order(long id, int status, boolean self) {
        JsonObject order = new JsonObject();
        order.addProperty("OrdersId", id);
        order.addProperty("OrdersNum", "GO1-" + id);
        order.addProperty("TradingNumCode", "GO1");
        order.addProperty("UserId", "101");
        order.addProperty("ShopId", 1);
        order.addProperty("IsSelf", self);
        order.addProperty("Receiver", "Bob");
        order.addProperty("ReceiverTel", "13800000000");
        order.addProperty("ActualPayment", 20);
        order.addProperty("OrdersStatus", status);
        order.addProperty("DeliveryCode", self ? "123456" : "");
        order.addProperty("CreateTime", "2026-01-05T10:00:00");
        order.add("Products", new JsonArray());
        mApp.table(EcommerceOrderMethods.TABLE_ORDERS).insert(order);
    }

    /**
     * Reads the current backend row; the id is passed to first as a string.
     */
    private JsonObject stored(long id) {
        return mApp.table(EcommerceOrderMethods.TABLE_ORDERS).first("OrdersId", String.valueOf(id));
    }

    private void openDetail(long id) {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_DETAIL_PATH + "?orderId=" + id));
        mDetail = mApp.startedActivity(host, ECommerceActivity.class);
        // Waiting for the receiver name means the order data has been shown before any button is
        // pressed.
        waitUntil("the order", () -> "Bob".equals(((TextView) mDetail.findViewById(R.id.BuyerUserName_tv_order_detail)).getText().toString()));
    }

    /**
     * Idles the main looper so the dialog from the previous click is shown, then asserts it is
     * showing and presses its positive button. It idles again so the work posted by that click
     * runs.
     */
    public static void confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theShopIsRemindedToShipOnlyOnce() {
        order(2, 3, false);
        openDetail(2);
        TextView remind = (TextView) mDetail.findViewById(R.id.remind_tv_for_shipment_order_item);
        remind.performClick();
        // IsRemindSeller is absent from the row until it is set, hence the null check before
        // reading it.
        waitUntil("the reminder", () -> stored(2).get("IsRemindSeller") != null && stored(2).get("IsRemindSeller").getAsBoolean());
        waitUntil("the reminded button", () -> mDetail.getString(R.string.reminded).equals(remind.getText().toString()));
        // The button must keep the reminded text and lose its click listener, which is what limits
        // the reminder to once.
        assertTrue(!remind.hasOnClickListeners());
    }

    @Test
    public void aFinishedOrderIsDeleted() {
        order(3, 20, false);   // evaluated
        openDetail(3);
        mDetail.findViewById(R.id.evaluationed_tv_order_item).performClick();
        confirmDialog();
        // The order row stays in the table with a Deleted flag; has guards against the key being
        // absent before deletion.
        waitUntil("the deleted order", () -> stored(3).has("Deleted") && stored(3).get("Deleted").getAsBoolean());
    }

    @Test
    public void aPickupOrderShowsItsCodeAndItsQrCode() {
        order(4, 4, true);
        openDetail(4);
        // The code is present because the order was created with self set to true.
        assertEquals("123456", ((TextView) mDetail.findViewById(R.id.selftake_code_tv_order_self_take_item)).getText().toString());
        mDetail.findViewById(R.id.qr_code_ll_order_self_take_item).performClick();
        // Tapping the QR area starts OrderCenterActivity, where the code text must match and the
        // image only needs to be non-null.
        OrderCenterActivity qr = mApp.startedActivity(mDetail, OrderCenterActivity.class);
        waitUntil("the code", () -> qr.findViewById(R.id.oc_qr_code_text) != null
                && "123456".equals(((TextView) qr.findViewById(R.id.oc_qr_code_text)).getText().toString()));
        assertNotNull(((ImageView) qr.findViewById(R.id.oc_qr_code_image)).getDrawable());
    }
}
