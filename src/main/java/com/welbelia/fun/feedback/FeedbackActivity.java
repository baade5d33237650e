/*
 * A single activity hosts the malfunction list, editor and detail pages. Each static start method
 * gives ABuilder a page tag and the matching fragment builder. ABuilder puts the tag and all three
 * builder extras into an Intent and starts the activity. onCreate reads the tag, finds the toolbar
 * and animator, sets the title, and then displays the fragment from the builder extra that matches
 * the tag. Back presses go first to the current fragment, held weakly. If the fragment does not
 * consume the press, the top fragment is popped, or the activity finishes when one back stack
 * entry is left.
 */
package com.welbelia.fun.feedback;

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

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.feedback.impl.base.MalfunctionTitleBarManager;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.MalfunctionContainerView;
import com.welbelia.fun.feedback.view.inter.MalfunctionTitleBarView;
import com.welbelia.fun.feedback.view.page.MalfunctionDetailFragment;
import com.welbelia.fun.feedback.view.page.MalfunctionListFragment;
import com.welbelia.fun.feedback.view.page.editor.MalfunctionEditor1Fragment;

import java.lang.ref.WeakReference;

public class FeedbackActivity extends AppBaseActivity implements MalfunctionContainerView {
    public static int mContainerResID = com.welbelia.fun.lease.impl.R.id.container_fl_malfunction_activity_main;
    /**
     * In closeCurrentPage, a back stack count equal to this value (1) finishes the activity
     * instead of popping the last fragment.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private MalfunctionFragmentBuilder mMalfunctionFragmentBuilder;
    /**
     * Set through setCurrentFragment and read in onBackPressed. A cleared or never-set reference
     * leads to closeCurrentPage.
     */
    private WeakReference<MalfunctionBaseFragment> mCurrentFragmentWeakRef;
    private MalfunctionTitleBarManager mToolBarManager;
    /**
     * Decides which builder extra showFragmentUi reads.
     */
    private String mPageTag;

    /**
     * Each start method pairs a page tag with that page's builder. showFragmentUi picks its extra
     * by the tag, so the two must agree.
     */
    public static void startMalfunctionList(Context context) {
        new FeedbackActivity.ABuilder(context, MalfunctionListFragment.PAGE_TAG)
                .setMalfunctionFragmentBuilder(
                        new MalfunctionListFragment.Builder())
                .displayActivity();
    }

    public static void startMalfunctionEditor(Context context) {
        new FeedbackActivity.ABuilder(context, MalfunctionEditor1Fragment.PAGE_TAG)
                .setMalfunctionEditor1FragmentBuilder(
                        MalfunctionEditor1Fragment.Builder.newAdditionInstance(context))
                .displayActivity();
    }

    public static void startMalfunctionDetail(Context context, String malfunctionId) {
        new FeedbackActivity.ABuilder(context, MalfunctionDetailFragment.PAGE_TAG)
                .setMalfunctionDetailFragmentBuilder(
                        new MalfunctionDetailFragment.Builder(context, malfunctionId))
                .displayActivity();
    }

    @Override
    public void setCurrentFragment(MalfunctionBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<MalfunctionBaseFragment>(currentFragment);
    }

    @Override
    public MalfunctionTitleBarView getMalfunctionToolBarView() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once when the activity is not the task root and the intent is a launcher
        // MAIN intent, so a launcher tap does not stack a second copy on an existing task. Any
        // other intent continues.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }

            // If the intent is not the launcher intent, we allow this entry.
            Log.w("test", "Main Activity is not the root. "
                    + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }

        setContentView(com.welbelia.fun.malfunction.R.layout.feedback_activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData sets mPageTag and initView finds mToolbar and mViewAnimator, and
        // AfterViews and showFragmentUi use all three.
        initData();

        initView();

        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // The key matches ABuilder.EXTRA_PAGE_TAG. A missing extra leaves mPageTag null, so no tag
        // check in showFragmentUi matches.
        Intent lIntent = getIntent();

        //设置打开第几个fragment
        mPageTag = lIntent.getStringExtra("EXTRA_PAGE_TAG");
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.lease.impl.R.id.toolbar_malfunction_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(com.welbelia.fun.lease.impl.R.id.ViewAnimator_malfunction_activity_main);
    }

