/*
 * Drives login and logout through the home's side menu. In this test the account is seeded but not
 * logged in, so the side-menu entry leads to LoginActivity. The first test logs in with remember
 * ticked, then checks the result code, the saved user and the remembered credentials. It then logs
 * out through the confirm dialog and sees the credentials prefilled on a new login page. The other
 * tests check the toasts for a wrong password, an unknown name, an empty password and an expired
 * account, and that none of these leaves a user logged in.
 */
package com.welbelia.basic.fun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.login.model.MPSharePreference;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in from the home's side menu with account and password (remembering them), and log
 * out; then the rules the login rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private ShellTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        // The account is only added, not logged in, so the side menu offers the login page.
        mApp.addUser("101", "alice", "secret1");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * This works only while no one is logged in; logged in, the same entry asks to log out, as the
     * first test shows.
     */
    private LoginActivity openLoginFromSideMenu(MainActivity home) {
        ShellTestApp.tap(home.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(home.findViewById(R.id.logoutTv_main_fragment_left_menu));
        return mApp.startedActivity(home, LoginActivity.class);
    }

    /**
     * Fills both fields, then taps the submit view, which tap rejects if that view is hidden or
     * disabled.
     */
    private static void typeAndLogIn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ShellTestApp.tap(login.findViewById(R.id.logoutTv_main_fragment_left_menu));
    }

    @Test
    public void logInFromTheSideMenuRemembersTheAccountAndLogsOut() throws Exception {
        MainActivity home = mApp.launch();
        LoginActivity login = openLoginFromSideMenu(home);

        CheckBox remember = (CheckBox) login.findViewById(R.id.remember_username_Password_cb_login_fragment_main);
        // A tap toggles the box, so it is tapped only when unchecked; the test then holds whatever
        // the box's default is.
        if (!remember.isChecked()) {
            ShellTestApp.tap(remember);
        }
        typeAndLogIn(login, "alice", "secret1");
        // The login page finishes itself once the backend accepts, so waiting on isFinishing
        // covers the whole round trip.
        ShellTestApp.waitUntil("the login", login::isFinishing);

        // The page reports RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("101", AppConfiguration.getInstance().getUserLoginBean().getUserId());
        // With remember ticked, both the name and the password are stored in MPSharePreference.
        assertEquals("alice", MPSharePreference.getUsername(login));
        assertEquals("secret1", MPSharePreference.getPassword(login));

        // log out from the side menu: confirm, the user is gone and the home starts again
        ShellTestApp.tap(home.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(home.findViewById(R.id.logoutTv_main_fragment_left_menu));
        // While logged in, the same menu entry asks for confirmation instead of opening the login
        // page.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ShellTestApp.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        // Logout starts MainActivity again and finishes the current home.
        mApp.startedIntent(home, MainActivity.class);
        assertTrue(home.isFinishing());

        // the next login page shows the remembered account and password
        LoginActivity again = mApp.show(LoginActivity.class, new Intent(home, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_page, "LoginFragment"));
        // The new page is opened directly with EXTRA_page set to LoginFragment and fills both
        // fields from what the first login remembered.
        assertEquals("alice", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrAnUnknownAccountOrAnEmptyFieldKeepsTheLoginPageWithItsMessage() throws Exception {
        MainActivity home = mApp.launch();
        LoginActivity login = openLoginFromSideMenu(home);

        typeAndLogIn(login, "alice", "wrong");
        // Each refusal is awaited through its toast, because the backend answer arrives
        // asynchronously.
        ShellTestApp.waitUntil("the refusal", () -> login.getString(R.string.login_error_password).equals(ShellTestApp.lastToast()));
        typeAndLogIn(login, "nobody", "secret1");
        ShellTestApp.waitUntil("the refusal", () -> login.getString(R.string.login_The_ID_does_not_exist_try_again).equals(ShellTestApp.lastToast()));
        typeAndLogIn(login, "alice", "");
        // The empty password is checked right after the tap with no wait, so its toast is expected
        // to be showing by then.
        assertEquals(login.getString(R.string.login_password_hint_text), ShellTestApp.lastToast());

        // After all three refusals the page is still open and nobody is logged in.
        assertFalse(login.isFinishing());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        // nothing remembered without the box ticked
        assertEquals("", MPSharePreference.getPassword(login) == null ? "" : MPSharePreference.getPassword(login));
    }

    @Test
    public void anExpiredAccountIsToldSo() throws Exception {
        com.google.gson.JsonObject expired = new com.google.gson.JsonObject();
        expired.addProperty("AccountExpired", true);
        // Setting AccountExpired on the stored row makes the backend refuse even the correct
        // password.
        mApp.table(com.welbelia.backend.parts.AccountMethods.TABLE_USERS).update("UserId", "101", expired);
        MainActivity home = mApp.launch();
        LoginActivity login = openLoginFromSideMenu(home);

        typeAndLogIn(login, "alice", "secret1");
        ShellTestApp.waitUntil("the refusal", () -> login.getString(R.string.utils_User_tips_Invalid_account).equals(ShellTestApp.lastToast()));
        try {
            // Reaching the next line would mean a user was stored, which fails the test;
            // UserNotLoginException is the expected outcome.
            AppConfiguration.getInstance().getUserLoginBean();
            throw new AssertionError("an expired account is not logged in");
        } catch (UserNotLoginException expected) {
            assertNull(null);
        }
    }
}
