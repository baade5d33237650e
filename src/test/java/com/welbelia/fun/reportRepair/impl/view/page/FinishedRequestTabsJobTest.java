/*
 * Seeds one owner request, moves it to status 7 and fills its follow-up, charge, material and
 * score fields, then opens the request list, taps the row and checks the detail page's three tabs.
 * setUp must call request before change, because change needs the id that request returns.
 * tearDown stops the test app, so each test begins with a freshly started backend. The test reads
 * the charges tab first, since it is the page shown beside the first tab, and then moves the pager
 * to the third tab to read the review comment and the one rating.
 */
package com.welbelia.fun.reportRepair.impl.view.page;

import static com.welbelia.fun.reportRepair.ReportRepairTestApp.OWNER_ID;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.openNext;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.settle;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.fun.reportRepair.ReportRepairActivity;
import com.welbelia.fun.reportRepair.ReportRepairTestApp;
import com.welbelia.fun.reportRepair.impl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A closed request, opened from "My requests", shows its details, charges and review as tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishedRequestTabsJobTest {

    /**
     * The Robolectric application, used to start both the test app and the activities.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ReportRepairTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = ReportRepairTestApp.start(mApp);
        // request returns the stored row, and its ReportRepairId is the key that change and the
        // detail load use.
        String id = mTestApp.request(OWNER_ID, "7", "2024-05-02T09:00:00").get("ReportRepairId").getAsString();
        JsonObject done = new JsonObject();
        done.addProperty("FollowUpResult", "1");
        done.addProperty("ProcessingTime", "2024-05-03T10:00:00");
        done.addProperty("CompletionTime", "2024-05-03T12:00:00");
        done.addProperty("ReviewingTime", "2024-05-04T09:00:00");
        done.addProperty("ChargeItem", "1");
        // The seeded figures give the expected total of 220: material cost 120 plus labour cost 50
        // times amount 2 (120 + 100). The pipe's 60 × 2 also comes to the same 120.
        done.addProperty("MaterialCost", 120);
        done.addProperty("LaborCost", 50);
        done.addProperty("LaborCostAmount", 2);
        done.addProperty("ChargeTime", "2024-05-03T12:30:00");
        JsonArray materials = new JsonArray();
        JsonObject pipe = new JsonObject();
        pipe.addProperty("Name", "PVC pipe");
        pipe.addProperty("Price", 60);
        pipe.addProperty("Amount", "2");
        materials.add(pipe);
        done.add("MalfunctionMaterial", materials);
        JsonArray scores = new JsonArray();
        JsonObject speed = new JsonObject();
        speed.addProperty("Name", "Speed");
        // One score class out of 5 with a score of 4; the rating bar read at the end must show
        // exactly this 4.
        speed.addProperty("MaxScore", "5");
        speed.addProperty("Score", "4");
        scores.add(speed);
        done.add("MalfunctionScore", scores);
        done.addProperty("ScoreDetails", "Quick and tidy");
        // These fields are applied before any page opens, so the first detail load already sees
        // the finished request.
        mTestApp.change(id, done);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void showsDetailsChargesAndReview() {
        ReportRepairActivity.startRepairList(mApp);
        ReportRepairActivity page = openNext(mApp, ReportRepairActivity.class);
        RecyclerView list = page.findViewById(R.id.list_rv_repairRequest_fragment_list);
        // The row can be clicked only once the list holds exactly the one seeded request.
        waitUntil("the request", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // RecyclerView creates its child rows only during measure and layout, so without these two
        // calls getChildAt(0) would return null. The 1080×1920 frame is just a phone-sized size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Lets the click's navigation run before the tab views are looked up.
        settle();

        TabLayout tabs = page.findViewById(R.id.tabLayout_repair_request_fragment_detail_staff);
        ViewPager pager = page.findViewById(R.id.pagerview_repair_request_fragment_detail_staff);
        // The pager adapter and the tabs appear only after the detail has loaded. The check on the
        // pager allows for that view not existing yet.
        waitUntil("the tabs", () -> pager != null && pager.getAdapter() != null && tabs.getTabCount() == 3);
        assertEquals(page.getString(R.string.repair_Report_Details_Order), tabs.getTabAt(0).getText().toString());
        assertEquals(page.getString(R.string.report_details_charge_info_title), tabs.getTabAt(1).getText().toString());
        assertEquals(page.getString(R.string.report_details_review_info_title), tabs.getTabAt(2).getText().toString());

        TextView total = page.findViewById(R.id.totalTv_repair_request_fragment_charge_info);
        waitUntil("the charges", () -> total != null && total.getText().length() > 0);
        // 120 + 50 × 2 = 220, shown with a dollar sign and two decimals.
        assertEquals("$220.00", total.getText().toString());
        assertEquals(page.getString(R.string.report_details_charge_item_material),
                ((TextView) page.findViewById(R.id.chargeItemTv_repair_request_fragment_charge_info)).getText().toString());

        // Selecting index 2 makes the pager build the review page. Until then its views may be
        // missing, and the wait below allows for a null view.
        pager.setCurrentItem(2);
        TextView comment = page.findViewById(R.id.otherTv_report_repair_fragment_review_info);
        waitUntil("the review", () -> comment != null && "Quick and tidy".equals(comment.getText().toString()));
        RecyclerView ratings = page.findViewById(R.id.reviewRv_report_repair_fragment_review);
        // AT_MOST lets the ratings list size itself to its content, and layout then places its
        // rows so that child 0 exists.
        ratings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        ratings.layout(0, 0, 1080, 400);
        RatingBar speed = ratings.getChildAt(0).findViewById(R.id.scoreRb_report_request_fragment_review_item);
        // A delta of 0 demands the exact stored score of 4.
        assertEquals(4f, speed.getRating(), 0f);
    }
}
