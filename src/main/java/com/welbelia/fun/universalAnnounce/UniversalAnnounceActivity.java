/*
 * Hosts the announcement pages (vertical list, horizontal pager, class list, detail) as fragments
 * inside one portrait activity. A caller fills an ABuilder with a page tag and the matching
 * fragment builder, and displayActivity packs both into intent extras. On creation the activity
 * reads the tag, takes only the matching parcelled builder, clears the fragment stack and displays
 * that page. Back presses and activity results go first to the fragment last registered through
 * setCurrentFragment, held weakly; otherwise closeCurrentPage finishes the activity or pops the
 * fragment back stack. The static start methods wrap ABuilder, and some of them choose a page from
 * the module's configurator.
 */
package com.welbelia.fun.universalAnnounce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceClassListFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceDetailFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceHorizontalPagerFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceVerticalListFragment;

import java.lang.ref.WeakReference;

/**
 * 通告模块的入口
 */
public class UniversalAnnounceActivity extends AppBaseActivity implements AnnounceContainerView {


    /**
     * Public static view id of the container in announce_activity_main.
     */
    public static int mContainerResID = R.id.container_fl_announce_activity_main;
    /**
     * closeCurrentPage finishes the activity when the back stack holds this many entries or fewer.
     * For example, 1 entry means finish, and 2 entries means pop back to the earlier page.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    //数据部分---------------------------------------------------------------------------------------------------------------------------------------------
    private String mPageTag;

    //Tool部分---------------------------------------------------------------------------------------------------------------------------------------------
    private PubToolBarManager mToolBarManager;
    public Toolbar mToolbar;

    /**
     * Null until setCurrentFragment runs. The reference is weak, so this activity does not keep a
     * detached fragment alive, and the callback helpers must check get() for null.
     */
    private WeakReference<AnnounceBaseFragment> mCurrentFragmentWeakRef;

