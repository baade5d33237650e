/*
 * Single activity that hosts the course pages and links them to the rest of the app. The static
 * start methods build an ABuilder, which packs a page tag and the matching parcelable fragment
 * builder into the intent. onCreate reads the tag, and showFragmentUi displays that builder's
 * fragment. Back presses and activity results go first to the page that last called
 * setCurrentFragment, which is held weakly, and closeCurrentPage either pops the stack or
 * finishes. The CourseContainerView methods let pages open a detail page, the register-record
 * pages or the main page.
 */
package com.welbelia.fun.interestclass.course.impl;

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

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragmentBuilder;
import com.welbelia.fun.interestclass.course.view.base.CourseTitleBarManager;
import com.welbelia.fun.interestclass.course.view.inter.CourseBaseView;
import com.welbelia.fun.interestclass.course.view.inter.CourseContainerView;
import com.welbelia.fun.interestclass.course.view.inter.CourseTitleBarView;
import com.welbelia.fun.interestclass.course.view.page.CourseDetailFragment;
import com.welbelia.fun.interestclass.course.view.page.CourseMultiListFragment;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Host of the interest-class course pages: the course list and one course's detail (its
 * description, fees and the register button). The page tag in the launching intent decides which
 * page is shown first.
 */
public class CourseActivity extends AppBaseActivity implements CourseContainerView {

    /**
     * When the fragment back stack holds this many entries or fewer, back finishes the activity
     * instead of popping an entry.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * The list builder is made without a context; showFragmentUi gives it one through setContext
     * before display.
     */
    public static void startCourseListPage(Context context) {
        new ABuilder(context, CourseMultiListFragment.PAGE_TAG)
                .setCourseListFragmentBuilder(new CourseMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * Opens one course's page (its description, fees and the register button).
     */
    public static void startCourseDescriptionPage(Context context, String courseId) {
        new ABuilder(context, CourseDetailFragment.PAGE_TAG)
                .setCourseDetailFragmentBuilder(new CourseDetailFragment.Builder(context, courseId))
                .displayActivity();
    }

    /**
     * Variant for callers that want the result back. RxActivityResult starts the intent from the
     * given fragment and emits the detail page's result for it.
     */
    public static <T extends Fragment> Observable<Result<T>> startCourseDescriptionPage(Context context, T fragment, String courseId) {
        Intent lIntent = new ABuilder(context, CourseDetailFragment.PAGE_TAG)
                .setCourseDetailFragmentBuilder(new CourseDetailFragment.Builder(context, courseId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /* UI Component*/
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    private String mPageTag;
    private CourseBaseFragmentBuilder mCourseFragmentBuilder;
    private CourseTitleBarManager mToolBarManager;
    /**
     * Held weakly so that the activity does not keep a destroyed page alive. onActivityResult and
     * onBackPressed skip it once it has been cleared.
     */
    private WeakReference<CourseBaseView> mCurrentFragmentWeakRef;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // showFragmentUi uses this tag to choose which builder extra to read. An unknown or
        // missing tag makes the activity finish.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_course_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_course_activity_main);

        mToolBarManager = new CourseTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The navigation icon takes the same path as the system back button, so pages can claim it
        // too.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Child 1 of course_activity_main's animator holds the page container.
        mViewAnimator.setDisplayedChild(1);
        if (CourseMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mCourseFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_CourseListFragmentBuilder);
        }
        if (CourseDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mCourseFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_CourseDetailFragmentBuilder);
        }
        // Neither tag matched, or the matching extra was null. Nothing can be shown, so the
        // activity closes.
        if (mCourseFragmentBuilder == null) {
            finish();
            return;
        }
        // setContext must come before display, because the builder came out of the intent without
        // a context.
        mCourseFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the current page. The page may be missing, either because none
        // has registered yet or because it has been garbage collected.
        if (mCurrentFragmentWeakRef != null) {
            CourseBaseView lBaseView = mCurrentFragmentWeakRef.get();
            if (lBaseView != null) {
                lBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The current page gets first claim on back.
        if (mCurrentFragmentWeakRef != null) {
            CourseBaseView lBaseView = mCurrentFragmentWeakRef.get();
            if (lBaseView != null && lBaseView.onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With the default value of 1, a single entry finishes the activity and two entries pop
        // back to the first. As a public static field, any change to it affects every instance.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            // Pops immediately, so the entry below is already showing when this method returns.
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void setCurrentFragment(CourseBaseView currentFragment) {
        // A new weak reference is made on each call; the last page to call this gets back presses
        // and results.
        mCurrentFragmentWeakRef = new WeakReference<CourseBaseView>(currentFragment);
    }

    @Override
    public CourseTitleBarView getCourseToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int backPageNum) {
        // Goes back through the application's page handling, not through this activity's fragment
        // stack.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public void exitCourseModule() {
        // Leaves the module by starting the main activity; this activity is not finished here.
        MainActivity.start(this);
    }

    /**
     * Same as the static startCourseDescriptionPage that takes a fragment, exposed so that pages
     * can open a detail page through the container.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseDetailPage(Context context, T fragment, String courseId) {
        return startCourseDescriptionPage(context, fragment, courseId);
    }

    @Override
    public void showRegisterRecordCreator(Context context, String courseId) {
        // Register-record pages live in RegisterRecordActivity, and pages reach them through this
        // container.
        RegisterRecordActivity.startRegisterRecordCreator(context, courseId);
    }

    @Override
    public void showRegisterRecordListPage(Context context) {
        RegisterRecordActivity.startRegisterRecordListPage(context);
    }

    /**
     * Builds the launching intent. The page tag and the matching fragment builder must both be set
     * before displayActivity or getIntent is called.
     */
    public static class ABuilder {
        /**
         * Intent extra keys that showFragmentUi reads back, so both sides must use the same names.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_CourseListFragmentBuilder = "EXTRA_CourseListFragmentBuilder";
        static final String EXTRA_CourseDetailFragmentBuilder = "EXTRA_CourseDetailFragmentBuilder";

        private final Context mContext;
        private final String mPageTag;
        /**
         * Set by setFlagActivityNewTask. A non-activity context also forces
         * FLAG_ACTIVITY_NEW_TASK.
         */
        private boolean mFlagActivityNewTask;
        private CourseMultiListFragment.Builder mCourseListFragmentBuilder;
        private CourseDetailFragment.Builder mCourseDetailFragmentBuilder;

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
            Intent lIntent = new Intent(mContext, CourseActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an activity, such as the application.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builder extras are always put, and the one that was not set is null. The page
            // tag alone tells showFragmentUi which one to read.
            lIntent.putExtra(EXTRA_CourseListFragmentBuilder, mCourseListFragmentBuilder);
            lIntent.putExtra(EXTRA_CourseDetailFragmentBuilder, mCourseDetailFragmentBuilder);
            return lIntent;
        }

        ABuilder setCourseListFragmentBuilder(CourseMultiListFragment.Builder builder) {
            mCourseListFragmentBuilder = builder;
            return this;
        }

        ABuilder setCourseDetailFragmentBuilder(CourseDetailFragment.Builder builder) {
            mCourseDetailFragmentBuilder = builder;
            return this;
        }
    }
}
