/*
 * Drives the activity browsing and detail screens under Robolectric: each test seeds or edits rows
 * in the store of the backend held by mApp, opens a screen through mApp, then waits on views and
 * inspects the SoapCall records the backend kept. Loading is asynchronous, so every check on
 * loaded data is preceded by a waitUntil on the view that shows it, and navigation is followed by
 * NaTestApp.idle so the started activity exists before mApp.next fetches it.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import static com.welbelia.fun.l_register_activity.NaTestApp.currentPage;
import static com.welbelia.fun.l_register_activity.NaTestApp.myOrderList;
import static com.welbelia.fun.l_register_activity.NaTestApp.pageOf;
import static com.welbelia.fun.l_register_activity.NaTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.l_register_activity.NaTestApp;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.GoogleMapsActivity;
import com.welbelia.utils.view.ImageCarouselViewPager;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Browse the activities, page by page (NaMultiListFragment; GetEasyActivityList).
 * View an activity with its pictures and its place on the map (NaActivityDetailFragment;
 * GetEasyActivityDetails, GetImageList; GoogleMapsActivity on the maps stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class NaActivityBrowseTest {

    private NaTestApp mApp;

    @Before
    public void setUp() throws Exception {
        // A new harness for every test, so rows one test inserts, removes or marks invalid never
        // reach another.
        mApp = NaTestApp.start();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Returns the view holder at position, or null if that row was not laid out; RecyclerView only
     * creates holders during layout, so the list is first measured and laid out at a fixed 1080 by
     * 4000 pixels without needing a real window.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void browsesTheActivitiesPageByPageAndOpensOne() {
        DateTime lNow = DateTime.now();
        // Ten activities, ids 3 to 12; the first two times bracket the present (a day ago, two
        // days ahead), and the fifth moves with lI, from 27 days ago for id 3 to 18 days ago for
        // id 12.
        for (int lI = 3; lI <= 12; lI++) {
            mApp.backend.store().table(ActivityRegisterMethods.TABLE_ACTIVITIES).insert(
                    NaTestApp.activity(lI, "Talk " + lI, lNow.minusDays(1), lNow.plusDays(2), lNow.minusDays(30).plusDays(lI), false, false));
        }
        NaActivity lHost = mApp.openList();
        RecyclerView lList = lHost.findViewById(R.id.list_rv_rc_fragment_list);
        // The first page holds exactly 10 rows; the wait passes only once the adapter exists and
        // reports that count.
        waitUntil("the first page", () -> lList.getAdapter() != null && lList.getAdapter().getItemCount() == 10);
        // Child 0 of the list's ViewAnimator is the one expected while rows are shown; the empty
        // case below waits for child 2 instead.
        assertEquals(0, ((ViewAnimator) lHost.findViewById(R.id.viewAnimator_rc_fragment_list)).getDisplayedChild());
        // latest start first: the activities of next week lead
        View lFirst = row(lList, 0).itemView;
        assertEquals("Harbour Walk", ((TextView) lFirst.findViewById(R.id.title_tv_rc_item_list)).getText().toString());
        assertEquals("Registering", ((TextView) lFirst.findViewById(R.id.na_activity_applying_status_rc_item_list)).getText().toString());

        // scrolling to the end loads page 2
        lList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // A 600-pixel-high layout leaves most rows off screen, so the 10000-pixel scroll reaches
        // the last row and the list asks for the next page.
        lList.layout(0, 0, 1080, 600);
        lList.scrollBy(0, 10000);
        // Page 2 brings two more rows, 10 + 2 = 12, so the store held two activities besides the
        // ten inserted above.
        waitUntil("the second page", () -> lList.getAdapter().getItemCount() == 12);
        List<SoapCall> lCalls = mApp.backend.calls();
        // The newest recorded call is the page request, and its JsonData argument is what the list
        // sent for page 2.
        JsonObject lPage2 = lCalls.get(lCalls.size() - 1).json("JsonData");
        assertEquals(2, lPage2.get("page").getAsInt());
        assertEquals(NaTestApp.TOKEN, lPage2.get("UserToken").getAsString());

        // a tap opens the activity's detail page
        row(lList, 0).itemView.performClick();
        // idle runs the queued main-looper work, so the click's navigation has happened before
        // next looks for the launched activity.
        NaTestApp.idle();
        // next returns the activity the list's host started, here the one hosting
        // NaActivityDetailFragment.
        NaActivity lDetail = mApp.next(lHost);
        assertTrue(currentPage(lDetail) instanceof NaActivityDetailFragment);
        TextView lDetailTitle = lDetail.findViewById(R.id.na_activity_detail_title_tv);
        waitUntil("the tapped activity", () -> "Harbour Walk".equals(lDetailTitle.getText().toString()));

        // the title bar leads to the user's registrations
        NaTestApp.advance(300);
        // The 300 ms advance above moves the clock first, so work posted with a delay up to that
        // long has run before the button's visibility is checked.
        assertEquals(View.VISIBLE, myOrderList(lHost).getVisibility());
        myOrderList(lHost).performClick();
        NaTestApp.idle();
        // The click starts another activity; pageOf reads which page its intent asks for, and it
        // must be the registrations list.
        assertEquals(NaActivityOrderMultiListFragment.PAGE_TAG, pageOf(mApp.nextIntent(lHost)));
    }

    @Test
    public void noActivitiesShowsTheEmptyPage() {
        // Empties the activities table, so the first page request returns nothing.
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_ACTIVITIES).remove(row -> true);
        NaActivity lHost = mApp.openList();
        ViewAnimator lAnimator = lHost.findViewById(R.id.viewAnimator_rc_fragment_list);
        // Child 2 of the ViewAnimator is the page shown when no activities come back.
        waitUntil("the empty page", () -> lAnimator.getDisplayedChild() == 2);
    }

    @Test
    public void viewsAnActivityWithItsPicturesAndMap() {
        // Opens the detail of the paid activity directly, skipping the list.
        NaActivity lHost = mApp.openDetail(NaTestApp.PAID_ACTIVITY);
        TextView lTitle = lHost.findViewById(R.id.na_activity_detail_title_tv);
        waitUntil("the activity", () -> "Cooking Class".equals(lTitle.getText().toString()));
        // Price range, address and visit count come with the loaded details, so they are read only
        // after the title wait has passed.
        assertEquals("$60.00 - $120.00", ((TextView) lHost.findViewById(R.id.na_activity_detail_price_range_tv)).getText().toString());
        assertEquals("Clubhouse Hall", ((TextView) lHost.findViewById(R.id.na_activity_detail_add_tv)).getText().toString());
        assertEquals("1", ((TextView) lHost.findViewById(R.id.na_activity_detail_visit_cnt_tv)).getText().toString());
        assertTrue(lHost.findViewById(R.id.na_activity_detail_register_btn).isEnabled());
        WebView lContent = lHost.findViewById(R.id.na_activity_detail_content_wv);
        // The description goes into a WebView through loadDataWithBaseURL; Robolectric's shadow
        // keeps the last data passed, which must contain the activity's text.
        assertTrue(shadowOf(lContent).getLastLoadDataWithBaseURL().data.contains("Cooking Class with our chef."));

        // the two pictures of the activity (type 5) fill the carousel
        ImageCarouselViewPager lBanner = lHost.findViewById(R.id.common_banner_vp);
        waitUntil("the pictures", () -> lBanner.getAdapter() != null && lBanner.getAdapter().getCount() >= 2);
        assertEquals(View.VISIBLE, lHost.findViewById(R.id.common_banner_indicator).getVisibility());
        JsonObject lImagesCall = null;
        // Keeps the JsonData of the last GetImageList call; if the detail made none, lImagesCall
        // stays null and the assertion below throws.
        for (SoapCall lCall : mApp.backend.calls()) {
            if ("GetImageList".equals(lCall.method())) lImagesCall = lCall.json("JsonData");
        }
        assertEquals(5, lImagesCall.get("Type").getAsInt());
        assertEquals(NaTestApp.PAID_ACTIVITY, lImagesCall.get("PointId").getAsLong());

        // the map page puts the activity's place on the map stand-in
        Intent lMapIntent = new Intent(RuntimeEnvironment.getApplication(), GoogleMapsActivity.class)
                .putExtra("INTENT_EXTRA_TITLE", "Address").putExtra("INTENT_EXTRA_LAT", 22.28552).putExtra("INTENT_EXTRA_LNG", 114.15769);
        // The map screen is built straight from an intent carrying a title and coordinates rather
        // than reached through the detail page; setup takes it through create, start and resume.
        GoogleMapsActivity lMap = Robolectric.buildActivity(GoogleMapsActivity.class, lMapIntent).setup().get();
        NaTestApp.idle();
        // A one-element array lets the anonymous callback hand the map back, since a captured
        // local must be effectively final.
        final GoogleMap[] lReady = new GoogleMap[1];
        for (android.app.Fragment lFragment : lMap.getFragmentManager().getFragments()) {
            if (lFragment instanceof MapFragment) {
                ((MapFragment) lFragment).getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        lReady[0] = googleMap;
                    }
                });
            }
        }
        // A marker exists only after the map is ready and the screen has placed it, so the wait
        // covers both; its latitude must then match the intent's extra within 1e-6.
        waitUntil("the map", () -> lReady[0] != null && !lReady[0].getMarkers().isEmpty());
        assertEquals(22.28552, lReady[0].getMarkers().get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void anActivityNoLongerOfferedClosesItsPage() {
        JsonObject lInvalid = new JsonObject();
        lInvalid.addProperty("Invalid", true);
        // Marks the stored activity with EasyActivityId 1 as invalid; the test expects that row to
        // be FREE_ACTIVITY, whose detail must then finish itself with a toast.
        mApp.backend.store().table(ActivityRegisterMethods.TABLE_ACTIVITIES).update("EasyActivityId", "1", lInvalid);
        NaActivity lHost = mApp.openDetail(NaTestApp.FREE_ACTIVITY);
        waitUntil("the page to close", lHost::isFinishing);
        assertEquals("This activity is no longer available.", ShadowToast.getTextOfLatestToast());
    }
}
