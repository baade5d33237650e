/*
 * Runs several defect-form pages in one activity, each opened by a static starter that packs a
 * page tag and a Parcelable FulFragmentBuilder into the intent. onCreate sets up the shared
 * FulToolBarManager with an empty title and displays the builder's page. Later pages call
 * setCurrentFragment, so back presses and activity results are routed to the page in front. The
 * starters that take a fragment return RxActivityResult observables, which emit the result when
 * this activity finishes.
 */
package com.welbelia.fun.hoaful.followUpList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.base.FulToolBarManager;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page.FulItemDetailFragmentV2;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page.FulMatterEditionFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page.FulMatterListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Hosts the matter pages of a defect form (FulBaseFragment pages): the matters of a form or of one
 * of its places, a matter's editor and a staff member's review of an item. The page comes from the
 * Parcelable fragment builder in the launch intent; the pages it opens itself go into the same
 * container.
 */
public class FollowUpListActivity extends FulBaseActivity implements FulContainerView {

    /**
     * Written by newIntent next to the builder; this activity itself only reads the builder extra.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_FulFragmentBuilder = "EXTRA_FulFragmentBuilder";

    /**
     * Back-stack depth at or below which a back press finishes the activity instead of popping a
     * page.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    /**
     * The one toolbar helper, handed to every page through getFulToolBarView.
     */
    private FulToolBarManager mToolBarManager;
    /**
     * Null until a page registers, and weak so a removed page is not kept by the host;
     * callOnBackPressed and onActivityResult both check for null and for a collected page.
     */
    private WeakReference<FulBaseFragment> mCurrentFragmentWeakRef;

    /**
     * The matters of a defect form (from a push or inbox message).
     */
    public static void start(Context context, String malfunctionId, String malfunctionClassId) {
        // Starts without waiting for a result; from a non-Activity context, newIntent adds
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(newIntent(context, FulMatterListFragment.PAGE_TAG,
                new FulMatterListFragment.Builder(context, malfunctionId, malfunctionClassId)));
    }

    /**
     * The matters of one place of a defect form; the result comes back to the fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startMatterList(Context context, T fragment, String malfunctionId, String malfunctionClassId) {
        // Same page as start, but launched through the fragment so the Observable emits when this
        // activity finishes.
        Intent lIntent = newIntent(context, FulMatterListFragment.PAGE_TAG,
                new FulMatterListFragment.Builder(context, malfunctionId, malfunctionClassId));
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * The editor of a matter; RESULT_OK when it was submitted.
     */
    public static <T extends Fragment> Observable<Result<T>> startMatterEdition(Context context, T fragment, String recordId, boolean isFromDefectDetailPage) {
        Intent lIntent = newIntent(context, FulMatterEditionFragment.PAGE_TAG,
                new FulMatterEditionFragment.Builder(context, recordId, isFromDefectDetailPage));
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * A staff member's review of one item; RESULT_OK when it was saved.
     */
    public static <T extends Fragment> Observable<Result<T>> startItemDetailV2(Context context, T fragment, FulItem fulItem) {
        Intent lIntent = newIntent(context, FulItemDetailFragmentV2.PAGE_TAG,
                new FulItemDetailFragmentV2.Builder(context, fulItem));
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @NonNull
    private static Intent newIntent(Context context, String pageTag, FulFragmentBuilder<?> builder) {
        Intent lIntent = new Intent(context, FollowUpListActivity.class);
        // A context that is not an Activity has no task to join.
        if (!(context instanceof Activity)) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PAGE_TAG, pageTag);
        // Every builder passed here must be Parcelable, or this cast throws ClassCastException;
        // showFragmentUi reads it back under the same key.
        lIntent.putExtra(EXTRA_FulFragmentBuilder, (Parcelable) builder);
        return lIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ful_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_ful_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_ful_activity_main);
        mToolBarManager = new FulToolBarManager(this, mToolbar);
        // The empty title leaves the bar blank until the page sets its own.
        mToolBarManager.init().setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // Read from the intent on every call, so calling showFragmentUi again shows the launch
        // page once more.
        FulFragmentBuilder lBuilder = getIntent().getParcelableExtra(EXTRA_FulFragmentBuilder);
        lBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // With one entry (the launch page) or none, the activity finishes; with two or more,
        // super.onBackPressed pops the top page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only when a live registered page consumed the press.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            FulBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                return lFragment.onBackPressed();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results also reach the current page, whatever their request code.
        if (mCurrentFragmentWeakRef != null) {
            FulBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                lFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public FulTitleBarView getFulToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(FulBaseFragment currentFragment) {
        // Replaces the previous page; the latest registered page receives back presses and
        // forwarded results.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }
}
