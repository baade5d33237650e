/*
 * Runs the manager's jobs on a report's staff detail page under Robolectric: dispatching a
 * forwarded report to a worker with a comment, withdrawing a dispatch, and opening a repair's work
 * log. Each test runs on a plain Application with MalfunctionTestApp.start as the host and MANAGER
 * logged in. It first adds a report with addReport and uses set to put it in the status the job
 * needs. openOrder then opens PostOrderContentActivity for that report. The test taps views,
 * answers dialogs through choiceShowing and confirm, and checks the backend's recorded calls and
 * the report row.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.MANAGER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.WORKER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.status;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.AddCommentActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The manager dispatches a forwarded report to a worker (GetWorkers, ToClerkUser), withdraws
 * a dispatch (MalfunctionWithdraw) and reads the work log of a repair (WorkingActivity from the
 * detail page).
 * The staff side is a host the program doesn't hold: a plain Application and MalfunctionTestApp play it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagerJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // start must run before login, because it initialises the MalfunctionModule that login
        // hands the user to.
        mTestApp = MalfunctionTestApp.start(mApp);
        mTestApp.login(MANAGER);
    }

    @After
    public void tearDown() {
        // Clears the user and stops the backend this test started.
        mTestApp.stop();
    }

    /**
     * Builds the detail page straight from an intent: tab_position is 1, 2 or 3 per test,
     * position_type 2 matches MANAGER's position type, and malfunction_id is the report id as a
     * string.
     */
    private PostOrderContentActivity openOrder(int tab, long id) {
        Intent intent = new Intent(mApp, PostOrderContentActivity.class);
        intent.putExtra("tab_position", tab);
        intent.putExtra("position_type", 2);
        intent.putExtra("malfunction_id", String.valueOf(id));
        intent.putExtra("Id", 0);
        return Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup().get();
    }

    static boolean choiceShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A choice list is a showing AlertDialog with a ListView; ProgressDialog is excluded
        // because it is an AlertDialog too.
        return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)
                && dialog.getListView() != null;
    }

    /** Presses OK on the confirmation showing (a framework or a support AlertDialog). */
    static void confirm() {
        // Settling first lets the confirmation come up before it is looked for.
        settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The framework and support AlertDialog classes are unrelated types, so each needs its own
        // cast to reach the positive button.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    @Test
    public void dispatchesToWorker() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        // The dispatch starts from status 2; the test expects 3 once it is done.
        mTestApp.set(id, "Status", 2);
        PostOrderContentActivity page = openOrder(1, id);
        // the report shown (its classify goes with the dispatch)
        waitUntil("the workers and the report", () -> mTestApp.calls("GetWorkers").size() == 1
                && ((TextView) page.findViewById(R.id.order_code)).getText().length() > 0);

        // not yet complete: refused
        page.findViewById(R.id.commit).performClick();
        // A commit before any worker is chosen is turned down with a toast and no dispatch.
        settle();
        assertEquals(mApp.getString(R.string.malfunction_select_worker_first), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.post_order_person).performClick();
        // The comment page is started for a result; the test builds it from the recorded intent,
        // fills it and hands its result back with receiveResult, as a return from that page would.
        page.findViewById(R.id.add_order_comment).performClick();
        Intent commentIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class, commentIntent).setup().get();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("Bring a spanner");
        comment.findViewById(R.id.confirm).performClick();
        shadowOf(page).receiveResult(commentIntent, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        settle();

        // The worker list comes from GetWorkers. Each pass taps the worker field and accepts only
        // a choice dialog with exactly one row, dismissing any other dialog so the next tap's
        // dialog is the latest.
        waitUntil("the worker list", () -> {
            page.findViewById(R.id.order_worker).performClick();
            settle();
            boolean shown = choiceShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 1;
            if (!shown && ShadowAlertDialog.getLatestAlertDialog() != null) {
                ShadowAlertDialog.getLatestAlertDialog().dismiss();
            }
            return shown;
        });
        // Row 0 is the one worker, whose id the report must carry afterwards.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();

        page.findViewById(R.id.commit).performClick();
        settle();
        // Commit asks for confirmation before the dispatch is sent.
        confirm();
        waitUntil("the dispatch", () -> status(mTestApp.report(id)) == 3);
        JsonObject report = mTestApp.report(id);
        // The dispatch records the worker, the manager as director, and the comment as DRemark.
        assertEquals(WORKER.getUserId(), report.get("ClerkUserId").getAsString());
        assertEquals(MANAGER.getUserId(), report.get("DirectorUserId").getAsString());
        assertEquals("Bring a spanner", report.get("DRemark").getAsString());
    }

    @Test
    public void withdrawsDispatch() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        // A dispatched report has status 3, with the worker's id stored as a number.
        mTestApp.set(id, "Status", 3);
        mTestApp.set(id, "ClerkUserId", Long.parseLong(WORKER.getUserId()));
        PostOrderContentActivity page = openOrder(2, id);
        // At least one detail call means the page has loaded the report that the backout button
        // acts on.
        waitUntil("the report", () -> mTestApp.calls("GetMalfunctionDetailVJ").size() >= 1);
        page.findViewById(R.id.backout).performClick();
        confirm();
        waitUntil("the withdrawal", () -> status(mTestApp.report(id)) == 2);
        // The withdrawal is sent with position type "2", the same value openOrder put in the
        // intent.
        assertEquals("2", mTestApp.calls("MalfunctionWithdraw").get(0).arg("positionType"));
        // Withdrawing sets ClerkUserId to JSON null rather than removing the field.
        assertEquals(true, mTestApp.report(id).get("ClerkUserId").isJsonNull());
    }

    @Test
    public void readsWorkLog() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        // Status 4 with two work periods: the first finished, the second still open with an empty
        // end time.
        mTestApp.set(id, "Status", 4);
        mTestApp.set(id, "ClerkUserId", Long.parseLong(WORKER.getUserId()));
        JsonArray periods = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("WorkingNo", 1);
        first.addProperty("WorkStartTime", "2024-05-02T09:00:00");
        first.addProperty("WorkEndTime", "2024-05-02T10:00:00");
        first.addProperty("WorkRemark", "Waiting for parts");
        first.addProperty("IsOver", true);
        JsonObject second = new JsonObject();
        second.addProperty("WorkingNo", 2);
        second.addProperty("WorkStartTime", "2024-05-03T09:00:00");
        second.addProperty("WorkEndTime", "");
        second.addProperty("WorkRemark", "");
        second.addProperty("IsOver", false);
        periods.add(first);
        periods.add(second);
        mTestApp.set(id, "WorkingList", periods);

        PostOrderContentActivity page = openOrder(3, id);
        // Exactly one GetMalfunctionDetail call is expected on this tab, unlike the
        // GetMalfunctionDetailVJ call the withdrawal waits for.
        waitUntil("the detail", () -> mTestApp.calls("GetMalfunctionDetail").size() == 1);
        waitUntil("the detail shown", () -> WorkerJobTest.detailShown(page));
        page.findViewById(R.id.working_log).performClick();
        // The log page is started as a plain activity, not for a result, and is built from the
        // recorded intent.
        Intent log = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkingActivity.class.getName(), log.getComponent().getClassName());
        WorkingActivity working = Robolectric.buildActivity(WorkingActivity.class, log).setup().get();
        ListView records = working.findViewById(R.id.working_list);
        // Both periods, the finished one and the open one, appear as rows.
        waitUntil("the two periods", () -> records.getAdapter().getCount() == 2);
        // the manager only reads it
        assertEquals(android.view.View.GONE, working.findViewById(R.id.add_feedback).getVisibility());
    }
}
