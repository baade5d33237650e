/*
 * Hosts one of four screens as fragments inside one portrait activity: a defect list, a defect
 * detail, a notice-way detail and a home page. The static start methods build an Intent through
 * ABuilder that carries a page tag and a parcelable fragment builder. onCreate reads the tag,
 * picks the matching builder from the extras and lets it display its fragment. The fragment passed
 * to setCurrentFragment is held weakly; it gets first say on back presses and receives every
 * activity result. The toolbar is driven by a DefectTitleBarManager, handed out through
 * getRepairToolBarView.
 */
package com.welbelia.fun.hoaful.followUpList.defect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.followUpList.FulBaseActivity;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.base.DefectTitleBarManager;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.page.DefectDetailFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.page.DefectSubmitWayDetailFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.defectState.view.page.DefectStateListFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaFulHomeFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class DefectActivity extends FulBaseActivity implements RepairContainerView {

    /**
     * Back-stack size at or below which closing the current page finishes the activity instead of
     * popping a fragment. With the default 1, a stack of one entry finishes, and two or more
     * entries pop the top one.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    private RepairFragmentBuilder mRepairFragmentBuilder;

    public Toolbar mToolbar;
    private DefectTitleBarManager mToolBarManager;
    public ViewAnimator mViewAnimator;
    private String mPageTag;
    /**
     * Held weakly so this activity does not keep a fragment in memory. It stays null until
     * setCurrentFragment is called.
     */
    private WeakReference<RepairBaseFragment> mCurrentFragmentWeakRef;

    /**
     * 启动缺陷登记列表
     */

    public static void start(Context context) {
        // The page tag and the builder set here must match, because showFragmentUi reads only the
        // extra that belongs to the tag.
        new ABuilder(context, DefectStateListFragment.PAGE_TAG)
                .setRepairListFragmentBuilder(new DefectStateListFragment.Builder())
                .displayActivity();
    }

    /**
     * 提交缺陷通知方式界面
     */
    public static void startDefectSubmitWayDetail(Context context) {
        new ABuilder(context, DefectSubmitWayDetailFragment.PAGE_TAG)
                .setDefectSubmitWayDetailFragmentBuilder(new DefectSubmitWayDetailFragment.Builder(context))
                .displayActivity();


    }

    /**
     * 启动缺陷登记详情页面
     */
    public static void startDetail(Context context, String defectId_) {
        new ABuilder(context, DefectDetailFragment.PAGE_TAG)
                .setRepairDetailFragmentBuilder(new DefectDetailFragment.Builder(context, defectId_))
                .displayActivity();
    }

    /**
     * 获取缺陷详情页面
     */
    public static <T extends Fragment> Observable<Result<T>> startDetail(Context context, T fragment_, String defectId_) {
        // Builds the same intent as the other startDetail, but starts it through RxActivityResult
        // on the given fragment. The caller gets an Observable that emits the Result when this
        // activity returns.
        Intent lIntent = new ABuilder(context, DefectDetailFragment.PAGE_TAG)
                .setRepairDetailFragmentBuilder(new DefectDetailFragment.Builder(context, defectId_)).getIntent();
        return RxActivityResult.on(fragment_).startIntent(lIntent);
    }

    /**
     * 启动防止漏交接班主界面
     */
    public static void startHoaFulHome(Context context) {
        new ABuilder(context, HoaFulHomeFragment.PAGE_TAG)
                .setHoaFulHomeFragmentBuilder(new HoaFulHomeFragment.Builder(context))
                .displayActivity();
    }

    /**
     * 获取防止漏交接班主界面
     */
    public static <T extends Fragment> Observable<Result<T>> startHoaFulHome(Context context, T fragment_, String defectId_) {
        Intent lIntent = new ABuilder(context, HoaFulHomeFragment.PAGE_TAG)
                .setHoaFulHomeFragmentBuilder(new HoaFulHomeFragment.Builder(context)).getIntent();
        return RxActivityResult.on(fragment_).startIntent(lIntent);
    }

    /**
     * Starts the list page for a result on the given fragment and returns the Observable of that
     * result.
     */
    private static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment_) {
        Intent lIntent = new ABuilder(context, DefectStateListFragment.PAGE_TAG)
                .setRepairListFragmentBuilder(new DefectStateListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment_).startIntent(lIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a launcher MAIN intent arrives while other activities sit under this one in the task,
        // the activity finishes at once instead of stacking a second copy. Other non-root launches
        // only log and go on.
        if (!isTaskRoot()) {
            final Intent lIntent = getIntent();
            final String lAction = lIntent.getAction();
            if (lIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(lAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + lIntent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + lAction);
        }
        // Order matters: the layout must exist before initView looks up views, and initData must
        // set mPageTag before AfterViews reaches showFragmentUi.
        setContentView(R.layout.ful_defect_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent lIntent = getIntent();
        mPageTag = lIntent.getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_repair_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_repair_activity_main);
    }

    void AfterViews() {
        // mToolBarManager is created here, so getRepairToolBarView returns null until AfterViews
        // has run.
        mToolBarManager = new DefectTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        //设置toolbar返回键
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the ViewAnimator to its second child, index 1, before the fragment is
        // displayed.
        mViewAnimator.setDisplayedChild(1);
        // Each tag selects its own extra. If mPageTag matches none of the four,
        // mRepairFragmentBuilder keeps its earlier value, which is null on the first call.
        if (DefectStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RepairListFragmentBuilder);
        }
        if (DefectDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RepairDetailFragmentBuilder);
        }
        if (DefectSubmitWayDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_DefectSubmitWayDetailFragmentBuilder);
        }
        if (HoaFulHomeFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaFulHomeFragmentBuilder);
        }
        // The builder is given this activity as context, told to clear the fragment stack, and
        // then displays its fragment.
        mRepairFragmentBuilder.setContext(this).
                clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        //设置当前的fragment 处理返回键点击事件
        if (callOnBackPressed() == false) {
            closeCurrentPage();
        }
    }

    @Override
    public void closeCurrentPage() {
        FragmentManager lFragmentManager = getSupportFragmentManager();
        // Example: with one back-stack entry the activity finishes; with three, the default back
        // handling pops the top entry and two remain.
        if (lFragmentManager.getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the framework's own handling, the result is also passed through
        // callOnActivityResult to the fragment set by setCurrentFragment.
        super.onActivityResult(requestCode, resultCode, data);
        //统一将回调的结果传递到当前的fragmentManager的fragment中
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(RepairBaseFragment currentFragment_) {
        // Replaces any earlier reference, so only the most recently set fragment receives back
        // presses and activity results.
        mCurrentFragmentWeakRef = new WeakReference<RepairBaseFragment>(currentFragment_);
    }

    /**
     * 统一处理 activity的回调
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the reference and its target are checked, since the fragment may never have been
        // set or may already be collected. In either case the result is dropped.
        if (mCurrentFragmentWeakRef != null) {
            RepairBaseFragment lRepairBaseFragment = mCurrentFragmentWeakRef.get();
            if (lRepairBaseFragment != null) {
                lRepairBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 设置返回键事件处理
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            RepairBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null) {
                return lBaseFragment.onBackPressed();
            }
        }
        // False means nothing consumed the press, so onBackPressed falls back to closeCurrentPage.
        return false;
    }

    @Override
    public RepairTitleBarView getRepairToolBarView() {
        // Returns the manager built in AfterViews as the title bar view.
        return mToolBarManager;
    }

    /**
     * Collects a page tag and fragment builders, one slot per page kind, and turns them into a
     * DefectActivity intent. Only the builder for the page whose tag is given to the constructor
     * is needed.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        private Context mContext;
        private boolean mFlagActivityNewTask;
        String mPageTag;
        private DefectStateListFragment.Builder mRepairListFragmentBuilder;
        private DefectDetailFragment.Builder mRepairDetailFragmentBuilder;
        private DefectSubmitWayDetailFragment.Builder mDefectSubmitWayDetailFragmentBuilder;
        private HoaFulHomeFragment.Builder mHoaFulHomeFragmentBuilder;

        public static final String EXTRA_RepairListFragmentBuilder = "EXTRA_RepairListFragmentBuilder";
        public static final String EXTRA_RepairDetailFragmentBuilder = "EXTRA_RepairDetailFragmentBuilder";
        public static final String EXTRA_DefectSubmitWayDetailFragmentBuilder = "EXTRA_DefectSubmitWayDetailFragmentBuilder";
        public static final String EXTRA_HoaFulHomeFragmentBuilder = "EXTRA_HoaFulHomeFragmentBuilder";


        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * 开启activity
         */
        public void displayActivity() {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, DefectActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added then, as well as after setFlagActivityNewTask. setFlags replaces
            // any other flags on the intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All four builder extras are written, unset ones as null. DefectActivity reads them
            // back with getParcelableExtra and uses only the one that matches the tag.
            lIntent.putExtra(EXTRA_RepairListFragmentBuilder, mRepairListFragmentBuilder);
            lIntent.putExtra(EXTRA_RepairDetailFragmentBuilder, mRepairDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_DefectSubmitWayDetailFragmentBuilder, mDefectSubmitWayDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_HoaFulHomeFragmentBuilder, mHoaFulHomeFragmentBuilder);
            return lIntent;
        }

        public ABuilder setRepairListFragmentBuilder(DefectStateListFragment.Builder repairListFragmentBuilder_) {
            mRepairListFragmentBuilder = repairListFragmentBuilder_;
            return this;
        }

        public ABuilder setRepairDetailFragmentBuilder(DefectDetailFragment.Builder repairDetailFragmentBuilder_) {
            mRepairDetailFragmentBuilder = repairDetailFragmentBuilder_;
            return this;
        }

        public ABuilder setDefectSubmitWayDetailFragmentBuilder(DefectSubmitWayDetailFragment.Builder defectSubmitWayDetailFragmentBuilder) {
            mDefectSubmitWayDetailFragmentBuilder = defectSubmitWayDetailFragmentBuilder;
            return this;
        }

        public ABuilder setHoaFulHomeFragmentBuilder(HoaFulHomeFragment.Builder defectSubmitWayDetailFragmentBuilder) {
            mHoaFulHomeFragmentBuilder = defectSubmitWayDetailFragmentBuilder;
            return this;
        }
    }
}
