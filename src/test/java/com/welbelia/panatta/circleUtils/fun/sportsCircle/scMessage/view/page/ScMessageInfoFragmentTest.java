/*
 * Tests a message's detail page, opened by SocialActivity.startDetail with a message id. It covers
 * showing the author, text and pictures, opening a picture full screen, liking and unliking,
 * commenting, replying and deleting a comment, and deleting the user's own message. setUp starts a
 * fresh app with Alice, Bob and Carol and logs Alice in, so ownership checks turn on U1. Each test
 * seeds rows into the app's tables, opens the page and waits for the loaded views. It then checks
 * what is on screen, the arguments of the recorded backend calls and the rows left in the tables.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import static com.welbelia.panatta.circleUtils.CircleTestApp.context;
import static com.welbelia.panatta.circleUtils.CircleTestApp.row;
import static com.welbelia.panatta.circleUtils.CircleTestApp.rows;
import static com.welbelia.panatta.circleUtils.CircleTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.CircleMethods;
import com.welbelia.mainland.publibs.widget.image_viewpager.ZoomPictureActivity;
import com.welbelia.fun.social.SocialActivity;
import com.welbelia.panatta.circleUtils.CircleTestApp;
import com.welbelia.panatta.circleUtils.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * A message's detail page (ScMessageInfoFragment), opened by SocialActivity.startDetail. The message with its pictures
 * (GetMessageDetails). Like, unlike and who liked it (DoLike, GetDoLikeList). Comment,
 * reply, read the comments and delete my comment (AddComment, GetCommentList,
 * DeleteMyCommentByCommentId). Delete my message (DeleteMessageByMessageId).
 */
@RunWith(RobolectricTestRunner.class)
public class ScMessageInfoFragmentTest {

    /**
     * Three addresses joined by '|', the form a message keeps its picture list in, so the page
     * should show three pictures.
     */
    private static final String PICTURES = "http://pics.example/1.jpg|http://pics.example/2.jpg|http://pics.example/3.jpg";

    private CircleTestApp app;

