/*
 * Drives the clubhouse booking screens under Robolectric against the fake backend held by
 * ChbTestApp, then checks what the screens show and which backend calls they sent. Each test
 * starts a fresh app in setUp and stops it in tearDown. It opens the home through openHome and
 * waits on view state with waitUntil before asserting, because the pages fill in only after their
 * calls come back. The tests treat the last entry of the recorded calls as the request behind the
 * page opened most recently.
 */
package com.welbelia.clubhousebookingmodule.view.page;

import static com.welbelia.clubhousebookingmodule.ChbTestApp.currentPage;
import static com.welbelia.clubhousebookingmodule.ChbTestApp.ruleIcon;
import static com.welbelia.clubhousebookingmodule.ChbTestApp.title;
import static com.welbelia.clubhousebookingmodule.ChbTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.clubhousebookingmodule.ChbTestApp;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.fun.clubhouseBooking.ClubHouseBookingActivity;
import com.welbelia.clubhousebookingmodule.view.inter.ClubHouseFacilityNoticeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Browse the facilities and open one's booking page and detail (GetFacilityNameListVJ,
 * GetFacilityDetailsVJ). Read the booking rules from the clubhouse home (GetFacilityRemark).
 */
@RunWith(RobolectricTestRunner.class)
public class ChbFacilityFragmentTest {

    /**
     * Replaced in each setUp and stopped in each tearDown.
     */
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
        // openHome returns the hosting activity, and every page checked below is looked up inside
        // it.
        ClubHouseBookingActivity lHost = mApp.openHome();
        ListView lList = lHost.findViewById(R.id.facilityLv_chb_fragment_facility);
        // The adapter can be absent or still empty until the list call returns, so both are
        // checked; the fake data holds two facilities.
        waitUntil("the facility list", () -> lList.getAdapter() != null && lList.getAdapter().getCount() == 2);
        // Child 0 of the animator is the one shown once the list has loaded; the kick-out test
        // sees child 3 instead.
        assertEquals(0, ((ViewAnimator) lHost.findViewById(R.id.viewAnimator_chb_fragment_facility)).getDisplayedChild());
        assertEquals("Clubhouse Booking", title(lHost));
        // The row is built straight from the adapter rather than taken from the laid-out list, so
        // it exists regardless of layout; the same view is then passed to performItemClick.
        View lRow = lList.getAdapter().getView(0, null, lList);
        assertEquals("Tennis Court", ((TextView) lRow.findViewById(R.id.nameTv_chb_item_facility)).getText().toString());
        assertEquals("Bookable from 1 to 7 day(s) ahead",
                ((TextView) lRow.findViewById(R.id.tipTv_chb_item_facility)).getText().toString());
        // Takes the first list request and parses its JsonData argument as JSON; get() throws if
        // no such call was made, which fails the test.
        JsonObject lListCall = mApp.backend.calls().stream().filter(c -> "GetFacilityNameListVJ".equals(c.method()))
                .findFirst().get().json("JsonData");
        assertEquals(ChbTestApp.APP_ESTATE_ID, lListCall.get("AppEstateId").getAsString());
        // The token sent is the user id prefixed with T-, the same form the e-commerce tests
        // expect after a login.
        assertEquals("T-" + ChbTestApp.USER_ID, lListCall.get("UserToken").getAsString());

        // a tap opens the facility's booking page, which loads its detail
        lList.performItemClick(lRow, 0, lList.getAdapter().getItemId(0));
        // Waiting on both the page type and the facility name in the title makes sure the booking
        // page is current and has taken the tapped facility.
        waitUntil("the booking page", () -> currentPage(lHost) instanceof ChbBookingFragment
                && "Tennis Court".equals(title(lHost)));

        // This button sits on the booking page, so the click works only after the wait above.
        lHost.findViewById(R.id.btn_facility_detail).performClick();
        // The name view is null-checked because the detail layout may not be attached yet when the
        // wait first polls.
        waitUntil("the detail page", () -> currentPage(lHost) instanceof ChbDetailFragment
                && lHost.findViewById(R.id.nameTv_chb_fragment_detail) != null
                && "Tennis Court".equals(((TextView) lHost.findViewById(R.id.nameTv_chb_fragment_detail)).getText().toString()));
        assertEquals("Clubhouse: 23456789",
                ((TextView) lHost.findViewById(R.id.contactTv_chb_fragment_detail)).getText().toString());
        // The shadow records the last HTML loaded with a base URL, so the schedule text can be
        // checked without rendering the page.
        WebView lSchedule = ((com.welbelia.utils.view.CaBaseWebview) lHost.findViewById(R.id.scheduleWv_chb_fragment_detail)).getWebView();
        assertTrue(shadowOf(lSchedule).getLastLoadDataWithBaseURL().data.contains("Tennis Court 09:00-21:00"));
        // The detail request must be the latest call, and its FacilityId of 1 ties it to the
        // tapped first row.
        List<SoapCall> lDetailCalls = mApp.backend.calls();
        assertEquals("GetFacilityDetailsVJ", lDetailCalls.get(lDetailCalls.size() - 1).method());
        assertEquals(1, lDetailCalls.get(lDetailCalls.size() - 1).json("JsonData").get("FacilityId").getAsLong());
    }

    @Test
    public void readsTheBookingRulesFromTheTitleBar() {
        ClubHouseBookingActivity lHost = mApp.openHome();
        // The click is made only once the icon is visible.
        waitUntil("the rules icon", () -> ruleIcon(lHost).getVisibility() == View.VISIBLE);
        ruleIcon(lHost).performClick();
        waitUntil("the rules page", () -> currentPage(lHost) instanceof ClubHouseFacilityNoticeView);
        WebView lWebView = ((com.welbelia.utils.view.CaBaseWebview) lHost.findViewById(R.id.webview_chb_fragment_rule)).getWebView();
        // The rules come from a backend call, so the WebView is polled until something has been
        // loaded into it.
        waitUntil("the rules", () -> shadowOf(lWebView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(lWebView).getLastLoadDataWithBaseURL().data.contains("Residents only."));
        assertEquals("Booking Rules", title(lHost));
        // Unlike the list call, GetFacilityRemark sends EstateId as a plain argument, and it
        // carries ESTATE_ID, not APP_ESTATE_ID.
        SoapCall lCall = mApp.backend.calls().get(mApp.backend.calls().size() - 1);
        assertEquals("GetFacilityRemark", lCall.method());
        assertEquals(ChbTestApp.ESTATE_ID, lCall.arg("EstateId"));
    }

    @Test
    public void aUserLoggedInElsewhereIsKickedOut() {
        // A new UserToken for the same user, different from the T-prefixed token this device sent
        // with its calls.
        JsonObject lNewToken = new JsonObject();
        lNewToken.addProperty("UserToken", "T-other-device");
        // the user logs in on another device while this one shows the app's home
        ClubHouseBookingActivity lHost = mApp.openHome(() -> mApp.backend.store()
                .table(com.welbelia.backend.parts.AccountMethods.TABLE_USERS).update("UserId", ChbTestApp.USER_ID, lNewToken));
        // the screen shows the app's kick-out notice and the login is dropped
        waitUntil("the kick-out", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The title view id comes from the appcompat library, so the dialog is an appcompat alert
        // whose title is the app's own text.
        assertEquals("下线通知", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The kick-out also clears the login flag kept in AppConfiguration.
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        // After the kick-out the facility animator no longer shows child 0, which holds the list,
        // but child 3.
        assertEquals(3, ((ViewAnimator) lHost.findViewById(R.id.viewAnimator_chb_fragment_facility)).getDisplayedChild());
    }
}
