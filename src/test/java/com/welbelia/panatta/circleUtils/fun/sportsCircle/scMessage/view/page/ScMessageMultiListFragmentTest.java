/*
 * Tests the single-user circle list, reached from the home page either by tapping a message
 * author's avatar in the feed or by tapping the header avatar. Messages from both users are
 * seeded, and the list must show only the chosen user's messages, newest first, with their
 * pictures. Every GetUserNSHomeInfoList call must name that user as VisitUserId. A fresh app with
 * Alice logged in is started for each test.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import static com.welbelia.panatta.circleUtils.CircleTestApp.context;
import static com.welbelia.panatta.circleUtils.CircleTestApp.row;
import static com.welbelia.panatta.circleUtils.CircleTestApp.rows;
import static com.welbelia.panatta.circleUtils.CircleTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.social.SocialActivity;
import com.welbelia.panatta.circleUtils.CircleTestApp;
import com.welbelia.panatta.circleUtils.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * View one user's circle (a tap on a message's author in the feed opens that user's circle
 * through SocialActivity.startUserScList; ScMessageMultiListFragment, GetUserNSHomeInfoList).
 */
@RunWith(RobolectricTestRunner.class)
public class ScMessageMultiListFragmentTest {

    private CircleTestApp app;

    @Before
    public void setUp() throws Exception {
        app = CircleTestApp.start();
        app.addUser("U1", "Alice");
        app.addUser("U2", "Bob");
        app.logIn("U1");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void tappingAnAuthorInTheFeedShowsOnlyThatUsersMessages() {
        app.addMessage("U2", "bob's first run", "", 30);
        app.addMessage("U1", "alice's swim", "", 20);
        // Bob's second message has the smallest last argument and is expected first in the feed,
        // so row 0 of the feed is Bob's.
        app.addMessage("U2", "bob's second run", "http://pics.example/a.jpg|http://pics.example/b.jpg", 10);

        SocialActivity.startScHome(context());
        SocialActivity home = app.openStarted(context());
        RecyclerView feed = home.findViewById(R.id.CourseRv_coach_sports_circle_fragment_list);
        waitUntil("the feed", () -> rows(feed) == 3);
        // Tapping the avatar on row 0 therefore opens Bob's circle.
        row(feed, 0).findViewById(R.id.item_sports_circle_home_user_avatar_img).performClick();

        SocialActivity circle = app.openStarted(home);
        RecyclerView list = circle.findViewById(R.id.list_rv_sc_message_fragment_list);
        // Two of the three messages are Bob's; Alice's swim must be left out.
        waitUntil("Bob's circle", () -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("bob's second run", ((TextView) newest.findViewById(R.id.MessageContent_tv_nm_message_item)).getText().toString());
        assertEquals("Bob", ((TextView) newest.findViewById(R.id.UserNickName_tv_nm_message_item)).getText().toString());
        assertEquals(2, rows((RecyclerView) newest.findViewById(R.id.MessageImageList_rv_nm_message_item)));
        assertEquals("bob's first run", ((TextView) row(list, 1).findViewById(R.id.MessageContent_tv_nm_message_item)).getText().toString());
        // Every recorded call, including any next-page request, must ask for U2.
        assertTrue(app.calls("GetUserNSHomeInfoList").stream().allMatch(c -> "U2".equals(c.arg("VisitUserId"))));
    }

    @Test
    public void theHeaderAvatarOpensMyOwnCircle() {
        app.addMessage("U2", "bob's run", "", 30);
        app.addMessage("U1", "alice's swim", "", 20);

        SocialActivity.startScHome(context());
        SocialActivity home = app.openStarted(context());
        TextView name = home.findViewById(R.id.sc_home_user_name_tv);
        // The header is awaited so the avatar is tapped only after the profile has loaded.
        waitUntil("the profile header", () -> "Alice".equals(name.getText().toString()));
        home.findViewById(R.id.sc_home_user_avatar_img).performClick();

        RecyclerView list = app.openStarted(home).findViewById(R.id.list_rv_sc_message_fragment_list);
        // Only Alice's one message, not Bob's.
        waitUntil("my circle", () -> rows(list) == 1);
        assertEquals("alice's swim", ((TextView) row(list, 0).findViewById(R.id.MessageContent_tv_nm_message_item)).getText().toString());
    }
}
