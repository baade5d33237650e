package com.welbelia.pay.bean;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/** the interface of the Object of PayOrder
 * <p><mObjClass_RelationMap> <br/>
 *
 * 获取订单信息的接口
 *
 * */
public interface PayOrder extends Serializable {
    /**
     * get the Id for the Order
     *
     * 获取该订单的ID
     * */
    String getOrderId();

    /**
     * get the Name for the Order
     *
     * 获取该Order的名称
     * */
    @Nullable
    String getOrderName8LanguageMode(Locale languageMode);
    /**
     * get the message for the Order
     *
     * 获取订单的必要信息
     * */
    @Nullable
    String getOrderDescription();

    /**
     * get the Total price for the Order
     *
     * 获取订单的总金额
     * */
    BigDecimal getTotalPrice();

    /**
     * get the list of the Item for the Order
     *
     * 获取订单包含的选项列表
     * */
    ArrayList<? extends OrderItem> getOrderItemList();

    /**
     * get the NO of the Order
     *
     * 获取本地订单号码
     * */
    String getOrderNo();

    /**
     * get the Id for the Transaction
     * *
     * 获取本支付交易的ID
     * */
    String getTransactionId();

    /**
     * set the Id for the Transaction
     *
     * 设置交易的ID
     * */
    void setTransactionId(String transactionId);

    /**
     * get the Remark for the PaymentResult
     *
     * 获取支付渠道回调的信息
     * */
    String getPaymentRemark();

    /**
     * set the Remark for the PaymentResult
     *
     *  设置付款返回的信息
     * */
    void setPaymentRemark(String paymentRemark);

    /**
     * the interface of the Object of OrderItem
     * <p><mObjClass_RelationMap> <p><relation>订单支付项的信息bean</relation></p><br/>
     *
     * */
    interface OrderItem extends Serializable {
        /**
         * get the Name for OrderItem
         *
         * 获取支付项名称
         * */
        String getName8LanguageMode(Locale languageMode);

        /**
         * get the Price for OrderItem
         *
         * 获取该支付项总金额
         * */
        BigDecimal getPrice();

        /**
         * get the Quantity for OrderItem,<p>the value>=1
         *
         * 获取该支付项总数量,值必须>=1
         * */
        long getQuantity();
    }

}
