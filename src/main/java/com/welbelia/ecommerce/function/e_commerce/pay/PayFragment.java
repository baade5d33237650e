/*
 * Runs the payment page of one order. The order and its options arrive in a Parcelable Builder
 * stored in the arguments; onAttach reads them, and onViewCreated caches the order, shows the pay
 * ways those options allow and starts the countdown and balance presenters. The confirm button
 * dispatches on the checked radio button: balance goes through BalancePayPresenter and a password
 * dialog, while cash on delivery and every online way first ask the server, and each path ends in
 * onPaySucc or onPayFail. A static weak reference to the latest attached page lets the static
 * WeChat hooks reach it, and onDestroyView detaches every presenter.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.PaymentFactory;
import com.welbelia.ecommerce.function.e_commerce.pay.bean.AliGlobalPayOrderBean;
import com.welbelia.ecommerce.function.e_commerce.pay.model.PayOrderDataManager;
import com.welbelia.ecommerce.function.e_commerce.pay.presenter.BalancePayPresenter;
import com.welbelia.ecommerce.function.e_commerce.pay.presenter.PayOrderPresenter;
import com.welbelia.ecommerce.function.e_commerce.pay.view.BalancePayView;
import com.welbelia.ecommerce.function.e_commerce.pay.view.PayOrderView;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.pay.AlipayAppOrderPayment;
import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.alipay.global.AlipayGlobalWebPayment;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.pay.paypal.presenter.PaypalOrderPresenter;
import com.welbelia.pay.paypal.view.inter.PaypalOrderView;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;

import org.apache.commons.codec.digest.DigestUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

/**
 * <p>
 * 支付方式选择页面: the order to pay with its total and time left, and the ways it may be paid —
 * balance (after the pay password), cash on delivery (when the server allows it for the trade) and
 * online payment: Alipay (its global web pay page, or the Alipay app), PayPal (its payment screen,
 * the result then reported to the server with PayPalFinishRC) and WeChat (through the host's
 * payment factory). An online payment starts only when the server says no payment of the trade is
 * under way (IsPaying). The outcome goes to the PayListener given to Pay.pay.
 * </p>
 */
public class PayFragment extends ECommerceBaseFragment implements BalancePayView, PayOrderView, PaypalOrderView {

    /**
     * The tag the Builder returns from getPageTag.
     */
    public static final String PAGE_TAG = PayFragment.class.getSimpleName();

    /** Pay ways as the server numbers them (see ECommerceConfigUtils.getPayWayStringByInt). */
    public static final int PAY_WAY_BALANCE = 1;
    public static final int PAY_WAY_WECHAT = 2;
    public static final int PAY_WAY_ALIPAY = 3;
    public static final int PAY_WAY_COD = 4;
    /**
     * getChosenPayWay returns 0 when nothing is chosen, a value none of these uses, and
     * confirmPay's default case turns it into a prompt.
     */
    public static final int PAY_WAY_PAYPAL = 7;

    /** Client type the balance payment reports (Android). */
    private static final int CLIENT_TYPE_ANDROID = 2;

    /**
     * The Bundle key under which create stores the Builder and onAttach reads it back.
     */
    private static final String ARG_BUILDER = "ARG_BUILDER";

    /** Alipay merchant account of the shop (global web payment), to be filled in for a release. */
    private static final String ALIPAY_GLOBAL_PARTNER_ID = "YOUR_ALIPAY_PARTNER_ID";
    private static final String ALIPAY_GLOBAL_KEY = "YOUR_ALIPAY_GLOBAL_KEY";
    /** Where Alipay notifies the payment server: the test server, or the production one. */
    private static final String ALIPAY_NOTIFY_URL_TEST = "http://payments-test.example/PaymentGate/Alipay/";
    /**
     * payByAlipay picks one of these two by Pay's release-environment flag.
     */
    private static final String ALIPAY_NOTIFY_URL = "http://payments.example/PaymentGate/Alipay/";

    /** The page now on screen, for the WeChat result hooks that arrive from outside. */
    private static WeakReference<PayFragment> sCurrentPayFragment;

