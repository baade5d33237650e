/*
 * A single activity that hosts one standalone malfunction page per launch. The static start
 * methods build an intent through ABuilder with a page tag and, for builder pages, a Parcelable
 * fragment builder. onCreate reads them back, picks the ViewAnimator child and lets the builder
 * display the first fragment. Pages register through setCurrentFragment, so back presses and
 * activity results reach the current page first. closeCurrentPage then chooses between popping a
 * page and finishing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.MalClerkDoneFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.MalMaterialClassListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.MalfunctionDetailFragment;
import com.welbelia.utils.fragment.FragmentBuilder;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Host of the malfunction pages that run on their own: the worker's completion page, its material
 * picker and the staff detail page. The page tag and its builder arrive as intent extras, like
 * QueryConditionActivity.
 */
public class MalfunctionActivity extends MalfunctionBaseActivity implements MalfunctionContainerView {
    /**
     * MalfunctionFragmentBuilder.getContainerResID reads this at display time; because it is a
     * mutable static, a new value would move every later builder page.
     */
    public static int mContainerResID = R.id.container_fl_malfunction_activity_main;

    /**
     * Back-stack depth at or below which back finishes the activity instead of popping a page.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    /**
     * ViewAnimator children: 0 loading, 1 the builder pages' container, 2 the detail page's
     * container (its builder places it into R.id.container).
     */
    private static final int CHILD_PAGE = 1;
    private static final int CHILD_DETAIL = 2;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    /**
     * Set once in onCreate from the intent; it alone decides between the detail container and the
     * builder container.
     */
    private String mPageTag;
    private MalfunctionTitleBarManager mToolBarManager;
    /**
     * Held weakly, so the activity never keeps a removed page alive; it is null until the first
     * page registers, and its referent may be cleared at any time.
     */
    private WeakReference<Fragment> mCurrentFragmentWeakRef;

    /**
     * The staff detail page. No report is named here, so the page asks for a pending report
     * without an id, with the current user's position type, and shows its empty state.
     */
    public static void startMalfunctionDetail(Context context) {
        Intent intent = new ABuilder(context, MalfunctionDetailFragment.PAGE_TAG).getIntent();
        // From a non-Activity context, ABuilder adds FLAG_ACTIVITY_NEW_TASK, so this also works
        // from an application context.
        context.startActivity(intent);
    }

    /**
     * The worker's completion page for one report. The result (RESULT_OK once the job is closed)
     * goes to the fragment from.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalClerkDoneFragment(Context context, T from, String malFunctionId) {
        // The report id travels inside the Parcelable builder rather than as its own extra.
        Intent intent = new ABuilder(context, MalClerkDoneFragment.PAGE_TAG)
                .setFragmentBuilder(new MalClerkDoneFragment.Builder(context, malFunctionId))
                .getIntent();
        // Unlike startMalfunctionDetail, this launch goes through RxActivityResult bound to from
        // and returns an Observable of the Result.
        return RxActivityResult.on(from).startIntent(intent);
    }

    /**
     * The material picker. It returns RESULT_OK after a material was added to the selection.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalMaterialClassList(Context context, T from) {
        Intent intent = new ABuilder(context, MalMaterialClassListFragment.PAGE_TAG)
                .setFragmentBuilder(new MalMaterialClassListFragment.Builder(context))
                .getIntent();
        return RxActivityResult.on(from).startIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.malfunction_activity_main);
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_malfunction_activity_main);
        mToolBarManager = new MalfunctionTitleBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow takes the same path as the system back key, so the page's
                // own back handling still applies.
                onBackPressed();
            }
        });
        // A recreated activity keeps the pages the fragment manager restored.
        if (savedInstanceState == null) {
            showFragmentUi();
        } else {
            // After recreation, only the ViewAnimator child is chosen again, using the same tag
            // test as showFragmentUi, so both paths agree on which container shows.
            mViewAnimator.setDisplayedChild(MalfunctionDetailFragment.PAGE_TAG.equals(mPageTag) ? CHILD_DETAIL : CHILD_PAGE);
        }
    }

    private void showFragmentUi() {
        FragmentBuilder lBuilder;
        if (MalfunctionDetailFragment.PAGE_TAG.equals(mPageTag)) {
            // The detail page has its own toolbar.
            mToolBarManager.dismissToolBarView();
            mViewAnimator.setDisplayedChild(CHILD_DETAIL);
            // The detail builder is created here instead of being read from the intent, so a
            // detail launch needs no builder extra.
            lBuilder = new MalfunctionDetailFragment.Builder(this, 1, getUserPositionType(), null);
        } else {
            mViewAnimator.setDisplayedChild(CHILD_PAGE);
            // For every other tag the intent must carry EXTRA_FRAGMENT_BUILDER; without it
            // lBuilder is null and the call below throws.
            lBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_FRAGMENT_BUILDER);
        }
        // A builder read from a parcel carries no context, so setContext must run before display.
        lBuilder.setContext(this)
                .clearFragmentStack()
                .display();
    }

    private int getUserPositionType() {
        MalfunctionClerk lUser = MalfunctionModule.getInstance().getUser();
        // If no user is set in MalfunctionModule, the position type falls back to 0, the owner
        // value.
        return lUser == null ? 0 : lUser.getPositionType();
    }

    @Override
    public MalfunctionTitleBarView getSampleToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(Fragment currentFragment) {
        // Each call replaces the reference, so only the page that registered last receives back
        // presses and results.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public void onBackPressed() {
        // The current page gets the first chance at back; returning true consumes the event.
        if (mCurrentFragmentWeakRef != null) {
            Fragment lFragment = mCurrentFragmentWeakRef.get();
            // instanceof is false for null, so a cleared reference, or a page of another type,
            // goes straight to closeCurrentPage.
            if (lFragment instanceof MalfunctionBaseFragmentV2 && ((MalfunctionBaseFragmentV2) lFragment).onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // For example, with one entry on the back stack, back finishes the activity; with two, it
        // pops back to the first page. This way the container is never left empty. The method is
        // public, so a page can close itself without its own back handling.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super handles the usual dispatch first; the current page is then also called directly,
        // so results of requests started from the activity still reach the page.
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragmentWeakRef != null) {
            Fragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                lFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static class ABuilder {
        /**
         * onCreate reads both keys back, so they must match there.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_FRAGMENT_BUILDER = "EXTRA_MalfunctionFragmentBuilder";
        private final Context mContext;
        private final String mPageTag;
        /**
         * Optional: the detail page is started without a builder.
         */
        private MalfunctionFragmentBuilder mFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * The builder must be Parcelable: it travels in the intent.
         */
        public ABuilder setFragmentBuilder(MalfunctionFragmentBuilder fragmentBuilder) {
            mFragmentBuilder = fragmentBuilder;
            return this;
        }

        @NonNull
        public Intent getIntent() {
            Intent intent = new Intent(mContext, MalfunctionActivity.class);
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            if (mFragmentBuilder != null) {
                // The cast needs a builder that implements Parcelable; one that does not throws
                // ClassCastException here.
                intent.putExtra(EXTRA_FRAGMENT_BUILDER, (android.os.Parcelable) mFragmentBuilder);
            }
            return intent;
        }
    }
}
