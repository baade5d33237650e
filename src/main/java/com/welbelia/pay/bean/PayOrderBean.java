/*
 * Stores an order's name, number, type, total, description and item list as given to one of three
 * constructors, which differ only in how the total arrives. The transaction id and payment remark
 * have setters so they can be filled in after payment. getTotalPrice rounds the total to cents and
 * keeps the rounded value, which changes what getTotalPriceForBigDecimal returns afterwards.
 */
package com.welbelia.pay.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/** the implements for the interface PayOrder
 *
 * 实现了PayOrder接口的类
 * */
public class PayOrderBean implements PayOrder {

    public static final int ORDERTYPE_ACCOUNT_RECHARGE = 1;
    public static final int ORDERTYPE_PROPERTY_PAYMENT = 2;
    public static final int ORDERTYPE_E_COMMERCE = 3;
    public static final int ORDERTYPE_E_COOK = 4;
    public static final int ORDERTYPE_MRB = 5;
    public static final int ORDERTYPE_RT = 7;

    private String OrderName;
    private String OrderNo;
    private int OrderType;
    private BigDecimal TotalPrice;
    private ArrayList<OrderItemBean> mOrderItemArrayList;
    private String mOrderDescription;
    private String OrderId;
    private String mTransactionId;
    private String mPaymentRemark;

    public PayOrderBean(String orderName, String orderNo, int orderType, double totalPrice, String orderDescription, ArrayList<OrderItemBean> orderItemArrayList) {
        OrderName = orderName;
        OrderNo = orderNo;
        OrderType = orderType;
        // Converting through the String keeps the double's short decimal text: 19.9 gives a
        // BigDecimal of 19.9 with scale 1, not the long binary expansion new BigDecimal(19.9)
        // would hold. NaN or infinity makes this throw NumberFormatException.
        TotalPrice = new BigDecimal(totalPrice + "");
        mOrderDescription = orderDescription;
        mOrderItemArrayList = orderItemArrayList;
    }

    public PayOrderBean(String orderName, String orderNo, int orderType, float totalPrice, String orderDescription, ArrayList<OrderItemBean> orderItemArrayList) {
        OrderName = orderName;
        OrderNo = orderNo;
        OrderType = orderType;
        // Same String route for a float: 0.1f prints as 0.1, so the total is exactly 0.1.
        TotalPrice = new BigDecimal(totalPrice + "");
        mOrderDescription = orderDescription;
        mOrderItemArrayList = orderItemArrayList;
    }

    public PayOrderBean(String orderName, String orderNo, int orderType, BigDecimal totalPrice, String orderDescription, ArrayList<OrderItemBean> orderItemArrayList) {
        OrderName = orderName;
        OrderNo = orderNo;
        OrderType = orderType;
        // Kept without rounding and may be null; getTotalPrice tolerates null.
        TotalPrice = totalPrice;
        mOrderDescription = orderDescription;
        mOrderItemArrayList = orderItemArrayList;
    }

    public int getOrderType() {
        return OrderType;
    }

    /**
     * Returns the unrounded stored total, or the two-decimal one once getTotalPrice has run.
     */
    public BigDecimal getTotalPriceForBigDecimal() {
        return TotalPrice;
    }

    @Override
    public String getOrderId() {
        return OrderId;
    }

    @Override
    public String getOrderName8LanguageMode(Locale languageMode) {
        return OrderName;
    }

    @Override
    public String getOrderDescription() {
        return mOrderDescription;
    }

    @Override
    public BigDecimal getTotalPrice() {
        // Rounds half-up to two decimals and stores the result: 10.005 becomes 10.01, and 2.5
        // becomes 2.50.
        if (TotalPrice != null) {
            TotalPrice = TotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return TotalPrice;
    }

    @Override
    public String getOrderNo() {
        return OrderNo;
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
    public ArrayList<OrderItemBean> getOrderItemList() {
        return mOrderItemArrayList;
    }
}
