/*
 * Hosts one of several malfunction to-do book pages inside a single activity. Static start methods
 * wrap an ABuilder, which packs a page tag and parcelable fragment builders into the launch
 * Intent. Some of these methods start the activity directly; others launch through
 * RxActivityResult so the caller gets an Observable of the result. On create, the activity reads
 * the tag, inflates the layout, sets up the title bar and displays the page from the matching
 * builder. Back presses and activity results go first to the fragment registered through
 * setCurrentFragment, which is held by a weak reference.
 */
package com.welbelia.fun.hoaful.followUpList.malfunctionToDoBook;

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

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.lease.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookTitleBarManager;
import com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookDetailFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookMultiListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookQueryFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookStateListFragment;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Through the container view interface, callers can reach the title bar, register the current
 * fragment and open sibling pages; those page calls delegate to this class's static starters.
 */
public class MalfunctionToDoBookActivity extends AppBaseActivity implements MalfunctionToDoBookContainerView {
    /**
     * Back stack size at or below which closing a page finishes the activity instead of popping a
     * fragment; it is static and not final, so any change applies to every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    /**
     * Created in AfterViews and handed out as the title bar view; it stays null until onCreate has
     * reached that step.
     */
    private MalfunctionToDoBookTitleBarManager mToolBarManager;
    /**
     * Parcelable builder taken from the launch Intent in showFragmentUi; it creates and shows the
     * page fragment.
     */
    private MalfunctionToDoBookFragmentBuilder mMalfunctionToDoBookFragmentBuilder;

    /**
     * 当前fragment对象
     */
    private WeakReference<MalfunctionToDoBookBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Page tag from the launch Intent, read in initData; showFragmentUi uses it to decide which
     * builder extra to read.
     */
    private String mPageTag;

