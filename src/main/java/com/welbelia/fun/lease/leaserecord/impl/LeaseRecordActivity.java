/*
 * Hosts the borrowing-record pages in one activity. Static starters pack a page tag and a
 * Parcelable fragment builder into an intent through ABuilder; onCreate unpacks the builder
 * matching the tag and displays its fragment. The page on screen registers itself through
 * setCurrentFragment and is held weakly. Back presses and activity results reach it first, and
 * back falls through to closeCurrentPage when the page does not consume it. The toolbar is wrapped
 * by LeaseRecordTitleBarManager and handed to pages through getLeaseRecordToolBarView.
 */
package com.welbelia.fun.lease.leaserecord.impl;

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

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordBaseView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordContainerView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordTitleBarView;
import com.welbelia.fun.lease.leaserecord.view.base.BaseLeaseRecordFragmentBuilder;
import com.welbelia.fun.lease.leaserecord.view.base.LeaseRecordTitleBarManager;
import com.welbelia.fun.lease.leaserecord.view.page.LeaseRecordDetailFragment;
import com.welbelia.fun.lease.leaserecord.view.page.LeaseRecordMultiListFragment;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.observables.ConnectableObservable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Host of the borrowing-record pages: the list of the user's bookings and one booking's detail
 * (with its pick-up QR code and the cancel button). The page tag in the launching intent decides
 * which page is shown first.
 */
public class LeaseRecordActivity extends AppBaseActivity implements LeaseRecordContainerView {

    /**
     * When the fragment back stack holds this many entries or fewer, back finishes the activity
     * instead of popping an entry.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Fire-and-forget: nothing observes the list page's result.
     */
    public static void startLeaseRecordListPage(Context context) {
        new ABuilder(context, LeaseRecordMultiListFragment.PAGE_TAG)
                .setLeaseRecordListFragmentBuilder(new LeaseRecordMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * Builds the same intent as the void overload, but starts it through RxActivityResult on the
     * given fragment, so the closing page's result arrives on the returned Observable.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseRecordListPage(Context context, T fragment) {
        Intent lIntent = new ABuilder(context, LeaseRecordMultiListFragment.PAGE_TAG)
                .setLeaseRecordListFragmentBuilder(new LeaseRecordMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Opens one booking by its reservation record id (the app page
     * /LeaseProduct/GetLeaseRecordDetails?ReservationRecordId=, and the page after a booking).
     */
    public static void startLeaseRecordDetailPage(Context context, String reservationRecordId) {
        new ABuilder(context, LeaseRecordDetailFragment.PAGE_TAG)
                .setLeaseRecordDetailFragmentBuilder(new LeaseRecordDetailFragment.Builder(context, reservationRecordId))
                .displayActivity();
    }

    /**
     * Only the detail builder is set here. The list extra goes into the intent as null and is
     * never read, because the tag selects the detail extra.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseRecordDetailPage(Context context, T fragment, String reservationRecordId) {
        Intent lIntent = new ABuilder(context, LeaseRecordDetailFragment.PAGE_TAG)
                .setLeaseRecordDetailFragmentBuilder(new LeaseRecordDetailFragment.Builder(context, reservationRecordId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /* UI Component*/
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    private String mPageTag;
    /**
     * Typed as the base builder so either page's builder fits. It stays null when the intent lacks
     * the extra that matches the tag.
     */
    private BaseLeaseRecordFragmentBuilder mLeaseRecordFragmentBuilder;
    private LeaseRecordTitleBarManager mToolBarManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaserecord_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: the tag must be read and the views found before afterViews builds the
        // toolbar and shows the page.
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_leaserecord_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_leaserecord_activity_main);
    }

    void afterViews() {
        mToolBarManager = new LeaseRecordTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The navigation icon goes through onBackPressed, so the page gets the same chance to
        // consume it as with the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Child 1 of leaserecord_activity_main's animator holds the page container.
        mViewAnimator.setDisplayedChild(1);

        // The tag is compared against each fragment's PAGE_TAG. An unknown or missing tag matches
        // neither branch and leaves the builder null.
        if (LeaseRecordMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseRecordListFragmentBuilder);
        }
        if (LeaseRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseRecordDetailFragmentBuilder);
        }
        // Without a builder there is nothing to show, so the activity closes instead of staying on
        // an empty container.
        if (mLeaseRecordFragmentBuilder == null) {
            finish();
            return;
        }
        // This activity becomes the builder's context before display, because the builder came
        // through the intent rather than being created here.
        mLeaseRecordFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        // The registered page is asked first. Only when it returns false, or no page is
        // registered, or the page was collected, does the activity close or pop.
        boolean lHasDealEvent = callOnBackPressed();
        if (!lHasDealEvent) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // Example: with BACK_STACK_ENTRY_COUNT at 1, a single entry (the first page) finishes the
        // activity, while two entries pop back to the first.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * A weak reference, so a removed fragment can be garbage collected without unregistering; both
     * dispatch methods check the referent for null.
     */
    private WeakReference<LeaseRecordBaseView> mCurrentFragmentWeakRef;

