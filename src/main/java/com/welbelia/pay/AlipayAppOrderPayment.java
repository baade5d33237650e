/*
 * Starts an Alipay app payment for a PayOrder and reports the outcome through the
 * OnFragmentCallBack held by OrderPayment. The caller picks a constructor. One takes a ready-made
 * pay-info string, which startPay passes straight to AlipayManager. The other takes a notify URL,
 * and startPay builds the order fields from the PayOrder. Language mode and the release flag from
 * the base class are read inside startPay, so set them before it runs.
 */
package com.welbelia.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.welbelia.pay.alipay.AlipayManager;
import com.welbelia.pay.bean.PayOrder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AlipayAppOrderPayment extends OrderPayment{
    /**
     * Sent as the payment type on success; its value is "AlipayAppOrderPayment".
     */
    protected static final String PAYMENT_TYPE = AlipayAppOrderPayment.class.getSimpleName();
    protected static final String SUCC_CODE_NORMAL = "SUCC_CODE_NORMAL";
    private Activity mContainerActivity;
    private String mPayInfo;
    private String mNotifyUrl;


    /**
     * Order-building path: mPayInfo stays null, so startPay assembles the trade number, subject,
     * body and amount itself.
     */
    public AlipayAppOrderPayment(Activity containerActivity, PayOrder payOrder, OnFragmentCallBack onPayDialogFragmentCallBack, String notifyUrl) {
        super(containerActivity, payOrder, onPayDialogFragmentCallBack);
        mContainerActivity = containerActivity;
        mNotifyUrl = notifyUrl;
    }

    /**
     * Ready-made path: mNotifyUrl stays null and is passed to AlipayManager as null.
     */
    public AlipayAppOrderPayment(Activity containerActivity, PayOrder payOrder, String payInfo, OnFragmentCallBack onPayDialogFragmentCallBack) {
        super(containerActivity, payOrder, onPayDialogFragmentCallBack);
        mContainerActivity = containerActivity;
        mPayInfo = payInfo;
    }

    @Override
    public void startPay() {
        try{
            AlipayManager alipayManager =new AlipayManager(mContainerActivity, mNotifyUrl);
            if(!TextUtils.isEmpty(mPayInfo)){
                alipayManager.pay(mPayInfo);
            }else {
                String subject = mPayOrder.getOrderName8LanguageMode(mLanguageMode);
                String body = mPayOrder.getOrderDescription();
                // 非正式環境固定支付0.01
                String s = "0.01";
                if(mPaymentEnvironmentRelease){
                    // US symbols force a dot as the decimal separator whatever the device locale,
                    // so a total of 12.5 becomes "12.50".
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    s = df.format(mPayOrder.getTotalPrice());
                }
                String outTradeNo = mPayOrder.getOrderNo();
                alipayManager.pay(outTradeNo, subject, body, s);
            }
            // Success reports the order with PAYMENT_TYPE and SUCC_CODE_NORMAL, and failure passes
            // Alipay's resultCode as the memo. Either call is skipped when no callback was given.
            alipayManager.setOnAlipayManagerCallBack(new AlipayManager.OnAlipayManagerCallBack() {
                @Override
                public void OnPayResultBack(boolean payResult, String resultCode, String memo) {
                    if(payResult){
                        if (onPayDialogFragmentCallBack != null) {
                            onPayDialogFragmentCallBack.paySucc(mPayOrder, PAYMENT_TYPE, SUCC_CODE_NORMAL);
                        }
                    }else{
                        if(onPayDialogFragmentCallBack != null){
                            onPayDialogFragmentCallBack.PayFail(this.getClass().getSimpleName(), resultCode);
                        }
                    }
                }

                @Override
                public void OnCheckResultBack(boolean checkResult) {

                }
            });
        }catch (Exception e){

        }
    }

}