    void AfterViews() {
        //给toolbar设置标题
        mToolBarManager = MalfunctionTitleBarManager.class.cast(new MalfunctionTitleBarManager(this, mToolbar));
        mToolBarManager.init().setTitle(com.welbelia.fun.feedback.impl.R.string.malfunction_我的記錄);
        // Navigation goes through onBackPressed, so the current fragment still gets the first
        // chance to handle it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {

        // Shows the ViewAnimator's child at index 1 before the fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        // Each tag reads its own extra. If mPageTag matches none of the three,
        // mMalfunctionFragmentBuilder stays null and the display chain below throws a
        // NullPointerException.
        if (MalfunctionListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = (MalfunctionFragmentBuilder) getIntent().getParcelableExtra("EXTRA_AC_HOME_FRAGMENT_BUILDER");
        }
        if (MalfunctionEditor1Fragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = (MalfunctionFragmentBuilder) getIntent().getParcelableExtra("EXTRA_MalfunctionEditor1FragmentBuilder");
        }
        if (MalfunctionDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = (MalfunctionFragmentBuilder) getIntent().getParcelableExtra("EXTRA_MalfunctionDetailFragmentBuilder");
        }
        mMalfunctionFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    //按返回键
    @Override
    public void onBackPressed() {
        try {
            // If setCurrentFragment was never called, the reference is null and get() throws. The
            // catch turns that, and any exception from the fragment's handler, into a call to
            // closeCurrentPage.
            MalfunctionBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            // A fragment returning true has handled back itself, and the page stays.
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeCurrentPage();
    }


    //关闭当前页面
    public void closeCurrentPage() {
        // With 1 entry the activity finishes. With 3 entries, super.onBackPressed pops the top
        // fragment and leaves 2.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public MalfunctionTitleBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        // Closes the page by the same rule as the back key, but skips the fragment's own back
        // handler.
        closeCurrentPage();
    }

    /**
     * Collects a page tag and fragment builders, then packs them into an Intent that starts
     * FeedbackActivity.
     */
    public static class ABuilder {

        /**
         * These keys must equal the literal strings that initData and showFragmentUi read back.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_AC_HOME_FRAGMENT_BUILDER = "EXTRA_AC_HOME_FRAGMENT_BUILDER";
        public static final String EXTRA_MalfunctionEditor1FragmentBuilder
                = "EXTRA_MalfunctionEditor1FragmentBuilder";
        public static final String EXTRA_MalfunctionDetailFragmentBuilder
                = "EXTRA_MalfunctionDetailFragmentBuilder";
        String mPageTag;
        private Context mContext;
        private boolean mFlagActivityNewTask;
        private MalfunctionListFragment.Builder mMalfunctionFragmentBuilder;
        private MalfunctionEditor1Fragment.Builder mMalfunctionEditor1FragmentBuilder;
        private MalfunctionDetailFragment.Builder mMalfunctionDetailFragmentBuilder;


        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public FeedbackActivity.ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent lIntent = new Intent(mContext, FeedbackActivity.class);

            // A non-Activity context, such as the application context, has no task to start into,
            // so FLAG_ACTIVITY_NEW_TASK is set for it as well as on request.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            //传页签tag和参数
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All three builder extras are written, even null ones. Only the one matching the page
            // tag is read back.
            lIntent.putExtra(EXTRA_AC_HOME_FRAGMENT_BUILDER, mMalfunctionFragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionEditor1FragmentBuilder, mMalfunctionEditor1FragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionDetailFragmentBuilder, mMalfunctionDetailFragmentBuilder);

            mContext.startActivity(lIntent);
        }

        public FeedbackActivity.ABuilder setMalfunctionFragmentBuilder(MalfunctionListFragment.Builder builder) {
            mMalfunctionFragmentBuilder = builder;
            return this;
        }

        public FeedbackActivity.ABuilder setMalfunctionEditor1FragmentBuilder(MalfunctionEditor1Fragment.Builder editor1FragmentBuilder) {
            mMalfunctionEditor1FragmentBuilder = editor1FragmentBuilder;
            return this;
        }

        public FeedbackActivity.ABuilder setMalfunctionDetailFragmentBuilder(MalfunctionDetailFragment.Builder detailFragmentBuilder) {
            mMalfunctionDetailFragmentBuilder = detailFragmentBuilder;
            return this;
        }
    }
}
