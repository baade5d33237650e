/*
 * Drives the payment screen shown after an application form is submitted. It holds the submitted
 * order and starts a countdown from the order's creation time against the server's current time.
 * It also tells the view to close at once for a free order, or to show the order with or without
 * the Alipay option. Alipay Global runs through a web payment fed by an order bean built here,
 * while PayPal fetches a URL from the data model and opens it in a separate activity whose result
 * comes back through the view's activity-result stream. Both paths, on reported success, end in
 * checkPaidResult, which asks the server whether the order was paid and then closes the view.
 * Every asynchronous callback first checks that the view is still attached.
 */
package com.welbelia.fun.l_register_activity.PayModel.presenter;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.ActivityResultView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.PayModel.model.NaLibDataManager;
import com.welbelia.fun.l_register_activity.PayModel.model.NaLibPaymentInterface;
import com.welbelia.fun.l_register_activity.PayModel.view.inter.NaLibPaymentView;
import com.welbelia.fun.l_register_activity.PayModel.view.page.NaLibPaypalWebActivity;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.alipay.global.AlipayGlobalWebPayment;
import com.welbelia.pay.bean.AliGlobalPayOrder;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.payOrder.presenter.PayOrderCountDownPresenter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class NaLibPaymentPresenter extends BasePresenter<NaLibPaymentView> {

    private final SubmitApplyFormSuccBean mSubmitApplyFormSuccBean;
    /**
     * When false, aliPayGlobal only shows a coming-soon message, and updatePayment passes false to
     * the view alongside the order.
     */
    private boolean mShowAlipay = true;//lib是否显示支付宝

    /**
     * Created in the constructor and attached to and detached from the same view as this
     * presenter, so the countdown follows this screen's lifecycle.
     */
    private PayOrderCountDownPresenter mPayOrderCountDownPresenter;
    /**
     * Read once at construction; it picks the Alipay notify URL and is copied into each Alipay
     * order bean, where it decides whether the order name gets a test prefix.
     */
    private final boolean mIsInReleaseEnvironment;
    /**
     * Passed unchanged into every AliGlobalPayOrderBean and handed back through its
     * getAliPayPartnerId and getAliPayKey.
     */
    private static final String ALIPAY_GLOBAL_PartnerId = "YOUR_ALIPAY_PARTNER_ID";
    private static final String ALIPAY_GLOBAL_KEY = "YOUR_ALIPAY_GLOBAL_KEY";
    // dev 或者是 test 服务器
    private static final String ALIPAY_NOTIFY_URL_TEST = "http://payments-test.example/PaymentGate/Alipay/";
    // 生产服务器
    private static final String ALIPAY_NOTIFY_URL = "http://payments.example/PaymentGate/Alipay/";

    public PayOrderCountDownPresenter getPayOrderCountDownPresenter() {
        return mPayOrderCountDownPresenter;
    }

    public NaLibPaymentPresenter(SubmitApplyFormSuccBean submitApplyFormSuccBean) {
        mSubmitApplyFormSuccBean = submitApplyFormSuccBean;

        mIsInReleaseEnvironment = ActivityRegisterModule.getInstance().isInReleaseEnvironment();

        // countDownText
        String lCreateTime = submitApplyFormSuccBean.getCreateTime();
        String lCurrentServerTime = submitApplyFormSuccBean.getCurrentServerTime();
        // The countdown is anchored on the order's creation time and started from the server's
        // current time, so the device clock plays no part in it.
        mPayOrderCountDownPresenter = new PayOrderCountDownPresenter(lCreateTime);
        mPayOrderCountDownPresenter.startCount(new DateTime(lCurrentServerTime));

    }

    @Override
    public void attachView(NaLibPaymentView view) {
        // add倒计时 的倒计时
        mPayOrderCountDownPresenter.attachView(view);
        super.attachView(view);
    }


    // =============================================================================================
    // =================================== UI ui update ============================================
    // =============================================================================================

    public void updatePayment() {
        if (isViewAttached()) {
            // A free order has nothing to pay, so the view is closed through the same
            // close4paySucc call a paid order ends with, and no payment info is shown.
            if (mSubmitApplyFormSuccBean.isFree()) { // 免支付的话，直接finish
                getView().close4paySucc();
                return;
            }

            getView().updatePaymentInfoUiAction(mSubmitApplyFormSuccBean, mShowAlipay);

        }
    }

    //UI Action End



    private Subscription mSubscription;
    @Override
    public void detachView(boolean retainInstance) {
        // Only the subscription held in mSubscription is cancelled here; subscriptions made in the
        // payment methods are not stored in it, and the countdown presenter is detached with
        // false.
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mPayOrderCountDownPresenter.detachView(false);

    }

    // =============================================================================================
    // =================================== aliPayGlobal Action =====================================
    // =============================================================================================


    public void aliPayGlobal() {
        if (!mShowAlipay) { // 屏蔽Alipay 支付
            showInfo(R.string.utils_Coming_Soon);
        } else {
            // On success the result is not trusted by itself: the order number from the returned
            // PayOrder is checked with the server through checkPaidResult. A failure only shows a
            // message and leaves the screen open.
            OrderPayment.OnFragmentCallBack lOnAliGlobalCallBack = new OrderPayment.OnFragmentCallBack() {
                @Override
                public void paySucc(PayOrder payOrder, String paymentType, String succCode) {
                    checkPaidResult(payOrder.getOrderNo());
                }

                @Override
                public void PayFail(String paymentType, String failCode) {
                    //支付失败
                    showInfo(R.string.payment_pay_fail);
                }
            };
            //创建Model实现Alipay接口，分环境 正式环境true
            String notifyUrl = mIsInReleaseEnvironment ? ALIPAY_NOTIFY_URL : ALIPAY_NOTIFY_URL_TEST;

            // Each call builds a new bean around the submitted order, so the partner id, key,
            // notify URL and environment flag used are the ones held at this moment.
            AliGlobalPayOrder lAliGlobalPayOrderBean = new AliGlobalPayOrderBean(
                    mSubmitApplyFormSuccBean,
                    ALIPAY_GLOBAL_PartnerId, ALIPAY_GLOBAL_KEY, notifyUrl, mIsInReleaseEnvironment);

            String lOrderCreateTime = mSubmitApplyFormSuccBean.getCreateTime();


            // The order creation time is passed to the web payment separately from the bean, which
            // does not expose it.
            new AlipayGlobalWebPayment(getContext(),
                    lAliGlobalPayOrderBean, lOnAliGlobalCallBack).setOrderCreateTime(lOrderCreateTime)
                    .startPay();
        }
    }

    /**
     * Shows the loading dialog, reads the user token, then asks the data model whether the order
     * was paid. A true answer shows a success message and a false one a delay message, but both
     * close the view, so the screen leaves even before the server confirms payment.
     */
    private void checkPaidResult(String orderNo) {
        showLoadingDialog();

        String lUserToken = "";
        try {
            if (!isViewAttached()) { // view 已解绑的话 不进行操作
                return;
            }
            // If the user is not logged in, the exception is only printed and the check still
            // runs, with the token left as initialised.
            lUserToken = getView().getUser_2().getUserToken();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

        NaLibPaymentInterface.PaidResultArg lArg = new NaLibPaymentInterface.PaidResultArg(lUserToken, orderNo);
        NaLibDataManager.sNaLibPaymentDataModel.paidResultObservable(lArg)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean paidSucc) {
                        if (!isViewAttached()) { // view 已解绑的话 不进行操作
                            return;
                        }
                        dismissLoadingDialog();

                        if (paidSucc) {
                            showInfo(R.string.payment_pay_success);
                        } else {
                            showInfo(R.string.na_payment_delay_toast);
                        }
                        getView().close4paySucc();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();


                        if (!isViewAttached()) {
                            return;
                        }

                        dismissLoadingDialog();

                        // dealErrorCodeNeedView handles authority-related codes on the view and
                        // returns true when it did, in which case nothing else is shown; other
                        // codes show the server's state message. The cast requires the view to
                        // also implement UserBadAuthorityView.
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = ((ErrorCodeException) throwable);
                            // 处理基本错误
                            if (CommonBadAuthorityErrorCodeViewUtils
                                    .dealErrorCodeNeedView((UserBadAuthorityView) getView(), lErrorCodeException.getRequestStatus())) {
                            } else {
                                showInfo(lErrorCodeException.getRequestStatus().getStateMsg());
                            }
                        } else { // 服务器，网络问题
                            // Network or server failures show the delay message, and the view
                            // stays open, unlike the success path.
                            showInfo(R.string.na_payment_delay_toast);
                        }
                    }
                });

    }

    /**
     * Without a logged-in user the view is told to show its no-user UI and no PayPal URL is
     * requested.
     */
    public void paypal() {
        UserInterface lUser = null;
        try {
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        NaLibDataManager.sNaLibPaymentDataModel.payPalURLObservable(lUser, mSubmitApplyFormSuccBean)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String paypalUrl) {
                        if (!isViewAttached()) {
                            return;
                        }

                        openPaypalUrlUi(paypalUrl);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Order matters: common exceptions are handled first, a
                        // NoSuchElementException is then dropped silently, an ErrorCodeException
                        // shows its state message, and anything else is only printed.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) { // 公共错误的首先进行处理
                        } else if (throwable instanceof NoSuchElementException) {

                        } else if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lLoginErrorCodeException = ((ErrorCodeException) throwable);


                            RequestStatus lRequestStatus = lLoginErrorCodeException.getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();

                            showInfo(lStateMsg);

                        } else { // 服务器，网络问题
                            throwable.printStackTrace();

                        }
                    }
                });
    }

    private void openPaypalUrlUi(String paypalUrl) {

        // The same request code 1 is used to start the activity and to filter the results below,
        // so both must change together.
        int requestCode = 1;
        Intent starter = new Intent(getContext(), NaLibPaypalWebActivity.class);
        // The URL, the order creation time and the language mode travel as intent extras under
        // these literal keys.
        starter.putExtra("EXTRA_paypalUrl", paypalUrl);
        starter.putExtra("EXTRA_OrderCreateTime", mSubmitApplyFormSuccBean.getCreateTime());
        starter.putExtra("EXTRA_LanguageMode", ActivityRegisterModule.getInstance().getLanguageMode());

        getView().startActivityForResult(starter, requestCode);
        // Results arrive through the view's stream. Only request code 1 with result code 1 and
        // EXTRA_isPaymentSucc set to true leads to checkPaidResult, using the order number of the
        // submitted order. Any other result is ignored and the screen stays open.
        getView().createActivityResultObservable()
                .subscribe(new Action1<ActivityResultView.ActivityResultObj>() {
                    @Override
                    public void call(ActivityResultView.ActivityResultObj activityResultObj) {
                        // get Code
                        if (activityResultObj.mRequestCode == 1) {
                            int lResultCode = activityResultObj.mResultCode;// 成功或者失败
                            if (lResultCode == 1) {
                                boolean isPaymentSucc = activityResultObj.mData.getBooleanExtra("EXTRA_isPaymentSucc", false);
                                if (isPaymentSucc) {
                                    checkPaidResult(mSubmitApplyFormSuccBean.getOrderNo());
                                }
                            }

                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    // =============================================================================================
    // ======================================= Utils ===============================================
    // =============================================================================================


    public static class AliGlobalPayOrderBean implements AliGlobalPayOrder, Serializable {

        /**
         * Wrapped submitted order; every order getter of this bean reads from it.
         */
        private final SubmitApplyFormSuccBean mOrderBean;
        private final String mAlipayGlobalPartnerId;
        private final String mAlipayGlobalKey;
        private final String mNotifyUrl;
        private final boolean mIsInReleaseEnvironment;
        private String mPaymentInfo;

        public AliGlobalPayOrderBean(SubmitApplyFormSuccBean orderBean, String alipay_globalPartnerId, String alipayGlobalKey, String notifyUrl, boolean isInReleaseEnvironment) {
            mOrderBean = orderBean;
            mAlipayGlobalPartnerId = alipay_globalPartnerId;
            mAlipayGlobalKey = alipayGlobalKey;
            mNotifyUrl = notifyUrl;
            mIsInReleaseEnvironment = isInReleaseEnvironment;
        }

        @Override
        public String getOrderId() {
            // The order id comes from getOrdersId, while getOrderNo below gives the order number,
            // which is a separate field.
            return mOrderBean.getOrdersId();
        }

        @Override
        @Nullable
        public String getOrderName8LanguageMode(Locale locale) {
            String lOrderName = mOrderBean.getOrderNo();
            // Outside release, an order number such as A100 is returned as "[Payment]test_A100". A
            // null number or one already starting with "test_" is returned unchanged, as is every
            // number in release. The locale argument is not used.
            if (!mIsInReleaseEnvironment && lOrderName != null && !lOrderName.startsWith("test_")) { // 设置测试版本前的修改。 正是版本还是正常的即可
                lOrderName = "[Payment]test_" + lOrderName;
                return lOrderName;
            }
            return mOrderBean.getOrderNo();
        }

        @Override
        @Nullable
        public String getOrderDescription() {
            return mOrderBean.getRemark();
        }

        @Override
        public BigDecimal getTotalPrice() {
            // The price Alipay is asked to charge is the order's actual total payment.
            return mOrderBean.getActualToTalPayment();
        }

        @Override
        public String getOrderNo() {
            return mOrderBean.getOrderNo();
        }

        @Override
        public String getTransactionId() {
            // No transaction id is kept; this getter always returns null and the setter below
            // discards its argument.
            return null;
        }

        @Override
        public void setTransactionId(String transactionId) {

        }

        @Override
        public String getPaymentRemark() {
            // Likewise the payment remark is always null and setPaymentRemark stores nothing.
            return null;
        }

        @Override
        public void setPaymentRemark(String remark) {

        }

        @Override
        public ArrayList<? extends PayOrder.OrderItem> getOrderItemList() {
            // No item list is supplied, so the order is described only by its name, description
            // and total price.
            return null;
        }

        @Override
        public String getAliPayPartnerId() {
            return mAlipayGlobalPartnerId;
        }

        @Override
        public String getAliPayKey() {
            return mAlipayGlobalKey;
        }

        @Override
        public String getNotifyUrl() {
            // Either the release or the test notify URL, as chosen in aliPayGlobal from the
            // environment flag.
            return mNotifyUrl;
        }
    }
}
