/*
 * Every registration page runs in its own NaActivity. A static or interface starter packs the page
 * tag and a Parcelable page builder into an Intent, and onCreate reads the builder back and has it
 * display its page. Starters that return an Observable launch at once through a replayed,
 * connected stream, so the screen's result is held for a later subscriber. The current page
 * registers through setCurrentFragment; it then gets the first say on back presses and also
 * receives activity results. The toolbar belongs to a NaTitleBarManager, which pages reach through
 * getNaToolBarView.
 */
package com.welbelia.fun.activityRegistion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaContainerView;
import com.welbelia.fun.l_register_activity.register.view.inter.NaTitleBarView;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityDetailFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityOrderDetailFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityOrderMultiListFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityRegisterUserInfoFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityRegisterUserInfoShowFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityTicketListFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaApplyFeeConfirmFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaDisclaimerFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaMultiListFragment;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.sino.theMediterranean.R;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.observables.ConnectableObservable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Host of the activity registration pages (com.welbelia.fun.l_register_activity): each page opens
 * in its own screen, built from the page builder carried in the Intent. The page starters open the
 * page at once, whether or not the caller subscribes to the result.
 */
public class NaActivity extends AppBaseActivity implements NaContainerView {

    /**
     * Keys under which getIntent stores the page tag and the builder; onCreate reads the builder
     * back by EXTRA_FragmentBuilder.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_FragmentBuilder = "EXTRA_FragmentBuilder";
    /** At or below this back stack depth only the first page remains, so back closes the screen. */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Created in onCreate and handed to pages as their NaTitleBarView, so it is null before
     * onCreate runs.
     */
    private NaTitleBarManager mToolBarManager;
    /**
     * Held weakly so the activity does not keep a removed page alive. It is null until
     * setCurrentFragment is first called, and until then back presses and results skip the page
     * step.
     */
    private WeakReference<NaBaseFragment> mCurrentFragmentWeakRef;

    /** The activity list, from an app link; the result goes back to the given activity. */
    public static <T extends Activity> Observable<Result<T>> startNaHomeMultiList(Context context, T activity) {
        // The result is delivered against the given activity; context serves only to build the
        // Intent and the builder.
        Intent lIntent = getIntent(context, NaMultiListFragment.PAGE_TAG, new NaMultiListFragment.Builder(context));
        return startNow(RxActivityResult.on(activity).startIntent(lIntent));
    }

    /** One activity's detail, from an app link. */
    public static void startNaActivityDetail(Context context, long easyActivityId) {
        // Started with a plain startActivity, so no result comes back and nothing is returned.
        Intent lIntent = getIntent(context, NaActivityDetailFragment.PAGE_TAG, new NaActivityDetailFragment.Builder(context, easyActivityId));
        context.startActivity(lIntent);
    }

    /** The user's registrations. */
    public static void startNaActivityOrderMultiList(Context context) {
        Intent lIntent = getIntent(context, NaActivityOrderMultiListFragment.PAGE_TAG, new NaActivityOrderMultiListFragment.Builder(context));
        context.startActivity(lIntent);
    }

