package com.welbelia.basic.pub.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.pushMsg.view.page.LocalDialogMsgActivity;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Links: the home's router (AppBaseActivity with AppPageStarterPresenter) opens a web page,
 * a map or a local dialog from a link.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterJobTest {

    private ShellTestApp mApp;
    private MainActivity mHome;
    private AppPageStarterPresenter mRouter;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        mHome = mApp.launch();
        // The router comes from the launched home, so the pages it starts are started from that
        // home, which startedIntent then inspects.
        mRouter = mHome.getAppPageStarterPresenter();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void aWebLinkOpensTheWebPageInTheAppLanguage() {
        mRouter.startAppPage("https://estate.example.com/notice?id=3");

        Intent web = mApp.startedIntent(mHome, WebViewActivity.class);
        Uri page = Uri.parse(web.getStringExtra(WebViewActivity.INTENT_GET_WEB_URL));
        // The link's own id parameter must survive next to the Language parameter the router adds.
        assertEquals("3", page.getQueryParameter("id"));
        assertEquals("1", page.getQueryParameter("Language"));
    }

    @Test
    public void aMapLinkOpensTheMapAtItsPlace() {
        // Longitude and latitude arrive as separate query values and are expected together in one
        // LatLng, and percent-encoded text such as %20 is expected decoded in the extras.
        mRouter.startAppPage("App://com.welbelia.local/common/map?longitude=114.17&latitude=22.28"
                + "&addressName=Clubhouse&addressDetail=1%20Harbour%20Road");

        Intent map = mApp.startedIntent(mHome, MapActivity.class);
        LatLng place = map.getParcelableExtra(MapActivity.EXTRA_LocationLatLng);
        // The 1e-9 tolerance allows for parsing the query strings into doubles.
        assertEquals(22.28, place.latitude, 1e-9);
        assertEquals(114.17, place.longitude, 1e-9);
        assertEquals("Clubhouse", map.getStringExtra(MapActivity.EXTRA_AddressName));
        assertEquals("1 Harbour Road", map.getStringExtra(MapActivity.EXTRA_AddressDetail));
    }

    @Test
    public void aLocalDialogLinkShowsItsMessageUntilConfirmed() {
        mRouter.startAppPage("App://com.welbelia.local/common/showLocalDialog?title=Notice&message=Water%20off%20at%209");

        LocalDialogMsgActivity page = mApp.startedActivity(mHome, LocalDialogMsgActivity.class);
        // The page shows an AlertDialog whose message text comes from the link's message
        // parameter, decoded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Water off at 9", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ShellTestApp.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming with the positive button finishes the page, so nothing of it stays on the
        // stack.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkToAnUnknownLocalPageOpensNothing() {
        mRouter.startAppPage("App://com.welbelia.local/common/noSuchPage?id=1");
        // Settling runs pending work so that a late start would still be caught; the home must
        // also stay open.
        ShellTestApp.settle();

        assertNull(shadowOf(mHome).getNextStartedActivity());
        assertFalse(mHome.isFinishing());
    }
}
