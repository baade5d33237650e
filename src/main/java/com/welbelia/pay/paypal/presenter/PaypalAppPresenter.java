/*
 * Configures the PayPal SDK and runs one payment through its PaymentActivity, then turns the
 * result into view callbacks. The builder-style setters only change fields. Those fields take
 * effect only if set before attachView, which builds the PayPalConfiguration, starts PayPalService
 * and subscribes to the view's activity-result stream. callPaypal builds a PayPalPayment from a
 * PayOrder and launches PaymentActivity for result, and the subscription routes each result to
 * onPaypalActivityResult, which calls showPaypalSuccUiAction or showPaypalFailUiAction. detachView
 * stops the service and releases the subscription. When the client id is null, attachView and
 * callPaypal only log an error.
 */
package com.welbelia.pay.paypal.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.view.inter.PaypalAppView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Paypal支付的Presenter
 */
public class PaypalAppPresenter extends BasePresenter<PaypalAppView> {
    /**
     * paypal环境:sandbox 测试环境，live正式环境
     */
    private boolean mInReleaseEnvironment = true;
    /**
     * 用户记住paypal登录
     */
    private boolean mRememberUser;
    /**
     * paypal的ClientId
     */
    private String mClientId;

    /**
     * Request code given to startActivityForResult and checked in onPaypalActivityResult; results
     * carrying any other code are ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 88;

    /**
     * Currency of every payment built in getPayPalPaymentFromOrder.
     */
    private static final String CURRENCY_CODE_HKD = "HKD";
    private static final String CURRENCY_CODE_USD = "USD";
    /**
     * 设置paypal的语言
     */
    private Locale mLanguageMode = Locale.TRADITIONAL_CHINESE;
    /**
     * Built once in attachView from the fields set before it and reused by callPaypal; stays null
     * when the client id is null.
     */
    private PayPalConfiguration mPayPalConfiguration;
    /**
     * Passed as the first argument of each L.v call in onPaypalActivityResult.
     */
    private boolean ifLog;
    /**
     * Subscription to the view's activity-result stream, created in attachView and released in
     * detachView.
     */
    private Subscription mSubscription;

    /**
     * Remember-user starts on here, while the release environment and traditional Chinese language
     * come from the field initializers.
     */
    public PaypalAppPresenter(String clientId) {
        mClientId = clientId;
        mRememberUser = true;
    }

    /**
     * 设置Paypal环境:测试 or 正式环境
     */
    public PaypalAppPresenter setInReleaseEnvironment(boolean inReleaseEnvironment) {
        // Read only in attachView, so a change after attaching leaves the running configuration as
        // it was.
        this.mInReleaseEnvironment = inReleaseEnvironment;
        return this;
    }

    /**
     * 设置paypal的语言
     */
    public PaypalAppPresenter setLanguageMode(Locale languageMode) {
        // Used for the SDK locale at attach time and, on each callPaypal, to pick the order's
        // display name.
        mLanguageMode = languageMode;
        return this;
    }

    public PaypalAppPresenter setIfLog(boolean ifLog) {
        this.ifLog = ifLog;
        return this;
    }

    /**
     * 设置是否记住paypal登录
     */
    public PaypalAppPresenter setRememberUser(boolean rememberUser) {
        mRememberUser = rememberUser;
        return this;
    }

    @Override
    public void attachView(PaypalAppView view) {
        super.attachView(view);
        // Without a client id no configuration, service or result subscription is set up, so
        // results never reach onPaypalActivityResult.
        if (mClientId == null) {
            L.e(this, "===============\n" +
                    "注意！！PayPal的ClientId为空，因此PayPal支付功能无响应，请检查是否配置PayPal的ClientId，如Go购模块的初始化方法\n" +
                    "==================");
        } else {
            mPayPalConfiguration = getPaypalConfig(mLanguageMode, mClientId, mInReleaseEnvironment);

            // The service is started with the same configuration object that callPaypal later puts
            // on the payment intent.
            Intent intent = new Intent(getView().getContext(), PayPalService.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, mPayPalConfiguration);
            getView().getContext().startService(intent);
            // Every result the view reports is forwarded; onPaypalActivityResult filters by
            // request code, so results of other activities have no effect.
            this.mSubscription = getView().createActivityResultObservable().subscribe(new Action1<ActivityResultView.ActivityResultObj>() {
                @Override
                public void call(ActivityResultView.ActivityResultObj pActivityResultObj) {
                    int lRequestCode = pActivityResultObj.mRequestCode;
                    int lResultCode = pActivityResultObj.mResultCode;
                    Intent lData = pActivityResultObj.mData;
                    onPaypalActivityResult(lRequestCode, lResultCode, lData);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable pThrowable) {
                    // Errors are only printed, and under Rx rules the stream ends after an error,
                    // so later activity results are no longer handled.
                    pThrowable.printStackTrace();
                }
            });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // getView() is used before super.detachView, while the view is still attached, to reach
        // its context.
        Intent lService = new Intent(getView().getContext(), PayPalService.class);
        getView().getContext().stopService(lService);
        super.detachView(retainInstance);
        // The null check covers attachView having skipped the subscription when the client id was
        // null.
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed()) {
            this.mSubscription.unsubscribe();
        }
    }

