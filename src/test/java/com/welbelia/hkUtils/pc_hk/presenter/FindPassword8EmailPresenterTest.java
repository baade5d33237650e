/*
 * Tests password recovery by e-mail and the office-phone lookup on one find-password page. A reset
 * mails a new password to the account's address and shows a dialog; the test takes the password
 * from the mail body, checks the stored hash and logs in with it. Accounts that are unknown or
 * have no e-mail get a toast or the no-email state, and no mail or dialog. The phone test follows
 * the settings lookup to callPhone with the PSPhone value.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.pc_hk.view.FindPassword8EmailView;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.hkUtils.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BaseView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recover a forgotten password by e-mail (LostLoginPassword), or get the office phone to
 * call (GetSettingInfo's PSPhone, as the base page's callPsPhone asks for it).
 */
@RunWith(RobolectricTestRunner.class)
public class FindPassword8EmailPresenterTest {

    /** The find-password page. */
    public static class FindPasswordPage extends CaBaseActivity implements FindPassword8EmailView {
        final List<String> infos = new ArrayList<>();
        final List<String> calledPhones = new ArrayList<>();
        AlertDialog dialog;
        boolean psPhoneAsked;
        boolean noEmailShown;

        @Override
        public void showInfo(String message) {
            infos.add(message);
            super.showInfo(message);
        }

        /**
         * Creates and shows the dialog so the test can press its positive button; dialog stays
         * null if no dialog was asked for.
         */
        @Override
        public void showDialog(AlertDialog.Builder alertDialogBuilder) {
            dialog = alertDialogBuilder.create();
            dialog.show();
        }

        /**
         * Only records the request; the phone lookup itself is tested separately in
         * getsTheOfficePhoneToCall.
         */
        @Override
        public void callPsPhone() {
            psPhoneAsked = true;
        }

        @Override
        public void callPhone(String telStr) {
            calledPhones.add(telStr);
        }

        @Override
        public void showNotProvideEmailUiAction() {
            noEmailShown = true;
        }
    }

    private HkUtilsTestApp mApp;
    private FindPasswordPage mPage;
    private FindPassword8EmailPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
        // U1 has an e-mail address but is not logged in, since recovery starts from the account
        // name alone.
        mApp.addUser("U1", "alice", "abc123", "alice@example.com");
        mPage = Robolectric.buildActivity(FindPasswordPage.class).setup().get();
        mPresenter = new FindPassword8EmailPresenter();
        mPresenter.attachView(mPage);
    }

    @After
    public void tearDown() {
        mPresenter.detachView(false);
        mApp.stop();
    }

    @Test
    public void mailsANewPasswordThatLogsIn() {
        mPresenter.findLostPassword8EmailV3("alice");
        waitUntil("the reset", () -> mPage.dialog != null);

        // Exactly one mail was sent, to the account's stored address.
        List<JsonObject> mails = mApp.backend.store().table(AccountMethods.TABLE_SENT_MAILS).all();
        assertEquals(1, mails.size());
        assertEquals("alice@example.com", mails.get(0).get("To").getAsString());
        // Takes the word at the very end of the body after "is " as the new password.
        Matcher m = Pattern.compile("is (\\w+)$").matcher(mails.get(0).get("Body").getAsString());
        assertTrue(m.find());
        String newPassword = m.group(1);
        // The stored hash must equal passwordHash of the user's salt, account name and mailed
        // password, so the reset really changed the login.
        assertEquals(AccountMethods.passwordHash(mApp.storedUser("U1").get("Salt").getAsString(), "alice", newPassword),
                mApp.storedUser("U1").get("PasswordHash").getAsString());

        // "reset, see your e-mail": confirming offers the office phone
        mPage.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts its handler to the main looper, which must be idled before psPhoneAsked
        // is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mPage.psPhoneAsked);

        // Logging in through the real login flow with the mailed password proves it works end to
        // end.
        LoginPresenterTest.LoginPage loginPage = Robolectric.buildActivity(LoginPresenterTest.LoginPage.class).setup().get();
        LoginPresenter login = new LoginPresenter().setV3Interface();
        login.attachView(loginPage);
        login.doGetUserInfo(loginPage, "alice", newPassword);
        waitUntil("the login with the mailed password", () -> loginPage.loggedInUser != null);
        login.detachView(false);
    }

    @Test
    public void tellsWhenThereIsNoSuchAccountOrNoEmailToSendTo() {
        mPresenter.findLostPassword8EmailV3("bob");
        waitUntil("no such account", () -> mPage.infos.contains(mPage.getString(R.string.login_lost_no_user_account)));

        // Dave's e-mail is null, so there is nowhere to send a new password.
        mApp.addUser("U2", "dave", "abc123", null);
        mPresenter.findLostPassword8EmailV3("dave");
        waitUntil("no e-mail", () -> mPage.noEmailShown);
        // Neither the success dialog nor any sent mail appears for the no-email case.
        assertNull(mPage.dialog);
        assertTrue(mApp.backend.store().table(AccountMethods.TABLE_SENT_MAILS).all().isEmpty());
    }

    @Test
    public void getsTheOfficePhoneToCall() {
        JsonObject settings = new JsonObject();
        settings.addProperty("PSPhone", "23456789");
        // ClubPhone is also present, so the assertion shows PSPhone is the one picked.
        settings.addProperty("ClubPhone", "34567890");
        mApp.backend.store().table(AccountMethods.TABLE_SETTING_INFO).insert(settings);

        // as AppBaseActivity.callPsPhone: the settings info, then a call to its PSPhone
        GetSettingInfoPresenter<BaseView> presenter = new GetSettingInfoPresenter<>();
        presenter.attachView(mPage);
        presenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                mPage.callPhone(settingInfo.getPSPhone());
            }

            @Override
            public void getFail() {
            }
        }).reqSettingInfo();
        waitUntil("the office phone", () -> !mPage.calledPhones.isEmpty());
        assertEquals("23456789", mPage.calledPhones.get(0));
        // The first recorded call is the GetSettingInfo request.
        assertEquals("GetSettingInfo", mApp.backend.calls().get(0).method());
        presenter.detachView(false);
    }
}
