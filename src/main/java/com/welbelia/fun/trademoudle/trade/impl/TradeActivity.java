/*
 * Hosts several trade pages (list, detail, record list, record detail, create) in one activity. A
 * static start method builds an intent through ABuilder that carries a page tag and one Parcelable
 * fragment builder. onCreate reads the tag and picks the matching builder from the intent, which
 * then displays its fragment. The paired start methods launch through RxActivityResult so a
 * fragment receives the started page's result as an Observable. The shown fragment registers
 * itself with setCurrentFragment, and back presses and activity results are forwarded to it first.
 * The TradeContainerView methods let fragments open further pages, reach the title bar or leave
 * the module.
 */
package com.welbelia.fun.trademoudle.trade.impl;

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
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.trade.impl.R;
import com.welbelia.fun.trademoudle.trade.view.base.BaseTradeFragmentBuilder;
import com.welbelia.fun.trademoudle.trade.view.base.TradeTitleBarManager;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeBaseView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeContainerView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeTitleBarView;
import com.welbelia.fun.trademoudle.trade.view.page.TradeCreatorFragment;
import com.welbelia.fun.trademoudle.trade.view.page.TradeDetailFragment;
import com.welbelia.fun.trademoudle.trade.view.page.TradeMultiListFragment;
import com.welbelia.fun.trademoudle.trade.view.page.TradeRecordDetailFragment;
import com.welbelia.fun.trademoudle.trade.view.page.TradeRecordListFragment;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.observables.ConnectableObservable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class TradeActivity extends AppBaseActivity implements TradeContainerView {


    /**
     * No result comes back from this variant. Each page has a pair like this: one starts from a
     * Context, the other starts through a fragment for a result.
     */
    public static void startTradeListPage(Context context) {
        new ABuilder(context, TradeMultiListFragment.PAGE_TAG)
                .setTradeListFragmentBuilder(new TradeMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * The same intent is handed to RxActivityResult bound to the fragment, so the returned
     * Observable carries the started activity's result to that fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startTradeListPage(Context context, T fragment) {
        Intent lIntent = new ABuilder(context, TradeMultiListFragment.PAGE_TAG)
                .setTradeListFragmentBuilder(new TradeMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * recordId goes into the fragment builder, and the builder travels inside the intent as a
     * Parcelable extra.
     */
    public static void startTradeRecordDetailPage(Context context,String recordId) {
        new ABuilder(context, TradeRecordDetailFragment.PAGE_TAG)
                .setTradeRecordDetailFragmentBuilder(new TradeRecordDetailFragment.Builder(context,recordId))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startTradeRecordDetailPage(Context context, T fragment,String recordId) {
        Intent lIntent = new ABuilder(context, TradeRecordDetailFragment.PAGE_TAG)
                .setTradeRecordDetailFragmentBuilder(new TradeRecordDetailFragment.Builder(context,recordId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startTradeDetailPage(Context context, String recordId) {
        new ABuilder(context, TradeDetailFragment.PAGE_TAG)
                .setTradeDetailFragmentBuilder(new TradeDetailFragment.Builder(context, recordId))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startTradeDetailPage(Context context, T fragment,String recordId) {
        Intent lIntent = new ABuilder(context, TradeDetailFragment.PAGE_TAG)
                .setTradeDetailFragmentBuilder(new TradeDetailFragment.Builder(context, recordId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startTradeCreatePage(Context context) {
        new ABuilder(context, TradeCreatorFragment.PAGE_TAG)
                .setTradeCreateFragmentBuilder(new TradeCreatorFragment.Builder(context))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startTradeCreatePage(Context context, T fragment) {
        Intent lIntent = new ABuilder(context, TradeCreatorFragment.PAGE_TAG)
                .setTradeCreateFragmentBuilder(new TradeCreatorFragment.Builder(context))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * The category id reaches the record list fragment only through its builder, not as a separate
     * intent extra.
     */
    public static void startTradeRecordListPage(Context context, long mTradeCategoryId) {
        new ABuilder(context, TradeRecordListFragment.PAGE_TAG)
                .setTradeRecordListFragmentBuilder(new TradeRecordListFragment.Builder(context, mTradeCategoryId))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startTradeRecordListPage(Context context, T fragment,long mTradeCategoryId) {
        Intent lIntent = new ABuilder(context, TradeRecordListFragment.PAGE_TAG)
                .setTradeRecordListFragmentBuilder(new TradeRecordListFragment.Builder(context, mTradeCategoryId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Every start method sets the tag and exactly the one builder that matches it, and the other
     * builder fields stay unset.
     */
    public static class ABuilder {
        /**
         * showFragmentUi reads the extras back with these same keys, so a key must match on both
         * sides.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_TradeListFragmentBuilder = "EXTRA_TradeListFragmentBuilder";
        static final String EXTRA_TradeRecordDetailFragmentBuilder = "EXTRA_TradeRecordDetailFragmentBuilder";
        static final String EXTRA_TradeDetailFragmentBuilder = "EXTRA_TradeDetailFragmentBuilder";
        static final String EXTRA_TradeCreateFragmentBuilder = "EXTRA_TradeCreateFragmentBuilder";
        static final String EXTRA_TradeRecordListFragmentBuilder = "EXTRA_TradeRecordListFragmentBuilder";

        private Context mContext;
        String mPageTag;
        /**
         * This flag is only set by setFlagActivityNewTask. getIntent adds NEW_TASK anyway when the
         * context is not an Activity.
         */
        private boolean mFlagActivityNewTask;
        private TradeMultiListFragment.Builder mTradeListFragmentBuilder;
        private TradeRecordDetailFragment.Builder mTradeRecordDetailFragmentBuilder;
        private TradeDetailFragment.Builder mTradeDetailFragmentBuilder;
        private TradeCreatorFragment.Builder mTradeCreateFragmentBuilder;
        private TradeRecordListFragment.Builder mTradeRecordListFragmentBuilder;

        ABuilder(Context context, String pageTag) {
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            this.mFlagActivityNewTask = true;
            return this;
        }

        /**
         * The activity is started from mContext, so nothing is delivered back to the caller.
         */
        void displayActivity() {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, TradeActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // setFlags replaces any flags set before, rather than adding to them.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_TradeListFragmentBuilder, mTradeListFragmentBuilder);
            lIntent.putExtra(EXTRA_TradeRecordDetailFragmentBuilder, mTradeRecordDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_TradeDetailFragmentBuilder, mTradeDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_TradeCreateFragmentBuilder, mTradeCreateFragmentBuilder);
            lIntent.putExtra(EXTRA_TradeRecordListFragmentBuilder, mTradeRecordListFragmentBuilder);
            return lIntent;
        }

        ABuilder setTradeListFragmentBuilder(TradeMultiListFragment.Builder tradeListFragmentBuilder) {
            this.mTradeListFragmentBuilder = tradeListFragmentBuilder;
            return this;
        }

        ABuilder setTradeRecordDetailFragmentBuilder(TradeRecordDetailFragment.Builder tradeDetailFragmentBuilder) {
            this.mTradeRecordDetailFragmentBuilder = tradeDetailFragmentBuilder;
            return this;
        }

        ABuilder setTradeDetailFragmentBuilder(TradeDetailFragment.Builder tradeDetailFragmentBuilder) {
            this.mTradeDetailFragmentBuilder = tradeDetailFragmentBuilder;
            return this;
        }

        ABuilder setTradeCreateFragmentBuilder(TradeCreatorFragment.Builder tradeCreateFragmentBuilder) {
            this.mTradeCreateFragmentBuilder = tradeCreateFragmentBuilder;
            return this;
        }

        ABuilder setTradeRecordListFragmentBuilder(TradeRecordListFragment.Builder tradeRecordListFragmentBuilder) {
            this.mTradeRecordListFragmentBuilder = tradeRecordListFragmentBuilder;
            return this;
        }
    }

    /**
     * closeCurrentPage finishes the activity when the fragment back stack holds this many entries
     * or fewer. The field is static, so a change applies to every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    private String mPageTag;
    public ViewAnimator mViewAnimator;
    /**
     * This builder is chosen in showFragmentUi from the intent extra that matches mPageTag.
     */
    private BaseTradeFragmentBuilder mTradeFragmentBuilder;

    private TradeTitleBarManager mToolBarManager;

    public Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is not the root of its task and was launched as a launcher MAIN intent,
        // it finishes at once instead of showing a page. Any other intent only logs a warning and
        // carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }
        // The order matters: the layout must be set before initView's findViewById, and initData
        // must fill mPageTag before showFragmentUi reads it.
        setContentView(R.layout.trade_activity_main);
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
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_trade_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_trade_activity_main);
    }

    void afterViews() {
        // The manager wraps the toolbar and is what fragments receive from getTradeToolBarView.
        // The title set here is the starting one.
        mToolBarManager = new TradeTitleBarManager(this,mToolbar);
        mToolBarManager.init().setTitle("发布交易");

        // The toolbar's navigation icon goes through the same path as the back key, so the current
        // fragment can intercept it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // The animator is switched to its child at index 1 before the fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        // The page tag decides which extra key is read. For example, startTradeDetailPage stores
        // TradeDetailFragment.PAGE_TAG together with a TradeDetailFragment builder, so only the
        // third check matches and reads that builder.
        if (TradeMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mTradeFragmentBuilder = (BaseTradeFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_TradeListFragmentBuilder);
        }
        if (TradeRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mTradeFragmentBuilder = (BaseTradeFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_TradeRecordDetailFragmentBuilder);
        }
        if (TradeDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mTradeFragmentBuilder = (BaseTradeFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_TradeDetailFragmentBuilder);
        }
        if (TradeCreatorFragment.PAGE_TAG.equals(mPageTag)) {
            mTradeFragmentBuilder = (BaseTradeFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_TradeCreateFragmentBuilder);
        }
        if (TradeRecordListFragment.PAGE_TAG.equals(mPageTag)) {
            mTradeFragmentBuilder = (BaseTradeFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_TradeRecordListFragmentBuilder);
        }
        // The builder is bound to this activity, clears the fragments already on the stack, and
        // then shows its page.
        mTradeFragmentBuilder.setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        if (!callOnBackPressed()){
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // 当前页面关闭
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the base handling, the result is passed to the fragment that last called
        // setCurrentFragment, if that fragment is still reachable.
        callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * A weak reference does not keep a replaced fragment alive. Once the fragment is collected,
     * forwarding to it is simply skipped.
     */
    private WeakReference<TradeBaseView> mCurrentFragmentWeakRef;

    @Override
    public void setCurrentFragment(TradeBaseView currentFragment) {
        // Each call replaces the previous reference, so the last fragment to register receives the
        // callbacks.
        mCurrentFragmentWeakRef = new WeakReference<TradeBaseView>(currentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            TradeBaseView lTradeBaseView = mCurrentFragmentWeakRef.get();
            if (lTradeBaseView != null) {
                lTradeBaseView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * This returns true only when a still-reachable current fragment reports that it handled the
     * back press.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            TradeBaseView lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null) {
                if ((lBaseFragment).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }



    /******************** TradeContainerView **************************/

    @Override
    public void pageBack() {
        // Fragments closing themselves follow the same rule as the back key, either finishing the
        // activity or popping one fragment.
        closeCurrentPage();
    }

    @Override
    public TradeTitleBarView getTradeToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitTradeModule() {
        // Leaving the module starts MainActivity. This activity does not call finish here.
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int backPageNum) {
        // Unwinding several pages at once is left to AppApplication with the given count.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showTradeListPage(Context context, T fragment) {
        // Each show method wraps its start in startNow, so the page opens even when the caller
        // never subscribes.
        return startNow(TradeActivity.startTradeListPage(context, fragment));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showTradeDetailPage(Context context, T fragment, String tradeId) {
        return startNow(TradeActivity.startTradeDetailPage(context, fragment, tradeId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showTradeCreatePage(Context context, T fragment) {
        return startNow(TradeActivity.startTradeCreatePage(context, fragment));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showTradeRecordListPage(Context context, T fragment, long tradeCategoryId) {
        // Here the intent is built from getContext() instead of the context argument.
        return startNow(TradeActivity.startTradeRecordListPage(getContext(), fragment, tradeCategoryId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showTradeRecordDetailPage(Context context, T fragment, String tradeId) {
        // This builds the intent from getContext() as well, and passes tradeId on as the record
        // id.
        return startNow(TradeActivity.startTradeRecordDetailPage(getContext(), fragment, tradeId));
    }

    /**
     * The pages ask for the next page and do not always subscribe: the page is started now, and
     * its result is kept for a caller that subscribes later.
     */
    private static <T> Observable<Result<T>> startNow(Observable<Result<T>> start) {
        // replay() records every item the source emits, and connect() subscribes at once, which
        // fires the start. Any later subscriber first receives the recorded items.
        ConnectableObservable<Result<T>> lResult = start.replay();
        lResult.connect();
        return lResult;
    }

    @Override
    public void showTradeDisclaimerDialog(String title, String htmlContent) {
        // The disclaimer opens in the web view page, which shows the HTML content directly under
        // the given title.
        WebViewActivity.start4htmlContent(getActivity(), htmlContent, title);
    }
}
