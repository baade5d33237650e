/*
 * Maps common request failures to a log entry and a short notice on the given view, and returns
 * whether the throwable was one of the recognised kinds. Four types are handled:
 * ModelSource.NetworkException, UnknownHostException, ServerResultFormatException and
 * SocketTimeoutException. Anything else, including ErrorCodeException, returns false so that the
 * caller handles it itself.
 */
package com.welbelia.utils.mvp.utils;

import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.resource.L;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ModelSourceExceptionUtils {

    /**
     * 处理一般的Model类抛出的一般性错误
     *
     * @param throwable 错误
     * @param view    显示提示信息的View，可以为null
     *
     * @return 是否已处理该错误
     */
    public static boolean dealCommonException(Throwable throwable, BaseView view) {

        boolean isHandled = false;

        //没有显示的View无法显示错误信息，直接返回
        if (view == null) {
            // Without a view even a recognised type returns false, so callers must be ready to
            // handle every error when they pass null.
            return isHandled;
        }

        if (throwable instanceof ModelSource.NetworkException) {
            // This is an exact match on the message text "Illegal character (d83d)", which the log
            // reports as a request holding emoji. Any other NetworkException message gets the
            // general network-failure notice.
            if ("Illegal character (d83d)".equals(((ModelSource.NetworkException) throwable).getMessage())
                    ) {
                L.i(true, view.getClass().getSimpleName(), "本次请求参数中包含Emoji表情");
                view.showInfo(view.getResourceString(R.string.util_toast_failed_because_emoji));
            } else {
                L.i(true, view.getClass().getSimpleName(), "本次请求网络异常");
                view.showInfo(view.getResourceString(R.string.util_toast_network_fail));
            }

            isHandled = true;
        } else if (throwable instanceof UnknownHostException) {
            // An unknown host gets the same notice as a general network failure.
            L.i(true, view.getClass().getSimpleName(), "本次请求网络异常");
            view.showInfo(view.getResourceString(R.string.util_toast_network_fail));

            isHandled = true;
        } else if (throwable instanceof ServerResultFormatException) {
            L.i(true, view.getClass().getSimpleName(), "本次请求后台数据结构错误");
            view.showInfo(view.getResourceString(R.string.util_toast_failed_get_data));

            isHandled = true;
        } else if (throwable instanceof SocketTimeoutException) {
            L.i(true, view.getClass().getSimpleName(), "本次请求超时，可能网络环境较差");
            // A timeout gets its own notice text, separate from the general network failure.
            view.showInfo(view.getResourceString(R.string.util_toast_network_time_out));

            isHandled = true;
        }
        // Stays false for any throwable outside the four checked types.
        return isHandled;
    }

}
