/*
 * Turns one raw server reply into listener callbacks. start parses the JSON text into a
 * ServerResult, which holds a list of status entries and the ResultData string as it came. It then
 * walks the entries. A 1001 entry goes to the listener's success callback. Every other entry runs
 * through a chain of failure hooks that subclasses supply, and then reaches the listener's failure
 * callback if a listener is set. Subclasses fill in only the abstract hooks, while the parsing and
 * the dispatch order stay fixed in start.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;

import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServerResultHandler {
    protected final Context mContext;
    private final String mResult;
    private Listener mListener;
    /**
     * Null until start parses a reply. Every hook is called from the dispatch loop after it is
     * set, so subclass hooks can read it.
     */
    protected ServerResult mServerResult;

    public static final String ACTION_SHOW_LOGIN_DIALOG = "ACTION_SHOW_LOGIN_DIALOG";
    public static final String ACTION_SHOW_AUTHENTICATION_DIALOG = "ACTION_SHOW_AUTHENTICATION_DIALOG";
    public static final String KEY_USER_OFF_LINE_DIALOG_CONTEXT = "KEY_USER_OFF_LINE_DIALOG_CONTEXT";
    public static final String ACTION_SHOW_USER_OFF_LINE_DIALOG = "ACTION_SHOW_USER_OFF_LINE_DIALOG";

    /**
     * Also tested by RequestStatus.isStateSuccOrError in this package.
     */
    public static final int ERROR_CODE_OFFLINE_1004 = 1004;

    protected BaseServerResultHandler(Context _context, String _result, Listener _listener) {
        mContext = _context;
        mResult = _result;
        mListener = _listener;
    }

    public final void start(){
        ArrayList<RequestStatus> _lRequestStatus = null;
        try {
            JSONObject _lJSONObject = new JSONObject(mResult);
            // Both keys must be present, or getString throws JSONException and start returns
            // without any callback. ResultData is kept as text for the listener to parse.
            String _lResultData = _lJSONObject.getString("ResultData");
            String _lStateList = _lJSONObject.getString("StateList");
            // Under Android's org.json a JSON null reads back as the text "null", so this catches
            // a null StateList. It shows a toast and makes no listener call.
            if (_lStateList.equals("null")) {
                Toast.Short(mContext, "数据异常");
                return;
            }

            // Gson maps each array element's StateCode and StateMsg keys onto fields of the same
            // names. Inside this class the name RequestStatus means the nested class, not the
            // top-level one in this package.
            _lRequestStatus = new Gson().fromJson(_lStateList, new TypeToken<ArrayList<RequestStatus>>(){}.getType());
            mServerResult = new ServerResult(_lRequestStatus, _lResultData);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Entries are handled in list order, so a reply with two statuses fires two callbacks with
        // the same ResultData, and an empty list fires none.
        for (RequestStatus _lRequestStatus2 : mServerResult.StateList) {
            switch (_lRequestStatus2.getStateCode()) {
                case 1001://成功
                    dealSucc1001(_lRequestStatus2);
                    break;
                default:
                    dealFail(_lRequestStatus2);
                    break;
            }
        }
    }

    /**
     * dealSpecialError runs first so a subclass can claim a code before the shared 1xxx and 2xxx
     * handling sees it. For example, 1004 with no special handling makes dealCommon1Error call
     * dealUserOffline and return true, so dealCommon2Error is skipped.
     */
    protected void dealFail(RequestStatus _lRequestStatus2){
        if(!dealSpecialError(_lRequestStatus2)){
            if(!dealCommon1Error(_lRequestStatus2)){
                dealCommon2Error(_lRequestStatus2);
            }
        }

        if (mListener != null)
            mListener.onResultFail(_lRequestStatus2, mServerResult.ResultData);
    }

    /**
     * 处理特殊异常
     */
    abstract protected boolean dealSpecialError(RequestStatus _lRequestStatus2);

    /**
     * 通用错误
     */
    private boolean dealCommon1Error(RequestStatus _lRequestStatus2){
        // Any four-digit code starting with 1 counts as handled, including codes without
        // a case. Such codes never reach dealCommon2Error.
        boolean _isDealed = false;
        int _lErrorCode = _lRequestStatus2.getStateCode();
        if(isCom1Error(_lErrorCode)){
            _isDealed = true;
            String lErrorMsg = _lRequestStatus2.getStateMsg();
            switch (_lErrorCode) {
                case ERROR_CODE_OFFLINE_1004://用户Offline
                    dealUserOffline(_lRequestStatus2);
                    break;
                case 1005://权限不足
                    dealLackOfPermission(_lRequestStatus2);
                    break;
                case 1006://用户失效
                    dealUserFailure(_lRequestStatus2);
                    break;
                case 1007://数据错误
                    dealDataError(_lRequestStatus2);
                    break;
                case 1008://审核中
                    dealVerifying(_lRequestStatus2);
                    break;
                case 1009://未提交审核
                    dealWithoutVerify(_lRequestStatus2);
                    break;
                default:
                    break;
            }
        }
        return _isDealed;
    }

    /** 处理服务器返回的数据错误  */
    abstract protected void dealDataError(RequestStatus _lRequestStatus2);

    /** 处理服务器返回的权限不足  */
    abstract protected void dealLackOfPermission(RequestStatus _lRequestStatus2);

    /** 处理服务器返回的用户失效  */
    abstract protected void dealUserFailure(RequestStatus _lRequestStatus2);

    /** 处理服务器返回的用户Offline状态  */
    abstract protected void dealUserOffline(RequestStatus _lRequestStatus2);

    /** 处理服务器返回的用户已经提交审核  */
    abstract protected void dealVerifying(RequestStatus _lRequestStatus2);

    /** 处理服务器返回的用户还没提交审核  */
    abstract protected void dealWithoutVerify(RequestStatus _lRequestStatus2);

    /** 处理返回的code为1001的数据  */
    protected void dealSucc1001(RequestStatus _lRequestStatus2) {
        // The listener is optional; with none set, a success entry produces no callback.
        if (mListener != null)
            mListener.onResultSucc(_lRequestStatus2, mServerResult.ResultData);
    }

    /**
     * 常用错误
     */
    private boolean dealCommon2Error(RequestStatus _lRequestStatus2){
        boolean _isDealed = false;
        // True for any four-digit code starting with 2, such as 2002.
        _isDealed = isCom2Error(_lRequestStatus2.getStateCode());
        if(_isDealed){
            switch (_lRequestStatus2.getStateCode()) {
                default:
                    break;
            }
        }
        return _isDealed;
    }

    private boolean isCom2Error(int _lErrorCode){
        boolean _isNeed = false;
        String _lErrorCodeStr = String.valueOf(_lErrorCode);
        // Tests the decimal text: 2002 gives "2002" and passes, while 20020 has five digits and
        // -2002 starts with "-", so only 2000 to 2999 pass.
        _isNeed = _lErrorCodeStr.startsWith("2") && _lErrorCodeStr.length() == 4;
        return _isNeed;
    }

    private boolean isCom1Error(int _lErrorCode){
        boolean _isNeed = false;
        String _lErrorCodeStr = String.valueOf(_lErrorCode);
        // Same text test with a leading 1: 1000 to 1999 pass, so 1004 does and 10040 does not.
        _isNeed = _lErrorCodeStr.startsWith("1") && _lErrorCodeStr.length() == 4;
        return _isNeed;
    }

    public class ServerResult {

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

    public static class RequestStatus{
        int StateCode;
        String StateMsg;

        public int getStateCode() {
            return StateCode;
        }

        public String getStateMsg() {
            return StateMsg;
        }
    }

    /**
     * Subclasses must implement onResultSucc; onResultFail defaults to doing nothing.
     */
    public static abstract class Listener {
        /**
         * 服务器返回数据正确
         * @param resultData 服务器返回的数据
         */
        protected abstract void onResultSucc(RequestStatus requestStatus, String resultData);

        protected void onResultFail(RequestStatus requestStatus, String resultData){}
    }

}
