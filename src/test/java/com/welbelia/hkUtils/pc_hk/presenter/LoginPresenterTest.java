/*
 * Tests account-and-password login against the test backend, along with the remember-name and
 * remember-password boxes. LoginPage stores what the presenter writes (edit fields, box states,
 * saved values) and returns the account and password fields from its getters. The login flow is
 * checked through the backend's call log: first the salt request, then the login carrying the
 * salted MD5 hash and the estate id. Refusals, empty inputs and the way the two boxes depend on
 * each other are covered, and setUp calls init with nothing remembered.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.settle;
import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.pc_hk.inter.LoginView;
import com.welbelia.hkUtils.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.helper.Helper_MD5;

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
 * Log in with account and password, as the login page does (LoginPresenter with the V3
 * interface: GetUserLoginInfo for the salt, then UserLogin with the MD5 hash).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /** The login page: keeps what the presenter shows and stores. */
    public static class LoginPage extends CaBaseActivity implements LoginView {
        /**
         * Saved states are boxed Booleans, so null means saving was never called, as opposed to
         * false.
         */
        final List<String> infos = new ArrayList<>();
        String account;
        String password;
        String loggedInUser;
        boolean expiredShown;
        String savedUserName;
        Boolean savedUserState;
        String savedPassword;
        Boolean savedPasswordState;
        boolean usernameChecked;
        boolean passwordChecked;

        @Override
        public void showInfo(String message) {
            infos.add(message);
            super.showInfo(message);
        }

        @Override
        public void loginSuccess(String userStr) {
            loggedInUser = userStr;
        }

        @Override
        public String getRegistrationID4Jpush() {
            // A fixed registration id, which the login must copy onto the stored user.
            return "REG-42";
        }

        @Override
        public void showAccountExpiredUiAction() {
            expiredShown = true;
        }

        @Override
        public void saveUserNameAndState(String usernameString, boolean userState) {
            savedUserName = usernameString;
            savedUserState = userState;
        }

        @Override
        public void savePasswordAndState(String passwordString, boolean passwordState) {
            savedPassword = passwordString;
            savedPasswordState = passwordState;
        }

        @Override
        public void setEtUi(String usernameEtString, String psdEtString) {
            account = usernameEtString;
            password = psdEtString;
        }

        @Override
        public void setCbUi(boolean usernameState, boolean passwordState) {
            usernameChecked = usernameState;
            passwordChecked = passwordState;
        }

        /**
         * Returns whatever setEtUi or login() last wrote, so the getters and the passed arguments
         * agree.
         */
        @Override
        public String getAccountString() {
            return account;
        }

        @Override
        public String getPwdString() {
            return password;
        }

        @Override
        public void showCallSettingPhoneUi(String title, String confirmStr, String cancelStr, CallSettingPhonePresenter.UiCallBack uiCallBack) {
        }
    }

    private HkUtilsTestApp mApp;
    private LoginPage mPage;
    private LoginPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
        mApp.addUser("U1", "alice", "abc123", "alice@example.com");
        mPage = Robolectric.buildActivity(LoginPage.class).setup().get();
        // as LoginFragment: createPresenter, then init with what was remembered
        mPresenter = new LoginPresenter().setV3Interface();
        mPresenter.attachView(mPage);
        // Nothing is remembered and both boxes are unchecked at the start of each test.
        mPresenter.init(mPage, null, null, false, false);
    }

    @After
    public void tearDown() {
        mPresenter.detachView(false);
        mApp.stop();
    }

    private void login(String user, String password) {
        // The page fields are set first, so its getters return the same values passed to
        // doGetUserInfo.
        mPage.account = user;
        mPage.password = password;
        mPresenter.doGetUserInfo(mPage, user, password);
    }

    @Test
    public void logsInWithTheSaltedHashAndGetsTheUserWithANewToken() {
        // Both boxes are checked before logging in, so both values are expected to be saved.
        mPresenter.clickRemenberUserName(true);
        mPresenter.clickRemenberPassWord(true);
        login("alice", "abc123");
        waitUntil("the login", () -> mPage.loggedInUser != null);

        JsonObject user = JsonParser.parseString(mPage.loggedInUser).getAsJsonObject();
        assertEquals("U1", user.get("UserId").getAsString());
        // The returned user must not expose the password hash, and its token must be the one now
        // stored.
        assertFalse(user.has("PasswordHash"));
        JsonObject stored = mApp.storedUser("U1");
        assertEquals(stored.get("UserToken").getAsString(), user.get("UserToken").getAsString());
        assertEquals("REG-42", stored.get("RegistrationID").getAsString());

        List<SoapCall> calls = mApp.backend.calls();
        assertEquals("GetUserLoginInfo", calls.get(0).method());
        SoapCall loginCall = calls.get(1);
        assertEquals("UserLogin", loginCall.method());
        JsonObject sent = loginCall.json("JsonData");
        String salt = stored.get("Salt").getAsString();
        // The hash is the MD5 of salt:account:password; for a salt "s1" that is the MD5 of
        // "s1:alice:abc123".
        assertEquals(Helper_MD5.encryptToMD5(salt + ":alice:abc123"), sent.get("HashedValue").getAsString());
        assertEquals(HkUtilsTestApp.APP_ESTATE_ID, sent.get("AppEstateId").getAsString());

        // remembered before loginSuccess, as both boxes were checked
        assertEquals("alice", mPage.savedUserName);
        assertEquals("abc123", mPage.savedPassword);
    }

    @Test
    public void refusesAWrongPasswordAnUnknownAccountAndAnExpiredOne() {
        // A wrong password gives the error toast and no token is written to the user row.
        login("alice", "wrong99");
        waitUntil("the refusal", () -> mPage.infos.contains(mPage.getString(R.string.login_error_password)));
        assertNull(mPage.loggedInUser);
        assertFalse(mApp.storedUser("U1").has("UserToken"));

        login("bob", "abc123");
        waitUntil("the unknown account", () -> mPage.infos.contains(mPage.getString(R.string.login_The_ID_does_not_exist_try_again)));

        // The expired user is built with the backend's own row helper and then flagged, so only
        // the expiry differs from a valid account.
        JsonObject expired = AccountMethods.userRow("U2", "carol", "pass123", null);
        expired.addProperty("AccountExpired", true);
        mApp.backend.store().table(AccountMethods.TABLE_USERS).insert(expired);
        login("carol", "pass123");
        waitUntil("the expired account", () -> mPage.expiredShown);
        assertNull(mPage.loggedInUser);
    }

    @Test
    public void sendsNothingWithoutAccountOrPassword() {
        // Empty account, then empty password; each is refused locally with its own hint, in that
        // order in infos.
        login("", "abc123");
        login("alice", "");
        settle();
        assertEquals(mPage.getString(R.string.login_user_hint_text), mPage.infos.get(0));
        assertEquals(mPage.getString(R.string.login_password_hint_text), mPage.infos.get(1));
        // Neither attempt reached the backend.
        assertTrue(mApp.backend.calls().isEmpty());
    }

    @Test
    public void remembersThePasswordOnlyWithTheUserNameAndForgetsWhatIsNotChecked() {
        // A remembered password is not filled in while only the user-name box is checked, so the
        // password field stays null.
        mPresenter.init(mPage, "alice", "abc123", true, false);
        assertEquals("alice", mPage.account);
        assertNull(mPage.password);

        // Checking remember-password also checks remember-name, and unchecking remember-name then
        // unchecks remember-password.
        mPresenter.clickRemenberPassWord(true);
        assertTrue(mPage.usernameChecked);
        mPresenter.clickRemenberUserName(false);
        assertFalse(mPage.passwordChecked);

        login("alice", "abc123");
        waitUntil("the login", () -> mPage.loggedInUser != null);
        // With both boxes unchecked at login, empty values are saved with a false user-name state,
        // which clears what was remembered.
        assertEquals("", mPage.savedUserName);
        assertEquals(Boolean.FALSE, mPage.savedUserState);
        assertEquals("", mPage.savedPassword);
        assertNotNull(mPage.savedPasswordState);
    }
}
