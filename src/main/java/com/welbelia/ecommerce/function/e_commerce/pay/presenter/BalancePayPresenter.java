/*
 * Drives paying an order from the account balance. getBalanceState records the order number and
 * asks the personal center module for the balance. On success it stores the balance in the shared
 * PayOrderDataManager cache and refreshes the view; on failure it shows a load-failure message.
 * balancePay then waits for the pay-password observable and compares the cached balance with the
 * cached order's total, choosing between the not-enough-balance UI and the password page. Both
 * calls do nothing if no view is attached or the module is missing, and closePay removes the order
 * from the cache.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.presenter;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.pay.model.PayOrderDataManager;
import com.welbelia.ecommerce.function.e_commerce.pay.view.BalancePayView;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.listener.BalanceListener;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.mvp.BasePresenter;

import java.math.BigDecimal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BalancePayPresenter extends BasePresenter<BalancePayView> {

    /**
     * Key for looking the order up in the shared cache. It is set by getBalanceState or
     * setPayOrder and read by balancePay and closePay.
     */
    private String mOrderNo;
    private Subscription mSubscription;

    @Override
    public void attachView(BalancePayView view) {
        super.attachView(view);
    }

    public void getBalanceState(PayOrder payOrder) {

        mOrderNo = payOrder.getOrderNo();
        if (isViewAttached()) {

            PersonalCenterModule lPersonalCenterModule = ECommerce.getInstance().getPersonalCenterModule();

            if (lPersonalCenterModule != null) {

                lPersonalCenterModule.getBalance(new BalanceListener() {

                    @Override
                    public void getBalanceFailure(double balance) {
                        String lBalance_loading_fail = getView().getResourceString(R.string.balance_loading_fail);
                        getView().setBalanceFailureUi(lBalance_loading_fail);
                    }

                    @Override
                    public void getBalanceSuccess(double balance) {

                        // Double.toString keeps the short decimal form. A balance of 12.3 becomes
                        // BigDecimal "12.3", not the long binary expansion that new
                        // BigDecimal(12.3) would give.
                        PayOrderDataManager.getCache().setBalanceInfo(new BigDecimal(Double.toString(balance)));
                        getView().updateBalanceView();
                    }

                }, getView().getContext());
            }
        }
    }

    private void updateBalanceView() {
    }

    public void balancePay() {

        if (isViewAttached()) {
            PersonalCenterModule lPersonalCenterModule = ECommerce.getInstance().getPersonalCenterModule();
            if (lPersonalCenterModule != null) {
                // Expects the cache to hold the order under mOrderNo and a balance from an earlier
                // successful getBalanceState. The subscription is kept so that either callback can
                // unsubscribe after the first result.
                mSubscription = lPersonalCenterModule.getPayPasswordObservable(getView().getContext())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            PayOrderDataManager.Cache lCache = PayOrderDataManager.getCache();
                            PayOrder lPayOrder = lCache.getPayOrder(mOrderNo);
                            BigDecimal lBalance = lCache.getBalanceInfo();
                            // compareTo ignores scale and returns -1, 0 or 1. A balance of 5.00
                            // against a total of 10.00 gives -1 and shows the not-enough UI; 10.0
                            // against 10.00 gives 0 and opens the password page.
                            int lCompareTo = lBalance.compareTo(lPayOrder.getTotalPrice());

                            switch (lCompareTo) {
                                case -1:    //余额不足
                                    getView().showBalanceNoEnoughUi();
                                    break;
                                default:
                                    getView().go2PayBalancePsdPage();
                                    break;
                            }

                            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                                mSubscription.unsubscribe();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                                mSubscription.unsubscribe();
                            }
                        }
                    });
            }
        }
    }

    public double getBalance() {
        BigDecimal lBalanceInfo = PayOrderDataManager.getCache().getBalanceInfo();

        // Returns 0 when no balance has been cached yet.
        return lBalanceInfo == null ? 0 : lBalanceInfo.doubleValue();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    /**
     * Removes only the order from the shared cache; the cached balance is kept.
     */
    public void closePay() {
        PayOrderDataManager.getCache().removePayOrder(mOrderNo);
    }

    public void setPayOrder(PayOrderBean payOrder) {
        mOrderNo = payOrder.getOrderNo();
    }
}
