/*
 * Covers browsing end to end on one AnnounceActivity. The class list loads, tapping its row swaps
 * in that class's notice list, and tapping a notice starts AnnounceDetailActivity for a result.
 * The detail page is then built from that intent. A second detail page is started directly for the
 * picture notice. Every step waits on the views rather than on fixed delays, and checks the
 * backend call arguments and the started intents.
 */
package com.welbelia.fun.oldAnnounce;

import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.open;
import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.tapRow;
import static com.welbelia.fun.oldAnnounce.AnnounceTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The estate's announcement classes (GetNoticeClassList), one class's
 * announcements (GetNoticeListByClassId), and one read on the detail page (GetNoticeContent): an
 * HTML notice and a picture both show in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseAnnouncementsJobTest {

    /**
     * Robolectric gives each test a fresh application. Pages started from it are recorded on its
     * shadow, which is where the next started activity is taken from.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private AnnounceTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // The default configurator; setUp seeds one class (5) holding two notices, 51 as rich text
        // and 52 as a picture.
        mTestApp = AnnounceTestApp.start(mApp, new AnnounceConfigurator.Builder().create());
        mTestApp.noticeClass(5, "Estate notices");
        mTestApp.notice(51, 5, "Pool closed", "2024-05-01T09:00:00", 2, "richText", "<p>The pool is closed on Monday.</p>");
        // The picture's address points at the backend's own url, so loading it stays inside the
        // test.
        mTestApp.notice(52, 5, "Lift plan", "2024-05-03T09:00:00", 3, "picture", mTestApp.backend.url() + "/files/lift.png");
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void browsesClassesAndNoticesAndReadsOne() {
        // The page is started from the application context, so its intent is read from the
        // application's shadow, not from an activity's.
        AnnounceActivity.startClassList(mApp);
        AnnounceActivity page = open(shadowOf(mApp).getNextStartedActivity(), AnnounceActivity.class);

        RecyclerView classes = page.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        waitUntil("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 1);
        tapRow(classes, 0);

        RecyclerView notices = page.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
        // The notice list lives in a fragment that replaces the class list, so the view may still
        // be null on the first polls.
        waitUntil("the notices", () -> notices != null && notices.getAdapter() != null && notices.getAdapter().getItemCount() == 2);
        // Arguments are read back as strings, so class id 5 is compared as "5".
        assertEquals("5", mTestApp.calls("GetNoticeListByClassId").get(0).arg("noticeClassId"));
        // Row 1 holds notice 51, as the extra checked below shows, so notice 52 is listed first.
        tapRow(notices, 1);

        Intent detailIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(51L, detailIntent.getLongExtra(AnnounceDetailActivity.EXTRA_NOTICE_ID, 0));
        AnnounceDetailActivity detail = open(detailIntent, AnnounceDetailActivity.class);
        ViewAnimator content = detail.findViewById(R.id.viewAnimator_announce_fragment_detail);
        // The animator's child 1 is where the loaded content shows; the title check that follows
        // uses the same page.
        waitUntil("the notice", () -> content.getDisplayedChild() == 1);
        assertEquals("Pool closed", ((TextView) detail.findViewById(R.id.pageTitleTv_announce_title_bar)).getText().toString());

        // The picture notice shows in the web view too.
        AnnounceDetailActivity.start(mApp, "Itemlist", 52L);
        AnnounceDetailActivity picture = open(shadowOf(mApp).getNextStartedActivity(), AnnounceDetailActivity.class);
        ViewAnimator pictureContent = picture.findViewById(R.id.viewAnimator_announce_fragment_detail);
        waitUntil("the picture", () -> pictureContent.getDisplayedChild() == 1);
        assertEquals("Lift plan", ((TextView) picture.findViewById(R.id.pageTitleTv_announce_title_bar)).getText().toString());
    }
}
