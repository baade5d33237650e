/*
 * Host of the payment screen. start passes a builder for the payment page through the intent,
 * onCreate displays that page on a fresh launch, and the page registers itself through
 * setCurrentFragment. Back presses, from the key or the toolbar arrow, go to that page first. When
 * the page does not consume one, pageBack pops a page or closes the screen.
 */
package com.welbelia.fun.l_register_activity.PayModel.view.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentContainerView;
import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentTitleBarView;
import com.welbelia.fun.l_register_activity.PayModel.view.page.NaLibNaLibPaymentFragment;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.ActivityBaseActivity;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * The payment screen of a registration order: it shows NaLibNaLibPaymentFragment (the amount, the
 * payment countdown, Alipay and PayPal) and ends with RESULT_OK once the order is paid.
 */
public class NaLibPaymentActivity extends ActivityBaseActivity implements NaLibPaymentContainerView {

    /**
     * Intent extra key under which start stores the Parcelable page builder.
     */
    public static final String EXTRA_PaymentFragmentBuilder = "EXTRA_PaymentFragmentBuilder";
    /** At or below this back stack depth only the first page remains, so leaving it closes the screen. */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    private NaLibPaymentTitleBarManager mToolBarManager;
    /**
     * Held weakly so the activity does not keep a removed page alive; when the reference is
     * cleared, back presses go straight to pageBack.
     */
    private WeakReference<NaLibPaymentBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Opens the payment of the order; the Observable emits the screen's result to the fragment's
     * subscriber (RESULT_OK: paid).
     */
    public static <T extends Fragment> Observable<Result<T>> start(Activity activity, T fragment, SubmitApplyFormSuccBean submitApplyFormSuccBean) {
        Intent lIntent = new Intent(activity, NaLibPaymentActivity.class);
        // The builder travels as a Parcelable: it is created with the calling activity but rebound
        // to this one with setContext in onCreate.
        lIntent.putExtra(EXTRA_PaymentFragmentBuilder, new NaLibNaLibPaymentFragment.BuilderNaLib(activity, submitApplyFormSuccBean));
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.na_lib_payment_activity);
        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar_payment_title_bar);
        mToolBarManager = new NaLibPaymentTitleBarManager(this, lToolbar);
        mToolBarManager.init();
        // The toolbar arrow takes the same path as the back key, so the page can still intercept
        // it.
        lToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only on a first launch: after recreation the fragment manager restores the pages itself,
        // and displaying again would add a second payment page.
        if (savedInstanceState == null) {
            NaLibPaymentFragmentBuilder lBuilder = getIntent().getParcelableExtra(EXTRA_PaymentFragmentBuilder);
            lBuilder.setContext(this).clearFragmentStack().display();
        }
    }

    @Override
    public NaLibPaymentTitleBarView getPaymentToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(NaLibPaymentBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public void pageBack() {
        // Example: with two pages on the back stack the top one is popped and one remains; with
        // one or none left, the screen finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first (the payment page asks whether to give up paying).
        NaLibPaymentBaseFragment lCurrent = mCurrentFragmentWeakRef == null ? null : mCurrentFragmentWeakRef.get();
        if (lCurrent != null && lCurrent.onBackPressed()) {
            return;
        }
        pageBack();
    }
}
