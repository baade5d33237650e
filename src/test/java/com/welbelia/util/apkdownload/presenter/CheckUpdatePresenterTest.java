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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.SoapBackend;
import com.welbelia.util.apkdownload.R;
import com.welbelia.util.apkdownload.model.ApkDownloadDataManager;
import com.welbelia.util.apkdownload.model.DefaultVersionObservable;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.view.ApkDownloadView;
import com.welbelia.util.apkdownload.view.CheckUpdateView;
import com.welbelia.util.apkdownload.view.NewVersionView;
import com.welbelia.util.apkdownload.view.sample.DefaultApkDownloadDialog;
import com.welbelia.util.apkdownload.view.sample.DefaultNewVersionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Random;
import java.util.function.BooleanSupplier;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdatePresenterTest {
    private static final String ESTATE = "HV01";
    private static final String APK_PATH = "/apk/residents-99.apk";

    /** A page that checks for updates with the app's own sample dialogs. */
    public static class UpdatePage extends CaBaseActivity implements CheckUpdateView {
        Observable<? extends ApkUpdateInfo> source;
        DefaultNewVersionDialog newVersionDialog;
        DefaultApkDownloadDialog downloadDialog;

        @Override
        public Observable<? extends ApkUpdateInfo> getUpdateInfoObservable() {
            return source;
        }

        @Override
        public NewVersionView getNewVersionView() {
            if (newVersionDialog == null) {
                newVersionDialog = new DefaultNewVersionDialog(this);
            }
            return newVersionDialog;
        }

        @Override
        public ApkDownloadView getApkDowloadView() {
            if (downloadDialog == null) {
                downloadDialog = new DefaultApkDownloadDialog(this);
            }
            return downloadDialog;
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();
    private SoapBackend mBackend;
    private byte[] mApk;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        mApk = new byte[300 * 1024];
        new Random(7).nextBytes(mApk);
        mBackend.publishFile(APK_PATH, mApk, "application/vnd.android.package-archive");
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApkDownloadDataManager.getCache().setUpdataInfo(null);
        ApkDownloadDataManager.getCache().setTagCheckOnceWhenOpen(true);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    private void estateSettings(String version, int level, String apkPath) {
        JsonObject row = new JsonObject();
        row.addProperty("EstateCode", ESTATE);
        row.addProperty("AndroidVersion", version);
        row.addProperty("AndroidVersionLevel", level);
        row.addProperty("AndroidDownloadApkPath", apkPath == null ? null : mBackend.url() + apkPath);
        row.addProperty("AndroidVersionEngInfo", "<b>Faster</b> bookings");
        row.addProperty("AndroidVersionChiInfo", "更快預約");
        row.addProperty("EngAndroidTitle", "Version 9.9");
        mBackend.store().table("estateSettings").insert(row);
    }

    private UpdatePage hkPage() {
        UpdatePage page = Robolectric.buildActivity(UpdatePage.class).setup().get();
        page.source = DefaultVersionObservable.getUpdateInfoObservable4HkMerchantBg(page,
                ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(false), ESTATE);
        return page;
    }

    private static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the backend has answered a check and the answer went through the presenter. */
    private void waitForCheck(CheckUpdatePresenter presenter, int calls) {
        waitUntil("the version check", () -> mBackend.calls().size() >= calls && presenter.getUpdateInfo() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent installIntent(Application app) {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
    }

    /** Job: a newer version is offered; "update" downloads the APK with progress and opens the installer. */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        estateSettings("99", 1, APK_PATH);
        UpdatePage page = hkPage();
        CheckUpdatePresenter presenter = new CheckUpdatePresenter();
        presenter.attachView(page);

        presenter.manualCheckUpdate(Locale.ENGLISH);
        waitForCheck(presenter, 1);

        assertEquals("GetEstateSettingInfo", mBackend.calls().get(0).method());
        assertEquals(ESTATE, mBackend.calls().get(0).arg("EstateCode"));
        DefaultNewVersionDialog dialog = page.newVersionDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Version 9.9", text(dialog, R.id.update_title_Tv_apk_download_dialog_new_version));
        assertEquals("Faster bookings", text(dialog, R.id.update_info_Tv_apk_download_dialog_new_version));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dimissBtn_apk_download_dialog_new_version).getVisibility());

        dialog.findViewById(R.id.updateBtn_apk_download_dialog_new_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        waitUntil("the installer", () -> installIntent(mApp) != null);
        Intent install = installIntent(mApp);
        assertEquals("application/vnd.android.package-archive", install.getType());
        DefaultApkDownloadDialog download = page.downloadDialog;
        assertEquals(mApk.length, download.getMax());
        assertEquals(mApk.length, download.getProgress());
        File apk = new File(page.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "residents-99.apk");
        assertArrayEquals(mApk, Files.readAllBytes(apk.toPath()));
        assertFalse(download.isShowing());
    }

    /** Level 3 is a forced update: neither the offer nor the download can be dismissed. */
    @Test
    public void forcedUpdateCannotBeDismissed() {
        estateSettings("99", 3, APK_PATH);
        UpdatePage page = hkPage();
        CheckUpdatePresenter presenter = new CheckUpdatePresenter();
        presenter.attachView(page);

        presenter.autoCheckUpdate(Locale.ENGLISH);
        waitForCheck(presenter, 1);

        DefaultNewVersionDialog dialog = page.newVersionDialog;
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dimissBtn_apk_download_dialog_new_version).getVisibility());

        dialog.findViewById(R.id.updateBtn_apk_download_dialog_new_version).performClick();
        waitUntil("the installer", () -> installIntent(mApp) != null);
        assertFalse(shadowOf(page.downloadDialog).isCancelable());
        assertTrue(page.downloadDialog.isShowing());
    }

    /** Level 0 offers nothing; only a manual check says the app is up to date. Same version: silent. */
    @Test
    public void noOfferBelowLevelOneOrForTheSameVersion() throws Exception {
        estateSettings("99", 0, APK_PATH);
        UpdatePage page = hkPage();
        CheckUpdatePresenter presenter = new CheckUpdatePresenter();
        presenter.attachView(page);

        presenter.autoCheckUpdate(Locale.ENGLISH);
        waitForCheck(presenter, 1);
        assertNull(page.newVersionDialog);
        assertNull(ShadowToast.getTextOfLatestToast());

        presenter.manualCheckUpdate(Locale.ENGLISH);
        waitUntil("the second check", () -> mBackend.calls().size() >= 2);
        waitUntil("the up-to-date message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mApp.getString(R.string.version_check_null), ShadowToast.getTextOfLatestToast());

        int installed = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionCode;
        mBackend.store().table("estateSettings").remove(row -> true);
        estateSettings(String.valueOf(installed), 2, APK_PATH);
        presenter.manualCheckUpdate(Locale.ENGLISH);
        waitUntil("the third check", () -> mBackend.calls().size() >= 3);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.newVersionDialog);
    }

    /** The check made when the app opens runs once per process. */
    @Test
    public void checkOnceWhenOpen() throws Exception {
        estateSettings("99", 1, APK_PATH);
        UpdatePage page = hkPage();
        CheckUpdatePresenter presenter = new CheckUpdatePresenter();
        presenter.attachView(page);

        presenter.autoCheckUpdateOnceWhenOpen(Locale.ENGLISH);
        waitForCheck(presenter, 1);
        presenter.autoCheckUpdateOnceWhenOpen(Locale.ENGLISH);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mBackend.calls().size());
    }

    /** A download that fails tells the user, closes the progress and leaves no file or installer. */
    @Test
    public void failedDownloadIsReported() {
        estateSettings("99", 1, "/apk/missing.apk");
        UpdatePage page = hkPage();
        CheckUpdatePresenter presenter = new CheckUpdatePresenter();
        presenter.attachView(page);
        presenter.manualCheckUpdate(Locale.ENGLISH);
        waitForCheck(presenter, 1);

        page.newVersionDialog.findViewById(R.id.updateBtn_apk_download_dialog_new_version).performClick();
        String fail = mApp.getString(R.string.apk_download_fail);
        waitUntil("the failure message", () -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.downloadDialog.isShowing());
        assertNull(installIntent(mApp));
        assertFalse(new File(page.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "missing.apk").exists());
    }

    /** GoShop apps ask GetAppVersionInfo with the language; an error state offers nothing. */
    @Test
    public void goShopVersionInfo() {
        JsonObject row = new JsonObject();
        row.addProperty("AppMerchantId", "GS1");
        row.addProperty("AppType", "1");
        row.addProperty("Language", "1");
        row.addProperty("VersionCode", "120");
        row.addProperty("UpdateLevel", 2);
        row.addProperty("VersionExplain", "Bug fixes");
        row.addProperty("VersionFilePath", mBackend.url() + APK_PATH);
        mBackend.store().table("appVersions").insert(row);

        UpdatePage page = Robolectric.buildActivity(UpdatePage.class).setup().get();
        page.source = DefaultVersionObservable.getUpdateInfoObservable4GoShopBg(page, "GS1", Locale.ENGLISH, false);
        CheckUpdatePresenter presenter = new CheckUpdatePresenter();
        presenter.attachView(page);
        presenter.manualCheckUpdate(Locale.ENGLISH);
        waitForCheck(presenter, 1);

        assertEquals("GetAppVersionInfo", mBackend.calls().get(0).method());
        assertEquals("1", mBackend.calls().get(0).arg("Language"));
        assertEquals("2", mBackend.calls().get(0).arg("ClientType"));
        assertTrue(page.newVersionDialog.isShowing());
        assertEquals("Bug fixes", text(page.newVersionDialog, R.id.update_info_Tv_apk_download_dialog_new_version));
        assertEquals(mBackend.url() + APK_PATH, presenter.getUpdateInfo().getDownloadUrl());

        // no AppMerchantId: the service answers 1007 and nothing is offered
        UpdatePage other = Robolectric.buildActivity(UpdatePage.class).setup().get();
        other.source = DefaultVersionObservable.getUpdateInfoObservable4GoShopBg(other, "", Locale.ENGLISH, false);
        CheckUpdatePresenter second = new CheckUpdatePresenter();
        second.attachView(other);
        second.manualCheckUpdate(Locale.ENGLISH);
        waitUntil("the failed check", () -> mBackend.calls().size() >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(other.newVersionDialog);
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
