/*
 * Parses a server reply holding ResultData and StateList in the constructor and splits its status
 * entries into the 1001 success entry and the failures; start() then dispatches them. A success
 * goes straight to the Listener. Each failure goes first to the subclass's dealSpecialError, then
 * to the shared 1xxx and 2xxx handlers, which show toasts or call abstract hooks, and finally to
 * Listener.onResultFail. Subclasses supply the special handling and the hooks for login,
 * permission and verification states.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象类 用来处理服务返回的结果
 */
public abstract class BaseServerResultHandler {

    /**
     * Callback pair invoked from dealSucc1001 and dealSingleFail. onResultFail does nothing unless
     * overridden, and it receives the raw ResultData text for each failed status.
     */
    public abstract static class Listener {

        /**
         * 当请求成功并且得到正确的校验码
         * @param lRequestStatus
         */
        protected abstract void onResultSucc(final RequestStatus lRequestStatus, String resultData);

        /**
         * 当请求完成，但不是校验码校验通过的情况执行此方法
         * @param lRequestStatus
         * @param resultData
         */
        protected void onResultFail(final RequestStatus lRequestStatus, String resultData) {
        }
    }

    protected final Context mContext;

    private final String mResult;

    /**
     * 如果服务器返回失败的校验码放到这个数组中
     */
    private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<>();

    /**
     * 如果请求成功，将返回的校验码放到这个成员变量中
     */
    private RequestStatus mSuccRequestStatus;

    /**
     *  成功失败的回调接口
     */
    private Listener mListener;

    /**
     * 将服务返回的结果解析成ServerResult
     */
    protected ServerResult mServerResult;

    /**
     * @param context context
     * @param result  返回的结果
     */
    protected BaseServerResultHandler(final Context context, final String result, Listener listener) {
        mContext = context;
        mResult = result;
        mListener = listener;
        // Parsing runs inside the constructor, so an overridden dealInvalidResult executes before
        // the subclass's own fields are initialized.
        parseResult();
    }

    @SuppressWarnings("unchecked")
    private void parseResult() {

        try {
            JSONObject lJSONObject = new JSONObject(mResult);
            String lResultData = lJSONObject.getString("ResultData");//返回的主体内容
            String lStateList = lJSONObject.getString("StateList");//返回的结果标志

            // JSONObject.getString returns the text "null" for a JSON null. The handler then
            // toasts and returns with mServerResult still null and both status holders empty, so
            // start() does nothing.
            if (lStateList.equals("null")) {
                Toast.Short(mContext, R.string.util_toast_failed_get_data);
                return;
            }

            ArrayList<RequestStatus> lRequestStatuses = new Gson().fromJson(
                    lStateList, new TypeToken<ArrayList<RequestStatus>>() {
                    }.getType());

            mServerResult = new ServerResult(lRequestStatuses, lResultData);

        } catch (JSONException e) {
            // A missing key or malformed JSON lands here, and any other failure, such as Gson
            // rejecting StateList, is caught below. Both paths call dealInvalidResult and leave
            // mServerResult null.
            L.e(e, "后台数据不规范：" + mResult);

            e.printStackTrace();
            dealInvalidResult();
            return;
        }catch (Exception e){
            L.e(e, "数据解析错误："+mResult);
            e.printStackTrace();
            dealInvalidResult();
            return;
        }

        // Only code 1001 counts as success. If several entries carry 1001, the last one is kept,
        // and every other code becomes a failure in list order.
        for (RequestStatus lRequestStatus : mServerResult.StateList) {
            if (lRequestStatus.getStateCode() == 1001) {
                mSuccRequestStatus = lRequestStatus;
            } else {
                mFailRequestStatuses.add(lRequestStatus);
            }
        }
    }

    protected void dealInvalidResult() {
        //什么也不做
    }

