/*
 * Drives the personal centre, opened from the side-menu avatar of a logged-in owner, and checks
 * the results in the backend tables and in the stored login. The first test changes the avatar
 * through ImagePickActivity and a registered gallery activity, saves the phone and e-mail, and
 * changes the password. The second test sends new passwords that break the format or do not match,
 * then a wrong old password, and checks that the stored hash stays the same. Each sub-page is a
 * PersonalCenterActivity started from the centre; submitPassword, addGallery and picture fill the
 * form, register the gallery and write the image.
 */
package com.welbelia.basic.fun.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.mainland.publibs.imagemodule.ImagePickActivity;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The personal centre from the side menu's avatar: change the avatar, edit the personal
 * information, change the password (6 to 20 letters and digits).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobTest {

    private ShellTestApp mApp;
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        JsonObject owner = new JsonObject();
        // The IsOwner flag is written into the users row before logIn, so it is already there when
        // the user logs in.
        owner.addProperty("IsOwner", true);
        mApp.addUser("101", "alice", "secret1");
        mApp.table(AccountMethods.TABLE_USERS).update("UserId", "101", owner);
        mApp.logIn("101");
        mHome = mApp.launch();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private PersonalCenterActivity openCentre() {
        // The drawer is opened first so that the avatar in the side menu can be tapped; the centre
        // is whatever activity home then starts.
        ShellTestApp.tap(mHome.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(mHome.findViewById(R.id.userAvatarIv_main_fragment_left_menu));
        return mApp.startedActivity(mHome, PersonalCenterActivity.class);
    }

    /**
     * Wraps the checked UserNotLoginException in an AssertionError so the lambdas passed to
     * waitUntil can call this; being logged out fails the test.
     */
    private static UserBean storedUser() {
        try {
            return AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void changesTheAvatarEditsTheInfoAndChangesThePassword() throws Exception {
        PersonalCenterActivity centre = openCentre();

        // the avatar: a picture from the gallery is uploaded and becomes the user's avatar
        addGallery();
        // Camera and storage permissions are granted to the application in advance, so changing
        // the avatar does not stop at a permission request.
        shadowOf(mApp.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShellTestApp.tap(centre.findViewById(R.id.changeImageIconIv_personal_center_fragment_main));
        ImagePickActivity picker = mApp.startedActivity(centre, ImagePickActivity.class);
        // The picker starts the gallery for a result, and receiveResult answers that same intent
        // with RESULT_OK and the file URI of a newly written JPEG.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // String.valueOf turns a null avatar into "null", so the wait keeps polling instead of
        // throwing until the path contains /files/avatar/101_.
        ShellTestApp.waitUntil("the avatar upload", () -> String.valueOf(storedUser().getAvatar()).contains("/files/avatar/101_"));
        // Exactly one avatar row shows that the upload ran once.
        assertEquals(1, mApp.table(AccountMethods.TABLE_AVATARS).all().size());

        // personal information: phone and e-mail are saved and the page closes
        ShellTestApp.tap(centre.findViewById(R.id.personalInformationBtn_personal_center_fragment_main));
        PersonalCenterActivity info = mApp.startedActivity(centre, PersonalCenterActivity.class);
        ((EditText) info.findViewById(R.id.mobilePhoneEt_personal_center_fragment_information)).setText("61234567");
        ((EditText) info.findViewById(R.id.emailAddressEt_personal_center_fragment_information)).setText("alice@home.example");
        ShellTestApp.tap(info.findViewById(R.id.saveBtn_personal_center_fragment_information));
        ShellTestApp.waitUntil("the info saved", info::isFinishing);
        // The e-mail is checked in the backend row and the phone in the stored login, so both the
        // server side and the local copy were updated.
        assertEquals("alice@home.example", mApp.table(AccountMethods.TABLE_USERS).first("UserId", "101").get("Email").getAsString());
        assertEquals("61234567", storedUser().getMobilePhone());

        // the password
        String oldHash = mApp.table(AccountMethods.TABLE_USERS).first("UserId", "101").get("PasswordHash").getAsString();
        // The hash is read before the change, so a different hash afterwards proves the change
        // without reading the password itself.
        ShellTestApp.tap(centre.findViewById(R.id.changePasswordBtn_personal_center_fragment_main));
        PersonalCenterActivity password = mApp.startedActivity(centre, PersonalCenterActivity.class);
        submitPassword(password, "secret1", "newpass22", "newpass22");
        ShellTestApp.waitUntil("the password changed", password::isFinishing);
        assertNotEquals(oldHash, mApp.table(AccountMethods.TABLE_USERS).first("UserId", "101").get("PasswordHash").getAsString());
    }

    @Test
    public void theNewPasswordMustBe6To20LettersAndDigitsAndTheOldOneRight() {
        PersonalCenterActivity centre = openCentre();
        ShellTestApp.tap(centre.findViewById(R.id.changePasswordBtn_personal_center_fragment_main));
        PersonalCenterActivity page = mApp.startedActivity(centre, PersonalCenterActivity.class);
        String hash = mApp.table(AccountMethods.TABLE_USERS).first("UserId", "101").get("PasswordHash").getAsString();
        // Every bad new password below must produce this same format message.
        String format = page.getString(R.string.personCenter_new_password_informat);

        // Each refusal is checked by the toast right after the tap: ab12 has 4 characters, below
        // 6; the next password has 21, above 20; abcdefgh, letters only, is refused too; abc_1234
        // contains a character that is neither a letter nor a digit.
        submitPassword(page, "secret1", "ab12", "ab12");
        assertEquals(format, ShellTestApp.lastToast());
        submitPassword(page, "secret1", "abe0c7aaa803642ef48a3", "abe0c7aaa803642ef48a3");
        assertEquals(format, ShellTestApp.lastToast());
        submitPassword(page, "secret1", "abcdefgh", "abcdefgh");
        assertEquals(format, ShellTestApp.lastToast());
        submitPassword(page, "secret1", "abc_1234", "abc_1234");
        assertEquals(format, ShellTestApp.lastToast());
        // Two new passwords that are valid but different give the mismatch message instead of the
        // format one.
        submitPassword(page, "secret1", "abcd1234", "abcd1235");
        assertEquals(page.getString(R.string.personCenter_two_password_different), ShellTestApp.lastToast());

        // A valid, matching new password with a wrong old one is refused without closing the page;
        // the wait ends on any toast other than the mismatch text, and the hash read at the start
        // must not change.
        submitPassword(page, "wrong1", "abcd1234", "abcd1234");
        ShellTestApp.waitUntil("the server's refusal", () -> ShellTestApp.lastToast() != null && !ShellTestApp.lastToast().equals(page.getString(R.string.personCenter_two_password_different)));
        assertFalse(page.isFinishing());
        assertEquals(hash, mApp.table(AccountMethods.TABLE_USERS).first("UserId", "101").get("PasswordHash").getAsString());
    }

    /**
     * Fills the three fields and taps submit without waiting, so callers must check the toast or
     * wait for the page to finish.
     */
    private static void submitPassword(Activity page, String old, String newPassword, String again) {
        ((EditText) page.findViewById(R.id.oldPasswordTv_personal_center_fragment_replace_password)).setText(old);
        ((EditText) page.findViewById(R.id.newPasswordTv_personal_center_fragment_replace_password)).setText(newPassword);
        ((EditText) page.findViewById(R.id.newPasswordAgainTv_personal_center_fragment_replace_password)).setText(again);
        ShellTestApp.tap(page.findViewById(R.id.SubmitBtn_personal_center_fragment_replace_password));
    }

    /** A gallery app on the phone that answers "pick a picture". */
    private void addGallery() throws Exception {
        ComponentName gallery = new ComponentName("gallery.app", "gallery.app.Pick");
        shadowOf(mApp.app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("image/*");
        shadowOf(mApp.app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /**
     * Writes a 64 by 48 bitmap filled with a single colour to a temp file as a JPEG at quality 90;
     * the stream is closed before the file is returned, so the whole image is on disk when it is
     * read.
     */
    private static File picture() throws Exception {
        File file = File.createTempFile("avatar", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
