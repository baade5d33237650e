package com.welbelia.ecommerce.function.e_commerce.pay;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.pay.bean.OrderItemBean;
import com.welbelia.pay.bean.PayOrderBean;

import org.apache.commons.codec.digest.DigestUtils;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Issue 8, job 3: an order placed a minute ago paid from the payment page, with the balance (after
 * the pay password) or cash on delivery; the stand-in keeps the trade paid and the orders to ship.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {

    private EcTestApp mApp;
    private ECommerceActivity mPayPage;
    private final boolean[] mOutcome = new boolean[2];

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.logIn("101", "alice");
        JsonObject wallet = new JsonObject();
        wallet.addProperty("UserId", "101");
        wallet.addProperty("Balance", 100);
        wallet.addProperty("PayPwdHash", DigestUtils.md5Hex("123456"));
        mApp.table(EcommerceMethods.TABLE_BALANCES).insert(wallet);

        JsonObject trade = new JsonObject();
        trade.addProperty("TradingNumCode", "GO1");
        trade.addProperty("UserId", "101");
        trade.addProperty("ActualPayment", 45);
        trade.addProperty("TradeStatus", 1);
        mApp.table(EcommerceOrderMethods.TABLE_TRADES).insert(trade);
        JsonObject order = new JsonObject();
        order.addProperty("OrdersId", 1);
        order.addProperty("TradingNumCode", "GO1");
        order.addProperty("UserId", "101");
        order.addProperty("ShopId", 1);
        order.addProperty("IsSelf", false);
        order.addProperty("CanCOD", true);
        order.addProperty("ActualPayment", 45);
        order.addProperty("OrdersStatus", 1);
        order.add("Products", new JsonArray());
        mApp.table(EcommerceOrderMethods.TABLE_ORDERS).insert(order);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** The payment page as the order confirmation opens it (Pay.pay). */
    private void openPayPage() throws Exception {
        ArrayList<OrderItemBean> items = new ArrayList<>();
        items.add(new OrderItemBean("Go", new BigDecimal("45.00"), 1));
        PayOrderBean payOrder = new PayOrderBean("Go", "GO1", PayOrderBean.ORDERTYPE_E_COMMERCE, new BigDecimal("45.00"), "Go", items);
        PayListener listener = new PayListener() {
            @Override
            public void paySuccListener() {
                mOutcome[0] = true;
            }

            @Override
            public void payFailListener() {
                mOutcome[1] = true;
            }
        };
        Pay.pay(mApp.app, ECommerce.getInstance().getPersonalCenterModule().getUser(), payOrder, listener, true, true, 0,
                new DateTime().minusMinutes(1).toString(), false, true, "OrderConfirm");
        mPayPage = mApp.startedActivity(mApp.hostPage(), ECommerceActivity.class);
    }

    private String text(int id) {
        return ((TextView) mPayPage.findViewById(id)).getText().toString();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        editText(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject order() {
        return mApp.table(EcommerceOrderMethods.TABLE_ORDERS).first("OrdersId", "1");
    }

    @Test
    public void theBalancePaysTheOrderAfterThePayPassword() throws Exception {
        openPayPage();
        assertEquals("GO1", text(R.id.pay_order_no_tv));
        waitUntil("the balance", () -> text(R.id.pay_balance_tv).contains("100"));
        assertEquals(View.VISIBLE, mPayPage.findViewById(R.id.pay_count_down_tv).getVisibility());

        mPayPage.findViewById(R.id.pay_way_balance_rb).performClick();
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enterPassword("123456");
        enterPassword("123456");

        waitUntil("the paid order", () -> order().get("OrdersStatus").getAsInt() == 3);
        waitUntil("the listener told", () -> mOutcome[0]);
        assertEquals(55.0, mApp.table(EcommerceMethods.TABLE_BALANCES).first("UserId", "101").get("Balance").getAsDouble(), 0.001);
        assertEquals(2, mApp.table(EcommerceOrderMethods.TABLE_TRADES).first("TradingNumCode", "GO1").get("TradeStatus").getAsInt());
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaid() throws Exception {
        openPayPage();
        waitUntil("the balance", () -> text(R.id.pay_balance_tv).contains("100"));
        mPayPage.findViewById(R.id.pay_way_balance_rb).performClick();
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enterPassword("000000");
        enterPassword("000000");
        EcTestApp.settle();
        assertEquals(1, order().get("OrdersStatus").getAsInt());
        assertEquals(100.0, mApp.table(EcommerceMethods.TABLE_BALANCES).first("UserId", "101").get("Balance").getAsDouble(), 0.001);
        assertTrue(!mOutcome[0]);
    }

    @Test
    public void cashOnDeliverySendsTheOrderToBeShippedUnpaid() throws Exception {
        openPayPage();
        mPayPage.findViewById(R.id.pay_way_cod_rb).performClick();
        mPayPage.findViewById(R.id.pay_confirm_btn).performClick();
        waitUntil("the order to ship", () -> order().get("OrdersStatus").getAsInt() == 3);
        assertEquals(4, order().get("PayWay").getAsInt());
        waitUntil("the listener told", () -> mOutcome[0]);
        assertEquals(100.0, mApp.table(EcommerceMethods.TABLE_BALANCES).first("UserId", "101").get("Balance").getAsDouble(), 0.001);
    }
}
