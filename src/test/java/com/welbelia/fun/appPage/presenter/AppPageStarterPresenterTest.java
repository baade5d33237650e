/*
 * Drives AppPageStarterPresenter.startAppPage with link strings and checks which routing method
 * each link reaches and what Uri that method receives. RouterActivity records every call as a
 * label and a Uri, appended together, so routes.get(i) and uris.get(i) always describe the same
 * link, and the tests compare them in call order. The common route also starts
 * LocalDialogMsgActivity. The first test follows that page through to its alert dialog, and the
 * last test calls its start method directly. A view must be attached through attach before
 * startAppPage is called.
 */
package com.welbelia.fun.appPage.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.fun.appPage.view.base.LocalDialogMsgActivity;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPageStarterPresenterTest {

    /** A page that routes links the way the app's pages do, and records where each one went. */
    public static class RouterActivity extends CaBaseActivity implements AppPageStarterView {
        /**
         * Parallel lists filled only by route, one entry each per routing call, so a label can be
         * paired with the query parameters of the Uri at the same index.
         */
        final List<String> routes = new ArrayList<>();
        final List<Uri> uris = new ArrayList<>();

        private void route(String where, Uri uri) {
            routes.add(where);
            uris.add(uri);
        }

        @Override public void startWebPage(Uri uri) { route("web", uri); }
        @Override public void startAppModule1_0Common(Uri uri) {
            route("common", uri);
            // This is the only route that starts a real page, so the dialog flow can be observed.
            // LocalDialogMsgActivity.start decides for itself whether the path qualifies, as the
            // last test shows.
            LocalDialogMsgActivity.start(this, uri);
        }
        @Override public void startAppModule1_1HongkongCommon(Uri uri) { route("hongkongCommon", uri); }
        @Override public void startAppModule1_2MainlandCommon(Uri uri) { route("mainlandCommon", uri); }
        @Override public void startAppModule2_1GoShopEcommerce(Uri uri) { route("goShopEcommerce", uri); }
        @Override public void startAppModule2_2hkOldMerchant(Uri uri) { route("hkOldMerchant", uri); }
        @Override public void startAppModule2_3ClubBooking(Uri uri) { route("clubBooking", uri); }
        @Override public void startAppModule2_4Announce(Uri uri) { route("announce", uri); }
        @Override public void startAppModule2_5UniversalAnnounce(Uri uri) { route("universalAnnounce", uri); }
        @Override public void startAppModule2_6EasyLife(Uri uri) { route("easyLife", uri); }
        @Override public void startAppModule2_7PatrolTask(Uri uri) { route("patrolTask", uri); }
        @Override public void startAppModule2_8EasyActivity(Uri uri) { route("easyActivity", uri); }
        @Override public void startAppModule2_9EasyMeeting(Uri uri) { route("easyMeeting", uri); }
        /**
         * Always returns true, so every link routed here is reported as handled.
         */
        @Override public boolean startAppModule3_projectCustom(Uri uri) {
            route("custom", uri);
            return true;
        }
    }

    /**
     * The page is built through setup before it is attached, so routing calls that start
     * activities act on a created activity. Each call makes a new page, so recorded routes never
     * carry over between presenters.
     */
    private RouterActivity attach(AppPageStarterPresenter presenter) {
        RouterActivity page = Robolectric.buildActivity(RouterActivity.class).setup().get();
        presenter.attachView(page);
        return page;
    }

    /** Job: an App:// link to the local dialog page opens LocalDialogMsgActivity showing its text. */
    @Test
    public void appLinkOpensLocalDialogPage() {
        AppPageStarterPresenter presenter = new AppPageStarterPresenter();
        RouterActivity page = attach(presenter);

        // The message is percent-encoded. The dialog is expected to show it decoded, with plain
        // spaces.
        presenter.startAppPage("App://com.welbelia.local/common/showLocalDialog?title=Notice&message=Water%20off%20at%2010am",
                "push");

        assertEquals("common", page.routes.get(0));
        // The second argument comes back as the pageSource query parameter on the Uri passed to
        // the view.
        assertEquals("push", page.uris.get(0).getQueryParameter("pageSource"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LocalDialogMsgActivity.class.getName(), started.getComponent().getClassName());

        LocalDialogMsgActivity dialogPage = Robolectric.buildActivity(LocalDialogMsgActivity.class, started).setup().get();
        // Idles the main looper so that the dialog posted while the page starts is showing before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Water off at 10am", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button is expected to finish the dialog page. The following idle lets that
        // run before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogPage.isFinishing());
    }

    /** Modules are chosen by the first path segment; unknown ones go to the project's own router. */
    @Test
    public void localLinksRouteByModulePath() {
        AppPageStarterPresenter presenter = new AppPageStarterPresenter();
        RouterActivity page = attach(presenter);

        String[] modules = {"common", "hongkongCommon", "mainlandCommon", "goShopEcommerce", "hkOldMerchant",
                "clubBooking", "announce", "universalAnnounce", "easyLife", "patrolTask", "easyActivity",
                "easyMeeting"};
        for (String module : modules) {
            // These links use a lower-case scheme and the next link uses App. Both are expected to
            // route locally, while the all-capitals APP in the next test goes to the web route.
            presenter.startAppPage("app://com.welbelia.local/" + module + "/page");
        }
        // hoaAndFul is not one of the module names, so this link must fall through to
        // startAppModule3_projectCustom and be recorded as custom after the twelve modules.
        presenter.startAppPage("App://com.welbelia.local/hoaAndFul/list");
        List<String> expected = new ArrayList<>(java.util.Arrays.asList(modules));
        expected.add("custom");
        assertEquals(expected, page.routes);
        // When no source is given, pageSource is expected to be appLocal. Index 1 is the
        // hongkongCommon link.
        assertEquals("appLocal", page.uris.get(1).getQueryParameter("pageSource"));
    }

    /** http(s), other schemes and scheme-less text open as web pages; escaped links are unescaped. */
    @Test
    public void webAndEscapedLinks() {
        AppPageStarterPresenter presenter = new AppPageStarterPresenter();
        RouterActivity page = attach(presenter);

        presenter.startAppPage("https://news.example/a?b=1");
        // An all-capitals scheme is expected on the web route, unlike App and app.
        presenter.startAppPage("APP://com.welbelia.local/common/x");
        // Text with no scheme is also expected to open as a web page.
        presenter.startAppPage("www.example.org");
        // The whole link is percent-encoded. It must be unescaped first, so it reaches announce
        // with its id query parameter intact.
        presenter.startAppPage("App%3A%2F%2Fcom.welbelia.local%2Fannounce%2Fdetail%3Fid=7");

        assertEquals(java.util.Arrays.asList("web", "web", "web", "announce"), page.routes);
        assertEquals("https://news.example/a?b=1", page.uris.get(0).toString());
        // Web links are passed on unchanged, with no pageSource added.
        assertNull(page.uris.get(0).getQueryParameter("pageSource"));
        assertEquals("7", page.uris.get(3).getQueryParameter("id"));
    }

    /** LocalDialogMsgActivity.start only acts on the showLocalDialog path. */
    @Test
    public void otherCommonPathsDoNotOpenTheDialogPage() {
        RouterActivity page = Robolectric.buildActivity(RouterActivity.class).setup().get();
        LocalDialogMsgActivity.start(page, Uri.parse("App://com.welbelia.local/common/other?title=x"));
        // A common path other than showLocalDialog starts nothing at all.
        assertNull(shadowOf(page).getNextStartedActivity());
        // When start is called with the application context instead of an activity, the started
        // intent must carry FLAG_ACTIVITY_NEW_TASK. The assertion checks this by masking the
        // flags.
        LocalDialogMsgActivity.start(RuntimeEnvironment.getApplication(),
                Uri.parse("App://com.welbelia.local/common/showLocalDialog?title=x"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
    }
}
