/*
 * Robolectric tests for MalfunctionToDoBookActivity's two record-list starters and for
 * HoaAndFulTipsDialogActivity. Each test starts HoaFulTestApp with ownerSide false and two
 * to_do_bookings rows. It calls a page's static starter, which only records an intent, and then
 * builds that intent into a running activity to check its views, fragments or dialog.
 */
package com.welbelia.fun.hoaful;

import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.fun.hoaful.followUpList.malfunctionToDoBook.MalfunctionToDoBookActivity;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.notification.HoaAndFulTipsDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The staff's booking diary as the app page
 * /wheelockFollowUpList/MalfunctionToDoBookRecordList opens it (the capri record list, whose page tag
 * it shares with the utils one: both starters open their own page), and a handover or follow-up tip
 * from a push or inbox message.
 */
@RunWith(RobolectricTestRunner.class)
public class ToDoBookAndTipJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private HoaFulTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // ownerSide is false here, and that value reaches the modules whose init takes it.
        mTestApp = HoaFulTestApp.start(mApp, false);
        // Two rows with distinct units, both Status 1, which is why the list below waits for
        // exactly two items.
        booking("T1", "8", "A", "2024-06-01T10:00:00");
        booking("T1", "9", "B", "2024-06-02T15:00:00");
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    private void booking(String building, String floor, String unit, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("Building", building);
        row.addProperty("Floor", floor);
        row.addProperty("Unit", unit);
        row.addProperty("BookTime", time);
        row.addProperty("Status", 1);
        // MalfunctionToDoBookId is named as the row's key column.
        mTestApp.backend.store().table("to_do_bookings").insert(row, "MalfunctionToDoBookId");
    }

    private MalfunctionToDoBookActivity open(Intent started) {
        // The started intent is only recorded by the starter. setup creates, starts and resumes
        // the activity, which is when its fragment is added and its loading begins.
        return Robolectric.buildActivity(MalfunctionToDoBookActivity.class, started).setup().get();
    }

    @Test
    public void bothRecordListsOpenAndShowTheBookings() {
        // getNextStartedActivity takes the intent off the queue, so the second starter's intent is
        // the next one read below.
        MalfunctionToDoBookActivity.startGetMalfunctionToDoBookRecordListPage(mApp);
        MalfunctionToDoBookActivity capri = open(shadowOf(mApp).getNextStartedActivity());
        RecyclerView rows = capri.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        // The list fills in after the backend answers, so the test polls until an adapter is set
        // and holds both seeded bookings.
        waitUntil("the bookings", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Both starters use the same container id. Only the fragment's package tells the capri and
        // the utils record list apart, so the check is by class.
        assertTrue(capri.getSupportFragmentManager().findFragmentById(R.id.container_fl_malfunction_to_do_book_activity_main)
                instanceof com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment);

        MalfunctionToDoBookActivity.startMalfunctionToDoBookRecordListPage(mApp);
        MalfunctionToDoBookActivity utils = open(shadowOf(mApp).getNextStartedActivity());
        assertTrue(utils.getSupportFragmentManager().findFragmentById(R.id.container_fl_malfunction_to_do_book_activity_main)
                instanceof com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment);
    }

    @Test
    public void showsTheTipOfAMessage() {
        // The page is opened with the numeric and string arguments, and the text argument is what
        // the dialog must show.
        HoaAndFulTipsDialogActivity.start(mApp, 301, "m-1", "Your handover is on 1 June, 10:00.");
        HoaAndFulTipsDialogActivity shown = Robolectric.buildActivity(HoaAndFulTipsDialogActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // The dialog is the one the activity showed during setup, as the latest AlertDialog
        // Robolectric recorded.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your handover is on 1 June, 10:00.",
                ((TextView) dialog.findViewById(R.id.tv_hoa_dialog_tip)).getText().toString());
        // Clicking the dialog's button has to finish the host activity, not only close the dialog.
        dialog.findViewById(R.id.btn_hoa_dialog_tip).performClick();
        assertTrue(shown.isFinishing());
    }
}
