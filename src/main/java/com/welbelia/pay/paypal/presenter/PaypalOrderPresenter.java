/*
 * Runs a PayPal payment for one order and then uploads the result to a server, exposing both steps
 * as one Rx chain whose outcome is shown on the PaypalOrderView. The presenter owns a
 * PaypalAppPresenter and an UploadOrderPresenter and acts as the view of both. Their callbacks
 * land here and become emissions on subscribers captured inside Observable.create. pay8PalPay goes
 * straight to uploading when PayFailDataManager already lists the order as unsent. Otherwise it
 * starts PayPal, records the paid order with the upload presenter, then uploads. attachView must
 * run before pay8PalPay, because it attaches the PayPal presenter that needs the view's context
 * and result stream.
 */
package com.welbelia.pay.paypal.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.pay_fail.model.PayFailDataManager;
import com.welbelia.pay.paypal.pay_fail.model.bean.PayOrderResultBean;
import com.welbelia.pay.paypal.pay_fail.presenter.UploadOrderPresenter;
import com.welbelia.pay.paypal.pay_fail.view.UploadOrderView;
import com.welbelia.pay.paypal.view.inter.PaypalAppView;
import com.welbelia.pay.paypal.view.inter.PaypalOrderView;
import com.welbelia.utils.mvp.BasePresenter;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 封装的Paypal订单支付的Presenter,包括paypal订单支付和订单相关的上传
 */
public class PaypalOrderPresenter extends BasePresenter<PaypalOrderView> implements PaypalAppView, UploadOrderView {
    /**
     * Its view is this presenter; it is attached in attachView and detached in detachView.
     */
    private final PaypalAppPresenter mPaypalAppPresenter;
    /**
     * 待支付的订单
     */
    private final PayOrder mPayOrder;
    /**
     * Subscription of the whole pay-then-upload chain, released in detachView.
     */
    private Subscription mPaypalSubscription;
    /**
     * Attached to this presenter in the constructor, so upload callbacks arrive here even before a
     * view is attached.
     */
    private final UploadOrderPresenter mUploadOrderPresenter;
    private final boolean mIsLog;

    /**
     * Settings go to the PayPal presenter before its attachView, which is the point where it reads
     * them.
     */
    public PaypalOrderPresenter(PayOrder pOrder,
                                Func1<PayOrder, Observable<PayOrderResultBean>> pobFunUploadPay,
                                String clientId,
                                Locale languageMode, boolean inReleaseEnvironment,
                                boolean pIsLog, boolean rememberPaypalUser) {
        this.mPayOrder = pOrder;
        this.mIsLog = pIsLog;
        mPaypalAppPresenter = new PaypalAppPresenter(clientId);
        mPaypalAppPresenter.setLanguageMode(languageMode);
        mPaypalAppPresenter.setInReleaseEnvironment(inReleaseEnvironment);
        mPaypalAppPresenter.setIfLog(mIsLog);
        mPaypalAppPresenter.setRememberUser(rememberPaypalUser);

        mUploadOrderPresenter = new UploadOrderPresenter(pobFunUploadPay);
        this.mUploadOrderPresenter.attachView(this);
    }

