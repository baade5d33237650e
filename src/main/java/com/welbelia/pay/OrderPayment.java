/*
 * Base class for payment methods. Each constructor stores the context plus one order kind
 * (PayOrder, AliGlobalPayOrder or PaypalPayOrder) with its matching callback, leaving the other
 * order fields null. Subclasses implement startPay and read these shared fields. The two fluent
 * setters change language and environment and return this, so they can be chained before startPay.
 */
package com.welbelia.pay;

import android.content.Context;

import com.welbelia.pay.bean.AliGlobalPayOrder;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.bean.PaypalPayOrder;

import java.util.Locale;

public abstract class OrderPayment {

    protected AliGlobalPayOrder mAliGlobalPayOrder;
    protected PayOrder mPayOrder;
    protected PaypalPayOrder mPaypalPayOrder;
    protected Context mContext;
    protected OnFragmentCallBack onPayDialogFragmentCallBack;
    protected OnPayPalCallBack onPayPalFragmentCallBack;
    /**
     * This default applies when setLanguageMode is never called; AlipayAppOrderPayment uses it to
     * pick the order name.
     */
    protected Locale mLanguageMode = Locale.SIMPLIFIED_CHINESE;
    //是否使用正式環境的支付場景
    protected boolean mPaymentEnvironmentRelease = true;


    public OrderPayment(Context context, PayOrder payOrder, OnFragmentCallBack onPayDialogFragmentCallBack) {
        mContext = context;
        mPayOrder = payOrder;
        this.onPayDialogFragmentCallBack = onPayDialogFragmentCallBack;
    }

    public OrderPayment(Context context, AliGlobalPayOrder globalPayOrder, OnFragmentCallBack onPayDialogFragmentCallBack) {
        mContext = context;
        mAliGlobalPayOrder = globalPayOrder;
        this.onPayDialogFragmentCallBack = onPayDialogFragmentCallBack;
    }

    /**
     * PayPal path: results go to onPayPalFragmentCallBack, while onPayDialogFragmentCallBack and
     * mPayOrder stay null.
     */
    public OrderPayment(Context context , PaypalPayOrder payOrder,OnPayPalCallBack onPayPalCallBack){
        mContext = context;
        mPaypalPayOrder = payOrder;
        this.onPayPalFragmentCallBack =onPayPalCallBack;
    }

    public abstract void startPay();

    /**
     * 支付結果回調
     */
    public interface OnFragmentCallBack {

        /**
         * successCode names the kind of success, such as SUCC_CODE_NORMAL from
         * AlipayAppOrderPayment.
         */
        void paySucc(PayOrder order, String paymentType, String successCode);

        void PayFail(String paymentType, String memo);
    }

    public interface OnPayOperationCallBack {

        void OperationFinish(String billFunctionType);
    }

    public interface OnPayPalCallBack{
        void paySucc(PaypalPayOrder order,String paymentType,String successState);
        void PayFail(String paymentType,String successState);
    }


    public OrderPayment setLanguageMode(Locale languageMode){
        mLanguageMode = languageMode;
        return this;
    }

    /**
     * When false, AlipayAppOrderPayment charges a fixed 0.01 instead of the order total.
     */
    public OrderPayment setPaymentEnvironmentRelease(boolean paymentEnvironmentRelease){
        mPaymentEnvironmentRelease = paymentEnvironmentRelease;
        return this;
    }

}
