/*
 * Carries the RequestStatus and raw result data of a failed start-up ad request so an error
 * handler can read its state code; it extends Throwable directly, not Exception.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model.exception;

import com.welbelia.utils.serverrequest.RequestStatus;

public class StartUpAdsException extends Throwable {

    private final RequestStatus mRequestStatus;
    private final String ResultData;

    public StartUpAdsException(RequestStatus requestStatus, String resultData) {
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
