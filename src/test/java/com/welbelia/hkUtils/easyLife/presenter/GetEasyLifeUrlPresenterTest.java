/*
 * Tests GetEasyLifeUrlPresenter's fetch of the easy-life web address from the test backend.
 * HomePage records the last view state the presenter showed (loading, succ, fail or empty), and
 * each test waits on that state. Rows seeded into the web-URL table decide which address, if any,
 * the presenter keeps in getWebUrlString.
 */
package com.welbelia.hkUtils.easyLife.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The easy-life page address (GetWebUrl, UrlType 1, on the GoShop service), as the home
 * page's easy-living tile asks for it and then opens getWebUrlString().getWebUrl().
 */
@RunWith(RobolectricTestRunner.class)
public class GetEasyLifeUrlPresenterTest {

    public static class HomePage extends CaBaseActivity implements GetEasyLifeUrlView {
        /**
         * Overwritten by each callback, so it only holds the latest state; waiting on "succ" or
         * "empty" passes the loading state.
         */
        String state;

        @Override
        public void showLoadingGetWebUrlUi() {
            state = "loading";
        }

        @Override
        public void showGetWebUrlSuccUi() {
            state = "succ";
        }

        @Override
        public void showFailGetWebUrlUi() {
            state = "fail";
        }

        @Override
        public void showEmptyGetWebUrlUi() {
            state = "empty";
        }
    }

    private HkUtilsTestApp mApp;
    private HomePage mPage;
    private GetEasyLifeUrlPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
        mPage = Robolectric.buildActivity(HomePage.class).setup().get();
        mPresenter = new GetEasyLifeUrlPresenter();
        mPresenter.attachView(mPage);
    }

    @After
    public void tearDown() {
        mPresenter.detachView(false);
        mApp.stop();
    }

    /**
     * A row for the test merchant with UrlType 1; a null estate id leaves AppEstateId off, giving
     * a row that is not tied to an estate.
     */
    private void webUrl(String appEstateId, String url) {
        JsonObject row = new JsonObject();
        row.addProperty("AppMerchantId", HkUtilsTestApp.APP_MERCHANT_ID);
        row.addProperty("UrlType", 1);
        if (appEstateId != null) {
            row.addProperty("AppEstateId", appEstateId);
        }
        row.addProperty("WebUrl", url);
        mApp.backend.store().table(AccountMethods.TABLE_WEB_URLS).insert(row);
    }

    @Test
    public void getsTheEasyLifeAddressOfTheEstate() {
        // Two candidates: a general one and one for the app's estate; the assertion shows the
        // estate-specific address is the one chosen.
        webUrl(null, "http://life.example/all");
        webUrl(HkUtilsTestApp.APP_ESTATE_ID, "http://life.example/harbour-view");
        mPresenter.getWebUrl();
        waitUntil("the address", () -> "succ".equals(mPage.state));
        assertEquals("http://life.example/harbour-view", mPresenter.getWebUrlString().getWebUrl());
        // The first recorded backend call is the address request, sent to IMerchantService with
        // UrlType 1 in its JsonData.
        SoapCall call = mApp.backend.calls().get(0);
        assertEquals("IMerchantService", call.interfaceName());
        assertEquals(1, call.json("JsonData").get("UrlType").getAsInt());
    }

    @Test
    public void noAddressShowsTheEmptyState() {
        // With an empty table the empty state is shown and no address object is kept, so
        // getWebUrlString stays null.
        mPresenter.getWebUrl();
        waitUntil("the empty state", () -> "empty".equals(mPage.state));
        assertNull(mPresenter.getWebUrlString());
    }
}
