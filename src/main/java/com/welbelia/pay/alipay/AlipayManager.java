/*
 * pay either builds an order string from order fields with getOrderInfo or takes one that is
 * already built, then calls the blocking Alipay pay service on a new worker thread. The result is
 * posted to the main thread through mMainHandler. There dealPayResult reads the current callback
 * and reports success when the status equals RESULT_STATUS_SUCCESS. A result that arrives with no
 * callback set is dropped.
 */
package com.welbelia.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.alipay.AlipayAppPayService;

/**
 * 支付宝 App 支付：组装订单信息，交给支付宝支付服务，在主线程回调支付结果。
 * <p>支付在子线程中进行，所以回调可以在 pay 之后再设置。</p>
 */
public class AlipayManager {
    /**
     * 支付成功
     */
    public static final String RESULT_STATUS_SUCCESS = "9000";

    private static final String SERVICE_MOBILE_PAY = "mobile.securitypay.pay";

    private final Activity mActivity;
    private final String mNotifyUrl;
    /**
     * Bound to the main looper, so result handling always runs on the UI thread, whatever thread
     * pay was called from.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it may be written on one thread and read on the main thread when a result
     * arrives.
     */
    private volatile OnAlipayManagerCallBack mOnAlipayManagerCallBack;

    public AlipayManager(Activity activity, String notifyUrl) {
        mActivity = activity;
        mNotifyUrl = notifyUrl;
    }

    public void setOnAlipayManagerCallBack(OnAlipayManagerCallBack onAlipayManagerCallBack) {
        mOnAlipayManagerCallBack = onAlipayManagerCallBack;
    }

    /**
     * 按订单字段组装订单信息后支付
     *
     * @param price 金额，两位小数，如 "12.50"
     */
    public void pay(String outTradeNo, String subject, String body, String price) {
        pay(getOrderInfo(outTradeNo, subject, body, price));
    }

    /**
     * 支付一个已组装好的订单信息（如服务器生成并签名的 payInfo）
     */
    public void pay(final String payInfo) {
        // Each call starts its own thread, so two calls in a row run two payments side by side.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AlipayAppPayService.PayResult lPayResult =
                        AlipayAppPayService.pay(mActivity, payInfo);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dealPayResult(lPayResult);
                    }
                });
            }
        }, "AlipayManager").start();
    }

    private void dealPayResult(AlipayAppPayService.PayResult payResult) {
        // Read once into a local, so the null check and the call are made on the same callback
        // even if it is replaced in between.
        OnAlipayManagerCallBack lCallBack = mOnAlipayManagerCallBack;
        if (lCallBack == null) {
            return;
        }
        String lResultStatus = payResult.getResultStatus();
        // The constant is the receiver, so a null status gives false instead of throwing.
        boolean isPaySucc = RESULT_STATUS_SUCCESS.equals(lResultStatus);
        lCallBack.OnPayResultBack(isPaySucc, lResultStatus, payResult.getMemo());
    }

    /**
     * 订单信息：key="value" 以 & 连接
     */
    String getOrderInfo(String outTradeNo, String subject, String body, String price) {
        StringBuilder lBuilder = new StringBuilder();
        append(lBuilder, "service", SERVICE_MOBILE_PAY);
        append(lBuilder, "_input_charset", "utf-8");
        append(lBuilder, "payment_type", "1");
        append(lBuilder, "out_trade_no", outTradeNo);
        append(lBuilder, "subject", subject);
        append(lBuilder, "body", body);
        append(lBuilder, "total_fee", price);
        append(lBuilder, "notify_url", mNotifyUrl);
        return lBuilder.toString();
    }

    private static void append(StringBuilder builder, String key, String value) {
        // A null value drops the whole key=value pair; for example, a null body leaves body out of
        // the string.
        if (value == null) {
            return;
        }
        // The & goes only between pairs, never before the first pair.
        if (builder.length() > 0) {
            builder.append('&');
        }
        // Example: key subject with value Shoes appends subject="Shoes". The value goes between
        // the quotes exactly as given.
        builder.append(key).append("=\"").append(value).append('"');
    }

    public interface OnAlipayManagerCallBack {
        /**
         * @param payResult  是否支付成功
         * @param resultCode 支付宝返回的状态码
         * @param memo       支付宝返回的说明
         */
        void OnPayResultBack(boolean payResult, String resultCode, String memo);

        void OnCheckResultBack(boolean checkResult);
    }
}
