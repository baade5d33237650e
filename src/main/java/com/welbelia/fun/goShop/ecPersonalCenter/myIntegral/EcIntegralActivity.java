/*
 * Hosts the integral pages. A caller builds an ABuilder, which puts a page tag and a Parcelable
 * AppUserEcIntegralFragment.Builder into the launch intent. onCreate reads them back in initData,
 * binds the toolbar and ViewAnimator in initView, and then AfterViews sets up the title bar
 * manager and asks the fragment builder to display the first page. Fragments register through
 * setCurrentFragment, so a back press goes to that fragment first and otherwise falls to
 * closeCurrentPage, which pops the fragment back stack or finishes the activity. Fragments reach
 * the toolbar and navigation actions through the EcIntegralContainerView methods.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralBaseFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralTitleBarManager;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralContainerView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter.EcIntegralTitleBarView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.page.AppUserEcIntegralFragment;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;

public class EcIntegralActivity extends AppBaseActivity implements EcIntegralContainerView {


    private EcIntegralTitleBarManager mToolBarManager;
    private String mPageTag;
    public static int BACKSTACKENTRYCOUNT = 1;
    /**
     * Each fragment sets this in onAttach, so it holds the most recently attached one. The weak
     * reference does not stop that fragment from being garbage-collected once it is gone.
     */
    private WeakReference<EcIntegralBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Read from the launch intent. showFragmentUi dereferences it, so the activity must be started
     * through ABuilder with a fragment builder set, as start does.
     */
    private AppUserEcIntegralFragment.Builder mHoaSelectionFragmentBuilder;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    public static void start(Context startActivity) {
        new ABuilder(startActivity, AppUserEcIntegralFragment.PAGE_TAG)
                .setAppUserEcIntegralFragmentBuilder(new AppUserEcIntegralFragment.Builder())
                .displayActivity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is not its task's root and the intent is the launcher's MAIN action, the
        // task already holds other activities, so this instance finishes at once instead of
        // building its page. Any other non-root launch only logs and carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }
        setContentView(R.layout.ec_integral_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // AfterViews uses both the bound views and the fragment builder, so it must run after
        // initData and initView.
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mHoaSelectionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_ec_integral_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_address_manager_activity_main);
    }

    void AfterViews() {
        mToolBarManager = new EcIntegralTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle(com.welbelia.sino.theMediterranean.R.string.my_integral_title_gc);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        showFragmentUi();
    }



    public void showFragmentUi() {
        // Index 1 selects the ViewAnimator's second child before the fragment builder displays the
        // page.
        mViewAnimator.setDisplayedChild(1);
        mHoaSelectionFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        try {
            // If no fragment has attached yet, the reference is null. The exception is caught
            // here, so the press still reaches closeCurrentPage.
            EcIntegralBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null) {
                // A fragment that returns true has consumed the press. False, the base class
                // default, lets the activity close the page.
                if (lBaseFragment.onBackPressed()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeCurrentPage();

    }

    public void closeCurrentPage() {
        // BACKSTACKENTRYCOUNT is 1. With two entries on the stack, one is popped and one remains.
        // With a single entry, the activity finishes rather than popping the last page.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setCurrentFragment(EcIntegralBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public EcIntegralTitleBarView getEcIntegralToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitMyIntegralModule() {
        // Starts MainActivity and leaves this activity running.
        MainActivity.start(this);
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @SuppressWarnings("all")
    @Override
    public void goBackPage(final int backPageNum) {
        AppApplication.goBackPage(backPageNum);
    }


    public static class ABuilder {

        public static final String EXTRA_AC_HOME_FRAGMENT_BUILDER = "EXTRA_AC_HOME_FRAGMENT_BUILDER";
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        private Context mContext;
        String mPageTag;
        private boolean mFlagActivityNewTask;
        private AppUserEcIntegralFragment.Builder mAppUserEcIntegralFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent lIntent = new Intent(mContext, EcIntegralActivity.class);
            // A non-Activity context has no task of its own, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there. setFlags replaces any existing flags rather than
            // adding to them.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_AC_HOME_FRAGMENT_BUILDER, mAppUserEcIntegralFragmentBuilder);
            mContext.startActivity(lIntent);
        }

        public ABuilder setAppUserEcIntegralFragmentBuilder(AppUserEcIntegralFragment.Builder builder) {
            mAppUserEcIntegralFragmentBuilder = builder;
            return this;
        }
    }
}
