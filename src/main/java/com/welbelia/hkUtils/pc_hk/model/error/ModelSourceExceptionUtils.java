/*
 * Maps common model-layer failures to user toasts. A network exception shows the network-failure
 * message. A malformed server result is printed and shows the data-failure message. Any other
 * throwable is left for the caller, as the false return signals.
 */
package com.welbelia.hkUtils.pc_hk.model.error;

import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

public class ModelSourceExceptionUtils {
    /**
     * 返回到view的错误结果是否被处理
     *
     * @return 已提示用户时为 true，否则为 false
     */
    public static boolean dealCommonException(Throwable throwable, BaseView view) {
        /* ModelSource.NetworkException 网络问题 */
        /* ServerResultFormatException 后台返回数据的错误 */
        boolean isDealError = true;
        // Starts as handled; only the final branch clears the flag.
        if (throwable instanceof ModelSource.NetworkException) {
            //通知用户
            view.showInfo(view.getResourceString(R.string.util_toast_network_fail));
        } else if (throwable instanceof ServerResultFormatException) {
            throwable.printStackTrace();
            //通知用户
            view.showInfo(view.getResourceString(R.string.util_toast_failed_get_data));
        } else {
            // The view is not touched here, so the caller can apply its own handling.
            isDealError = false;
        }
        return isDealError;
    }

}
