package com.welbelia.ecommerce.function.e_commerce.product_detail.model;

import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 包含 RequestStatus和服务器返回的result_data数据
 *
 */

public class EcProductDetailErrorCodeException extends Exception {

    /**
     * Both fields are final and every constructor sets them. Either may be null if the caller
     * passes null.
     */
    private final RequestStatus mRequestStatus;
    private final String ResultData;

    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public EcProductDetailErrorCodeException(RequestStatus requestStatus, String resultData) {
        super();
        mRequestStatus = requestStatus;
        ResultData = resultData;
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public EcProductDetailErrorCodeException(String detailMessage, RequestStatus requestStatus, String resultData) {
        super(detailMessage);
        mRequestStatus = requestStatus;
        ResultData = resultData;
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public EcProductDetailErrorCodeException(String detailMessage,
                                             Throwable throwable,
                                             RequestStatus requestStatus,
                                             String resultData) {
        super(detailMessage, throwable);
        mRequestStatus = requestStatus;
        ResultData = resultData;
    }

    /**
     * Constructs a new {@code Exception} with the current stack trace and the
     * specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public EcProductDetailErrorCodeException(Throwable throwable, RequestStatus requestStatus, String resultData) {
        super(throwable);
        mRequestStatus = requestStatus;
        ResultData = resultData;
    }

    /**
     * The status that failed the request; the data manager passes the first failure status here.
     */
    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    /**
     * The raw result_data returned with the failure, so a caller can still use the body despite
     * the error code.
     */
    public String getResultData() {
        return ResultData;
    }
}
