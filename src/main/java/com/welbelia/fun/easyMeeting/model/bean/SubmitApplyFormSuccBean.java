/*
 * Serializable holder for an order that is about to be paid, which pages pass along so the payment
 * can show the order and take its online amount. There are two ways to get one: built from a
 * server answer through the no-argument constructor, or copied from a listed order by the second
 * constructor. The amounts are BigDecimal and may be null, and isFree counts a null online amount
 * as nothing to pay.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The order made by a booking (SubmitPropertyContent), and what ValidOrdersInfo answers for an
 * order: the order and its number, when it was made (the payment time runs from then) and the
 * amounts, the online one being what the payment takes. A booking already in the list becomes one
 * through the EmOrderListBean constructor, for paying it later.
 */
public class SubmitApplyFormSuccBean implements Serializable {

    String OrdersId;
    String OrderNo;
    String CreateTime;
    String CurrentServerTime;
    String Remark;
    BigDecimal ActualToTalPayment;
    BigDecimal ActualOnlinePayment;

    public SubmitApplyFormSuccBean() {
    }

    public SubmitApplyFormSuccBean(EmOrderListBean orderListBean) {
        // The list keeps the id as a number; here it becomes text, the form ValidOrdersInfoArg
        // takes. For example, 1024 becomes "1024".
        OrdersId = String.valueOf(orderListBean.getOrdersId());
        OrderNo = orderListBean.getOrderNo();
        CreateTime = orderListBean.getCreateTime();
        CurrentServerTime = orderListBean.getCurrentServerTime();
        Remark = orderListBean.getRemark();
        // The total is always the order's actual payment, whatever the payment mode.
        ActualToTalPayment = orderListBean.getActualPayment();
        // Until it is paid the order's online amount is the one its payment mode asks for:
        // the deposit, or the whole payment.
        ActualOnlinePayment = EmMeetingRoomListBean.PAY_MODE_2_SUBSCRIPTION == orderListBean.getPaymentMode()
                ? orderListBean.getDeposit() : orderListBean.getActualPayment();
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

    /**
     * @return true when nothing is to be paid online
     */
    public boolean isFree() {
        // signum treats zero and negative amounts alike. 0.00 and -5 are both free, while 0.01 is
        // not.
        return ActualOnlinePayment == null || ActualOnlinePayment.signum() <= 0;
    }
}
