/*
 * Exercises the flash-sale page opened from its goShopEcommerce link, under Robolectric against
 * the fake backend in EcTestApp. setUp fixes two slot times, one hour ago for the selling slot and
 * three hours ahead for the upcoming one, and seeds a shop with two products. Each test then
 * inserts slots through addSlot, binds products to them by LimitTime, and opens the page with
 * openFlashSale. listOf and nameAt return null until a slot page and its rows exist, so waits can
 * poll them before the views are there, and firstButtonOfSecondSlot builds on both. Reminder
 * timing is checked by running the main looper forward and counting the posted notifications.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.do_visit.save_upload.model.bean.VisitRecordBean;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleActivity;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.adapter.FlashSalePagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The flash sale from its link: the time slots as tabs, each slot's products, and "remind
 * me" on an upcoming slot's product, kept by the shop and set as a local notification two minutes
 * before the slot starts (cancelling it takes the notification back).
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleListFragmentTest {

    /**
     * Whole-second local times with no fraction and no zone, the form in which slot and LimitTime
     * values are written here.
     */
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private EcTestApp mApp;
    private String mSelling;
    private String mUpcoming;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        // Both slot times are taken from this one instant, so they sit exactly four hours apart.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        mSelling = now.minusHours(1).format(SLOT);
        // Three hours ahead puts the reminder, two minutes before the start, at 2 h 58 min from
        // now.
        mUpcoming = now.plusHours(3).format(SLOT);
        mApp.addShop(1, "Fresh Mart", 6);
        // Each test decides which slot a product belongs to by setting its LimitTime to that
        // slot's time.
        mApp.addProduct(11, 1, "Apples", "9", "15");
        mApp.addProduct(12, 1, "Pears", "5", "9");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * The tests below pass 1 for the selling slot and 0 for upcoming ones.
     */
    private void addSlot(String time, int state) {
        JsonObject slot = new JsonObject();
        slot.addProperty("ActivityTime", time);
        slot.addProperty("ActivityState", state);
        mApp.table(EcommerceMethods.TABLE_SLOTS).insert(slot);
    }

    /**
     * Opens a plain host page, follows the ecFlashSale link from it and returns the
     * FlashSaleActivity that the link started.
     */
    private FlashSaleActivity openFlashSale() {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("app://welbelia/goShopEcommerce/ecFlashSale"));
        return mApp.startedActivity(host, FlashSaleActivity.class);
    }

    /**
     * Returns null while the pager has no adapter, the page at that position is missing, or its
     * view is not created yet, so each wait simply retries.
     */
    private static RecyclerView listOf(ViewPager pager, int position) {
        FlashSalePagerAdapter adapter = (FlashSalePagerAdapter) pager.getAdapter();
        if (adapter == null || adapter.getItemByPosition(position) == null || adapter.getItemByPosition(position).getView() == null) {
            return null;
        }
        return (RecyclerView) adapter.getItemByPosition(position).getView().findViewById(R.id.flash_sale_list_rv);
    }

    /**
     * Null while the row at that position has not been laid out yet.
     */
    private static String nameAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.name_tv_pb)).getText().toString();
    }

    /** Turns to the second slot and returns its first product's button once the product shows. */
    private static TextView firstButtonOfSecondSlot(FlashSaleActivity page) {
        // The pager is looked up again on every poll, because it may not be inflated when the wait
        // starts.
        waitUntil("the slots", () -> page.findViewById(R.id.flash_sale_pager_vp) != null
                && ((ViewPager) page.findViewById(R.id.flash_sale_pager_vp)).getAdapter() != null);
        ViewPager pager = (ViewPager) page.findViewById(R.id.flash_sale_pager_vp);
        pager.setCurrentItem(1);
        waitUntil("the second slot's products", () -> listOf(pager, 1) != null && "Pears".equals(nameAt(listOf(pager, 1), 0)));
        // Reached only after the wait has seen Pears at row 0, so the view holder here is present.
        return (TextView) listOf(pager, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buy_tv_pb);
    }

    @Test
    public void theSlotsShowTheirProductsAndRemindMeSetsALocalNotification() {
        // One selling and one upcoming slot give two tabs, with Apples in the first and Pears in
        // the second.
        addSlot(mSelling, 1);
        addSlot(mUpcoming, 0);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "LimitTime", mSelling);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 12, "LimitTime", mUpcoming);
        mApp.logIn("101", "alice");

        FlashSaleActivity page = openFlashSale();
        waitUntil("the slots", () -> page.findViewById(R.id.flash_sale_pager_tab_layout) != null
                && ((TabLayout) page.findViewById(R.id.flash_sale_pager_tab_layout)).getTabCount() == 2);
        ViewPager pager = (ViewPager) page.findViewById(R.id.flash_sale_pager_vp);
        waitUntil("the selling slot's products", () -> listOf(pager, 0) != null && "Apples".equals(nameAt(listOf(pager, 0), 0)));

        pager.setCurrentItem(1);
        waitUntil("the upcoming slot's products", () -> listOf(pager, 1) != null && "Pears".equals(nameAt(listOf(pager, 1), 0)));
        RecyclerView upcoming = listOf(pager, 1);
        TextView remind = (TextView) upcoming.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buy_tv_pb);
        // An upcoming product's button starts with the PanicBuyListAdapter2 text and switches to
        // PanicBuyListAdapter1 once a reminder is stored.
        assertEquals(page.getString(R.string.PanicBuyListAdapter2), remind.getText().toString());

        remind.performClick();
        // The shop side keeps the reminder as a row in TABLE_REMINDERS that carries the user's
        // T-prefixed token.
        waitUntil("the reminder", () -> mApp.table(EcommerceMethods.TABLE_REMINDERS).size() == 1);
        assertEquals("T-101", mApp.table(EcommerceMethods.TABLE_REMINDERS).all().get(0).get("UserToken").getAsString());
        waitUntil("the button", () -> page.getString(R.string.PanicBuyListAdapter1).equals(remind.getText().toString()));

        // two minutes before the slot, the reminder shows
        NotificationManager notifications = (NotificationManager) mApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs the clock forward by 2 h 59 min, past the reminder time at 2 h 58 min but before
        // the slot itself starts at 3 h.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3).minusMinutes(1));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aSlotStartingWithinTwoMinutesShowsItsProductsAsAboutToStart() {
        // Ninety seconds ahead falls inside the two-minute window, so the product shows the
        // PanicBuyListAdapter3 text instead of the remind text.
        String soon = LocalDateTime.now().withNano(0).plusSeconds(90).format(SLOT);
        addSlot(mSelling, 1);
        addSlot(soon, 0);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 12, "LimitTime", soon);
        mApp.logIn("101", "alice");

        FlashSaleActivity page = openFlashSale();
        TextView button = firstButtonOfSecondSlot(page);
        assertEquals(page.getString(R.string.PanicBuyListAdapter3), button.getText().toString());
    }

    @Test
    public void aTappedProductIsRecordedWithTheNetworkType() {
        addSlot(mSelling, 1);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "LimitTime", mSelling);
        // the phone is on Wi-Fi
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset, so it is set by reflection; that name is what
        // the visit record stores as the network type.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) mApp.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        FlashSaleActivity page = openFlashSale();
        waitUntil("the slots", () -> page.findViewById(R.id.flash_sale_pager_vp) != null);
        ViewPager pager = (ViewPager) page.findViewById(R.id.flash_sale_pager_vp);
        waitUntil("the selling slot's products", () -> listOf(pager, 0) != null && "Apples".equals(nameAt(listOf(pager, 0), 0)));
        View buy = listOf(pager, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buy_tv_pb);
        // isShown holds only if the button and all its parents are visible, so the click lands on
        // a button the user could see.
        assertTrue(buy.isShown());
        buy.performClick();

        // The tap is recorded in the shared visit-record cache, and the newest record is the last
        // one in the list.
        List<VisitRecordBean> records = AdsDataManager.getVisitRecordDataCache().getVisitRecordBeen();
        VisitRecordBean record = records.get(records.size() - 1);
        assertEquals("10", record.getUnitType());
        assertEquals("WIFI", record.getNetWorkType());
    }

    @Test
    public void aCancelledReminderDoesNotShow() {
        addSlot(mSelling, 1);
        addSlot(mUpcoming, 0);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "LimitTime", mSelling);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 12, "LimitTime", mUpcoming);
        mApp.logIn("101", "alice");

        FlashSaleActivity page = openFlashSale();
        TextView remind = firstButtonOfSecondSlot(page);
        remind.performClick();
        waitUntil("the reminder", () -> page.getString(R.string.PanicBuyListAdapter1).equals(remind.getText().toString()));
        // A second tap on the same button cancels: the stored reminder row goes away and the text
        // returns to the remind text.
        remind.performClick();
        waitUntil("the reminder cancelled", () -> mApp.table(EcommerceMethods.TABLE_REMINDERS).size() == 0
                && page.getString(R.string.PanicBuyListAdapter2).equals(remind.getText().toString()));

        NotificationManager notifications = (NotificationManager) mApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same clock run as in the reminder test; with the reminder cancelled, nothing is
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3).minusMinutes(1));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void withNoProductOnSaleTheEmptyFlashSalePageShowsTheRules() {
        JsonObject rule = new JsonObject();
        rule.addProperty("RuleType", 12);
        rule.addProperty("Content", "One of each product per user");
        // No slot is added and no product is bound here, so the page has nothing on sale.
        mApp.table(EcommerceMethods.TABLE_RULES).insert(rule);

        FlashSaleActivity page = openFlashSale();
        // The no-product fragment is found among the activity's fragments, and it must have its
        // view before its text can be read.
        waitUntil("the empty flash sale", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FlashSaleNoProductFragment && f.getView() != null));
        TextView rules = (TextView) page.findViewById(R.id.pb_notification_tv_fragment_flash_sale_no_product);
        waitUntil("the rules", () -> "One of each product per user".equals(rules.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.hk_notification_ll_fragment_flash_sale_no_product).getVisibility());
        // With nothing on sale, the page never asks for the slot's products.
        assertTrue(mApp.backend.calls().stream().noneMatch(c -> c.method().equals("GetLimitTimeProductV3")));
    }

    @Test
    public void afterTheScreenTurnsBackLeavesTheFlashSale() {
        addSlot(mSelling, 1);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "LimitTime", mSelling);
        // The activity is rebuilt from the linked page's intent under an ActivityController, which
        // lets the test recreate it the way a screen rotation does.
        ActivityController<FlashSaleActivity> turned = Robolectric.buildActivity(FlashSaleActivity.class,
                openFlashSale().getIntent()).setup();
        waitUntil("the slots", () -> turned.get().findViewById(R.id.flash_sale_pager_vp) != null);

        // recreate destroys the activity and builds a new one from its saved state; settle is then
        // called before the back press.
        turned.recreate();
        EcTestApp.settle();
        turned.get().onBackPressed();
        // After back, the recreated activity is finishing rather than staying on the flash sale.
        assertTrue(turned.get().isFinishing());
    }

    @Test
    public void aVisitorIsAskedToLogInBeforeARemindMe() {
        addSlot(mSelling, 1);
        addSlot(mUpcoming, 0);
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 12, "LimitTime", mUpcoming);
        // No logIn is made here, so the page is opened as a visitor.
        FlashSaleActivity page = openFlashSale();
        TextView remind = firstButtonOfSecondSlot(page);
        remind.performClick();
        EcTestApp.settle();
        // As a visitor, the tap sends no LimitBuyRemindMe request and the button keeps the remind
        // text.
        assertTrue(mApp.backend.calls().stream().noneMatch(c -> c.method().equals("LimitBuyRemindMe")));
        assertEquals(page.getString(R.string.PanicBuyListAdapter2), remind.getText().toString());
    }
}
