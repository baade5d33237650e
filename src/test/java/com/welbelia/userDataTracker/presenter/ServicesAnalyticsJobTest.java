/*
 * Runs the merchant module in Robolectric against a SOAP backend seeded with one shop, and reads
 * the hits that reach the analytics Tracker. setUp notes how many hits the Tracker already holds,
 * and newHits returns only the hits sent after that, so each test's first event is at index 0.
 * openModule builds the module on a plain host activity, takes the intent the module starts, and
 * launches MerchantActivity with it. Loading is asynchronous, so tests poll with waitUntil before
 * asserting. tearDown clears the MerchantConfiguration instance before stopping the backend.
 */
package com.welbelia.userDataTracker.presenter;

import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE;
import static com.welbelia.oldmodules.OldModulesTestSupport.click;
import static com.welbelia.oldmodules.OldModulesTestSupport.dataCount;
import static com.welbelia.oldmodules.OldModulesTestSupport.findList;
import static com.welbelia.oldmodules.OldModulesTestSupport.shop;
import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welbelia.MerchantModule.MerchantActivity;
import com.welbelia.MerchantModule.MerchantHkModule;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.model.MerchantDataManager;
import com.welbelia.MerchantModule.test.FangxieUiFactory;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.imageUtils.ImageBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The merchant pages' ServicesGAPresenter builds category/action/label and hands the event,
 * through the module's analytics view (the AppApplication, set at the app's start), to the Tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAnalyticsJobTest {
    private SoapBackend mBackend;
    private Tracker mTracker;
    /**
     * Hits already sent when the test starts; newHits slices from this index, so hits sent earlier
     * are never counted.
     */
    private int mHitsBefore;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        AppApplication lApp = (AppApplication) RuntimeEnvironment.getApplication();
        ImageBuilder.initImageBuilder(lApp);
        // One merchant, id 501 in class "Shopping", so the list should show exactly one row, and
        // the detail label becomes "501_" followed by the shop's name.
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(shop(501, "Shopping", "城市超市", "23456789", false));
        MerchantDataManager.destroyAdsImageCache();
        mTracker = GoogleAnalytics.getInstance(lApp).newTracker(lApp.getString(R.string.ga_trackingId));
        mHitsBefore = mTracker.getSentHits().size();
    }

    @After
    public void tearDown() {
        MerchantConfiguration.getInstance().destroyInstance();
        mBackend.stop();
    }

    /** Job: the merchant list and a merchant's detail send their page events to the Tracker. */
    @Test
    public void merchantPagesSendTheirEventsToTheTracker() {
        FragmentActivity lActivity = openModule();
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // found list out to the click below.
        final ListView[] lList = new ListView[1];
        waitUntil("the merchants", () -> {
            View lRoot = lActivity.findViewById(com.welbelia.MerchantModule.R.id.merchant_list);
            lList[0] = lRoot == null ? null : findList(lRoot);
            // Waits until the list exists and its adapter holds the single seeded merchant; a
            // click made earlier could land on an empty list.
            return lList[0] != null && dataCount(lList[0]) == 1;
        });
        click(lList[0], 0);
        // Two new hits are expected: the list page's Home enter first, then the detail's enter
        // after the click.
        waitUntil("the detail event", () -> newHits().size() >= 2);

        List<Map<String, String>> lHits = newHits();
        Map<String, String> lHome = lHits.get(0);
        // "&t", "&ec", "&ea", "&el" and "&ev" are the hit's type, category, action, label and
        // value parameters.
        assertEquals("event", lHome.get("&t"));
        assertEquals(ESTATE + ".Services", lHome.get("&ec"));
        assertEquals("Services.Home.Enter._", lHome.get("&ea"));
        assertEquals("", lHome.get("&el"));
        assertEquals("1", lHome.get("&ev"));
        Map<String, String> lDetail = lHits.get(1);
        assertEquals(ESTATE + ".Services", lDetail.get("&ec"));
        // Only the shape of the action is checked; its middle part may be any segment without a
        // dot.
        assertTrue(lDetail.get("&ea"), lDetail.get("&ea").matches("Detail\\.[^.]+\\.Enter\\._"));
        assertEquals("501_城市超市", lDetail.get("&el"));
        // the detail's own request ends here, not in the next test
        waitUntil("the detail loaded", () -> {
            View lPage = lActivity.getSupportFragmentManager().findFragmentByTag("MerchantDetailFragment").getView();
            return lPage != null && ((TextView) lPage.findViewById(com.welbelia.MerchantModule.R.id.MerchantModule_MerchantDetail_Tv_Desc))
                    .getText().toString().contains("新鮮蔬果");
        });
    }

    /** With no analytics view in the module the page's events are dropped, not sent or kept. */
    @Test
    public void eventsAreDroppedWithoutTheModulesAnalyticsView() {
        // Clearing the module's analytics view before the module opens leaves its presenters
        // nowhere to hand events; the finally puts the AppApplication back so later tests send
        // again.
        MerchantMvpModule.setGoogleAnalyticsView(null);
        try {
            FragmentActivity lActivity = openModule();
            waitUntil("the list page", () -> lActivity.findViewById(com.welbelia.MerchantModule.R.id.merchant_list) != null);
            // The list page exists and no new hit was sent, which shows the home event was
            // dropped.
            assertEquals(0, newHits().size());
        } finally {
            MerchantMvpModule.setGoogleAnalyticsView((AppApplication) RuntimeEnvironment.getApplication());
        }
        // the Application itself sends what a page hands it, value included
        ((AppApplication) RuntimeEnvironment.getApplication()).sendTracker("_.Services", "Services.Home.Enter._", "", 3);
        // The value 3 passed in arrives as "&ev" "3", so the Application passes the value through
        // instead of fixing it at 1; it is at index 0 because the dropped events left no hits.
        assertEquals("3", newHits().get(0).get("&ev"));
    }

    private List<Map<String, String>> newHits() {
        List<Map<String, String>> lAll = mTracker.getSentHits();
        // subList is a view of the Tracker's list, so it is copied; hits added later then neither
        // change the result nor invalidate it.
        return new ArrayList<>(lAll.subList(mHitsBefore, lAll.size()));
    }

    private FragmentActivity openModule() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<Estate.MerchantClass> lClasses = new ArrayList<>();
        // Only the "Shopping" class is offered, the same class as the seeded merchant.
        lClasses.add(Estate.MerchantClass.getInstanceByClassName("Shopping"));
        new MerchantHkModule.Builder(lHost, new Estate.Builder(ESTATE, ESTATE).setMerchantClasses(lClasses).create(),
                UserInfo.getVisitor(lHost), new FangxieUiFactory(), 0, "reg-1")
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .displayAsActivity();
        // displayAsActivity does not open the page here; it starts an intent from the host.
        // getNextStartedActivity takes that intent off the shadow's queue.
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        return Robolectric.buildActivity(MerchantActivity.class, lStarted).setup().get();
    }
}