    @SuppressWarnings("unused")
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookStateListPage(Context context, T fragment, String building,
                                                                                                   String floor, String unit) {
        // The Intent carries the tag and only the state-list builder; every other builder extra is
        // put as null.
        Intent lIntent = new MalfunctionToDoBookActivity.ABuilder(context, MalfunctionToDoBookStateListFragment.PAGE_TAG)
                .setMalfunctionToDoBookListFragmentBuilder(new MalfunctionToDoBookStateListFragment.Builder(context, building, floor, unit)).getIntent();
        // Launching through RxActivityResult delivers the started activity's result to the
        // subscriber of the returned Observable.
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @SuppressWarnings("unused")
    public static void startMalfunctionToDoBookQueryPage(Context context) {
        // Launch without a result: nothing returns to the caller, and a non-Activity context gets
        // FLAG_ACTIVITY_NEW_TASK from ABuilder.
        new MalfunctionToDoBookActivity.ABuilder(context, MalfunctionToDoBookQueryFragment.PAGE_TAG)
                .setMalfunctionToDoBookQueryFragmentBuilder(new MalfunctionToDoBookQueryFragment.Builder(context)).displayActivity();
    }

    @SuppressWarnings("unused")
    public static void startGetMalfunctionToDoBookRecordListPage(Context context) {
        // Uses the imported record-list fragment's builder, which is stored under the GET extra
        // key, not the fully qualified builder used by the next method.
        new MalfunctionToDoBookActivity.ABuilder(context, MalfunctionToDoBookRecordListFragment.PAGE_TAG)
                .setGetMalfunctionToDoBookRecordListFragmentBuilder(new MalfunctionToDoBookRecordListFragment.Builder(context)).displayActivity();
    }

    @SuppressWarnings("unused")
    public static void startMalfunctionToDoBookRecordListPage(Context context) {
        // Same page as the overload below, but started without waiting for a result.
        new MalfunctionToDoBookActivity.ABuilder(context, com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment.PAGE_TAG)
                .setMalfunctionToDoBookRecordListFragmentBuilder(new com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment.Builder(context)).displayActivity();
    }

    @SuppressWarnings("unused")
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookDetailPage(Context context, T fragment, String malfunctionToDoBookId) {
        // The detail builder receives the id; the activity later displays whatever page that
        // builder produces.
        Intent lIntent = new MalfunctionToDoBookActivity.ABuilder(context, MalfunctionToDoBookDetailFragment.PAGE_TAG)
                .setMalfunctionToDoBookDetailFragmentBuilder(new MalfunctionToDoBookDetailFragment.Builder(context, malfunctionToDoBookId)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @SuppressWarnings("unused")
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookRecordListPage(Context context, T fragment) {
        Intent lIntent = new MalfunctionToDoBookActivity.ABuilder(context, com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment.PAGE_TAG)
                .setMalfunctionToDoBookRecordListFragmentBuilder(new com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment.Builder(context)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Was this Activity launched by clicking its launcher icon? If so,
        // its Intent's
        // CATEGORY_LAUNCHER would be present. Otherwise, this Activity was
        // started by another
        // Activity.

        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // Only a launcher-style start (MAIN action plus LAUNCHER category) into an existing
            // task is dropped; other non-root starts just log and continue with normal setup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                // Returning right after finish() skips setContentView and all setup, so no view or
                // builder is touched.
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }

        // The layout must be set before initView, because its findViewById calls would return null
        // otherwise.
        setContentView(R.layout.malfunction_to_do_book_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: initData sets mPageTag, initView finds the toolbar and animator, and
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
        // Null if the Intent lacks the tag; then no check in showFragmentUi matches.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_to_do_book_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_malfunction_to_do_book_activity_main);
    }

    void AfterViews() {
        // The manager wraps the found toolbar and is later returned from
        // getMalfunctionToDoBookToolBarView.
        mToolBarManager = new MalfunctionToDoBookTitleBarManager(this, mToolbar);

        // 初始化toolBar
        mToolBarManager.init().setTitle("");

        // 返回操作
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon takes the same path as the hardware back key, so the current
                // fragment gets the first chance to handle it.
                onBackPressed();
            }
        });
        // Runs last because it needs mViewAnimator from initView and mPageTag from initData.
        showFragmentUi();
    }

    /**
     * Picks the parcelable fragment builder stored under the extra key that belongs to the page
     * tag. The checks are separate ifs, not else-ifs. If the tag matches no check, the builder
     * stays null and the display call below throws.
     */
    public void showFragmentUi() {
        // Switches the animator to its child at index 1 before the fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        if (MalfunctionToDoBookStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookListFragmentBuilder);
        }
        if (MalfunctionToDoBookDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookDetailFragmentBuilder);
        }
        if (MalfunctionToDoBookQueryFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookQueryFragmentBuilder);
        }
        if (MalfunctionToDoBookMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookMultiListFragmentBuilder);
        }
        // If this tag matches but the launch set only the GET builder, this reads null, and the
        // following check can then replace it.
        if (com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookRecordListFragmentBuilder);
        }
        // Both record-list classes have the same simple name, so their PAGE_TAGs are equal: the
        // capri builder wins only when its extra was set.
        if (MalfunctionToDoBookRecordListFragment.PAGE_TAG.equals(mPageTag)
                && getIntent().getParcelableExtra(ABuilder.EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder) != null) {
            mMalfunctionToDoBookFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder);
        }
        // 生成界面
        mMalfunctionToDoBookFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    // 返回键的动作
    @Override
    public void onBackPressed() {
        // 先执行当前碎片onBackPressed动作.
        if (!callOnBackPressed()) {
            // Reached only when no live fragment is registered or the fragment's onBackPressed
            // returned false.
            closeCurrentPage();
        }
    }

    /**
     * 关闭当前页面
     */
    public void closeCurrentPage() {
        // Example: with one entry, 1 <= 1 so the activity finishes; with two entries,
        // super.onBackPressed pops the top fragment and one remains.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first, then the registered fragment receives the same request code, result
        // code and data.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(MalfunctionToDoBookBaseFragment currentFragment) {
        // Each call replaces the previous reference; a weak reference does not keep a removed
        // fragment alive, so every reader must null-check get().
        mCurrentFragmentWeakRef = new WeakReference<MalfunctionToDoBookBaseFragment>(currentFragment);
    }

    /**
     * 调用当前fragment的onActivityResult
     *
     * @param requestCode requestCode.
     * @param resultCode  resultCode.
     * @param data        data.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionToDoBookBaseFragment lMalfunctionToDoBookBaseFragment = mCurrentFragmentWeakRef.get();
            // The result is dropped silently when no fragment was registered or the referenced one
            // has been collected.
            if (lMalfunctionToDoBookBaseFragment != null) {
                lMalfunctionToDoBookBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 调用当前fragment的onBackPressed
     *
     * @return true已响应onBackPressed，false未响应onBackPressed.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionToDoBookBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            // Short-circuit evaluation calls onBackPressed only on a live fragment; a true return
            // means the fragment consumed the event.
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void pageBack() {
        // Applies the same back stack rule as the back key, but does not ask the current fragment
        // first.
        closeCurrentPage();
    }

    @Override
    public MalfunctionToDoBookTitleBarView getMalfunctionToDoBookToolBarView() {
        // Returns null if called before AfterViews has run.
        return mToolBarManager;
    }

    @Override
    public void exitOtModule() {
        // Starts MainActivity without finishing this activity.
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int backPageNum) {
        // Delegates to the application object, passing the count through unchanged.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookStateListPage(Context context, T fragment, String building, String floor, String unit) {
        // Ignores this instance and uses the static starter, so the given context and fragment
        // decide where the launch and its result go.
        return startMalfunctionToDoBookStateListPage(context, fragment, building, floor, unit);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context context, T fragment, String building, String floor, String unit) {
        // Returns an empty Observable: subscribers see completion with no Result, and no page is
        // opened.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookDetailPage(Context context, T fragment, String malfunctionToDoBookId) {
        return startMalfunctionToDoBookDetailPage(context, fragment, malfunctionToDoBookId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context context, T fragment) {
        return startMalfunctionToDoBookRecordListPage(context, fragment);
    }

    /**
     * 启动当前Activity的ABuilder辅助类
     */

    public static class ABuilder {
        /**
         * Key for the page tag; each other key holds one fragment builder type, and showFragmentUi
         * reads the key that matches the tag.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_MalfunctionToDoBookListFragmentBuilder = "EXTRA_MalfunctionToDoBookListFragmentBuilder";

        public static final String EXTRA_MalfunctionToDoBookDetailFragmentBuilder = "EXTRA_MalfunctionToDoBookDetailFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookQueryFragmentBuilder = "EXTRA_MalfunctionToDoBookQueryFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookRecordListFragmentBuilder = "EXTRA_MalfunctionToDoBookRecordListFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookMultiListFragmentBuilder = "EXTRA_MalfunctionToDoBookMultiListFragmentBuilder";
        public static final String EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder = "EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder";
        /**
         * Used both as the Intent's source context and to start the activity.
         */
        private Context mContext;
        /**
         * False by default; only setFlagActivityNewTask turns it on.
         */
        private boolean mFlagActivityNewTask;

        String mPageTag;
        private MalfunctionToDoBookStateListFragment.Builder mMalfunctionToDoBookListFragmentBuilder;

        private MalfunctionToDoBookDetailFragment.Builder mMalfunctionToDoBookDetailFragmentBuilder;

        private MalfunctionToDoBookQueryFragment.Builder mMalfunctionToDoBookQueryFragmentBuilder;

        private com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment.Builder mMalfunctionToDoBookRecordListFragmentBuilder;

        private MalfunctionToDoBookMultiListFragment.Builder mMalfunctionToDoBookMultiListFragmentBuilder;

        /**
         * Builder for the imported record-list fragment, separate from the fully qualified one
         * above and stored under its own GET key.
         */
        private MalfunctionToDoBookRecordListFragment.Builder mGetMalfunctionToDoBookRecordListFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * 标识建立一个新的task，即用户体验为重新启动一个app，效果类似于系统通知激活app效果。
         */
        @SuppressWarnings("unused")
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * 显示当前Activity
         */
        public void displayActivity() {
            Intent lIntent = getIntent();
            // Starts without a request code, so no result comes back to the caller.
            mContext.startActivity(lIntent);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, MalfunctionToDoBookActivity.class);
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK;
            // setFlags also replaces any flags already on the Intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(ABuilder.EXTRA_PAGE_TAG, mPageTag);
            // Every builder slot is written, and unset ones go in as null, so the receiving side
            // must choose a builder by tag, not by which extras are present.
            lIntent.putExtra(EXTRA_MalfunctionToDoBookListFragmentBuilder, mMalfunctionToDoBookListFragmentBuilder);

            lIntent.putExtra(EXTRA_MalfunctionToDoBookDetailFragmentBuilder, mMalfunctionToDoBookDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionToDoBookQueryFragmentBuilder, mMalfunctionToDoBookQueryFragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionToDoBookRecordListFragmentBuilder, mMalfunctionToDoBookRecordListFragmentBuilder);
            lIntent.putExtra(EXTRA_MalfunctionToDoBookMultiListFragmentBuilder, mMalfunctionToDoBookMultiListFragmentBuilder);
            lIntent.putExtra(EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder, mGetMalfunctionToDoBookRecordListFragmentBuilder);

            return lIntent;
        }

        @SuppressWarnings("unused")
        public ABuilder setMalfunctionToDoBookListFragmentBuilder(MalfunctionToDoBookStateListFragment.Builder builder) {
            mMalfunctionToDoBookListFragmentBuilder = builder;
            return this;
        }

        /**
         * No static starter in this class sets this builder; a caller must build an ABuilder with
         * the multi-list tag directly.
         */
        public ABuilder setMalfunctionToDoBookMaltiListFragmentBuilder(MalfunctionToDoBookMultiListFragment.Builder builder) {
            mMalfunctionToDoBookMultiListFragmentBuilder = builder;
            return this;
        }


        @SuppressWarnings("unused")
        public ABuilder setMalfunctionToDoBookQueryFragmentBuilder(MalfunctionToDoBookQueryFragment.Builder builder) {
            mMalfunctionToDoBookQueryFragmentBuilder = builder;
            return this;
        }

        public ABuilder setMalfunctionToDoBookRecordListFragmentBuilder(com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment.Builder builder) {
            mMalfunctionToDoBookRecordListFragmentBuilder = builder;
            return this;
        }

        @SuppressWarnings("unused")
        public ABuilder setMalfunctionToDoBookDetailFragmentBuilder(MalfunctionToDoBookDetailFragment.Builder malfunctionToDoBookDetailFragmentBuilder) {
            mMalfunctionToDoBookDetailFragmentBuilder = malfunctionToDoBookDetailFragmentBuilder;
            return this;
        }

        @SuppressWarnings("unused")
        public ABuilder setGetMalfunctionToDoBookRecordListFragmentBuilder(MalfunctionToDoBookRecordListFragment.Builder getMalfunctionToDoBookRecordListFragmentBuilder) {
            // This builder feeds the last check in showFragmentUi, which uses it only when this
            // extra is non-null.
            mGetMalfunctionToDoBookRecordListFragmentBuilder = getMalfunctionToDoBookRecordListFragmentBuilder;
            return this;
        }


    }
}
