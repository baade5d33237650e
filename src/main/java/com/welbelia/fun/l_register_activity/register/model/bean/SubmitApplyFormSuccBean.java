/*
 * Serializable order summary that the payment pages read. The no-argument constructor leaves every
 * field at its default, while the second constructor copies an order list row.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The order made by a registration (SubmitEasyActivity), as the payment pages read it: the order
 * and its number, when it was made (the payment time runs from then), the amount to pay online,
 * the ticket and quantity. An order already in the list becomes one through the
 * NaOrderListBean constructor, for paying it later.
 */
public class SubmitApplyFormSuccBean implements Serializable {

    String OrdersId;
    String OrderNo;
    String CreateTime;
    String CurrentServerTime;
    String Remark;
    BigDecimal ActualToTalPayment;
    BigDecimal ActualOnlinePayment;
    String TicketName;
    int Num;

    public SubmitApplyFormSuccBean() {
    }

    public SubmitApplyFormSuccBean(NaOrderListBean orderListBean) {
        // The row's id is turned into text, because this class keeps OrdersId as a String.
        OrdersId = String.valueOf(orderListBean.getOrdersId());
        OrderNo = orderListBean.getOrderNo();
        CreateTime = orderListBean.getCreateTime();
        CurrentServerTime = orderListBean.getCurrentServerTime();
        Remark = orderListBean.getRemark();
        ActualToTalPayment = orderListBean.getActualPayment();
        // When the row has no separate online amount, the whole actual payment is taken as the
        // amount to pay online.
        ActualOnlinePayment = orderListBean.getOnlinePayment() != null
                ? orderListBean.getOnlinePayment() : orderListBean.getActualPayment();
        TicketName = orderListBean.getTicketName();
        try {
            // Example: a BuyNum of " 3 " gives 3; a null or non-numeric value throws a
            // RuntimeException, which is caught below and gives 0.
            Num = Integer.parseInt(orderListBean.getBuyNum().trim());
        } catch (RuntimeException e) {
            Num = 0;
        }
    }

    public String getOrdersId() {
        return OrdersId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getRemark() {
        return Remark;
    }

    public BigDecimal getActualToTalPayment() {
        return ActualToTalPayment;
    }

    public BigDecimal getActualOnlinePayment() {
        return ActualOnlinePayment;
    }

    public String getTicketName() {
        return TicketName;
    }

    public int getNum() {
        return Num;
    }

    /**
     * @return true when nothing is to be paid online
     */
    public boolean isFree() {
        // Example: an online amount of 0.00 has signum 0 and is free, and 0.01 has signum 1 and is
        // not; a missing amount also counts as free.
        return ActualOnlinePayment == null || ActualOnlinePayment.signum() <= 0;
    }
}
