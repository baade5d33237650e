/*
 * Fulfils the OrderPayment contract by launching AlipayGlobalWebActivity, which reports back
 * through the callback given here. The constants are the payment type and result codes that the
 * activity passes back. Call setOrderCreateTime before startPay, because the creation time drives
 * the activity's countdown.
 */
package com.welbelia.pay.alipay.global;

import android.content.Context;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.AliGlobalPayOrder;

public class AlipayGlobalWebPayment extends OrderPayment {
    private Context mContext;
    private String mOrderCreateTime;

    private String  mUserId;        //支付宝用户名
    private String  mNotify_url;       //异步通知页面

    public final static String PAYMENT_TYPE = AlipayGlobalWebPayment.class.getSimpleName();
    public final static String SUCC_CODE_DELAY = "SUCC_CODE_DELAY";
    public final static String SUCC_CODE_NORMAL = "SUCC_CODE_NORMAL";
    public final static String FAIL_CODE_FROM_ALIPAY = "FAIL_CODE_FROM_ALIPAY";
    public final static String FAIL_CODE_USER_CANCELED = "FAIL_CODE_USER_CANCELED";
    public final static String FAIL_CODE_out_time = "超时下单时间15分钟";

    public AlipayGlobalWebPayment(Context aContext, AliGlobalPayOrder aAliGlobalPayOrder, OnFragmentCallBack aOnPayDialogFragmentCallBack) {
        super(aContext, aAliGlobalPayOrder, aOnPayDialogFragmentCallBack);
        mContext = aContext;
    }

    public AlipayGlobalWebPayment setOrderCreateTime(String aOrderCreateTime) {
        this.mOrderCreateTime = aOrderCreateTime;
        return this;
    }

    @Override
    public void startPay() {
        // Uses the four-argument ABuilder, so the countdown's server time is the device's current
        // time.
        new AlipayGlobalWebActivity.ABuilder(mContext, mAliGlobalPayOrder, mLanguageMode, mOrderCreateTime)
                .setCallBack(onPayDialogFragmentCallBack)
                .disPlayActivity();
    }
}
