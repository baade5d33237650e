/*
 * Seeds a status 6 owner request, opens its detail and taps the review button. The test then
 * builds the rating page itself from the Intent that the detail started for a result. It rates
 * both score classes, checks that confirm unlocks only when both are rated, adds a comment and
 * confirms. It then reads the sent payload, the stored row and the rating page's result code.
 * Finally it feeds RESULT_OK back to the detail page, which must then close, so the two pages are
 * linked only by that result.
 */
package com.welbelia.fun.reportRepair.malfunction.view.page;

import static com.welbelia.fun.reportRepair.ReportRepairTestApp.OWNER_ID;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.openNext;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.settle;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.ReportRepairActivity;
import com.welbelia.fun.reportRepair.ReportRepairTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The owner rates a completed repair from its detail: the score classes (GetScoreClass), a
 * rating for each and a comment, sent as a review (UpdateMalfunction, DoType 2); the backend closes
 * the request with the scores, and the detail page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RateRepairJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ReportRepairTestApp mTestApp;
    /**
     * Id of the seeded request, set in setUp and used to open the detail and read the row back.
     */
    private String mRequestId;

    @Before
    public void setUp() throws Exception {
        mTestApp = ReportRepairTestApp.start(mApp);
        // Status 6 is the state whose detail shows the review button.
        mRequestId = mTestApp.request(OWNER_ID, "6", "2024-05-02T09:00:00").get("ReportRepairId").getAsString();
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void ownerRatesACompletedRepair() {
        ReportRepairActivity.startRepairDetails(mApp, mRequestId);
        ReportRepairActivity detail = openNext(mApp, ReportRepairActivity.class);
        View review = detail.findViewById(com.welbelia.fun.reportRepair.impl.R.id.reviewBtn_repair_request_fragment_detail);
        // isShown also needs every ancestor to be visible, so checking visibility alone could pass
        // before the button is on screen.
        waitUntil("the request", () -> review.getVisibility() == View.VISIBLE && review.isShown());
        review.performClick();
        settle();

        // The review button starts the rating page for a result. Robolectric records that Intent
        // without launching it, so the test builds the activity from it.
        Intent rating = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReportRepairActivity page = Robolectric.buildActivity(ReportRepairActivity.class, rating).setup().get();
        RecyclerView classes = page.findViewById(R.id.reviewRv_report_repair_fragment_review);
        // The backend provides two score classes, so two rows are expected.
        waitUntil("the score classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 2);
        // The rows exist only after measure and layout, and getChildAt relies on them.
        classes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        classes.layout(0, 0, 1080, 600);
        View confirm = page.findViewById(R.id.confirmBtn_report_request_fragment_review);
        ((RatingBar) classes.getChildAt(0).findViewById(R.id.scoreRb_report_request_fragment_review_item)).setRating(4);
        // With only the first class rated, confirm stays disabled.
        settle();
        assertEquals(false, confirm.isEnabled());
        ((RatingBar) classes.getChildAt(1).findViewById(R.id.scoreRb_report_request_fragment_review_item)).setRating(5);
        settle();
        // Rating the second class as well is what enables confirm.
        assertTrue(confirm.isEnabled());
        ((EditText) page.findViewById(R.id.otherEt_repair_request_fragment_review)).setText("Fixed the same day");
        confirm.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Exactly one update call is expected after the dialog's positive button.
        waitUntil("the review", () -> mTestApp.calls("UpdateMalfunction").size() == 1);
        String sent = mTestApp.calls("UpdateMalfunction").get(0).arg("JsonData");
        assertTrue(sent, sent.contains("\"DoType\":\"2\""));
        // Each class id is paired with its rating as id|score, and the pairs are joined by commas.
        // Class 1 got 4 and class 2 got 5, which gives "1|4,2|5".
        assertTrue(sent, sent.contains("\"ScoreClassIdList\":\"1|4,2|5\""));
        waitUntil("the rating page closing", page::isFinishing);
        // RESULT_OK is the result the detail page acts on below.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JsonObject closed = mTestApp.requestRow(mRequestId);
        // After the review the stored row has status 7, holds the comment as ScoreDetails and has
        // one score row per class.
        assertEquals("7", closed.get("Status").getAsString());
        assertEquals("Fixed the same day", closed.get("ScoreDetails").getAsString());
        assertEquals(2, closed.getAsJsonArray("MalfunctionScore").size());

        // Back on the detail, the result closes it.
        shadowOf(detail).receiveResult(rating, Activity.RESULT_OK, null);
        // Lets the detail page handle the result before isFinishing is checked.
        settle();
        assertTrue(detail.isFinishing());
    }
}
