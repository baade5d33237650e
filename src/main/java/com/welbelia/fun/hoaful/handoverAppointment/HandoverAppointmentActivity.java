/*
 * Two kinds of opening share this activity and are told apart by EXTRA_PAGE_TAG. The result
 * opening shows the loading child, creates a HoaResultPresenter with only the mOpenFromJpush flag,
 * and waits for one of the HoaResultView callbacks. Each page callback switches to the fragment
 * child and replaces the fragment stack, and after a rating showHoaEvaluateSuccUi resets to the
 * state page. The builder opening unparcels a HoaFragmentBuilder and displays it directly. Because
 * it extends AppBaseActivity instead of FulBaseActivity, this class answers its pages' own start,
 * back and exit requests, and it forwards back presses and activity results to the page held by a
 * weak reference.
 */
package com.welbelia.fun.hoaful.handoverAppointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.base.HoaToolBarManager;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaRecordDetailFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaSelectionFragment;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page.HoaTipFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Hosts the handover appointment pages. Opened for the user's flat, it first asks the server for
 * the handover setting (HoaResultPresenter): a booked flat shows its booking (HoaRecordDetailFragment,
 * or its state page HoaResultRecordFragment when a push or inbox message opens it), any other the
 * choice of a handover date and slot. Opened with a fragment builder (a tip page, another date for
 * a booking), it shows that page directly.
 */
public class HandoverAppointmentActivity extends AppBaseActivity implements HoaContainerView, HoaResultView {

    /**
     * Intent extra keys read by onCreate and showFragmentUi; the page tag alone decides which
     * opening runs.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_HoaFragmentBuilder = "EXTRA_HoaFragmentBuilder";
    public static final String EXTRA_OpenFromJpush = "EXTRA_OpenFromJpush";
    /**
     * Page tag of the opening that asks the server which page the flat's handover needs.
     */
    public static final String PAGE_TAG_HoaResult = "HoaResult";

    /**
     * Back stack depth at or below which a back press finishes the activity instead of popping a
     * page. It is public, static and not final, so a change applies to every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private HoaToolBarManager mToolBarManager;
    /**
     * Weak, so get() may return null once the page is gone; the back and result paths then act as
     * if no page were set.
     */
    private WeakReference<HoaBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Created only by the result opening; builder openings leave it null, which onDestroy checks.
     */
    private HoaResultPresenter mHoaResultPresenter;
    private boolean mOpenFromJpush;

    /**
     * The handover appointment (the home page's route): the booking when the flat has one, else the
     * choice among the handover dates.
     */
    public static void startHoaSelectionMultiDate(Context context) {
        // Passes false for the flag, so a booked flat later shows HoaRecordDetailFragment.
        context.startActivity(newResultIntent(context, false));
    }

    /**
     * The state of the flat's handover booking, as a push or inbox message about it opens it. The
     * message's page (messageContext) starts it.
     */
    public static void startHoaResultRecord(Context context, Context messageContext) {
        // context builds the intent and decides on FLAG_ACTIVITY_NEW_TASK, while messageContext
        // performs the start.
        messageContext.startActivity(newResultIntent(context, true));
    }

    /**
     * One tip of the handover (e.g. a FAQ) as a page.
     */
    public static void startHoaTip(Context context, String title, String tip) {
        // A builder opening, so no server check runs and the tip page is shown straight away.
        context.startActivity(newIntent(context, HoaTipFragment.PAGE_TAG,
                new HoaTipFragment.Builder(context, title, tip)));
    }

