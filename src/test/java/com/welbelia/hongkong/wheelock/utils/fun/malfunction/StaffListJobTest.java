/*
 * Covers the staff list pages under a plain Application: MalfunctionTestApp.start(mApp) runs the
 * backend without the app's own startup, and each test seeds reports, logs in as a role and opens
 * the tabbed page through the module. currentList finds the ListView of whichever tab fragment is
 * visible, and last reads the JsonData of the most recent GetMalfunctionListVJ call. Assertions
 * therefore check both what a tab shows and what it asked for. Tab switches and the filter round
 * trip are driven by hand: the pager is moved in code, and the filter activity's result is handed
 * back with receiveResult.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.OWNER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.SERVICE;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.WORKER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.MalfunctionClassListActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.QueryConditionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Staff browse the reports by state tab (MalfunctionClassListActivity, GetMalfunctionListVJ
 * with processingStatus = tab + 1) and narrow a tab with the query filter (QueryConditionActivity);
 * only staff with permission "1" get in, and a worker sees only the reports dispatched to him.
 * The staff side is a host the program doesn't hold: a plain Application and MalfunctionTestApp play it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaffListJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // start takes the plain Application; login is left to each test, because each test needs a
        // different role.
        mTestApp = MalfunctionTestApp.start(mApp);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * The module starts the staff page only for a permitted user; here the intent must exist and
     * must target the list page before the page is built and loads.
     */
    private MalfunctionClassListActivity openList() {
        MalfunctionModule.getInstance().startClerkMalfunctionListPage(mApp);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MalfunctionClassListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MalfunctionClassListActivity.class, started).setup().get();
    }

    /**
     * The pager keeps more than one tab fragment alive, so the visible one is chosen by
     * getUserVisibleHint together with a created view; if several match, the last one wins.
     * Returns null until a fragment has a view, which is why callers check for null first.
     */
    private static ListView currentList(MalfunctionClassListActivity page) {
        ViewPager pager = page.findViewById(R.id.post_pager);
        android.view.View current = null;
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                current = f.getView();
            }
        }
        return current == null ? null : (ListView) current.findViewById(R.id.post_list_container);
    }

    private List<SoapCall> lists() {
        return mTestApp.calls("GetMalfunctionListVJ");
    }

    /**
     * Reads the newest call's JsonData; it throws on an empty list, so callers use it only after a
     * load has happened.
     */
    private static JsonObject last(List<SoapCall> calls) {
        return calls.get(calls.size() - 1).json("JsonData");
    }

    @Test
    public void browsesByStateAndFilters() {
        // Two reports keep their new status and one is moved to Status 2, so the first tab should
        // show two rows and the second tab one.
        mTestApp.addReport("10A", "Tap leaks");
        mTestApp.addReport("20C", "Door lock");
        long forwarded = mTestApp.addReport("10B", "Light broken");
        mTestApp.set(forwarded, "Status", 2);
        mTestApp.login(SERVICE);

        MalfunctionClassListActivity page = openList();
        waitUntil("the new reports", () -> currentList(page) != null && currentList(page).getAdapter().getCount() == 2);
        // The first tab asks with processingStatus "1", that is tab 0 + 1, and this service login
        // sends positionType "1".
        assertEquals("1", last(lists()).get("processingStatus").getAsString());
        assertEquals("1", last(lists()).get("positionType").getAsString());

        // the "Forward" tab
        ViewPager pager = page.findViewById(R.id.post_pager);
        // Making the second tab current triggers its own load, so the newest request carries
        // processingStatus "2" (tab 1 + 1).
        pager.setCurrentItem(1);
        settle();
        waitUntil("the forwarded tab", () -> "2".equals(last(lists()).get("processingStatus").getAsString()));
        waitUntil("the forwarded report", () -> currentList(page).getAdapter().getCount() == 1);

        // back to the first tab, then filter it by room
        pager.setCurrentItem(0);
        settle();
        // The title bar opens a popup of query types; its filter entry starts
        // QueryConditionActivity for a result.
        page.findViewById(R.id.MenuTv_malfunction_title_bar).performClick();
        PopupWindow types = shadowOf(mApp).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.FilterTv_main_layout_query_type_selector).performClick();
        settle();
        // The filter is started for a result, so its intent comes from
        // getNextStartedActivityForResult, and that same intent is handed back to receiveResult
        // below.
        Intent filterIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QueryConditionActivity.class.getName(), filterIntent.getComponent().getClassName());
        QueryConditionActivity filter = Robolectric.buildActivity(QueryConditionActivity.class, filterIntent).setup().get();
        ((EditText) filter.findViewById(R.id.RoomNoEt_query_condition_fragment_condition_filter)).setText("20");
        // Confirming sets the filter's result; the test then delivers it to the list page by hand
        // with receiveResult, as a return from the activity would.
        filter.findViewById(R.id.confirmBtn_query_condition_fragment_condition_filter).performClick();
        settle();
        shadowOf(page).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Room "20" is sent as RoomNo and matches only 20C of the three seeded rooms, which leaves
        // one row.
        waitUntil("the filtered list", () -> "20".equals(last(lists()).get("RoomNo").getAsString()));
        waitUntil("one report in room 20C", () -> currentList(page).getAdapter().getCount() == 1);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    }

    @Test
    public void workerSeesOnlyHisReports() {
        // Both reports are at Status 3, but only one names the worker as its clerk; 999 is a clerk
        // id that no login here uses.
        long mine = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(mine, "Status", 3);
        // The login holds the user id as a string while the report stores a number, hence
        // parseLong.
        mTestApp.set(mine, "ClerkUserId", Long.parseLong(WORKER.getUserId()));
        long other = mTestApp.addReport("10B", "Light");
        mTestApp.set(other, "Status", 3);
        mTestApp.set(other, "ClerkUserId", 999L);
        mTestApp.login(WORKER);
        MalfunctionClassListActivity page = openList();
        // Waits for at least one list call rather than an exact count, then waits separately for
        // the rows.
        waitUntil("the worker's reports", () -> currentList(page) != null && lists().size() >= 1);
        waitUntil("one report", () -> currentList(page).getAdapter().getCount() == 1);
        // The worker's request asks for processingStatus "3", and the other report at that status
        // is left out because its clerk is someone else.
        assertEquals("3", last(lists()).get("processingStatus").getAsString());
    }

    /** An owner (no staff permission) is kept out of the staff list. */
    @Test
    public void ownerHasNoPermission() {
        mTestApp.login(OWNER);
        // For an owner the module starts no activity at all and only shows the no-permission
        // toast, checked at once without waiting.
        MalfunctionModule.getInstance().startClerkMalfunctionListPage(mApp);
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertEquals(mApp.getString(R.string.malfunction_no_permission), ShadowToast.getTextOfLatestToast());
    }
}
