/*
 * Tests the personal-centre avatar upload and the personal-info edit against a logged-in user.
 * setUp adds user U1 and logs in, and each page gets the app so getUser_2 can supply that user.
 * After a presenter call the test waits for the page callback. It then compares the user JSON the
 * page received with the row stored in the backend, and for the avatar it also compares the bytes
 * served at the new URL. The invalid-email case checks that nothing is sent at all.
 */
package com.welbelia.hkUtils.pc_hk.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.settle;
import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.UserTestPage;
import com.welbelia.hkUtils.pc_hk.inter.PersonalCenterView;
import com.welbelia.hkUtils.pc_hk.inter.PersonalInformationView;
import com.welbelia.pc_hk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

/**
 * Change the avatar (EditUserAvatar with the image bytes) on the personal centre page, and
 * edit the personal info (EditUserInfo) on the personal information page.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserAvatarPresenterTest {

    /**
     * Inherits UserTestPage, so the presenter gets the logged-in user through getUser_2 and
     * messages land in infos.
     */
    public static class PersonalCenterPage extends UserTestPage implements PersonalCenterView {
        String userAfterAvatar;

        @Override
        public void showAfterEditUserAvatar(String userLoginBeanStr) {
            userAfterAvatar = userLoginBeanStr;
        }

        @Override
        public void doAfterGetUserInfo(String userLoginBeanStr) {
        }
    }

    public static class PersonalInformationPage extends UserTestPage implements PersonalInformationView {
        String userAfterEdit;

        @Override
        public void doAfterRequestSucc(String userLoginBeanStr) {
            userAfterEdit = userLoginBeanStr;
        }

        @Override
        public void doAfterGetUserInfo(String userLoginBeanStr) {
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
    public void uploadsTheAvatarAndShowsTheUserWithIt() throws Exception {
        PersonalCenterPage page = Robolectric.buildActivity(PersonalCenterPage.class).setup().get();
        // Must be set before the edit call, as getUser_2 reads app.
        page.app = mApp;
        EditUserAvatarPresenter presenter = new EditUserAvatarPresenter();
        presenter.attachView(page);
        // The bytes are (byte)(i * 31), so i = 9 gives 279, stored as 23; a changing pattern means
        // a reordered or cut-off upload would not match.
        byte[] image = new byte[2048];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        presenter.editUserAvatarV3(page, image, "me.png");
        waitUntil("the avatar", () -> page.userAfterAvatar != null);

        // The avatar URL taken from the JSON handed to the page must equal the one saved on the
        // stored user.
        String avatar = JsonParser.parseString(page.userAfterAvatar).getAsJsonObject().get("Avatar").getAsString();
        assertEquals(avatar, mApp.storedUser("U1").get("Avatar").getAsString());
        // Opening the URL and reading it back proves the full image reached storage byte for byte.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
        presenter.detachView(false);
    }

    @Test
    public void savesThePhoneAndEmailAndHandsTheUserToTheApp() {
        PersonalInformationPage page = Robolectric.buildActivity(PersonalInformationPage.class).setup().get();
        page.app = mApp;
        PersonalInformationPresenter presenter = new PersonalInformationPresenter();
        presenter.attachView(page);
        presenter.editUserInfoV3(page, "91234567", "alice@mail.example.com");
        waitUntil("the edit", () -> page.userAfterEdit != null);

        JsonObject stored = mApp.storedUser("U1");
        assertEquals("91234567", stored.get("MobilePhone").getAsString());
        assertEquals("alice@mail.example.com", stored.get("Email").getAsString());
        // The JSON handed to the page is the same string the app now holds as its user.
        assertEquals(page.userAfterEdit, mApp.userJson);
        assertTrue(page.infos.contains(page.getString(R.string.personCenter_Changed_successfully)));
        presenter.detachView(false);
    }

    @Test
    public void refusesAnInvalidEmailBeforeSendingIt() {
        PersonalInformationPage page = Robolectric.buildActivity(PersonalInformationPage.class).setup().get();
        page.app = mApp;
        PersonalInformationPresenter presenter = new PersonalInformationPresenter();
        presenter.attachView(page);
        // The email has no @ and is refused locally, with the error toast first in infos.
        presenter.editUserInfoV3(page, "91234567", "alice-at-example");
        // Nothing becomes true to wait on in this case, so pending work is allowed to run out
        // before asserting.
        settle();
        assertEquals(page.getString(R.string.personCenter_error_email_addr), page.infos.get(0));
        assertNull(page.userAfterEdit);
        // An empty call log proves the check happens before any request.
        assertTrue(mApp.backend.calls().isEmpty());
        presenter.detachView(false);
    }
}
