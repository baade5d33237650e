package com.welbelia.pay.paypal;

import android.content.Context;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.model.PaypalDataManager;

import java.util.Locale;

/** class to deal the OrderPayment of Paypal
 *  <p> deal step:
 *  <p> <1> create the object of this class with construction method,attention of language and env in here is important!
 *  <p> <2> call startPay()
 *
 *  <p> 处理Paypal支付真实的类</p>
 *  <p> 处理步骤:
 *  <p> <1> 首先以此类的构造方法生成本对象,注意Language和Env的传值!
 *  <p> <2> 调用startPay()
 * */
public class PaypalAppPayment extends OrderPayment {

    /**
     * 交易成功
     * */
    protected static final String SUCC_CODE_NORMAL = "SUCC_CODE_NORMAL";
    /**
     * 交易成功由于支付延迟
     * */
    protected static final String SUCC_CODE_DELAY = "SUCC_CODE_DELAY";

    /**
     * The class's simple name serves as the payment type passed to paySucc.
     */
    protected static final String PAYMENT_TYPE = PaypalAppPayment.class.getSimpleName();
    public static final String FAILCODE_USER_CANCELED = "用户取消";
    public static final String FAILCODE_OTHER = "其他错误";
    /**
     * invalid payment or PayPal configuration
     * */
    public static final String FAILCODE_INVALID_PAYMENT = "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.";

    private boolean ifLog;

    public PaypalAppPayment(Context mContext, PayOrder payOrder, Locale languageMode, boolean isInReleaseEnvironment, boolean isLog, OnFragmentCallBack payOrderCallBack, String clientId) {
        super(mContext, payOrder, payOrderCallBack);

        // PaypalAppActivity reads the order, settings and callback only from this cache, so this
        // object must be constructed before startPay.
        PaypalDataManager.createCache(payOrder, languageMode, isInReleaseEnvironment, isLog, payOrderCallBack, clientId);
    }

    public PaypalAppPayment(Context mContext, PayOrder payOrder, Locale languageMode, boolean isInReleaseEnvironment, boolean isLog, OnFragmentCallBack payOrderCallBack, String clientId, boolean rememberUser) {
        super(mContext, payOrder, payOrderCallBack);

        // createCache returns the cache, so remember-user is set on it here; the other constructor
        // leaves that setting at the cache's default.
        PaypalDataManager.createCache(payOrder, languageMode, isInReleaseEnvironment, isLog, payOrderCallBack, clientId)
                .setRememberUser(rememberUser);
    }

    @Override
    public void startPay() {

        // This only opens the activity. The result reaches payOrderCallBack after that activity
        // finishes.
        PaypalAppActivity.start(mContext);

    }

}
