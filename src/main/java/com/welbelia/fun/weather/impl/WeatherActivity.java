/*
 * Hosts the weather list page and the weather detail page in one activity. Callers build an Intent
 * through ABuilder, which carries a page tag and a fragment builder, and either start it directly
 * or start it through RxActivityResult to receive the result as an Observable. onCreate reads the
 * tag and sets up the toolbar, then unpacks the fragment builder that matches the tag and lets it
 * display the page. Whatever view is passed to setCurrentFragment gets back presses and activity
 * results first, through a weak reference. The activity finishes itself once the fragment back
 * stack is down to BACK_STACK_ENTRY_COUNT entries.
 */
package com.welbelia.fun.weather.impl;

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
import com.welbelia.fun.weather.view.base.WeatherFragmentBuilder;
import com.welbelia.fun.weather.view.base.WeatherTitleBarManager;
import com.welbelia.fun.weather.view.inter.WeatherBaseView;
import com.welbelia.fun.weather.view.inter.WeatherContainerView;
import com.welbelia.fun.weather.view.inter.WeatherTitleBarView;
import com.welbelia.fun.weather.view.page.WeatherDetailFragment;
import com.welbelia.fun.weather.view.page.WeatherMultiListFragment;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class WeatherActivity extends AppBaseActivity implements WeatherContainerView {

    /**
     * closeCurrentPage finishes the activity when the back stack is at or below this size. It is a
     * mutable static, so a change affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public Toolbar mToolbar;

    public ViewAnimator mViewAnimator;
    private WeatherTitleBarManager mToolBarManager;
    private String mPageTag;
    private WeatherFragmentBuilder mWeatherFragmentBuilder;
    /**
     * Weak, so the activity does not keep a replaced view alive; each use must handle get()
     * returning null.
     */
    private WeakReference<WeatherBaseView> mCurrentFragmentWeakRef;


    /**
     * Collects the page tag and the two fragment builders. Both builders go into the Intent even
     * when unset, and the activity reads only the one that matches the tag.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_WeatherListFragmentBuilder = "EXTRA_WeatherListFragmentBuilder";
        public static final String EXTRA_WeatherDetailFragmentBuilder = "EXTRA_WeatherDetailFragmentBuilder";
        private Context mContext;
        String mPageTag;
        private boolean mFlagActivityNewTask;
        private WeatherMultiListFragment.Builder mWeatherListFragmentBuilder;
        private WeatherDetailFragment.Builder mWeatherDetailFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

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
            Intent lIntent = new Intent(mContext, WeatherActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags that were already on the Intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // showFragmentUi reads these extras back with getParcelableExtra, choosing the key
            // from the page tag.
            lIntent.putExtra(EXTRA_WeatherListFragmentBuilder, mWeatherListFragmentBuilder);
            lIntent.putExtra(EXTRA_WeatherDetailFragmentBuilder, mWeatherDetailFragmentBuilder);
            return lIntent;
        }

        public ABuilder setWeatherListFragmentBuilder(WeatherMultiListFragment.Builder weatherListFragmentBuilder) {
            mWeatherListFragmentBuilder = weatherListFragmentBuilder;
            return this;
        }

        public ABuilder setWeatherDetailFragmentBuilder(WeatherDetailFragment.Builder weatherDetailFragmentBuilder) {
            mWeatherDetailFragmentBuilder = weatherDetailFragmentBuilder;
            return this;
        }
    }

    public static void startWeatherListPage(Context context) {
        new WeatherActivity.ABuilder(context, WeatherMultiListFragment.PAGE_TAG)
                .setWeatherListFragmentBuilder(new WeatherMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * The returned Observable emits the result the started page sends back to the given fragment;
     * the context is only used to build the Intent.
     */
    public static <T extends Fragment> Observable<Result<T>> startWeatherListPage(Context context, T fragment) {
        Intent lIntent = new WeatherActivity.ABuilder(context, WeatherMultiListFragment.PAGE_TAG)
                .setWeatherListFragmentBuilder(new WeatherMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment)
                .startIntent(lIntent);
    }


    public static void startWeatherDetailPage(Context context, String weatherId) {
        new WeatherActivity.ABuilder(context, WeatherDetailFragment.PAGE_TAG)
                .setWeatherDetailFragmentBuilder(new WeatherDetailFragment.Builder(context, weatherId))
                .displayActivity();
    }

    /**
     * Same as the list variant, with the weather id handed to the detail fragment builder.
     */
    public static <T extends Fragment> Observable<Result<T>> startWeatherDetailPage(Context context, T fragment, String weatherId) {
        Intent lIntent = new WeatherActivity.ABuilder(context, WeatherDetailFragment.PAGE_TAG)
                .setWeatherDetailFragmentBuilder(new WeatherDetailFragment.Builder(context, weatherId))
                .getIntent();
        return RxActivityResult.on(fragment)
                .startIntent(lIntent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task and was launched as the launcher's main
        // entry, it finishes instead of opening a second copy. In every other non-root case it
        // only logs and carries on.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }

        setContentView(R.layout.weather_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData sets mPageTag and initView finds the toolbar and animator, and
        // AfterViews needs both.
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
        mToolbar = (Toolbar) findViewById(R.id.toolbar_weather_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_weather_activity_main);
    }

    void AfterViews() {
        mToolBarManager = new WeatherTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon goes through onBackPressed, so the current page view can
                // consume it before a page is popped.
                WeatherActivity.this.onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the animator to its second child before the fragment is shown.
        mViewAnimator.setDisplayedChild(1);

        // The tag must equal one of the two page tags and the matching extra must be present;
        // otherwise the builder is still null when the chain below runs.
        if (WeatherMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mWeatherFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_WeatherListFragmentBuilder);
        }

        if (WeatherDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mWeatherFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_WeatherDetailFragmentBuilder);
        }

        mWeatherFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }


    @Override
    public void onBackPressed() {
        // The current view gets the first chance. The activity pops or closes only when that view
        // returns false, or when there is no view.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // Example: with the limit at 1 and one entry on the stack, back finishes the activity
        // rather than emptying the container. With two entries, super.onBackPressed pops the top
        // one.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the current page view only after the base class handles them. Nothing is
        // forwarded when no view was set or when it has been collected.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(WeatherBaseView currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }


    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            WeatherBaseView lWeatherBaseView = mCurrentFragmentWeakRef.get();
            if (lWeatherBaseView != null) {
                lWeatherBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     *
     * @return Returns false if the event is not dealt with.
     */
    private boolean callOnBackPressed() {
        // Returns true only when a live current view reports that it handled the back press.
        if (mCurrentFragmentWeakRef != null) {
            WeatherBaseView lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null
                    && lBaseFragment.onBackPressed()){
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
    public WeatherTitleBarView getWeatherToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitWeatherModule() {
        // Opens the main activity; this activity is not finished here.
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int backPageNum) {
        // Delegates to application-level navigation, which goes back the given number of pages.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showWeatherListPage(Context context, T fragment) {
        // These interface methods route to the static starters, so page views open other pages
        // through their container and get the result as an Observable.
        return startWeatherListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showWeatherDetailPage(Context context, T fragment, String weatherId) {
        return startWeatherDetailPage(context, fragment, weatherId);
    }

}
