/*
 * Carries the first failing request status from a server reply and the reply's data section.
 * Downstream error handlers can read both.
 */
package com.welbelia.hkUtils.pc_hk.model.error;

import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * Hk Utils专用
 * 错误码的情况，异步方法用到
 * <p>
 * 错误处理类
 */
public class HkUtilsErrorCodeException extends Exception {

    private RequestStatus mRequestStatus;
    /**
     * May hold the data section even though the request failed, so handlers can inspect what the
     * server sent with the error.
     */
    private String mResultData;

    public HkUtilsErrorCodeException(RequestStatus requestStatus, String resultData) {
        mRequestStatus = requestStatus;
        mResultData = resultData;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    public String getResultData() {
        return mResultData;
    }
}
