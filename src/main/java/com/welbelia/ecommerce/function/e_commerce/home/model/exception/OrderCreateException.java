/*
 * Carries the RequestStatus and the raw result string of a failed order creation, so a handler can
 * act on both.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model.exception;

import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * Extends Throwable directly, not Exception, so a catch of Exception does not catch it; callers
 * must catch this type or Throwable.
 */
public class OrderCreateException extends Throwable {

    private final RequestStatus mRequestStatus;
    private final String ResultData;

    public OrderCreateException(RequestStatus requestStatus, String resultData) {
        mRequestStatus = requestStatus;
        ResultData = resultData;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    public String getResultData() {
        return ResultData;
    }

}
