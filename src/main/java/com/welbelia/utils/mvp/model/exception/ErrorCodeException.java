package com.welbelia.utils.mvp.model.exception;

import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * <p/>
 *
 * 对服务器返回错误信息的封装，需要能多取出错误码和对应的信息，供判断和处理
 */
public class ErrorCodeException extends Throwable {

    /**
     * 服务器返回的错误状态 参数
     */
    private final RequestStatus mRequestStatus;


    /**
     * 服务器返回的结果信息 data字符串
     */
    private String mResultData;

    /**
     * 构造函数
     * @param requestStatus 错误码对应的错误信息
     */
    public ErrorCodeException(RequestStatus requestStatus) {
        // This form leaves the result data null.
        this(requestStatus, null);
    }

    /**
     * 构造函数
     * @param requestStatus 错误码对应的错误信息
     * @param resultData 返回data数据
     */
    public ErrorCodeException(RequestStatus requestStatus, String resultData) {
        // Extends Throwable rather than Exception, so catch (Exception) blocks will not catch it;
        // RxJava onError accepts any Throwable.
        mRequestStatus = requestStatus;
        mResultData = resultData;
    }

    /**
     * 获取返回结果data部分
     * @return
     */
    public String getResultData() {
        return mResultData;
    }

    /**
     * 获取错误码和对应的错误信息
     * @return
     */
    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }
}
