/*
 * Hosts the login flow in one activity: onCreate binds the toolbar and view animator, initArgs
 * reads the page tag from the launching intent, and initUi builds the title bar manager and shows
 * the login fragment when the tag matches. Fragments register themselves through
 * setCurrentFragment, held only weakly, and the activity passes back presses and activity results
 * to that fragment first. Back presses the fragment does not handle fall through to
 * closeCurrentPage, which finishes or pops depending on back-stack depth. All three start
 * overloads put the same page tag, and the two generic ones return a result Observable through
 * RxActivityResult.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.login.view.inter.UserContainerView;
import com.welbelia.basic.fun.login.view.inter.UserTitleBarView;
import com.welbelia.basic.fun.login.view.page.UserLoginFragment;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class UserLoginActivity extends AppBaseActivity implements UserContainerView {
    @Bind(R.id.toolbar_user_title_bar)
    Toolbar mToolbar;
    @Bind(R.id.ViewAnimator_user_activity_main)
    ViewAnimator mViewAnimator;

    /**
     * Launch with no result; a context that is not an Activity has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UserLoginActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(EXTRA_page, UserLoginFragment.PAGE_TAG);
        new Throwable().printStackTrace();
        context.startActivity(starter);
    }

    /**
     * Starts the activity from another activity and returns an Observable that emits the Result
     * when this activity finishes.
     */
    public static <T extends Activity> Observable<Result<T>> start(T context) {
        Intent lIntent = new Intent(context, UserLoginActivity.class);
        lIntent.putExtra(EXTRA_page, UserLoginFragment.PAGE_TAG);
        return RxActivityResult.on(context)
                .startIntent(lIntent);
    }

    /**
     * Same launch as the activity variant, but RxActivityResult delivers the result to the given
     * fragment; setFlags on the fresh intent leaves NEW_TASK as its only flag.
     */
    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment) {
        Intent lIntent = new Intent(context, UserLoginActivity.class);
        if (!(context instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_page, UserLoginFragment.PAGE_TAG);
        return RxActivityResult.on(fragment)
                .startIntent(lIntent);
    }

    public UserTitleBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_main);
        // Binding has to run before initUi, which dereferences mToolbar and mViewAnimator straight
        // away.
        ButterKnife.bind(this);
        initArgs();
        initUi();
    }

    /**
     * Back-stack depth at or below which back finishes the activity instead of popping; it is
     * static and writable, so a change affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    public static final String EXTRA_page = "EXTRA_page";
    private String mGo_to;

    private void initArgs() {
        // goToFragment calls equals on this value, so the launching intent must carry EXTRA_page.
        mGo_to = getIntent().getStringExtra(EXTRA_page);
    }

    private UserTitleBarManager mToolBarManager;

    private void initUi() {
        // The manager binds the title, save and pass views inside the toolbar; init then hides
        // save and pass.
        mToolBarManager = new UserTitleBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        goToFragment();
    }

    //跳转到制定的fragment
    private void goToFragment() {
        // Child index 1 of the animator is shown before any fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        if (mGo_to.equals(UserLoginFragment.PAGE_TAG)) {
            //登录
            new UserLoginFragment.Builder(this).display();
        }
    }

    /**
     * 固定套路（内部处理back键）
     */
    @Override
    public void onBackPressed() {
        // The registered fragment gets the first chance; only when it returns false, or is gone,
        // does the activity close or pop.
        boolean handledByCurrentPage = callOnBackPressed();
        if (!handledByCurrentPage) {
            closeCurrentPage();
        }
    }

    /**
     * 从上级页面，点击该页面后退会执行
     */
    public void closeCurrentPage() {
        // With BACK_STACK_ENTRY_COUNT at 1, a stack of 0 or 1 entries finishes the activity, while
        // 2 entries goes to the default back handling, which pops one.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the activity first and are then relayed to the registered fragment, if it
        // is still alive.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * A weak reference, so the activity does not keep a registered fragment alive; get() can
     * return null once it is collected.
     */
    private WeakReference<UserBaseFragment> mCurrentFragmentWeakRef;
    private UserBaseFragment mCurrentFragment;

    @Override
    public void setCurrentFragment(UserBaseFragment currentFragment) {
        // Each call replaces the previous registration; only the latest fragment receives back
        // presses and results.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null until some fragment has registered.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        UserBaseFragment lUserBaseFragment = mCurrentFragmentWeakRef.get();
        if (lUserBaseFragment != null) {
            lUserBaseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            UserBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null
                    && lBaseFragment.onBackPressed()) {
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

    /**
     * Starts MainActivity to leave the module; this activity is not finished here.
     */
    @Override
    public void exitOtModule() {
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int backPageNum) {
        AppApplication.goBackPage(backPageNum);
    }

    /**
     * Returns an Observable that completes without emitting, so subscribers never get a Result.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showUserListPage(Context context, T fragment) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserRegisterPage(Context context, T fragment) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserDetailPage(Context context, T fragment, String userID) {
        // Delegates to UserActivity.startUserDetailPage and returns its Observable unchanged.
        return UserActivity.startUserDetailPage(context, fragment, userID);
    }
}
