package com.welbelia.MerchantModule;

import static com.welbelia.AnnounceModule.AnnounceHkModuleTest.click;
import static com.welbelia.AnnounceModule.AnnounceHkModuleTest.dataCount;
import static com.welbelia.AnnounceModule.AnnounceHkModuleTest.findList;
import static com.welbelia.AnnounceModule.AnnounceHkModuleTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.model.MerchantDataManager;
import com.welbelia.MerchantModule.test.FangxieUiFactory;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Job 4 from the module's builder: an estate's merchants under the banner, then one merchant's
 * detail with its phone, coupon PDF and visit statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantHkModuleTest {
    static final String ESTATE = "HarmonyPlace";
    private SoapBackend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(shop(501, "Shopping", "城市超市", "23456789", false));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(shop(502, "Shopping", "花店", "34567890", true));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(shop(601, "F&B", "茶餐廳", "45678901", false));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANT_ADS).insert(banner(1, 1, "501"));
        mBackend.store().table(OldModulesMethods.TABLE_MERCHANT_ADS).insert(banner(2, 2, "http://promo.example/?"));
        MerchantDataManager.destroyAdsImageCache();
    }

    @After
    public void tearDown() {
        MerchantConfiguration.getInstance().destroyInstance();
        mBackend.stop();
    }

    @Test
    public void browsesTheBannerAndMerchantsAndOpensADetail() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MerchantHkModule.Builder(lHost, estate(), UserInfo.getVisitor(lHost), new FangxieUiFactory(), 0, "reg-1")
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .displayAsActivity();
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        FragmentActivity lActivity = Robolectric.buildActivity(MerchantActivity.class, lStarted).setup().get();

        // the banner of the class's two ads, and its merchants (not those of other classes)
        ViewPager lBanner = lActivity.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        waitUntil("the banner", () -> lBanner.getAdapter() != null && lBanner.getAdapter().getCount() == 2);
        final ListView[] lList = new ListView[1];
        waitUntil("the merchants", () -> {
            View lRoot = lActivity.findViewById(R.id.merchant_list);
            lList[0] = lRoot == null ? null : findList(lRoot);
            return lList[0] != null && dataCount(lList[0]) == 2;
        });
        MerchantItem lFirst = (MerchantItem) lList[0].getAdapter().getItem(lList[0].getHeaderViewsCount());
        assertEquals("城市超市", lFirst.getName(Locale.TRADITIONAL_CHINESE));

        // the detail: description, the phone (not online ordering), the entry visit
        click(lList[0], 0);
        waitUntil("the detail", () -> detail(lActivity) != null && detail(lActivity).getView() != null
                && ((TextView) detail(lActivity).getView().findViewById(R.id.MerchantModule_MerchantDetail_Tv_Desc))
                .getText().toString().contains("新鮮蔬果"));
        View lDetail = detail(lActivity).getView();
        assertEquals(View.VISIBLE, lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_phone).getVisibility());
        assertEquals(View.GONE, lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_order).getVisibility());
        waitUntil("the entry visit", () -> visits("4", "501") == 1);

        // the phone opens the dialler and counts a visit; the coupon opens the PDF viewer
        lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_phone).performClick();
        Intent lDial = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, lDial.getAction());
        assertEquals("tel:23456789", lDial.getDataString());
        waitUntil("the call visit", () -> visits("6", "501") == 1);

        lDetail.findViewById(R.id.MerchantModule_MerchantDetail_view_coupon).performClick();
        Intent lPdf = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), lPdf.getComponent().getClassName());
        assertEquals("http://coupons.example/501.pdf", lPdf.getStringExtra(PdfViewerActivity.EXTRA_pdfUrl));
    }

    static Estate estate() {
        ArrayList<Estate.MerchantClass> lClasses = new ArrayList<>();
        lClasses.add(Estate.MerchantClass.getInstanceByClassName("Shopping"));
        lClasses.add(Estate.MerchantClass.getInstanceByClassName("F&B"));
        return new Estate.Builder(ESTATE, ESTATE).setMerchantClasses(lClasses).create();
    }

    static JsonObject shop(long id, String classEngName, String name, String phone, boolean onlineCall) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("ShopId", id);
        lRow.addProperty("Estate", ESTATE);
        lRow.addProperty("ClassEngName", classEngName);
        lRow.addProperty("ChiName", name);
        lRow.addProperty("SimChiName", name);
        lRow.addProperty("EngName", "Shop " + id);
        lRow.addProperty("UserId", "shop-user-" + id);
        lRow.addProperty("Phone", phone);
        lRow.addProperty("IsOnlineCall", onlineCall);
        lRow.addProperty("ChiDescription", "新鮮蔬果，每日直送");
        lRow.addProperty("EngDescription", "Fresh food daily");
        lRow.addProperty("ChiCouponPdf", "http://coupons.example/" + id + ".pdf");
        lRow.addProperty("ImageList", "http://img.example/" + id + "a.jpg,http://img.example/" + id + "b.jpg");
        lRow.addProperty("LocationAxis", "22.28,114.15");
        lRow.addProperty("Integral", 3);
        lRow.addProperty("LastUpdateTime", "2024-03-01T09:00:00");
        return lRow;
    }

    static JsonObject banner(long id, int type, String pointValue) {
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
        return activity.getSupportFragmentManager().findFragmentByTag("MerchantDetailFragment");
    }

    private int visits(String type, String pointId) {
        List<SoapCall> lVisits = new ArrayList<>();
        for (SoapCall lCall : mBackend.calls()) {
            if ("DoVisit".equals(lCall.method()) && type.equals(lCall.arg("Type")) && pointId.equals(lCall.arg("PointId"))) {
                lVisits.add(lCall);
            }
        }
        return lVisits.size();
    }
}
