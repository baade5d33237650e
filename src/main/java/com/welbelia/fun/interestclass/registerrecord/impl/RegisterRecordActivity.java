/*
 * Hosts all register-record pages in one activity. The static start methods fill an `ABuilder`
 * with a page tag and the one matching fragment builder, then start this activity with the
 * resulting Intent. `onCreate` reads the tag back, sets up the toolbar, and `showFragmentUi`
 * unparcels the builder that belongs to that tag and displays its fragment. Back presses and
 * activity results go first to the page registered through `setCurrentFragment`. If that page does
 * not consume a back press, `closeCurrentPage` either finishes the activity or pops one fragment.
 * The container-view `show*` methods open pages by starting new activities, whether this one or
 * others.
 */
package com.welbelia.fun.interestclass.registerrecord.impl;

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
import com.welbelia.fun.interestclass.course.impl.CourseActivity;
import com.welbelia.fun.interestclass.courseregisterotherinfo.impl.CourseRegisterOtherInfoActivity;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordTitleBarManager;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterCourseInfoFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordCreatorFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordDetailFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordMultiListFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordSubmitFragment;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class RegisterRecordActivity extends AppBaseActivity implements RegisterRecordContainerView{
    /**
     * Back-stack size at or below which `closeCurrentPage` finishes the activity instead of
     * popping a fragment. It is read on every close.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    /**
     * Held weakly, so the registration alone does not keep a page reachable. Back presses and
     * activity results are forwarded only to the page stored here.
     */
    private WeakReference<RegisterRecordBaseView> mCurrentFragmentWeakRef;
    private RegisterRecordTitleBarManager mToolBarManager;
    /**
     * Selects which extra `showFragmentUi` unparcels; it must equal one of the five `PAGE_TAG`
     * constants checked there.
     */
    private String mPageTag;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private RegisterRecordBaseFragmentBuilder mRegisterRecordFragmentBuilder;

    /**
     * Collects a page tag and fragment builders and turns them into the launch Intent. The static
     * starters set only the builder that matches their tag, so the other four stay null.
     */
    public static class ABuilder {
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        static final String EXTRA_RegisterRecordListFragmentBuilder = "EXTRA_RegisterRecordListFragmentBuilder";
        static final String EXTRA_RegisterRecordDetailFragmentBuilder = "EXTRA_RegisterRecordDetailFragmentBuilder";
        static final String EXTRA_RegisterRecordCreatorFragmentBuilder = "EXTRA_RegisterRecordCreatorFragmentBuilder";
        static final String EXTRA_RegisterRecordSubmitFragmentBuilder = "EXTRA_RegisterRecordSubmitFragmentBuilder";

        static final String EXTRA_RegisterCourseInfoFragmentBuilder = "EXTRA_RegisterCourseInfoFragmentBuilder";

        private Context mContext;
        String mPageTag;
        private RegisterRecordMultiListFragment.Builder mRegisterRecordListFragmentBuilder;
        private RegisterRecordDetailFragment.Builder mRegisterRecordDetailFragmentBuilder;
        private RegisterRecordCreatorFragment.Builder mRegisterRecordCreatorFragmentBuilder;
        private RegisterRecordSubmitFragment.Builder mRegisterRecordSubmitFragmentBuilder;

        private RegisterCourseInfoFragment.Builder mRegisterCourseInfoFragmentBuilder;

        private boolean mFlagActivityNewTask;

        ABuilder(Context context, String tag) {
            mContext = context;
            mPageTag = tag;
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
            Intent lIntent = new Intent(mContext, RegisterRecordActivity.class);
            // Starting an activity from a non-Activity context, such as the application, needs
            // `FLAG_ACTIVITY_NEW_TASK`. Because `setFlags` is used, any other flags are replaced.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // All five builder extras are written, null where unset. The receiving side reads only
            // the one that matches this tag, using `getParcelableExtra`.
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_RegisterRecordListFragmentBuilder, mRegisterRecordListFragmentBuilder);
            lIntent.putExtra(EXTRA_RegisterRecordDetailFragmentBuilder, mRegisterRecordDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_RegisterRecordCreatorFragmentBuilder, mRegisterRecordCreatorFragmentBuilder);
            lIntent.putExtra(EXTRA_RegisterRecordSubmitFragmentBuilder, mRegisterRecordSubmitFragmentBuilder);
            lIntent.putExtra(EXTRA_RegisterCourseInfoFragmentBuilder, mRegisterCourseInfoFragmentBuilder);
            return lIntent;
        }

        ABuilder setRegisterRecordListFragmentBuilder(RegisterRecordMultiListFragment.Builder builder) {
            mRegisterRecordListFragmentBuilder = builder;
            return this;
        }

        ABuilder setRegisterRecordDetailFragmentBuilder(RegisterRecordDetailFragment.Builder builder) {
            mRegisterRecordDetailFragmentBuilder = builder;
            return this;
        }

        ABuilder setRegisterRecordCreatorFragmentBuilder(RegisterRecordCreatorFragment.Builder builder) {
            mRegisterRecordCreatorFragmentBuilder = builder;
            return this;
        }
        ABuilder setRegisterRecordSubmitFragmentBuilder(RegisterRecordSubmitFragment.Builder builder) {
            mRegisterRecordSubmitFragmentBuilder = builder;
            return this;
        }

        ABuilder setRegisterCourseInfoFragmentBuilder(RegisterCourseInfoFragment.Builder builder) {
            mRegisterCourseInfoFragmentBuilder = builder;
            return this;
        }
    }

    /**
     * Each starter passes the context twice: to `ABuilder`, which uses it to start the activity,
     * and to the fragment builder.
     */
    public static void startRegisterCourseInfo(Context context, String RegisterRecordBookId) {
        new ABuilder(context, RegisterCourseInfoFragment.PAGE_TAG)
                .setRegisterCourseInfoFragmentBuilder(new RegisterCourseInfoFragment.Builder(context, RegisterRecordBookId))
                .displayActivity();
    }

    public static void startRegisterRecordCreator(Context context, String courseId) {
        new ABuilder(context, RegisterRecordCreatorFragment.PAGE_TAG)
                .setRegisterRecordCreatorFragmentBuilder(new RegisterRecordCreatorFragment.Builder(context, courseId))
                .displayActivity();
    }

    public static void startRegisterRecordListPage(Context context) {
        new ABuilder(context, RegisterRecordMultiListFragment.PAGE_TAG)
                .setRegisterRecordListFragmentBuilder(new RegisterRecordMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * Builds the same Intent but starts it through `RxActivityResult` on the given fragment, so
     * the caller receives the list page's result as an Observable instead of launching it blindly.
     */
    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordListPage(Context context, T fragment) {

        Intent lIntent = new ABuilder(context, RegisterRecordMultiListFragment.PAGE_TAG)
                .setRegisterRecordListFragmentBuilder(new RegisterRecordMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startRegisterRecordDetailPage(Context context, String RegisterRecordId) {
        new ABuilder(context, RegisterRecordDetailFragment.PAGE_TAG)
                .setRegisterRecordDetailFragmentBuilder(new RegisterRecordDetailFragment.Builder(context, RegisterRecordId))
                .displayActivity();
    }

    /**
     * Result-returning variant of the detail starter; it mirrors the list variant above, with the
     * record id passed into the detail builder.
     */
    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordDetailPage(Context context, T fragment, String RegisterRecordId) {

        Intent lIntent = new ABuilder(context, RegisterRecordDetailFragment.PAGE_TAG)
                .setRegisterRecordDetailFragmentBuilder(new RegisterRecordDetailFragment.Builder(context, RegisterRecordId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startRegisterRecordSubmitPage(Context context, String RegisterRecordId) {
        new ABuilder(context, RegisterRecordSubmitFragment.PAGE_TAG)
                .setRegisterRecordSubmitFragmentBuilder(new RegisterRecordSubmitFragment.Builder(context, RegisterRecordId))
                .displayActivity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An instance that is not the task root but was launched by a launcher MAIN intent
        // finishes at once and returns before any layout is set. Any other non-root launch only
        // logs and continues.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }

        // The layout must provide the toolbar and ViewAnimator ids that `initView` looks up.
        setContentView(R.layout.registerrecord_activity_main);

        //保持屏幕方向不被传感器改变
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: `initData` sets `mPageTag` and `initView` finds the views, and
        // `afterViews` needs both of them.
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initData() {

        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);

    }

    private void initView() {

        mToolbar = (Toolbar)findViewById(R.id.toolbar_registerrecord_title_bar);
        mViewAnimator = (ViewAnimator)findViewById(R.id.ViewAnimator_registerrecord_activity_main);
    }

    void afterViews() {
        mToolBarManager = new RegisterRecordTitleBarManager(this, mToolbar);
        mToolBarManager.init()
                .setTitle("");
        // Routes the toolbar navigation click through `onBackPressed`, so the current page gets
        // the same first chance to handle it as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {

        // Shows the ViewAnimator child at index 1 before the page is displayed.
        mViewAnimator.setDisplayedChild(1);
        // The tag must match one of these five checks. Otherwise `mRegisterRecordFragmentBuilder`
        // is still null when it is dereferenced below.
        if(RegisterRecordMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordListFragmentBuilder);
        }
        if(RegisterRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordDetailFragmentBuilder);
        }
        if(RegisterRecordCreatorFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordCreatorFragmentBuilder);
        }
        if(RegisterRecordSubmitFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordSubmitFragmentBuilder);
        }
        if(RegisterCourseInfoFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterCourseInfoFragmentBuilder);
        }

        // Binds the unparcelled builder to this activity, clears the fragment stack, then displays
        // the page, so each launch starts from a single fresh page.
        mRegisterRecordFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        // The current page handles the press first; the page is closed only when it returns false.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {

        // With the default threshold of 1, a stack holding only the first page finishes the
        // activity. With two entries, `super.onBackPressed` pops the top fragment instead.
        if(getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After `super` has run, the result is also handed to the registered current page, if it
        // is still reachable.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(RegisterRecordBaseView pyqBaseFragment) {
        // Each call replaces the previous registration, so only the most recently registered page
        // receives back presses and results.
        mCurrentFragmentWeakRef = new WeakReference<RegisterRecordBaseView>(pyqBaseFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is dropped without error when no page is registered or the page has been
        // collected.
        if(mCurrentFragmentWeakRef != null) {
            RegisterRecordBaseView lRegisterRecordBaseView = mCurrentFragmentWeakRef.get();
            if (lRegisterRecordBaseView != null) {
                lRegisterRecordBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     *
     * @return true 返回事件已被当前页面处理
     */
    private boolean callOnBackPressed() {
        // Returns false when no page is registered, when the page has been collected, or when its
        // `onBackPressed` returns false.
        if(mCurrentFragmentWeakRef != null) {
            RegisterRecordBaseView lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null) {
                if(lBaseFragment.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public RegisterRecordTitleBarView getRegisterRecordToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void showCourseRegisterSuccessPage(Context context, String courseBookId, double totalCost) {
        // Opens a page in another activity, passing the booking id and total cost through to it.
        CourseRegisterOtherInfoActivity.startCourseRegisterSuccessPage(context, courseBookId, totalCost);
    }

    @Override
    public void showRegisterRecordDetailPage(Context context, String courseBookId) {
        // Starts a new instance of this activity for the detail page rather than swapping
        // fragments inside the current one.
        startRegisterRecordDetailPage(context, courseBookId);
    }

    @Override
    public void showRegisterCourseInfo(Context context, String courseBookedId) {
        // Starts a new instance of this activity for the course-info page.
        startRegisterCourseInfo(context, courseBookedId);
    }

    @Override
    public void showCoursePayDescriptionFragmentPage(Context context) {
        CourseRegisterOtherInfoActivity.startCoursePayDescriptionFragmentPage(context);
    }

    @Override
    public void showCourseDescriptionPage(Context context, String courseId) {
        CourseActivity.startCourseDescriptionPage(context, courseId);
    }

    @Override
    public void showCourseRegisterDeclarationFragmentPage(Context context, String courseId) {

        CourseRegisterOtherInfoActivity.startCourseRegisterDeclarationFragmentPage(context, courseId);
    }

    @Override
    public void exitRegisterRecordModule() {
        // Starts `MainActivity` with this activity as the context; nothing here finishes this
        // activity.
        MainActivity.start(RegisterRecordActivity.this);
    }

    @Override
    public void goBackPage(int pageCount) {
        // Hands the page count to `AppApplication.goBackPage` unchanged.
        AppApplication.goBackPage(pageCount);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context context, T fragment) {
        // Returns the Observable from the static starter, so the calling fragment can subscribe to
        // the list page's result.
        return startRegisterRecordListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T fragment, String courseBookedId) {
        // Same as the list variant, with the booked-course id forwarded to the detail builder.
        return startRegisterRecordDetailPage(context, fragment, courseBookedId);
    }
}
