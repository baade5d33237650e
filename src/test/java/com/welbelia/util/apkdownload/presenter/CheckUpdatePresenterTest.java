/*
 * Tests the version check that the launcher's home makes when it opens. A ShellTestApp backend
 * serves a 300 KB APK and an estateSettings table, which is what GetEstateSettingInfo answers
 * from. Each test writes one settings row, opens home, waits until the download cache holds the
 * update info, and then inspects the last dialog shown, the started activities and the files
 * written. setUp clears the cache's update info and sets its check-once flag, so the first open in
 * each test makes a new check. The row's level and version decide whether an offer appears and
 * whether it can be dismissed.
 */
package com.welbelia.util.apkdownload.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.util.apkdownload.R;
import com.welbelia.util.apkdownload.model.ApkDownloadDataManager;
import com.welbelia.util.apkdownload.view.sample.DefaultApkDownloadDialog;
import com.welbelia.util.apkdownload.view.sample.DefaultNewVersionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * The update check that the launcher's home makes when it opens (CheckUpdatePresenter with
 * DefaultNewVersionDialog and DefaultApkDownloadDialog; the estate's settings on the merchant
 * service, GetEstateSettingInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdatePresenterTest {
    private static final String APK_PATH = "/apk/residents-99.apk";

    private ShellTestApp mApp;
    private byte[] mApk;

    @Before
    public void setUp() throws Exception {
        mApp = ShellTestApp.start();
        // 300 × 1024 = 307200 bytes; the download dialog's max and progress are compared to this
        // length. Seed 7 fixes the bytes, so the saved file can be compared byte for byte.
        mApk = new byte[300 * 1024];
        new Random(7).nextBytes(mApk);
        mApp.backend.publishFile(APK_PATH, mApk, "application/vnd.android.package-archive");
        shadowOf(mApp.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApkDownloadDataManager.getCache().setUpdataInfo(null);
        ApkDownloadDataManager.getCache().setTagCheckOnceWhenOpen(true);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Adds one row under the current estate's code. A null apkPath leaves the download path null;
     * any other path is made absolute against the backend, e.g. APK_PATH becomes url() +
     * "/apk/residents-99.apk". The English info carries a bold tag, and the dialog shows it as
     * "Faster bookings", so the markup is rendered, not printed.
     */
    private void estateSettings(String version, int level, String apkPath) {
        JsonObject row = new JsonObject();
        row.addProperty("EstateCode", AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode());
        row.addProperty("AndroidVersion", version);
        row.addProperty("AndroidVersionLevel", level);
        row.addProperty("AndroidDownloadApkPath", apkPath == null ? null : mApp.backend.url() + apkPath);
        row.addProperty("AndroidVersionEngInfo", "<b>Faster</b> bookings");
        row.addProperty("AndroidVersionChiInfo", "更快預約");
        row.addProperty("EngAndroidTitle", "Version 9.9");
        mApp.table("estateSettings").insert(row);
    }

    /** The launcher's home, once the check it makes when it opens has its answer. */
    private MainActivity openHome() {
        MainActivity home = mApp.launch();
        // setUp cleared the update info, so it stays null until the check's answer arrives; after
        // this wait the dialog that answer produced can be read.
        ShellTestApp.waitUntil("the version check", () -> ApkDownloadDataManager.getCache().getUpdataInfo() != null);
        return home;
    }

    private long checks() {
        // Counts GetEstateSettingInfo calls across the backend's whole call log, so calls from
        // every open in the same test are included.
        return mApp.backend.calls().stream().map(SoapCall::method).filter("GetEstateSettingInfo"::equals).count();
    }

    /**
     * Returns null when no dialog was shown or the latest one is of another type, which lets
     * assertNull state that no offer appeared.
     */
    private static <T extends Dialog> T latest(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return type.isInstance(dialog) ? type.cast(dialog) : null;
    }

    /**
     * Peeks instead of taking, so the intent stays queued and both the polling and the later read
     * see the same one; only an ACTION_VIEW intent counts as the installer.
     */
    private static Intent installIntent(Application app) {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
    }

    /** Job: a newer version is offered at open; "update" downloads the APK with progress and opens the installer. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        estateSettings("99", 1, APK_PATH);
        MainActivity home = openHome();

        assertEquals(AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode(),
                mApp.backend.calls().stream().filter(c -> c.method().equals("GetEstateSettingInfo")).findFirst().get().arg("EstateCode"));
        DefaultNewVersionDialog dialog = latest(DefaultNewVersionDialog.class);
        assertTrue(dialog.isShowing());
        assertEquals("Version 9.9", text(dialog, R.id.update_title_Tv_apk_download_dialog_new_version));
        assertEquals("Faster bookings", text(dialog, R.id.update_info_Tv_apk_download_dialog_new_version));
        // At level 1 the dismiss button is VISIBLE; at level 3, below, it is INVISIBLE.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dimissBtn_apk_download_dialog_new_version).getVisibility());

        ShellTestApp.tap(dialog.findViewById(R.id.updateBtn_apk_download_dialog_new_version));
        assertFalse(dialog.isShowing());

        ShellTestApp.waitUntil("the installer", () -> installIntent(mApp.app) != null);
        Intent install = installIntent(mApp.app);
        assertEquals("application/vnd.android.package-archive", install.getType());
        DefaultApkDownloadDialog download = latest(DefaultApkDownloadDialog.class);
        // Max and progress both equal 307200 once the installer has started, so the whole file was
        // received.
        assertEquals(mApk.length, download.getMax());
        assertEquals(mApk.length, download.getProgress());
        // Saved in the app's external Downloads directory, with the last segment of the URL's path
        // as the file name.
        File apk = new File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "residents-99.apk");
        assertArrayEquals(mApk, Files.readAllBytes(apk.toPath()));
        assertFalse(download.isShowing());
    }

    /** Level 3 is a forced update: neither the offer nor the download can be dismissed. */
    @Test
    public void forcedUpdateCannotBeDismissed() {
        estateSettings("99", 3, APK_PATH);
        openHome();

        DefaultNewVersionDialog dialog = latest(DefaultNewVersionDialog.class);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dimissBtn_apk_download_dialog_new_version).getVisibility());

        ShellTestApp.tap(dialog.findViewById(R.id.updateBtn_apk_download_dialog_new_version));
        ShellTestApp.waitUntil("the installer", () -> installIntent(mApp.app) != null);
        DefaultApkDownloadDialog download = latest(DefaultApkDownloadDialog.class);
        // At level 3 the progress dialog stays up and cannot be cancelled, even after the
        // installer has started; at level 1 it was closed by then.
        assertFalse(shadowOf(download).isCancelable());
        assertTrue(download.isShowing());
    }

    /** Level 0 offers nothing, silently; nor does the version that is installed. */
    @Test
    public void noOfferBelowLevelOneOrForTheSameVersion() throws Exception {
        estateSettings("99", 0, APK_PATH);
        openHome();
        assertNull(latest(DefaultNewVersionDialog.class));
        // Level 0 is silent: there is no offer, and no toast either.
        assertNull(ShadowToast.getTextOfLatestToast());

        // the next start of the app, when the estate offers the version installed
        int installed = mApp.app.getPackageManager().getPackageInfo(mApp.app.getPackageName(), 0).versionCode;
        // Every row is removed, so only the new row answers the second check.
        mApp.table("estateSettings").remove(row -> true);
        estateSettings(String.valueOf(installed), 2, APK_PATH);
        // Resetting both the info and the flag makes the next open act like a new start of the
        // app; without the flag no second check is made, as checkOnceWhenOpen shows.
        ApkDownloadDataManager.getCache().setUpdataInfo(null);
        ApkDownloadDataManager.getCache().setTagCheckOnceWhenOpen(true);
        openHome();
        // One call per open. Level 2 still gives no dialog, because the offered version equals the
        // installed versionCode.
        assertEquals(2, checks());
        assertNull(latest(DefaultNewVersionDialog.class));
    }

    /** The check made when the app opens runs once per process. */
    @Test
    public void checkOnceWhenOpen() {
        estateSettings("99", 1, APK_PATH);
        openHome();
        // A second launch in the same process, with the flag not reset, makes no further call.
        mApp.launch();
        assertEquals(1, checks());
    }

    /** A download that fails tells the user, closes the progress and leaves no file or installer. */
    @Test
    public void failedDownloadIsReported() {
        // Nothing is published at this path, so the download request fails.
        estateSettings("99", 1, "/apk/missing.apk");
        MainActivity home = openHome();

        ShellTestApp.tap(latest(DefaultNewVersionDialog.class).findViewById(R.id.updateBtn_apk_download_dialog_new_version));
        DefaultApkDownloadDialog download = latest(DefaultApkDownloadDialog.class);
        String fail = mApp.app.getString(R.string.apk_download_fail);
        ShellTestApp.waitUntil("the failure message", () -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download.isShowing());
        assertNull(installIntent(mApp.app));
        // No file is left under the name the failed download would have used.
        assertFalse(new File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "missing.apk").exists());
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
