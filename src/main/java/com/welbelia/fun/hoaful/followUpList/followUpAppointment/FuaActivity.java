/*
 * Two kinds of opening share this activity and are told apart by the EXTRA_PAGE_TAG extra. The
 * result opening shows the loading child of the ViewAnimator, creates a FoaResultPresenter for the
 * defect id and the mOpenFromJpush flag, and waits for it to call showFoaResultRecordUi,
 * showFoaSelectionUi or showEmptyUI. The two page callbacks switch to the fragment child and
 * replace the whole fragment stack. The builder opening unparcels a FoaFragmentBuilder and
 * displays it at once. setCurrentFragment keeps a weak reference to the last page given, and back
 * presses and activity results go to that page first.
 */
package com.welbelia.fun.hoaful.followUpList.followUpAppointment;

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

import com.welbelia.fun.hoaful.followUpList.FulBaseActivity;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.base.FoaToolBarManager;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaRecordDetailFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaSelectionFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page.FoaTipFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Hosts the follow-up (repair) appointment pages of a defect form. Opened for a form, it first asks
 * the server for the form's booking setting (FoaResultPresenter): a booked form shows its booking
 * (FoaRecordDetailFragment, or its state page FoaResultRecordFragment when opened from a message),
 * any other the choice of a date and slot. Opened with a fragment builder, it shows that page
 * directly.
 */
public class FuaActivity extends FulBaseActivity implements FoaContainerView, FoaResultView {

    /**
     * Intent extra keys; the page tag picks the opening in showFragmentUi, and the others carry
     * the builder, defect id and mOpenFromJpush flag into onCreate.
     */
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_FoaFragmentBuilder = "EXTRA_FoaFragmentBuilder";
    public static final String EXTRA_DefectId = "EXTRA_DefectId";
    public static final String EXTRA_OpenFromJpush = "EXTRA_OpenFromJpush";
    /**
     * Page tag of the opening that asks the server which page a defect form's appointment needs.
     */
    public static final String PAGE_TAG_FoaResult = "FoaResult";

    /**
     * Back stack depth at or below which a back press finishes the activity instead of popping:
     * with 1, a stack of one entry or none closes the host. It is public, static and not final, so
     * a change applies to every FuaActivity.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private FoaToolBarManager mToolBarManager;
    /**
     * Weak, so a page that has gone can be collected; get() may then return null, and the back and
     * result paths treat that as having no current page.
     */
    private WeakReference<FoaBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Created only by the result opening and null for builder openings, which is why onDestroy
     * checks it.
     */
    private FoaResultPresenter mFoaResultPresenter;
    /**
     * Stays null for builder openings, since newIntent puts no EXTRA_DefectId; their builders
     * carry the id themselves.
     */
    private String mDefectId;
    private boolean mOpenFromJpush;

    /**
     * The follow-up appointment of a defect form: its booking, or the choice of a date and slot.
     */
    public static void startFoaSelection(Context context, String defectId) {
        // Passes false for the flag, so a booked form later shows FoaRecordDetailFragment for this
        // defect id.
        context.startActivity(newResultIntent(context, defectId, false));
    }

    /**
     * The state of a defect form's booked appointment, as a message about it opens it.
     */
    public static void startFoaResultRecord(Context context, String defectId) {
        // Passes true, so a booked form shows FoaResultRecordFragment, which is built without the
        // defect id.
        context.startActivity(newResultIntent(context, defectId, true));
    }

    /**
     * Booking a date and slot for the given defect form straight away; RESULT_OK when booked.
     */
    public static <T extends Fragment> Observable<Result<T>> startFoaSelection(Context context, T fragment, String defectId, DefectBean defectBean) {
        Intent lIntent = newIntent(context, FoaSelectionFragment.PAGE_TAG,
                new FoaSelectionFragment.Builder(context, defectId, defectBean));
        // The result is delivered to the given fragment through RxActivityResult rather than to
        // the calling activity.
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Another date and slot for a booked appointment; RESULT_OK when booked again.
     */
    public static <T extends Fragment> Observable<Result<T>> startFoaSelection4Reserve(Context context, T fragment, String defectId) {
        // The null DefectBean is the only difference from the four-argument startFoaSelection.
        Intent lIntent = newIntent(context, FoaSelectionFragment.PAGE_TAG,
                new FoaSelectionFragment.Builder(context, defectId, null));
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @NonNull
    private static Intent newResultIntent(Context context, String defectId, boolean openFromJpush) {
        Intent lIntent = new Intent(context, FuaActivity.class);
        if (!(context instanceof Activity)) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PAGE_TAG, PAGE_TAG_FoaResult);
        lIntent.putExtra(EXTRA_DefectId, defectId);
        lIntent.putExtra(EXTRA_OpenFromJpush, openFromJpush);
        return lIntent;
    }

    @NonNull
    private static Intent newIntent(Context context, String pageTag, FoaFragmentBuilder<?> builder) {
        Intent lIntent = new Intent(context, FuaActivity.class);
        if (!(context instanceof Activity)) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        lIntent.putExtra(EXTRA_PAGE_TAG, pageTag);
        // The cast needs every builder passed here to be Parcelable; showFragmentUi reads it back
        // with getParcelableExtra.
        lIntent.putExtra(EXTRA_FoaFragmentBuilder, (Parcelable) builder);
        return lIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fua_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_fua_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_fua_activity_main);
        mToolBarManager = new FoaToolBarManager(this, mToolbar);
        // The title starts empty; the same manager is handed to pages through getFoaToolBarView.
        mToolBarManager.init().setTitle("");
        // The toolbar's navigation icon goes through onBackPressed, so it gets the same page-first
        // handling as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both extras are read before showFragmentUi because the presenter needs them; a missing
        // flag reads as false.
        mDefectId = getIntent().getStringExtra(EXTRA_DefectId);
        mOpenFromJpush = getIntent().getBooleanExtra(EXTRA_OpenFromJpush, false);
        showFragmentUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null for builder openings, hence the check before detaching.
        if (mFoaResultPresenter != null) {
            mFoaResultPresenter.detachView(false);
        }
    }

