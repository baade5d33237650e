/*
 * Parses a response string in the constructor, expecting a JSON object with a ResultData string
 * and a StateList holding a JSON array of statuses. A status with code 1001 becomes the success
 * status and every other status goes to the failure list. Any parse error is logged and leaves
 * whatever fields were already set, so mRequestStatuses can stay null and isResultValid then
 * returns false. The offline and system-error lookups search only the failure list, for codes 1004
 * and 1002.
 */
package com.welbelia.utils.serverrequest;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResultParser {
	private final String mResultString;
	private ArrayList<RequestStatus> mRequestStatuses;
	private RequestStatus mSuccRequestStatus;
	private String mResultData;

	/**
	 * 错误的请求状态
	 */
	private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<RequestStatus>();

	public ServerResultParser(String resultString) {
		mResultString = resultString;
		// 解析请求状态
		JSONObject lJSONObject;
		try {
			lJSONObject = new JSONObject(mResultString);
			// getString throws JSONException when the key is missing, so a response without
			// ResultData leaves every field unset.
			mResultData = lJSONObject.getString("ResultData");
			String lStateList = lJSONObject.getString("StateList");
			// The text "null" is treated as having no status list, so mRequestStatuses stays null
			// and no status is sorted.
			if (!lStateList.equals("null")) {
				Gson gson = new Gson();
				mRequestStatuses = gson.fromJson(lStateList,
						new TypeToken<ArrayList<RequestStatus>>() {
						}.getType());
				// If several statuses carry 1001, the last one in the list becomes the success
				// status.
				for (RequestStatus lRequestStatus : mRequestStatuses) {
					// 1001：请求成功
					if (lRequestStatus.getStateCode() == 1001) {
						mSuccRequestStatus = lRequestStatus;
					} else {
						mFailRequestStatuses.add(lRequestStatus);
					}
				}
			}
		} catch (JSONException e) {
			com.welbelia.utils.resource.L.e(e, "后台数据不规范：" + mResultString);
		} catch (Exception e) {
			com.welbelia.utils.resource.L.e(e, "数据解析错误：" + mResultString);
		}
	}



	/**
	 * @return 是否返回一个有效的需要进一步解析数据的结果
	 */
	public boolean isResultValid() {
		// True when StateList parsed to at least one entry, whether success or failure.
		return mRequestStatuses != null && mRequestStatuses.size() != 0;
	}

	@NonNull
	private BaseServerResultHandler.ServerResult getServerResult() {
		return new BaseServerResultHandler.ServerResult(mRequestStatuses, mResultData);
	}

	public String getResultData() {
		return mResultData;
	}

	public RequestStatus getSuccRequestStatus() {
		return mSuccRequestStatus;
	}

	@NonNull
	public ArrayList<RequestStatus> getFailRequestStatuses() {
		return mFailRequestStatuses;
	}

	public boolean isUserOffline() {
		return getUserOfflineErrorRequestStatus() != null;
	}

	/** 状态码1004：用户已下线 */
	public RequestStatus getUserOfflineErrorRequestStatus() {
		return getErrorRequestStatusFromList(1004);
	}
	/** 状态码1002：系统异常 */
	public RequestStatus getSyetemAbnormalErrorRequestStatus() {
		return getErrorRequestStatusFromList(1002);
	}

	/**
	 * Returns the first failure status with the given code, or null when none matches.
	 */
	private RequestStatus getErrorRequestStatusFromList(int errorNumberTag) {
		if (mFailRequestStatuses != null) {
			for (RequestStatus lRequestStatus : mFailRequestStatuses) {
				if (lRequestStatus.getStateCode() == errorNumberTag) {
					return lRequestStatus;
				}
			}
		}
		return null;
	}
}
