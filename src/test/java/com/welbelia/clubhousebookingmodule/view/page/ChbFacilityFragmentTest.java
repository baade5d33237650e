package com.welbelia.clubhousebookingmodule.view.page;

import static com.welbelia.clubhousebookingmodule.ChbTestApp.open;
import static com.welbelia.clubhousebookingmodule.ChbTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.clubhousebookingmodule.ChbTestApp;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.view.inter.ClubHouseFacilityNoticeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 1: browse the facilities and open one's booking page and detail (GetFacilityNameListVJ,
 * GetFacilityDetailsVJ). Job 3: read the booking rules from the clubhouse home (GetFacilityRemark).
 */
@RunWith(RobolectricTestRunner.class)
public class ChbFacilityFragmentTest {

    private ChbTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ChbTestApp.start();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void browsesFacilitiesAndOpensOnesDetail() {
        ChbTestApp.Host lHost = open(new ChbFacilityFragment.Builder(RuntimeEnvironment.getApplication()));
        ListView lList = lHost.findViewById(R.id.facilityLv_chb_fragment_facility);
        waitUntil("the facility list", () -> lList.getAdapter() != null && lList.getAdapter().getCount() == 2);
        assertEquals(0, ((ViewAnimator) lHost.findViewById(R.id.viewAnimator_chb_fragment_facility)).getDisplayedChild());
        assertEquals("Clubhouse Booking", lHost.getTitleBar().title());
        View lRow = lList.getAdapter().getView(0, null, lList);
        assertEquals("Tennis Court", ((TextView) lRow.findViewById(R.id.nameTv_chb_item_facility)).getText().toString());
        assertEquals("Bookable from 1 to 7 day(s) ahead",
                ((TextView) lRow.findViewById(R.id.tipTv_chb_item_facility)).getText().toString());
        JsonObject lListCall = mApp.backend.calls().get(0).json("JsonData");
        assertEquals(ChbTestApp.APP_ESTATE_ID, lListCall.get("AppEstateId").getAsString());
        assertEquals("T-" + ChbTestApp.USER_ID, lListCall.get("UserToken").getAsString());

        // a tap opens the facility's booking page, which loads its detail
        lList.performItemClick(lRow, 0, lList.getAdapter().getItemId(0));
        waitUntil("the booking page", () -> lHost.currentPage() instanceof ChbBookingFragment
                && "Tennis Court".equals(lHost.getTitleBar().title()));

        lHost.findViewById(R.id.btn_facility_detail).performClick();
        waitUntil("the detail page", () -> lHost.currentPage() instanceof ChbDetailFragment
                && lHost.findViewById(R.id.nameTv_chb_fragment_detail) != null
                && "Tennis Court".equals(((TextView) lHost.findViewById(R.id.nameTv_chb_fragment_detail)).getText().toString()));
        assertEquals("Clubhouse: 23456789",
                ((TextView) lHost.findViewById(R.id.contactTv_chb_fragment_detail)).getText().toString());
        WebView lSchedule = ((com.welbelia.utils.view.CaBaseWebview) lHost.findViewById(R.id.scheduleWv_chb_fragment_detail)).getWebView();
        assertTrue(shadowOf(lSchedule).getLastLoadData().data.contains("Tennis Court 09:00-21:00"));
        List<SoapCall> lDetailCalls = mApp.backend.calls();
        assertEquals("GetFacilityDetailsVJ", lDetailCalls.get(lDetailCalls.size() - 1).method());
        assertEquals(1, lDetailCalls.get(lDetailCalls.size() - 1).json("JsonData").get("FacilityId").getAsLong());
    }

    @Test
    public void readsTheBookingRulesFromTheTitleBar() {
        ChbTestApp.Host lHost = open(new ChbFacilityFragment.Builder(RuntimeEnvironment.getApplication()));
        waitUntil("the rules icon", () -> lHost.getTitleBar().ruleIcon().getVisibility() == View.VISIBLE);
        lHost.getTitleBar().ruleIcon().performClick();
        waitUntil("the rules page", () -> lHost.currentPage() instanceof ClubHouseFacilityNoticeView);
        WebView lWebView = ((com.welbelia.utils.view.CaBaseWebview) lHost.findViewById(R.id.webview_chb_fragment_rule)).getWebView();
        waitUntil("the rules", () -> shadowOf(lWebView).getLastLoadData() != null);
        assertTrue(shadowOf(lWebView).getLastLoadData().data.contains("Residents only."));
        assertEquals("Booking Rules", lHost.getTitleBar().title());
        SoapCall lCall = mApp.backend.calls().get(mApp.backend.calls().size() - 1);
        assertEquals("GetFacilityRemark", lCall.method());
        assertEquals(ChbTestApp.ESTATE_ID, lCall.arg("EstateId"));
    }

    @Test
    public void aUserLoggedInElsewhereIsKickedOut() {
        JsonObject lNewToken = new JsonObject();
        lNewToken.addProperty("UserToken", "T-other-device");
        mApp.backend.store().table(com.welbelia.backend.parts.AccountMethods.TABLE_USERS).update("UserId", ChbTestApp.USER_ID, lNewToken);
        ChbTestApp.Host lHost = open(new ChbFacilityFragment.Builder(RuntimeEnvironment.getApplication()));
        waitUntil("the kick-out", () -> !lHost.kickOuts.isEmpty());
        assertEquals(3, ((ViewAnimator) lHost.findViewById(R.id.viewAnimator_chb_fragment_facility)).getDisplayedChild());
    }
}