    @NonNull
    private static Intent getIntent(Context context, String pageTag, NaFragmentBuilder<?> builder) {
        Intent lIntent = new Intent(context, NaActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task, and Android refuses the start without this flag.
        if (!(context instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PAGE_TAG, pageTag);
        // The builder must be Parcelable at run time, or this cast throws ClassCastException.
        lIntent.putExtra(EXTRA_FragmentBuilder, (android.os.Parcelable) builder);
        return lIntent;
    }

    /**
     * Starts the page now; the result is kept for a caller that subscribes later.
     */
    private static <T> Observable<Result<T>> startNow(Observable<Result<T>> start) {
        // replay() with no size keeps every emitted Result until the returned Observable is
        // dropped. connect() subscribes upstream now instead of waiting for the first subscriber,
        // which is what launches the screen.
        ConnectableObservable<Result<T>> lResult = start.replay();
        lResult.connect();
        return lResult;
    }

    private static <T extends Fragment> Observable<Result<T>> startPage(Context context, T fragment, String pageTag, NaFragmentBuilder<?> builder) {
        // The fragment, not the activity, is the RxActivityResult target, so the result is
        // delivered against that fragment.
        return startNow(RxActivityResult.on(fragment).startIntent(getIntent(context, pageTag, builder)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.na_activity_main);
        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar_na_title_bar);
        mToolBarManager = new NaTitleBarManager(this, lToolbar);
        // The screen starts with an empty title.
        mToolBarManager.init().setTitle("");
        // The toolbar's navigation button takes the same path as the system back key, so the
        // current page's onBackPressed also sees it.
        lToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only on a fresh start: after recreation the fragment manager restores the pages itself,
        // and displaying the builder again would add a second copy.
        if (savedInstanceState == null) {
            NaFragmentBuilder lBuilder = getIntent().getParcelableExtra(EXTRA_FragmentBuilder);
            // setContext(this) comes first because a Context cannot travel in the Parcel the
            // builder was read from.
            lBuilder.setContext(this).clearFragmentStack().display();
        }
    }

    @Override
    public NaTitleBarView getNaToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(NaBaseFragment currentFragment) {
        // Replaces any earlier reference, so only the latest page gets back presses and results.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public void onBackPressed() {
        // The page gets the first chance: returning true from its onBackPressed consumes the
        // press.
        NaBaseFragment lCurrent = mCurrentFragmentWeakRef == null ? null : mCurrentFragmentWeakRef.get();
        if (lCurrent != null && lCurrent.onBackPressed()) {
            return;
        }
        // Example: with the threshold at 1, a back stack of 2 pops back to the first page, while a
        // stack of 1 or 0 finishes the screen instead of leaving it empty.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super has run, the result is also passed straight to the current page, whatever
        // its request code.
        NaBaseFragment lCurrent = mCurrentFragmentWeakRef == null ? null : mCurrentFragmentWeakRef.get();
        if (lCurrent != null) {
            lCurrent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void back2MainActivity() {
        // Leaving for the main screen is handed to AppApplication and not handled here.
        AppApplication.back2MainActivity();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaHomeMultiListFragmentPage(Context context, T fragment) {
        // All the interface starters have one shape: a page tag and that page's builder, started
        // with the calling fragment as the result target and returned as a replayed, already
        // connected Observable.
        return startPage(context, fragment, NaMultiListFragment.PAGE_TAG, new NaMultiListFragment.Builder(context));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityDetailFragmentPage(Context context, T fragment, long noticeId) {
        // noticeId goes to the detail builder in the same place where the static starter passes
        // easyActivityId.
        return startPage(context, fragment, NaActivityDetailFragment.PAGE_TAG, new NaActivityDetailFragment.Builder(context, noticeId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityOrderMultiListFragmentPage(Context context, T fragment) {
        return startPage(context, fragment, NaActivityOrderMultiListFragment.PAGE_TAG, new NaActivityOrderMultiListFragment.Builder(context));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityOrderDetailFragmentPage(Context context, T fragment, String ordersId) {
        return startPage(context, fragment, NaActivityOrderDetailFragment.PAGE_TAG, new NaActivityOrderDetailFragment.Builder(context, ordersId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoShowFragmentPage(Context context, T fragment, NaOrderListBean naOrderListBean) {
        return startPage(context, fragment, NaActivityRegisterUserInfoShowFragment.PAGE_TAG, new NaActivityRegisterUserInfoShowFragment.Builder(context, naOrderListBean));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityTicketListFragmentPage(Context context, T fragment, NaListBean naListBean) {
        // The same NaListBean type feeds four pages, and these four starters differ only in the
        // page tag and the builder class.
        return startPage(context, fragment, NaActivityTicketListFragment.PAGE_TAG, new NaActivityTicketListFragment.Builder(context, naListBean));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoFragmentPage(Context context, T fragment, NaListBean naListBean) {
        return startPage(context, fragment, NaActivityRegisterUserInfoFragment.PAGE_TAG, new NaActivityRegisterUserInfoFragment.Builder(context, naListBean));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaActivityApplyFeeConfirmFragmentPage(Context context, T fragment, NaListBean naListBean) {
        return startPage(context, fragment, NaApplyFeeConfirmFragment.PAGE_TAG, new NaApplyFeeConfirmFragment.Builder(context, naListBean));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startNaDisclaimerFragmentPage(Context context, T fragment, NaListBean naListBean) {
        return startPage(context, fragment, NaDisclaimerFragment.PAGE_TAG, new NaDisclaimerFragment.Builder(context, naListBean));
    }
}