    public void showFragmentUi() {
        // equals is called on the constant, so a missing tag (null) selects the builder branch
        // instead of throwing.
        if (PAGE_TAG_FoaResult.equals(getIntent().getStringExtra(EXTRA_PAGE_TAG))) {
            // Loading until the server says which page the form needs.
            mViewAnimator.setDisplayedChild(0);
            // The presenter is attached before updateFoaResult so that its reply finds this view
            // to call.
            mFoaResultPresenter = new FoaResultPresenter(mDefectId, mOpenFromJpush);
            mFoaResultPresenter.attachView(this);
            mFoaResultPresenter.updateFoaResult();
        } else {
            mViewAnimator.setDisplayedChild(1);
            // Every intent without the result tag must carry EXTRA_FoaFragmentBuilder, or lBuilder
            // is null and the next line throws.
            FoaFragmentBuilder lBuilder = getIntent().getParcelableExtra(EXTRA_FoaFragmentBuilder);
            // setContext binds the unparcelled builder to this activity before its page is
            // displayed.
            lBuilder.setContext(this).clearFragmentStack().display();
        }
    }

    //<editor-fold desc="FoaResultView">
    @Override
    public void showFoaResultRecordUi() {
        // The page depends only on mOpenFromJpush: the state page without the defect id, or the
        // record detail for mDefectId.
        mViewAnimator.setDisplayedChild(1);
        if (mOpenFromJpush) {
            new FoaResultRecordFragment.Builder(this).clearFragmentStack().display();
        } else {
            new FoaRecordDetailFragment.Builder(this, mDefectId).clearFragmentStack().display();
        }
    }

    @Override
    public void showFoaSelectionUi() {
        mViewAnimator.setDisplayedChild(1);
        // The null bean leaves the form identified by mDefectId alone, the same as
        // startFoaSelection4Reserve.
        new FoaSelectionFragment.Builder(this, mDefectId, null).clearFragmentStack().display();
    }

    @Override
    public void showEmptyUI() {
        // The choice of a date and slot is already shown; its own lists show that they are empty.
    }
    //</editor-fold>

    @Override
    public void onBackPressed() {
        // The current page decides first; only when it does not consume the press does the host
        // pop or finish.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    /**
     * Overrides the plain finish of FulBaseActivity, so pageBack from a page pops one fragment
     * here as well. Example: with 3 back stack entries super.onBackPressed pops to 2; with 1 entry
     * the activity finishes.
     */
    public void closeCurrentPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false when no page was set or the page has been collected, which hands the press to
     * closeCurrentPage.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            FoaBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                return lFragment.onBackPressed();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the normal dispatch in super, the same result is also handed to the current page
        // if it is still reachable.
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragmentWeakRef != null) {
            FoaBaseFragment lFragment = mCurrentFragmentWeakRef.get();
            if (lFragment != null) {
                lFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public FoaTitleBarView getFoaToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(FoaBaseFragment currentFragment) {
        // Each call replaces the previous reference, so only the latest page receives back presses
        // and results.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    /**
     * The owner of the defect forms is the logged-in user.
     */
    @Override
    public Observable<FulUserInterface> getFoaUser() {
        return getFulUser();
    }

    /**
     * A tip (from the tips the pages ask for) opens as a page of its own.
     */
    @Override
    public void showTipUi(FoaTips tips) {
        // Shown without clearFragmentStack, unlike the other pages, so the page below the tip
        // stays in the stack.
        new FoaTipFragment.Builder(this, tips.getTitle(), tips.getRemark()).display();
    }
}
