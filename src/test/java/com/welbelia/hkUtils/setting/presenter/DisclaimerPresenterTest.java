/*
 * Covers two readers of settings data. DisclaimerPresenter reads the estate's row in
 * estateSettings through the IShopOrderSystem_RemoteInterface service and hands a title and the
 * AndroidDisclaimer HTML to SettingsPage. When no row exists, it shows the network-failure toast
 * instead. GetUserSettingInfoPresenter sends the logged-in user's id and passes the SettingInfo to
 * HomePage; with no user it shows the failure state and sends no request. Only the home-page test
 * logs a user in, because the disclaimer needs none.
 */
package com.welbelia.hkUtils.setting.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.settle;
import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.UserTestPage;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.hkUtils.setting.view.inter.UserSettingInfoView;
import com.welbelia.pc_hk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Read the settings info (GetSettingInfo, the home page's logo) and the disclaimer
 * (GetEstateSettingInfoReturnData on the merchant service, the settings page's disclaimer).
 */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerPresenterTest {

    /**
     * Extends CaBaseActivity directly rather than UserTestPage, so it keeps its own infos list
     * while still letting the base class show each message.
     */
    public static class SettingsPage extends CaBaseActivity implements DisclaimerView {
        final List<String> infos = new ArrayList<>();
        String title;
        String disclaimer;

        @Override
        public void showInfo(String message) {
            infos.add(message);
            super.showInfo(message);
        }

        @Override
        public void showDisclaimerUi(String disclaimerTitle, String disclaimerMessage) {
            title = disclaimerTitle;
            disclaimer = disclaimerMessage;
        }
    }

    /**
     * settingInfo stays null until the success callback, and failShown records the failure
     * callback.
     */
    public static class HomePage extends UserTestPage implements UserSettingInfoView<UserInterface> {
        SettingInfo settingInfo;
        boolean failShown;

        @Override
        public void showSettingUiAction(SettingInfo settingInfo) {
            this.settingInfo = settingInfo;
        }

        @Override
        public void showFailSettingUiAction() {
            failShown = true;
        }
    }

    private HkUtilsTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void showsTheEstatesDisclaimer() {
        JsonObject settings = new JsonObject();
        settings.addProperty("EstateCode", HkUtilsTestApp.ESTATE_CODE);
        settings.addProperty("AndroidDisclaimer", "<p>Use at your own risk.</p>");
        // Keyed by the app's ESTATE_CODE, which is also the value the request below is checked to
        // carry.
        mApp.backend.store().table("estateSettings").insert(settings);

        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        DisclaimerPresenter<DisclaimerView> presenter = new DisclaimerPresenter<>();
        presenter.attachView(page);
        presenter.showDisclaimer();
        waitUntil("the disclaimer", () -> page.disclaimer != null);
        assertEquals("<p>Use at your own risk.</p>", page.disclaimer);
        // The title comes from a string resource, not from the stored settings row.
        assertEquals(page.getString(R.string.hkUtils_settings_dialog_disclaimer), page.title);
        SoapCall call = mApp.backend.calls().get(0);
        assertEquals("IShopOrderSystem_RemoteInterface", call.interfaceName());
        assertEquals(HkUtilsTestApp.ESTATE_CODE, call.arg("EstateCode"));
        presenter.detachView(false);
    }

    @Test
    public void anEstateWithoutSettingsShowsTheFailure() {
        // No estateSettings row is inserted here, so the lookup has nothing to return.
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        DisclaimerPresenter<DisclaimerView> presenter = new DisclaimerPresenter<>();
        presenter.attachView(page);
        presenter.showDisclaimer();
        waitUntil("the failure", () -> page.infos.contains(page.getString(R.string.util_toast_network_fail)));
        // The failure is reported by the toast alone; showDisclaimerUi is never reached.
        assertNull(page.disclaimer);
        presenter.detachView(false);
    }

    @Test
    public void theHomePageGetsTheSettingsInfoOfTheLoggedInUser() {
        JsonObject settings = new JsonObject();
        settings.addProperty("PSPhone", "23456789");
        settings.addProperty("AndroidAppLogo", "http://img.example/logo.png");
        // Inserted before login so the single settings row is present when the request arrives.
        mApp.backend.store().table(AccountMethods.TABLE_SETTING_INFO).insert(settings);
        mApp.addUser("U1", "alice", "abc123", null);
        mApp.logIn("U1");

        HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
        page.app = mApp;
        GetUserSettingInfoPresenter<UserInterface> presenter = new GetUserSettingInfoPresenter<>();
        presenter.attachView(page);
        presenter.reqSettingInfo();
        waitUntil("the settings info", () -> page.settingInfo != null);
        assertEquals("http://img.example/logo.png", page.settingInfo.getAndroidAppLogo());
        // The request carries the logged-in user's id as its userId argument.
        assertEquals("U1", mApp.backend.calls().get(0).arg("userId"));

        // logged out: the failure state, and no request
        mApp.userJson = null;
        presenter.reqSettingInfo();
        settle();
        assertTrue(page.failShown);
        // Still one call, the earlier request, so the logged-out attempt added none.
        assertEquals(1, mApp.backend.calls().size());
        presenter.detachView(false);
    }
}
