/*
 * Drives the repair-report editor under Robolectric, starting the app through MalfunctionTestApp,
 * logging in OWNER and registering a gallery activity that answers image GET_CONTENT intents, so
 * the editor's photo picker has a target. Each test asks MalfunctionModule to open the editor,
 * then builds the recorded activity by hand and steps through its pages, calling settle after UI
 * actions. Background work is awaited with waitUntil on the recorded SOAP calls or on page state.
 * Results are read back from those calls, the report JSON, toasts, fragments and the play button,
 * and tearDown stops the app after each test.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.OWNER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.pickFromDropDown;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.MalfunctionEditorActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.PostForm1Fragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.DeleteButton;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget.PlayButton;
import com.welbelia.mainland.publibs.imagemodule.ImagePickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The owner, logged in after the app's start, submits a repair report from
 * MalfunctionModule's entry: type and category from GetItemClass, a photo (picked, then
 * annotated), a voice memo, his house and contact, then UploadFileByUser for the photo and the memo and SendMalfunctionVJ with their server paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitReportJobTest {

    /**
     * The Robolectric application whose package manager, resources and started-activity record the
     * tests use.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // login is called on the instance startInApp returns, so the app must be started first.
        mTestApp = MalfunctionTestApp.startInApp();
        mTestApp.login(OWNER);
        // A gallery to pick from.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(new ComponentName("gallery.app", "gallery.app.Pick"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws a checked exception only for malformed types; rethrowing as
            // AssertionError makes setUp fail rather than go on without a gallery.
            throw new AssertionError(e);
        }
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(new ComponentName("gallery.app", "gallery.app.Pick"), filter);
    }

    @After
    public void tearDown() {
        // Pairs with startInApp in setUp and runs after every test, including failing ones.
        mTestApp.stop();
    }

    /**
     * Writes a real 40x30 RGB JPEG so image code can decode it; createTempFile needs a prefix of
     * at least three characters, which "tap" and "tap_marked" meet.
     */
    private static File jpeg(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void ownerSubmitsReportWithPhotoAndVoice() throws Exception {
        MalfunctionModule.getInstance().startMalfunctionEditorPage(mApp);
        // Robolectric records the intent instead of launching it, so the activity is built from it
        // with setup(), which runs it through create, start and resume.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MalfunctionEditorActivity.class.getName(), started.getComponent().getClassName());
        MalfunctionEditorActivity editor = Robolectric.buildActivity(MalfunctionEditorActivity.class, started).setup().get();

        // Page one: type and category.
        waitUntil("the repair types", () -> mTestApp.calls("GetItemClass").size() == 1);
        SoapCall types = mTestApp.calls("GetItemClass").get(0);
        // The first GetItemClass asks for the top-level repair types with type "0".
        assertEquals("0", types.arg("type"));
        // The asserts tie picking "Plumbing" to ParentId "1" in the second GetItemClass and to
        // MType 1 in the report.
        MalfunctionTestApp.clickAndPick(editor.findViewById(R.id.post_type), "Plumbing");
        editor.findViewById(R.id.post_class).performClick();
        waitUntil("the categories", () -> mTestApp.calls("GetItemClass").size() == 2);
        assertEquals("1", mTestApp.calls("GetItemClass").get(1).arg("ParentId"));
        // pickFromDropDown throws AssertionError while the category list is not shown yet;
        // catching it lets waitUntil retry until "Water leak" can be picked, which the report
        // records as MCategory 11.
        waitUntil("the category list", () -> {
            try {
                pickFromDropDown("Water leak");
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        ((EditText) editor.findViewById(R.id.post_comment)).setText("The kitchen tap leaks");

        // A photo from the gallery, then annotated.
        File photo = jpeg("tap");
        // The picture button opens ImagePickActivity, and that activity in turn starts the gallery
        // request for a result.
        editor.findViewById(R.id.post_picture).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, pick).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Answers the gallery request as a gallery would, with a file Uri to the temp JPEG.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        // After the pick the editor starts a further activity for a result, the annotation step;
        // only its existence is checked, not its class.
        Intent mark = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertNotNull(mark);
        File marked = jpeg("tap_marked");
        // The annotated image comes back as a second JPEG path in the ARG_NewImagePath extra.
        shadowOf(editor).receiveResult(mark, Activity.RESULT_OK,
                new Intent().putExtra("ARG_NewImagePath", marked.getAbsolutePath()));
        settle();

        // A voice memo, as the record button hands it over when recording stops.
        File memo = File.createTempFile("memo", ".aac");
        // Gives the memo some content to upload; the AudioList assert only checks the .aac ending.
        Files.write(memo.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        PostForm1Fragment form1 = (PostForm1Fragment) editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_ONE_FRAGMENT);
        form1.onSetFile(memo.getAbsolutePath());

        // With type and category chosen, Next must swap in page two, found by its tag.
        editor.findViewById(R.id.next).performClick();
        settle();
        Fragment form2 = editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_TWO_FRAGMENT);
        assertNotNull("page two", form2);

        // Page two: building, the owner's house, contact.
        waitUntil("the owner's houses", () -> mTestApp.calls("GetUserNCHouseList").size() == 1);
        // Scopes lookups to page two's own view.
        View2 v = new View2(form2);
        v.click(R.id.post_unit_building);
        // Takes the first building from the resource array, so the test follows whatever the array
        // holds; the same value is checked as BuildingName.
        String building = mApp.getResources().getStringArray(R.array.malfunction_buildings)[0];
        pickFromDropDown(building);
        // The house list from GetUserNCHouseList must hold "Tower 3 8F"; the report carries it
        // with HouseId "701".
        MalfunctionTestApp.clickAndPick(v.find(R.id.choose_user_room_no_tv), "Tower 3 8F");
        ((EditText) v.find(R.id.post_contact_name)).setText("Mr Chan");
        ((EditText) v.find(R.id.post_contact_num)).setText("91234567");
        v.click(R.id.commit);

        // The report is sent first; only then does the editor finish, so the two waits are in that
        // order.
        waitUntil("the report", () -> mTestApp.calls("SendMalfunctionVJ").size() == 1);
        waitUntil("the page closing", editor::isFinishing);

        // Two uploads: one for the photo and one for the memo.
        assertEquals(2, mTestApp.calls("UploadFileByUser").size());
        JsonObject report = mTestApp.report(1);
        assertEquals(1, MalfunctionTestApp.status(report));
        assertEquals(building, report.get("BuildingName").getAsString());
        assertEquals("Tower 3 8F", report.get("RoomNo").getAsString());
        assertEquals("701", report.get("HouseId").getAsString());
        assertEquals("Mr Chan", report.get("ContactName").getAsString());
        assertEquals("91234567", report.get("Contact").getAsString());
        assertEquals(1, report.get("MType").getAsInt());
        assertEquals(11, report.get("MCategory").getAsInt());
        assertEquals("The kitchen tap leaks", report.get("URemark").getAsString());
        // ImageList and AudioList are checked for server-style paths, not the local temp paths the
        // test created.
        assertTrue(report.get("ImageList").getAsString(), report.get("ImageList").getAsString().contains("/files/hk/"));
        assertTrue(report.get("AudioList").getAsString(), report.get("AudioList").getAsString().endsWith(".aac"));
        // The report is filed under the logged-in OWNER's id.
        assertEquals(OWNER.id, report.get("UserId").getAsString());
    }

    /** The first page keeps the owner there until a type and a category are chosen. */
    @Test
    public void typeAndCategoryAreRequired() throws Exception {
        MalfunctionModule.getInstance().startMalfunctionEditorPage(mApp);
        MalfunctionEditorActivity editor = Robolectric.buildActivity(MalfunctionEditorActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // Next with nothing chosen must show the choose-type toast and leave page two absent.
        editor.findViewById(R.id.next).performClick();
        settle();
        assertEquals(mApp.getString(R.string.malfunction_please_choose_post_type), ShadowToast.getTextOfLatestToast());
        assertEquals(null, editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_TWO_FRAGMENT));
    }

    /** Deleting the voice memo while it plays stops it, and the next memo plays at the first tap. */
    @Test
    public void deletingThePlayingMemoStopsIt() throws Exception {
        MalfunctionModule.getInstance().startMalfunctionEditorPage(mApp);
        MalfunctionEditorActivity editor = Robolectric.buildActivity(MalfunctionEditorActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        PostForm1Fragment form1 = (PostForm1Fragment) editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_ONE_FRAGMENT);
        PlayButton play = editor.findViewById(R.id.play);
        DeleteButton delete = editor.findViewById(R.id.delete);
        // The second round checks that, after a playing memo is deleted, a new memo starts at the
        // first tap.
        for (int i = 0; i < 2; i++) {
            File memo = File.createTempFile("memo", ".aac");
            // Robolectric's media player needs info registered for each data source before it can
            // play it; here a 60000 ms duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            // as the record button hands a memo over when recording stops
            form1.onSetFile(memo.getAbsolutePath());
            // The delete button is given the same path as the memo just handed over.
            delete.setFileName(memo.getAbsolutePath());
            play.performClick();
            settle();
            // The memo must be playing before delete, or the stop check below would pass
            // trivially.
            assertTrue("memo " + i + " plays", play.isPlayingAudio());
            delete.performClick();
            settle();
            assertFalse("memo " + i + " stopped", play.isPlayingAudio());
        }
    }

    /**
     * Finds and clicks views inside a fragment's own view rather than the whole activity.
     */
    private static final class View2 {
        private final Fragment fragment;

        View2(Fragment fragment) {
            this.fragment = fragment;
        }

        android.view.View find(int id) {
            // getView is only set once the fragment's view exists, so this is used after page two
            // is asserted present.
            return fragment.getView().findViewById(id);
        }

        void click(int id) {
            find(id).performClick();
            // Each click is followed by settle so its effects are in place before the next step.
            settle();
        }
    }
}
