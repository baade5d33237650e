/*
 * Signals a server reply that could not be parsed. The only constructor fixes the message, so
 * every instance reads the same.
 */
package com.welbelia.mainland.publibs.mvp.model.exception;

/**
 * 服务器返回的结果格式不正确（没有可解析的 ResultData / StateList）。
 * Like ErrorCodeException it extends Throwable, so a catch of Exception never catches it.
 */
@Deprecated
public class ServerResultFormatException extends Throwable {

    public ServerResultFormatException() {
        super("服务器返回的结果格式不正确");
    }
}
