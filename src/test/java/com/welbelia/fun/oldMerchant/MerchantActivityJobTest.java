package com.welbelia.fun.oldMerchant;

import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.open;
import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.settle;
import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.waitUntil;
import static com.welbelia.oldmodules.OldModulesTestSupport.click;
import static com.welbelia.oldmodules.OldModulesTestSupport.dataCount;
import static com.welbelia.oldmodules.OldModulesTestSupport.findList;
import static com.welbelia.oldmodules.OldModulesTestSupport.itemAt;
import static com.welbelia.oldmodules.OldModulesTestSupport.shop;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.PubWebFragment;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.fun.oldAnnounce.AnnounceTestApp;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Issue 11, job 4: the estate's shops of one class through MerchantActivity (MerchantHkModule with
 * the app's AppMerchantUiFactory): the list (GetShopsListByClass), a shop's detail
 * (GetShopDetailsV2) with its phone, and its menu, which opens in the module's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantActivityJobTest {

    private static final String ESTATE_CODE = "HarmonyPlace";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private AnnounceTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // As the app's start does for the share button of the merchant pages.
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.sdkInitialize(mApp);
        mTestApp = AnnounceTestApp.start(mApp, new AnnounceConfigurator.Builder().create());
        AppConfiguration.getInstance().setCurrentSelectedEstate(
                new EstateBean("1", "Harmony Place", "1", ESTATE_CODE, ESTATE_CODE, "")).commitSave();
        JsonObject flowers = shop(502, "Shopping", "Flower shop", "34567890", false);
        flowers.addProperty("Estate", ESTATE_CODE);
        flowers.addProperty("EngName", "Flower shop");
        flowers.addProperty("MenuWebLink", "http://flowers.example/menu");
        mTestApp.backend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(flowers);
        JsonObject cafe = shop(601, "F&B", "Cafe", "45678901", false);
        cafe.addProperty("Estate", ESTATE_CODE);
        mTestApp.backend.store().table(OldModulesMethods.TABLE_MERCHANTS).insert(cafe);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void browsesShopsAndOpensADetailAndItsMenu() {
        MerchantActivity.start(mApp, MerchantActivity.SHOPPING);
        MerchantActivity page = open(shadowOf(mApp).getNextStartedActivity(), MerchantActivity.class);

        final ListView[] list = new ListView[1];
        waitUntil("the shops", () -> {
            View content = page.findViewById(MerchantActivity.MERCHANT_MODULE_CONTENT_FRAGMENT_ID);
            list[0] = content == null ? null : findList(content);
            return list[0] != null && dataCount(list[0]) == 1;
        });
        assertEquals("Flower shop", ((MerchantItem) itemAt(list[0], 0)).getName(Locale.ENGLISH));
        click(list[0], 0);

        waitUntil("the detail", () -> detail(page) != null && detail(page).getView() != null
                && ((TextView) detail(page).getView().findViewById(R.id.MerchantModule_MerchantDetail_Tv_Desc))
                .getText().length() > 0);
        View detail = detail(page).getView();
        detail.findViewById(R.id.MerchantModule_MerchantDetail_view_phone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals("tel:34567890", dial.getDataString());

        detail.findViewById(R.id.MerchantModule_MerchantDetail_view_menu).performClick();
        settle();
        Fragment menu = page.getSupportFragmentManager().findFragmentById(MerchantActivity.MERCHANT_MODULE_CONTENT_FRAGMENT_ID);
        assertEquals(PubWebFragment.class.getName(), menu.getClass().getName().replace("_", ""));
    }

    private static Fragment detail(MerchantActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("MerchantDetailFragment");
    }
}
