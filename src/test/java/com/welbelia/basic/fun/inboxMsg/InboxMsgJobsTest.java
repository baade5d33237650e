/*
 * Seeds twelve unread system messages for user 101, logs that user in, then drives the inbox from
 * the home: the unread badge, a first page of ten rows and a scroll that loads the rest, edit mode
 * with delete and mark read, a detail page, the title of a system-message row, a delete with
 * nothing picked, and a token changed in the table that ends the session. The list helper waits
 * for an exact row count and lays the list out tall enough for every row to be a child. row finds
 * a child by its text, and stored reads the backend's copy so results are checked on both sides.
 */
package com.welbelia.basic.fun.inboxMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.InboxMsgMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Read the inbox from the side menu (unread count, list with paging, edit mode with
 * multi-select, delete, mark read, detail); a session ended elsewhere (1004) brings the
 * login back.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxMsgJobsTest {

    private ShellTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        // InboxMsgDataManager's cache outlives a single test, so it is cleared to keep an earlier
        // test's rows out of this one.
        InboxMsgDataManager.destroyAllCache();
        mApp.addUser("101", "alice", "secret1");
        // Message i gets MsgID m<i> and an AddTime whose day is i, so Message 12 is the newest and
        // lists first.
        for (int i = 1; i <= 12; i++) {
            JsonObject msg = new JsonObject();
            msg.addProperty("UserId", "101");
            msg.addProperty("ClassID", "0");
            msg.addProperty("MsgID", "m" + i);
            msg.addProperty("Content", "Message " + i);
            msg.addProperty("AddTime", String.format("2024-03-%02dT10:00:00", i));
            msg.addProperty("IsRead", false);
            msg.addProperty("MsgModuleType", "systemMsg");
            mApp.table(InboxMsgMethods.TABLE_INBOX_MSGS).insert(msg, "InboxMsgId");
        }
        mApp.logIn("101");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private InboxMsgActivity openInbox(MainActivity home) {
        // The side menu is opened first, so that tap accepts the inbox entry.
        ShellTestApp.tap(home.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(home.findViewById(R.id.InboxMsgRl_main_fragment_home));
        return mApp.startedActivity(home, InboxMsgActivity.class);
    }

    /**
     * The wait is on an exact count, so callers pass the count they expect after paging or
     * deleting. The 480x4000 layout binds every row as a child for row() to find.
     */
    private static RecyclerView list(InboxMsgActivity inbox, int rows) {
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.list_rv_inbox_msg_fragment_list);
        ShellTestApp.waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(RecyclerView list, String content) {
        // Only laid-out children are searched, so the list must already have gone through list().
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (content.equals(((TextView) row.findViewById(R.id.ContentTv_inbox_msg_item_list)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + content);
    }

    private JsonObject stored(String content) {
        return mApp.table(InboxMsgMethods.TABLE_INBOX_MSGS).first("Content", content);
    }

    @Test
    public void theInboxListsPagesDeletesAndMarksReadInEditModeAndOpensADetail() {
        MainActivity home = mApp.launch();
        TextView badge = (TextView) home.findViewById(R.id.InboxMsgTv_main_fragment_home);
        // The badge shows 12 because all seeded messages are unread.
        ShellTestApp.waitUntil("the unread count", () -> "12".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        InboxMsgActivity inbox = openInbox(home);
        // Ten rows means the first page holds ten of the twelve messages.
        RecyclerView list = list(inbox, 10);
        assertEquals("newest first", "Message 12", ((TextView) list.getChildAt(0).findViewById(R.id.ContentTv_inbox_msg_item_list)).getText().toString());
        // scrolled to the end of a short screen, the next page comes
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 200);
        }
        // list() lays the list out at 4000 px again, so every row is a child once more.
        list = list(inbox, 12);

        // edit mode: pick two, delete them; pick one, mark it read
        ShellTestApp.tap(inbox.findViewById(R.id.EditionTv_inbox_msg_title_bar));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.OperationBtnsLy_inbox_msg_fragment_list).getVisibility());
        // In edit mode, tapping a row's content picks the row instead of opening it.
        ShellTestApp.tap(row(list, "Message 12").findViewById(R.id.ContentLl_inbox_msg_item_list));
        ShellTestApp.tap(row(list, "Message 11").findViewById(R.id.ContentLl_inbox_msg_item_list));
        ShellTestApp.tap(inbox.findViewById(R.id.DeleteBtn_inbox_msg_fragment_list));
        // Two deletions leave 10 rows in the list and 10 in the table.
        list = list(inbox, 10);
        assertEquals(10, mApp.table(InboxMsgMethods.TABLE_INBOX_MSGS).find(r -> true).size());

        ShellTestApp.tap(row(list, "Message 10").findViewById(R.id.ContentLl_inbox_msg_item_list));
        ShellTestApp.tap(inbox.findViewById(R.id.MarkReadBtn_inbox_msg_fragment_list));
        // The mark is checked in the backend's table, because the request changes the stored
        // IsRead.
        ShellTestApp.waitUntil("the mark", () -> stored("Message 10").get("IsRead").getAsBoolean());
        ShellTestApp.tap(inbox.findViewById(R.id.FinishTv_inbox_msg_title_bar));
        // Finish leaves edit mode and hides the operation buttons again.
        assertEquals(View.GONE, inbox.findViewById(R.id.OperationBtnsLy_inbox_msg_fragment_list).getVisibility());

        // a tap opens the message in its own page
        list = list(inbox, 10);
        ShellTestApp.tap(row(list, "Message 9").findViewById(R.id.ContentLl_inbox_msg_item_list));
        // The detail opens as another InboxMsgActivity, started from the inbox.
        InboxMsgActivity detail = mApp.startedActivity(inbox, InboxMsgActivity.class);
        ShellTestApp.waitUntil("the detail", () -> "Message 9".equals(((TextView) detail.findViewById(R.id.ContentTv_inbox_msg_fragment_detail)).getText().toString()));
    }

    @Test
    public void aSystemMessageRowIsTitledSystemNotice() {
        MainActivity home = mApp.launch();
        InboxMsgActivity inbox = openInbox(home);
        RecyclerView list = list(inbox, 10);
        TextView title = (TextView) row(list, "Message 12").findViewById(R.id.title_tv_inbox_msg_item_list);
        // A MsgModuleType of systemMsg gives the row the system-notice title.
        assertEquals(inbox.getString(R.string.inbox_moduleType_System_Notice), title.getText().toString());
    }

    @Test
    public void editModeWithNothingPickedSendsNothing() {
        MainActivity home = mApp.launch();
        InboxMsgActivity inbox = openInbox(home);
        list(inbox, 10);
        ShellTestApp.tap(inbox.findViewById(R.id.EditionTv_inbox_msg_title_bar));
        // Backend calls are counted before the delete, so any request sent by the tap would show
        // as a difference.
        int calls = mApp.backend.calls().size();
        ShellTestApp.tap(inbox.findViewById(R.id.DeleteBtn_inbox_msg_fragment_list));
        // With nothing picked, the app only shows a toast: the call count and the table size stay
        // the same.
        assertEquals(inbox.getString(R.string.inbox_mag_select_notifications_toast), ShellTestApp.lastToast());
        assertEquals(calls, mApp.backend.calls().size());
        assertEquals(12, mApp.table(InboxMsgMethods.TABLE_INBOX_MSGS).find(r -> true).size());
    }

    @Test
    public void aSessionEndedElsewhereLogsOutAndBringsTheLoginBack() {
        MainActivity home = mApp.launch();
        // the account logs in on another device: the stand-in gives it a new token
        JsonObject otherDevice = new JsonObject();
        otherDevice.addProperty("UserToken", "elsewhere");
        // Changing UserToken in the table makes the token saved by logIn stale, so the inbox's
        // next request is refused.
        mApp.table(AccountMethods.TABLE_USERS).update("UserId", "101", otherDevice);

        InboxMsgActivity inbox = openInbox(home);
        // The ended session shows as a dialog, and by then the login flag is already cleared.
        ShellTestApp.waitUntil("the kick-out", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        AlertDialog kickOut = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming closes the pages above the home and starts the login page from the inbox.
        ShellTestApp.tap(kickOut.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue("the pages above the home close", inbox.isFinishing());
        mApp.startedIntent(inbox, LoginActivity.class);
    }
}
