/*
 * One activity hosts the register-record pages as fragments, and a page tag in the launch intent
 * picks which page it shows. The static start methods build the intent through ABuilder, which
 * puts the tag and one parcelable fragment builder in the extras. onCreate reads the tag, and
 * showFragmentUi takes the builder that matches it and displays it on a cleared fragment stack.
 * The fragment that is showing registers itself through setCurrentFragment and is held weakly.
 * Back presses and activity results go to it first. The visitor-management pages open in
 * VisitorManagementActivity instead of this one. The Rx variants return an Observable for the
 * launched page's result.
 */
package com.welbelia.fun.visitorregister.registerrecord.impl;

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
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.visitorregister.visitormanagement.impl.VisitorManagementActivity;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordTitleBarManager;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordCreatorFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordDetailFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordHomeFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.page.RegisterRecordMultiListFragment;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page.VisitorManagementMultiListFragment;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page.VisitorSelectMultiListFragment;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class RegisterRecordActivity extends AppBaseActivity implements RegisterRecordContainerView {

    /**
     * Each fragment builder has its own extra key, so showFragmentUi can read only the one whose
     * page tag matches.
     */
    private static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    private static final String EXTRA_RegisterRecordListFragmentBuilder = "EXTRA_RegisterRecordListFragmentBuilder";
    private static final String EXTRA_RegisterRecordDetailFragmentBuilder = "EXTRA_RegisterRecordDetailFragmentBuilder";
    private static final String EXTRA_RegisterRecordCreatorFragmentBuilder = "EXTRA_RegisterRecordCreatorFragmentBuilder";
    private static final String EXTRA_RegisterRecordHomeFragmentBuilder = "EXTRA_RegisterRecordHomeFragmentBuilder";


    /**
     * closeCurrentPage finishes the activity when the back stack holds this many entries or fewer.
     * The field is static and not final, so a change to it affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    //Activity属性
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    private String mPageTag;
    private BaseRegisterRecordFragmentBuilder mRegisterRecordFragmentBuilder;
    /**
     * Held weakly so this activity does not keep a removed fragment alive. It stays null until a
     * fragment calls setCurrentFragment.
     */
    private WeakReference<RegisterRecordBaseView> mCurrentFragmentWeakRef;
    private RegisterRecordTitleBarManager mToolBarManager;


    /***
     * Factory Method
     */
    public static void startRegisterRecordListPage(Context context) {

        // Starts the activity without waiting for a result. ABuilder adds FLAG_ACTIVITY_NEW_TASK
        // when the context is not an Activity.
        new RegisterRecordActivity.ABuilder(context, RegisterRecordMultiListFragment.PAGE_TAG)
                .setRegisterRecordListFragmentBuilder(new RegisterRecordMultiListFragment.Builder())
                .displayActivity();

    }

    /**
     * Starts the intent from the given fragment through RxActivityResult and returns an Observable
     * that carries the launched page's result to that fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordListPage(Context context, T fragment) {

        Intent lIntent = new RegisterRecordActivity.ABuilder(context, RegisterRecordMultiListFragment.PAGE_TAG)
                .setRegisterRecordListFragmentBuilder(new RegisterRecordMultiListFragment.Builder())
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * This variant always passes false for the from-submit-page flag. Only the Rx variant lets the
     * caller set it.
     */
    public static void startRegisterRecordDetailPage(Context context, String KeyId) {

        new RegisterRecordActivity.ABuilder(context, RegisterRecordDetailFragment.PAGE_TAG)
                .setRegisterRecordDetailFragmentBuilder(new RegisterRecordDetailFragment.Builder(context, KeyId,false))
                .displayActivity();

    }

    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordDetailPage(Context context, T fragment, String KeyId, boolean isFromSubmitPage) {

        Intent lIntent = new RegisterRecordActivity.ABuilder(context, RegisterRecordDetailFragment.PAGE_TAG)
                .setRegisterRecordDetailFragmentBuilder(new RegisterRecordDetailFragment.Builder(context, KeyId, isFromSubmitPage))
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startRegisterRecordCreatorPage(Context context, String KeyId) {

        new RegisterRecordActivity.ABuilder(context, RegisterRecordCreatorFragment.PAGE_TAG)
                .setRegisterRecordCreatorFragmentBuilder(new RegisterRecordCreatorFragment.Builder(context, KeyId))
                .displayActivity();

    }

    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordCreatorPage(Context context, T fragment, String KeyId) {

        Intent lIntent = new RegisterRecordActivity.ABuilder(context, RegisterRecordCreatorFragment.PAGE_TAG)
                .setRegisterRecordCreatorFragmentBuilder(new RegisterRecordCreatorFragment.Builder(context, KeyId))
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startRegisterRecordHomePage(Context context, String KeyId) {

        new RegisterRecordActivity.ABuilder(context, RegisterRecordHomeFragment.PAGE_TAG)
                .setRegisterRecordHomeFragmentBuilder(new RegisterRecordHomeFragment.Builder(context, KeyId))
                .displayActivity();

    }

    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordHomePage(Context context, T fragment, String KeyId) {

        Intent lIntent = new RegisterRecordActivity.ABuilder(context, RegisterRecordHomeFragment.PAGE_TAG)
                .setRegisterRecordHomeFragmentBuilder(new RegisterRecordHomeFragment.Builder(context, KeyId))
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Builds the intent with VisitorManagementActivity's own builder, so the page opens in that
     * activity and not here.
     */
    public static void startVisitorManagementListPage(Context context) {

        new VisitorManagementActivity.ABuilder(context, VisitorManagementMultiListFragment.PAGE_TAG)
                .setVisitorManagementListFragmentBuilder(new VisitorManagementMultiListFragment.Builder())
                .displayActivity();

    }

    public static <T extends Fragment> Observable<Result<T>> startVisitorManagementListPage(Context context, T fragment) {

        Intent lIntent = new VisitorManagementActivity.ABuilder(context, VisitorManagementMultiListFragment.PAGE_TAG)
                .setVisitorManagementListFragmentBuilder(new VisitorManagementMultiListFragment.Builder())
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Uses the visitor-select page tag and builder, again in VisitorManagementActivity.
     */
    public static <T extends Fragment> Observable<Result<T>> startVisitorSelectMultiListFragmentPage(Context context, T fragment) {

        Intent lIntent = new VisitorManagementActivity.ABuilder(context, VisitorSelectMultiListFragment.PAGE_TAG)
                .setVisitorSelectListFragmentBuilder(new VisitorSelectMultiListFragment.Builder())
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(lIntent);
    }
    /***
     * 锁住屏幕
     * 关闭 Activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only a launcher MAIN intent into a task where this activity is not the root finishes
        // early. The return then skips the layout and page setup. Any other non-root launch is
        // only logged and goes on as normal.
        if (!isTaskRoot()) {
            //Android launched another instance of the root activity into an existing task
            //so just quietly finish and go away, dropping the user back into the activity
            //at the top of the stack (ie: the last state of this task)
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {

                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }

        // The order matters. initData must read the tag before afterViews calls showFragmentUi.
        // initView must find the toolbar before afterViews builds the title bar manager around it.
        setContentView(R.layout.registerrecord_activity_main1);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initData();
        initView();
        afterViews();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();


    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(EXTRA_PAGE_TAG);
    }

    private void initView() {

        //Activity属性
        mToolbar = (Toolbar) findViewById(R.id.toolbar_registerrecord_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_registerrecord_activity_main);

    }

    void afterViews() {

        /***
         * ToolBar
         */
        mToolBarManager = new RegisterRecordTitleBarManager(RegisterRecordActivity.this, mToolbar);
        // The title starts empty. The page fragments reach the manager through
        // getRegisterRecordToolBarView.
        mToolBarManager.init().setTitle("");

        // The navigation icon goes through onBackPressed, so the current fragment can handle it
        // before the page closes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterRecordActivity.this.onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {

        // Switches the animator to its child at index 1 before the fragment builder displays the
        // page.
        mViewAnimator.setDisplayedChild(1);

        /**
         * Fragment
         */
        if (RegisterRecordMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            // The four checks are independent. If the tag matches none of them, the builder stays
            // null and the display call below throws a NullPointerException.
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(EXTRA_RegisterRecordListFragmentBuilder);
        }
        if (RegisterRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(EXTRA_RegisterRecordDetailFragmentBuilder);
        }
        if (RegisterRecordCreatorFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(EXTRA_RegisterRecordCreatorFragmentBuilder);
        }
        if (RegisterRecordHomeFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder = getIntent().getParcelableExtra(EXTRA_RegisterRecordHomeFragmentBuilder);
        }

        // The builder gets this activity as its context. The fragment stack is cleared before the
        // page is shown.
        mRegisterRecordFragmentBuilder.setContext(RegisterRecordActivity.this).clearFragmentStack().display();

    }


    @Override
    public void onBackPressed() {
        // A fragment that returns true from its own onBackPressed has used up the press, and
        // nothing else happens. Otherwise the page closes.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {

        // With the default of 1, one stacked fragment finishes the activity. Two entries instead
        // fall through to the base back handling, which pops back to the earlier fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base handling, the result is passed on to the registered fragment, if it is
        // still reachable.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(RegisterRecordBaseView currentFragment) {
        // Each call replaces the reference, so the last fragment to register gets the back presses
        // and results.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }


    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {

        // Nothing is passed on when no fragment has registered yet or when the referenced fragment
        // has been collected.
        if (mCurrentFragmentWeakRef != null) {
            RegisterRecordBaseView lRegisterRecordBaseView = mCurrentFragmentWeakRef.get();
            if (lRegisterRecordBaseView != null) {
                lRegisterRecordBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean callOnBackPressed() {

        if (mCurrentFragmentWeakRef != null) {
            RegisterRecordBaseView lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {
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
    public RegisterRecordTitleBarView getRegisterRecordToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitRegisterRecordModule() {
        // Starts MainActivity. This activity is not finished here.
        MainActivity.start(RegisterRecordActivity.this);
    }

    @Override
    public void goBackPage(int backPageNum) {
        // Leaves the back-navigation across pages to the application, using the number of pages
        // passed in.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context context, T fragment) {
        return RegisterRecordActivity.startRegisterRecordListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T fragment, String registerrecordid, boolean isFromSubmitPage) {
        return RegisterRecordActivity.startRegisterRecordDetailPage(context, fragment, registerrecordid, isFromSubmitPage);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordCreatorPage(Context context, T fragment, String registerrecordid) {
        return RegisterRecordActivity.startRegisterRecordCreatorPage(context, fragment, registerrecordid);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T fragment, String registerrecordid) {
        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordEditFragment(Context context, T fragment, RegisterRecordBean.VisitorItem visitorItem) {
        return null;
    }

    //VisitorManagement FragmentPage
    @Override
    public <T extends Fragment> Observable<Result<T>> showVisitorManagementListPage(Context context, T fragment) {
        return RegisterRecordActivity.startVisitorManagementListPage(context, fragment);
    }

    //VisitorSelect FragmentPage
    @Override
    public <T extends Fragment> Observable<Result<T>> showVisitorSelectMultiListFragmentPage(Context context, T fragment) {
        return RegisterRecordActivity.startVisitorSelectMultiListFragmentPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordRejectInfoFragment(Context context, T fragment, RegisterRecordBean.VisitorItem visitorItem) {
        return null;
    }


    /**
     * This builder helps build all the intents used in this activity.
     */

    public static class ABuilder {
        /**
         * Each start method uses one builder and sets only the fragment builder for its page tag.
         * The other three fields stay null.
         */
        String mPageTag;
        private Context mContext;
        private boolean mFlagActivityNewTask;


        private RegisterRecordMultiListFragment.Builder mRegisterRecordListFragmentBuilder;
        private RegisterRecordDetailFragment.Builder mRegisterRecordDetailFragmentBuilder;
        private RegisterRecordCreatorFragment.Builder mRegisterRecordCreatorFragmentBuilder;
        private RegisterRecordHomeFragment.Builder mRegisterRecordHomeFragmentBuilder;

        /**
         * The constructor is package-private, so only code in this package, such as the static
         * start methods, can make one.
         */
        ABuilder(Context context, String pageTag) {
            mContext = context;
            this.mPageTag = pageTag;
        }

        /**
         * Makes getIntent add FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        public RegisterRecordActivity.ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Starts the activity from the stored context with no result callback. The Rx paths use
         * getIntent instead.
         */
        void displayActivity() {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, RegisterRecordActivity.class);

            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context. setFlags replaces any flags the intent
            // already had.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // All four builders are written, including the null ones, and showFragmentUi reads
            // back only the one its tag selects.
            lIntent.putExtra(EXTRA_RegisterRecordListFragmentBuilder, mRegisterRecordListFragmentBuilder);
            lIntent.putExtra(EXTRA_RegisterRecordDetailFragmentBuilder, mRegisterRecordDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_RegisterRecordCreatorFragmentBuilder, mRegisterRecordCreatorFragmentBuilder);
            lIntent.putExtra(EXTRA_RegisterRecordHomeFragmentBuilder,mRegisterRecordHomeFragmentBuilder);

            return lIntent;
        }

        /**
         * Each setter returns this so the calls can be chained. Calling a setter again replaces
         * the earlier builder.
         */
        RegisterRecordActivity.ABuilder setRegisterRecordListFragmentBuilder(RegisterRecordMultiListFragment.Builder registerrecordListFragmentBuilder) {
            mRegisterRecordListFragmentBuilder = registerrecordListFragmentBuilder;
            return this;
        }

        RegisterRecordActivity.ABuilder setRegisterRecordDetailFragmentBuilder(RegisterRecordDetailFragment.Builder registerrecordDetailFragmentBuilder) {
            mRegisterRecordDetailFragmentBuilder = registerrecordDetailFragmentBuilder;
            return this;
        }

        RegisterRecordActivity.ABuilder setRegisterRecordCreatorFragmentBuilder(RegisterRecordCreatorFragment.Builder registerrecordCreatorFragmentBuilder) {
            mRegisterRecordCreatorFragmentBuilder = registerrecordCreatorFragmentBuilder;
            return this;
        }

        RegisterRecordActivity.ABuilder setRegisterRecordHomeFragmentBuilder(RegisterRecordHomeFragment.Builder mRegisterrecordHomeFragmentBuilder) {
            mRegisterRecordHomeFragmentBuilder = mRegisterrecordHomeFragmentBuilder;
            return this;
        }
    }
}
