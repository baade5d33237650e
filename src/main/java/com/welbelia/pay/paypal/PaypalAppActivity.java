/*
 * Runs a PayPal payment as its own screen, reading the order, client id and options from the
 * PaypalDataManager cache, which must exist before start is called. onCreate builds a
 * PaypalAppPresenter, attaches this activity as its view and calls callPaypal. Activity results
 * reach the presenter through the Observable from createActivityResultObservable. On success or
 * failure dealResult stops PayPalService and finishes the activity; one second later, on the main
 * thread, it hands the result to the cached callback and then destroys the cache.
 */
package com.welbelia.pay.paypal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.R;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.model.PaypalDataManager;
import com.welbelia.pay.paypal.presenter.PaypalAppPresenter;
import com.welbelia.pay.paypal.view.inter.PaypalAppView;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PaypalAppActivity extends CaBaseActivity implements PaypalAppView {

    private PaypalAppPresenter mPaypalAppPresenter;
    /**
     * Static so the delayed result delivery can still be cleared after this activity has finished;
     * each dealResult call replaces it.
     */
    private static Subscription mSubscription;
    /**
     * Set when the Observable from createActivityResultObservable is subscribed; a later
     * subscription replaces it.
     */
    private Subscriber<? super ActivityResultView.ActivityResultObj> mActivityResultObjSubscriber;

    public static void start(Context context) {
        Intent starter = new Intent(context, PaypalAppActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_paypal_app);

        // The cache is expected to be filled, for example by PaypalAppPayment's constructor,
        // before this activity starts.
        PaypalDataManager.Cache lCache = PaypalDataManager.getCache();
        String mClientId = lCache.getClientId();
        boolean mInReleaseEnvironment = lCache.isInReleaseEnvironment();
        boolean ifLog = lCache.isLog();
        boolean rememberUser = lCache.isRememberUser();

        mPaypalAppPresenter = new PaypalAppPresenter(mClientId)
                .setInReleaseEnvironment(mInReleaseEnvironment)
                .setIfLog(ifLog)
                .setRememberUser(rememberUser)
                .setLanguageMode(lCache.getLanguageMode());
        // Attached before callPaypal so the presenter can reach this view during the call.
        mPaypalAppPresenter.attachView(this);
        mPaypalAppPresenter.callPaypal(PaypalDataManager.getCache().getPayOrder());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results arriving with no live subscriber are dropped; the stream only emits and never
        // completes.
        if (mActivityResultObjSubscriber != null && !mActivityResultObjSubscriber.isUnsubscribed()) {
            ActivityResultView.ActivityResultObj lObj = new ActivityResultView.ActivityResultObj(requestCode, resultCode, data);
            mActivityResultObjSubscriber.onNext(lObj);
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPaypalSuccUiAction(final PaymentConfirmation paymentInfo) {

        Action1<OrderPayment.OnFragmentCallBack> lPayResultCallBack = new Action1<OrderPayment.OnFragmentCallBack>() {
            @Override
            public void call(OrderPayment.OnFragmentCallBack onFragmentCallBack) {
                if (onFragmentCallBack != null) {
                    PaypalDataManager.Cache lCache = PaypalDataManager.getCache();
                    PayOrder lPayOrder = lCache.getPayOrder();
                    // The confirmation's string form is stored on the cached order as its payment
                    // remark before paySucc receives that order.
                    lPayOrder.setPaymentRemark(paymentInfo.toString());
                    onFragmentCallBack.paySucc(lPayOrder, PaypalAppPayment.PAYMENT_TYPE, PaypalAppPayment.SUCC_CODE_NORMAL);
                }
            }
        };
        dealResult(lPayResultCallBack);
    }

    @Override
    public void showPaypalFailUiAction(final String failCode) {

        Action1<OrderPayment.OnFragmentCallBack> lPayResultCallBack = new Action1<OrderPayment.OnFragmentCallBack>() {
            @Override
            public void call(OrderPayment.OnFragmentCallBack onFragmentCallBack) {
                if (onFragmentCallBack != null) {
                    onFragmentCallBack.PayFail(this.getClass().getSimpleName(), failCode);
                }
            }
        };
        dealResult(lPayResultCallBack);
    }

    @Override
    public Observable<ActivityResultView.ActivityResultObj> createActivityResultObservable() {
        // Subscribing only records the subscriber; results are emitted later from
        // onActivityResult.
        return Observable.create(new Observable.OnSubscribe<ActivityResultView.ActivityResultObj>() {
            @Override
            public void call(Subscriber<? super ActivityResultView.ActivityResultObj> subscriber) {
                mActivityResultObjSubscriber = subscriber;
            }
        });
    }

    private void dealResult(final Action1<OrderPayment.OnFragmentCallBack> payResultCallBack) {
        PaypalDataManager.Cache lCache = PaypalDataManager.getCache();
        // With no cache nothing happens: the service keeps running and the activity stays open.
        if (lCache != null) {
            // May be null; RxJava 1 lets Observable.just carry null, and both result actions check
            // for it.
            final OrderPayment.OnFragmentCallBack onPayDialogFragmentCallBack = lCache.getPayOrderCallBack();

            Intent lS = new Intent(this, PayPalService.class);
            stopService(lS);

            // Finished first, so the callback runs about one second after this screen is gone.
            PaypalAppActivity.this.finish();

            // deliver the result one second after the activity is finished
            mSubscription = Observable.just(onPayDialogFragmentCallBack).delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(payResultCallBack)
                    .doOnNext(new Action1<OrderPayment.OnFragmentCallBack>() {
                        @Override
                        public void call(OrderPayment.OnFragmentCallBack onFragmentCallBack) {
                            // Runs after payResultCallBack, which on success still reads the
                            // PayOrder from the cache, so destroying the cache earlier would break
                            // that read.
                            PaypalDataManager.destroyCache();
                        }
                    })
                    .subscribe(new Action1<OrderPayment.OnFragmentCallBack>() {
                        @Override
                        public void call(OrderPayment.OnFragmentCallBack onFragmentCallBack) {
                            // Clears the static reference once the result has been delivered.
                            mSubscription.unsubscribe();
                            mSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An exception from either doOnNext lands here, in which case the
                            // cache may not be destroyed.
                            throwable.printStackTrace();
                            mSubscription.unsubscribe();
                            mSubscription = null;
                        }
                    });

        }
    }

}
