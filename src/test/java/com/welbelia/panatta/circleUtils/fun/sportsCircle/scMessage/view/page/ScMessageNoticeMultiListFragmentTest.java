/*
 * Tests the notice flow. Unread notices seeded for Alice make the home page banner show a count,
 * and the banner opens the notice list. Opening a notice marks it read and shows its message's
 * detail page, and clearing the list after confirmation removes Alice's notices. setUp starts a
 * fresh app with Alice and Bob, logs Alice in, and seeds one of Alice's messages that every notice
 * points at. notice() inserts rows directly into the notices table and returns the id the table
 * assigned, which is used to find the row after it is opened.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import static com.welbelia.panatta.circleUtils.CircleTestApp.context;
import static com.welbelia.panatta.circleUtils.CircleTestApp.row;
import static com.welbelia.panatta.circleUtils.CircleTestApp.rows;
import static com.welbelia.panatta.circleUtils.CircleTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.CircleMethods;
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

/**
 * Notices. The home page's new-notice banner (GetUserNSNoticeInfo) opens the notice list
 * (GetNSUserNoticeInfoList) through SocialActivity.startUserScNoticeList; opening a notice marks it read (DoReadUserNoticeInfo) and shows its
 * message; the list can be cleared (EmptyNSUserNoticeList).
 */
@RunWith(RobolectricTestRunner.class)
public class ScMessageNoticeMultiListFragmentTest {

    private CircleTestApp app;
    /**
     * The id of Alice's seeded message; notice() sets it as PointId, so opening any notice leads
     * to Sunday hike.
     */
    private long mMessageId;

    @Before
    public void setUp() throws Exception {
        app = CircleTestApp.start();
        app.addUser("U1", "Alice");
        app.addUser("U2", "Bob");
        app.logIn("U1");
        mMessageId = app.addMessage("U1", "Sunday hike", "", 60);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void bannerCountsNewNoticesAndTheListReadsAndClearsThem() {
        // The second notice is one second later than the first, so it is the newest and appears as
        // row 0.
        notice(1, "Liked your message", 1);
        long commentNotice = notice(2, "Great hike!", 2);

        SocialActivity.startScHome(context());
        SocialActivity home = app.openStarted(context());
        View banner = home.findViewById(R.id.new_message_ll_sc_home);
        waitUntil("the new-notice banner", () -> banner.getVisibility() == View.VISIBLE);
        // Both notices are unread, so the banner counts 2.
        assertEquals("2 new notices", ((TextView) home.findViewById(R.id.notice_info_cnt_sc_home)).getText().toString());
        banner.performClick();

        SocialActivity notices = app.openStarted(home);
        RecyclerView list = notices.findViewById(R.id.list_rv_notice_fragment_list);
        waitUntil("the notice list", () -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("Great hike!", ((TextView) newest.findViewById(R.id.content_tv_sc_message_notice_list_item)).getText().toString());
        assertEquals("Bob", ((TextView) newest.findViewById(R.id.name_tv_sc_message_notice_list_item)).getText().toString());
        // The unread mark is visible before the notice is opened.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.isRead_img_sc_message_notice_list_item).getVisibility());

        newest.performClick();
        // The read flag is checked on the row found by the opened notice's own id, so it is this
        // notice that changed.
        waitUntil("the notice marked read", () ->
                app.table(CircleMethods.TABLE_NOTICES).first("UserNoticeInfoId", "" + commentNotice).get("IsRead").getAsBoolean());
        // Opening the notice also starts the detail page from the notice list.
        SocialActivity detail = app.openStarted(notices);
        TextView content = detail.findViewById(R.id.MessageContent_tv_sc_message_fragment_detail);
        waitUntil("the noticed message", () -> "Sunday hike".equals(content.getText().toString()));

        // The clear action sits on the notice list's title bar and asks for confirmation first.
        notices.findViewById(R.id.empty_notice_list_tv_sc_message_title_bar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewAnimator states = notices.findViewById(R.id.viewAnimator_notice_fragment_list);
        waitUntil("the empty list", () -> states.getDisplayedChild() == 2);
        // Child 2 is the list's empty state, and no notice addressed to U1 may remain in the
        // table.
        assertTrue(app.table(CircleMethods.TABLE_NOTICES).where("UserId", "U1").isEmpty());
    }

    /** Bob's like or comment on Alice's message, told to Alice a moment after the app started. */
    private long notice(int type, String content, int secondsLater) {
        JsonObject notice = new JsonObject();
        notice.addProperty("UserId", "U1");
        notice.addProperty("FromUserId", "U2");
        notice.addProperty("NoticeType", type);
        notice.addProperty("NoticeContent", content);
        notice.addProperty("NoticeAddTime", OffsetDateTime.now().plusSeconds(secondsLater).toString());
        notice.addProperty("PointId", mMessageId);
        notice.addProperty("PointType", 1);
        notice.addProperty("IsRead", false);
        // insert fills in UserNoticeInfoId, which is read back as the notice's id.
        return app.table(CircleMethods.TABLE_NOTICES).insert(notice, "UserNoticeInfoId").get("UserNoticeInfoId").getAsLong();
    }
}