    /**
     * Null when the arguments hold no builder; mPayOrder then stays null, and onViewCreated stops
     * after showing the failure message.
     */
    private Builder mBuilder;
    /**
     * Taken from the builder; every request below uses its order number.
     */
    private PayOrderBean mPayOrder;
    private BalancePayPresenter mBalancePayPresenter;
    private PayOrderPresenter mPayOrderPresenter;
    private PaypalOrderPresenter mPaypalOrderPresenter;
    /**
     * Kept by the observable that createActivityResultObservable returns; onActivityResult
     * forwards each result to it.
     */
    private Subscriber<? super ActivityResultObj> mActivityResultSubscriber;

    private TextView mOrderNoTv;
    private TextView mTotalPriceTv;
    private TextView mCountDownTv;
    private TextView mBalanceTv;
    private RadioButton mBalanceRb;
    private RadioButton mCodRb;
    private RadioButton mWechatRb;
    private RadioButton mAlipayRb;
    private RadioButton mPaypalRb;
    private TextView mConfirmBtn;

    /**
     * Set only in onPaySucc; it silences the timeout dialog and keeps a back press from reporting
     * a failure after success.
     */
    private boolean mIsPayFinished;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Builder that create put in the arguments; a fragment the system recreates gets it
        // back through CREATOR.
        mBuilder = getArguments() == null ? null : (Builder) getArguments().getParcelable(ARG_BUILDER);
        if (mBuilder != null) {
            mPayOrder = mBuilder.mPayOrder;
        }
        // Each attach replaces the static reference, so the WeChat hooks reach only the latest
        // attached page, and the weak reference lets a finished page be collected.
        sCurrentPayFragment = new WeakReference<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        mECommerceToolBarManager.setTitle(mActivity.getString(R.string.ec_pay_title));
        // A missing order shows the failure and returns before any listener or presenter exists,
        // which is why onDestroyView checks each presenter for null.
        if (mPayOrder == null) {
            showInfo(R.string.pay_fail);
            return;
        }
        // The balance check reads the order back from this cache by its number.
        PayOrderDataManager.getCache().addPayOrder(mPayOrder);
        // Must run before the balance check below, because it decides whether the balance button
        // is visible.
        initViews();

