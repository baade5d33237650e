/*
 * Seeds three requests, two for the owner with statuses 1 and 6 and one for the neighbour dated
 * between them, then opens "My requests". The test checks the row order, each row's text and the
 * paging argument of the first list call. A second test opens the list for a single state through
 * its own entry point and expects the same two owner rows. Every test starts the test app in setUp
 * and stops it in tearDown, so the three rows are all that exist.
 */
package com.welbelia.fun.reportRepair.impl.view.page;

import static com.welbelia.fun.reportRepair.ReportRepairTestApp.NEIGHBOUR_ID;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.OWNER_ID;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.openNext;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.reportRepair.ReportRepairActivity;
import com.welbelia.fun.reportRepair.ReportRepairTestApp;
import com.welbelia.fun.reportRepair.impl.R;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "My requests": the owner's requests, newest first, under the one state tab an owner has
 * (GetReportRepairList); the neighbour's request is not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRequestsJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ReportRepairTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = ReportRepairTestApp.start(mApp);
        // Creation order gives ids 1, 2 and 3. The neighbour's row is 2, so the owner's rows show
        // as RR-1 and RR-3, and RR-3's later date puts it first.
        mTestApp.request(OWNER_ID, "1", "2024-05-02T09:00:00");
        mTestApp.request(NEIGHBOUR_ID, "1", "2024-05-03T09:00:00");
        mTestApp.request(OWNER_ID, "6", "2024-05-04T09:00:00");
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void listsTheOwnersRequestsNewestFirst() {
        ReportRepairActivity.startRepairList(mApp);
        ReportRepairActivity page = openNext(mApp, ReportRepairActivity.class);

        TabLayout tabs = page.findViewById(R.id.tabLayout_repairReqState_fragment_list);
        // The state tab bar is GONE because an owner has only one state tab.
        assertEquals(View.GONE, tabs.getVisibility());
        RecyclerView list = page.findViewById(R.id.list_rv_repairRequest_fragment_list);
        // The list must reach two rows and not three, which shows that the neighbour's request is
        // left out.
        waitUntil("the owner's requests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measure and layout are needed before getChildAt can return rows.
        page.findViewById(R.id.list_rv_repairRequest_fragment_list).measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("RR-3", text(list.getChildAt(0), R.id.NoTv_repairRequest_item_list));
        // The status 6 row shows the waiting-for-review text, while the status 1 row below shows
        // the submitted text.
        assertEquals(page.getString(R.string.repair_history_waiting_for_review), text(list.getChildAt(0), R.id.stateTv_repairRequest_item_list));
        assertEquals("RR-1", text(list.getChildAt(1), R.id.NoTv_repairRequest_item_list));
        assertEquals(page.getString(R.string.repair_history_submitted), text(list.getChildAt(1), R.id.stateTv_repairRequest_item_list));
        // The row shows the type name and the class name joined by " - ".
        assertEquals("Plumbing - Water leak", text(list.getChildAt(1), R.id.ReportingTypeTv_repairRequest_item_list));
        // The first list request asks for page 1.
        assertTrue(mTestApp.calls("GetReportRepairList").get(0).arg("JsonData").contains("\"page\":1"));
    }

    /** A state's list opened on its own page gets its state through the Intent (the Builder is parcelled). */
    @Test
    public void oneStatesListOpensOnItsOwnPage() {
        // The state travels inside the Intent, so the list fills only if the parcelled Builder
        // comes back intact.
        ReportRepairActivity.startMalfunctionMultiList(mApp, RepairReqStateBean.STATE_Submitted, "0");
        ReportRepairActivity page = openNext(mApp, ReportRepairActivity.class);
        RecyclerView list = page.findViewById(R.id.list_rv_repairRequest_fragment_list);
        waitUntil("the owner's requests", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    /**
     * Reads the text of a row's TextView found by id. The cast fails if the id belongs to another
     * kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
