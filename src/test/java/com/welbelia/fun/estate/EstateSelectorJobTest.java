/*
 * Checks the estate selector under Robolectric, against the local backend that MiscTestApp starts.
 * Estates are seeded straight into the backend's estates table, a plain caller activity starts the
 * selector for a result, and the selector is built from the intent that the caller started. One
 * test picks a row and checks the estate handed back; the other checks the empty state when
 * nothing is seeded.
 */
package com.welbelia.fun.estate;

import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.fun.estate.view.base.EstateActivity;
import com.welbelia.fun.estate.view.page.EstateListSelectorFragment;
import com.welbelia.fun.weather.MiscTestApp;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Pick an estate from the app's estates (EstateActivity.startSelector, GetEstateList for
 * the app's merchant id) and hand it back to the page that asked (result code 1).
 */
@RunWith(RobolectricTestRunner.class)
public class EstateSelectorJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MiscTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = MiscTestApp.start(mApp);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * Seeds one estate row. The app estate id doubles as EstateId and builds EstateCode, so "2"
     * gives the code "E2".
     */
    private void estate(String appMerchantId, String appEstateId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("AppMerchantId", appMerchantId);
        row.addProperty("AppEstateId", appEstateId);
        row.addProperty("EstateId", appEstateId);
        row.addProperty("EstateCode", "E" + appEstateId);
        row.addProperty("Name", name);
        mTestApp.backend.store().table("estates").insert(row);
    }

    private EstateActivity openSelector(Activity caller) {
        // Robolectric records the started intent rather than launching it. The request code 7 is
        // checked, and the selector is then built and set up from that intent.
        EstateActivity.startSelector(caller, 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return Robolectric.buildActivity(EstateActivity.class, started.intent).setup().get();
    }

    @Test
    public void picksAnEstateAndHandsItBack() {
        estate(ServerUtil.APP_MERCHANT_ID, "1", "Harbour View");
        estate(ServerUtil.APP_MERCHANT_ID, "2", "Hill Crest");
        // The third estate belongs to merchant "99", so only two rows are expected for the app's
        // own merchant id.
        estate("99", "3", "Another app's estate");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EstateActivity selector = openSelector(caller);
        RecyclerView list = selector.findViewById(R.id.list_rv_estate_fragment_list);
        waitUntil("the app's estates", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The adapter's count can be right before any rows exist, so the second row's view holder
        // is waited for before it is clicked.
        waitUntil("rows laid out", () -> list.findViewHolderForAdapterPosition(1) != null);

        // Picking the second row, Hill Crest, finishes the selector with result code 1 and the
        // chosen EstateBean in the result intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(selector.isFinishing());
        assertEquals(1, shadowOf(selector).getResultCode());
        EstateBean picked = shadowOf(selector).getResultIntent().getParcelableExtra(EstateListSelectorFragment.EXTRA_selected_estate);
        assertEquals("2", picked.getAppEstateId());
        assertEquals("Hill Crest", picked.getName());
    }

    @Test
    public void anAppWithoutEstatesShowsTheEmptyState() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EstateActivity selector = openSelector(caller);
        ViewAnimator states = selector.findViewById(R.id.viewAnimator_estate_fragment_list);
        // With no estates seeded, the animator is expected to show its child at index 2.
        waitUntil("the empty state", () -> states.getDisplayedChild() == 2);
    }
}
