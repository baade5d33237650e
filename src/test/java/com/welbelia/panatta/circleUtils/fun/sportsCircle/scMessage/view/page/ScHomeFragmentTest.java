/*
 * Tests the circle home page by seeding users, messages and notices into CircleTestApp's tables,
 * opening the page through SocialActivity.startScHome, and checking both the views and the
 * recorded backend calls. setUp gives each test a fresh app with Alice and Bob added and Alice
 * logged in, and tearDown stops it, so tables and recorded calls never carry over between tests.
 * Results arrive asynchronously, so each check after an action first waits on a visible condition
 * with waitUntil. settle is used where the test must show that nothing further happens.
 * galleryAnswers and photo are shared with the editor test to drive the image picker.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import static com.welbelia.panatta.circleUtils.CircleTestApp.context;
import static com.welbelia.panatta.circleUtils.CircleTestApp.row;
import static com.welbelia.panatta.circleUtils.CircleTestApp.rows;
import static com.welbelia.panatta.circleUtils.CircleTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.CircleMethods;
import com.welbelia.fun.social.SocialActivity;
import com.welbelia.mainland.publibs.imagemodule.ImagePickActivity;
import com.welbelia.panatta.circleUtils.CircleTestApp;
import com.welbelia.panatta.circleUtils.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.List;

/**
 * The circle's home page, opened by SocialActivity.startScHome. Browse the feed, paged
 * (GetMessageList). The profile header and changing the cover photo (GetUserNSSelfInfo,
 * UploadNSBackgroundImage).
 */
@RunWith(RobolectricTestRunner.class)
public class ScHomeFragmentTest {

    /**
     * Fresh per test; holds the seeded tables and the recorded backend calls that the assertions
     * read.
     */
    private CircleTestApp app;

    @Before
    public void setUp() throws Exception {
        app = CircleTestApp.start();
        app.addUser("U1", "Alice");
        app.addUser("U2", "Bob");
        // U1 is logged in, so the user's own profile, likes and upload names in the tests below
        // all belong to Alice.
        app.logIn("U1");
    }

    @After
    public void tearDown() {
        // Stopping here keeps each test's data and call record from leaking into the next one.
        app.stop();
    }

    /**
     * startScHome only issues the start request from the application context; openStarted then
     * yields the SocialActivity that was started, which the test inspects.
     */
    private SocialActivity openHome() {
        SocialActivity.startScHome(context());
        return app.openStarted(context());
    }

    @Test
    public void feedShowsEveryonesMessagesNewestFirstAndLoadsTheNextPageAtTheEnd() {
        // Twelve messages alternate authors, with even i from U1 and odd i from U2. The last
        // argument falls from 59 to 48, and the feed is expected to show message 12 first.
        for (int i = 1; i <= 12; i++) {
            app.addMessage(i % 2 == 0 ? "U1" : "U2", "message " + i, "", 60 - i);
        }

        SocialActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.CourseRv_coach_sports_circle_fragment_list);
        // A page holds ten rows, so twelve messages leave two for the second page.
        waitUntil("the first page", () -> rows(list) == 10);
        // Child 0 of the state animator is the loaded list.
        assertEquals(0, ((ViewAnimator) home.findViewById(R.id.viewAnimator_coach_sports_circle_fragment)).getDisplayedChild());
        assertEquals("message 12", ((TextView) row(list, 0).findViewById(R.id.MessageContent_tv_nm_message_item)).getText().toString());
        // Message 12 has an even i, so its author is U1, Alice.
        assertEquals("Alice", ((TextView) row(list, 0).findViewById(R.id.UserNickName_tv_nm_message_item)).getText().toString());

        // Scrolling far past the end of the first page triggers the next-page request.
        list.scrollBy(0, 100000);
        waitUntil("the second page", () -> rows(list) == 12);
        List<SoapCall> calls = app.calls("GetMessageList");
        // Pages are numbered from 1, so the first request carries 1 and the last carries 2.
        assertEquals("1", calls.get(0).arg("PageNo"));
        assertEquals("2", calls.get(calls.size() - 1).arg("PageNo"));
        // the second page is read at the same moment as the first, so new posts do not shift it
        assertEquals(calls.get(0).arg("CurrentTime"), calls.get(calls.size() - 1).arg("CurrentTime"));

