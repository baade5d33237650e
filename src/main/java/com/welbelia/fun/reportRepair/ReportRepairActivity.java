/*
 * Hosts the report-repair pages in one portrait-locked activity: each static start method packs a
 * page tag and the matching fragment builder into an intent through ABuilder, and onCreate reads
 * the tag back, picks that builder from the extras and lets it display its fragment. The current
 * malfunction fragment registers itself through setCurrentFragment, and the activity forwards back
 * presses and activity results to it before acting itself. Both container interfaces are served by
 * one title-bar manager, created after the views are bound. Navigation requests that return an
 * Observable either launch this activity again for a result or complete empty.
 */
package com.welbelia.fun.reportRepair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.reportRepair.impl.state.view.page.RepairReqStateListFragment;
import com.welbelia.fun.reportRepair.impl.view.base.RepairRequestTitleBarManager;
import com.welbelia.fun.reportRepair.impl.view.page.MalfunctionDetailsFragment;
import com.welbelia.fun.reportRepair.impl.view.page.MalfunctionMultiListFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionContainerView;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.fun.reportRepair.malfunction.view.page.MalfunctionEditor1Fragment;
import com.welbelia.fun.reportRepair.malfunction.view.page.MalfunctionReviewListFragment;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;
import com.welbelia.fun.reportRepair.state.view.base.RepairReqStateBaseFragment;
import com.welbelia.fun.reportRepair.state.view.inter.RepairReqStateContainerView;
import com.welbelia.fun.reportRepair.state.view.inter.RepairReqStateTitleBarView;
import com.welbelia.utils.fragment.FragmentBuilder;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class ReportRepairActivity extends AppBaseActivity implements MalfunctionContainerView,
        RepairReqStateContainerView {
    /**
     * Back-stack depth at or below which closeCurrentPage finishes the activity instead of popping
     * a fragment.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    /**
     * Page tag read from the launching intent; showFragmentUi compares it with each page's
     * PAGE_TAG to choose which builder extra to read.
     */
    private String mPageTag;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private RepairRequestTitleBarManager mToolBarManager;
    /**
     * Held weakly so the activity does not keep a replaced or destroyed fragment alive; once the
     * referent is collected, back presses and results are no longer forwarded to it.
     */
    private WeakReference<MalfunctionBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Builder taken from the intent for the page being shown; it is typed as FragmentBuilder so
     * any of the page builders fits here.
     */
    private FragmentBuilder mMalfunctionFragmentBuilder;

    /**
     * Starts the activity on the multi-list page; if the context is not an Activity, ABuilder adds
     * FLAG_ACTIVITY_NEW_TASK so the start is allowed.
     */
    public static void startMalfunctionMultiList(Context context, RepairReqStateBean RepairReqStateBean, String malfunctionRoleIdEventHandle) {
        new ABuilder(context, MalfunctionMultiListFragment.PAGE_TAG)
                .setMalfunctionListFragmentBuilder(new MalfunctionMultiListFragment.Builder(context, RepairReqStateBean, malfunctionRoleIdEventHandle))
                .displayActivity();
    }

    public static void startRepairList(Context context) {
        new ABuilder(context, RepairReqStateListFragment.PAGE_TAG)
                .setRepairReqStateListFragmentBuilder(new RepairReqStateListFragment.Builder())
                .displayActivity();
    }

    public static void startRepairDetails(Context context, String malfunctionRoleId) {
        new ABuilder(context, MalfunctionDetailsFragment.PAGE_TAG)
                .setMalfunctionDetailsFragmentBuilder(new MalfunctionDetailsFragment.Builder(context, malfunctionRoleId))
                .displayActivity();
    }

    /**
     * Unlike the display-only starters, this builds the intent and hands it to RxActivityResult on
     * the given fragment, so the caller receives the launched activity's result through the
     * returned Observable.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionReviewList(Context context, T fragment, String malfunctionId, String title) {
        Intent lIntent = new ABuilder(context, MalfunctionReviewListFragment.PAGE_TAG)
                .setMalfunctionReviewListFragmentBuilder(new MalfunctionReviewListFragment.Builder(context, malfunctionId, title))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Same list page as startRepairList, but launched for a result through the given fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startRepairHome(Context context, T fragment) {
        Intent lIntent = new ABuilder(context, RepairReqStateListFragment.PAGE_TAG)
                .setRepairReqStateListFragmentBuilder(new RepairReqStateListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startRepairHomeEditor(Context context) {
        new ABuilder(context, MalfunctionEditor1Fragment.PAGE_TAG)
                .setMalfunctionEditorFragmentBuilder(new MalfunctionEditor1Fragment.Builder(context, ""))
                .displayActivity();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            //  so just quietly finish and go away, dropping the user back into the activity
            //  at the top of the stack (ie: the last state of this task)
            Intent intent = getIntent();
            // hasCategory is for information about how to handle the intent.e.g. BROWSABLE 、 LAUNCHER
            if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER))
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            // Any other non-root launch, such as an intent from the static starters, which carries
            // no launcher category, only logs and goes on to build the page.
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        setContentView(R.layout.repair_request_activity_main);
        //禁止变横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: initData reads the page tag, initView binds the toolbar and animator, and
        // AfterViews needs both to build the title bar and show the page.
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
        mToolbar = (Toolbar) findViewById(R.id.toolbar_repairRequest_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_repairRequest_activity_main);
    }

    void AfterViews() {
        // One manager serves as both the malfunction and the repair-state title bar view returned
        // by the getters below.
        mToolBarManager = new RepairRequestTitleBarManager(this, mToolbar);
        mToolBarManager.init()
                .setTitle("");
        // The toolbar's navigation icon goes through the same path as the system back key, so the
        // current fragment can intercept it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Shows the animator's second child (index 1) before the page fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        
        // The tag chooses which extra to read; for example, the details tag reads
        // EXTRA_MalfunctionDetailsFragmentBuilder, the only builder startRepairDetails set, while
        // the other builder extras were put as null.
        if (MalfunctionMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionListFragmentBuilder);
        }
        if (RepairReqStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RepairReqStateListFragmentBuilder);
        }
        if (MalfunctionEditor1Fragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionEditorFragmentBuilder);
        }
        if (MalfunctionDetailsFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionDetailsFragmentBuilder);
        }
        if (MalfunctionReviewListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionReviewListFragmentBuilder);
        }
        // The builder is given this activity as its context, any fragments already on the stack
        // are cleared, and then the chosen page is displayed.
        mMalfunctionFragmentBuilder.setContext(this)
                .clearFragmentStack()
                .display();
    }


    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance; only when it returns false, or no live
        // fragment is registered, does the activity close a page.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // For example, with one entry the activity finishes; with three, super.onBackPressed pops
        // the top entry, leaving two.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the same result is also passed directly to the registered
        // fragment if it is still reachable.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(MalfunctionBaseFragment currentFragment) {
        // Each call replaces the previous reference, so only the latest registered fragment
        // receives forwarded events.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    /**
     * Does nothing when no fragment has registered or the referenced one has been collected.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionBaseFragment lMalfunctionBaseFragment = mCurrentFragmentWeakRef.get();
            if (lMalfunctionBaseFragment != null) {
                lMalfunctionBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns true only when a live registered fragment reports that it consumed the back press.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void setCurrentFragment(RepairReqStateBaseFragment currentFragment) {

    }

    @Override
    public RepairReqStateTitleBarView getRepairReqStateToolBarView() {
        return mToolBarManager;
    }

    @Override
    public MalfunctionTitleBarView getMalfunctionToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void goBackPage(int step) {

    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRepairHomeHistoryPage(Context context, T fragment, String userHodeId) {
        // Opens the repair list page for a result through startRepairHome.
        return startRepairHome(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showHelpDeskAssignment(Context context, T fragment, String type, String entityId) {
        // Observable.empty completes at once without emitting a Result, so subscribers to these
        // page requests never receive one.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showWorkLogPage(Context context, T fragment, String workOrderRoleId) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showAddMaterialsPage(Context context, T fragment) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showReviewPage(Context context, T fragment, String workOrderRoleId) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showSignaturePage(Context context, T fragment) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showChargePage(Context context, T fragment, String entityFId, String entityId) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFinishWorkLog(Context context, T fragment, String type, String entityId) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUploadExtraInfoPage(Context context, T fragment, String workOrderRoleId) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionReviewList(Context context, T fragment, String type, String entityId) {
        // Forwards to startMalfunctionReviewList, which launches the review list page for a
        // result.
        return startMalfunctionReviewList(context, fragment, type, entityId);
    }

    @Override
    public void exitOtModule() {

    }

    /**
     * Collects the page tag and page builder for one launch and turns them into an intent for this
     * activity; set the builder whose extra matches the tag, since showFragmentUi reads only that
     * one.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_MalfunctionListFragmentBuilder = "EXTRA_OaHomeFragmentBuilder";
        public static final String EXTRA_RepairReqStateListFragmentBuilder = "EXTRA_RepairReqStateListFragmentBuilder";
        public static final String EXTRA_MalfunctionEditorFragmentBuilder = "EXTRA_MalfunctionEditorFragmentBuilder";
        public static final String EXTRA_MalfunctionReviewListFragmentBuilder = "EXTRA_MalfunctionReviewListFragmentBuilder";
        public static final String EXTRA_MalfunctionDetailsFragmentBuilder = "EXTRA_MalfunctionDetailsFragmentBuilder";
        private Context mContext;
        String mPageTag;
        private MalfunctionMultiListFragment.Builder mMalfunctionListFragmentBuilder;
        private RepairReqStateListFragment.Builder mRepairReqStateListFragmentBuilder;
        private MalfunctionEditor1Fragment.Builder mMalfunctionEditorFragmentBuilder;
        private MalfunctionReviewListFragment.Builder mMalfunctionReviewListFragmentBuilder;
        private MalfunctionDetailsFragment.Builder mMalfunctionDetailsFragmentBuilder;
        /**
         * When left false, the flag is still added if the context is not an Activity.
         */
        private boolean mFlagActivityNewTask;

        public ABuilder(Context context, String PageTag) {
            mContext = context;
            mPageTag = PageTag;
        }


        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Starts the activity at once from the stored context; no result is delivered back.
         */
        public void displayActivity() {

            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        /**
         * Private, but the enclosing activity's static starters call it to get the intent for
         * RxActivityResult. Every builder extra is written, the unset ones as null, so the
         * receiver must pick by page tag.
         */
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, ReportRepairActivity.class);
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, so it is forced on in that case.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_MalfunctionListFragmentBuilder, mMalfunctionListFragmentBuilder);
            lIntent.putExtra(EXTRA_RepairReqStateListFragmentBuilder, mRepairReqStateListFragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionEditorFragmentBuilder, mMalfunctionEditorFragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionDetailsFragmentBuilder, mMalfunctionDetailsFragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionReviewListFragmentBuilder, mMalfunctionReviewListFragmentBuilder);
            return lIntent;
        }

        public ABuilder setMalfunctionListFragmentBuilder(MalfunctionMultiListFragment.Builder malfunctionListFragmentBuilder) {
            mMalfunctionListFragmentBuilder = malfunctionListFragmentBuilder;
            return this;
        }

        public ABuilder setMalfunctionReviewListFragmentBuilder(MalfunctionReviewListFragment.Builder malfunctionReviewListFragmentBuilder) {
            mMalfunctionReviewListFragmentBuilder = malfunctionReviewListFragmentBuilder;
            return this;
        }

        public ABuilder setRepairReqStateListFragmentBuilder(RepairReqStateListFragment.Builder repairReqStateListFragmentBuilder) {
            mRepairReqStateListFragmentBuilder = repairReqStateListFragmentBuilder;
            return this;
        }

        public ABuilder setMalfunctionEditorFragmentBuilder(MalfunctionEditor1Fragment.Builder malfunctionEditorFragmentBuilder) {
            mMalfunctionEditorFragmentBuilder = malfunctionEditorFragmentBuilder;
            return this;
        }

        public ABuilder setMalfunctionDetailsFragmentBuilder(MalfunctionDetailsFragment.Builder malfunctionDetailsFragmentBuilder) {
            mMalfunctionDetailsFragmentBuilder = malfunctionDetailsFragmentBuilder;
            return this;
        }
    }
}
