/*
 * Starts a PayPal web payment for an order by launching PaypalWebActivity with the order's number,
 * total, subject and body, and relays that activity's failure reports to the caller's callback.
 * The shared code constants link the two classes: the activity reports a cancellation with
 * OP_RESULT_USER_CANCELED and a failure with FAILCODE_FROM_PAYPAL. startPay's wrapper forwards
 * only codes that differ from FAILCODE_USER_CANCELED.
 */
package com.welbelia.pay.paypal;

import android.content.Context;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PaypalPayOrder;

public class PaypalWebPayment extends OrderPayment {

    static final String FAILCODE_USER_CANCELED = "用户取消";
    public static final String OP_RESULT_USER_CANCELED = FAILCODE_USER_CANCELED;
    static final String FAILCODE_FROM_ALIPAY = "支付失败";
    /**
     * Alias of FAILCODE_FROM_ALIPAY; because it differs from the cancel code, failures sent with
     * it always pass the filter in startPay.
     */
    static final String FAILCODE_FROM_PAYPAL = FAILCODE_FROM_ALIPAY;

    public static final String PAYMENT_TYPE = PaypalWebPayment.class.getSimpleName();

    protected static final String SUCC_CODE_NORMAL = "SUCC_CODE_NORMAL";
    protected static final String SUCC_CODE_DELAY = "SUCC_CODE_DELAY";


    private String mUserId;
    private Context mContext;
    private OnPayPalCallBack mOnPayPalCallBack;


    public PaypalWebPayment(Context context, PaypalPayOrder paypalPayOrder, OnPayPalCallBack OnPayPalCallBack) {
        super(context, paypalPayOrder, OnPayPalCallBack);

        mContext = context;
        this.mOnPayPalCallBack=OnPayPalCallBack;

    }

    @Override
    public void startPay() {
        OnPayPalCallBack callback=new OnPayPalCallBack() {
            @Override
            public void paySucc(PaypalPayOrder paypalPayOrder, String paymentType, String succCode) {

            }

            @Override
            public void PayFail(String paymentType, String failcode) {
                // a user cancellation is not reported to the caller
                if (!FAILCODE_USER_CANCELED.equals(failcode)) {
                     mOnPayPalCallBack.PayFail(paymentType,failcode);
                }
            }

        };

        // The total is passed as its toString() text, which the activity posts unchanged as the
        // subtotal field.
        new PaypalWebActivity.ABuilder(mContext, mPaypalPayOrder.getOrderNo(), mPaypalPayOrder.getTotalPrice().toString(),
                mPaypalPayOrder.getSubject(), mPaypalPayOrder.getBody())
                .setCallBack(callback)
                .disPlayActivity();

    }

}
