/*
 * Seeds one submitted owner request and gives it two image URLs and one voice URL on the backend's
 * file path. One test opens the detail page, checks its text, photos and voice row, and cancels
 * the request through the confirmation dialog. It then waits for the single update call and the
 * page closing, and reads the stored status. The other test moves the same request to status 3
 * before opening it and checks that no action buttons are shown. mRequestId links setUp to both
 * tests.
 */
package com.welbelia.fun.reportRepair.impl.view.page;

import static com.welbelia.fun.reportRepair.ReportRepairTestApp.OWNER_ID;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.openNext;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * One request's detail (GetReportRepairDetails) with its photos and voice memo, and the owner
 * cancels it (UpdateMalfunction, DoType 1): the backend keeps it as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDetailJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ReportRepairTestApp mTestApp;
    /**
     * Id of the seeded request. setUp sets it, and both tests use it to open the detail and to
     * read the row back.
     */
    private String mRequestId;

    @Before
    public void setUp() throws Exception {
        mTestApp = ReportRepairTestApp.start(mApp);
        mRequestId = mTestApp.request(OWNER_ID, "1", "2024-05-02T09:00:00").get("ReportRepairId").getAsString();
        JsonObject media = new JsonObject();
        JsonArray images = new JsonArray();
        // Two image entries; the pictures list must show exactly these two.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            JsonObject image = new JsonObject();
            image.addProperty("ImageUrl", mTestApp.backend.url() + "/files/repair/" + name);
            images.add(image);
        }
        media.add("ReportRepairImage", images);
        JsonArray voices = new JsonArray();
        JsonObject voice = new JsonObject();
        // One voice entry, which is what makes the voice row visible on the page.
        voice.addProperty("VoiceUrl", mTestApp.backend.url() + "/files/repair/memo.mp3");
        voices.add(voice);
        media.add("ReportRepairVoice", voices);
        // The media is added before any page opens, so the first detail load includes it.
        mTestApp.change(mRequestId, media);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void showsTheRequestAndCancelsIt() {
        ReportRepairActivity.startRepairDetails(mApp, mRequestId);
        ReportRepairActivity page = openNext(mApp, ReportRepairActivity.class);

        TextView state = page.findViewById(R.id.stateTv_repair_request_fragment_detail);
        // The state text stays empty until the detail load fills it, so non-empty text marks that
        // the load is done.
        waitUntil("the request", () -> state.getText().length() > 0);
        assertEquals(page.getString(R.string.repair_history_submitted), state.getText().toString());
        assertEquals("Water leak", ((TextView) page.findViewById(R.id.ReportingCategoryTv_repair_request_fragment_detail)).getText().toString());
        // The order number is "RR-" followed by the request id.
        assertEquals("RR-" + mRequestId, ((TextView) page.findViewById(R.id.NCRTv_repair_request_fragment_detail)).getText().toString());
        assertEquals("The bathroom ceiling drips", ((TextView) page.findViewById(R.id.ReportingDetailsTv_repair_request_fragment_detail)).getText().toString());
        RecyclerView pictures = page.findViewById(R.id.PicturesRv_repair_request_fragment_detail);
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.VoiceLl_repair_request_fragment_detail).getVisibility());
        // A status 1 request shows no review button, unlike the status 6 request in the rating
        // test.
        assertEquals(View.GONE, page.findViewById(R.id.reviewBtn_repair_request_fragment_detail).getVisibility());

        // The cancel button only opens a confirmation; the positive button is what sends the
        // update.
        page.findViewById(R.id.cancelBtn_repair_request_fragment_detail).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Exactly one update call is expected, and the next line checks that it carries DoType 1.
        waitUntil("the cancel", () -> mTestApp.calls("UpdateMalfunction").size() == 1);
        assertTrue(mTestApp.calls("UpdateMalfunction").get(0).arg("JsonData").contains("\"DoType\":\"1\""));
        // The page closes itself after the cancel, so the test waits for isFinishing.
        waitUntil("the page closing", page::isFinishing);
        // After the DoType 1 update, the stored row has status 0.
        assertEquals("0", mTestApp.requestRow(mRequestId).get("Status").getAsString());
    }

    /** A request that is being processed offers no cancel (nor review). */
    @Test
    public void aProcessingRequestIsNotCancelled() {
        // The status is changed before the page opens, so the first load already sees status 3.
        JsonObject processing = new JsonObject();
        processing.addProperty("Status", "3");
        mTestApp.change(mRequestId, processing);
        ReportRepairActivity.startRepairDetails(mApp, mRequestId);
        ReportRepairActivity page = openNext(mApp, ReportRepairActivity.class);
        TextView state = page.findViewById(R.id.stateTv_repair_request_fragment_detail);
        waitUntil("the request", () -> state.getText().length() > 0);
        assertEquals(page.getString(R.string.repair_history_processing), state.getText().toString());
        // The whole button row is hidden, which covers both cancel and review.
        assertEquals(View.GONE, page.findViewById(R.id.btnsLl_repair_request_fragment_detail).getVisibility());
    }
}
