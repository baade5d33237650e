/*
 * Tests posting a message from the circle editor: reaching it from the home page's add button,
 * typing text, adding two photos from the photo library, and committing. It checks that each photo
 * became one UploadImage call and that exactly one message row holds the text and the photo
 * addresses joined by '|'. It then checks that reopening the home page shows the new message with
 * two pictures. It also checks that whitespace-only text is refused with a toast and no
 * PostMessage. Each test starts its own app with Alice logged in, and addPhoto reuses
 * ScHomeFragmentTest.photo for the picked image.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import static com.welbelia.panatta.circleUtils.CircleTestApp.context;
import static com.welbelia.panatta.circleUtils.CircleTestApp.layOut;
import static com.welbelia.panatta.circleUtils.CircleTestApp.row;
import static com.welbelia.panatta.circleUtils.CircleTestApp.rows;
import static com.welbelia.panatta.circleUtils.CircleTestApp.settle;
import static com.welbelia.panatta.circleUtils.CircleTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.CircleMethods;
import com.welbelia.fun.social.SocialActivity;
import com.welbelia.panatta.circleUtils.CircleTestApp;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Post a message with photos (the home page's add button opens ScMessageEditorFragment through
 * SocialActivity.startEditor; each photo goes through UploadImage, then PostMessage with their
 * addresses); the message is in the feed's next read.
 */
@RunWith(RobolectricTestRunner.class)
public class ScMessageEditorFragmentTest {

    private CircleTestApp app;

    @Before
    public void setUp() throws Exception {
        app = CircleTestApp.start();
        app.addUser("U1", "Alice");
        app.logIn("U1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void postedTextAndPhotosReachTheFeed() throws Exception {
        SocialActivity.startScHome(context());
        SocialActivity home = app.openStarted(context());
        View add = home.findViewById(R.id.add_sc_message_title_bar);
        // The test waits until the add button is visible, since the home page reveals it only
        // after loading.
        waitUntil("the add button", () -> add.getVisibility() == View.VISIBLE);
        add.performClick();

        // The editor is started from the home activity, not from the application context.
        SocialActivity editor = app.openStarted(home);
        ((EditText) editor.findViewById(R.id.remarkEt_sc_message_fragment_editor)).setText("Morning run");
        MultiImageLy photos = editor.findViewById(R.id.MultiImageCv_sc_message_fragment_editor);
        addPhoto(editor, photos);
        addPhoto(editor, photos);
        editor.findViewById(R.id.commitBtn_sc_message_fragment_editor).performClick();
        // Waiting for isFinishing covers both uploads and the post, since the assertions below
        // expect all of them done once the editor closes.
        waitUntil("the editor closed", editor::isFinishing);

        assertEquals(2, app.calls("UploadImage").size());
        List<JsonObject> messages = app.table(CircleMethods.TABLE_MESSAGES).all();
        assertEquals(1, messages.size());
        assertEquals("Morning run", messages.get(0).get("MessageContent").getAsString());
        // split takes a regex, so the '|' separator is escaped; two photos give two entries.
        String[] urls = messages.get(0).get("MessageImageList").getAsString().split("\\|");
        assertEquals(2, urls.length);
        // Uploaded files live under the backend's /files/circle/ path, prefixed with the poster's
        // id U1.
        assertTrue(urls[0], urls[0].startsWith(app.backend.url() + "/files/circle/U1_"));

        SocialActivity.startScHome(context());
        RecyclerView feed = app.openStarted(context()).findViewById(R.id.CourseRv_coach_sports_circle_fragment_list);
        waitUntil("the feed", () -> rows(feed) == 1);
        View posted = row(feed, 0);
        assertEquals("Morning run", ((TextView) posted.findViewById(R.id.MessageContent_tv_nm_message_item)).getText().toString());
        // The posted row's inner picture list must show both photos.
        assertEquals(2, rows((RecyclerView) posted.findViewById(R.id.MessageImageList_rv_nm_message_item)));
    }

    @Test
    public void aMessageWithoutTextIsNotPosted() {
        SocialActivity.startEditor(context());
        SocialActivity editor = app.openStarted(context());
        ((EditText) editor.findViewById(R.id.remarkEt_sc_message_fragment_editor)).setText("   ");
        editor.findViewById(R.id.commitBtn_sc_message_fragment_editor).performClick();
        settle();

        assertTrue(ShadowToast.showedToast(editor.getString(R.string.sc_message_editor_toast_please_make_a_brief_describe)));
        assertTrue(app.calls("PostMessage").isEmpty());
        // The editor stays open so the user can add a description.
        assertTrue(!editor.isFinishing());
    }

    /** Taps the grid's "add" cell, chooses the photo library and picks a photo there. */
    private static void addPhoto(SocialActivity editor, MultiImageLy photos) throws Exception {
        // The count taken beforehand lets the wait below detect exactly one new photo, whatever
        // the grid already held.
        int before = photos.getLocalBitmapPathList().size();
        RecyclerView grid = (RecyclerView) photos.getChildAt(0);
        // The window is laid out before the grid is read so that its rows, including the add cell,
        // are in place.
        layOut(editor.getWindow().getDecorView());
        ((ViewGroup) row(grid, rows(grid) - 1)).getChildAt(0).performClick();
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the choice list is the photo library; the row view is built from the adapter
        // so performItemClick gets a real row.
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        settle();
        // The library request the editor started is answered with a file URI to a fresh JPEG.
        ShadowActivity.IntentForResult library = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(library.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ScHomeFragmentTest.photo())));
        waitUntil("the photo in the grid", () -> photos.getLocalBitmapPathList().size() == before + 1);
    }
}
