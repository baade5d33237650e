/*
 * Robolectric tests drive UniversalAnnounceActivity against the AnnounceTestApp backend that
 * start() seeds. Each test must call start() first, because tearDown stops the instance start()
 * stores. A test opens one page through a static UniversalAnnounceActivity starter. It then builds
 * each following page from the intent the previous page started, so every step depends on the one
 * before. waitUntil polls each asynchronous load, such as an adapter count or the ViewAnimator's
 * displayed child, before anything is asserted. AnnounceTestApp.settle lets queued work run after
 * a dialog click.
 */
package com.welbelia.fun.universalAnnounce;

import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.open;
import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.tapRow;
import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.fun.oldAnnounce.AnnounceTestApp;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.universalAnnounce.presenter.AnnounceDetailPresenter;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceDetailView;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Announcements through UniversalAnnounceActivity: the class list, one class's
 * announcements as a vertical list (or, by the configuration, a horizontal pager), and a web-link
 * announcement whose call button asks before dialling its number.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversalAnnounceJobTest {

    /**
     * Shared application context: the static starters are given it, and its shadow records the
     * activity each starter launches.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Only start() assigns this, and tearDown stops it after every test.
     */
    private AnnounceTestApp mTestApp;

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * Seeds class 6 ("Facilities") with two notices: 61, a webLink notice, and 62, a richText
     * notice. verticalList chooses the vertical list (true) or the horizontal pager (false).
     */
    private void start(boolean verticalList) throws Exception {
        AnnounceConfigurator config = new AnnounceConfigurator.Builder()
                .setItemListConfig(verticalList, true, true).create();
        mTestApp = AnnounceTestApp.start(mApp, config);
        mTestApp.noticeClass(6, "Facilities");
        JsonObject link = mTestApp.notice(61, 6, "Gym booking", "2024-05-01T09:00:00", 4, "webLink", "http://gym.example/booking");
        // These fields are written into the stored notices row whose NoticeId is 61, not passed
        // through notice(). A detail load of 61 therefore finds a Number, an Address and a
        // ContentImage served from the backend's own files.
        JsonObject extra = new JsonObject();
        extra.addProperty("Number", "23456789");
        extra.addProperty("Address", "office@estate.example");
        extra.addProperty("ContentImage", mTestApp.backend.url() + "/files/gym.png");
        mTestApp.backend.store().table(OldModulesMethods.TABLE_NOTICES).update("NoticeId", "61", extra);
        mTestApp.notice(62, 6, "Pool hours", "2024-05-03T09:00:00", 2, "richText", "<p>Open 7am to 10pm</p>");
    }

    @Test
    public void classListVerticalListAndDetailWithCall() throws Exception {
        start(true);
        // The class list is started on the application, its row starts the notice list from that
        // page, and a notice row starts the detail. Each page is read with getNextStartedActivity
        // on the page that fired it.
        UniversalAnnounceActivity.startClassList(mApp);
        UniversalAnnounceActivity page = open(shadowOf(mApp).getNextStartedActivity(), UniversalAnnounceActivity.class);
        RecyclerView classes = page.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        // Only one class was seeded, so a count of 1 means the class list has loaded.
        waitUntil("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 1);
        tapRow(classes, 0);

        UniversalAnnounceActivity list = open(shadowOf(page).getNextStartedActivity(), UniversalAnnounceActivity.class);
        RecyclerView notices = list.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
        waitUntil("the notices", () -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 2);
        // The list page's title bar shows the name of the class that was tapped.
        assertEquals("Facilities", ((TextView) list.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
        // Row 1 has to open notice 61, because the detail below waits for the web-link child. The
        // list is therefore expected to place 62 above 61.
        tapRow(notices, 1);

        UniversalAnnounceActivity detail = open(shadowOf(list).getNextStartedActivity(), UniversalAnnounceActivity.class);
        ViewAnimator content = detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        // The test reads child 1 of the detail's ViewAnimator as the web-link layout. Waiting for
        // it also waits out the detail load.
        waitUntil("the web link", () -> content.getDisplayedChild() == 1);

        // The call button first shows an AlertDialog. CALL_PHONE is granted before its positive
        // button is pressed, so the dial can go ahead.
        detail.findViewById(R.id.callBtn_announce_fragment_detail_web).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(mApp).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AnnounceTestApp.settle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The Number stored for notice 61 in start() must come back as the data of a tel: URI. The
        // intent itself is printed if the check fails.
        assertTrue(String.valueOf(call), call != null && "tel:23456789".equals(call.getDataString()));
    }

    @Test
    public void richTextDetailCallButtonAsksAndDials() throws Exception {
        // Notice 62 is seeded without a Number, so one is added here before the detail opens;
        // otherwise the rich-text call button would have nothing to dial.
        start(true);
        JsonObject extra = new JsonObject();
        extra.addProperty("Number", "34567890");
        mTestApp.backend.store().table(OldModulesMethods.TABLE_NOTICES).update("NoticeId", "62", extra);
        // startDetail opens the detail straight from a notice id, skipping both lists.
        UniversalAnnounceActivity.startDetail(mApp, "62");
        UniversalAnnounceActivity detail = open(shadowOf(mApp).getNextStartedActivity(), UniversalAnnounceActivity.class);
        ViewAnimator content = detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        // The test reads child 3 as the rich-text layout.
        waitUntil("the rich text", () -> content.getDisplayedChild() == 3);

        View call = detail.findViewById(R.id.callBtn_announce_fragment_detail_richText);
        // When the notice has a Number, the rich-text call button must be visible and enabled.
        assertTrue(call.isShown() && call.isEnabled());
        call.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails if the click dialled straight away without first asking.
        assertTrue("no question before dialling", ask != null && ask.isShowing());
        shadowOf(mApp).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AnnounceTestApp.settle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertTrue(String.valueOf(dial), dial != null && "tel:34567890".equals(dial.getDataString()));
    }

    @Test
    public void detailAskedForAnotherNoticeShowsThatNotice() throws Exception {
        start(true);
        UniversalAnnounceActivity.startDetail(mApp, "61");
        UniversalAnnounceActivity detail = open(shadowOf(mApp).getNextStartedActivity(), UniversalAnnounceActivity.class);
        ViewAnimator content = detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        waitUntil("the web link", () -> content.getDisplayedChild() == 1);
        // Stays null unless an AnnounceDetailFragment is among the activity's fragments, so the
        // lookup depends on the detail having loaded above.
        AnnounceDetailPresenter<AnnounceDetailView> presenter = null;
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnnounceDetailFragment) {
                presenter = ((AnnounceDetailFragment) fragment).getPresenter();
            }
        }
        // Asking the same presenter for notice 62 replaces the content in place. The animator
        // moves from the web-link child to the rich-text child, and the presenter's bean takes on
        // 62's title.
        presenter.checkAndSelectAnnounceItem("62");
        waitUntil("the rich text of notice 62", () -> content.getDisplayedChild() == 3);
        assertEquals("Pool hours", presenter.getAnnounceDetailBean().getTitle());
    }

    @Test
    public void horizontalPagerShowsOnePageANotice() throws Exception {
        start(false);
        // startList opens class 6's notices directly with the given title. Because start(false)
        // chose the horizontal layout, the notices appear as ViewPager pages, one per notice.
        UniversalAnnounceActivity.startList(mApp, "6", "Facilities");
        UniversalAnnounceActivity pager = open(shadowOf(mApp).getNextStartedActivity(), UniversalAnnounceActivity.class);
        ViewPager pages = pager.findViewById(R.id.na_view_pager);
        waitUntil("the pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // The pager's title shows the notice on the current page; notice 62 is expected there
        // first.
        assertEquals("Pool hours", ((TextView) pager.findViewById(R.id.na_pager_title_tv)).getText().toString());
    }

    @Test
    public void horizontalPagerTabsAreNumberedAndStaySoAfterLeavingAndReturning() throws Exception {
        start(false);
        UniversalAnnounceActivity.startList(mApp, "6", "Facilities");
        // An ActivityController is used here instead of open, so the same activity can be paused
        // and resumed later.
        ActivityController<UniversalAnnounceActivity> page = Robolectric.buildActivity(UniversalAnnounceActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        ViewPager pages = page.get().findViewById(R.id.na_view_pager);
        waitUntil("the pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        TabLayout tabs = page.get().findViewById(R.id.tabLayout_na_pager_fragment);
        assertEquals(2, tabs.getTabCount());
        // Each tab must carry a custom view whose text is its page number counted from 1: tab 0
        // reads "1" and tab 1 reads "2".
        for (int i = 0; i < 2; i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            assertTrue("tab " + i + " has no numbered view", custom != null);
            assertEquals(String.valueOf(i + 1), ((TextView) custom.findViewById(R.id.tv_na_item_state_tab)).getText().toString());
        }
        // Pausing and resuming keeps the same TabLayout, and its custom tab views must survive the
        // cycle with their numbers intact.
        page.pause().resume();
        AnnounceTestApp.settle();
        View custom = tabs.getTabAt(1).getCustomView();
        assertTrue("tab 1 lost its numbered view", custom != null);
        assertEquals("2", ((TextView) custom.findViewById(R.id.tv_na_item_state_tab)).getText().toString());
    }
}
