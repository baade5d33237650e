/*
 * Hosts the lease product pages in one portrait activity. The static start methods and ABuilder
 * put a page tag and a parcelable fragment builder into the intent. onCreate reads the tag, and
 * showFragmentUi picks the matching builder and displays its fragment, or finishes when there is
 * none. Pages register themselves through setCurrentFragment and are held weakly; back presses and
 * activity results go to that page first. The container calls made by pages either open another
 * page in this activity, start a new activity, or navigate back through closeCurrentPage.
 */
package com.welbelia.fun.lease.leaseproduct.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductTitleBarManager;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductBaseView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;
import com.welbelia.fun.lease.leaseproduct.view.page.LeaseProductDetailFragment;
import com.welbelia.fun.lease.leaseproduct.view.page.LeaseProductMultiListFragment;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.observables.ConnectableObservable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Host of the lease product pages: the lendable item classes (list) and the booking page of one
 * class. The page tag in the launching intent decides which fragment builder is shown first.
 */
public class LeaseProductActivity extends AppBaseActivity implements LeaseProductContainerView {

    /**
     * When the fragment back stack holds this many entries or fewer, back finishes the activity
     * instead of popping an entry.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Starts the list page without waiting for a result; the list builder carries no state.
     */
    public static void startLeaseProductListPage(Context context) {
        new ABuilder(context, LeaseProductMultiListFragment.PAGE_TAG)
                .setLeaseProductListFragmentBuilder(new LeaseProductMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * Builds the same intent as the method above, but starts it through RxActivityResult for the
     * given fragment, so the page's result comes back as Result objects.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseProductListPage(Context context, T fragment) {
        Intent lIntent = new ABuilder(context, LeaseProductMultiListFragment.PAGE_TAG)
                .setLeaseProductListFragmentBuilder(new LeaseProductMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Opens the booking page of the product with this id (the app page
     * /LeaseProduct/GetLeaseProductDetails?ProductId=); the page loads the product first.
     */
    public static void startLeaseProductDetailPage(Context context, String productId) {
        new ABuilder(context, LeaseProductDetailFragment.PAGE_TAG)
                .setLeaseProductDetailFragmentBuilder(new LeaseProductDetailFragment.Builder(context, productId))
                .displayActivity();
    }

    /**
     * Builds the same intent as the fire-and-forget variant, and the result comes back through
     * RxActivityResult for the given fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseProductDetailPage(Context context, T fragment, String productId) {
        Intent lIntent = new ABuilder(context, LeaseProductDetailFragment.PAGE_TAG)
                .setLeaseProductDetailFragmentBuilder(new LeaseProductDetailFragment.Builder(context, productId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /* UI Component*/
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    private String mPageTag;
    private BaseLeaseProductFragmentBuilder mLeaseProductFragmentBuilder;
    private LeaseProductTitleBarManager mToolBarManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaseproduct_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initData reads the page tag that showFragmentUi needs; initView finds the toolbar and
        // the animator before afterViews uses them.
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the page registered through setCurrentFragment.
        callOnActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        // Null when the intent has no tag; no page matches then, and showFragmentUi finishes the
        // activity.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_leaseproduct_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_leaseproduct_activity_main);
    }

    void afterViews() {
        mToolBarManager = new LeaseProductTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The toolbar's navigation icon acts like the back key, so the current page can consume it
        // first.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Child 1 of leaseproduct_activity_main's animator holds the page container.
        mViewAnimator.setDisplayedChild(1);

        // Only the builder that matches the tag is read, even though getIntent always writes both
        // extras.
        if (LeaseProductMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseProductFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseProductListFragmentBuilder);
        }
        if (LeaseProductDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseProductFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseProductDetailFragmentBuilder);
        }
        // An intent without a known page (or one started again by the system without its
        // extras) has nothing to show.
        if (mLeaseProductFragmentBuilder == null) {
            finish();
            return;
        }
        // The builder read from the intent is given this activity before it displays the page.
        mLeaseProductFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        // The current page gets first claim on back; the page is closed only when it does not
        // consume the event.
        boolean lHasDealEvent = callOnBackPressed();
        if (!lHasDealEvent) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // Example with the threshold of 1: a single entry (the first page) finishes the activity,
        // while two entries pop back to the first page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            // Popped on the next turn of the main loop: a page that calls pageBack and then opens
            // another page with its activity (the booking page opening the new record) is still
            // attached when it does so.
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Held weakly so the activity does not keep a replaced page alive.
     */
    private WeakReference<LeaseProductBaseView> mCurrentFragmentWeakRef;

    @Override
    public void setCurrentFragment(LeaseProductBaseView currentFragment) {
        // Replaces any earlier registration, so only the latest page receives back presses and
        // results.
        mCurrentFragmentWeakRef = new WeakReference<LeaseProductBaseView>(currentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives when no page is registered, or after the page has been collected,
        // is dropped.
        if (mCurrentFragmentWeakRef != null) {
            LeaseProductBaseView lBaseView = mCurrentFragmentWeakRef.get();
            if (lBaseView != null) {
                lBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean callOnBackPressed() {
        // Also returns false when no live page is registered, so back then goes straight to
        // closeCurrentPage.
        if (mCurrentFragmentWeakRef != null) {
            LeaseProductBaseView lBaseView = mCurrentFragmentWeakRef.get();
            if (lBaseView != null && lBaseView.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LeaseProductTitleBarView getLeaseProductToolBarView() {
        // Null until afterViews has run in onCreate.
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        // A page that closes itself follows the same rule as the back key, without the page's own
        // first claim on it.
        closeCurrentPage();
    }

    /**
     * Content that is an address opens as a web page; anything else is shown as html content
     * under the current title.
     */
    @Override
    public void startWebActivity(String url) {
        if (url == null) {
            return;
        }
        String lTrimmed = url.trim();
        if (lTrimmed.startsWith("http://") || lTrimmed.startsWith("https://")) {
            openWeb(lTrimmed);
        } else {
            openHtmlContent(url, mToolBarManager.getTitleView().getText().toString());
        }
    }

    /**
     * The booking page opens in its own activity at once (whether or not the caller subscribes);
     * its result is replayed to whoever subscribes.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseProductDetailPage(Context context, T fragment, String leaseProductId) {
        // replay keeps every emitted result, so a subscriber that arrives after the page has
        // closed still receives it; connect subscribes to the start stream right away.
        ConnectableObservable<Result<T>> lResult = startLeaseProductDetailPage(context, fragment, leaseProductId).replay();
        lResult.connect();
        return lResult;
    }

    /**
     * The booking page of a product already loaded by the list, shown in this activity on top of
     * the list; back returns to the list.
     */
    @Override
    public <T extends Fragment> void showLeaseProductDetailPage(Context context, T fragment, LeaseProductBean leaseProductBean) {
        new LeaseProductDetailFragment.Builder(this, leaseProductBean).display();
    }

    @Override
    public void startLeaseRecordListPage(Context context) {
        // Record pages live in LeaseRecordActivity and are started as a new activity from the
        // given context.
        LeaseRecordActivity.startLeaseRecordListPage(context);
    }

    @Override
    public void startLeaseRecordDetailPage(Context context, String reservationRecordId) {
        LeaseRecordActivity.startLeaseRecordDetailPage(context, reservationRecordId);
    }

    /**
     * Builds the launching intent. The page tag and the matching fragment builder must both be set
     * before displayActivity or getIntent is called.
     */
    public static class ABuilder {

        /**
         * Keys shared by getIntent, which writes them, and showFragmentUi, which reads them.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_LeaseProductListFragmentBuilder = "EXTRA_LeaseProductListFragmentBuilder";
        static final String EXTRA_LeaseProductDetailFragmentBuilder = "EXTRA_LeaseProductDetailFragmentBuilder";

        private final String mPageTag;
        private final Context mContext;
        /**
         * Set through setFlagActivityNewTask; a non-Activity context adds the flag anyway.
         */
        private boolean mFlagActivityNewTask;

        private LeaseProductMultiListFragment.Builder mLeaseProductListFragmentBuilder;
        private LeaseProductDetailFragment.Builder mLeaseProductDetailFragmentBuilder;

        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity() {
            mContext.startActivity(getIntent());
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, LeaseProductActivity.class);
            // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Both builder extras are always written. An unset one goes in as null, so the
            // activity finds no builder for that tag and finishes.
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_LeaseProductListFragmentBuilder, mLeaseProductListFragmentBuilder);
            lIntent.putExtra(EXTRA_LeaseProductDetailFragmentBuilder, mLeaseProductDetailFragmentBuilder);
            return lIntent;
        }

        ABuilder setLeaseProductListFragmentBuilder(LeaseProductMultiListFragment.Builder builder) {
            mLeaseProductListFragmentBuilder = builder;
            return this;
        }

        ABuilder setLeaseProductDetailFragmentBuilder(LeaseProductDetailFragment.Builder builder) {
            mLeaseProductDetailFragmentBuilder = builder;
            return this;
        }
    }
}
