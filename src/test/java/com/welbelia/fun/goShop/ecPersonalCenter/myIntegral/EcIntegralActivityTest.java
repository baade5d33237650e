/*
 * Drives the points flow end to end on a fake backend: a user holding 500 points opens their
 * points page, taps the one mall voucher, exchanges two copies, then reopens the exchange records
 * and a voucher's detail. setUp fills the user's points, a point scale and one mall voucher into
 * the backend tables, and each test starts from that data; tearDown stops the app so no state
 * leaks between tests. Because the pages load data asynchronously, every step waits on a visible
 * result with waitUntil before acting. The final assertions read the backend tables directly to
 * check points, stock and the user's new vouchers.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * My points from the side menu, a voucher of the points mall exchanged for points,
 * and the exchange in my vouchers.
 */
@RunWith(RobolectricTestRunner.class)
public class EcIntegralActivityTest {

    /**
     * The test app that owns the backend tables and the logged-in session; it is started fresh for
     * every test and stopped after it.
     */
    private EcTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.logIn("101", "alice");
        JsonObject points = new JsonObject();
        points.addProperty("UserId", "101");
        points.addProperty("Score", 500);
        // 500 points is the user's starting balance; the exchange below must leave exactly 100 of
        // it.
        mApp.table(EcommerceOrderMethods.TABLE_POINTS).insert(points);
        JsonObject scale = new JsonObject();
        scale.addProperty("IntergralType", 1);
        scale.addProperty("Content", "1 point for each 1 spent");
        scale.addProperty("Score", "1");
        mApp.table(EcommerceOrderMethods.TABLE_POINT_SCALES).insert(scale);
        JsonObject voucher = new JsonObject();
        voucher.addProperty("VoucherId", 7);
        voucher.addProperty("VoucherName", "20 off at Fresh Mart");
        voucher.addProperty("VoucherPrice", 20);
        voucher.addProperty("AmountCondition", 100);
        // Each copy costs 200 points and stock starts at 5; with two copies exchanged, the test
        // expects 500 − 2 × 200 = 100 points left and 5 − 2 = 3 in stock.
        voucher.addProperty("Point", 200);
        voucher.addProperty("PointId", "1");
        voucher.addProperty("PointIdType", 1);
        voucher.addProperty("RangeName", "Fresh Mart");
        voucher.addProperty("ExpirationDay", 30);
        voucher.addProperty("VoucherStock", 5);
        voucher.addProperty("QuantityCondition", 2);
        voucher.addProperty("UseWay", 2);   // shown at the shop
        mApp.table(EcommerceOrderMethods.TABLE_MALL_VOUCHERS).insert(voucher);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Gives a view real bounds so its children get built: exactly 1080 px wide and up to 4000 px
     * tall. A RecyclerView only creates view holders, and a ListView only creates child rows, once
     * it has been laid out.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // The height is kept at least 1 so that a view measuring zero still gets a non-empty
        // layout.
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1));
    }

    @Test
    public void aVoucherIsExchangedForPointsFromMyPoints() {
        FragmentActivity host = mApp.hostPage();
        EcIntegralActivity.start(host);
        EcIntegralActivity mine = mApp.startedActivity(host, EcIntegralActivity.class);
        // Waits for the balance seeded in setUp to be displayed, which shows the points request
        // has returned.
        waitUntil("my points", () -> "500".equals(((TextView) mine.findViewById(R.id.integral)).getText().toString()));
        RecyclerView vouchers = (RecyclerView) mine.findViewById(R.id.voucher_rv);
        // Exactly one item is expected because setUp inserted a single mall voucher.
        waitUntil("the mall's vouchers", () -> vouchers.getAdapter() != null && vouchers.getAdapter().getItemCount() == 1);
        // Layout is repeated inside the wait because the adapter's items can arrive after an
        // earlier pass, and the first row's holder exists only after a layout that includes it.
        waitUntil("the voucher laid out", () -> {
            layOut(vouchers);
            return vouchers.findViewHolderForAdapterPosition(0) != null;
        });
        vouchers.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Tapping the voucher row opens the mall page, which must show the voucher's name before
        // its controls are used.
        PointsMallActivity mall = mApp.startedActivity(mine, PointsMallActivity.class);
        waitUntil("the voucher", () -> mall.findViewById(R.id.voucher_information) != null
                && "20 off at Fresh Mart".equals(((TextView) mall.findViewById(R.id.voucher_information)).getText().toString()));
        mall.findViewById(R.id.voucher_increase).performClick();
        // One tap on the increase button must bring the quantity to 2, the number of copies the
        // checks below depend on.
        assertEquals("2", ((TextView) mall.findViewById(R.id.voucher_nums)).getText().toString());
        mall.findViewById(R.id.voucher_detail_exchange).performClick();
        // Runs the pending main-thread work so the confirmation dialog is created before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Two rows in the user vouchers table mean one row per exchanged copy.
        waitUntil("the exchange", () -> mApp.table(EcommerceOrderMethods.TABLE_VOUCHERS).size() == 2);
        assertEquals(100, mApp.table(EcommerceOrderMethods.TABLE_POINTS).first("UserId", "101").get("Score").getAsLong());
        assertEquals(3, mApp.table(EcommerceOrderMethods.TABLE_MALL_VOUCHERS).first("VoucherId", "7").get("VoucherStock").getAsLong());
        List<JsonObject> mineNow = mApp.table(EcommerceOrderMethods.TABLE_VOUCHERS).where("UserId", "101");
        // The string comparison orders the two times correctly only while both use the same
        // fixed-width date-time format.
        assertTrue(mineNow.get(0).get("ExpirationDate").getAsString().compareTo(mineNow.get(0).get("ObtainTime").getAsString()) > 0);
        // The user's voucher keeps the range name of the mall voucher it came from.
        assertEquals("Fresh Mart", mineNow.get(0).get("RangeName").getAsString());

        // the exchange page closes; my points' exchange records list them, and a voucher's detail
        // shows its number
        waitUntil("the exchange page closed", mall::isFinishing);
        // The records button on my points' title bar opens a second mall page that lists the
        // exchange records.
        mine.findViewById(R.id.RecordOfConversionTv_ec_integral_title_bar).performClick();
        PointsMallActivity history = mApp.startedActivity(mine, PointsMallActivity.class);
        // Only data rows are counted; headers and footers are subtracted, so the two exchanged
        // vouchers must give exactly 2.
        waitUntil("the records", () -> records(history) != null && records(history).getCount() - records(history).getHeaderViewsCount()
                - records(history).getFooterViewsCount() == 2);
        ListView records = records(history);
        layOut(records);
        // After layout the first data row sits right after the header rows among the list's
        // children.
        View first = records.getChildAt(records.getHeaderViewsCount());
        assertEquals("20 off at Fresh Mart", ((TextView) first.findViewById(R.id.item_rc_voucher_information)).getText().toString());
        first.findViewById(R.id.item_rc_voucher_img).performClick();
        String number = mineNow.get(0).get("VoucherUserRelationNo").getAsString();
        String other = mineNow.get(1).get("VoucherUserRelationNo").getAsString();
        // Either voucher's number is accepted because the test does not fix the order in which the
        // two rows are listed.
        waitUntil("the voucher's number", () -> history.findViewById(R.id.voucher_number) != null
                && (number.equals(((TextView) history.findViewById(R.id.voucher_number)).getText().toString())
                || other.equals(((TextView) history.findViewById(R.id.voucher_number)).getText().toString())));
        // The detail must also draw a barcode image for the voucher.
        assertTrue(((android.widget.ImageView) history.findViewById(R.id.voucher_barcode)).getDrawable() != null);
    }

    /**
     * Finds the records list by searching the page's whole view tree, not by id.
     */
    private static ListView records(android.app.Activity page) {
        return find(page.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first ListView that is shown. isShown is false when the
     * view or any ancestor is hidden, so lists on hidden pages are skipped.
     */
    private static ListView find(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown ListView exists yet, which the caller's wait treats as not loaded.
        return null;
    }
}