    /**
     * 开启Paypal,外部调用
     */
    public void callPaypal(PayOrder pPayOrder) {
        // mPayPalConfiguration exists only when the client id was set at attach time.
        if (mClientId == null) {
            L.e(this, "===============\n" +
                    "注意！！PayPal的ClientId为空，因此PayPal支付功能无响应，请检查是否配置PayPal的ClientId，如Go购模块的初始化方法\n" +
                    "==================");
        } else {
            PayPalPayment thingToBuy = getPayPalPaymentFromOrder(pPayOrder);
            Intent intent = new Intent(getView().getContext(), PaymentActivity.class);
            intent.putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, mPayPalConfiguration);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, mPayPalConfiguration);
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

            // The result returns through the activity-result stream subscribed in attachView, not
            // through a direct call.
            getView().startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

    /**
     * Builds a sale-intent payment for the order total. The description is the order name for the
     * current language. If that name is empty, the order number and the total to two decimals are
     * used instead: order "A100" with total 12.5 gives "A100 $12.50". The order number is also set
     * as invoice number and custom field.
     */
    private PayPalPayment getPayPalPaymentFromOrder(PayOrder pPayOrder) {
        BigDecimal lTotalPrice = pPayOrder.getTotalPrice();
        String shortName = String.format(Locale.ENGLISH, "%1$s $%2$s", pPayOrder.getOrderNo(), String.format(Locale.ENGLISH, "%.2f", lTotalPrice));
        String lOrderName = pPayOrder.getOrderName8LanguageMode(this.mLanguageMode);
        String description = TextUtils.isEmpty(lOrderName) ? shortName : lOrderName;
        PayPalPayment lPayPalPayment = new PayPalPayment(lTotalPrice, CURRENCY_CODE_HKD, description, PayPalPayment.PAYMENT_INTENT_SALE);
        lPayPalPayment.invoiceNumber(pPayOrder.getOrderNo());
        lPayPalPayment.custom(pPayOrder.getOrderNo());
        return lPayPalPayment;
    }

    /**
     * The release flag maps to "live" or "sandbox", and SysRes picks one of the three locale
     * strings by language. Merchant name and policy links are fixed.
     */
    private PayPalConfiguration getPaypalConfig(Locale pLanguageMode, String pClientId, boolean pInReleaseEnvironment) {
        //sandbox 测试环境，live正式环境
        String environment = pInReleaseEnvironment ? "live" : "sandbox";
        String zh_Hans = "zh-Hans";
        String zh_Hant_TW = "zh-Hant_TW";
        String en = "en";
        String locale = SysRes.chooseContentAccordingToLanguageMode(pLanguageMode, zh_Hans, zh_Hant_TW, en);
        return new PayPalConfiguration()
                .environment(environment)//sandbox 测试环境，live正式环境
                .clientId(pClientId)
                .languageOrLocale(locale)//支持多语言
                .rememberUser(mRememberUser)//是否记住用户登陆用户
                .acceptCreditCards(true)//是否接收信用卡
                .merchantName("Hipster Store")//商家名称
                .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))//商家隐私协议
                .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));//商家用户协议
    }

    /**
     * Acts only on REQUEST_CODE_PAYMENT. On OK with a confirmation, it logs the confirmation and
     * its payment as indented JSON, then passes the confirmation to showPaypalSuccUiAction.
     * Cancel, invalid extras and any other result code each call showPaypalFailUiAction with their
     * own message. Returns false on every path.
     */
    boolean onPaypalActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // With RESULT_OK but no confirmation extra, neither view callback is called.
                if (confirm != null) {
                    try {
                        L.v(this.ifLog, this, confirm.toJSONObject().toString(4), new Object[0]);

                        String lPaymentInfo = confirm.getPayment().toJSONObject().toString(4);
                        L.v(this.ifLog, this, lPaymentInfo, new Object[0]);

                        L.v(ifLog, this, "PaymentConfirmation info received from PayPal", new Object[0]);
                        getView().showPaypalSuccUiAction(confirm);
                    } catch (JSONException e) {
                        L.v(ifLog, this, "an extremely unlikely failure occurred: ", new Object[0]);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                L.v(ifLog, this, "The user canceled.", new Object[0]);
                getView().showPaypalFailUiAction("用户取消");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                L.v(ifLog, this,
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.", new Object[0]);
                getView().showPaypalFailUiAction("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            } else {
                L.v(ifLog, this, " 支付失败", new Object[0]);
                getView().showPaypalFailUiAction("其他错误");
            }
        }
        return false;
    }

}
