/*
 * Follows a worker through a dispatched report: starting it from the detail page, logging an
 * interruption, continuing, and finishing with materials and labour. Reports are seeded directly
 * into the backend as dispatched (Status 3) or started (Status 4 with one open period), and pages
 * are built from intents the test writes or takes from the previous page's shadow. openWorkLog
 * reopens the detail page and steps into the work log each time, because each step closes the page
 * it came from. Results between the finish and materials pages are passed back by hand. The
 * refusal tests check that a rejected step sends nothing and leaves the status unchanged.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.ManagerJobTest.confirm;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.WORKER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.pickFromDropDown;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.status;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * The worker accepts a dispatched report and starts (ClerkUserDo from the detail page),
 * logs an interruption (ClerkUserDoMoreTime), continues (ClerkUserDo), and finishes with the
 * materials he used and his labour (GetMaterialList, ClerkUserDoneVJ).
 * The staff side is a host the program doesn't hold: a plain Application and MalfunctionTestApp play it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkerJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = MalfunctionTestApp.start(mApp);
        mTestApp.login(WORKER);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * Builds the staff detail page directly, with the extras it reads: a tab position, position
     * type 3, the report id as a string, and Id 0.
     */
    private PostOrderContentActivity openOrder(int tab, long id) {
        Intent intent = new Intent(mApp, PostOrderContentActivity.class);
        intent.putExtra("tab_position", tab);
        intent.putExtra("position_type", 3);
        intent.putExtra("malfunction_id", String.valueOf(id));
        intent.putExtra("Id", 0);
        return Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup().get();
    }

    /**
     * Status 3 with ClerkUserId set to the logged-in worker is the state from which this worker's
     * start is accepted.
     */
    private long dispatchedReport() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(id, "Status", 3);
        mTestApp.set(id, "ClerkUserId", Long.parseLong(WORKER.getUserId()));
        return id;
    }

    /** A dispatched report whose work is started: one open period. */
    private long startedReport() {
        long id = dispatchedReport();
        mTestApp.set(id, "Status", 4);
        JsonArray open = new JsonArray();
        JsonObject period = new JsonObject();
        period.addProperty("WorkStartTime", "2024-05-02T09:00:00");
        period.addProperty("WorkEndTime", "");
        period.addProperty("WorkRemark", "");
        period.addProperty("IsOver", false);
        open.add(period);
        mTestApp.set(id, "WorkingList", open);
        return id;
    }

    private WorkingActivity openWorkLog(long id) {
        // Counts the detail calls made so far, so the wait below is met only by this page's own
        // request even when earlier pages made some.
        int before = mTestApp.calls("GetMalfunctionDetail").size();
        PostOrderContentActivity page = openOrder(3, id);
        waitUntil("the detail", () -> mTestApp.calls("GetMalfunctionDetail").size() > before);
        // The log button is clicked only after the room shows, so the page has its detail before
        // it starts the log.
        waitUntil("the detail shown", () -> detailShown(page));
        page.findViewById(R.id.working_log).performClick();
        Intent log = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(WorkingActivity.class, log).setup().get();
    }

    /** The staff detail page has shown the report (its room). */
    static boolean detailShown(Activity page) {
        TextView room = page.findViewById(R.id.room_no);
        return room != null && room.getText().toString().contains("10A");
    }

    private static JsonArray periods(JsonObject report) {
        return report.getAsJsonArray("WorkingList");
    }

    @Test
    public void startsInterruptsContinuesAndFinishes() {
        long id = dispatchedReport();

        // accept and start, from the detail page
        PostOrderContentActivity page = openOrder(2, id);
        waitUntil("the detail shown", () -> detailShown(page));
        page.findViewById(R.id.start_working).performClick();
        // Start asks for confirmation; once confirmed the backend moves the report to Status 4
        // with one period, and the detail page closes.
        confirm();
        waitUntil("started", () -> status(mTestApp.report(id)) == 4);
        assertEquals(1, periods(mTestApp.report(id)).size());
        waitUntil("the page closing", page::isFinishing);

        // log an interruption
        WorkingActivity working = openWorkLog(id);
        ListView records = working.findViewById(R.id.working_list);
        waitUntil("the open period", () -> records.getAdapter().getCount() == 1);
        // add_feedback reveals the reason editor; commit sends the interruption, which closes the
        // open period (IsOver) and stores the reason as its WorkRemark.
        working.findViewById(R.id.add_feedback).performClick();
        settle();
        ((EditText) working.findViewById(R.id.reason_edit)).setText("Waiting for parts");
        working.findViewById(R.id.commit).performClick();
        waitUntil("the interruption", () -> periods(mTestApp.report(id)).get(0).getAsJsonObject().get("IsOver").getAsBoolean());
        assertEquals("Waiting for parts", periods(mTestApp.report(id)).get(0).getAsJsonObject().get("WorkRemark").getAsString());

        // continue: the log page offers it once every period is closed
        WorkingActivity again = openWorkLog(id);
        ListView againRecords = again.findViewById(R.id.working_list);
        waitUntil("the closed period", () -> againRecords.getAdapter().getCount() == 1);
        waitUntil("the continue button", () -> again.findViewById(R.id.working_log_continue).getVisibility() == View.VISIBLE);
        // Continuing after confirmation opens a new period, so the report then has two.
        again.findViewById(R.id.working_log_continue).performClick();
        confirm();
        waitUntil("the second period", () -> periods(mTestApp.report(id)).size() == 2);

        // finish with materials and labour
        WorkingActivity last = openWorkLog(id);
        ListView lastRecords = last.findViewById(R.id.working_list);
        waitUntil("two periods", () -> lastRecords.getAdapter().getCount() == 2);
        last.findViewById(R.id.end_working).performClick();
        settle();
        // end_working starts the finish page for a result; the materials page is a second
        // MalfunctionActivity started for a result from it.
        Intent doneIntent = shadowOf(last).getNextStartedActivityForResult().intent;
        assertEquals(MalfunctionActivity.class.getName(), doneIntent.getComponent().getClassName());
        MalfunctionActivity done = Robolectric.buildActivity(MalfunctionActivity.class, doneIntent).setup().get();
        settle();

        done.findViewById(R.id.clerk_done_add_material_btn).performClick();
        settle();
        Intent materialIntent = shadowOf(done).getNextStartedActivityForResult().intent;
        MalfunctionActivity materials = Robolectric.buildActivity(MalfunctionActivity.class, materialIntent).setup().get();
        waitUntil("the material list", () -> mTestApp.calls("GetMaterialList").size() == 1);
        // The material class comes from the GetMaterialList answer, and the type drop-down then
        // offers its items.
        MalfunctionTestApp.clickAndPick(materials.findViewById(R.id.mal_material_class_list_tv), "Pipes");
        materials.findViewById(R.id.mal_material_type_list_tv).performClick();
        settle();
        pickFromDropDown("PVC pipe 1m");
        ((EditText) materials.findViewById(R.id.mal_material_cnt_et)).setText("2");
        // Submitting the materials page must set RESULT_OK on it before its result is passed on.
        materials.findViewById(R.id.mal_material_submit_btn).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(materials).getResultCode());
        // The result reaches the finish page by hand with an empty Intent, after which its
        // material fee reads 25.00 for two pieces.
        shadowOf(done).receiveResult(materialIntent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals("25.00", ((TextView) done.findViewById(R.id.clerk_done_material_fee_et)).getText().toString());

        ((EditText) done.findViewById(R.id.clerk_done_service_time_et)).setText("60");
        done.findViewById(R.id.clerk_done_submit_btn).performClick();
        waitUntil("the finish", () -> status(mTestApp.report(id)) == 5);
        JsonObject report = mTestApp.report(id);
        // BigDecimal.compareTo ignores scale, so a stored 160.00 equals 160 here where equals
        // would not.
        assertEquals(0, new BigDecimal("160").compareTo(report.get("LaborCost").getAsBigDecimal()));
        assertEquals(0, new BigDecimal("25").compareTo(report.get("MaterialCost").getAsBigDecimal()));
        assertEquals(0, new BigDecimal("185").compareTo(report.get("Price").getAsBigDecimal()));
        // MaterialIdList holds the id of the one chosen material.
        assertEquals("1001", report.get("MaterialIdList").getAsString());
        // Finishing closes every period, including the second one.
        for (int i = 0; i < periods(report).size(); i++) {
            assertTrue(periods(report).get(i).getAsJsonObject().get("IsOver").getAsBoolean());
        }
        // The finish page closes with RESULT_OK once the report reaches Status 5.
        waitUntil("the done page closing", done::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
    }

    /** An interruption needs a reason; nothing is sent without one. */
    @Test
    public void interruptionNeedsReason() {
        long id = startedReport();
        WorkingActivity working = openWorkLog(id);
        working.findViewById(R.id.add_feedback).performClick();
        settle();
        // The reason is left empty, so commit only shows the incomplete-information toast and
        // records no ClerkUserDoMoreTime call.
        working.findViewById(R.id.commit).performClick();
        settle();
        assertEquals(mApp.getString(R.string.malfunction_fill_in_complete_information), ShadowToast.getTextOfLatestToast());
        assertEquals(0, mTestApp.calls("ClerkUserDoMoreTime").size());
    }

    /** Finishing with the service time left empty is refused; nothing is sent and the page stays. */
    @Test
    public void finishNeedsServiceTime() {
        long id = startedReport();
        WorkingActivity working = openWorkLog(id);
        ListView records = working.findViewById(R.id.working_list);
        waitUntil("the open period", () -> records.getAdapter().getCount() == 1);
        // The open period is shown before end_working is tapped, so the finish page starts from a
        // loaded log.
        ShellTestApp.tap(working.findViewById(R.id.end_working));
        Intent doneIntent = shadowOf(working).getNextStartedActivityForResult().intent;
        MalfunctionActivity done = Robolectric.buildActivity(MalfunctionActivity.class, doneIntent).setup().get();
        settle();
        // No service time is entered, so the submit is refused: no ClerkUserDoneVJ call, Status
        // stays 4 and the finish page stays open.
        ShellTestApp.tap(done.findViewById(R.id.clerk_done_submit_btn));
        assertEquals(0, mTestApp.calls("ClerkUserDoneVJ").size());
        assertEquals(4, status(mTestApp.report(id)));
        assertFalse(done.isFinishing());
    }

    /** The interruption page is open when the work log is recreated (a rotation): the log comes back. */
    @Test
    public void interruptionPageSurvivesRotation() {
        long id = startedReport();
        PostOrderContentActivity page = openOrder(3, id);
        waitUntil("the detail shown", () -> detailShown(page));
        ShellTestApp.tap(page.findViewById(R.id.working_log));
        // The controller is kept, not just the activity, so recreate can tear the page down and
        // rebuild it; after that, log.get() returns the new instance.
        ActivityController<WorkingActivity> log = Robolectric.buildActivity(WorkingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        ShellTestApp.tap(log.get().findViewById(R.id.add_feedback));
        // isShown proves the interruption editor is on screen before the page is recreated.
        assertTrue(log.get().findViewById(R.id.reason_edit).isShown());
        log.recreate();
        settle();
        // Views are looked up on the recreated instance, whose list must load the open period
        // again.
        ListView records = log.get().findViewById(R.id.working_list);
        waitUntil("the open period", () -> records.getAdapter().getCount() == 1);
    }

    /** A report the manager took back (no longer dispatched to him) cannot be started. */
    @Test
    public void withdrawnReportCannotBeStarted() {
        long id = dispatchedReport();
        PostOrderContentActivity page = openOrder(2, id);
        waitUntil("the detail shown", () -> detailShown(page));
        // The report is taken back only after the page has shown it, so the start button is still
        // offered and only the backend's answer refuses it.
        mTestApp.set(id, "Status", 2);
        mTestApp.set(id, "ClerkUserId", null);
        page.findViewById(R.id.start_working).performClick();
        confirm();
        String withdrawn = mApp.getString(R.string.malfunction_post_withdraw);
        waitUntil("the refusal", () -> withdrawn.equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the status at 2 and the detail page open.
        assertEquals(2, status(mTestApp.report(id)));
        assertFalse(page.isFinishing());
    }
}