    //初始化---------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launcher MAIN intent reaches an instance that is not the task root, the task
        // already has activities, so this one finishes instead of stacking a copy. The return
        // skips all setup. Other non-root launches only log and carry on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " +
                        intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }
        // Order matters: the layout must exist before initView looks up the toolbar, initData must
        // set mPageTag before AfterViews uses it in showFragmentUi, and the toolbar must be found
        // before AfterViews wraps it.
        setContentView(R.layout.announce_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Null when the activity was started without an ABuilder, in which case no PAGE_TAG
        // comparison in showFragmentUi matches.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        //标题栏
        mToolbar = (Toolbar) findViewById(R.id.toolbar_pub_title_bar);
    }

    void AfterViews() {
        // This manager is what getAnnounceToolBarView later hands to fragments. It returns null
        // before this line runs. The title starts empty.
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The navigation icon goes through onBackPressed, so the current fragment gets the same
        // first chance to consume it as a hardware back press.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }


    //fragment 控制部分---------------------------------------------------------------------------------------------------------------------------------------------
    private AnnounceFragmentBuilder mAnnounceFragmentBuilder;

    /**
     * Each page tag is tied to its own extra key. displayActivity writes all four extras, leaving
     * unset ones null, but only the one matching mPageTag is read. For example, the detail tag
     * reads EXTRA_AnnounceDetailFragmentBuilder. The builder is then bound to this activity, the
     * fragment stack is cleared, and the page is displayed.
     */
    public void showFragmentUi() {
        if (AnnounceVerticalListFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceVerticalListFragmentBuilder);
        }
        if (AnnounceDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceDetailFragmentBuilder);
        }
        if (AnnounceClassListFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceClassListFragmentBuilder);
        }
        if (AnnounceHorizontalPagerFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceHorizontalPagerFragmentBuilder);
        }
        mAnnounceFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    //////////=================== 调起界面------------------------------------入口
    public static class ABuilder {
        /**
         * Selects which of the four builder extras showFragmentUi reads, so it must match the
         * builder given through the setter.
         */
        String mPageTag;//指定页面

        /**
         * Only set to true by setFlagActivityNewTask; there is no way to clear it.
         */
        private boolean mFlagActivityNewTask;

        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        /**
         * Used both to build the Intent and to call startActivity.
         */
        private Context mContext;

        public static final String EXTRA_AnnounceVerticalListFragmentBuilder = "EXTRA_AnnounceVerticalListFragmentBuilder";
        private AnnounceVerticalListFragment.Builder mAnnounceVerticalListFragmentBuilder;

        public static final String EXTRA_AnnounceDetailFragmentBuilder = "EXTRA_AnnounceDetailFragmentBuilder";
        private AnnounceDetailFragment.Builder mAnnounceDetailFragmentBuilder;

        public static final String EXTRA_AnnounceClassListFragmentBuilder = "EXTRA_AnnounceClassListFragmentBuilder";
        private AnnounceClassListFragment.Builder mAnnounceClassListFragmentBuilder;

        public static final String EXTRA_AnnounceHorizontalPagerFragmentBuilder = "EXTRA_AnnounceHorizontalPagerFragmentBuilder";
        private AnnounceHorizontalPagerFragment.Builder mAnnounceHorizontalPagerFragmentBuilder;


        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        //===============================================   最后展开
        public void displayActivity() {

            Intent lIntent = new Intent(mContext, UniversalAnnounceActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, so the flag is also forced in that case. setFlags replaces any flags set
            // earlier.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All four builders are written whether set or not, and an unset one goes in as null.
            // The receiving activity reads them back with getParcelableExtra.
            lIntent.putExtra(EXTRA_AnnounceVerticalListFragmentBuilder, mAnnounceVerticalListFragmentBuilder);
            lIntent.putExtra(EXTRA_AnnounceDetailFragmentBuilder, mAnnounceDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_AnnounceClassListFragmentBuilder, mAnnounceClassListFragmentBuilder);
            lIntent.putExtra(EXTRA_AnnounceHorizontalPagerFragmentBuilder, mAnnounceHorizontalPagerFragmentBuilder);
            mContext.startActivity(lIntent);
        }

        public ABuilder setAnnounceVerticalListFragmentBuilder(AnnounceVerticalListFragment.Builder announceVerticalListFragmentBuilder) {
            mAnnounceVerticalListFragmentBuilder = announceVerticalListFragmentBuilder;
            return this;
        }

        public ABuilder setAnnounceDetailFragmentBuilder(AnnounceDetailFragment.Builder announceDetailFragmentBuilder) {
            mAnnounceDetailFragmentBuilder = announceDetailFragmentBuilder;
            return this;
        }

        public ABuilder setAnnounceClassListFragmentBuilder(AnnounceClassListFragment.Builder announceClassListFragmentBuilder) {
            mAnnounceClassListFragmentBuilder = announceClassListFragmentBuilder;
            return this;
        }

        public ABuilder setAnnounceHorizontalPagerFragmentBuilder(AnnounceHorizontalPagerFragment.Builder announceHorizontalPagerFragmentBuilder) {
            mAnnounceHorizontalPagerFragmentBuilder = announceHorizontalPagerFragmentBuilder;
            return this;
        }
    }

    /**
     * The fragment may consume back, for example to close an inner view. Only if it returns false
     * does the page close.
     */
    @Override
    public void onBackPressed() {
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            // Leaves back to the base activity, which pops the top fragment back-stack entry.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on only to the weakly held current fragment, after the base
        // handling.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(AnnounceBaseFragment currentFragment) {
        // Each call replaces the previous reference, so only the most recently registered fragment
        // receives back and result callbacks.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    /**
     * When no fragment was registered, or it has been collected, the result is dropped.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            AnnounceBaseFragment lAnnounceBaseFragment = mCurrentFragmentWeakRef.get();
            if (lAnnounceBaseFragment != null) {
                lAnnounceBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns true only when a live fragment exists and its onBackPressed consumed the event.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            AnnounceBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null) {
                if (lBaseFragment.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }


    //工具回调----------------------------------------------------------------
    @Override
    public AnnounceTitleBarView getAnnounceToolBarView() {
        return this.mToolBarManager;
    }

    @Override
    public void addToFavorEstate(AnnounceBean announceBean) {

    }

    @Override
    public void removeFavouriteItem(long id) {

    }

    @Override
    public boolean isInFavourite(long noticeId) {
        return false;
    }

    /**
     * Finishes only this activity instance. Other instances started by the show methods stay on
     * the back stack.
     */
    @Override
    public void exitAnnounceModule() {
        this.finish();
    }

    @Override
    public void  showAnnounceDetailPage(Context context, String id) {
        // Like the two methods below, this delegates to a static starter, so each navigation opens
        // a new UniversalAnnounceActivity rather than swapping fragments in place.
        startDetail(context,id);
    }

    @Override
    public void showAnnounceVerticalListPage(Context context, String noticeClassId, String title) {
        startVerticalList(context, noticeClassId, title);
    }

    @Override
    public void showAnnounceHorizontalPagerPage(Context context, String noticeClassId, String title) {
        startHorizontalPager(context, noticeClassId, title);
    }


    //静态调用方法

    public static void startList(Context context, String noticeClassId, String title){
        // A true config flag opens the vertical list, and false opens the horizontal pager, with
        // the same class id and title. The configurator from UniversalAnnounceModule.init must be
        // set.
        if(UniversalAnnounceModule.getInstance().getAnnounceConfig().isShowVerticalListOrHorizontalPager_ItemList()){
             UniversalAnnounceActivity.startVerticalList(context,noticeClassId,title);
        }else {
            UniversalAnnounceActivity.startHorizontalPager(context,noticeClassId,title);
        }

    }

    public static void startVerticalList(Context context, String noticeClassId, String title) {
        new UniversalAnnounceActivity.ABuilder(context, AnnounceVerticalListFragment.PAGE_TAG)
                .setAnnounceVerticalListFragmentBuilder(new AnnounceVerticalListFragment.Builder(context, title, noticeClassId))
                .displayActivity();
    }

    public static void startHorizontalPager(Context context, String noticeClassId, String title) {
        new UniversalAnnounceActivity.ABuilder(context, AnnounceHorizontalPagerFragment.PAGE_TAG)
                .setAnnounceHorizontalPagerFragmentBuilder(new AnnounceHorizontalPagerFragment.Builder(context, title, noticeClassId))
                .displayActivity();
    }

    public static void startClassList(Context context) {

        // In two-stage mode the class list is skipped: the item list opens straight away for a
        // fixed class id, titled with a localized string. Otherwise the class-list page opens.
        if (UniversalAnnounceModule.getInstance().getAnnounceConfig().isTwoStageOrThree()) {
            String lNoticeClassId = "69";
            UniversalAnnounceActivity.startList(context,lNoticeClassId,context.getString(R.string.AnnounceModule_estate_info));
        } else {
            new UniversalAnnounceActivity.ABuilder(context, AnnounceClassListFragment.PAGE_TAG)
                    .setAnnounceClassListFragmentBuilder(new AnnounceClassListFragment.Builder(context))
                    .displayActivity();
        }


    }
    /**
     * Passes an empty string as the detail builder's third argument.
     */
    public static void startDetail(Context context, String noticeId) {
        new UniversalAnnounceActivity.ABuilder(context, AnnounceDetailFragment.PAGE_TAG)
                .setAnnounceDetailFragmentBuilder(new AnnounceDetailFragment.Builder(context, noticeId,""))
                .displayActivity();
    }
}
