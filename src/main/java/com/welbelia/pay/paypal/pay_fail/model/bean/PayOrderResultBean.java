/*
 * Pairs an order with the server's RequestStatus. The boolean constructor maps true to status code
 * 20003 and false to -1, and isAlreadyPaid reads the status back by testing for 20003.
 */
package com.welbelia.pay.paypal.pay_fail.model.bean;

import android.support.annotation.Nullable;

import com.welbelia.pay.bean.PayOrder;
import com.welbelia.utils.serverrequest.RequestStatus;

public class PayOrderResultBean {
    private final PayOrder mPayOrder;
    private boolean mIsAlreadyPaid;
    private RequestStatus mRequestStatus;

    public PayOrderResultBean(PayOrder payOrder, RequestStatus requestStatus) {
        mPayOrder = payOrder;
        mRequestStatus = requestStatus;
    }

    public PayOrderResultBean(boolean isAlreadyPaid, PayOrder payOrder) {
        this(payOrder, isAlreadyPaid ? new RequestStatus(20003, "成功") :
                new RequestStatus(-1, "其他失敗"));
    }

    /**
     * use getRequestStatus() get true status
     */
    @Deprecated
    public boolean isAlreadyPaid() {
        // A null status counts as not paid.
        return mRequestStatus != null && mRequestStatus.getStateCode() == 20003;
    }

    public PayOrder getPayOrder() {
        return mPayOrder;
    }

    /**
     * may return null
     */
    @Nullable
    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }
}