    @Override
    public void attachView(PaypalOrderView view) {
        super.attachView(view);
        // Must follow super.attachView, since the PayPal presenter's attachView asks this
        // presenter for the context and result stream, both delegated to the view.
        this.mPaypalAppPresenter.attachView(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Children detach first, while this view is still attached, because the PayPal presenter
        // needs the context to stop its service.
        this.mPaypalAppPresenter.detachView(retainInstance);
        this.mUploadOrderPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (this.mPaypalSubscription != null && !this.mPaypalSubscription.isUnsubscribed()) {
            this.mPaypalSubscription.unsubscribe();
        }
    }

    /**
     * On either path the chain's last emission is mPayOrder, shown with the pay-success string. A
     * PayPal error ends the chain in the error handler with the pay-fail string. The loading
     * dialog is dismissed in both handlers.
     */
    public void pay8PalPay() {
        Observable<PayOrder> lPayOrderObservable;
        //订单已在未发送列表中时，直接上传未发送的支付结果到服务器
        if (PayFailDataManager.isIncludeInUnSendList(getContext(), this.mPayOrder)) {
            lPayOrderObservable = getPayPalFinishResultObservable(this.mPayOrder);
        } else {
            lPayOrderObservable = this.getPaypalOrderObservable().
                    doOnNext(new Action1<PayOrder>() {
                        @Override
                        public void call(PayOrder pPayOrder) {
                            // Hands the paid order, already carrying its remark and transaction
                            // id, to the upload presenter before the flatMap starts the upload.
                            mUploadOrderPresenter.addOrder(pPayOrder);
                        }
                    })
                    .flatMap(new Func1<PayOrder, Observable<PayOrder>>() {
                        @Override
                        public Observable<PayOrder> call(PayOrder pPayOrder) {
                            // The flatMap emits only after an upload callback completes the
                            // captured subscriber.
                            return getPayPalFinishResultObservable(pPayOrder);
                        }
                    });
        }

        // subscribeOn the main thread makes the OnSubscribe callbacks that capture the subscribers
        // run there.
        this.mPaypalSubscription = lPayOrderObservable.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayOrder>() {
                    @Override
                    public void call(PayOrder pPayOrder) {
                        // The view may have detached while PayPal or the upload was running.
                        if (PaypalOrderPresenter.this.isViewAttached()) {
                            dismissLoadingDialog();
                            String lSuccMessage = PaypalOrderPresenter.this.getResourceString(com.welbelia.pay.R.string.payment_pay_success);
                            PaypalOrderPresenter.this.getView().showPayOrderSuccAction(PaypalOrderPresenter.this.mPayOrder, lSuccMessage);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        String lFailMessage = PaypalOrderPresenter.this.getResourceString(com.welbelia.pay.R.string.payment_pay_fail);
                        dismissLoadingDialog();
                        getView().showPayOrderFailAction(mPayOrder, lFailMessage);
                    }
                });
    }

    @NonNull
    private Observable<PayOrder> getPaypalOrderObservable() {
        // callPaypal runs when this method is called, not on subscription. The subscriber is
        // captured when pay8PalPay subscribes right afterwards, before PayPal's result comes back
        // through the activity-result stream.
        this.mPaypalAppPresenter.callPaypal(this.mPayOrder);
        return Observable.create(new Observable.OnSubscribe<PayOrder>() {
            @Override
            public void call(Subscriber<? super PayOrder> pSubscriber) {
                mPaypalOrderSubscriber = pSubscriber;
            }
        });
    }

    /**
     * 封装的paypal的订单支付的订阅者
     */
    private Subscriber<? super PayOrder> mPaypalOrderSubscriber;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Called by PaypalAppPresenter.callPaypal; the launch is dropped when no view is attached.
        if (isViewAttached()) {
            getView().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showPaypalSuccUiAction(PaymentConfirmation pPaymentConfirmation) {
        // Stores the confirmation JSON as remark and PayPal's payment id as transaction id on the
        // order before emitting it.
        this.mPayOrder.setPaymentRemark(pPaymentConfirmation.toJSONObject().toString());
        this.mPayOrder.setTransactionId(pPaymentConfirmation.getProofOfPayment().getPaymentId());
        this.mPaypalOrderSubscriber.onNext(this.mPayOrder);
        this.mPaypalOrderSubscriber.onCompleted();
    }

    @Override
    public void showPaypalFailUiAction(String pMessage) {
        // The error skips the upload step and goes straight to the error handler in pay8PalPay.
        this.mPaypalOrderSubscriber.onError(new Exception("paypal支付失败：" + pMessage));
    }

    @Override
    public Observable<ActivityResultView.ActivityResultObj> createActivityResultObservable() {
        // Lets the PayPal presenter listen to the outer view's activity results.
        return getView().createActivityResultObservable();
    }

    /**
     * 上传未发送的订单结果，上传结束后发出订单
     */
    private Observable<PayOrder> getPayPalFinishResultObservable(PayOrder pPayOrder) {
        // The upload starts at once; uploadOrderSucc or uploadOrderFail later completes the
        // subscriber captured below.
        this.mUploadOrderPresenter.uploadUnSendOrder();
        return Observable.create(new Observable.OnSubscribe<PayOrder>() {
            @Override
            public void call(Subscriber<? super PayOrder> pSubscriber) {
                PaypalOrderPresenter.this.mUploadUnSendOrderSubscriber = pSubscriber;
            }
        });
    }

    /**
     * 上传订单结果的订阅者
     */
    private Subscriber<? super PayOrder> mUploadUnSendOrderSubscriber;

    /**
     * 上传订单结果到服务器成功
     */
    @Override
    public void uploadOrderSucc() {
        // Ignores callbacks arriving before the chain subscribed or after it was unsubscribed in
        // detachView.
        if (this.mUploadUnSendOrderSubscriber != null &&
                !mUploadUnSendOrderSubscriber.isUnsubscribed()) {
            this.mUploadUnSendOrderSubscriber.onNext(this.mPayOrder);
            this.mUploadUnSendOrderSubscriber.onCompleted();
        }
    }

    /**
     * 上传订单结果到服务器失败
     */
    @Override
    public void uploadOrderFail() {
        if (this.mUploadUnSendOrderSubscriber != null &&
                !mUploadUnSendOrderSubscriber.isUnsubscribed()) {
            this.mUploadUnSendOrderSubscriber.onNext(this.mPayOrder);
            this.mUploadUnSendOrderSubscriber.onCompleted();
        }
    }
}
