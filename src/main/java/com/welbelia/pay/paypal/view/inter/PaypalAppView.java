/*
 * The presenter uses getContext to open PayPal's payment screen, then reports either the confirmed
 * payment or a failure code.
 */
package com.welbelia.pay.paypal.view.inter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.utils.mvp.BaseView;
import com.paypal.android.sdk.payments.PaymentConfirmation;

/**
 * PayPal App 支付的 View：打开 PayPal 支付界面，宿主的 onActivityResult 经由
 * createActivityResultObservable 交给 presenter
 */
public interface PaypalAppView extends BaseView, ActivityResultView {

    /**
     * Annotated NonNull, so implementations must always return a context.
     */
    @NonNull
    Context getContext();

    void showPaypalSuccUiAction(PaymentConfirmation paymentConfirmation);

    void showPaypalFailUiAction(String failCode);
}
