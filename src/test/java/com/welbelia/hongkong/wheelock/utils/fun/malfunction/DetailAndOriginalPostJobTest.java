/*
 * Covers the manager's detail page for a finished repair and the original post page. Printing asks
 * for the report's detail a second time, builds the slip text and starts ChooseBtDeviceActivity
 * for a result, passing the slip in EXTRA_PRINT_CONTENT_STRING. A RESULT_OK from that page shows
 * the print-finished toast, and leaving the page while the second detail is on its way must start
 * nothing. OriginalPostActivity shows the reporter's text, address, photos and voice memo and can
 * dial the reporter; an unloadable memo leaves its play button usable. setUp logs no one in, so
 * each test picks its user after seeding the report.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.MANAGER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.SERVICE;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.WORKER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lvrenyang.cardapp.bt_printer.ChooseBtDeviceActivity;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.OriginalPostActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * The staff detail page of a finished repair prints its slip (PrintPresenter: the detail
 * through ServerRequest, then ChooseBtDeviceActivity with the slip text).
 * The original post with its photos, voice memo and a call to the reporter
 * (OriginalPostActivity).
 * The staff side is a host the program doesn't hold: a plain Application and MalfunctionTestApp play it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailAndOriginalPostJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = MalfunctionTestApp.start(mApp);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void printsSlipOfFinishedRepair() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        // Status 5, a clerk, costs and one finished work period give the page a completed repair
        // to print.
        mTestApp.set(id, "Status", 5);
        mTestApp.set(id, "ClerkUserId", Long.parseLong(WORKER.getUserId()));
        mTestApp.set(id, "ClerkUserEngName", "Worker Ho");
        // Price 185 is labour 160 plus materials 25; the page is checked for $160.00 and the slip
        // for 185.0.
        mTestApp.set(id, "LaborCost", 160);
        mTestApp.set(id, "MaterialCost", 25);
        mTestApp.set(id, "Price", 185);
        mTestApp.set(id, "ServiceToTime", "2024-05-01T10:00:00");
        // One closed work period with IsOver true, whose WorkRemark must reach the slip.
        com.google.gson.JsonArray periods = new com.google.gson.JsonArray();
        com.google.gson.JsonObject period = new com.google.gson.JsonObject();
        period.addProperty("WorkStartTime", "2024-05-02T09:00:00");
        period.addProperty("WorkEndTime", "2024-05-02T11:00:00");
        period.addProperty("WorkRemark", "Replaced the pipe");
        period.addProperty("IsOver", true);
        periods.add(period);
        mTestApp.set(id, "WorkingList", periods);
        // The manager opens the page with position_type 2, where the print button is expected to
        // be visible.
        mTestApp.login(MANAGER);

        Intent intent = new Intent(mApp, PostOrderContentActivity.class);
        intent.putExtra("tab_position", 4);
        intent.putExtra("position_type", 2);
        intent.putExtra("malfunction_id", String.valueOf(id));
        PostOrderContentActivity page = Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup().get();
        // Reuses WorkerJobTest's readiness check for the detail page.
        waitUntil("the detail shown", () -> WorkerJobTest.detailShown(page));
        assertEquals("$160.00", ((TextView) page.findViewById(R.id.repair_people_price)).getText().toString());
        Button print = page.findViewById(R.id.print_post_content);
        assertEquals(View.VISIBLE, print.getVisibility());
        print.performClick();
        // Two detail calls: one from opening the page and one fetched for the slip.
        waitUntil("the slip's detail", () -> mTestApp.calls("GetMalfunctionDetail").size() == 2);
        // settle runs inside the poll so the page's follow-up work after the second detail gets a
        // chance to start the printer page between checks.
        waitUntil("the printer page", () -> {
            settle();
            Intent next = shadowOf(page).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(page).peekNextStartedActivityForResult().intent;
            return next != null && ChooseBtDeviceActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // getNext consumes the started activity that peek only inspected.
        Intent printer = shadowOf(page).getNextStartedActivityForResult().intent;
        String slip = printer.getStringExtra("EXTRA_PRINT_CONTENT_STRING");
        assertTrue(slip, slip.contains("R2024" + id));
        assertTrue(slip, slip.contains("185.0"));
        assertTrue(slip, slip.contains("Replaced the pipe"));
        // Handing back RESULT_OK plays the printer page reporting success.
        shadowOf(page).receiveResult(printer, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(mApp.getString(R.string.print_finish), ShadowToast.getTextOfLatestToast());
    }

    /** The manager leaves the detail page while the slip's detail is on its way: nothing breaks. */
    @Test
    public void leavingWhileSlipLoads() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(id, "Status", 5);
        mTestApp.set(id, "ClerkUserId", Long.parseLong(WORKER.getUserId()));
        mTestApp.login(MANAGER);
        Intent intent = new Intent(mApp, PostOrderContentActivity.class);
        intent.putExtra("tab_position", 4);
        intent.putExtra("position_type", 2);
        intent.putExtra("malfunction_id", String.valueOf(id));
        ActivityController<PostOrderContentActivity> page = Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup();
        waitUntil("the detail shown", () -> WorkerJobTest.detailShown(page.get()));
        Button print = page.get().findViewById(R.id.print_post_content);
        assertTrue(print.isShown() && print.isEnabled());
        print.performClick();
        // Destroyed right after the click, before the slip's detail has arrived.
        page.pause().stop().destroy();
        waitUntil("the slip's detail", () -> mTestApp.calls("GetMalfunctionDetail").size() == 2);
        settle();
        // The destroyed page starts no printer page.
        assertNull(shadowOf(page.get()).peekNextStartedActivityForResult());
    }

    @Test
    public void originalPostWithPhotosVoiceAndCall() {
        String memo = mTestApp.backend.url() + "/files/hk/memo.aac";
        long id = mTestApp.addReport("10A", "Tap leaks");
        // Two image URLs joined by a comma; the carousel must then hold at least two pages and
        // hide the no-image placeholder.
        mTestApp.set(id, "ImageList", mTestApp.backend.url() + "/files/hk/a.jpg," + mTestApp.backend.url() + "/files/hk/b.jpg");
        mTestApp.set(id, "AudioList", memo);
        mTestApp.login(SERVICE);

        Intent intent = new Intent(mApp, OriginalPostActivity.class);
        intent.putExtra("malFunctionId", String.valueOf(id));
        OriginalPostActivity page = Robolectric.buildActivity(OriginalPostActivity.class, intent).setup().get();
        TextView comment = page.findViewById(R.id.order_comment);
        waitUntil("the post", () -> comment.getText().toString().contains("Tap leaks"));
        assertTrue(((TextView) page.findViewById(R.id.post_addr)).getText().toString().contains("10A"));
        assertEquals(View.GONE, page.findViewById(R.id.NoneImageIv_malfunction_layout_image_banner).getVisibility());
        android.support.v4.view.ViewPager photos = page.findViewById(R.id.ImageCarouselViewPager_malfunction_layout_image_banner);
        assertTrue(photos.getAdapter().getCount() >= 2);

        // Registered before the click so the shadow MediaPlayer can load the memo, with a 500 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo), new ShadowMediaPlayer.MediaInfo(500, 0));
        Button play = page.findViewById(R.id.tap_to_listen);
        play.performClick();
        settle();
        // While the memo plays, the button shows the playing text.
        assertEquals(mApp.getString(R.string.malfunction_record_playing), play.getText().toString());

        page.findViewById(R.id.post_contact_num).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        // post_contact_num dials the reporter's number through a tel: URI.
        assertEquals("tel:91234567", call.getData().toString());
    }

    /** A voice memo that cannot be loaded leaves the page up and its play button ready again. */
    @Test
    public void unloadableVoiceMemoKeepsPlayButton() {
        String memo = mTestApp.backend.url() + "/files/hk/gone.aac";
        long id = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(id, "AudioList", memo);
        mTestApp.login(SERVICE);
        // The failing load is registered before the page exists, so the page's first try to play
        // the memo already fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(memo), new IOException("unreachable"));

        Intent intent = new Intent(mApp, OriginalPostActivity.class);
        intent.putExtra("malFunctionId", String.valueOf(id));
        OriginalPostActivity page = Robolectric.buildActivity(OriginalPostActivity.class, intent).setup().get();
        TextView comment = page.findViewById(R.id.order_comment);
        waitUntil("the post", () -> comment.getText().toString().contains("Tap leaks"));
        Button play = page.findViewById(R.id.tap_to_listen);
        ShellTestApp.tap(play);
        assertTrue(play.isEnabled());
        // After the failure the button is back to its tap-to-listen text instead of staying on the
        // playing text.
        assertEquals(mApp.getString(R.string.malfunction_tap_to_listen), play.getText().toString());
    }
}
