/*
 * Exercises the retail centre pages against a backend whose tables setUp seeds: one promotion
 * poster, two shop classes, one floor plan and three shops, of which only shop 11 is promoted.
 * Each test starts the pager from the application and builds the started CbMerchantActivity. It
 * then waits on views until the backend answers have been shown, and follows each click into a
 * further CbMerchantActivity through next. The seeded rows fix the expected counts: one promoted
 * shop, two categories, two shops in class 1, and one shop whose name contains the search text.
 * The backend records every call, so the search is also checked by the Keyword it sent.
 */
package com.welbelia.fun.cbMerchant;

import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.weather.MiscTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The retail centre (CbMerchantActivity.startRcPager): the promotions tab with its poster
 * banner and the promoted shops (GetPromotionPosterList, GetShopList IsPromotion), a shop's detail
 * (GetShopDetails), the shops tab with the categories and floor plans (SearchShopClassList,
 * GetFloorPlanList), the shops of a category (GetShopList ShopClassId) and a search by name
 * (GetShopList Keyword).
 */
@RunWith(RobolectricTestRunner.class)
public class RetailCentreJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp and stopped in tearDown, so every test gets freshly seeded tables and an
     * empty call log.
     */
    private MiscTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = MiscTestApp.start(mApp);
        JsonObject poster = new JsonObject();
        poster.addProperty("ImageUrl", "http://img.example/poster.jpg");
        poster.addProperty("Thumbnail", "http://img.example/poster_s.jpg");
        // A single poster row, which the promotions banner is expected to show.
        mTestApp.backend.store().table("rc_promotion_posters").insert(poster);
        shopClass(1, "Food");
        shopClass(2, "Fashion");
        JsonObject plan = new JsonObject();
        plan.addProperty("Name", "G/F");
        plan.addProperty("ImageUrl", "http://img.example/gf.png");
        mTestApp.backend.store().table("rc_floor_plans").insert(plan);
        // Only shop 11 is promoted, so the promotions list expects exactly one row. Shops 11 and
        // 12 share class 1, so that category lists two shops.
        shop(11, 1, "Harbour Cafe", true);
        shop(12, 1, "Noodle House", false);
        shop(21, 2, "Blue Boutique", false);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    private void shopClass(long id, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("ShopClassId", id);
        row.addProperty("Name", name);
        mTestApp.backend.store().table("rc_shop_classes").insert(row);
    }

    /**
     * Builds a full shop row from its id, class and name. ShopClassName is derived from classId: 1
     * gives Food and any other id gives Fashion.
     */
    private void shop(long id, long classId, String name, boolean promotion) {
        JsonObject row = new JsonObject();
        row.addProperty("ShopId", id);
        row.addProperty("ShopClassId", classId);
        row.addProperty("ShopClassName", classId == 1 ? "Food" : "Fashion");
        row.addProperty("Name", name);
        row.addProperty("Logo", "http://img.example/logo" + id + ".png");
        row.addProperty("IsPromotion", promotion);
        // Shops that are not promoted get a JSON null promotion text, because Gson's addProperty
        // stores a null String as JsonNull.
        row.addProperty("PromotionContent", promotion ? "20% off lunch sets" : null);
        // ImageList is a single comma-separated string holding two image links, each built from
        // the shop id.
        row.addProperty("ImageList", "http://img.example/a" + id + ".jpg,http://img.example/b" + id + ".jpg");
        row.addProperty("Introduction", name + " on the ground floor.");
        row.addProperty("Address", "Shop G" + id);
        row.addProperty("OpeningHours", "10:00-22:00");
        row.addProperty("Telephone", "2345" + id);
        row.addProperty("Email", "shop" + id + "@harbourview.example");
        mTestApp.backend.store().table("rc_shops").insert(row);
    }

    /**
     * findViewHolderForAdapterPosition returns null until that row is laid out, so this waits for
     * the holder before returning it. waitUntil fails the test if the holder never appears.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private CbMerchantActivity next(android.app.Activity from) {
        // Pages are started for result from a holder fragment, added on the main looper.
        MiscTestApp.settle();
        // Takes the next recorded intent from the page's queue. Every click that opens a page
        // therefore needs its own next call, or a later call reads a stale intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CbMerchantActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CbMerchantActivity.class, started).setup().get();
    }

    @Test
    public void promotionsShopDetailCategoriesAndSearch() {
        CbMerchantActivity.startRcPager(mApp);
        // startRcPager is given the application, so the started intent is read from the
        // application's shadow rather than from an activity.
        CbMerchantActivity home = Robolectric.buildActivity(CbMerchantActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();

        // Promotions: the banner and the one promoted shop.
        RecyclerView promoted = home.findViewById(R.id.list_rv_rc_fragment_list);
        waitUntil("the promoted shops", () -> promoted.getAdapter() != null && promoted.getAdapter().getItemCount() == 1);
        // The carousel holds the one poster between its two wrap-around copies.
        ViewPager banner = home.findViewById(R.id.common_pager_vp);
        waitUntil("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // With at least one poster loaded, the banner's container is expected to be visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rc_prom_banner_ly).getVisibility());

        // A shop's detail.
        row(promoted, 0).itemView.performClick();
        CbMerchantActivity detail = next(home);
        ViewAnimator states = detail.findViewById(R.id.viewAnimator_rc_shop_detail_fragment);
        // Child 0 of the state animator is the loaded detail. The failure test waits for child 2
        // instead.
        waitUntil("the shop's detail", () -> states.getDisplayedChild() == 0);
        assertEquals("Harbour Cafe", ((TextView) detail.findViewById(R.id.nameTv_rc_shop_detail_fragment)).getText().toString());
        assertEquals("20% off lunch sets", ((TextView) detail.findViewById(R.id.promotionTv_rc_shop_detail_fragment)).getText().toString());
        LinearLayout contacts = detail.findViewById(R.id.contactLl_rc_shop_detail_fragment);
        assertEquals(4, contacts.getChildCount());

        // Shops tab: the categories, then the shops of one.
        ViewPager tabs = home.findViewById(R.id.rc_view_pager);
        // Moving to the second tab loads the categories and is expected to show the search entry
        // in the title bar.
        tabs.setCurrentItem(1);
        RecyclerView classes = home.findViewById(R.id.rc_shop_class_list_rv);
        waitUntil("the categories", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_tv_rc_title_bar).getVisibility());
        // Row 0 must be class 1, since its page is expected to list the two shops 11 and 12.
        row(classes, 0).itemView.performClick();
        CbMerchantActivity food = next(home);
        RecyclerView foodShops = food.findViewById(R.id.list_rv_rc_shop_fragment_list);
        waitUntil("the food shops", () -> foodShops.getAdapter() != null && foodShops.getAdapter().getItemCount() == 2);

        // Search by name.
        home.findViewById(R.id.search_tv_rc_title_bar).performClick();
        CbMerchantActivity search = next(home);
        ((EditText) search.findViewById(R.id.rc_shop_search_multi_list_search_et)).setText("bout");
        search.findViewById(R.id.rc_shop_search_multi_list_search_btn).performClick();
        RecyclerView found = search.findViewById(R.id.list_rv_rc_shop_fragment_list);
        waitUntil("the shop found", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals("Blue Boutique", ((TextView) row(found, 0).itemView.findViewById(R.id.title_tv_rc_item_list)).getText().toString());
        // Checks the request itself: at least one recorded GetShopList call carried this text as
        // Keyword in its JsonData.
        assertTrue(mTestApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetShopList")
                && "bout".equals(c.json("JsonData").get("Keyword").getAsString())));
    }

    @Test
    public void anUnknownShopShowsTheFailState() {
        CbMerchantActivity.startRcPager(mApp);
        CbMerchantActivity home = Robolectric.buildActivity(CbMerchantActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        RecyclerView promoted = home.findViewById(R.id.list_rv_rc_fragment_list);
        waitUntil("the promoted shops", () -> promoted.getAdapter() != null && promoted.getAdapter().getItemCount() == 1);
        // The shop is removed after the list has loaded, so its row is still shown but the detail
        // request for id 11 finds nothing.
        mTestApp.backend.store().table("rc_shops").remove(shop -> shop.get("ShopId").getAsLong() == 11);
        row(promoted, 0).itemView.performClick();
        CbMerchantActivity detail = next(home);
        ViewAnimator states = detail.findViewById(R.id.viewAnimator_rc_shop_detail_fragment);
        // Child 2 is the state shown when loading the shop detail fails.
        waitUntil("the fail state", () -> states.getDisplayedChild() == 2);
    }
}
