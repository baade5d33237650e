/*
 * Hosts estate fragments on a single portrait screen. The screen is launched through ABuilder,
 * which packs a page tag and a parcelable fragment builder into the Intent. onCreate reads the
 * tag, binds the toolbar and view animator, and sets up the title bar; showFragmentUi then
 * restores the builder from the Intent and shows its fragment in the shared container. Fragments
 * register through setCurrentFragment, so back presses and activity results reach the current one
 * first. Back navigation finishes the activity once the back stack is down to one entry.
 */
package com.welbelia.fun.estate.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.estate.view.page.EstateListSelectorFragment;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

public class EstateActivity extends AppBaseActivity {
    private EstateFragmentBuilder mEstateFragmentBuilder;

    /**
     * Started for a result, so the calling activity's onActivityResult gets requestCode back.
     */
    public static void startSelector(Activity activity, int requestCode) {//选一个列表
        new EstateActivity.ABuilder(activity,
                EstateListSelectorFragment.PAGE_TAG)
                .setEstateListFragmentBuilder(new EstateListSelectorFragment.Builder())
                .displayActivity(activity, requestCode);
    }

    /**
     * Held weakly so the activity does not keep a detached fragment alive; the most recently
     * attached fragment replaces any earlier one.
     */
    public void setCurrentFragment(EstateBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    private String mPageTag;
    /**
     * Static so EstateFragmentBuilder can place every fragment in this container without a
     * reference to the activity.
     */
    public static int mContainerResID = R.id.container_fl_estate_activity_main;
    /**
     * Back stack depth at or below which closing a page finishes the whole activity instead of
     * popping a fragment.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    private WeakReference<EstateBaseFragment> mCurrentFragmentWeakRef;//方便fragment处理onActivityResult的转发

    public ViewAnimator mViewAnimator;
    public Toolbar mToolbar;


    private EstateTitleBarManager mToolBarManager;

    /**
     * Collects launch options and builds the Intent. Set the fragment builder before displaying,
     * because for the selector tag showFragmentUi reads the fragment builder back from the Intent
     * extra.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_EstateListFragmentBuilder = "EXTRA_EstateListFragmentBuilder";
        private Context mContext;
        private boolean mFlagActivityNewTask;
        String mPageTag;
        private EstateListSelectorFragment.Builder mEstateListFragmentBuilder;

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

        public void displayActivity(Activity activity, int requestCode) {
            Intent lIntent = getIntent();
            activity.startActivityForResult(lIntent, requestCode);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, EstateActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added in that case as well as on request.
            if (mFlagActivityNewTask || ((mContext instanceof Activity) == false)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // The builder has to be Parcelable, since showFragmentUi reads it back with
            // getParcelableExtra.
            lIntent.putExtra(EXTRA_EstateListFragmentBuilder, mEstateListFragmentBuilder);
            return lIntent;
        }

        public ABuilder setEstateListFragmentBuilder(EstateListSelectorFragment.Builder estateListFragmentBuilder) {
            mEstateListFragmentBuilder = estateListFragmentBuilder;
            return this;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a launcher intent reaches an instance that is not the task root, this copy finishes
        // and returns before any view setup, instead of stacking on the existing task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main "
                        + "Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    + "  " + intent.getAction());
        }
        setContentView(R.layout.estate_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The order matters: initData stores the page tag that showFragmentUi compares, and
        // initView binds the toolbar and animator that AfterViews uses.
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
        mToolbar = (Toolbar) findViewById(R.id.toolbar_estate_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_estate_activity_main);
    }

    /**
     * Creates the title bar manager before any fragment is shown, because fragments fetch it in
     * onViewCreated.
     */
    void AfterViews() {
        mToolBarManager = new EstateTitleBarManager(this, mToolbar);
        mToolBarManager.init()
                .setTitle("dsgasd");
        // The navigation icon goes through onBackPressed, so the current fragment gets the first
        // chance to handle it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }


    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // Only the selector tag restores a builder from the Intent, and the chain below needs
        // mEstateFragmentBuilder to be set.
        if (EstateListSelectorFragment.PAGE_TAG.equals(mPageTag)) {
            mEstateFragmentBuilder = (EstateFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_EstateListFragmentBuilder);
        }
        mEstateFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true from onBackPressed has consumed the press; otherwise,
        // including when the fragment has already been collected, the page is closed.
        if (mCurrentFragmentWeakRef != null) {
            EstateBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null && lBaseFragment.onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with one entry on the back stack the count equals BACKSTACKENTRYCOUNT, so the
        // activity finishes instead of popping its last fragment; with two entries, the top one is
        // popped.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public EstateTitleBarManager getToolBarManager() {
        return mToolBarManager;
    }

    //下面的函数用来将onActivityResult 转发给Fragment。

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the most recently registered fragment, but only while the weak
        // reference still holds it.
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragmentWeakRef != null) {
            EstateBaseFragment lEstateBaseFragment = mCurrentFragmentWeakRef.get();
            if (lEstateBaseFragment != null)
                lEstateBaseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