    /**
     * Success and failure are exclusive: one 1001 entry suppresses all failure entries, so a list
     * [1004, 1001] only calls onResultSucc.
     */
    public final void start() {
        //1.进行1等级校验
        if (isRequestSucc()) {
            dealSucc1001(mSuccRequestStatus);

        } else {
            for (RequestStatus lRequestStatus : mFailRequestStatuses) {
                dealSingleFail(lRequestStatus);
            }
        }
    }

    public boolean isRequestSucc() {
        return mSuccRequestStatus != null;
    }

    /**
     * Runs the same failure pass as start() without the success callback, for callers that check
     * isRequestSucc and handle success themselves.
     */
    public void dealFailIfNotSucc() {
        if (!isRequestSucc()) {
            for (RequestStatus lRequestStatus : mFailRequestStatuses) {
                dealSingleFail(lRequestStatus);
            }
        }
    }

    /**
     * Handling stops at the first handler that claims the status, yet onResultFail fires for every
     * failure. mServerResult is non-null here because failures are recorded only after a
     * successful parse.
     */
    protected void dealSingleFail(RequestStatus lRequestStatus) {

        //  特殊处理
        if (!dealSpecialError(lRequestStatus)) {
            //  非特殊处理，则通用校验码解释
            //   1. | 1号错误
            if (!dealCommon1Error(lRequestStatus)) {
                //   2. | 2号错误
                dealCommon2Error(lRequestStatus);
            }
        }

        if (mListener != null) {
            mListener.onResultFail(lRequestStatus, mServerResult.ResultData);
        }
    }

    /**
     * 特殊处理
     *
     * @param lRequestStatus lRequestStatus
     * @return 如果进行了特殊处理并做出了后续处理返回true，否则返回false
     */
    protected abstract boolean dealSpecialError(RequestStatus lRequestStatus);



    /**
     * 处理通用错误校验码 1号错误 <br/>
     * 1001 请求成功<br/>
     * 1002 该异常码视为异常处理，不详细指出异常原因<br/>
     * 1003 该异常码视为异常处理，不详细指出异常原因<br/>
     * 1004 用户未登录<br/>
     * 1005 用户没有请求数据的权限<br/>
     * 1006 用户验证异常<br/>
     * 1007 请求数据异常<br/>
     * 1008 用户未验证<br/>
     * 1009 异常用户<br/>
     *
     * @param lRequestStatus lRequestStatus
     * @return 如果处理了通用错误的校验码则返回true，否则返回false
     */
    private boolean dealCommon1Error(RequestStatus lRequestStatus) {
        int lStateCode = lRequestStatus.getStateCode();
        if (isCom1Error(lStateCode)) {
            lRequestStatus.getStateMsg();
            // Only reached for 1000 to 1999. A code in range but not listed, such as 1010, gets
            // the generic toast and counts as handled, so the 2xxx pass never sees it.
            switch (lStateCode) {
                case 1001:
                    //dealSucc1001()已经做了处理，这里不应该进入到时候，所以啥也不写
                    return true;
                case 1002:
                case 1003:
                    Toast.Short(mContext, R.string.util_toast_failed_get_data);
                    return true;
                case 1004:
                    dealUserOffline(lRequestStatus);
                    return true;
                case 1005:
                    // 1005 calls the subclass hook and also shows the generic toast; the other
                    // hook-backed codes rely on the hook alone.
                    dealLackOfPermission(lRequestStatus);
                    Toast.Short(mContext, R.string.util_toast_failed_get_data);
                    return true;
                case 1006:
                    dealUserFailure(lRequestStatus);
                    return true;
                case 1007: {
                    dealDataError(lRequestStatus);
                    return true;
                }
                case 1008:
                    dealVerifying(lRequestStatus);
                    return true;
                case 1009:
                    dealWithoutVerify(lRequestStatus);
                    return true;
                default:
                    Toast.Short(mContext, R.string.util_toast_failed_get_data);
                    return true;
            }
        }
        return false;
    }

    protected void dealSucc1001(RequestStatus lRequestStatus) {
        if (mListener != null) {
            mListener.onResultSucc(lRequestStatus, mServerResult.ResultData);
        }
    }

