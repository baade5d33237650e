/*
 * Opens a single-screen activity that hosts the filter page. A static starter packs a page tag and
 * a fragment builder into an Intent; onCreate reads them back, sets up the title bar and hands the
 * builder this activity so it can display its fragment. Fragments register through
 * setCurrentFragment, and the activity then routes back presses and activity results to that
 * fragment first. Callers that launch through startFilter get the activity's result as an Rx
 * Observable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionTitleBarManager;
import com.welbelia.utils.fragment.FragmentBuilder;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class QueryConditionActivity extends MalfunctionBaseActivity {
    public static int mContainerResID = R.id.container_fl_malfunction_activity_main;
    /**
     * Back-stack depth at or below which a back press finishes the activity instead of popping a
     * fragment; see closeCurrentPage.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private String mPageTag;
    private MalfunctionTitleBarManager mToolBarManager;
    /**
     * Held weakly so this activity does not keep a detached fragment alive; it is null until
     * setCurrentFragment runs, and every reader checks both the reference and its target.
     */
    private WeakReference<MalfunctionBaseFragment> mCurrentFragmentWeakRef;
    private FragmentBuilder mQueryConditionFragmentBuilder;


    /**
     * Builds the launch Intent with the filter page tag and a new filter fragment builder, then
     * starts it through RxActivityResult, so the returned Observable emits when the activity
     * finishes with a result.
     */
    public static <T extends Activity> Observable<Result<T>> startFilter(T activity) {
        Intent intent = new QueryConditionActivity.ABuilder(activity, QueryCondition4FilterFragment.PAGE_TAG)
                .setQueryCondition4FilterFragmentBuilder(new QueryCondition4FilterFragment.Builder(activity))
                .getIntent();
        return RxActivityResult.on(activity).startIntent(intent);
    }

    public void setCurrentFragment(MalfunctionBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the task root and was started by a launcher MAIN intent, it
        // finishes and returns before any layout is set; any other intent only logs and carries
        // on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && "android.intent.action.MAIN".equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }
        setContentView(R.layout.malfunction_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: initData must set mPageTag before AfterViews reaches showFragmentUi, and
        // initView must find the toolbar and animator before AfterViews uses them.
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
         *初始化各项资料
         */
    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    /*
     *初始化各项view
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_malfunction_activity_main);
    }

    /*
     *初始化ui各项
     */
    void AfterViews() {
        mToolBarManager = new MalfunctionTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("筛选");
        //toolbar后退功能
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the ViewAnimator to its second child (index 1) before the fragment is shown.
        mViewAnimator.setDisplayedChild(1);

        // Only the filter page tag loads a builder here, so callers must launch with
        // QueryCondition4FilterFragment.PAGE_TAG for the builder field to be set before display is
        // called.
        if (QueryCondition4FilterFragment.PAGE_TAG.equals(mPageTag)) {
            mQueryConditionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_QueryCondition4FilterFragmentBuilder);
        }
        // The builder came back from the Intent, so it needs this activity as its context again;
        // the fragment stack is cleared before the new fragment is displayed.
        mQueryConditionFragmentBuilder.setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first, and a true return from it consumes the
        // event.
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionBaseFragment baseFragment = mCurrentFragmentWeakRef.get();
            if (baseFragment != null && baseFragment.onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with one entry the count 1 is not above BACKSTACKENTRYCOUNT, so the activity
        // finishes; with two entries the default handling pops the top fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public MalfunctionTitleBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the default handling, every result is forwarded to the current fragment if it is
        // still reachable.
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionBaseFragment malfunctionBaseFragment = mCurrentFragmentWeakRef.get();
            if (malfunctionBaseFragment != null) {
                malfunctionBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }


    }

    /**
     * Collects launch options and produces the Intent that initData and showFragmentUi read back,
     * so the extra keys here must match those reads.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_QueryCondition4FilterFragmentBuilder = "EXTRA_QueryCondition4FilterFragmentBuilder";
        String mPageTag;
        private Context mContext;
        private boolean mFlagActivityNewTask;
        private QueryCondition4FilterFragment.Builder mQueryCondition4FilterFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            this.mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        /**
         * 等待取得回传资料,请使用 RxActivityResult 类别
         */
        public void displayActivity(Activity activity, int requestCode) {
            Intent intent = getIntent();
            activity.startActivityForResult(intent, requestCode);
        }

        @NonNull
        private Intent getIntent() {
            Intent intent = new Intent(mContext, QueryConditionActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, so the flag is set in that case as well as when it is requested.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Read back with getParcelableExtra; it is null unless
            // setQueryCondition4FilterFragmentBuilder was called.
            intent.putExtra(EXTRA_QueryCondition4FilterFragmentBuilder, mQueryCondition4FilterFragmentBuilder);
            return intent;
        }

        public ABuilder setQueryCondition4FilterFragmentBuilder(QueryCondition4FilterFragment.Builder queryCondition4FilterFragmentBuilder) {
            mQueryCondition4FilterFragmentBuilder = queryCondition4FilterFragmentBuilder;
            return this;
        }
    }
}