    @Override
    public void setCurrentFragment(LeaseRecordBaseView currentFragment) {
        // Each call replaces the previous page. There is no unregister, so the last page to
        // register keeps receiving calls while it is still reachable.
        mCurrentFragmentWeakRef = new WeakReference<LeaseRecordBaseView>(currentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            LeaseRecordBaseView lBaseView = mCurrentFragmentWeakRef.get();
            if (lBaseView != null) {
                lBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            LeaseRecordBaseView lBaseView = mCurrentFragmentWeakRef.get();
            if (lBaseView != null && lBaseView.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LeaseRecordTitleBarView getLeaseRecordToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    /**
     * The booking's detail opens in its own activity at once (whether or not the caller subscribes);
     * its result is replayed to whoever subscribes.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseRecordDetailPage(Context context, T fragment, String reservationRecordId) {
        // connect subscribes the replaying wrapper to the source straight away, which starts the
        // page now. replay keeps each emitted result for subscribers that arrive afterwards,
        // however late.
        ConnectableObservable<Result<T>> lResult = startLeaseRecordDetailPage(context, fragment, reservationRecordId).replay();
        lResult.connect();
        return lResult;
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
        // The scheme test runs on the trimmed text, so leading spaces before the scheme still
        // count as an address, and the trimmed text is what opens.
        if (lTrimmed.startsWith("http://") || lTrimmed.startsWith("https://")) {
            openWeb(lTrimmed);
        } else {
            // This branch passes the untrimmed text and reuses the toolbar's current title as the
            // page title.
            openHtmlContent(url, mToolBarManager.getTitleView().getText().toString());
        }
    }

    /**
     * Builds the launching intent. The page tag and the matching fragment builder must both be set
     * before displayActivity or getIntent is called.
     */
    public static class ABuilder {

        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_LeaseRecordListFragmentBuilder = "EXTRA_LeaseRecordListFragmentBuilder";
        static final String EXTRA_LeaseRecordDetailFragmentBuilder = "EXTRA_LeaseRecordDetailFragmentBuilder";

        private final String mPageTag;
        private final Context mContext;
        /**
         * Set by setFlagActivityNewTask. getIntent also adds the flag on its own when the context
         * is not an Activity.
         */
        private boolean mFlagActivityNewTask;

        private LeaseRecordMultiListFragment.Builder mLeaseRecordListFragmentBuilder;
        private LeaseRecordDetailFragment.Builder mLeaseRecordDetailFragmentBuilder;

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
            Intent lIntent = new Intent(mContext, LeaseRecordActivity.class);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // application context, for example, always gets it. setFlags replaces any earlier
            // flags rather than adding to them.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builder extras are always written, the unused one as null. showFragmentUi reads
            // only the one the tag names.
            lIntent.putExtra(EXTRA_LeaseRecordListFragmentBuilder, mLeaseRecordListFragmentBuilder);
            lIntent.putExtra(EXTRA_LeaseRecordDetailFragmentBuilder, mLeaseRecordDetailFragmentBuilder);
            return lIntent;
        }

        ABuilder setLeaseRecordListFragmentBuilder(LeaseRecordMultiListFragment.Builder builder) {
            mLeaseRecordListFragmentBuilder = builder;
            return this;
        }

        ABuilder setLeaseRecordDetailFragmentBuilder(LeaseRecordDetailFragment.Builder builder) {
            mLeaseRecordDetailFragmentBuilder = builder;
            return this;
        }
    }
}
