/*
 * Follows a user from the home screen to a merchant's menu on the real app shell. setUp puts two
 * shops of the current estate into the merchants table under different classes, and only one of
 * them is expected in the list. The test taps the Services tile, agrees to the disclaimer and
 * takes the started MerchantActivity. It then polls its content fragment for the shop list, opens
 * the detail fragment, and checks the analytics hits, the phone intent and the menu fragment that
 * replaces the content.
 */
package com.welbelia.fun.oldMerchant;

import static com.welbelia.basic.ShellTestApp.waitUntil;
import static com.welbelia.oldmodules.OldModulesTestSupport.click;
import static com.welbelia.oldmodules.OldModulesTestSupport.dataCount;
import static com.welbelia.oldmodules.OldModulesTestSupport.findList;
import static com.welbelia.oldmodules.OldModulesTestSupport.itemAt;
import static com.welbelia.oldmodules.OldModulesTestSupport.shop;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.PubWebFragment;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The estate's service shops from the home's Services tile (after its disclaimer)
 * through MerchantActivity (MerchantHkModule with the app's AppMerchantUiFactory): the list
 * (GetShopsListByClass), a shop's detail (GetShopDetailsV2) with its phone, and its menu, which
 * opens in the module's web page; the pages' analytics events reach the app's Tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantActivityJobTest {

    /**
     * ShellTestApp starts the whole app with its backend; stop() in tearDown must run after every
     * test.
     */
    private ShellTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        // Both shops carry the estate code of the currently selected estate, so the list for that
        // estate can return them.
        String estateCode = AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode4Old();
        JsonObject flowers = shop(502, MerchantActivity.OTHER_FLAG, "Flower shop", "34567890", false);
        flowers.addProperty("Estate", estateCode);
        flowers.addProperty("EngName", "Flower shop");
        flowers.addProperty("MenuWebLink", "http://flowers.example/menu");
        // a catering shop: its detail offers the menu
        flowers.addProperty("IsCatering", true);
        mApp.table(OldModulesMethods.TABLE_MERCHANTS).insert(flowers);
        // This shop has a different class from MerchantActivity.OTHER_FLAG; the list waited for
        // below expects exactly one row, the flower shop.
        JsonObject cafe = shop(601, "F&B", "Cafe", "45678901", false);
        cafe.addProperty("Estate", estateCode);
        mApp.table(OldModulesMethods.TABLE_MERCHANTS).insert(cafe);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void browsesShopsAndOpensADetailAndItsMenu() {
        // Built with the app's own tracking id. The hit count taken before launch lets the test
        // count only the hits this flow sends.
        Tracker tracker = GoogleAnalytics.getInstance(mApp.app).newTracker(mApp.app.getString(R.string.ga_trackingId));
        int hitsBefore = tracker.getSentHits().size();
        MainActivity home = mApp.launch();
        ShellTestApp.tap(home.findViewById(R.id.serviceLl_main_fragment_menu_item_list));
        // The tile first shows a disclaimer dialog; MerchantActivity starts only after its agree
        // button is tapped.
        ShellTestApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn_ec_dialog_disclaimer));
        MerchantActivity page = mApp.startedActivity(home, MerchantActivity.class);

        // A one-element array lets the lambda hand the found list out, since a lambda can only
        // capture effectively final locals.
        final ListView[] list = new ListView[1];
        waitUntil("the shops", () -> {
            // The list is searched again on each poll because the content fragment and its view
            // are created after the page opens.
            View content = page.findViewById(MerchantActivity.MERCHANT_MODULE_CONTENT_FRAGMENT_ID);
            list[0] = content == null ? null : findList(content);
            return list[0] != null && dataCount(list[0]) == 1;
        });
        assertEquals("Flower shop", ((MerchantItem) itemAt(list[0], 0)).getName(Locale.ENGLISH));
        click(list[0], 0);

        // The description text becomes non-empty only once the shop detail has been answered and
        // bound; until then the fragment or its view may be missing.
        waitUntil("the detail", () -> detail(page) != null && detail(page).getView() != null
                && ((TextView) detail(page).getView().findViewById(R.id.MerchantModule_MerchantDetail_Tv_Desc))
                .getText().length() > 0);
        // The last hit's event label joins the shop id and name with an underscore: 502 and
        // "Flower shop" give "502_Flower shop".
        assertEquals("502_Flower shop", tracker.getSentHits().get(tracker.getSentHits().size() - 1).get("&el"));
        // Exactly two hits are sent from launch to the shown detail; any extra or missing event
        // changes this count.
        assertEquals(hitsBefore + 2, tracker.getSentHits().size());
        View detail = detail(page).getView();
        ShellTestApp.tap(detail.findViewById(R.id.MerchantModule_MerchantDetail_view_phone));
        Intent dial = shadowOf(page).getNextStartedActivity();
        // The phone from the shop row becomes a tel: URI: "34567890" gives "tel:34567890".
        assertEquals("tel:34567890", dial.getDataString());

        ShellTestApp.tap(detail.findViewById(R.id.MerchantModule_MerchantDetail_view_menu));
        Fragment menu = page.getSupportFragmentManager().findFragmentById(MerchantActivity.MERCHANT_MODULE_CONTENT_FRAGMENT_ID);
        // The menu replaces the content fragment. Underscores are removed from its class name
        // before it is compared with PubWebFragment's name.
        assertEquals(PubWebFragment.class.getName(), menu.getClass().getName().replace("_", ""));
    }

    /**
     * Looks the detail up by tag and returns null until it has been added, which is why the waits
     * call this repeatedly.
     */
    private static Fragment detail(MerchantActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("MerchantDetailFragment");
    }
}
