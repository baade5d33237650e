/*
 * Parses a server reply whose JSON holds a ResultData string and a StateList array of status
 * objects, then dispatches on the status codes. The constructor parses at once and splits the
 * statuses into one success status and a list of failures. start() then either reports the success
 * to the Listener or runs each failure through a chain. The chain tries subclass-specific handling
 * first, then shared handling for four-digit codes starting with 1, then for those starting with
 * 2. Subclasses supply the hooks for offline, permission, blocked-user, data-error and
 * verification states.
 */
package com.welbelia.mainland.publibs.serverrequest;

import android.content.Context;

import com.welbelia.mainland.publibs.R;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServerResultHandler {

	protected final Context mContext;
	private final String mResult;
	/**
	 * Last status in StateList whose code equals the success code; if several match, the later one
	 * wins because the loop overwrites it.
	 */
	private RequestStatus mSuccRequestStatus;

	public static final String ACTION_SHOW_LOGIN_DIALOG = "ACTION_SHOW_LOGIN_DIALOG";
	public static final String ACTION_SHOW_AUTHENTICATION_DIALOG = "ACTION_SHOW_AUTHENTICATION_DIALOG";

	public static final String KEY_USER_OFF_LINE_DIALOG_CONTEXT = "KEY_USER_OFF_LINE_DIALOG_CONTEXT";
	public static final String ACTION_SHOW_USER_OFF_LINE_DIALOG = "ACTION_SHOW_USER_OFF_LINE_DIALOG";

	/**
	 * Failure statuses, kept in the order they appear in StateList.
	 */
	private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<RequestStatus>();

	private Listener mListener;
	protected	ServerResult mServerResult;

	protected BaseServerResultHandler(Context context, String result, Listener listener) {
		mContext = context;
		mResult = result;
		mListener = listener;
		// Parsing runs inside this constructor, so dealInvalidResult and any toast fire before a
		// subclass constructor body or subclass field initializers have run.
		parseResult();
	}

	private void parseResult() {
		ArrayList<RequestStatus> lRequestStatuses;

		try {
			JSONObject lJSONObject = new JSONObject(mResult);

			String lResultData = lJSONObject.getString("ResultData");
			String lStateList = lJSONObject.getString("StateList");
			// A JSON null StateList comes back from getString as the text "null"; only a toast is
			// shown, mServerResult stays null and both status holders stay empty, so start() then
			// does nothing.
			if (lStateList.equals("null")) {
				Toast.Short(mContext, "数据异常");
				return;
			}
			lRequestStatuses = new Gson().fromJson(lStateList,
					new TypeToken<ArrayList<RequestStatus>>() {
					}.getType());
			mServerResult = new ServerResult(lRequestStatuses, lResultData);
		} catch (JSONException e) {
			L.e(e, "后台数据不规范：" + mResult);
			e.printStackTrace();
			dealInvalidResult();
			return;
		} catch (Exception e) {
			L.e(e, "数据解析错误：" + mResult);
			e.printStackTrace();
			dealInvalidResult();
			return;
		}
		for (RequestStatus lRequestStatus : mServerResult.StateList) {
			if (lRequestStatus.getStateCode() == RequestStatus.WANXIA_ERRORCODES_SUCCESS) {
				mSuccRequestStatus = lRequestStatus;
			} else {
				mFailRequestStatuses.add(lRequestStatus);
			}
		}
	}

	/**
	 * 开始执行后台数据处理,要调用
	 */
	public final void start() {
		// A single success status wins: failure statuses in the same reply are then not handled.
		if (isRequestSucc()) {
			dealSucc1001(mSuccRequestStatus);
		} else {
			for (RequestStatus lFailRequestStatuse : mFailRequestStatuses) {
				dealSingleFail(lFailRequestStatuse);
			}
		}
	}

	/**
	 * 是否业务逻辑1001对应成功
	 * 
	 * @return
	 */
	public boolean isRequestSucc() {
		return mSuccRequestStatus != null;
	}

	/**
	 * 如果业务逻辑最后不是1001成功，可以调用本方法处理失败信息
	 */
	public void dealFailIfNotSucc() {
		// Same loop as the failure branch of start(), for callers that only need failures handled.
		if (!isRequestSucc()) {
			for (RequestStatus lFailRequestStatuse : mFailRequestStatuses) {
				dealSingleFail(lFailRequestStatuse);
			}
		}
	}

	/**
	 * Default does nothing; it is called from the constructor, so overrides cannot rely on
	 * subclass fields.
	 */
	protected void dealInvalidResult() {
		// 不做处理
	};

	protected void dealSingleFail(RequestStatus lRequestStatus) {
		// Each handler returns true when it took the status, which stops the chain. Example: code
		// 2001 is refused by a subclass that returns false, is not a 1xxx code, and so reaches
		// dealCommon2Error.
		if (!dealSpecialError(lRequestStatus)) {
			if (!dealCommon1Error(lRequestStatus)) {
				dealCommon2Error(lRequestStatus);
			}
		}

		// The listener hears about every failure, whichever handler took it.
		if (mListener != null) {
			mListener.onResultFail(lRequestStatus, mServerResult.ResultData);
		}
	}

	/**
	 * 处理自己特殊的业务逻辑错误，如果自己处理了就return true，否则返回false。
	 * 
	 * @return
	 */
	protected abstract boolean dealSpecialError(RequestStatus lRequestStatus);
	
	/**
	 * 用户被禁止
	 * @param lRequestStatus
	 */
	protected abstract void dealUserFailure(RequestStatus lRequestStatus);	
	/**
	 *  处理公用的业务逻辑错误1，如果自己处理了就return true，否则返回false。
	 * @return
	 */
	private boolean dealCommon1Error(RequestStatus lRequestStatus) {
		int lStateCode = lRequestStatus.getStateCode();
		if (isCom1Error(lStateCode)) {
			String lStateMsg = lRequestStatus.getStateMsg();
			// Every four-digit code starting with 1 lands here. 1004, 1006, 1007, 1008 and 1009 go
			// only to their subclass hooks. 1005 calls its hook and also shows the generic
			// system-error toast. 1002, 1003 and unlisted 1xxx codes only show that toast.
			switch (lStateCode) {
			case 1004:
				dealUserOffline(lRequestStatus);
				break;
			case 1005:
				dealLackOfPermission(lRequestStatus);
				Toast.Short(mContext, mContext.getString(R.string.network_system_error));
				break;
			case 1006:
				dealUserFailure(lRequestStatus);
				break;
			case 1007:
				dealDataError(lRequestStatus);
				break;
			case 1008:
				dealVerifying(lRequestStatus);
				break;
			case 1009:
				dealWithoutVerify(lRequestStatus);
				break;
			case 1001:
				break;
			case 1002:
				Toast.Short(mContext, mContext.getString(R.string.network_system_error));
				break;
			case 1003:
				Toast.Short(mContext, mContext.getString(R.string.network_system_error));
				break;
			default:
				Toast.Short(mContext, mContext.getString(R.string.network_system_error));
				break;
			}
			// Returning true for every 1xxx code keeps them out of dealCommon2Error.
			return true;
		}
		return false;
	}

	/**
	 * 处理1001成功
	 */
	protected void dealSucc1001(RequestStatus lRequestStatus) {
		if (mListener != null) {
			mListener.onResultSucc(lRequestStatus, mServerResult.ResultData);
		}
	}

	private	boolean dealCommon2Error(RequestStatus lRequestStatus) {
		if(isCom2Error(lRequestStatus.getStateCode())){
			switch (lRequestStatus.getStateCode()) {
			case 2001:
				Toast.Short(mContext, "数据失效");
				break;
			case 2002:
				Toast.Short(mContext, "数据失效");
				break;
			case 2003:
				// 先提示无数据，再提示后台返回的信息
				Toast.Short(mContext, "无数据");
			// Any other 2xxx code, for example 2004, shows the server's own StateMsg.
			default:
				Toast.Short(mContext, lRequestStatus.getStateMsg());
				break;
			}
			return true;
		}
		return false;
	}

	private boolean isCom2Error(int lStateCode) {
		String lErrorCode = String.valueOf(lStateCode);
		// Example: 2003 gives "2003", which starts with "2" and has four characters, so true. 20
		// and 20001 fail on length, and negative codes start with "-".
		return lErrorCode.startsWith("2") && lErrorCode.length() == 4;
	}
	
	private	boolean isCom1Error(int lStateCode){
		String lErrorCode =String.valueOf(lStateCode) ;
		return lErrorCode .startsWith("1") && lErrorCode.length()==4 ;
	}

	public ServerResult getServerResult() {
		return mServerResult;
	}
	
	public String getServerResultDataString() {
		// Returns "" when parsing failed and mServerResult is null.
		return mServerResult ==null ? "" : mServerResult.ResultData ;
	}

	/**
	 * Keeps ResultData as the raw JSON text; subclasses or listeners parse it themselves.
	 */
	public static class ServerResult {
		public ServerResult(ArrayList<RequestStatus> stateList,
				String resultData) {
			StateList = stateList;
			ResultData = resultData;
		}

		private ArrayList<RequestStatus> StateList;
		private String ResultData;

		public String getResultData() {
			return ResultData;
		}

		public ArrayList<RequestStatus> getStateList() {
			return StateList;
		}

	}

	/**
	 * 用户离线
	 */
	protected abstract void dealUserOffline(RequestStatus lRequestStatus);

	protected abstract void dealLackOfPermission(RequestStatus lRequestStatus);
	
	protected abstract void dealVerifying(RequestStatus lRequestStatus);
	
	protected abstract void dealWithoutVerify(RequestStatus lRequestStatus);

	/**
	 * 数据异常
	 * @param lRequestStatus
	 */
	protected  abstract void dealDataError(RequestStatus lRequestStatus);
	/**
	 * Only onResultSucc must be implemented; onResultFail defaults to doing nothing.
	 */
	public static abstract class Listener {

		/**
		 * 请求成功时回调状态为1001的结果
		 * 
		 * @param data2
		 */
		protected abstract void onResultSucc(RequestStatus lRequestStatus,
				String data2);

		/**
		 * 如果有多条状态信息，并且其中没有1001，则处理多条状态信息
		 * 
		 * @param lRequestStatus
		 * @param data2
		 */
		protected void onResultFail(RequestStatus lRequestStatus, String data2) {
		}
	}
	
}
