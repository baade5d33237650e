/*
 * Drives the owner's report screens under Robolectric against the backend held by
 * MalfunctionTestApp. setUp starts the app and logs the owner in. Each test seeds reports with
 * addReport and set, opens the list through MalfunctionModule and opens a detail by clicking a
 * row. Assertions read the widgets, the recorded requests (calls(name)) and the stored report
 * (report(id)), so each test checks what was sent as well as the state it left behind. waitUntil
 * polls for answers that arrive asynchronously, and tearDown stops the test app that setUp
 * started.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.OWNER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.basic.ShellTestApp;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.CheckPostItemActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.CheckPostListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Map;

/**
 * The owner, logged in after the app's start, lists his reports (CheckPostListActivity,
 * GetMalfunctionListVJ), opens one (CheckPostItemActivity, GetMalfunctionDetailVJ), plays its
 * voice memo and withdraws it (UserToDel, the list refreshing); a report already forwarded by
 * customer service cannot be withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReportsJobTest {

    /**
     * Robolectric's application; the module starts its pages on it, so the next started activity
     * is read from this application's shadow.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // startInApp runs the test app inside the application under test, unlike the staff tests,
        // which hand a plain Application to start; login comes after start because it acts on the
        // started instance.
        mTestApp = MalfunctionTestApp.startInApp();
        mTestApp.login(OWNER);
    }

    @After
    public void tearDown() {
        // Stops the test app each setUp started, so the reports and recorded calls of one test are
        // not left running.
        mTestApp.stop();
    }

    /**
     * The module only starts an intent; the shadow hands it back, the assertion checks that it
     * targets the list page, and buildActivity with setup runs create, start and resume with that
     * intent, which is when the page issues its first list load.
     */
    private CheckPostListActivity openList() {
        MalfunctionModule.getInstance().startUserMalfunctionListPage(mApp);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CheckPostListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CheckPostListActivity.class, started).setup().get();
    }

    /**
     * performItemClick with the position also used as the id makes the list start its detail page;
     * the intent is taken from the list activity's shadow, so the detail is built with exactly the
     * extras the row passed.
     */
    private CheckPostItemActivity openRow(CheckPostListActivity list, int position) {
        ListView rows = list.findViewById(R.id.post_list);
        rows.performItemClick(null, position, position);
        Intent item = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CheckPostItemActivity.class, item).setup().get();
    }

    @Test
    public void listsViewsPlaysAndWithdraws() {
        // The memo URL points at the backend's own file store; publishFile serves three bytes
        // under it as audio/aac, so the detail page gets a path that resolves.
        String memoUrl = mTestApp.backend.url() + "/files/hk/memo.aac";
        mTestApp.backend.publishFile("/files/hk/memo.aac", new byte[]{1, 2, 3}, "audio/aac");
        long leak = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(leak, "AudioList", memoUrl);
        long light = mTestApp.addReport("10B", "Light broken");
        // The leak keeps its seeded status and the light gets Status 5, which gives the two
        // different list states checked below.
        mTestApp.set(light, "Status", 5);

        CheckPostListActivity list = openList();
        ListView rows = list.findViewById(R.id.post_list);
        // The adapter stays null until the first answer arrives, so it is null-checked before
        // counting; two rows means both seeded reports came back.
        waitUntil("my two reports", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // The list request carries type "0" in its JsonData, which is how the owner's own list is
        // asked for.
        assertEquals("0", mTestApp.calls("GetMalfunctionListVJ").get(0).json("JsonData").get("type").getAsString());
        // newest first: the light (waiting for rating), then the leak (being processed)
        assertEquals(mApp.getString(R.string.malfunction_Waiting_for_Rating), ((Map<?, ?>) rows.getAdapter().getItem(0)).get("state"));
        assertEquals(mApp.getString(R.string.malfunction_dealing), ((Map<?, ?>) rows.getAdapter().getItem(1)).get("state"));

        // Row 1 is the leak, because the light was added later and is listed first.
        CheckPostItemActivity item = openRow(list, 1);
        TextView room = item.findViewById(R.id.room_no);
        waitUntil("the report", () -> room.getText().toString().contains("10A"));
        // The detail request must name the leak's id, which proves that the id travelled from the
        // row through the intent.
        assertEquals(String.valueOf(leak), mTestApp.calls("GetMalfunctionDetailVJ").get(0).json("JsonData").get("MalfunctionId").getAsString());
        assertTrue(((TextView) item.findViewById(R.id.owner_comment)).getText().toString().contains("Tap leaks"));

        // play the memo
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memoUrl), new ShadowMediaPlayer.MediaInfo(500, 0));
        // ShadowMediaPlayer needs media info for the data source, 500 ms long here, before it can
        // prepare; with that info the click moves the button to its playing label.
        Button play = item.findViewById(R.id.tap_to_listen);
        play.performClick();
        // settle runs the pending main-looper work, so the player's prepare and the label change
        // have happened before the text is read.
        settle();
        assertEquals(mApp.getString(R.string.malfunction_record_playing), play.getText().toString());

        // withdraw it
        item.findViewById(R.id.backout).performClick();
        // Withdrawal asks for confirmation first; the latest AlertDialog is that prompt, and only
        // its positive button goes on to send UserToDel.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the withdrawal", () -> mTestApp.calls("UserToDel").size() == 1);
        // The backend flags the report as Deleted instead of removing it, so report(leak) still
        // resolves after the withdrawal.
        waitUntil("the report deleted", () -> mTestApp.report(leak).get("Deleted").getAsBoolean());
        // A successful withdrawal closes the detail page.
        assertTrue(item.isFinishing());
        // The list loads once on opening and again after the withdrawal, so two list calls in all,
        // and its rows drop from 2 to 1.
        waitForAnswers(list, 2);
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** A voice memo that cannot be loaded leaves my report up and its play button ready again. */
    @Test
    public void unloadableVoiceMemoKeepsPlayButton() {
        // gone.aac is never published, and the shadow player is told to throw an IOException for
        // that source, so playback fails while loading.
        String memoUrl = mTestApp.backend.url() + "/files/hk/gone.aac";
        long leak = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(leak, "AudioList", memoUrl);
        ShadowMediaPlayer.addException(DataSource.toDataSource(memoUrl), new IOException("unreachable"));
        CheckPostListActivity list = openList();
        ListView rows = list.findViewById(R.id.post_list);
        waitUntil("my report", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        CheckPostItemActivity item = openRow(list, 0);
        TextView room = item.findViewById(R.id.room_no);
        waitUntil("the report", () -> room.getText().toString().contains("10A"));
        Button play = item.findViewById(R.id.tap_to_listen);
        ShellTestApp.tap(play);
        // After the failed load the button must be enabled and back on its idle label, not stuck
        // on playing.
        assertTrue(play.isEnabled());
        assertEquals(mApp.getString(R.string.malfunction_tap_to_listen), play.getText().toString());
    }

    /** My list has the answers to its loads (a withdrawal the owner confirms refreshes it). */
    private void waitForAnswers(CheckPostListActivity list, int loads) {
        // Both conditions must hold: the number of list calls equals loads exactly, and the swipe
        // indicator is off, so a load that was sent but not yet answered does not pass.
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipe_refresh);
        waitUntil("my list's answers", () -> mTestApp.calls("GetMalfunctionListVJ").size() == loads && !refresh.isRefreshing());
    }

    @Test
    public void forwardedReportCannotBeWithdrawn() {
        long leak = mTestApp.addReport("10A", "Tap leaks");
        // Status 2 is the forwarded state, from which the owner may not withdraw.
        mTestApp.set(leak, "Status", 2);
        CheckPostListActivity list = openList();
        ListView rows = list.findViewById(R.id.post_list);
        waitUntil("the report", () -> rows.getAdapter().getCount() == 1);
        CheckPostItemActivity item = openRow(list, 0);
        // The withdrawal is tried only after the detail request, so the page has asked for the
        // report's current state first.
        waitUntil("the detail", () -> mTestApp.calls("GetMalfunctionDetailVJ").size() == 1);
        item.findViewById(R.id.backout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String dispatched = mApp.getString(R.string.malfunction_post_dispatched_by_service);
        // The refusal shows up only as a toast, so the test polls the text of the latest toast.
        waitUntil("the refusal", () -> dispatched.equals(ShadowToast.getTextOfLatestToast()));
        // Deleted and Status both stay as seeded, so the refused request changed nothing on the
        // backend.
        assertFalse(mTestApp.report(leak).get("Deleted").getAsBoolean());
        assertEquals(2, MalfunctionTestApp.status(mTestApp.report(leak)));
        // The list still reloads after the refused attempt, which makes two list calls in all.
        waitForAnswers(list, 2);
    }

    /** An empty list: the stand-in answers 2003, the list stays empty. */
    @Test
    public void noReports() {
        // With nothing seeded the single load still builds an adapter, with zero rows rather than
        // a null adapter.
        CheckPostListActivity list = openList();
        waitForAnswers(list, 1);
        ListView rows = list.findViewById(R.id.post_list);
        assertEquals(0, rows.getAdapter().getCount());
    }
}
