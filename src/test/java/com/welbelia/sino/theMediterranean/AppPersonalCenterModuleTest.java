/*
 * Each test starts EcTestApp and takes the PersonalCenterModule that ECommerce hands out. It then
 * drives that module through the app's login bean in BaseAppConfiguration, the account callback on
 * HkUtilsModule, the app's login activity and the shop's balance table. tearDown clears the
 * callback and stops the app, so no user or callback reaches the next test. Asynchronous answers
 * are awaited with waitUntil or by idling the main looper, and dialogs and started activities are
 * read back through Robolectric shadows.
 */
package com.welbelia.sino.theMediterranean;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.BalanceListener;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's personal centre for the shop: the user is the one the app keeps, login is asked of the
 * app, the balance comes from the shop, a session ended elsewhere logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPersonalCenterModuleTest {

    private EcTestApp mApp;
    private PersonalCenterModule mModule;

    @Before
    public void setUp() throws Exception {
        // A fresh app per test, so every test begins with nobody logged in.
        mApp = EcTestApp.start();
        mModule = ECommerce.getInstance().getPersonalCenterModule();
    }

    @After
    public void tearDown() {
        // The callback lives on the HkUtilsModule singleton and would outlive the app, so it is
        // cleared explicitly.
        HkUtilsModule.getInstance().setPcHKCallBack(null);
        mApp.stop();
    }

    @Test
    public void theUserIsTheOneTheAppKeepsAndARenewedTokenIsKeptByTheApp() throws Exception {
        // With no user, getUser throws PersonalCenterException.UserNotLoginException rather than
        // returning null.
        try {
            mModule.getUser();
            fail("nobody is logged in");
        } catch (PersonalCenterException.UserNotLoginException expected) {
            // no user yet
        }

        // The asserts expect logIn to give the user the token "T-" followed by the id, so "101"
        // gets "T-101".
        mApp.logIn("101", "alice");
        User user = mModule.getUser();
        assertEquals("101", user.getUserId());
        assertEquals("T-101", user.getUserToken());

        // the shop home renews the token and hands the user back (ECHomeFragment, GetUserTaken)
        user.setUserToken("T-new");
        // setUser writes the renewed token back into the app's login bean, where the assert reads
        // it.
        mModule.setUser(user);
        assertEquals("T-new", BaseAppConfiguration.getInstance().getUserLoginBean().getUserToken());
    }

    @Test
    public void withoutTheAppsLoginUserTheAccountPartsUserIsUsed() throws Exception {
        final UserHK hk = new UserHK("202", "T-202", "bob@example.com", "5550000", "Bob", "Bob", "Bob");
        // No app user is logged in, so the module falls back to this callback's user.
        // setUserJsonStr is left empty because the test never needs it.
        HkUtilsModule.getInstance().setPcHKCallBack(new HkUtilsModule.PcHKCallBack() {
            @Override
            public UserHK getUserHK() throws UserNotLoginException {
                return hk;
            }

            @Override
            public void setUserJsonStr(String userJsonStr) {
            }
        });
        assertEquals("202", mModule.getUser().getUserId());
    }

    @Test
    public void aLoginCheckAnswersAtOnceForAUserAndOtherwiseAsksTheAppsLoginPage() {
        FragmentActivity page = mApp.hostPage();
        final List<String> answers = new ArrayList<>();
        CheckLoginListener listener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                answers.add("success " + user.getUserId());
            }

            @Override
            public void loginFailure() {
                answers.add("failure");
            }

            @Override
            public void loginCancle() {
                answers.add("cancel");
            }
        };
        // the app's login page (the shell's LoginActivity)
        shadowOf(mApp.app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(mApp.app, AppPersonalCenterModule.LOGIN_ACTIVITY));
        // nobody logged in: the login page opens; leaving it without logging in cancels
        assertFalse(mModule.checkUserLogin(page, listener));
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(AppPersonalCenterModule.LOGIN_ACTIVITY, login.getComponent().getClassName());
        // A cancelled result with no login reaches the listener as loginCancle.
        shadowOf(page).receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("cancel"), answers);

        // logging in on that page gives the user
        assertFalse(mModule.checkUserLogin(page, listener));
        shadowOf(Looper.getMainLooper()).idle();
        login = shadowOf(page).getNextStartedActivity();
        // The user is logged in before the result arrives, so when RESULT_OK comes the module
        // finds user 101 and calls loginSuccess.
        mApp.logIn("101", "alice");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("cancel", "success 101"), answers);

        // logged in: the answer comes at once
        assertTrue(mModule.checkUserLogin(page, listener));
        assertEquals(3, answers.size());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theBalanceComesFromTheShopAndIsNoneUnlessKept() {
        mApp.logIn("101", "alice");
        final List<Double> balances = new ArrayList<>();
        BalanceListener listener = new BalanceListener() {
            @Override
            public void getBalanceSuccess(double balance) {
                balances.add(balance);
            }

            @Override
            public void getBalanceFailure(double balance) {
                balances.add(-1.0);
            }
        };
        // With no balance row for the user, the answer is a success with 0.0.
        mModule.getBalance(listener, mApp.app);
        waitUntil("the balance", () -> balances.size() == 1);
        assertEquals(0.0, balances.get(0), 0.001);

        JsonObject wallet = new JsonObject();
        wallet.addProperty("UserId", "101");
        wallet.addProperty("Balance", 88.5);
        // A row keyed by UserId with Balance 88.5 is what the next query returns.
        mApp.table(EcommerceMethods.TABLE_BALANCES).insert(wallet);
        mModule.getBalance(listener, mApp.app);
        waitUntil("the kept balance", () -> balances.size() == 2);
        assertEquals(88.5, balances.get(1), 0.001);

        // With the login bean cleared, the failure arrives before getBalance returns, so no wait
        // is needed; the listener records it as −1.
        BaseAppConfiguration.getInstance().setUserLoginBean(null);
        mModule.getBalance(listener, mApp.app);
        assertEquals(-1.0, balances.get(2), 0.001);
    }

    @Test
    public void aSessionEndedElsewhereLogsTheUserOutAndOffersToLogInAgain() {
        mApp.logIn("101", "alice");
        FragmentActivity page = mApp.hostPage();
        final List<String> events = new ArrayList<>();
        // The user is logged out and Logout is called before the dialog shows, so the checks right
        // after need no idling.
        mModule.logoutNotification(page, "Logged in on another phone", new LogoutNotificationListener() {
            @Override
            public void Logout() {
                events.add("logout");
            }

            @Override
            public void LogoutCancle() {
                events.add("cancel");
            }

            @Override
            public void loginAgain(User user) {
                events.add("again");
            }
        });
        assertTrue(events.contains("logout"));
        try {
            BaseAppConfiguration.getInstance().getUserLoginBean();
            fail("the user is logged out");
        } catch (UserNotLoginException expected) {
            // logged out
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("logout", "cancel"), events);
    }

    @Test
    public void withoutALoginPageTheLoginCheckFails() {
        FragmentActivity page = mApp.hostPage();
        final List<String> answers = new ArrayList<>();
        // Without a login activity, checkUserLogin fails at once and calls only loginFailure.
        org.robolectric.Shadows.shadowOf(mApp.app.getPackageManager()).removeActivity(
                new ComponentName(mApp.app, AppPersonalCenterModule.LOGIN_ACTIVITY));
        assertFalse(mModule.checkUserLogin(page, new CheckLoginListener() {
            @Override
            public void loginFailure() {
                answers.add("failure");
            }
        }));
        assertEquals(java.util.Arrays.asList("failure"), answers);
    }
}
