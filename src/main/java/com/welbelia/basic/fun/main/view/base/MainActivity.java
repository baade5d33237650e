/*
 * Inflates the drawer layout and attaches the disclaimer and update-check presenters in onCreate,
 * then detaches them in onDestroy. On a fresh start it also places the home menu and the side menu
 * fragments. The update check gets its data from getUpdateInfoObservable and shows results in
 * dialogs that are created on first request. A back press goes first to the drawer, then to the
 * page in the home container, then to the back-stack count. The static container id and threshold
 * are shared with the builders and pages that use this activity.
 */
package com.welbelia.basic.fun.main.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.basic.fun.main.view.page.HomeFragment4TM;
import com.welbelia.basic.fun.main.view.page.MenuLeftFragment;
import com.welbelia.basic.fun.settings.view.page.SettingsFragment;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.util.apkdownload.model.DefaultVersionObservable;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.presenter.CheckUpdatePresenter;
import com.welbelia.util.apkdownload.view.ApkDownloadView;
import com.welbelia.util.apkdownload.view.CheckUpdateView;
import com.welbelia.util.apkdownload.view.NewVersionView;
import com.welbelia.util.apkdownload.view.sample.DefaultApkDownloadDialog;
import com.welbelia.util.apkdownload.view.sample.DefaultNewVersionDialog;

import rx.Observable;

/**
 * The home page and the root of the task (the launcher activity). It hosts the home menu
 * (HomeFragment4TM) and, in a drawer on the left, the side menu (MenuLeftFragment). Other pages
 * come back here with {@link #start(Context)}, which clears everything above it. When it opens it
 * checks once for a newer version of the app (the estate's settings on the merchant service).
 */
public class MainActivity extends AppBaseActivity implements DisclaimerView, CheckUpdateView {

    /**
     * Log tag; the simple class name.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Container of the home page; MainFragmentBuilder puts its pages here.
     */
    public static int mContainerResID = R.id.homeContainerFl_main_activity_main;
    /**
     * With this many back-stack entries or fewer, back leaves the app instead of popping the home.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    private DrawerLayout mDrawerLayout;
    private RelativeLayout mHomeRl;
    /**
     * Shows the disclaimer on request; showDisclaimerUi is the callback it answers through.
     */
    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;
    /**
     * Drives the check for a new version once per open. It is attached in onCreate and detached in
     * onDestroy.
     */
    private CheckUpdatePresenter mCheckUpdatePresenter;
    /**
     * Created on the first getNewVersionView call and reused after that.
     */
    private DefaultNewVersionDialog mNewVersionDialog;
    /**
     * Created on the first getApkDowloadView call and reused after that.
     */
    private DefaultApkDownloadDialog mApkDownloadDialog;

    /**
     * Brings the home page to the front: a new home replaces the running one and every page above
     * it is closed. A non-Activity context starts it in a new task.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs NEW_TASK; without it Android
            // refuses the start.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened again from the launcher while the task already runs: the running task comes to
        // the front instead of a second home.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            // Only a launcher start, with the MAIN action and LAUNCHER category, is dropped. A
            // home opened by start() from inside the task passes through even when it is not the
            // root.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                // Returning here skips setContentView and the presenters, which is why onDestroy
                // checks both presenters for null.
                return;
            }
        }
        setContentView(R.layout.main_activity_main);

        // The presenters attach before initView and before the update check, so their callbacks
        // find this view attached.
        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);
        mCheckUpdatePresenter = new CheckUpdatePresenter();
        mCheckUpdatePresenter.attachView(this);

        initView();
        // After a restart (language change) the fragment manager brings the pages back itself.
        if (savedInstanceState == null) {
            showFragmentUi();
        }
        // Runs on every onCreate, restores included, and passes the current language mode to the
        // check.
        mCheckUpdatePresenter.autoCheckUpdateOnceWhenOpen(AppConfiguration.getInstance().getLanguageMode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisclaimerPresenter != null) {
            mDisclaimerPresenter.detachView(false);
        }
        if (mCheckUpdatePresenter != null) {
            mCheckUpdatePresenter.detachView(false);
        }
    }

    private void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout_main_activity_main);
        mHomeRl = (RelativeLayout) findViewById(R.id.homeRl_main_activity_main);
        findViewById(R.id.leftMenuIv_main_activity_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeftMenu();
            }
        });
    }

    private void showFragmentUi() {
        // The home menu goes in through its builder. The side menu is placed straight into the
        // drawer's container with commitAllowingStateLoss, which does not throw if the state has
        // already been saved.
        new HomeFragment4TM.Builder(this).clearFragmentStack().display();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.leftMenuFl_main_activity_main, new MenuLeftFragment())
                .commitAllowingStateLoss();
    }

    /**
     * The part of the page that holds the home menu; the home pages bind their views in it.
     */
    public RelativeLayout getHomeRl() {
        return mHomeRl;
    }

    public void openLeftMenu() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeLeftMenu() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public boolean isLeftMenuOpen() {
        return mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Shows the estate's full disclaimer (GetEstateSettingInfoReturnData) in a dialog.
     */
    public void showDisclaimer() {
        mDisclaimerPresenter.showDisclaimer();
    }

    @Override
    public void showDisclaimerUi(String disclaimerTitle, String disclaimerMessage) {
        SettingsFragment.showDisclaimerDialog(this, disclaimerTitle, disclaimerMessage, false, null);
    }

    @Override
    public Observable<? extends ApkUpdateInfo> getUpdateInfoObservable() {
        // The release flag picks the server option, and the code of the estate selected at the
        // time of the call picks which settings are checked.
        return DefaultVersionObservable.getUpdateInfoObservable4HkMerchantBg(this,
                ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(AppApplication.IS_RELEASE),
                AppConfiguration.getInstance().getCurrentSelectedEstate().getEstateCode());
    }

    @Override
    public NewVersionView getNewVersionView() {
        // Made once and reused for every later update prompt.
        if (mNewVersionDialog == null) {
            mNewVersionDialog = new DefaultNewVersionDialog(this);
        }
        return mNewVersionDialog;
    }

    @Override
    public ApkDownloadView getApkDowloadView() {
        // Made once and reused for every later download.
        if (mApkDownloadDialog == null) {
            mApkDownloadDialog = new DefaultApkDownloadDialog(this);
        }
        return mApkDownloadDialog;
    }

    /**
     * Back closes the side menu first, then lets the home page handle it (an open menu panel
     * collapses), and only then leaves.
     */
    @Override
    public void onBackPressed() {
        if (isLeftMenuOpen()) {
            closeLeftMenu();
            return;
        }
        // Only the page in the home container is asked, and only when it is a MainBaseFragment.
        Fragment lFragment = getSupportFragmentManager().findFragmentById(mContainerResID);
        if (lFragment instanceof MainBaseFragment && ((MainBaseFragment) lFragment).onBackPressed()) {
            return;
        }
        // Example with BACKSTACKENTRYCOUNT 1: with zero or one entry the activity finishes; with
        // two entries, back pops to the first.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
