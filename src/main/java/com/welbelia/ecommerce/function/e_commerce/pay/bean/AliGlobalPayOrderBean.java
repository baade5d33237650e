/*
 * Wraps an existing PayOrder for Alipay global checkout. The order id, order number, description,
 * total price and item list are read from the wrapped order. The Alipay partner id, key and notify
 * URL given at construction are held here, along with a transaction id and payment remark that are
 * set later. Outside the release environment the order name gets a "test_" prefix, so payments
 * made from test builds are marked by their names.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.bean;

import android.support.annotation.Nullable;

import com.welbelia.pay.bean.AliGlobalPayOrder;
import com.welbelia.pay.bean.PayOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class AliGlobalPayOrderBean implements AliGlobalPayOrder {

    /**
     * Order type codes. PayOrderPresenter compares PayOrderBean.getOrderType() against
     * ORDERTYPE_E_COMMERCE to decide whether its payment countdown runs.
     */
    public static final int ORDERTYPE_ACCOUNT_RECHARGE = 1;
    public static final int ORDERTYPE_PROPERTY_PAYMENT = 2;
    public static final int ORDERTYPE_E_COMMERCE = 3;
    public static final int ORDERTYPE_E_COOK = 4;

    private PayOrder mPayOrder;

    String mAlipayPartnerId;
    String mAlipayKey;

    private String mNotifyUrl;

    /**
     * Fixed at construction. When false, getOrderName8LanguageMode adds the "test_" prefix to
     * order names.
     */
    private final boolean mIsInReleaseEnvironment;

    /**
     * Starts null and is filled through the setter; PayOrderDataManager reads it, together with
     * the payment remark, through the PayOrder getters when it reports a finished payment.
     */
    private String mTransactionId;

    private String mPaymentRemark;

    public AliGlobalPayOrderBean(PayOrder payOrder,
                                 String alipayPartnerId,
                                 String alipayKey,
                                 String notifyUrl,
                                 boolean isInReleaseEnvironment) {
        mPayOrder = payOrder;

        mAlipayPartnerId = alipayPartnerId;
        mAlipayKey = alipayKey;
        mNotifyUrl = notifyUrl;

        mIsInReleaseEnvironment = isInReleaseEnvironment;
    }

    @Override
    public String getOrderId() {
        return mPayOrder.getOrderId();
    }

    @Nullable
    @Override
    public String getOrderName8LanguageMode(Locale locale) {
        String lOrderName = mPayOrder.getOrderName8LanguageMode(locale);
        // Example: outside release, "Shoes" becomes "test_Shoes", while "test_Shoes" is left as it
        // is, so the prefix is never doubled. A null name stays null.
        if (!mIsInReleaseEnvironment) {
            if (lOrderName != null && !lOrderName.startsWith("test_")) {
                lOrderName = "test_" + lOrderName;
            }
        }

        return lOrderName;
    }

    @Override
    public String getOrderDescription() {
        return mPayOrder.getOrderDescription();
    }

    @Override
    public BigDecimal getTotalPrice() {
        return mPayOrder.getTotalPrice();
    }

    @Override
    public String getOrderNo() {
        return mPayOrder.getOrderNo();
    }

    @Override
    public String getTransactionId() {
        return mTransactionId;
    }

    @Override
    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    @Override
    public String getPaymentRemark() {
        return mPaymentRemark;
    }

    @Override
    public void setPaymentRemark(String paymentRemark) {
        mPaymentRemark = paymentRemark;
    }

    @Override
    public ArrayList<? extends PayOrder.OrderItem> getOrderItemList() {
        return mPayOrder.getOrderItemList();
    }

    @Override
    public String getAliPayPartnerId() {
        return mAlipayPartnerId;
    }

    @Override
    public String getAliPayKey() {
        return mAlipayKey;
    }

    @Override
    public String getNotifyUrl() {
        return mNotifyUrl;
    }
}
