/*
 * Checks session rules through the UI under Robolectric. Tapping a login-gated entry with nobody
 * logged in shows a toast and starts LoginActivity, and after the first successful login home
 * shows a reset-password dialog only once for that user. When an account is flagged as expired in
 * the users table during a session, the user is logged out with a dialog that closes the page and
 * opens the login. setUp clears the inbox cache and adds one user, so each test begins in the same
 * state.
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
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page that needs a login brings the login page; the first login asks to reset the
 * password; an account that expired (1006) during the session is logged out with a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    private ShellTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        // Clears cached inbox messages so that data from an earlier test cannot show up on the
        // inbox page opened here.
        InboxMsgDataManager.destroyAllCache();
        mApp.addUser("101", "alice", "secret1");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void theFirstLoginFromALoginGatedPageAsksToResetThePassword() {
        MainActivity home = mApp.launch();
        ShellTestApp.tap(home.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(home.findViewById(R.id.InboxMsgRl_main_fragment_home));
        // With no user logged in, tapping the inbox entry only toasts the login-first text and
        // starts LoginActivity.
        assertEquals(home.getString(R.string.util_text_login_first), ShellTestApp.lastToast());
        Intent loginIntent = mApp.startedIntent(home, LoginActivity.class);
        // The login activity is built from the same intent home started, so the result delivered
        // later can be matched to it.
        LoginActivity login = mApp.show(LoginActivity.class, loginIntent);
        ((EditText) login.findViewById(R.id.username)).setText("alice");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        // Tapping this view submits the name and password typed above; the wait below ends when
        // LoginActivity finishes.
        ShellTestApp.tap(login.findViewById(R.id.logoutTv_main_fragment_left_menu));
        ShellTestApp.waitUntil("the login", login::isFinishing);
        // RESULT_OK for the login intent is delivered to home here, and settle lets home handle it
        // before the dialog is read.
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, null);
        ShellTestApp.settle();

        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
        assertEquals(home.getString(R.string.login_tips_first_login_tip),
                ((TextView) reset.findViewById(android.R.id.message)).getText().toString());
        // The first-login flag for 101 is already cleared while the dialog shows, so the dialog
        // appears only once per user.
        assertFalse("asked once per user", AppConfiguration.getInstance().isFirstLogin("101"));
        ShellTestApp.tap(reset.getButton(AlertDialog.BUTTON_POSITIVE));
        mApp.startedIntent(home, PersonalCenterActivity.class);
        // After the positive button opens PersonalCenterActivity, nothing else is queued, so the
        // inbox page is not opened by itself.
        assertNull("the gated page waits for the next tap", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anAccountThatExpiredDuringTheSessionIsLoggedOutWithANotice() {
        mApp.logIn("101");
        MainActivity home = mApp.launch();
        JsonObject expired = new JsonObject();
        expired.addProperty("AccountExpired", true);
        // The user is flagged as expired only after logIn and launch, so the home opens normally
        // and the expiry first shows on the inbox page.
        mApp.table(AccountMethods.TABLE_USERS).update("UserId", "101", expired);

        ShellTestApp.tap(home.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(home.findViewById(R.id.InboxMsgRl_main_fragment_home));
        InboxMsgActivity inbox = mApp.startedActivity(home, InboxMsgActivity.class);
        ShellTestApp.waitUntil("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The login is already cleared while the notice is on screen, before the user confirms it.
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        ShellTestApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(inbox.isFinishing());
        mApp.startedIntent(inbox, LoginActivity.class);
    }
}
