/*
 * Taps each home tile and each side-menu entry of a logged-in MainActivity and checks which
 * activity each one starts, by simple class name. Every check goes through startedPage, which
 * waits for an intent queued on either the home or the application, removes it, and returns the
 * part of its class name after the last dot. Removing it matters because the next check reads
 * whatever is queued next. Shop tiles first show a disclaimer dialog, whose agree button must be
 * tapped. Entries that open web pages need a WEB_URLS row inserted first.
 */
package com.welbelia.basic.fun.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each tile of the home and each entry of the side menu opens its part's page (the parts'
 * own tests cover the pages from there).
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureEntriesJobTest {

    private ShellTestApp mApp;
    /**
     * The home launched with alice logged in; every entry is tapped on this same activity.
     */
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        mApp.addUser("101", "alice", "secret1");
        mApp.logIn("101");
        mHome = mApp.launch();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** The page that was started last (from the home or the app), by its class's simple name. */
    private String startedPage() {
        // Some pages are started from the activity and others from the application, so both queues
        // are polled; peek leaves the intent in place for the get below.
        ShellTestApp.waitUntil("a page to start", () -> shadowOf(mHome).peekNextStartedActivity() != null
                || shadowOf(mApp.app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so each started page is read only once; the
        // home's queue is checked first.
        Intent started = shadowOf(mHome).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(mApp.app).getNextStartedActivity();
        }
        // For example, "a.b.WebViewActivity" has its last dot at index 3, giving the substring
        // "WebViewActivity"; a name with no dot gives -1 + 1 = 0 and stays whole.
        String name = started.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private String opens(int entryId) {
        ShellTestApp.tap(mHome.findViewById(entryId));
        return startedPage();
    }

    /** The side menu opened with its button, then its entry. */
    private String opensFromSideMenu(int entryId) {
        // The menu button is tapped again before every entry, so each check starts from an open
        // side menu.
        ShellTestApp.tap(mHome.findViewById(R.id.leftMenuIv_main_activity_main));
        return opens(entryId);
    }

    /** A shop tile asks to agree to its disclaimer first. */
    private String opensAfterDisclaimer(int tileId) {
        ShellTestApp.tap(mHome.findViewById(tileId));
        // The latest dialog must be the disclaimer this tile just showed; only agreeing to it
        // starts the shop page.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        ShellTestApp.tap(disclaimer.findViewById(R.id.agreeBtn_ec_dialog_disclaimer));
        return startedPage();
    }

    @Test
    public void eachHomeTileOpensItsPart() {
        // A web URL row with the app's merchant id and UrlType "1" is inserted before the taps,
        // for the tile expected to open WebViewActivity.
        JsonObject friends = new JsonObject();
        friends.addProperty("AppMerchantId", ServerUtil.APP_MERCHANT_ID);
        friends.addProperty("UrlType", "1");
        friends.addProperty("WebUrl", "https://friends.example.com/");
        mApp.table(AccountMethods.TABLE_WEB_URLS).insert(friends);

        // The order of these checks matters only through the shared queues: each call removes the
        // page it started before the next tap.
        assertEquals("DefectActivity", opens(R.id.HandoverAppointmentRl_main_fragment_menu_item_list));
        assertEquals("AnnounceActivity", opens(R.id.estatesInfoLl_main_fragment_menu_item_list));
        assertEquals("ClubHouseBookingActivity", opens(R.id.clubhouseBookingLl_main_fragment_menu_item_list));
        assertEquals("FeedbackActivity", opens(R.id.EnquiryRl_main_fragment_menu_item_list));
        assertEquals("WebViewActivity", opens(R.id.easyLivingLl_main_fragment_menu_item_list));
        assertEquals("MerchantActivity", opensAfterDisclaimer(R.id.serviceLl_main_fragment_menu_item_list));
        assertEquals("ECHomeActivity", opensAfterDisclaimer(R.id.goShopLl_main_fragment_menu_item_list));
        assertEquals("FlashSaleActivity", opensAfterDisclaimer(R.id.d1ShopLl_main_fragment_menu_item_list));
    }

    @Test
    public void eachSideMenuEntryOpensItsPart() {
        // Unlike the home-tile row, this one has no AppMerchantId; it is inserted for the group
        // entry expected to open WebViewActivity.
        JsonObject group = new JsonObject();
        group.addProperty("UrlType", "1");
        group.addProperty("WebUrl", "https://group.example.com/");
        mApp.table(AccountMethods.TABLE_WEB_URLS).insert(group);

        assertEquals("WebViewActivity", opensFromSideMenu(R.id.sinoGroup_main_fragment_left_menu));
        assertEquals("ClubHouseBookingActivity", opensFromSideMenu(R.id.booking_record_main_fragment_left_menu));
        assertEquals("RegisterRecordActivity", opensFromSideMenu(R.id.VisitorRegistration_main_fragment_left_menu));
        // The shopping cart and the order centre both lead to ECommerceActivity.
        assertEquals("ECommerceActivity", opensFromSideMenu(R.id.shoppingCartRl_main_fragment_left_menu));
        assertEquals("ECommerceActivity", opensFromSideMenu(R.id.orderCenterRl_main_fragment_left_menu));
        assertEquals("EcIntegralActivity", opensFromSideMenu(R.id.MyIntegralRl_main_fragment_left_menu));
        assertEquals("VoucherActivity", opensFromSideMenu(R.id.voucherRl_main_fragment_left_menu));
    }
}
