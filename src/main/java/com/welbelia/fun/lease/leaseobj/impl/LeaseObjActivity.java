/*
 * Hosts the lease-object pages in a single portrait activity. The static start methods build an
 * intent through ABuilder, which carries a page tag and a parcelable fragment builder. onCreate
 * reads the tag, sets up the toolbar and lets the matching builder display its fragment. The shown
 * fragment registers itself through setCurrentFragment, and back presses and activity results are
 * offered to it first; an unhandled back either pops the fragment back stack or finishes the
 * activity. Fragments reach other pages, the toolbar and module exit through the
 * LeaseObjContainerView methods.
 */
package com.welbelia.fun.lease.leaseobj.impl;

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
import com.welbelia.fun.lease.leaseobj.view.base.BaseLeaseObjFragmentBuilder;
import com.welbelia.fun.lease.leaseobj.view.base.LeaseObjTitleBarManager;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjBaseView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjContainerView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjTitleBarView;
import com.welbelia.fun.lease.leaseobj.view.page.LeaseObjDetailFragment;
import com.welbelia.fun.lease.leaseobj.view.page.LeaseObjMultiListFragment;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class LeaseObjActivity extends AppBaseActivity implements LeaseObjContainerView {

    /**
     * Threshold for closeCurrentPage: with this many fragment back-stack entries or fewer, back
     * finishes the activity instead of popping. It is a mutable static, so changing it affects
     * every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Starts the list page without waiting for a result; ABuilder adds FLAG_ACTIVITY_NEW_TASK when
     * the context is not an Activity.
     */
    public static void startLeaseObjListPage(Context context) {

        new LeaseObjActivity.ABuilder(context, LeaseObjMultiListFragment.PAGE_TAG)
                .setLeaseObjListFragmentBuilder(new LeaseObjMultiListFragment.Builder())
                .displayActivity();
    }
    /**
     * Builds the same list-page intent but launches it through RxActivityResult on the given
     * fragment, so the caller subscribes to the returned Observable to receive the launched
     * activity's result.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseObjListPage(Context context, T fragment) {

        Intent lIntent = new LeaseObjActivity.ABuilder(context, LeaseObjMultiListFragment.PAGE_TAG)
                .setLeaseObjListFragmentBuilder(new LeaseObjMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * The id travels inside the parcelled LeaseObjDetailFragment.Builder rather than as a separate
     * intent extra.
     */
    public static void startLeaseObjDetailPage(Context context, String leaseobjId) {

        new LeaseObjActivity.ABuilder(context, LeaseObjDetailFragment.PAGE_TAG)
                .setLeaseObjDetailFragmentBuilder(new LeaseObjDetailFragment.Builder(context, leaseobjId))
                .displayActivity();
    }
    public static <T extends Fragment> Observable<Result<T>> startLeaseObjDetailPage(Context context, T fragment, String leaseobjId) {

        Intent lIntent = new LeaseObjActivity.ABuilder(context, LeaseObjDetailFragment.PAGE_TAG)
                .setLeaseObjDetailFragmentBuilder(new LeaseObjDetailFragment.Builder(context, leaseobjId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /* UI Component*/
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    /**
     * Set from the intent in initData; it decides which builder extra showFragmentUi reads.
     */
    private String mPageTag;
    private BaseLeaseObjFragmentBuilder mLeaseObjFragmentBuilder;
    private LeaseObjTitleBarManager mToolBarManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When not the task root, a launcher start finishes instead of opening a second instance
        if(!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }else {
                Log.w("test", "Main Activity is not the root. "+intent.hasCategory(Intent.CATEGORY_LAUNCHER)+"  "+intent.getAction());
            }
        }

        // Order matters: initData must set mPageTag and initView must find mToolbar and
        // mViewAnimator before afterViews uses both and shows the fragment.
        setContentView(R.layout.leaseobj_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        mPageTag = this.getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }


    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_leaseobj_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_leaseobj_activity_main);
    }

    void afterViews() {

        mToolBarManager = new LeaseObjTitleBarManager(this, mToolbar);

        // The title starts empty; the displayed fragment can set its own through
        // getLeaseObjToolBarView.
        mToolBarManager.init().setTitle("");
        // Routing the navigation icon through onBackPressed gives the current fragment the same
        // first chance as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {

        // Switches the ViewAnimator to its second child before the fragment is displayed.
        mViewAnimator.setDisplayedChild(1);

        // Precondition: the page tag must equal one of the two PAGE_TAG values; a missing or other
        // tag leaves mLeaseObjFragmentBuilder unset for the chained call below.
        if(LeaseObjMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseObjFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseObjListFragmentBuilder);
        }
        if(LeaseObjDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseObjFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseObjDetailFragmentBuilder);
        }

        // The builder gets this activity as context, clears any existing fragment stack, and then
        // shows its fragment.
        mLeaseObjFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }


    @Override
    public void onBackPressed() {

        // The activity closes the page only if the fragment returns false, none is registered, or
        // the fragment has been garbage collected.
        boolean lHasDealEvent = callOnBackPressed();
        if( ! lHasDealEvent ){
            closeCurrentPage();
        }
    }

    public void closeCurrentPage(){
        // Example with the default threshold of 1: one entry means only the root fragment is left,
        // so the activity finishes; with two entries super.onBackPressed pops the top fragment and
        // the previous page shows again.
        if(getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT){
            finish();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Held weakly so this activity does not keep a replaced fragment alive; each use checks get()
     * for null.
     */
    private WeakReference<LeaseObjBaseView> mCurrentFragmentWeakRef;
    @Override
    public void setCurrentFragment(LeaseObjBaseView currentFragment){

        mCurrentFragmentWeakRef = new WeakReference<LeaseObjBaseView>(currentFragment);
    }

    /**
     * Forwards results only to the registered fragment view; if none is registered or it has been
     * collected, nothing beyond the super call handles the result.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {

        if(mCurrentFragmentWeakRef != null) {
            LeaseObjBaseView lLeaseObjBaseView = mCurrentFragmentWeakRef.get();
            if(lLeaseObjBaseView != null) {
                lLeaseObjBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean callOnBackPressed() {

        if(mCurrentFragmentWeakRef != null) {
            LeaseObjBaseView lBaseFragment = mCurrentFragmentWeakRef.get();
            if(lBaseFragment != null) {
                if(lBaseFragment.onBackPressed()){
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
    public LeaseObjTitleBarView getLeaseObjToolBarView() {

        return mToolBarManager;
    }

    @Override
    public void exitLeaseObjModule() {

        // Opens the main screen through MainActivity.start; this method itself does not finish
        // this activity.
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int backPageNum) {

        // Passes the number of pages to step back to AppApplication.goBackPage.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseObjListPage(Context context, T fragment) {

        return startLeaseObjListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseObjDetailPage(Context context, T fragment, String leaseobjId) {

        return startLeaseObjDetailPage(context, fragment, leaseobjId);
    }

    /**
     * Builds the launch intent for LeaseObjActivity: a page tag plus two fragment-builder extras,
     * of which only the one set through its setter is non-null.
     */
    public static class ABuilder {

        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_LeaseObjListFragmentBuilder = "EXTRA_LeaseObjListFragmentBuilder";
        static final String EXTRA_LeaseObjDetailFragmentBuilder = "EXTRA_LeaseObjDetailFragmentBuilder";

        String mPageTag;
        private Context mContext;
        /**
         * When set, FLAG_ACTIVITY_NEW_TASK is added even if the context is an Activity.
         */
        private boolean mFlagActivityNewTask;

        private LeaseObjMultiListFragment.Builder mLeaseObjListFragmentBuilder;
        private LeaseObjDetailFragment.Builder mLeaseObjDetailFragmentBuilder;

        ABuilder(Context context, String pageTag){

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

            Intent lIntent = new Intent(mContext, LeaseObjActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as an application context; an Activity context gets the
            // flag only on request.
            if(mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // Both extras are always written; showFragmentUi reads only the one matching the page
            // tag, so the other may be null.
            lIntent.putExtra(EXTRA_LeaseObjListFragmentBuilder, mLeaseObjListFragmentBuilder);
            lIntent.putExtra(EXTRA_LeaseObjDetailFragmentBuilder, mLeaseObjDetailFragmentBuilder);
            return lIntent;
        }

        ABuilder setLeaseObjListFragmentBuilder(LeaseObjMultiListFragment.Builder builder) {
            mLeaseObjListFragmentBuilder = builder;
            return this;
        }

        ABuilder setLeaseObjDetailFragmentBuilder(LeaseObjDetailFragment.Builder leaseobjDetailFragmentBuilder) {
            mLeaseObjDetailFragmentBuilder = leaseobjDetailFragmentBuilder;
            return this;
        }
    }
}
