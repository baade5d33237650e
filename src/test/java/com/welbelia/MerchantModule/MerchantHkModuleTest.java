/*
 * Opens the merchant module through its builder on Robolectric, against a local SOAP backend
 * filled with three merchants and two banner ads in the Shopping class. openModule starts the
 * module from a host activity, then builds MerchantActivity from the recorded intent. The tests
 * poll until the banner ViewPager and the merchant list have loaded. They then click through to a
 * merchant's detail and check which buttons are shown, which intents start, and which DoVisit
 * calls reach the backend, counted by visits.
 */
package com.welbelia.MerchantModule;

import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE;
import static com.welbelia.oldmodules.OldModulesTestSupport.click;
import static com.welbelia.oldmodules.OldModulesTestSupport.dataCount;
import static com.welbelia.oldmodules.OldModulesTestSupport.findList;
import static com.welbelia.oldmodules.OldModulesTestSupport.itemAt;
import static com.welbelia.oldmodules.OldModulesTestSupport.shop;
import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.MerchantItemListFragmentV2;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.model.MerchantDataManager;
import com.welbelia.MerchantModule.test.FangxieUiFactory;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.backend.SoapBackend;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * From the module's builder: an estate's merchants under the banner, then one merchant's
 * detail with its phone, coupon PDF and visit statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantHkModuleTest {
    private SoapBackend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        // as the app does at its start
        ImageBuilder.initImageBuilder(RuntimeEnvironment.getApplication());
        // Two merchants are in Shopping and one is in F&B, so a Shopping list of exactly two rows
        // shows 601 was left out.
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(shop(501, "Shopping", "城市超市", "23456789", false));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(shop(502, "Shopping", "花店", "34567890", true));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(shop(601, "F&B", "茶餐廳", "45678901", false));
        // One banner has type 1 and points at merchant 501; the other has type 2 and points at a
        // web address.
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANT_ADS).insert(banner(1, 1, "501"));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANT_ADS).insert(banner(2, 2, "http://promo.example/?"));
        // Cached ad images are cleared so each test's banner is built from this test's ads.
        MerchantDataManager.destroyAdsImageCache();
    }

    @After
    public void tearDown() {
        MerchantConfiguration.getInstance().destroyInstance();
        mBackend.stop();
    }

    @Test
    public void browsesTheBannerAndMerchantsAndOpensADetail() {
        FragmentActivity lActivity = openModule();

        // the banner of the class's two ads, and its merchants (not those of other classes)
        ViewPager lBanner = lActivity.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        waitUntil("the banner", () -> lBanner.getAdapter() != null && lBanner.getAdapter().getCount() == 2);
        // A one-slot array holds the list found inside the polling lambda.
        final ListView[] lList = new ListView[1];
        waitUntil("the merchants", () -> {
            View lRoot = lActivity.findViewById(R.id.merchant_list);
            lList[0] = lRoot == null ? null : findList(lRoot);
            return lList[0] != null && dataCount(lList[0]) == 2;
        });
        MerchantItem lFirst = (MerchantItem) itemAt(lList[0], 0);
        assertEquals("城市超市", lFirst.getName(Locale.TRADITIONAL_CHINESE));

        // the detail: description, the phone (not online ordering), the entry visit
        click(lList[0], 0);
        // The detail is reached by its fragment tag and awaited until its description text has
        // arrived, since the layout is shown before the merchant loads.
        waitUntil("the detail", () -> detail(lActivity) != null && detail(lActivity).getView() != null
                && ((TextView) detail(lActivity).getView().findViewById(R.id.MerchantModule_MerchantDetail_Tv_Desc))
                .getText().toString().contains("新鮮蔬果"));
        View lDetail = detail(lActivity).getView();
        assertEquals(View.VISIBLE, lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_phone).getVisibility());
        assertEquals(View.GONE, lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_order).getVisibility());
        // Opening the detail alone should record one visit of type 4 for merchant 501.
        waitUntil("the entry visit", () -> visits("4", "501") == 1);

        // the phone opens the dialler and counts a visit; the coupon opens the PDF viewer
        lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_phone).performClick();
        // The dialler intent carries merchant 501's number from setUp as a tel: URI.
        Intent lDial = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, lDial.getAction());
        assertEquals("tel:23456789", lDial.getDataString());
        // The phone click adds a second kind of visit, type 6, for the same merchant.
        waitUntil("the call visit", () -> visits("6", "501") == 1);

        lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_coupon).performClick();
        Intent lPdf = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), lPdf.getComponent().getClassName());
        assertEquals("http://coupons.example/501.pdf", lPdf.getStringExtra(PdfViewerActivity.EXTRA_pdfUrl));
    }

    /**
     * A banner pointing at a merchant (type 1) opens that merchant and counts the banner visit;
     * a merchant that orders online shows ordering instead of its phone.
     */
    @Test
    public void merchantBannerAndOnlineOrdering() {
        // All ads are removed so the banner holds just the one type-1 ad pointing at merchant 502.
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANT_ADS).remove(row -> true);
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANT_ADS).insert(banner(3, 1, "502"));
        FragmentActivity lActivity = openModule();
        ViewPager lBanner = lActivity.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        // With one ad the pager has one child page to click, which the test waits for.
        waitUntil("the banner", () -> lBanner.getAdapter() != null && lBanner.getChildCount() == 1);

        lBanner.getChildAt(0).performClick();
        // the layout shows both before the merchant is loaded: wait for ordering shown, the phone hidden
        waitUntil("the detail", () -> detail(lActivity) != null && detail(lActivity).getView() != null
                && detail(lActivity).getView().findViewById(R.id.MerchantModule_MerchantDetail_view_order)
                .getVisibility() == View.VISIBLE
                && detail(lActivity).getView().findViewById(R.id.MerchantModule_MerchantDetail_view_phone)
                .getVisibility() == View.GONE);
        // The banner click is expected to record a type 13 visit against banner id 3, alongside
        // the usual type 4 entry visit for merchant 502.
        waitUntil("the banner visit", () -> visits("13", "3") == 1);
        waitUntil("the entry visit", () -> visits("4", "502") == 1);
    }

    /** After the process is gone, the saved list page comes back with its class and banner. */
    @Test
    public void listPageComesBackInANewProcess() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Same start as openModule, but inlined so the intent and the controller stay in hand for
        // the restore.
        new MerchantHkModule.Builder(lHost, estate(), UserInfo.getVisitor(lHost), new FangxieUiFactory(), 0, "reg-1")
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .displayAsActivity();
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        ActivityController<MerchantActivity> lFirst = Robolectric.buildActivity(MerchantActivity.class, lStarted).setup();
        ViewPager lFirstBanner = lFirst.get().findViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        waitUntil("the banner", () -> lFirstBanner.getAdapter() != null && lFirstBanner.getAdapter().getCount() == 2);
        Bundle lSaved = new Bundle();
        // The state is saved only after the banner has loaded.
        lFirst.saveInstanceState(lSaved);

        // a new process starts without the class the builder held
        new MerchantItemListFragmentV2.Builder(lHost).setMerchantClass(null);
        // The same intent is reused with the saved Bundle, so the page must bring back its class,
        // and with it the two Shopping ads, from saved state.
        FragmentActivity lActivity = Robolectric.buildActivity(MerchantActivity.class, lStarted).setup(lSaved).get();
        ViewPager lBanner = lActivity.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        waitUntil("the banner again", () -> lBanner.getAdapter() != null && lBanner.getAdapter().getCount() == 2);
    }

    private FragmentActivity openModule() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MerchantHkModule.Builder(lHost, estate(), UserInfo.getVisitor(lHost), new FangxieUiFactory(), 0, "reg-1")
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .displayAsActivity();
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        return Robolectric.buildActivity(MerchantActivity.class, lStarted).setup().get();
    }

    private static Estate estate() {
        // Shopping is listed before F&B, and the tests expect the Shopping merchants and ads on
        // the first page.
        ArrayList<Estate.MerchantClass> lClasses = new ArrayList<>();
        lClasses.add(Estate.MerchantClass.getInstanceByClassName("Shopping"));
        lClasses.add(Estate.MerchantClass.getInstanceByClassName("F&B"));
        return new Estate.Builder(ESTATE, ESTATE).setMerchantClasses(lClasses).create();
    }

    /**
     * Builds one ad row for the Shopping class; type and pointValue decide what the banner opens,
     * and the image address is derived from the id.
     */
    private static JsonObject banner(long id, int type, String pointValue) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("BannerId", id);
        lRow.addProperty("EstateCode", ESTATE);
        lRow.addProperty("AppCode", ESTATE);
        lRow.addProperty("ShopClassEngName", "Shopping");
        lRow.addProperty("Title", "Banner " + id);
        lRow.addProperty("ImagesUrl", "http://img.example/banner" + id + ".jpg");
        lRow.addProperty("Type", type);
        lRow.addProperty("PointValue", pointValue);
        return lRow;
    }

    private static Fragment detail(FragmentActivity activity) {
        // The detail page is found by its tag rather than by a container, and is null until it has
        // been added.
        return activity.getSupportFragmentManager().findFragmentByTag("MerchantDetailFragment");
    }

    private int visits(String type, String pointId) {
        // Only the size is used, so this counts the backend's DoVisit calls whose Type and PointId
        // both match the given strings.
        List<SoapCall> lVisits = new ArrayList<>();
        for (SoapCall lCall : mBackend.calls()) {
            if ("DoVisit".equals(lCall.method()) && type.equals(lCall.arg("Type")) && pointId.equals(lCall.arg("PointId"))) {
                lVisits.add(lCall);
            }
        }
        return lVisits.size();
    }
}
