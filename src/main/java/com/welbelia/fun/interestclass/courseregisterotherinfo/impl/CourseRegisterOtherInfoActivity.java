/*
 * Hosts one of three course-register pages (declaration, pay description, success) in a single
 * activity. The static start methods fill an ABuilder that puts the page tag and that page's
 * Parcelable fragment builder into the intent; onCreate reads the tag, takes the matching builder
 * back out of the intent and lets it display the fragment. The shown fragment registers itself
 * through setCurrentFragment, and the activity first offers back presses and activity results to
 * it through a weak reference. Moving to other screens is handed to RegisterRecordActivity,
 * MainActivity and AppApplication.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.impl;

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
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoTitleBarManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoBaseView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.page.CoursePayDescriptionFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.page.CourseRegisterDeclarationFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.page.CourseRegisterSuccessFragment;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class CourseRegisterOtherInfoActivity extends AppBaseActivity implements CourseRegisterOtherInfoContainerView {

    /**
     * Back-stack depth at or below which closing a page finishes the activity instead of popping a
     * fragment; with 1, a single remaining entry closes the whole activity.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    private CourseRegisterOtherInfoTitleBarManager mToolBarManager;
    /**
     * Weak so the activity does not keep a removed fragment alive; null until the first
     * setCurrentFragment call, which callOnBackPressed and callOnActivityResult both allow for.
     */
    private WeakReference<CourseRegisterOtherInfoBaseView> mCurrentFragmentWeakRef;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    private String mPageTag;//Fragment的标签

    /**
     * Set from whichever intent extra matches mPageTag; it arrives unparcelled, so it carries no
     * context until showFragmentUi sets one.
     */
    private CourseRegisterOtherInfoBaseFragmentBuilder mCourseRegisterOtherInfoFragmentBuilder;

    /**
     * Fire-and-forget start with no result; if the context is not an Activity, getIntent adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startCourseRegisterDeclarationFragmentPage(Context context,
                                                                  String courseregisterotherinfoId) {
        new ABuilder(context, CourseRegisterDeclarationFragment.PAGE_TAG)
                .setCourseRegisterOtherInfoDetailFragmentBuilder(
                        new CourseRegisterDeclarationFragment.Builder(context, courseregisterotherinfoId))
                .displayActivity();
    }

    public static void startCoursePayDescriptionFragmentPage(Context context
                                                                  ) {
        new ABuilder(context, CoursePayDescriptionFragment.PAGE_TAG)
                .setCoursePayDescriptionFragmentBuilder(
                        new CoursePayDescriptionFragment.Builder(context))
                .displayActivity();
    }

    /**
     * Same page as the two-argument overload, but RxActivityResult starts the intent from the
     * fragment, so the caller gets the page's result as an Observable instead of calling
     * startActivity directly.
     */
    public static <T extends Fragment> Observable<Result<T>> startCourseRegisterDeclarationFragmentPage(Context context,
                                                                                                        T fragment,
                                                                                                        String courseregisterotherinfoId) {
        Intent lIntent = new ABuilder(context, CourseRegisterDeclarationFragment.PAGE_TAG)
                .setCourseRegisterOtherInfoDetailFragmentBuilder(
                        new CourseRegisterDeclarationFragment.Builder(context, courseregisterotherinfoId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startCourseRegisterSuccessPage(Context context,
                                                                  String courseregisterotherinfoId ,
                                                      double Price) {
        // The price goes into the success fragment builder along with the id, so it travels in the
        // intent as part of that Parcelable.
        new ABuilder(context, CourseRegisterSuccessFragment.PAGE_TAG)
                .setCourseRegisterSuccessFragmentBuilder(
                        new CourseRegisterSuccessFragment.Builder(
                                context, courseregisterotherinfoId,Price))
                .displayActivity();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            // Main Activity is not the root.

            // If you are coming in with a CATEGORY_LAUNCHER Intent, then you
            // should just finish yourself immediately, instead of duplicating
            // an existing parent Activity process.

            final Intent intent = getIntent();
            // Any other intent only logs here and goes on to build the page normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }else{
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }

        // Order matters: the layout must be set before initView looks up views, and initData must
        // fill mPageTag before afterViews reaches showFragmentUi.
        setContentView(R.layout.courseregisterotherinfo_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Null when the extra is missing; then no page tag in showFragmentUi matches it.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar_courseregisterotherinfo_title_bar);
        mViewAnimator = findViewById(R.id.ViewAnimator_courseregisterotherinfo_activity_main);
    }

    void afterViews() {
        //确定标题栏Manager
        mToolBarManager = new CourseRegisterOtherInfoTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");  //注意顺序

        //默认返回键的操作
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon uses the same path as the system back key, so the current
                // fragment gets the first chance to handle it.
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);

        // getIntent always puts all three builder extras, with the unset ones null, so only the
        // extra that matches the tag holds a builder; for example
        // startCoursePayDescriptionFragmentPage sets only the pay-description builder under that
        // page's tag.
        if(CourseRegisterDeclarationFragment.PAGE_TAG.equals(mPageTag)) {
            mCourseRegisterOtherInfoFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_CourseRegisterOtherInfoDetailFragmentBuilder);
        }
        if(CourseRegisterSuccessFragment.PAGE_TAG.equals(mPageTag)) {
            mCourseRegisterOtherInfoFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_CourseRegisterSuccessFragmentBuilder);
        }
        if(CoursePayDescriptionFragment.PAGE_TAG.equals(mPageTag)) {
            mCourseRegisterOtherInfoFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_CoursePayDescriptionFragmentBuilder);
        }

        // A Context cannot go through a Parcel, so the builder gets this activity here before it
        // clears the existing fragments and shows its page.
        mCourseRegisterOtherInfoFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    /**
     * 系统默认的退回键被调用后的回调方法
     */
    @Override
    public void onBackPressed() {//系统默认的返回键操作
        //Fragment未处理时才关闭当前页
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // With one back-stack entry, 1 <= 1 and the activity finishes; with two entries the super
        // call pops the top fragment and leaves the activity open.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first; after that the current fragment, if it is still
        // alive, also receives it.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(CourseRegisterOtherInfoBaseView currentFragment) {
        // Each call replaces the previous reference, so only the most recently registered fragment
        // gets back presses and results.
        mCurrentFragmentWeakRef = new WeakReference<CourseRegisterOtherInfoBaseView>(currentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        //从弱引用中取出当前Fragment，如仍存在，则把结果转交给它
        if (mCurrentFragmentWeakRef != null) {
            CourseRegisterOtherInfoBaseView lCourseRegisterOtherInfoBaseView = mCurrentFragmentWeakRef.get();

            if (lCourseRegisterOtherInfoBaseView != null) {
                lCourseRegisterOtherInfoBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns true only when a fragment is still referenced and its own onBackPressed reports that
     * it handled the event; otherwise the caller closes the page.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            CourseRegisterOtherInfoBaseView lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {//Fragment有处理
                return true;
            }
        }
        return false;
    }

    @Override
    public void pageBack() {
        // Skips the fragment's onBackPressed and goes straight to the back-stack check in
        // closeCurrentPage.
        closeCurrentPage();
    }

    @Override
    public CourseRegisterOtherInfoTitleBarView getCourseRegisterOtherInfoToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void showRegisterRecordDetailPage(Context context, String courseBookedId) {
        RegisterRecordActivity.startRegisterRecordDetailPage(context, courseBookedId);
    }

    @Override
    public void showRegisterRecordSubmitPage(Context context, String courseBookedId) {
        RegisterRecordActivity.startRegisterRecordSubmitPage(context, courseBookedId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseRegisterOtherInfoListPage(Context context, T fragment) {
        // Completes without emitting, so subscribers get no Result for this request.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseRegisterOtherInfoDetailPage(Context context, T fragment, String courseregisterotherinfoId) {
        // The detail page is the declaration page, started for a result from the given fragment.
        return startCourseRegisterDeclarationFragmentPage(context, fragment, courseregisterotherinfoId);
    }

    @Override
    public void exitCourseRegisterOtherInfoModule() {
        MainActivity.start(this);//回到主页
    }

    @Override
    public void goBackPage(int backPageNum) {
        // The number of pages to go back is passed through to AppApplication unchanged.
        AppApplication.goBackPage(backPageNum);
    }


    /**
     * Collects the page tag, at most one fragment builder per page type and the new-task flag,
     * then turns them into an intent for this activity, either to start it directly or to hand to
     * RxActivityResult.
     */
    public static class ABuilder {
        static final String EXTRA_CourseRegisterOtherInfoListFragmentBuilder = "EXTRA_CourseRegisterOtherInfoListFragmentBuilder";
        static final String EXTRA_CourseRegisterOtherInfoDetailFragmentBuilder = "EXTRA_CourseRegisterOtherInfoDetailFragmentBuilder";
        static final String EXTRA_CourseRegisterSuccessFragmentBuilder = "EXTRA_CourseRegisterSuccessFragmentBuilder";
        static final String EXTRA_CoursePayDescriptionFragmentBuilder = "EXTRA_CoursePayDescriptionFragmentBuilder";
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        private Context mContext;
        String mPageTag;
        private CourseRegisterDeclarationFragment.Builder mCourseRegisterOtherInfoDetailFragmentBuilder;
        private CourseRegisterSuccessFragment.Builder mCourseRegisterSuccessFragmentBuilder;
        private CoursePayDescriptionFragment.Builder mCoursePayDescriptionFragmentBuilder;
        /**
         * False by default; getIntent also adds the new-task flag whenever the context is not an
         * Activity, even if this stays false.
         */
        private boolean mFlagActivityNewTask;

        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }


        void displayActivity() {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, CourseRegisterOtherInfoActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // setFlags replaces any other flags on the intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Null builders are put as well, so the receiving activity must select the extra by
            // page tag rather than by which extra is present.
            lIntent.putExtra(EXTRA_CourseRegisterOtherInfoDetailFragmentBuilder, mCourseRegisterOtherInfoDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_CourseRegisterSuccessFragmentBuilder, mCourseRegisterSuccessFragmentBuilder);
            lIntent.putExtra(EXTRA_CoursePayDescriptionFragmentBuilder, mCoursePayDescriptionFragmentBuilder);
            return lIntent;
        }

        ABuilder setCourseRegisterOtherInfoDetailFragmentBuilder(CourseRegisterDeclarationFragment.Builder courseregisterotherinfoDetailFragmentBuilder) {
            mCourseRegisterOtherInfoDetailFragmentBuilder = courseregisterotherinfoDetailFragmentBuilder;
            return this;
        }

        ABuilder setCourseRegisterSuccessFragmentBuilder(CourseRegisterSuccessFragment.Builder CourseRegisterSuccessFragmentBuilder) {
            mCourseRegisterSuccessFragmentBuilder = CourseRegisterSuccessFragmentBuilder;
            return this;
        }

        ABuilder setCoursePayDescriptionFragmentBuilder(CoursePayDescriptionFragment.Builder coursePayDescriptionFragmentBuilder) {
            mCoursePayDescriptionFragmentBuilder = coursePayDescriptionFragmentBuilder;
            return this;
        }
    }



}
