/*
 * Carries only a fixed message and no cause, so handlers tell this case apart by its type alone.
 */
package com.welbelia.utils.mvp.model.exception;

/**
 * <p/>
 * 服务器返回的结果格式不正确（没有可解析的 ResultData / StateList）。
 * Like ErrorCodeException it extends Throwable, and it travels through RxJava's onError.
 */
public class ServerResultFormatException extends Throwable {

    public ServerResultFormatException() {
        super("服务器返回的结果格式不正确");
    }
}
