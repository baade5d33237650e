/*
 * Drives the app under Robolectric to check two things: each login through the UserLoginActivity
 * form saves that account locally, and the saved-account list switches the current user. Every
 * test gets a fresh ShellTestApp with two users in setUp, and tearDown stops it, so accounts saved
 * by one test do not carry into the next. logInWithTheSecondForm fills and submits the form and
 * returns right away, so callers wait for the activity to finish before they assert. rowNamed
 * finds a list row by its shown name once the RecyclerView has child views.
 */
package com.welbelia.basic.fun.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.view.base.UserActivity;
import com.welbelia.basic.fun.login.view.base.UserLoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The second login form: log in with UserLoginActivity, which keeps each account, and switch between
 * the saved accounts (UserActivity's account list).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsJobTest {

    /**
     * The running app shell for one test; setUp replaces it and tearDown stops it.
     */
    private ShellTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        // Both users exist before any login, so the ids 101 and 102 checked below belong to these
        // two accounts.
        mApp.addUser("101", "alice", "secret1");
        mApp.addUser("102", "bob", "secret2");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private UserLoginActivity logInWithTheSecondForm(MainActivity home, String name, String password) {
        // Home is asked to start the form, and startedActivity returns the UserLoginActivity built
        // from what home started, so these two calls must stay in this order.
        UserLoginActivity.start(home);
        UserLoginActivity login = mApp.startedActivity(home, UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.accountEt_user_fragment_login)).setText(name);
        ((EditText) login.findViewById(R.id.passwordEt_user_fragment_login)).setText(password);
        // The tap only submits the form; the login finishes later, which is why callers wait on
        // isFinishing.
        ShellTestApp.tap(login.findViewById(R.id.loginBtn_user_fragment_login));
        return login;
    }

    @Test
    public void theSecondFormKeepsEachAccountAndTheListSwitchesBetweenThem() throws Exception {
        MainActivity home = mApp.launch();

        UserLoginActivity first = logInWithTheSecondForm(home, "alice", "secret1");
        // Waiting between the logins keeps the saves in order, so bob's login comes last and
        // becomes the current user (id 102) while both accounts are kept (size 2).
        ShellTestApp.waitUntil("alice's login", first::isFinishing);
        UserLoginActivity second = logInWithTheSecondForm(home, "bob", "secret2");
        ShellTestApp.waitUntil("bob's login", second::isFinishing);
        assertEquals("102", AppConfiguration.getInstance().getUserLoginBean().getUserId());
        assertEquals(2, UserDataManager.getUserLocalAccountList().size());

        // the form fills in the account of the last login
        UserLoginActivity.start(home);
        // This form is opened without logging in, only to read the account name it fills in, which
        // is bob's.
        UserLoginActivity third = mApp.startedActivity(home, UserLoginActivity.class);
        assertEquals("bob", ((EditText) third.findViewById(R.id.accountEt_user_fragment_login)).getText().toString());

        UserActivity.startUserLocalAccountList(home);
        UserActivity accounts = mApp.startedActivity(home, UserActivity.class);
        RecyclerView list = (RecyclerView) accounts.findViewById(R.id.list_rv_user_fragment_list);
        // the logged-in account heads the page, the other saved ones are listed
        ShellTestApp.waitUntil("the saved accounts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ShellTestApp.waitUntil("the current account", () -> "bob".equals(((TextView) accounts.findViewById(R.id.nameTv_user_fragment_local_account_list)).getText().toString()));
        // Measuring and laying the list out in a fixed 480 by 1600 box gives it child views;
        // rowNamed only looks at rows that exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View aliceRow = rowNamed(list, "alice");
        // Tapping the row's content area starts the switch, and the page finishing marks it done,
        // after which alice's id 101 is the current user.
        ShellTestApp.tap(aliceRow.findViewById(R.id.ContentLl_user_item_list));
        ShellTestApp.waitUntil("the switch to alice", accounts::isFinishing);
        assertEquals("101", AppConfiguration.getInstance().getUserLoginBean().getUserId());
    }

    @Test
    public void aWrongPasswordOnTheSecondFormKeepsTheFormAndNoAccount() throws Exception {
        MainActivity home = mApp.launch();
        UserLoginActivity login = logInWithTheSecondForm(home, "alice", "nope");
        // The form stays open on a wrong password, so the refusal is detected when the last toast
        // equals the wrong-password text.
        ShellTestApp.waitUntil("the refusal", () -> login.getString(R.string.login_error_password).equals(ShellTestApp.lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        // A refused login saves no account, and either a null list or an empty one counts as none.
        assertTrue(UserDataManager.getUserLocalAccountList() == null || UserDataManager.getUserLocalAccountList().isEmpty());
    }

    /**
     * Walks only the list's current child views and compares each row's name text exactly; a row
     * that is not a child is never found, and a missing name fails the test with an AssertionError
     * that names it.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nameTv = (TextView) row.findViewById(R.id.nameTv_user_item_list);
            if (nameTv != null && name.equals(nameTv.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }
}
