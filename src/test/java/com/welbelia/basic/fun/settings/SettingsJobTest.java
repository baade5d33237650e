/*
 * Exercises the settings screen reached from the home's side menu. Each test opens it with
 * openSettings, which taps through the menu and pulls the preference fragment out of the started
 * SettingsActivity. It then either sets a preference directly or taps its row through tapRow.
 * Asynchronous effects such as backend calls, push state, cache size and dialogs are awaited with
 * ShellTestApp.waitUntil before they are checked.
 */
package com.welbelia.basic.fun.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.VersionAdCompanyMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.settings.view.base.SettingsActivity;
import com.welbelia.basic.fun.settings.view.page.SettingsFragment;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.helper.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * Settings, opened from the side menu of the home: the language (the user is asked for again
 * and the home starts again in it), push on and off, clearing the cache, the version and the disclaimer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private ShellTestApp mApp;
    private MainActivity mHome;
    /**
     * Set by openSettings, and valid only after that has run in the current test; the language
     * test reads the restart intent from it.
     */
    private SettingsActivity mPage;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        mApp.addUser("101", "alice", "secret1");
        mApp.logIn("101");
        mHome = mApp.launch();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private SettingsFragment openSettings() {
        ShellTestApp.tap(mHome.findViewById(R.id.leftMenuIv_main_activity_main));
        ShellTestApp.tap(mHome.findViewById(R.id.setting_main_fragment_left_menu));
        mPage = mApp.startedActivity(mHome, SettingsActivity.class);
        // The preferences sit in a framework fragment in R.id.container_fragment, so it is looked
        // up through getFragmentManager, not a support manager.
        return (SettingsFragment) mPage.getFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** Taps the preference's row in the settings list. */
    private static void tapRow(SettingsFragment settings, Preference preference) {
        // The click goes through the ListView rather than the preference, so it takes the same
        // item-click path as a user's tap.
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The comparison is by identity, since the adapter's items are the Preference objects
            // themselves; a preference not in the list ends in the AssertionError below rather
            // than a silent no-op.
            if (adapter.getItem(i) == preference) {
                // getView with a null convertView builds a fresh row view just for this click.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                ShellTestApp.settle();
                return;
            }
        }
        throw new AssertionError("no row for " + preference.getKey());
    }

    @Test
    public void choosingTraditionalChineseRestartsTheHomeInIt() {
        SettingsFragment settings = openSettings();
        ListPreference language = (ListPreference) settings.findPreference(SettingsFragment.PREF_KEY_LANGUAGE);
        // The later asserts show that "1" is the English entry the app starts with on an English
        // device and "0" is Traditional Chinese.
        assertEquals("the device's English at first", "1", language.getValue());

        // setValue runs the preference's change handling without going through the list dialog,
        // and the restart intent is expected right after it.
        language.setValue("0");

        Intent restart = mApp.startedIntent(mPage, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP on the restart intent makes the new home replace the stacked one
        // instead of sitting on top of it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Locale.TRADITIONAL_CHINESE, AppConfiguration.getInstance().getLanguageMode());
        // The switch asks the server for the current user again; the wait matches a
        // GetCurrentUserInfo call whose userId is the "101" logged in by setUp.
        ShellTestApp.waitUntil("the page's user asked for again", () -> mApp.backend.calls().stream()
                .anyMatch(call -> call.method().equals("GetCurrentUserInfo") && "101".equals(call.arg("userId"))));
        // Showing the home from the restart intent checks that the new activity's resources carry
        // the chosen locale and that HkUtilsModule sends the matching language id.
        MainActivity home = mApp.show(MainActivity.class, restart);
        assertEquals(Locale.TRADITIONAL_CHINESE, home.getResources().getConfiguration().locale);
        assertEquals("the parts ask the server in the new language", HkUtilsModule.LANGUAGE_ID_TRADITIONAL_CHI,
                HkUtilsModule.getInstance().getLanguageType());
    }

    @Test
    public void thePushSwitchStopsAndResumesPushMessages() {
        SettingsFragment settings = openSettings();
        SwitchPreference push = (SwitchPreference) settings.findPreference(SettingsFragment.PREF_KEY_NOTIFICATION);
        assertTrue(push.isChecked());
        assertFalse(JPushInterface.isPushStopped(mApp.app));

        // Each row tap flips the switch. Waiting on JPushInterface.isPushStopped confirms that the
        // push library itself stopped or resumed, and the AppConfiguration flag is checked
        // afterwards so that both stay in step.
        tapRow(settings, push);
        ShellTestApp.waitUntil("push to stop", () -> JPushInterface.isPushStopped(mApp.app));
        assertFalse(AppConfiguration.getInstance().isOpenJpushNotification());

        tapRow(settings, push);
        ShellTestApp.waitUntil("push to resume", () -> !JPushInterface.isPushStopped(mApp.app));
        assertTrue(AppConfiguration.getInstance().isOpenJpushNotification());
    }

    @Test
    public void clearingTheCacheDeletesTheCachedFiles() throws Exception {
        // A 4096-byte file in the cache directory makes the summary differ from the zero-size text
        // before clearing.
        File cached = new File(mApp.app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingsFragment settings = openSettings();
        Preference clear = settings.findPreference("clear_cache");
        // Comparing against FileUtil's own text for zero avoids hard-coding its size format.
        String empty = FileUtil.getFormatFileSize(0.0);
        assertNotEquals(empty, clear.getSummary().toString());

        tapRow(settings, clear);

        // String.valueOf keeps the check from failing on a null summary while the clearing is
        // still running.
        ShellTestApp.waitUntil("the cache to be cleared", () -> empty.equals(String.valueOf(clear.getSummary())));
        assertFalse(cached.exists());
    }

    @Test
    public void theVersionAndTheDisclaimerAreShown() throws Exception {
        JsonObject estate = new JsonObject();
        estate.addProperty("EstateCode", HkUtilsModule.getInstance().getEstateCode());
        estate.addProperty("AndroidDisclaimer", "<p>The estate's terms</p>");
        // The estate settings row is keyed by the module's own estate code so the disclaimer
        // lookup finds it; the last test leaves this table empty.
        mApp.table(VersionAdCompanyMethods.TABLE_ESTATE_SETTINGS).insert(estate);
        // The versionName is set on the package info before openSettings, because the summary
        // asserted below is read once the page is built.
        shadowOf(mApp.app.getPackageManager()).getInternalMutablePackageInfo(mApp.app.getPackageName()).versionName = "3.1.4";
        SettingsFragment settings = openSettings();

        assertEquals("the installed version", "3.1.4", settings.findPreference("version").getSummary());

        tapRow(settings, settings.findPreference("disclaim"));
        // The dialog appears only after the disclaimer answer arrives, so the test waits for the
        // latest dialog to be showing.
        ShellTestApp.waitUntil("the disclaimer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        ShellTestApp.tap(disclaimer.findViewById(R.id.agreeBtn_settings_layout_disclaimer_dialog));
        assertFalse(disclaimer.isShowing());
    }

    @Test
    public void aDisclaimerTheServerDoesNotKeepShowsTheNetworkNotice() {
        SettingsFragment settings = openSettings();

        tapRow(settings, settings.findPreference("disclaim"));

        // With no estate settings row, the tap ends in the network-failure toast instead of a
        // dialog.
        ShellTestApp.waitUntil("the notice", () -> mHome.getString(R.string.util_toast_network_fail).equals(ShellTestApp.lastToast()));
    }
}