        // a short page is the last one: scrolling on asks for no third page
        list.scrollToPosition(11);
        row(list, 11);
        list.scrollBy(0, 100000);
        // settle lets any pending request run; the count must still equal the one recorded before
        // this scroll.
        CircleTestApp.settle();
        assertEquals(calls.size(), app.calls("GetMessageList").size());
    }

    @Test
    public void anEmptyCircleShowsTheEmptyState() {
        // Nothing is seeded, so the feed comes back empty and the animator must reach child 2.
        ViewAnimator states = openHome().findViewById(R.id.viewAnimator_coach_sports_circle_fragment);
        waitUntil("the empty state", () -> states.getDisplayedChild() == 2);
    }

    @Test
    public void aSessionEndedElsewhereShowsTheFailedState() {
        // the stand-in gave the account a new token since the app kept its user
        JsonObject newToken = new JsonObject();
        newToken.addProperty("UserToken", "T-new");
        // U1's stored UserToken changes to T-new, so the token the app holds after logIn no longer
        // matches, and the page must reach child 3.
        app.table(AccountMethods.TABLE_USERS).update("UserId", "U1", newToken);

        ViewAnimator states = openHome().findViewById(R.id.viewAnimator_coach_sports_circle_fragment);
        waitUntil("the failed state", () -> states.getDisplayedChild() == 3);
    }

    @Test
    public void aLikeFromTheFeedCountsAtOnceAndInTheNextRead() {
        // One of Bob's messages, so Alice can like it.
        app.addMessage("U2", "Bob's ride", "", 5);
        SocialActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.CourseRv_coach_sports_circle_fragment_list);
        waitUntil("the feed", () -> rows(list) == 1);
        row(list, 0).findViewById(R.id.Like_cb_my_neighbourhood_item).performClick();
        waitUntil("the like counted", () -> app.calls("DoLike").size() == 1);
        // After the single DoLike call, settle lets the row finish updating; the checkbox must
        // then be checked with a count of 1.
        CircleTestApp.settle();
        CheckBox like = row(list, 0).findViewById(R.id.Like_cb_my_neighbourhood_item);
        assertTrue(like.isChecked());
        assertEquals("1", like.getText().toString());

        // the next read of the feed has it too: the user leaves the circle and opens it again
        home.onBackPressed();
        // Reopening must issue a second GetMessageList, so the count of 1 checked below comes from
        // the backend and not from the earlier view.
        RecyclerView again = openHome().findViewById(R.id.CourseRv_coach_sports_circle_fragment_list);
        waitUntil("the feed read again", () -> app.calls("GetMessageList").size() == 2 && rows(again) == 1);
        CircleTestApp.settle();
        assertEquals("1", ((TextView) row(again, 0).findViewById(R.id.Like_cb_my_neighbourhood_item)).getText().toString());
    }

    @Test
    public void theBannerShowsAtMost99() {
        // 120 unread notices for Alice on her own message. The banner must cap the count it shows
        // at 99 and add a plus.
        long id = app.addMessage("U1", "Popular", "", 5);
        for (int i = 0; i < 120; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("UserId", "U1");
            notice.addProperty("FromUserId", "U2");
            notice.addProperty("NoticeType", 1);
            notice.addProperty("NoticeAddTime", OffsetDateTime.now().plusSeconds(5).toString());
            notice.addProperty("PointId", id);
            notice.addProperty("IsRead", false);
            // The table assigns UserNoticeInfoId to each inserted row.
            app.table(CircleMethods.TABLE_NOTICES).insert(notice, "UserNoticeInfoId");
        }
        TextView count = openHome().findViewById(R.id.notice_info_cnt_sc_home);
        waitUntil("the banner", () -> "99+ new notices".equals(count.getText().toString()));
    }

    @Test
    public void headerShowsTheUsersProfileAndAPickedPhotoBecomesTheCover() throws Exception {
        SocialActivity home = openHome();
        TextView name = home.findViewById(R.id.sc_home_user_name_tv);
        // Waiting for the name makes sure GetUserNSSelfInfo has answered once before the cover is
        // changed, which is why two such calls are awaited later.
        waitUntil("the profile header", () -> "Alice".equals(name.getText().toString()));

        // Permissions are granted before the tap so the picker can go ahead without requesting
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers an activity that answers image get-content requests, so the gallery choice has
        // an app to open.
        galleryAnswers();
        home.findViewById(R.id.sc_home_bg_img).performClick();
        waitUntil("the cover dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.change_bg_img_sc_message_dialog_Tv).performClick();

        // the picker: gallery, then the photo the gallery returns
        Activity picker = Robolectric.buildActivity(ImagePickActivity.class, CircleTestApp.nextStarted(home)).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // The result carries a file URI to a real JPEG, so the upload has non-empty bytes to send.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        // A second GetUserNSSelfInfo means the header was read again after the upload.
        waitUntil("the header read again", () -> app.calls("GetUserNSSelfInfo").size() == 2);
        SoapCall upload = app.calls("UploadNSBackgroundImage").get(0);
        // named after the logged-in user's name in the app's language
        assertTrue(upload.arg("ImageFileName"), upload.arg("ImageFileName").startsWith("userU1") && upload.arg("ImageFileName").endsWith(".jpg"));
        assertTrue(upload.bytes("ImageFileBytes").length > 0);
        // The stored profile's cover field must name the uploaded file.
        String cover = app.table(CircleMethods.TABLE_PROFILES).first("UserId", "U1").get("SUserNSBackgroundImage").getAsString();
        assertTrue(cover, cover.contains("userU1"));
    }

    /** A gallery app that answers "pick a picture". */
    static void galleryAnswers() {
        // No such app has to exist; the package manager only has to report an activity that
        // matches the filter below.
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // addDataType declares a checked exception; the catch turns it into a test failure.
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /** A small JPEG photo on the device. */
    static File photo() throws Exception {
        // Created in the app's cache dir, so the app can read it. createTempFile gives a unique
        // name on each call, so the editor test can add two distinct photos.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // An 8 by 6 image with one pixel set; ImageIO writes it as a real JPEG that decoders
        // accept.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xFF8800);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }
}
