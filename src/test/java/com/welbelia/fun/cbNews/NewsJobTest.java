/*
 * Robolectric tests that store activity rows in the backend's "cb_news_activities" table, open the
 * news list, switch to its second tab and open the first card's detail page, then check its
 * gallery, its apply link and its e-mail intent. keep must store every row before a page opens,
 * since the pages read the rows while they load. openActivitiesFirstCard drives the list up to the
 * detail page and returns it. The tests then call the detail page's applyActivity and sendEmail
 * handlers directly. setUp starts a fresh MiscTestApp for each test and tearDown stops it, so rows
 * never carry over between tests.
 */
package com.welbelia.fun.cbNews;

import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.cbNews.impl.R;
import com.welbelia.fun.cbNews.impl.view.page.CbNewsContentPagerFragment;
import com.welbelia.fun.weather.MiscTestApp;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * News and activities as the home page's tile opens them (CbNewsActivity, two tabs of cards,
 * GetActivityListVJ); an activity's detail with its gallery (CbNewsContentActivity,
 * GetActivityContentVJ); e-mail the organiser and apply through the activity's link.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

    /**
     * The application Robolectric creates for each test; its shadow records intents started from
     * outside an activity, such as by CbNewsActivity.start and CbNewsContentPagerFragment.start.
     */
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
     * Stores one activity row. IsNotice is true only for type 1, and the tests expect the type 1
     * row on the first tab and the type 2 row on the second, one card each. AppUrl ends with the
     * id, so id 2 gives a link ending in apply/2, which the apply test checks as a prefix. Each
     * image adds one ImageList entry using the same URL as image and thumbnail, so two images make
     * a two-page gallery.
     */
    private void keep(long id, int type, String name, DateTime start, DateTime end, String... images) {
        JsonObject row = new JsonObject();
        row.addProperty("ActivityId", id);
        row.addProperty("NoticeType", type);
        row.addProperty("Name", name);
        // The publish time is fixed; the card shows only its date part, which
        // openActivitiesFirstCard checks.
        row.addProperty("PubDate", "2024-05-02T10:00:00");
        // Joda's toString writes ISO timestamps relative to now, so each test decides whether
        // registration is open by choosing a window around now or one wholly in the past.
        row.addProperty("RegistrationStartTime", start.toString());
        row.addProperty("RegistrationEndTime", end.toString());
        row.addProperty("Email", "events@harbourview.example");
        row.addProperty("Telephone", "21234567");
        row.addProperty("IsNotice", type == 1);
        row.addProperty("AppUrl", "https://harbourview.example/apply/" + id);
        row.addProperty("HasAppUrl", true);
        JsonArray list = new JsonArray();
        for (String image : images) {
            JsonObject bean = new JsonObject();
            bean.addProperty("ImageUrl", image);
            bean.addProperty("Thumbnail", image);
            list.add(bean);
        }
        row.add("ImageList", list);
        mTestApp.backend.store().table("cb_news_activities").insert(row);
    }

    private CbNewsContentActivity openActivitiesFirstCard() {
        CbNewsActivity.start(mApp);
        // start only records the intent; building the activity from that intent and calling
        // setup() runs its lifecycle so the list loads.
        CbNewsActivity list = Robolectric.buildActivity(CbNewsActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        ViewPager cards = list.findViewById(R.id.activity_class);
        // Waiting for exactly one card on the first tab ensures the first load has finished before
        // the tab switch.
        waitUntil("the news", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);

        TabLayout tabs = list.findViewById(R.id.tab_news_home);
        // Index 1 is the second tab. The next wait also checks the card's name, because a count of
        // one alone would still match the first tab's single card.
        tabs.getTabAt(1).select();
        waitUntil("the activities", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1
                && "Harbour run".equals(((TextView) list.findViewById(R.id.news_class_name)).getText().toString()));
        assertEquals("2024-05-02", ((TextView) list.findViewById(R.id.activity_publish_time)).getText().toString());

        // Clicking the card's image starts the detail page; shadowOf(list) records that intent
        // instead of launching it.
        list.findViewById(R.id.news_class_image).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CbNewsContentActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(CbNewsContentActivity.class, detail).setup().get();
    }

    @Test
    public void browsesTheActivitiesOpensOneAndAppliesAndWritesToTheOrganiser() {
        // Both registration windows include now. The second row has two images for the gallery
        // check.
        keep(1, 1, "Lift maintenance", DateTime.now().minusDays(1), DateTime.now().plusDays(1), "http://img.example/1.jpg");
        keep(2, 2, "Harbour run", DateTime.now().minusDays(1), DateTime.now().plusDays(3),
                "http://img.example/2a.jpg", "http://img.example/2b.jpg");

        CbNewsContentActivity content = openActivitiesFirstCard();
        ViewPager gallery = content.findViewById(R.id.content_pager);
        // Two images give two gallery pages, and the counter reads "1/2" while the first page
        // shows.
        waitUntil("the gallery", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);
        assertEquals("1/2", ((TextView) content.findViewById(R.id.imgNoTv_news_fragment_content)).getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.apply).getVisibility());

        // applyActivity and sendEmail are click handlers that take a View, so the test passes the
        // apply button. With an open window, applying starts WebViewActivity on row 2's AppUrl.
        content.applyActivity(content.findViewById(R.id.apply));
        Intent web = shadowOf(content).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL).startsWith("https://harbourview.example/apply/2"));

        content.sendEmail(content.findViewById(R.id.apply));
        Intent mail = shadowOf(content).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:events@harbourview.example"), mail.getData());
        // With no subject in the data, the mail intent must carry no EXTRA_SUBJECT at all, not the
        // text "null".
        assertFalse("no subject of \"null\"", mail.hasExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void applyingAfterTheRegistrationClosedOnlyTellsSo() {
        keep(1, 1, "Lift maintenance", DateTime.now().minusDays(1), DateTime.now().plusDays(1), "http://img.example/1.jpg");
        // Registration for the second row ended a day ago, so applying must only show the
        // over_end_date toast and start nothing.
        keep(2, 2, "Harbour run", DateTime.now().minusDays(5), DateTime.now().minusDays(1), "http://img.example/2a.jpg");

        CbNewsContentActivity content = openActivitiesFirstCard();
        ViewPager gallery = content.findViewById(R.id.content_pager);
        // Only the adapter's presence is awaited, because applying needs the loaded content, not a
        // particular page count.
        waitUntil("the gallery", () -> gallery.getAdapter() != null);
        content.applyActivity(content.findViewById(R.id.apply));
        assertEquals(content.getString(R.string.over_end_date), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(content).getNextStartedActivity());
    }

    @Test
    public void theContentPageStartHelperOpensTheActivityOfTheGivenId() {
        keep(2, 2, "Harbour run", DateTime.now().minusDays(1), DateTime.now().plusDays(3), "http://img.example/2a.jpg");

        // The id is passed as the string "2"; the helper starts the detail page from the
        // application context.
        CbNewsContentPagerFragment.start(mApp, "2");
        Intent detail = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CbNewsContentActivity.class.getName(), detail.getComponent().getClassName());
        CbNewsContentActivity content = Robolectric.buildActivity(CbNewsContentActivity.class, detail).setup().get();
        ViewPager gallery = content.findViewById(R.id.content_pager);
        waitUntil("the gallery", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 1);
        // The title bar shows the stored row's name, which proves the given id selected the right
        // activity.
        assertEquals("Harbour run", ((TextView) content.findViewById(R.id.titleTv_news_title_bar)).getText().toString());
    }
}
