/*
 * Hosts the UserPersonalCenterDetailFragment, UserLocalAccountListFragment and
 * BookingServiceFragment pages under one toolbar, and lets those fragments navigate through
 * UserContainerView. Static start helpers use ABuilder to put a page tag plus a parcelable
 * fragment builder into the intent. onCreate reads the tag, finds views, sets up the toolbar, and
 * displays the builder whose extra matches the tag after clearing the fragment stack.
 * UserBaseFragment registers the fragment whose view was created last through setCurrentFragment.
 * Back presses and activity results are offered to that fragment before the activity handles them.
 */
package com.welbelia.basic.fun.login.view.base;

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

import com.welbelia.basic.fun.login.view.inter.UserContainerView;
import com.welbelia.basic.fun.login.view.inter.UserTitleBarView;
import com.welbelia.basic.fun.login.view.page.BookingServiceFragment;
import com.welbelia.basic.fun.login.view.page.UserLocalAccountListFragment;
import com.welbelia.basic.fun.login.view.page.UserPersonalCenterDetailFragment;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class UserActivity extends AppBaseActivity implements UserContainerView {

    private String mPageTag;
    /**
     * Back-stack size at or below which closeCurrentPage finishes the activity. It is public and
     * non-final, so changing it affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private UserTitleBarManager mToolBarManager;
    private UserFragmentBuilder mUserFragmentBuilder;
    /**
     * 当前容器内显示的fragment
     */
    private WeakReference<UserBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Starts the detail page for userId without waiting for a result. The Builder travels in the
     * intent and is read back in showFragmentUi.
     */
    public static void startUserDetailPage(Context context, String userId) {
        new ABuilder(context, UserPersonalCenterDetailFragment.PAGE_TAG)
                .setUserDetailFragmentBuilder(new UserPersonalCenterDetailFragment.Builder(context, userId))
                .displayActivity();
    }

    /**
     * Builds the same intent as above but launches it through RxActivityResult on the fragment, so
     * the returned Observable emits the page's result there. ABuilder.getIntent is private, yet it
     * is reachable here because ABuilder is nested in this class.
     */
    public static <T extends Fragment> Observable<Result<T>> startUserDetailPage(Context context, T fragment, String userId) {
        Intent lIntent = new ABuilder(context, UserPersonalCenterDetailFragment.PAGE_TAG).setUserDetailFragmentBuilder(new UserPersonalCenterDetailFragment.Builder(context, userId)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startUserLocalAccountList(Context context) {
        new ABuilder(context, UserLocalAccountListFragment.PAGE_TAG)
                .setUserLocalAccountListFragmentBuilder(new UserLocalAccountListFragment.Builder(context))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startUserLocalAccountList(Context context, T fragment) {
        Intent lIntent = new ABuilder(context, UserLocalAccountListFragment.PAGE_TAG)
                .setUserLocalAccountListFragmentBuilder(new UserLocalAccountListFragment.Builder(context))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }
    public static void startBookingService(Context context) {
        new ABuilder(context, BookingServiceFragment.PAGE_TAG)
                .setBookingServiceFragmentBuilder(new BookingServiceFragment.Builder(context))
                .displayActivity();
    }
    public static <T extends Fragment> Observable<Result<T>> startBookingService(Context context, T fragment) {
        Intent lIntent = new ABuilder(context, BookingServiceFragment.PAGE_TAG)
                .setBookingServiceFragmentBuilder(new BookingServiceFragment.Builder(context))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not its task's root and was launched as MAIN with the LAUNCHER
        // category, it finishes instead of stacking another copy. Any other intent only logs and
        // carries on.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }

        // Order matters: initData sets mPageTag and initView finds the toolbar and animator, and
        // AfterViews needs both through showFragmentUi.
        setContentView(R.layout.user_activity_main);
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
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_user_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_user_activity_main);
    }

    void AfterViews() {
        // The manager is created before showFragmentUi, so the first fragment's onViewCreated
        // finds it through getUserToolBarView.
        mToolBarManager = new UserTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    /**
     * Only the extra named for mPageTag is read, although ABuilder writes all three. A tag
     * matching none of them leaves mUserFragmentBuilder null, and nothing is displayed.
     */
    public void showFragmentUi() {
        // Switches the ViewAnimator to its child at index 1 before any fragment is added.
        mViewAnimator.setDisplayedChild(1);
        if (UserPersonalCenterDetailFragment.PAGE_TAG.equals(mPageTag)) {
            // The extra must hold a UserFragmentBuilder subclass. A missing extra yields null,
            // which skips the display step below.
            mUserFragmentBuilder = (UserFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_UserDetailFragmentBuilder);
        }
        if (UserLocalAccountListFragment.PAGE_TAG.equals(mPageTag)) {
            mUserFragmentBuilder = (UserFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_UserLocalAccountListFragmentBuilder);
        }
        if (BookingServiceFragment.PAGE_TAG.equals(mPageTag)) {
            mUserFragmentBuilder = (UserFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_BookingServiceFragmentBuilder);
        }

        if (mUserFragmentBuilder != null) {
            // The builder read from the intent is given this activity as its context, and the
            // fragment stack is cleared before display.
            mUserFragmentBuilder.setContext(this).clearFragmentStack().display();
        }

    }


    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance. Only when it does not consume the press does
        // the activity close a page.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // With 0 or 1 entries the activity finishes, so the first page is never popped into an
        // empty container. With 2 entries, super.onBackPressed pops one and the earlier page shows
        // again.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here super runs first and the current fragment is called afterwards, the reverse of
        // LoginActivity's order.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(UserBaseFragment currentFragment) {
        // A weak reference keeps the activity from holding a removed fragment alive. If the
        // fragment has been collected, the forwarding methods below do nothing.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    /**
     * 回调当前显示的fragment的onActivityResult方法
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            UserBaseFragment lUserBaseFragment = mCurrentFragmentWeakRef.get();
            if (lUserBaseFragment != null) {
            lUserBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 回调当前显示的fragment的onBackPressed方法
     */
    private boolean callOnBackPressed() {
        // Returns true only when a still-reachable current fragment reports that it handled the
        // press.
        if (mCurrentFragmentWeakRef != null) {
            UserBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null&& lBaseFragment.onBackPressed()) {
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
    public UserTitleBarView getUserToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitOtModule() {
        // Starts MainActivity without finishing this activity.
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int backPageNum) {
        // Hands the number of pages to go back to AppApplication.goBackPage.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserListPage(Context context, T fragment) {
        // Completes at once without emitting any Result.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserRegisterPage(Context context, T fragment) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserDetailPage(Context context, T fragment, String userId) {
        // Reuses the static helper, so the page's result is routed to the given fragment.
        return startUserDetailPage(context, fragment, userId);
    }

    /**
     * Collects a page tag and a fragment builder, then either starts UserActivity directly or
     * returns the intent for result-based launches.
     */
    public static class ABuilder {

        String mPageTag;
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_UserDetailFragmentBuilder = "EXTRA_UserDetailFragmentBuilder";
        public static final String EXTRA_UserHoaFulPropertyListFragmentBuilder = "EXTRA_UserHoaFulPropertyListFragmentBuilder";
        public static final String EXTRA_UserLocalAccountListFragmentBuilder = "EXTRA_UserLocalAccountListFragmentBuilder";
        public static final String EXTRA_BookingServiceFragmentBuilder = "EXTRA_BookingServiceFragmentBuilder";
        private Context mContext;
        private UserPersonalCenterDetailFragment.Builder mUserDetailFragmentBuilder;
        private UserLocalAccountListFragment.Builder mUserLocalAccountListFragmentBuilder;

        private boolean mFlagActivityNewTask;
        private BookingServiceFragment.Builder mBookingServiceFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }


        /**
         * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;

        }

        public void displayActivity() {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, UserActivity.class);
            // NEW_TASK is needed when starting from a non-Activity context. setFlags replaces any
            // other flags on the new intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // All three builder extras are written, null for unset ones, and UserActivity reads
            // only the one keyed by the page tag.
            lIntent.putExtra(EXTRA_UserDetailFragmentBuilder, mUserDetailFragmentBuilder);

            lIntent.putExtra(EXTRA_UserLocalAccountListFragmentBuilder, mUserLocalAccountListFragmentBuilder);
            lIntent.putExtra(EXTRA_BookingServiceFragmentBuilder, mBookingServiceFragmentBuilder);
            return lIntent;
        }

        public ABuilder setUserDetailFragmentBuilder(UserPersonalCenterDetailFragment.Builder userDetailFragmentBuilder) {
            mUserDetailFragmentBuilder = userDetailFragmentBuilder;
            return this;
        }

        public ABuilder setUserLocalAccountListFragmentBuilder(UserLocalAccountListFragment.Builder userLocalAccountListFragmentBuilder) {
            mUserLocalAccountListFragmentBuilder = userLocalAccountListFragmentBuilder;
            return this;
        }
        public ABuilder setBookingServiceFragmentBuilder(BookingServiceFragment.Builder userLocalAccountListFragmentBuilder) {
            mBookingServiceFragmentBuilder = userLocalAccountListFragmentBuilder;
            return this;
        }
    }
}
