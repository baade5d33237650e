/*
 * Hosts the merchant pages in one portrait activity. The static starters build an intent through
 * ABuilder that carries a page tag plus a Parcelable fragment builder, and onCreate reads the tag
 * back, picks the matching builder and has it display its fragment. Starters that take a fragment
 * launch through RxActivityResult and return the result as an Observable. The activity keeps a
 * weak reference to the fragment on screen, gives it the first chance at back presses and forwards
 * activity results to it; otherwise back pops the fragment back stack, or finishes the activity
 * once one entry or fewer is left.
 */
package com.welbelia.fun.cbMerchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.cbMerchant.impl.activity.RcTitleBarManager;
import com.welbelia.fun.cbMerchant.impl.page.RcPagerFragment;
import com.welbelia.fun.cbMerchant.impl.page.RcShopDetailFragment;
import com.welbelia.fun.cbMerchant.impl.page.RcShopMultiListFragment;
import com.welbelia.fun.cbMerchant.impl.page.RcShopSearchFragment;
import com.welbelia.fun.cbMerchant.impl.page.RcShopSearchMultiListFragment;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.CbMerchantBaseView;
import com.welbelia.fun.cbMerchant.view.inter.CbMerchantContainerView;
import com.welbelia.fun.cbMerchant.view.inter.CbMerchantTitleBarView;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class CbMerchantActivity extends AppBaseActivity implements CbMerchantContainerView {

    /**
     * Threshold for closeCurrentPage: when the back stack holds this many entries or fewer, back
     * finishes the activity instead of popping; it is public and mutable, so changing it alters
     * back behaviour for every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    private RcTitleBarManager mToolBarManager;
    public Toolbar mToolbar;

    /**
     * Set in initData from the intent and used by showFragmentUi to choose which builder extra to
     * read.
     */
    private String mPageTag;
    private RcFragmentBuilder mRcFragmentBuilder;
    public ViewAnimator mViewAnimator;

    // context 上下文
    public static void startRcPager(Context context) {
        // Fire-and-forget launch; ABuilder adds FLAG_ACTIVITY_NEW_TASK when the context is not an
        // Activity, so an application context also works.
        new ABuilder(context, RcPagerFragment.PAGE_TAG)
                .setRcPagerFragmentBuilder(new RcPagerFragment.Builder(context))
                .startActivity();
    }

    // context 上下文；触发页面跳转的fragment
    public static <T extends Fragment> Observable<Result<T>> startRcShopDetail(Context context, T fragment, long shopId) {
        // The intent is launched on behalf of the given fragment, and the activity's result comes
        // back through the returned Observable instead of through onActivityResult.
        Intent lIntent = new CbMerchantActivity.ABuilder(context, RcShopDetailFragment.PAGE_TAG)
                .setRcShopDetailFragmentBuilder(new RcShopDetailFragment.Builder(context, shopId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    // context 上下文
    public static void startRcShopSearch(Context context) {
        new ABuilder(context, RcShopSearchFragment.PAGE_TAG)
                .setRcShopSearchFragmentBuilder(new RcShopSearchFragment.Builder(context))
                .startActivity();
    }


    // context 上下文；触发页面跳转的fragment
    public static <T extends Fragment> Observable<Result<T>> startRcShopSearchMultiList(Context context, T fragment) {
        Intent lIntent = new CbMerchantActivity.ABuilder(context, RcShopSearchMultiListFragment.PAGE_TAG)
                .setRcShopSearchMultiListFragmentBuilder(new RcShopSearchMultiListFragment.Builder(context))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }


    // context 上下文；触发页面跳转的fragment；shopClassStr 页面显示的标题；isPromotion，是否显示促销列表
    // shopClassId，商家分类的id。
    public static <T extends Fragment> Observable<Result<T>> startRcShopMultiList(Context context, T fragment, String shopClassStr, boolean isPromotion, long shopClassId) {
        Intent lIntent = new CbMerchantActivity.ABuilder(context, RcShopMultiListFragment.PAGE_TAG)
                .setRcShopMultiListFragmentBuilder(new RcShopMultiListFragment.Builder(context, shopClassStr, isPromotion, shopClassId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Weak so this activity does not keep a removed fragment alive; once it has been collected,
     * back presses and results skip the fragment.
     */
    private WeakReference<RcBaseFragment> mCurrentFragmentWeakRef;

    public void setCurrentFragment(RcBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<RcBaseFragment>(currentFragment);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When launched as launcher MAIN into a task that already has a root, this instance
        // finishes and returns before any setup, so no second copy stacks on the existing task.
        // Other launches while not the root only log and continue.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }

        setContentView(com.welbelia.fun.cbMerchant.impl.R.layout.rc_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData must set mPageTag before showFragmentUi reads it, and initView
        // must find mToolbar and mViewAnimator before AfterViews uses them.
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
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.cbMerchant.impl.R.id.toolbar_rc_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(com.welbelia.fun.cbMerchant.impl.R.id.ViewAnimator_rc_activity_main);

    }

    void AfterViews() {
        mToolBarManager = new RcTitleBarManager(this, mToolbar);

        mToolBarManager.init().setTitle(R.string.rc_sale);

        // The toolbar's navigation icon follows the same path as the hardware back key, including
        // the fragment's chance to consume it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {

        // Switches the animator to its child at index 1 before the fragment is shown.
        mViewAnimator.setDisplayedChild(1);

        // Each page tag has its own extra key, matching the one ABuilder wrote. Only a missing tag
        // falls back to a fresh pager builder, so a non-null tag must be one of the five handled
        // here.
        if (RcPagerFragment.PAGE_TAG.equals(mPageTag)) {
            mRcFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RcPagerFragmentBuilder);
        } else if (RcShopMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mRcFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RcShopMultiListFragment);
        } else if (RcShopSearchFragment.PAGE_TAG.equals(mPageTag)) {
            mRcFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RcShopSearchFragmentFragment);
        } else if (RcShopDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRcFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RcShopDetailFragment);
        } else if (RcShopSearchMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mRcFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RcShopSearchMultiListFragmentBuilder);
        } else if (mPageTag == null) {
            mRcFragmentBuilder = new RcPagerFragment.Builder(this);
        }

        // The builder receives this activity as its context before display; the chain runs on
        // whichever builder was chosen above.
        mRcFragmentBuilder.setContext(this)
                .clearFragmentStack()
                .display();
    }


    /**
     * 功能：监听手机返回键，是否处理，以及处理逻辑
     */
    @Override
    public void onBackPressed() {

        // The current fragment sees the back press first; if its onBackPressed returns true, the
        // press is consumed and nothing is closed or popped.
        if (mCurrentFragmentWeakRef != null) {
            RcBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {
                return;
            }
        }

        closeCurrentPage();
    }

    public void closeCurrentPage() {

        // With BACKSTACKENTRYCOUNT at 1, a stack of 2 entries is popped to 1 by the default back
        // handling, and the next back press, at 1 entry, finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public RcTitleBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so the fragment currently recorded gets the result as well, whichever
        // component started the request.
        if (mCurrentFragmentWeakRef != null) {
            RcBaseFragment lRcBaseFragment = mCurrentFragmentWeakRef.get();
            if (lRcBaseFragment != null) {
                lRcBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * This interface overload records nothing; only the RcBaseFragment overload above updates the
     * weak reference used for back presses and results.
     */
    @Override
    public void setCurrentFragment(CbMerchantBaseView currentFragment) {

    }

    @Override
    public void exitCbMerchantModule() {

    }

    @Override
    public void pageBack() {

    }

    @Override
    public void goBackPage(int backPageNum) {

    }

    /**
     * Returns the same manager as getToolBarManager, typed as the interface; it is null until
     * AfterViews has run.
     */
    @Override
    public CbMerchantTitleBarView getCbMerchantToolBarView() {
        return mToolBarManager;
    }

    /**
     * These three show methods delegate to the static starters, launching with the passed context
     * and fragment rather than with this activity.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showRcShopList(Context context, T fragment, String shopName, boolean isPromotion, long shopClassId) {
        return startRcShopMultiList(context, fragment, shopName, isPromotion, shopClassId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRcShopSearchMultiList(Context context, T fragment) {
        return startRcShopSearchMultiList(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRcShopDetailPage(Context context, T fragment, long shopId) {
        return startRcShopDetail(context, fragment, shopId);
    }

    /**
     * Collects a page tag and per-page fragment builders, then turns them into an intent for this
     * activity. Every builder extra is written even when null, and the activity reads back only
     * the one that matches the tag, so the tag and the builder that was set must agree.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_RcPagerFragmentBuilder = "EXTRA_RcPagerFragmentBuilder";
        public static final String EXTRA_RcShopMultiListFragment = "EXTRA_RcShopMultiListFragment";
        public static final String EXTRA_RcShopSearchFragmentFragment = "EXTRA_RcShopSearchFragmentFragment";
        public static final String EXTRA_RcShopDetailFragment = "EXTRA_RcShopDetailFragment";
        public static final String EXTRA_RcShopSearchMultiListFragmentBuilder = "EXTRA_RcShopSearchMultiListFragmentBuilder";

        /**
         * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        private boolean mFlagActivityNewTask;
        private Context mContext;
        String mPageTag;
        private RcPagerFragment.Builder mRcPagerFragmentBuilder;
        private RcShopMultiListFragment.Builder mRcShopMultiListFragmentBuilder;
        private RcShopSearchFragment.Builder mRcShopSearchFragmentBuilder;
        private RcShopDetailFragment.Builder mRcShopDetailFragmentBuilder;
        private RcShopSearchMultiListFragment.Builder mRcShopSearchMultiListFragmentBuilder;

        public ABuilder(Context context, String pPageTag) {
            this.mContext = context;
            this.mPageTag = pPageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            this.mFlagActivityNewTask = true;
            return this;
        }

        public void startActivity() {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        /**
         * Private, yet the outer class's static starters call it directly, which Java allows for a
         * nested class. Example: with an Application context and no forced flag, the non-Activity
         * check adds NEW_TASK, as launching from a non-Activity context requires. setFlags
         * replaces flags, but the intent has none before this point.
         */
        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, CbMerchantActivity.class);

            if (mFlagActivityNewTask || (!(mContext instanceof Activity))) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_RcPagerFragmentBuilder, mRcPagerFragmentBuilder);
            lIntent.putExtra(EXTRA_RcShopMultiListFragment, mRcShopMultiListFragmentBuilder);
            lIntent.putExtra(EXTRA_RcShopSearchFragmentFragment, mRcShopSearchFragmentBuilder);
            lIntent.putExtra(EXTRA_RcShopDetailFragment, mRcShopDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_RcShopSearchMultiListFragmentBuilder, mRcShopSearchMultiListFragmentBuilder);
            return lIntent;
        }

        /**
         * Setters return this so calls chain; only the builder matching the page tag given to the
         * constructor is ever used.
         */
        public ABuilder setRcPagerFragmentBuilder(RcPagerFragment.Builder rcPagerFragmentBuilder) {
            this.mRcPagerFragmentBuilder = rcPagerFragmentBuilder;
            return this;
        }

        public ABuilder setRcShopMultiListFragmentBuilder(RcShopMultiListFragment.Builder rcShopMultiListFragmentBuilder) {
            this.mRcShopMultiListFragmentBuilder = rcShopMultiListFragmentBuilder;
            return this;
        }

        public ABuilder setRcShopSearchFragmentBuilder(RcShopSearchFragment.Builder rcShopSearchFragmentBuilder) {
            this.mRcShopSearchFragmentBuilder = rcShopSearchFragmentBuilder;
            return this;
        }

        public ABuilder setRcShopDetailFragmentBuilder(RcShopDetailFragment.Builder rcShopDetailFragmentBuilder) {
            this.mRcShopDetailFragmentBuilder = rcShopDetailFragmentBuilder;
            return this;
        }

        public ABuilder setRcShopSearchMultiListFragmentBuilder(RcShopSearchMultiListFragment.Builder rcShopSearchMultiListFragmentBuilder) {
            this.mRcShopSearchMultiListFragmentBuilder = rcShopSearchMultiListFragmentBuilder;
            return this;
        }

    }
}
