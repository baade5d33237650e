/*
 * Checks that UpdateUserInfoPresenter fetches the current user for the attached page and passes
 * its JSON to doAfterGetUserInfo, which UserInfoPage keeps in refreshed. The first test changes
 * NickName directly in the backend's users table, so the new value can reach the page only through
 * a fresh request carrying UserId U1. The second test covers two more cases: a replaced session
 * shows the kick-out message, and a null userJson sends no request and shows no message.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.settle;
import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.UserTestPage;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.pc_hk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Refresh the current user (GetCurrentUserInfo) through UpdateUserInfoPresenter: the page
 * gives its user (getUser_2).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoPresenterTest {

    public static class UserInfoPage extends UserTestPage implements UpdateUserInfoView {
        String refreshed;

        @Override
        public void doAfterGetUserInfo(String userLoginBeanStr) {
            refreshed = userLoginBeanStr;
        }
    }

    private HkUtilsTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
        mApp.addUser("U1", "alice", "abc123", "alice@example.com");
        mApp.logIn("U1");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void refreshesTheUserOfThePage() {
        JsonObject changed = new JsonObject();
        changed.addProperty("NickName", "Ally");
        // Changed in the store rather than through a call, so calls() is still empty and get(0)
        // below is the refresh itself.
        mApp.backend.store().table("users").update("UserId", "U1", changed);

        UserInfoPage page = Robolectric.buildActivity(UserInfoPage.class).setup().get();
        page.app = mApp;
        UpdateUserInfoPresenter<UpdateUserInfoView> presenter = new UpdateUserInfoPresenter<>();
        presenter.attachView(page);
        presenter.updateCurrentUserInfoV3();
        waitUntil("the user", () -> page.refreshed != null);
        assertEquals("Ally", JsonParser.parseString(page.refreshed).getAsJsonObject().get("NickName").getAsString());
        assertEquals("U1", mApp.backend.calls().get(0).json("JsonData").get("UserId").getAsString());
        presenter.detachView(false);
    }

    @Test
    public void endedSessionShowsTheKickOutAndNoUserSendsNothing() {
        // Keeping the userJson from setUp's login and logging in again leaves the app holding a
        // session that has been replaced.
        String oldJson = mApp.userJson;
        mApp.logIn("U1");
        mApp.userJson = oldJson;
        UserInfoPage page = Robolectric.buildActivity(UserInfoPage.class).setup().get();
        page.app = mApp;
        UpdateUserInfoPresenter<UpdateUserInfoView> presenter = new UpdateUserInfoPresenter<>();
        presenter.attachView(page);
        presenter.updateCurrentUserInfoV3();
        waitUntil("the kick-out", () -> page.kickOutMessage != null);
        assertEquals(page.getString(R.string.personCenter_login_some_where_else), page.kickOutMessage);
        assertNull(page.refreshed);
        presenter.detachView(false);

        // With no user the presenter must stop before any request; the call count taken next is
        // compared again after settle.
        mApp.userJson = null;
        int calls = mApp.backend.calls().size();
        // A fresh presenter on the same page, since the first one has been detached.
        UpdateUserInfoPresenter<UpdateUserInfoView> another = new UpdateUserInfoPresenter<>();
        another.attachView(page);
        another.updateCurrentUserInfoV3();
        settle();
        assertEquals(calls, mApp.backend.calls().size());
        assertTrue(page.infos.isEmpty());
        another.detachView(false);
    }
}