    @Before
    public void setUp() throws Exception {
        app = CircleTestApp.start();
        app.addUser("U1", "Alice");
        app.addUser("U2", "Bob");
        app.addUser("U3", "Carol");
        app.logIn("U1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private SocialActivity openDetail(long messageId) {
        SocialActivity.startDetail(context(), messageId);
        return app.openStarted(context());
    }

    @Test
    public void detailShowsTheMessageAndOpensATappedPictureFullScreen() {
        // Bob's message, so for Alice it is someone else's.
        long id = app.addMessage("U2", "Track day", PICTURES, 5);

        SocialActivity host = openDetail(id);
        TextView name = host.findViewById(R.id.UserNickName_tv_sc_message_fragment_detail);
        waitUntil("the message", () -> "Bob".equals(name.getText().toString()));
        assertEquals("Track day", ((TextView) host.findViewById(R.id.MessageContent_tv_sc_message_fragment_detail)).getText().toString());
        RecyclerView pictures = host.findViewById(R.id.MessageImageList_rv_sc_message_fragment_detail);
        assertEquals(3, rows(pictures));

        // Tapping the second picture must start the zoom screen at index 1 with all three
        // addresses.
        row(pictures, 1).findViewById(R.id.item_nm_detail_img).performClick();
        Intent preview = CircleTestApp.nextStarted(host);
        assertEquals(ZoomPictureActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(ZoomPictureActivity.EXTRA_CURRENT_INDEX, -1));
        assertEquals(3, preview.getStringArrayListExtra(ZoomPictureActivity.EXTRA_PICTURES).size());
    }

    @Test
    public void likeAndUnlikeChangeWhoLikedTheMessage() {
        long id = app.addMessage("U2", "Track day", "", 5);

        SocialActivity host = openDetail(id);
        CheckBox like = host.findViewById(R.id.nm_detail_img_favourite);
        ViewAnimator likers = host.findViewById(R.id.doLikeViewAnimator_sc_message_fragment_info);
        RecyclerView likerList = host.findViewById(R.id.nm_detail_favourite_rv);
        // Both conditions are needed: the like list has been read once, and with no likes the
        // animator shows child 1.
        waitUntil("the message", () -> app.calls("GetDoLikeList").size() == 1 && likers.getDisplayedChild() == 1);

        // The first tap sends WantToLike true for this message id; Alice must then appear as the
        // one liker, shown on child 0.
        like.performClick();
        waitUntil("Alice among who liked it", () -> likers.getDisplayedChild() == 0 && rows(likerList) == 1);
        SoapCall doLike = app.calls("DoLike").get(0);
        assertEquals("true", doLike.arg("WantToLike"));
        assertEquals("" + id, doLike.arg("PointId"));
        // The likes table records U1 against the message id, which is matched as a string.
        assertEquals("U1", app.table(CircleMethods.TABLE_LIKES).first("MessageId", "" + id).get("UserId").getAsString());

        // The second tap sends false and removes the row, so the animator returns to child 1.
        like.performClick();
        waitUntil("nobody likes it", () -> likers.getDisplayedChild() == 1);
        assertEquals("false", app.calls("DoLike").get(1).arg("WantToLike"));
        assertTrue(app.table(CircleMethods.TABLE_LIKES).all().isEmpty());
    }

    @Test
    public void commentReplyAndDeleteMyComment() {
        long id = app.addMessage("U2", "Track day", "", 5);
        // Carol's comment is two minutes old and addressed to nobody (RemindedUserId "0"), and it
        // is the only row when the page opens.
        JsonObject carols = new JsonObject();
        carols.addProperty("MessageId", id);
        carols.addProperty("CommentUserId", "U3");
        carols.addProperty("RemindedUserId", "0");
        carols.addProperty("CommentContent", "Fast lap!");
        carols.addProperty("CommentTime", OffsetDateTime.now().minusMinutes(2).toString());
        app.table(CircleMethods.TABLE_COMMENTS).insert(carols, "CommentId");

        SocialActivity host = openDetail(id);
        RecyclerView comments = host.findViewById(R.id.list_rv_sc_message_fragment_info);
        EditText input = host.findViewById(R.id.nm_detail_comment_post_et);
        View send = host.findViewById(R.id.nm_detail_comment_add_emotion);
        waitUntil("Carol's comment", () -> rows(comments) == 1);

        input.setText("Nice!");
        send.performClick();
        waitUntil("my comment", () -> rows(comments) == 2);
        // A plain comment addresses nobody and is sent with RemindedUserId "0".
        assertEquals("0", app.calls("AddComment").get(0).arg("RemindedUserId"));

        // a tap on Carol's comment answers her
        row(comments, 0).performClick();
        // The hint now names Carol, so the next comment is sent as a reply to her.
        assertEquals("回复 Carol :", input.getHint().toString());
        input.setText("Thanks");
        send.performClick();
        waitUntil("my reply", () -> rows(comments) == 3);
        // The reply carries Carol's id U3, and its row shows Carol's name in the nickname field.
        assertEquals("U3", app.calls("AddComment").get(1).arg("RemindedUserId"));
        assertEquals("Carol", ((TextView) row(comments, 2).findViewById(R.id.comment_nickname_tv)).getText().toString());

        // a tap on my own comment offers to delete it
        row(comments, 1).performClick();
        // The dialog's decor view is searched for the view whose text is the delete string.
        ViewGroup selector = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(selector, host.getString(R.string.sc_message_info_delete_str));
        waitUntil("my comment deleted", () -> rows(comments) == 2);
        List<String> left = new ArrayList<>();
        for (JsonObject c : app.table(CircleMethods.TABLE_COMMENTS).all()) {
            left.add(c.get("CommentContent").getAsString());
        }
        // Only Alice's first comment is gone; Carol's comment and the reply remain, in table
        // order.
        assertEquals(List.of("Fast lap!", "Thanks"), left);
    }

    @Test
    public void deletingMyMessageClosesItsPage() {
        long id = app.addMessage("U1", "Old news", "", 5);

        SocialActivity host = openDetail(id);
        View delete = host.findViewById(R.id.delete_tv_sc_message_fragment_detail);
        // Delete shows only once the page has loaded a message that is Alice's own.
        waitUntil("my message", () -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("the page closed", host::isFinishing);
        assertTrue(app.table(CircleMethods.TABLE_MESSAGES).all().isEmpty());
    }

    @Test
    public void onlyMyOwnMessageOffersDeleteAndABlankCommentCannotBeSent() {
        long id = app.addMessage("U2", "Bob's news", "", 5);

        SocialActivity host = openDetail(id);
        TextView name = host.findViewById(R.id.UserNickName_tv_sc_message_fragment_detail);
        waitUntil("the message", () -> "Bob".equals(name.getText().toString()));
        // INVISIBLE, not GONE: the button keeps its space but is not shown for another user's
        // message.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.delete_tv_sc_message_fragment_detail).getVisibility());

        EditText input = host.findViewById(R.id.nm_detail_comment_post_et);
        View send = host.findViewById(R.id.nm_detail_comment_add_emotion);
        // Send is disabled for whitespace-only text and enabled as soon as visible text is typed,
        // checked without waiting, so it follows each text change at once.
        input.setText("  ");
        assertTrue(!send.isEnabled());
        input.setText("ok");
        assertTrue(send.isEnabled());
    }

    /**
     * Searches the view tree depth-first and clicks a TextView whose text equals the given string.
     * A child is tested as a TextView before it is searched as a group.
     */
    private static void clickText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return;
            }
            if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }
}
