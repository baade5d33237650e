/*
 * Implements the payment callback by counting every report in calls and keeping the last order,
 * payment type and code, so tests can wait for calls to change and then assert on the rest.
 */
package com.welbelia.pay;

import com.welbelia.pay.bean.PayOrder;

/** Records what a payment reports to the page that started it. */
public class RecordingPayCallBack implements OrderPayment.OnFragmentCallBack {
    public PayOrder paidOrder;
    public String paymentType;
    public String code;
    public int calls;

    @Override
    public void paySucc(PayOrder order, String paymentType, String successCode) {
        calls++;
        this.paidOrder = order;
        this.paymentType = paymentType;
        this.code = successCode;
    }

    @Override
    public void PayFail(String paymentType, String memo) {
        // A failure leaves paidOrder untouched, so it stays null on a fresh recorder; tests rely
        // on this to tell an unpaid report.
        calls++;
        this.paymentType = paymentType;
        this.code = memo;
    }
}