    protected abstract void dealUserOffline(final RequestStatus lRequestStatus);


    protected abstract void dealLackOfPermission(final RequestStatus lRequestStatus);


    protected abstract void dealUserFailure(final RequestStatus lRequestStatus);



    protected abstract void dealDataError(final RequestStatus lRequestStatus);


    protected abstract void dealWithoutVerify(final RequestStatus lRequestStatus);


    protected abstract void dealVerifying(final RequestStatus lRequestStatus);


    /**
     * 处理通用错误校验码 2号错误
     * 2001 无返回值，请求成功，但是没有找到数据<br/>
     * 2002 有返回值，请求成功，并返回了数据<br/>
     * 2003 无返回值，该异常码视为异常处理，不详细指出异常原因<br/>
     * 其它4位且2开头的校验码，则直接提示<br/>
     *
     * @param lRequestStatus
     * @return 如果是2号错误则返回true，否则返回false
     */
    private boolean dealCommon2Error(RequestStatus lRequestStatus) {
        // Codes outside both ranges, such as 3001 or -1001 (whose text starts with "-"), get no
        // toast and reach only dealSpecialError and the listener.
        if (isCom2Error(lRequestStatus.getStateCode())) {
            switch (lRequestStatus.getStateCode()) {
                case 2001:
                    Toast.Short(mContext, R.string.util_toast_failed_get_data);
                    break;
                case 2002:
                    Toast.Short(mContext, R.string.util_toast_failed_get_data);
                    break;
                // No break: 2003 shows the generic toast and then the server's message, while
                // another 2xxx code such as 2004 shows only the message.
                case 2003:
                    Toast.Short(mContext, R.string.util_toast_failed_get_data);
                    // 继续提示服务器返回的信息
                default:
                    Toast.Short(mContext, lRequestStatus.getStateMsg());
                    break;
            }
            return true;
        }
        return false;
    }

    private boolean isCom2Error(final int lStateCode) {
        String lErrorCode = String.valueOf(lStateCode);
        // Four-character decimal text starting with 2 means 2000 through 2999.
        if (lErrorCode.startsWith("2") && lErrorCode.length() == 4) {
            return true;
        }
        return false;
    }

    private boolean isCom1Error(final int lStateCode) {
        String lErrorCode = String.valueOf(lStateCode);
        // Same test for the 1000 to 1999 range used by dealCommon1Error.
        if (lErrorCode.startsWith("1") && lErrorCode.length() == 4) {
            return true;
        }
        return false;
    }


    public ServerResult getServerResult() {
        return mServerResult;
    }

    public String getServerResultDataString() {
        // Returns an empty string when parsing failed or StateList was null, since mServerResult
        // stays null in those cases.
        return mServerResult == null ? "" : mServerResult.ResultData;
    }

    public static final String ACTION_SHOW_LOGIN_DIALOG = "ACTION_SHOW_LOGIN_DIALOG";
    public static final String ACTION_SHOW_AUTHENTICATION_DIALOG = "ACTION_SHOW_AUTHENTICATION_DIALOG";
    public static final String ACTION_SHOW_USER_OFF_LINE_DIALOG = "ACTION_SHOW_USER_OFF_LINE_DIALOG";
    public static final String KEY_USER_OFF_LINE_DIALOG_CONTEXT = "KEY_USER_OFF_LINE_DIALOG_CONTEXT";

    /**
     * Holds the parsed status list and the unparsed ResultData text; the outer handler reads the
     * private fields directly.
     */
    public static class ServerResult {
        private ArrayList<RequestStatus> StateList;
        private String ResultData;

        public ServerResult(ArrayList<RequestStatus> stateList, String resultData) {
            StateList = stateList;
            ResultData = resultData;
        }

        public String getResultData() {
            return ResultData;
        }

        public ArrayList<RequestStatus> getStateList() {
            return StateList;
        }
    }
}
