/*
 * Marks a server reply that could not be parsed as a valid result. dealBgErrorException checks for
 * this type, prints the trace and shows the network-failure toast through the view.
 */
package com.welbelia.hkUtils.pc_hk.model.error;

import android.content.Context;

import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BaseView;

public class HkUtilsBgErrorException extends Exception {
    /**
     * 处理后台错误的异常类
     */

    public HkUtilsBgErrorException() {
    }

    /*
    是后台错误时提示用户，并返回是否已处理
    */
    @Deprecated
    public static boolean dealBgErrorException(Context context, Throwable throwable, BaseView view) {
        boolean isDeal = false;
        // Any other throwable returns false and leaves the view untouched, so the caller must
        // handle it.
        if (throwable instanceof HkUtilsBgErrorException) {
            isDeal = true;
            throwable.printStackTrace();
            //通知用户
            view.showInfo(view.getResourceString(R.string.util_toast_network_fail));
        }
        return isDeal;
    }

}
