/*
 * Reports a finished payment to the merchant server and keeps payment state in memory.
 * PayPalFinishRCObservable reads the order number, total, transaction id and remark from a
 * PayOrder. It adds the user token and app merchant id, wraps everything in a PayPalFinishRC
 * request, and turns the server reply into a PayOrderResultBean through ModelSource. The static
 * Cache, reached through getCache, maps order numbers to PayOrder objects and holds the last
 * fetched account balance, which BalancePayPresenter writes and reads.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.pay_fail.model.bean.PayOrderResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerResultParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

public class PayOrderDataManager {

    public static final int STATUS_ALREADY_UPLOAD_SUCC = 20003;         //同步成功,而且此數據已經被添加.
    /**
     * Passed unchanged as the CipherText argument of every PayPalFinishRC request built here.
     */
    public static final String CIPHER_TEXT = "YOUR_CIPHER_TEXT";

    /**
     * Handed to ModelSource.setTimeout for the finished-payment request.
     */
    public static final int NET_WORK_TIMEOUT = 10000;
    private static Cache sCache = new Cache();


    /**
     * The field is already set when the class loads; the null check under the Cache.class lock
     * only creates a new Cache if the field is null, so callers always get a non-null shared
     * instance.
     */
    public static Cache getCache() {
        if (sCache == null) {
            synchronized (Cache.class) {
                if (sCache == null) {
                    sCache = new Cache();
                }
            }
        }

        return sCache;
    }

    @NonNull
    public static Func1<PayOrder, Observable<PayOrderResultBean>> getPayOrderObservableFunc(final User user) {
        return new Func1<PayOrder, Observable<PayOrderResultBean>>() {
            @Override
            public Observable<PayOrderResultBean> call(PayOrder payOrder) {
                return PayPalFinishRCObservable(user, payOrder);
            }
        };
    }

    /**
     * 调用服务器接口,通知支付成功
     */
    @NonNull
    public static Observable<PayOrderResultBean> PayPalFinishRCObservable(UserInterface user, final PayOrder payOrder) {
        ServerOption lMerchantServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        String lAppMerchantId = ECommerce.getConfiguration().getAppMerchantId();
        Context context = ECommerce.getContext();
        String userToken = user.getUserToken();
        String lOrderNo = payOrder.getOrderNo();
        BigDecimal lTotalPrice = payOrder.getTotalPrice();
        String lTransactionId = payOrder.getTransactionId();
        String lPaymentRemark = payOrder.getPaymentRemark();

        PayOrderServerInterfaces.PayPalFinishRC lGetAppIndexInfo = new PayOrderServerInterfaces.PayPalFinishRC(
                userToken, lAppMerchantId, lOrderNo, lTotalPrice, CIPHER_TEXT, lTransactionId, lPaymentRemark);
        // Maps the raw reply in these steps. An invalid reply gives a failed result, and a valid
        // reply with a success status gives success. Otherwise the first failure status is kept in
        // the result, and a valid reply with neither status gives a plain failure. Every branch
        // returns a non-null bean that carries the original order.
        Func1<String, PayOrderResultBean> lFunc1 = new Func1<String, PayOrderResultBean>() {
            @Override
            public PayOrderResultBean call(String s) {
                ServerResultParser lServerResultParser = new ServerResultParser(s);
                PayOrderResultBean bean;
                if (lServerResultParser.isResultValid()) {
                    RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();
                    if (lSuccRequestStatus != null) {
                        bean = new PayOrderResultBean(true, payOrder);
                    } else {
                        ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();
                        // Only the first failure status is kept; any others are dropped.
                        if (lFailRequestStatuses.size() > 0) {
                            RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                            bean = new PayOrderResultBean(payOrder, lRequestStatus);

                        } else {
                            bean = new PayOrderResultBean(false, payOrder);
                        }
                    }
                } else {
                    bean = new PayOrderResultBean(false, payOrder);
                }

                return bean;
            }
        };

        return new ModelSource<PayOrderResultBean, HttpRequestable>(context, lMerchantServerOption, lGetAppIndexInfo, lFunc1)
                .setIfThrowOutNetworkException(false)
                .setTimeout(NET_WORK_TIMEOUT)
                .setIsDataValidFun(new Func1<PayOrderResultBean, Boolean>() {
                    @Override
                    public Boolean call(PayOrderResultBean bean) {
                        return bean != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * In-memory store keyed by order number. Adding an order whose number is already present
     * replaces the earlier entry, and looking up an unknown number returns null. The balance stays
     * null until setBalanceInfo is called, and isBalanceExist reports whether it has been set.
     */
    public static class Cache {
        private HashMap<String, PayOrder> mPayOrder;
        private BigDecimal mBalanceInfo;

        public Cache() {
            mPayOrder = new HashMap<>();
        }

        public void addPayOrder(PayOrder payOrder) {
            String lOrderNo = payOrder.getOrderNo();
            mPayOrder.put(lOrderNo, payOrder);
        }

        public void removePayOrder(String orderNo) {
            mPayOrder.remove(orderNo);
        }

        public PayOrder getPayOrder(String orderNo) {

            return mPayOrder.get(orderNo);
        }

        public void setBalanceInfo(BigDecimal balanceInfo) {
            mBalanceInfo = balanceInfo;
        }

        public BigDecimal getBalanceInfo() {
            return mBalanceInfo;
        }

        public boolean isBalanceExist() {
            return mBalanceInfo != null;
        }
    }


}
