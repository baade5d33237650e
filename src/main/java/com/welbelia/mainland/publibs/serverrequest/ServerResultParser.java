/*
 * Parses a server reply JSON object into its ResultData text and a list of RequestStatus entries,
 * then splits those entries by state code into one success entry and a list of failures. All
 * parsing runs once in the constructor. The getters only read what it filled, and the error
 * lookups search the failure list for one code. A parse failure is logged and leaves the status
 * list null, so callers check isResultValid first.
 */
package com.welbelia.mainland.publibs.serverrequest;

import android.support.annotation.NonNull;

import com.welbelia.utils.resource.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResultParser {
    private final String mResultString;
    private String mResultData;
    private ArrayList<RequestStatus> mRequestStatuses;
    private RequestStatus mSuccRequestStatus;
    private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<>();

    public ServerResultParser(String resultString) {
        mResultString = resultString;

        try {
            JSONObject lJSONObject = new JSONObject(mResultString);
            mResultData = lJSONObject.getString("ResultData");

            String lStateList = lJSONObject.getString("StateList");

            // A StateList whose text is "null" skips status parsing and leaves mRequestStatuses
            // null, so isResultValid reports false.
            if (!lStateList.equals("null")) {
                Gson lGson = new Gson();

                mRequestStatuses = lGson.fromJson(lStateList, new TypeToken<ArrayList<RequestStatus>>() {
                }.getType());

                // If several entries carry the success code, the last one wins; every other entry,
                // duplicates included, joins the failure list in server order.
                for (RequestStatus lRequestStatus : mRequestStatuses) {
                    if (lRequestStatus.getStateCode() == RequestStatus.WANXIA_ERRORCODES_SUCCESS) {
                        mSuccRequestStatus = lRequestStatus;
                    } else {
                        mFailRequestStatuses.add(lRequestStatus);
                    }
                }
            }
        } catch (JSONException e) {
            L.e(e, "后台数据不规范：" + mResultString);
        } catch (Exception e) {
            // Other failures, such as Gson errors, land here; fields assigned before the failure
            // keep their values.
            L.e(e, "数据解析错误：" + mResultString);
        }
    }

    public boolean isResultValid() {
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

    public RequestStatus getUserOfflineErrorRequestStatus() {
        return getErrorRequestStatusFromList(1004);
    }

    public RequestStatus getSyetemAbnormalErrorRequestStatus() {
        return getErrorRequestStatusFromList(RequestStatus.WANXIA_ERRORCODES_SYSTEMEXCRPTION);
    }

    /**
     * Returns the first failure entry whose state code equals errorCode, or null when none
     * matches.
     */
    private RequestStatus getErrorRequestStatusFromList(int errorCode) {
        if (mFailRequestStatuses != null) {
            for (RequestStatus requestStatus : mFailRequestStatuses) {
                if (requestStatus.getStateCode() == errorCode) {
                    return requestStatus;
                }
            }
        }
        return null;
    }
}