    @NonNull
    private static Intent newResultIntent(Context context, boolean openFromJpush) {
        Intent lIntent = new Intent(context, HandoverAppointmentActivity.class);
        // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only then.
        if (!(context instanceof Activity)) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PAGE_TAG, PAGE_TAG_HoaResult);
        lIntent.putExtra(EXTRA_OpenFromJpush, openFromJpush);
        return lIntent;
    }

    @NonNull
    private static Intent newIntent(Context context, String pageTag, HoaFragmentBuilder<?> builder) {
        Intent lIntent = new Intent(context, HandoverAppointmentActivity.class);
        if (!(context instanceof Activity)) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PAGE_TAG, pageTag);
        // The cast needs every builder passed here to be Parcelable, since showFragmentUi reads it
        // back with getParcelableExtra.
        lIntent.putExtra(EXTRA_HoaFragmentBuilder, (Parcelable) builder);
        return lIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hoa_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_hoa_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_hoa_activity_main);
        mToolBarManager = new HoaToolBarManager(this, mToolbar);
        // The title is fixed for the whole module here, and the manager is also handed to pages
        // through getHoaToolBarView.
        mToolBarManager.init().setTitle(R.string.hkUtils_home_title_handover_appointment);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing flag reads as false; the presenter gets no id, only this flag.
        mOpenFromJpush = getIntent().getBooleanExtra(EXTRA_OpenFromJpush, false);
        showFragmentUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHoaResultPresenter != null) {
            mHoaResultPresenter.detachView(false);
        }
    }

    public void showFragmentUi() {
        // equals is called on the constant, so an intent without a tag takes the builder branch
        // instead of throwing.
        if (PAGE_TAG_HoaResult.equals(getIntent().getStringExtra(EXTRA_PAGE_TAG))) {
            // Loading until the server says which page the flat needs.
            mViewAnimator.setDisplayedChild(0);
            mHoaResultPresenter = new HoaResultPresenter(mOpenFromJpush);
            // The presenter is attached before updateHoaResult so that its reply finds this view.
            mHoaResultPresenter.attachView(this);
            mHoaResultPresenter.updateHoaResult();
        } else {
            mViewAnimator.setDisplayedChild(1);
            // An intent without the result tag must carry EXTRA_HoaFragmentBuilder; a null builder
            // would throw on the next line.
            HoaFragmentBuilder lBuilder = getIntent().getParcelableExtra(EXTRA_HoaFragmentBuilder);
            lBuilder.setContext(this).clearFragmentStack().display();
        }
    }

    //<editor-fold desc="HoaResultView">
    @Override
    public void showHoaResultRecordUi() {
        mViewAnimator.setDisplayedChild(1);
        // The page depends only on mOpenFromJpush, and neither builder is given any id.
        if (mOpenFromJpush) {
            new HoaResultRecordFragment.Builder(this).clearFragmentStack().display();
        } else {
            new HoaRecordDetailFragment.Builder(this).clearFragmentStack().display();
        }
    }

    @Override
    public void showHoaSelectionUi() {
        mViewAnimator.setDisplayedChild(1);
        // Built with no record, unlike showHoaSelection4Reserve, which hands the booking to be
        // replaced.
        new HoaSelectionFragment.Builder(this).clearFragmentStack().display();
    }

    @Override
    public void showEmptyUI() {
        // The choice of a date and slot is already shown; its own lists show that they are empty.
    }

    /**
     * After a rating the state page shows the new state.
     */
    @Override
    public void showHoaEvaluateSuccUi() {
        // The stack the rating left is replaced by the state page, whatever mOpenFromJpush says.
        mViewAnimator.setDisplayedChild(1);
        new HoaResultRecordFragment.Builder(this).clearFragmentStack().display();
    }
    //</editor-fold>

    //<editor-fold desc="HoaPageStarterView">
    @Override
    public void pageBack() {
        // Takes the same path as the back key, so the current page may still consume it rather
        // than the page closing at once.
        onBackPressed();
    }

    @Override
    public void goBackPage(int step) {
        AppApplication.goBackPage(step);
    }

    @Override
    public void exitHoaModule() {
        // Finishes only this host, whatever fragments it holds.
        finish();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showHoaSelection(Context context, T fragment) {
        // Starts a fresh result opening for the fragment's result, so the server decides again
        // which page to show.
        return RxActivityResult.on(fragment).startIntent(newResultIntent(context, false));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showHoaSelection4Reserve(Context context, T fragment, HandoverAppointmentRecord handoverAppointmentRecord) {
        // A builder opening with the record to book again, which skips the server check.
        Intent lIntent = newIntent(context, HoaSelectionFragment.PAGE_TAG,
                new HoaSelectionFragment.Builder(handoverAppointmentRecord));
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }
    //</editor-fold>

    @Override
    public void onBackPressed() {
        // The current page decides first; only a press it does not consume reaches
        // closeCurrentPage.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    /**
     * Example: with 2 back stack entries super.onBackPressed pops to 1; with 1 or none the
     * activity finishes.
     */
    public void closeCurrentPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false when no page is set or the page has been collected, leaving the press to
     * closeCurrentPage.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            HoaBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                return lFragment.onBackPressed();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super's normal dispatch the same result is also given to the current page, if it
        // is still reachable.
        if (mCurrentFragmentWeakRef != null) {
            HoaBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                lFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public HoaTitleBarView getHoaToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(HoaBaseFragment currentFragment) {
        // Each call replaces the previous reference, so only the latest page is forwarded to.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    /**
     * A tip (handover documents, occupation or acceptance tips) opens as a page of its own.
     */
    @Override
    public void showTipUi(HandoverAppointmentTips tips) {
        // Shown without clearFragmentStack, so the page that asked for the tip stays below it.
        new HoaTipFragment.Builder(this, tips.getTitle(), tips.getRemark()).display();
    }
}
