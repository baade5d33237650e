/*
 * Launches MainActivity with a user logged in and checks its startup: the backend got
 * GetSettingInfo with that user's id, no toast appeared, the home fragment holds two pages of
 * tiles, and the drawer holds MenuLeftFragment with its entries visible. The drawer opens and
 * closes with an animation, so the waits call slid on every round to move it forward before
 * reading its state. Pressing back with the drawer open closes the drawer and does not finish the
 * home.
 */
package com.welbelia.basic.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.page.HomeFragment4TM;
import com.welbelia.basic.fun.main.view.page.MenuLeftFragment;
import com.welbelia.sino.theMediterranean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher shows the home with its menu tiles, and the side menu in the drawer; with a
 * user logged in, the home gets the app's settings (GetSettingInfo) without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private ShellTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void theLauncherShowsTheHomeTilesAndTheSideMenu() {
        mApp.addUser("101", "alice", "secret1");
        mApp.logIn("101");
        MainActivity home = mApp.launch();
        // Finds the first recorded backend call named GetSettingInfo, and its userId argument must
        // be 101; get() fails the test with NoSuchElementException if that call was never made.
        assertEquals("101", mApp.backend.calls().stream().filter(c -> c.method().equals("GetSettingInfo"))
                .findFirst().get().arg("userId"));
        // A null last toast shows that the settings call produced no error message.
        assertNull(ShellTestApp.lastToast());

        assertTrue(home.getSupportFragmentManager().findFragmentById(MainActivity.mContainerResID) instanceof HomeFragment4TM);
        ViewPager tilePages = (ViewPager) home.findViewById(R.id.pagerVp_main_fragment_home_4_the_icon);
        assertEquals("two pages of tiles", 2, tilePages.getAdapter().getCount());
        // findViewById on the pager searches only its current child views, and these four tiles
        // must be among them.
        assertNotNull(tilePages.findViewById(R.id.EnquiryRl_main_fragment_menu_item_list));
        assertNotNull(tilePages.findViewById(R.id.estatesInfoLl_main_fragment_menu_item_list));
        assertNotNull(tilePages.findViewById(R.id.clubhouseBookingLl_main_fragment_menu_item_list));
        assertNotNull(tilePages.findViewById(R.id.HandoverAppointmentRl_main_fragment_menu_item_list));

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.leftMenuFl_main_activity_main) instanceof MenuLeftFragment);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout_main_activity_main);
        ShellTestApp.tap(home.findViewById(R.id.leftMenuIv_main_activity_main));
        // slid always returns true, so all it adds is a computeScroll call before isDrawerOpen is
        // checked on each round of the wait.
        ShellTestApp.waitUntil("the side menu to open", () -> slid(drawer) && drawer.isDrawerOpen(GravityCompat.START));
        View menu = home.findViewById(R.id.leftMenuFl_main_activity_main);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.contact_us_main_fragment_left_menu).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.setting_main_fragment_left_menu).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.InboxMsgRl_main_fragment_home).getVisibility());

        // The first back press must close the drawer and leave the home running.
        home.onBackPressed();
        ShellTestApp.waitUntil("back to close the side menu first", () -> slid(drawer) && !drawer.isDrawerVisible(GravityCompat.START));
        assertTrue(!home.isFinishing());
    }

    /** The drawer slides as the screen is drawn: one frame. */
    private static boolean slid(DrawerLayout drawer) {
        drawer.computeScroll();
        return true;
    }
}
