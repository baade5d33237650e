/*
 * Checks the voucher list screen as it opens from the side menu's deep link and from a push
 * message of class 19. setUp logs user 101 in and seeds three vouchers told apart by RangeName:
 * one unused and not yet expired, one used, and one unused that has already expired. shown() finds
 * the list fragment of the pager page on screen, forces a measure and layout of its RecyclerView
 * so the rows exist, and returns the range names they show. checkTabs polls shown() as it selects
 * each tab in turn.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My vouchers from the side menu's link and from a voucher push (classId 19): the
 * unused, used and expired ones each in their tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVoucherFragmentTest {

    private EcTestApp mApp;
    private VoucherActivity mPage;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.logIn("101", "alice");
        // Voucher 31 is unused and expires far ahead, so it belongs in the unused tab.
        voucher(31, "Fresh Mart", false, "2099-12-31T00:00:00");
        // Voucher 32 is marked used, so its expiry date does not decide its tab.
        voucher(32, "Book Corner", true, "2099-12-31T00:00:00");
        // Voucher 33 is unused but its expiry date has passed, so it belongs in the expired tab.
        voucher(33, "Tea House", false, "2020-01-01T00:00:00");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * The id fills both the relation id and VoucherId, and every voucher has the same price and
     * condition, so only RangeName tells them apart on screen.
     */
    private void voucher(long id, String range, boolean used, String expires) {
        JsonObject voucher = new JsonObject();
        voucher.addProperty("VoucherUserRelationId", id);
        voucher.addProperty("UserId", "101");
        voucher.addProperty("VoucherId", id);
        voucher.addProperty("VoucherName", "10 off");
        voucher.addProperty("VoucherPrice", 10);
        voucher.addProperty("AmountCondition", 30);
        voucher.addProperty("RangeName", range);
        voucher.addProperty("ExpirationDate", expires);
        voucher.addProperty("IsUsed", used);
        mApp.table(EcommerceOrderMethods.TABLE_VOUCHERS).insert(voucher);
    }

    /** The ranges of the vouchers in the tab on screen. */
    private List<String> shown() {
        ViewPager pager = (ViewPager) mPage.findViewById(R.id.voucher_list_viewPager);
        List<String> ranges = new ArrayList<>();
        // The pager's list fragments sit in the child fragment manager of the activity's
        // fragments, so both levels are searched.
        for (Fragment page : mPage.getSupportFragmentManager().getFragments()) {
            for (Fragment list : page.getChildFragmentManager().getFragments()) {
                // A list is chosen when its tag ends in ":" and the current page index, so only
                // the tab on screen is read.
                if (list.getTag() != null && list.getTag().endsWith(":" + pager.getCurrentItem()) && list.getView() != null) {
                    RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.ec_voucher_list_recyclerView);
                    // A RecyclerView only creates row views during layout, so it is measured and
                    // laid out by hand, with a 4000-pixel height so all rows fit.
                    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                    rv.layout(0, 0, 1080, 4000);
                    for (int i = 0; i < rv.getChildCount(); i++) {
                        TextView range = (TextView) rv.getChildAt(i).findViewById(R.id.item_ec_voucher_usable_range);
                        // Rows without a range view are skipped.
                        if (range != null) {
                            ranges.add(range.getText().toString());
                        }
                    }
                }
            }
        }
        return ranges;
    }

    private void checkTabs() {
        // The first tab, shown by default, must hold only the unused voucher.
        waitUntil("the unused vouchers", () -> shown().equals(Arrays.asList("Fresh Mart")));
        TabLayout tabs = (TabLayout) mPage.findViewById(R.id.voucher_list_tabLayout);
        tabs.getTabAt(1).select();
        waitUntil("the used vouchers", () -> shown().equals(Arrays.asList("Book Corner")));
        tabs.getTabAt(2).select();
        waitUntil("the expired vouchers", () -> shown().equals(Arrays.asList("Tea House")));
    }

    @Test
    public void myVouchersAreListedByStateFromTheSideMenu() {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_MY_VOUCHER_LIST_PATH + "?actionSource=SidePull"));
        mPage = mApp.startedActivity(host, VoucherActivity.class);
        checkTabs();
    }

    @Test
    public void aVoucherPushOpensMyVouchers() {
        FragmentActivity host = mApp.hostPage();
        // Push class 19 is the voucher push; the "5" is passed as it stands.
        ECommerce.dealPushMessage(host, 19, "5");
        mPage = mApp.startedActivity(host, VoucherActivity.class);
        // Only the unused tab is checked, which is enough to show the push landed on the list.
        waitUntil("the unused vouchers", () -> shown().equals(Arrays.asList("Fresh Mart")));
    }
}
