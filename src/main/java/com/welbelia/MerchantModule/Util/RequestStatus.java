/*
 * Serializable status record holding a code, a message, named code constants and checks on the
 * code. It is a separate type from the status class nested in BaseServerResultHandler, which is
 * the one that handler's callbacks receive.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;

import java.io.Serializable;

public class RequestStatus  implements Serializable {

    int StateCode;
    String StateMsg;

    public static final int WANXIA_ERRORCODES_SUCCESS = 1001;//成功
    public static final int WANXIA_ERRORCODES_SYSTEMEXCRPTION = 1002;//系统错误
    public static final int WANXIA_ERRORCODES_VALUEEXCRPTION = 1003;//数据异常
    public static final int WANXIA_ERRORCODES_NULL = 1005;


    public static final int WANXIA_ERRORCODES_NOTFOUND = 2002;//not found

    public int getStateCode() {
        return StateCode;
    }

    public String getStateMsg() {
        return StateMsg;
    }

    public boolean isStateSucc() {
        return StateCode == WANXIA_ERRORCODES_SUCCESS;
    }

    public boolean isNoData() {
        return StateCode == WANXIA_ERRORCODES_NOTFOUND;
    }
    /**
     * Code 1004 goes to popupLoginOut, which returns false. Any other code gives true, so 1002 and
     * 2002 also count as true here.
     */
    public boolean isStateSuccOrError(Context context) {
        // 1004 表示用户Offline
        return StateCode == BaseServerResultHandler.ERROR_CODE_OFFLINE_1004 ? popupLoginOut(context) : true;
    }

    private boolean popupLoginOut(Context context) {
        return false;
    }

}
