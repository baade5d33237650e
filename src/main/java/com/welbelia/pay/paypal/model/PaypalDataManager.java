/*
 * Keeps one process-wide Cache of PayPal payment settings: the order, locale, release and log
 * flags, result callback and client id. createCache replaces whatever was stored, getCache returns
 * the current one or null, and destroyCache drops it. Callers must therefore create before reading
 * and expect null after destroying.
 */
package com.welbelia.pay.paypal.model;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PayOrder;

import java.util.Locale;

public class PaypalDataManager {

    /**
     * Starts null and is null again after destroyCache; being static, it is shared by all callers.
     */
    private static Cache sCache;


    public static Cache getCache() {
        return sCache;
    }

    /**
     * Each call builds a new Cache and overwrites the previous one, so changes made through the
     * old one's setters, such as setRememberUser, are lost.
     */
    public static Cache createCache(PayOrder payOrder,
                                 Locale languageMode,
                                 boolean isInReleaseEnvironment,
                                 boolean isLog,
                                 OrderPayment.OnFragmentCallBack payOrderCallBack,
                                 String clientId
    ) {

        sCache = new Cache(payOrder,
                languageMode,
                isInReleaseEnvironment,
                isLog,
                payOrderCallBack,
                clientId);

        return sCache;
    }

    public static void destroyCache() {
        sCache=null;
    }

    /**
     * Only the order, callback, client id and remember flag have setters; the locale and the
     * release and log flags are fixed at construction.
     */
    public static class Cache {
        private PayOrder mPayOrder;
        private Locale mLanguageMode;
        private OrderPayment.OnFragmentCallBack mPayOrderCallBack;
        private boolean mInReleaseEnvironment;
        private String mClientId;
        private boolean mLog;
        private boolean mRememberUser;

        public Cache(PayOrder payOrder,
                     Locale languageMode,
                     boolean isInReleaseEnvironment,
                     boolean isLog,
                     OrderPayment.OnFragmentCallBack payOrderCallBack,
                     String clientId) {
            mPayOrder = payOrder;
            mLanguageMode = languageMode;
            mInReleaseEnvironment = isInReleaseEnvironment;
            mLog = isLog;
            mPayOrderCallBack = payOrderCallBack;
            mClientId = clientId;

            // Starts true for every new Cache and changes only through setRememberUser.
            mRememberUser = true;
        }

        public void setPayOrder(PayOrder payOrder) {
            mPayOrder = payOrder;
        }

        public void setPayOrderCallBack(OrderPayment.OnFragmentCallBack payOrderCallBack) {
            this.mPayOrderCallBack = payOrderCallBack;
        }

        public boolean isInReleaseEnvironment() {
            return mInReleaseEnvironment;
        }

        public OrderPayment.OnFragmentCallBack getPayOrderCallBack() {
            return mPayOrderCallBack;
        }

        public PayOrder getPayOrder() {
            return mPayOrder;
        }

        public boolean isLog() {
            return mLog;
        }

        public Locale getLanguageMode() {
            return mLanguageMode;
        }

        public String getClientId() {
            return mClientId;
        }

        public void setClientId(String clientId) {
            mClientId = clientId;
        }

        public boolean isRememberUser() {
            return mRememberUser;
        }

        public void setRememberUser(boolean rememberUser) {
            mRememberUser = rememberUser;
        }
    }
}
