/*
 * Drives ReplacePasswordPresenter against a HkUtilsTestApp backend. The backend holds one
 * logged-in user, U1, whose password is abc123. Each test checks the stored password hash, the
 * messages the page collects in infos and the backend calls recorded. setUp must run in order:
 * start the app, add and log in the user, build the page and give it the app, then attach the
 * presenter. tearDown detaches the presenter before stopping the app. A refused input is checked
 * by the first message shown and by the backend receiving no call at all.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.settle;
import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.UserTestPage;
import com.welbelia.hkUtils.pc_hk.inter.ReplacePasswordView;
import com.welbelia.pc_hk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Change the password (EditPassword V3), as the change-password page calls it, and the
 * 6-20 letters-and-digits rule checked before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplacePasswordPresenterTest {

    /**
     * Test page whose only state of its own is result; the success callback stores its string
     * there, so a non-null result marks a finished change, while infos and kickOutMessage come
     * from UserTestPage.
     */
    public static class ReplacePasswordPage extends UserTestPage implements ReplacePasswordView {
        String result;

        @Override
        public void doAfterRequestSucc(String baseResultDataBean) {
            result = baseResultDataBean;
        }

        @Override
        public void doAfterGetUserInfo(String userLoginBeanStr) {
        }
    }

    private HkUtilsTestApp mApp;
    private ReplacePasswordPage mPage;
    private ReplacePasswordPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
        mApp.addUser("U1", "alice", "abc123", "alice@example.com");
        mApp.logIn("U1");
        mPage = Robolectric.buildActivity(ReplacePasswordPage.class).setup().get();
        // Set before the presenter is attached, so the page is wired to this test's app before any
        // request can run.
        mPage.app = mApp;
        mPresenter = new ReplacePasswordPresenter();
        mPresenter.attachView(mPage);
    }

    @After
    public void tearDown() {
        mPresenter.detachView(false);
        mApp.stop();
    }

    /**
     * Recomputes the hash for password from U1's stored Salt and user name, so the PasswordHash
     * comparisons below need no fixed hash value.
     */
    private String storedHashOf(String password) {
        return AccountMethods.passwordHash(mApp.storedUser("U1").get("Salt").getAsString(), "alice", password);
    }

    @Test
    public void changesThePassword() {
        mPresenter.editPasswordV3(mPage, "abc123", "newPass7", "newPass7");
        // The change finishes asynchronously; waiting on result keeps the store from being read
        // before the new hash is written.
        waitUntil("the change", () -> mPage.result != null);
        assertEquals(storedHashOf("newPass7"), mApp.storedUser("U1").get("PasswordHash").getAsString());
        assertTrue(mPage.infos.contains(mPage.getString(R.string.personCenter_Password_reset_successfully)));
        // Index 0 being EditPassword shows the change was the first backend call made after setUp.
        assertEquals("EditPassword", mApp.backend.calls().get(0).method());
    }

    @Test
    public void keepsThePasswordWhenTheOldOneIsWrong() {
        mPresenter.editPasswordV3(mPage, "nope123", "newPass7", "newPass7");
        waitUntil("the refusal", () -> mPage.infos.contains(mPage.getString(R.string.personCenter_Wrong_password)));
        // A wrong old password is reported through infos only, so the success callback never runs
        // and the original hash stays.
        assertNull(mPage.result);
        assertEquals(storedHashOf("abc123"), mApp.storedUser("U1").get("PasswordHash").getAsString());
    }

    @Test
    public void checksTheNewPasswordBeforeSendingIt() {
        String format = mPage.getString(R.string.personCenter_new_password_informat);
        // Each row holds the old password, the new one, the repeat and the expected first message.
        // The first four rows are empty fields and a mismatch. The last five break the rule: 5 and
        // 21 characters, letters only, digits only, and an underscore.
        String[][] refused = {
                {"", "newPass7", "newPass7", mPage.getString(R.string.personCenter_please_enter_password)},
                {"abc123", "", "newPass7", mPage.getString(R.string.personCenter_please_enter_new_password)},
                {"abc123", "newPass7", "", mPage.getString(R.string.personCenter_please_enter_new_password_again)},
                {"abc123", "newPass7", "newPass8", mPage.getString(R.string.personCenter_two_password_different)},
                {"abc123", "ab1cd", "ab1cd", format},
                {"abc123", "abcdefghij1234567890x", "abcdefghij1234567890x", format},
                {"abc123", "abcdefgh", "abcdefgh", format},
                {"abc123", "12345678", "12345678", format},
                {"abc123", "abc_1234", "abc_1234", format},
        };
        for (String[] c : refused) {
            // Cleared for each row so that infos.get(0) is the message from that row alone.
            mPage.infos.clear();
            mPresenter.editPasswordV3(mPage, c[0], c[1], c[2]);
            assertEquals(c[1] + "/" + c[2], c[3], mPage.infos.get(0));
        }
        // Lets any request that slipped through arrive before asserting that no refused row
        // reached the backend.
        settle();
        assertTrue(mApp.backend.calls().isEmpty());

        // 6 and 20 characters are allowed
        assertTrue(ReplacePasswordPresenter.isLetterDigit("ab12cd"));
        // Exactly 20 characters passes, while the 21-character row above is refused.
        assertTrue(ReplacePasswordPresenter.isLetterDigit("abcdefghij123456789x"));
        assertFalse(ReplacePasswordPresenter.isLetterDigit(""));
    }

    @Test
    public void aSessionEndedElsewhereShowsTheKickOut() {
        // Logging U1 in twice and then restoring the first session's userJson makes the presenter
        // send a session that has since been replaced.
        mApp.logIn("U1");
        String oldJson = mApp.userJson;
        mApp.logIn("U1");
        mApp.userJson = oldJson;
        mPresenter.editPasswordV3(mPage, "abc123", "newPass7", "newPass7");
        waitUntil("the kick-out", () -> mPage.kickOutMessage != null);
        assertEquals(mPage.getString(R.string.personCenter_login_some_where_else), mPage.kickOutMessage);
        // The kick-out leaves the original hash untouched.
        assertEquals(storedHashOf("abc123"), mApp.storedUser("U1").get("PasswordHash").getAsString());
    }
}