        mBalancePayPresenter = new BalancePayPresenter();
        mBalancePayPresenter.attachView(this);
        mPayOrderPresenter = new PayOrderPresenter(mPayOrder, mBuilder.mOrderCreateTime);
        mPayOrderPresenter.attachView(this);
        // init is called after attachView, so the presenter already has a view to report to.
        mPayOrderPresenter.init();
        // The balance is fetched only when balance payment is offered.
        if (mBalanceRb.getVisibility() == View.VISIBLE) {
            mBalancePayPresenter.getBalanceState(mPayOrder);
        }
    }

    private void findViews(View view) {
        mOrderNoTv = (TextView) view.findViewById(R.id.pay_order_no_tv);
        mTotalPriceTv = (TextView) view.findViewById(R.id.pay_total_price_tv);
        mCountDownTv = (TextView) view.findViewById(R.id.pay_count_down_tv);
        mBalanceTv = (TextView) view.findViewById(R.id.pay_balance_tv);
        mBalanceRb = (RadioButton) view.findViewById(R.id.pay_way_balance_rb);
        mCodRb = (RadioButton) view.findViewById(R.id.pay_way_cod_rb);
        mWechatRb = (RadioButton) view.findViewById(R.id.pay_way_wechat_rb);
        mAlipayRb = (RadioButton) view.findViewById(R.id.pay_way_alipay_rb);
        mPaypalRb = (RadioButton) view.findViewById(R.id.pay_way_paypal_rb);
        mConfirmBtn = (TextView) view.findViewById(R.id.pay_confirm_btn);
    }

    private void initViews() {
        mOrderNoTv.setText(mPayOrder.getOrderNo());
        PriceUtils.setmPriceUnit(mActivity.getString(R.string.price_unit_positive));
        mTotalPriceTv.setText(PriceUtils.getPriceString2showCN(mPayOrder.getTotalPrice()));
        mCodRb.setText(ECommerceConfigUtils.getPaymentCodText());

        // The builder's int equals PaymentFactory.LIMIT_PAY_WAY for a limited order.
        boolean lIsLimitPayWay = mBuilder.mIsLimitPayWay == PaymentFactory.LIMIT_PAY_WAY;
        boolean lCanOnline = mBuilder.mIsCanOnlinePay;
        // A limited order may only be paid online; cash on delivery needs the shop and the
        // configuration to allow it.
        boolean lCanCod = mBuilder.mIsCanCOD && !lIsLimitPayWay
                && ECommerce.getConfiguration().getCodChequeConfig().mIsEnable;
        // Domestic orders (mIfGlobal false) offer balance, WeChat and Alipay, while global ones
        // offer PayPal, plus Alipay when the configuration enables Alipay global; every online way
        // needs mIsCanOnlinePay. For example, a global order with Alipay global off shows only
        // PayPal and, if allowed, cash on delivery.
        setVisible(mBalanceRb, lCanOnline && !mBuilder.mIfGlobal);
        setVisible(mBalanceTv, lCanOnline && !mBuilder.mIfGlobal);
        setVisible(mWechatRb, lCanOnline && !mBuilder.mIfGlobal);
        setVisible(mAlipayRb, lCanOnline && (!mBuilder.mIfGlobal || ECommerce.getConfiguration().isAlipayGlobalEnable()));
        setVisible(mPaypalRb, lCanOnline && mBuilder.mIfGlobal);
        setVisible(mCodRb, lCanCod);

        View.OnClickListener lChooseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePayWay((RadioButton) v);
            }
        };
        // All five buttons share one listener, which keeps the choice exclusive by hand.
        for (RadioButton lRadioButton : new RadioButton[]{mBalanceRb, mCodRb, mWechatRb, mAlipayRb, mPaypalRb}) {
            lRadioButton.setOnClickListener(lChooseListener);
        }
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPay();
            }
        });
    }

    private static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void choosePayWay(RadioButton chosen) {
        for (RadioButton lRadioButton : new RadioButton[]{mBalanceRb, mCodRb, mWechatRb, mAlipayRb, mPaypalRb}) {
            // Hidden buttons are unchecked too, so only the tapped button stays checked.
            lRadioButton.setChecked(lRadioButton == chosen);
        }
    }

    /**
     * @return the chosen pay way, 0 when none is chosen
     */
    public int getChosenPayWay() {
        // Checked in a fixed order; choosePayWay leaves at most one button checked, so only that
        // one can match.
        if (mBalanceRb.isChecked()) return PAY_WAY_BALANCE;
        if (mCodRb.isChecked()) return PAY_WAY_COD;
        if (mWechatRb.isChecked()) return PAY_WAY_WECHAT;
        if (mAlipayRb.isChecked()) return PAY_WAY_ALIPAY;
        if (mPaypalRb.isChecked()) return PAY_WAY_PAYPAL;
        return 0;
    }

    private void confirmPay() {
        int lPayWay = getChosenPayWay();
        // Nothing chosen shows a prompt and sends no request.
        switch (lPayWay) {
            case PAY_WAY_BALANCE:
                mBalancePayPresenter.balancePay();
                break;
            case PAY_WAY_COD:
                requestCanCOD();
                break;
            case PAY_WAY_WECHAT:
            case PAY_WAY_ALIPAY:
            case PAY_WAY_PAYPAL:
                payOnline(lPayWay);
                break;
            default:
                showInfo(R.string.ec_pay_choose_way);
                break;
        }
    }

    private User getUser() {
        // Pay's user comes first and ECommerce's is the fallback; both may be null, and
        // getUserToken then sends a null token.
        User lUser = Pay.getInstance().getUser();
        if (lUser == null) {
            lUser = ECommerce.getInstance().getUser();
        }
        return lUser;
    }

    private String getUserToken() {
        User lUser = getUser();
        return lUser == null ? null : lUser.getUserToken();
    }

    //---------------------------------- cash on delivery ----------------------------------

    private void requestCanCOD() {
        // Asks the server whether this order may be paid on delivery; the answer is read as a
        // boolean string.
        HttpRequestable lRequestable = PayServerInterface.getCanCOD.getInstance(getUserToken(),
                ECommerce.getConfiguration().getAppMerchantId(), mPayOrder.getOrderNo());
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setTimeout(ECommerce.TIMEOUT)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String responseTag, String result) {
                        new ServerResultHandler(mActivity, result, new ServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                                // The answer is trimmed and parsed without regard to case; null
                                // becomes the empty string, so anything but true means not
                                // allowed. An allowed order is closed at once through FinishPay as
                                // a success.
                                if (Boolean.parseBoolean(resultData == null ? "" : resultData.trim())) {
                                    finishPay(PAY_WAY_COD, true);
                                } else {
                                    showInfo(R.string.ec_pay_cod_not_allowed);
                                }
                            }

                            @Override
                            public void onEcRequestFail(RequestStatus requestStatus) {
                                // A failed request is shown as not allowed as well.
                                showInfo(R.string.ec_pay_cod_not_allowed);
                            }
                        }).start();
                    }
                })
                .start();
    }

    /**
     * Tells the server how the trade ended (FinishPay); a successful end closes the page as paid.
     */
    private void finishPay(final int payWay, final boolean isPaySuccess) {
        // The UI follows the success flag only when the server accepts the report, and any server
        // failure counts as a failed payment; for example, a WeChat success whose report fails
        // still ends in onPayFail.
        HttpRequestable lRequestable = PayServerInterface.finishPay.getInstance(payWay, mPayOrder.getOrderNo(),
                getUserToken(), ECommerce.getConfiguration().getAppMerchantId(), isPaySuccess);
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setTimeout(ECommerce.TIMEOUT)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String responseTag, String result) {
                        new ServerResultHandler(mActivity, result, new ServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                                if (isPaySuccess) {
                                    onPaySucc();
                                } else {
                                    onPayFail();
                                }
                            }

                            @Override
                            public void onEcRequestFail(RequestStatus requestStatus) {
                                onPayFail();
                            }
                        }).start();
                    }
                })
                .start();
    }

    //---------------------------------- balance ----------------------------------

    @Override
    public void updateBalanceView() {
        PriceUtils.setmPriceUnit(mActivity.getString(R.string.price_unit_positive));
        // The balance is read from PayOrderDataManager's cache rather than passed in.
        String lBalance = PriceUtils.getPriceString2showCN(PayOrderDataManager.getCache().getBalanceInfo());
        mBalanceTv.setText(mActivity.getString(R.string.ec_pay_balance_format, lBalance));
    }

    @Override
    public void setBalanceFailureUi(String failureText) {
        mBalanceTv.setText(failureText);
    }

    @Override
    public void showBalanceNoEnoughUi() {
        showInfo(R.string.ec_pay_balance_not_enough);
    }

    /**
     * The balance covers the order: the pay password is asked and the balance payment sent with
     * its hash.
     */
    @Override
    public void go2PayBalancePsdPage() {
        final EditText lPasswordEt = new EditText(mActivity);
        // Number input with the password variation masks the digits as they are typed.
        lPasswordEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        lPasswordEt.setId(R.id.pay_password_et);
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.ec_pay_input_password)
                .setView(lPasswordEt)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String lPassword = lPasswordEt.getText().toString();
                        // An empty password shows the prompt, but the dialog still closes, so the
                        // user must press confirm again to reopen it.
                        if (TextUtils.isEmpty(lPassword)) {
                            showInfo(R.string.ec_pay_input_password);
                            return;
                        }
                        // requestBalancePay receives only the MD5 hex digest, never the typed
                        // password.
                        requestBalancePay(DigestUtils.md5Hex(lPassword));
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    private void requestBalancePay(String payPwdHashedValue) {
        // The total goes as toPlainString, so a value like 100 is never sent in exponent form such
        // as 1E+2; the client type is 2 and the last argument is empty.
        HttpRequestable lRequestable = PayServerInterface.forBalancePay.getInstance(getUserToken(),
                ECommerce.getConfiguration().getAppMerchantId(), mPayOrder.getOrderNo(),
                mPayOrder.getTotalPrice().toPlainString(), mPayOrder.getOrderType(), payPwdHashedValue,
                CLIENT_TYPE_ANDROID, "");
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setTimeout(ECommerce.TIMEOUT)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String responseTag, String result) {
                        new ServerResultHandler(mActivity, result, new ServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                                // A balance payment the server accepts closes the page as paid
                                // without a FinishPay call.
                                onPaySucc();
                            }

                            @Override
                            public void onEcRequestFail(RequestStatus requestStatus) {
                                // The server's state message is shown when there is one; otherwise
                                // the generic failure text is shown.
                                String lMessage = requestStatus == null ? null : requestStatus.getStateMsg();
                                showInfo(TextUtils.isEmpty(lMessage) ? mActivity.getString(R.string.pay_fail) : lMessage);
                            }
                        }).start();
                    }
                })
                .start();
    }

    //---------------------------------- online ----------------------------------

    /**
     * An online payment starts only when the server has no payment of the trade under way (the
     * result of an earlier one may still be on its way to it).
     */
    private void payOnline(final int payWay) {
        HttpRequestable lRequestable = PayServerInterface.isPaying.getInstance(getUserToken(),
                ECommerce.getConfiguration().getAppMerchantId(), mPayOrder.getOrderNo());
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setTimeout(ECommerce.TIMEOUT)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String responseTag, String result) {
                        new ServerResultHandler(mActivity, result, new ServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(RequestStatus requestStatus, String resultData) {
                                // A true answer means a payment is already under way, so the user
                                // is told and nothing starts; false, empty or any other text
                                // starts the chosen way.
                                if (Boolean.parseBoolean(resultData == null ? "" : resultData.trim())) {
                                    showInfo(R.string.ec_pay_is_paying);
                                } else {
                                    startOnlinePay(payWay);
                                }
                            }

                            @Override
                            public void onEcRequestFail(RequestStatus requestStatus) {
                                String lMessage = requestStatus == null ? null : requestStatus.getStateMsg();
                                showInfo(TextUtils.isEmpty(lMessage) ? mActivity.getString(R.string.pay_fail) : lMessage);
                            }
                        }).start();
                    }
                })
                .start();
    }

    private void startOnlinePay(int payWay) {
        // Alipay and PayPal have their own flows; WeChat and any other value go through the host's
        // payment factory.
        switch (payWay) {
            case PAY_WAY_ALIPAY:
                payByAlipay();
                break;
            case PAY_WAY_PAYPAL:
                payByPaypal();
                break;
            default:
                payByPaymentFactory(payWay);
                break;
        }
    }

    /**
     * Alipay's answer is passed on to the server with FinishPay.
     */
    private void payByAlipay() {
        OrderPayment.OnFragmentCallBack lCallBack = new OrderPayment.OnFragmentCallBack() {
            @Override
            public void paySucc(PayOrder order, String paymentType, String successCode) {
                finishPay(PAY_WAY_ALIPAY, true);
            }

            @Override
            public void PayFail(String paymentType, String memo) {
                finishPay(PAY_WAY_ALIPAY, false);
            }
        };
        // The release flag both picks the notify address and is passed on to either Alipay flow.
        boolean lInReleaseEnvironment = Pay.getInstance().isInReleaseEnvironment();
        String lNotifyUrl = lInReleaseEnvironment ? ALIPAY_NOTIFY_URL : ALIPAY_NOTIFY_URL_TEST;
        Locale lLanguageMode = ECommerce.getConfiguration().getLanguageMode();
        // A global order opens Alipay's web page with the shop's partner data and the order
        // creation time; any other order uses the Alipay app payment.
        if (mBuilder.mIfGlobal) {
            AliGlobalPayOrderBean lAliGlobalPayOrder = new AliGlobalPayOrderBean(mPayOrder,
                    ALIPAY_GLOBAL_PARTNER_ID, ALIPAY_GLOBAL_KEY, lNotifyUrl, lInReleaseEnvironment);
            new AlipayGlobalWebPayment(mActivity, lAliGlobalPayOrder, lCallBack)
                    .setOrderCreateTime(mBuilder.mOrderCreateTime)
                    .setLanguageMode(lLanguageMode)
                    .startPay();
        } else {
            new AlipayAppOrderPayment(mActivity, mPayOrder, lCallBack, lNotifyUrl)
                    .setLanguageMode(lLanguageMode)
                    .setPaymentEnvironmentRelease(lInReleaseEnvironment)
                    .startPay();
        }
    }

    /**
     * PayPal's payment screen, then the paid order reported to the server (PayPalFinishRC); an
     * order whose report did not get through is kept and reported again later.
     */
    private void payByPaypal() {
        // A presenter left from an earlier attempt is detached first, so only the new one reports
        // to this page.
        if (mPaypalOrderPresenter != null) {
            mPaypalOrderPresenter.detachView(false);
        }
        mPaypalOrderPresenter = new PaypalOrderPresenter(mPayOrder,
                PayOrderDataManager.getPayOrderObservableFunc(getUser()),
                ECommerce.getConfiguration().getPayPalClientId(),
                ECommerce.getConfiguration().getLanguageMode(),
                Pay.getInstance().isInReleaseEnvironment(), false,
                ECommerce.getConfiguration().isRememberUser());
        mPaypalOrderPresenter.attachView(this);
        // Called only after attachView, so the presenter has a view to answer.
        mPaypalOrderPresenter.pay8PalPay();
    }

    @Override
    public void showPayOrderSuccAction(PayOrder payOrder, String succMessage) {
        // This path needs no FinishPay call and goes straight to onPaySucc.
        onPaySucc();
    }

    @Override
    public void showPayOrderFailAction(PayOrder payOrder, String failMessage) {
        // The message is shown before the listener hears of the failure.
        showInfo(failMessage);
        onPayFail();
    }

    @Override
    public Observable<ActivityResultObj> createActivityResultObservable() {
        // The observable only stores its subscriber and never completes, so results keep flowing
        // until it unsubscribes.
        return Observable.create(new Observable.OnSubscribe<ActivityResultObj>() {
            @Override
            public void call(Subscriber<? super ActivityResultObj> subscriber) {
                mActivityResultSubscriber = subscriber;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before a subscription or after an unsubscribe are dropped.
        if (mActivityResultSubscriber != null && !mActivityResultSubscriber.isUnsubscribed()) {
            mActivityResultSubscriber.onNext(new ActivityResultObj(requestCode, resultCode, data));
        }
    }

    /**
     * Other ways (WeChat) go through the host's payment factory; the trade is then closed on the
     * server with the outcome.
     */
    private void payByPaymentFactory(final int payWay) {
        PaymentFactory lPaymentFactory = ECommerce.getInstance().getPaymentFactory();
        // Without a factory from the host, this way cannot be paid, and the user is told so.
        if (lPaymentFactory == null) {
            showInfo(R.string.ec_pay_way_unavailable);
            return;
        }
        // The factory's outcome becomes a FinishPay call with the same pay way; the two false
        // flags and the order description are passed on as they are.
        lPaymentFactory.createPaymentCallback().go2pay(getUser(), mPayOrder.getOrderNo(), payWay,
                mPayOrder.getTotalPrice(), mPayOrder.getOrderType(), new PaymentFactory.PaymentLisener() {
                    @Override
                    public void success() {
                        finishPay(payWay, true);
                    }

                    @Override
                    public void fail() {
                        finishPay(payWay, false);
                    }
                }, false, false, mPayOrder.getOrderDescription());
    }

    public static void onWxPaySucc(Context context) {
        // The page is reached only while it is still attached, and success is then reported to the
        // server.
        PayFragment lFragment = sCurrentPayFragment == null ? null : sCurrentPayFragment.get();
        if (lFragment != null && lFragment.isAdded()) {
            lFragment.finishPay(PAY_WAY_WECHAT, true);
        }
    }

    public static void onWxPayFail(Context context) {
        // Same lookup as onWxPaySucc, but it reports a failure instead.
        PayFragment lFragment = sCurrentPayFragment == null ? null : sCurrentPayFragment.get();
        if (lFragment != null && lFragment.isAdded()) {
            lFragment.finishPay(PAY_WAY_WECHAT, false);
        }
    }

    public static void onWxPayFailUserCancel(Context context) {
        // A cancel only shows a message and reports nothing to the server or the listener, so the
        // user can choose again.
        PayFragment lFragment = sCurrentPayFragment == null ? null : sCurrentPayFragment.get();
        if (lFragment != null && lFragment.isAdded()) {
            lFragment.showInfo(R.string.ec_pay_cancelled);
        }
    }

    //---------------------------------- outcome ----------------------------------

    private void onPaySucc() {
        // Set first, so that a later timeout or back press does not report a failure.
        mIsPayFinished = true;
        // Drops the order that onViewCreated put in the cache.
        PayOrderDataManager.getCache().removePayOrder(mPayOrder.getOrderNo());
        showInfo(R.string.ec_pay_success);
        PayListener lPayListener = Pay.getInstance().getPayListener();
        if (lPayListener != null) {
            lPayListener.paySuccListener();
        }
        // Pay is destroyed only after its listener has been called, because the listener is read
        // from it.
        Pay.getInstance().destroy();
        mActivity.finish();
    }

    private void onPayFail() {
        // With a listener, showing the failure is left to it; without one, the generic failure
        // text is shown.
        PayListener lPayListener = Pay.getInstance().getPayListener();
        if (lPayListener != null) {
            lPayListener.payFailListener();
        } else {
            showInfo(R.string.pay_fail);
        }
    }

    //---------------------------------- countdown ----------------------------------

    @Override
    public void setCountDownUi(boolean isShow, String minuteStr, String secondStr) {
        mCountDownTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // When the countdown is shown with an empty minute string, the previous text stays.
        if (isShow && !TextUtils.isEmpty(minuteStr)) {
            mCountDownTv.setText(mActivity.getString(R.string.ec_pay_count_down_format, minuteStr, secondStr));
        }
    }

    @Override
    public void showTimeOutDialog() {
        // Skipped once the order is paid or once the fragment is no longer added.
        if (mIsPayFinished || !isAdded()) {
            return;
        }
        // The dialog cannot be cancelled, so confirming it is the only way out: it reports a
        // failure and closes the page.
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.ec_pay_time_out)
                .setCancelable(false)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPayFail();
                        mActivity.finish();
                    }
                })
                .show();
    }

    /**
     * Leaving the page without paying counts as a failed payment.
     */
    @Override
    public boolean onBackPressed() {
        if (!mIsPayFinished) {
            onPayFail();
        }
        // Returns false in every case, whether or not a failure was reported.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each presenter may be null, for example when onViewCreated stopped early or PayPal was
        // never chosen.
        if (mBalancePayPresenter != null) {
            mBalancePayPresenter.detachView(false);
        }
        if (mPayOrderPresenter != null) {
            mPayOrderPresenter.detachView(false);
        }
        if (mPaypalOrderPresenter != null) {
            mPaypalOrderPresenter.detachView(false);
        }
    }

    /**
     * Carries the order and its payment options into the fragment as a Parcelable argument; create
     * is the step that attaches them.
     */
    public static class Builder extends ECommerceFragmentBuilder<PayFragment> implements Parcelable {

        private PayOrderBean mPayOrder;
        private boolean mIsCanOnlinePay;
        private boolean mIsCanCOD;
        private int mIsLimitPayWay;
        private String mOrderCreateTime;
        private boolean mIfGlobal;
        private String mActionSource;

        public Builder(Context context, PayOrderBean payOrder, boolean isCanOnlinePay, boolean isCanCOD,
                       int isLimitPayWay, String orderCreateTime, boolean ifGlobal, String actionSource) {
            super(context);
            mPayOrder = payOrder;
            mIsCanOnlinePay = isCanOnlinePay;
            mIsCanCOD = isCanCOD;
            mIsLimitPayWay = isLimitPayWay;
            mOrderCreateTime = orderCreateTime;
            mIfGlobal = ifGlobal;
            mActionSource = actionSource;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, so changing one side
         * alone garbles every later field; booleans travel as bytes, with 0 meaning false.
         */
        protected Builder(Parcel in) {
            mPayOrder = (PayOrderBean) in.readSerializable();
            mIsCanOnlinePay = in.readByte() != 0;
            mIsCanCOD = in.readByte() != 0;
            mIsLimitPayWay = in.readInt();
            mOrderCreateTime = in.readString();
            mIfGlobal = in.readByte() != 0;
            mActionSource = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order travels as a Serializable, so PayOrderBean must remain Serializable.
            dest.writeSerializable(mPayOrder);
            dest.writeByte((byte) (mIsCanOnlinePay ? 1 : 0));
            dest.writeByte((byte) (mIsCanCOD ? 1 : 0));
            dest.writeInt(mIsLimitPayWay);
            dest.writeString(mOrderCreateTime);
            dest.writeByte((byte) (mIfGlobal ? 1 : 0));
            dest.writeString(mActionSource);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public PayFragment create() {
            PayFragment lPayFragment = new PayFragment();
            Bundle lArgs = new Bundle();
            // The builder itself goes in the arguments, so a recreated fragment can rebuild its
            // state in onAttach.
            lArgs.putParcelable(ARG_BUILDER, this);
            lPayFragment.setArguments(lArgs);
            return lPayFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
