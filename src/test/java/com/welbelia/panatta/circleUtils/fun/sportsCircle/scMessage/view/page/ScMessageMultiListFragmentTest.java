package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import static com.welbelia.panatta.circleUtils.CircleTestApp.layOut;
import static com.welbelia.panatta.circleUtils.CircleTestApp.rows;
import static com.welbelia.panatta.circleUtils.CircleTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelia.panatta.circleUtils.CircleTestApp;
import com.welbelia.panatta.circleUtils.CircleTestHost;
import com.welbelia.panatta.circleUtils.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: view one user's circle (a tap on a message's author in the feed opens that user's circle,
 * ScMessageMultiListFragment, GetUserNSHomeInfoList).
 */
@RunWith(RobolectricTestRunner.class)
public class ScMessageMultiListFragmentTest {

    private CircleTestApp app;

    @Before
    public void setUp() throws Exception {
        app = CircleTestApp.start();
        app.logIn(app.addUser("U1", "Alice"));
        app.addUser("U2", "Bob");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void tappingAnAuthorInTheFeedShowsOnlyThatUsersMessages() {
        app.addMessage("U2", "bob's first run", "", 30);
        app.addMessage("U1", "alice's swim", "", 20);
        app.addMessage("U2", "bob's second run", "http://pics.example/a.jpg|http://pics.example/b.jpg", 10);

        CircleTestHost home = CircleTestApp.open(CircleTestHost.home(RuntimeEnvironment.getApplication()));
        RecyclerView feed = home.findViewById(R.id.CourseRv_coach_sports_circle_fragment_list);
        waitUntil("the feed", () -> rows(feed) == 3);
        layOut(feed);
        View bobsRow = feed.getChildAt(0);
        bobsRow.findViewById(R.id.item_sports_circle_home_user_avatar_img).performClick();

        CircleTestHost circle = CircleTestApp.open(CircleTestApp.nextStarted(home));
        RecyclerView list = circle.findViewById(R.id.list_rv_sc_message_fragment_list);
        waitUntil("Bob's circle", () -> rows(list) == 2);
        layOut(list);
        assertEquals("bob's second run", ((TextView) list.getChildAt(0).findViewById(R.id.MessageContent_tv_nm_message_item)).getText().toString());
        assertEquals("bob's first run", ((TextView) list.getChildAt(1).findViewById(R.id.MessageContent_tv_nm_message_item)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.UserNickName_tv_nm_message_item)).getText().toString());
        RecyclerView images = list.getChildAt(0).findViewById(R.id.MessageImageList_rv_nm_message_item);
        assertEquals(2, rows(images));
        assertTrue(app.calls("GetUserNSHomeInfoList").stream().allMatch(c -> "U2".equals(c.arg("VisitUserId"))));
    }
}
