/*
 * Loads one page of malfunction orders for the clerk list from the GetMalfunctionListVJ web
 * service. The rows go into a PostListItemAdapter, and the ids into a list kept alongside it. A
 * refresh replaces the existing rows; otherwise the page is appended. doInBackground serializes
 * the seven caller strings and the query-condition filters into one JSON argument and records the
 * requested page in mPage, which onPostExecute later reads to tell an empty first page from the
 * end of paging. Outcomes reach the list screen through broadcasts, and the swipe-refresh spinner
 * is stopped on each path of onPostExecute and dealResult.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.PostListItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 维修员获取报修的列表
 */

public class GetClerkMalfunctionList extends AsyncTask<String, Void, String> {

    private final String TAG = "GetMalfunctionList";
    private PostListItemAdapter officerAdapter;
    private Context context;
    /**
     * Filled in the order that rows are added to officerAdapter, and cleared together with it on
     * refresh.
     */
    private List<String> malFunctionIds;
    /**
     * True replaces the list contents and shows the spinner up front; false appends a further
     * page.
     */
    private boolean isRefresh;
    /**
     * Dereferenced on every outcome path whatever isRefresh is, so it must not be null.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set from src[1] during serialization in doInBackground and read in onPostExecute; AsyncTask
     * runs these in that order, so the value is in place when the result arrives.
     */
    private String mPage;
    private static int cnt = 0;
    private static boolean sIsFirstJumpToLogin = true;
    /**
     * Supplies the filter and sort fields and must be non-null, since each of its getters is
     * called during serialization.
     */
    private final MalfunctionListQueryCondition mGetMalfunctionMultiListArg;

    public GetClerkMalfunctionList(Context context,
                                   PostListItemAdapter adapter,
                                   List<String> malFunctionIds,
                                   boolean isRefresh,
                                   SwipeRefreshLayout refreshLayout,
                                   MalfunctionListQueryCondition getMalfunctionMultiListArg) {
        this.context = context;
        officerAdapter = adapter;
        this.malFunctionIds = malFunctionIds;
        this.isRefresh = isRefresh;
        this.refreshLayout = refreshLayout;
        mGetMalfunctionMultiListArg = getMalfunctionMultiListArg;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The spinner is turned on only for refreshes; a load-more request runs without it.
        if (isRefresh) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Returns the GetMalfunctionListVJResult property as a string, or null when the SOAP body is
     * missing or the property cannot be read; the call blocks on the background thread.
     */
    @Override
    protected String doInBackground(String... params) {
        String methodName = "GetMalfunctionListVJ";
        String[] paramsNames = new String[]{"JsonData"};//webservice的参数名要与之匹配
        String[] lParams = getParams(params);
        //将参数传递给webservice，格式为SoapSerializationEnvelope
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest(methodName, paramsNames, lParams);
        Log.d(TAG, "------" + methodName + "------");
        SoapObject soapResult = (SoapObject) envelope.bodyIn;
        Log.i(TAG, "soapResult: " + soapResult);
        String result = null;
        if (soapResult != null) {
            try {
                result = soapResult.getPropertyAsString(methodName + "Result");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                return null;
            }

        }
        return result;
    }

    /**
     * 转换为json字符串
     *
     * @param params
     * @return
     */
    private String[] getParams(String[] params) {
        // Caller strings are mapped by index: 0 CurrentServerTime, 1 page, 2 type, 3
        // processingStatus, 4 positionType, 5 UserId, 6 UserToken. Fewer than seven throws
        // ArrayIndexOutOfBoundsException. The remaining fields come from the query-condition
        // object held by the enclosing task.
        JsonSerializer<String[]> lJsonSerializer = new JsonSerializer<String[]>() {
            @Override
            public JsonElement serialize(String[] src, Type typeOfSrc, JsonSerializationContext context) {
                JsonObject lO = new JsonObject();
                //拼接JsonObject
                lO.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                lO.addProperty("Version", "1.0.1");
                lO.addProperty("ClientType", MalfunctionModule.ClientType);
                lO.addProperty("Language", MalfunctionModule.getLanguageId4server());//语言ID、服务器端驗證
                lO.addProperty("UserId", src[5]);
                lO.addProperty("UserToken", src[6]);
                lO.addProperty("CurrentServerTime", src[0]);
                // Stored as a side effect so onPostExecute can compare it with "1"; this is the
                // only place mPage is assigned.
                mPage = src[1];
                //要获取的记录的下一页
                lO.addProperty("page", mPage);
                lO.addProperty("type", src[2]);
                lO.addProperty("processingStatus", src[3]);
                lO.addProperty("positionType", src[4]);
                lO.addProperty("MalfunctionNo", mGetMalfunctionMultiListArg.getMalfunctionNoStr());
                lO.addProperty("RoomNo", mGetMalfunctionMultiListArg.getRoomNoStr());
                lO.addProperty("SearchDate", mGetMalfunctionMultiListArg.getSearchDateStr());
                lO.addProperty("SearchBeforeDate", mGetMalfunctionMultiListArg.getSearchBeforeDateStr());
                lO.addProperty("SearchStartDate", mGetMalfunctionMultiListArg.getSearchStartDateStr());
                lO.addProperty("SearchEndDate", mGetMalfunctionMultiListArg.getSearchEndDateStr());

                lO.addProperty("mType", mGetMalfunctionMultiListArg.getType());
                lO.addProperty("mCategory", mGetMalfunctionMultiListArg.getCategory());
                //请求排序方式
                lO.addProperty("OrderType", mGetMalfunctionMultiListArg.getOrderType());
                return lO;
            }
        };

        // toJson(params) picks the String[] adapter; null values from the caller or from the
        // condition getters become explicit JSON nulls.
        Gson lGson = new GsonBuilder()
                .registerTypeAdapter(String[].class, lJsonSerializer)
                .disableHtmlEscaping() //默认是GSON把HTML 转义的
                .serializeNulls()  //输出值为null的属性
                .create();
        String lJsonStr = lGson.toJson(params);

        // A single value, paired with the single JsonData name.
        return new String[]{lJsonStr};
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        ServerResultParser lServerResultParser = new ServerResultParser(result);

        // A success status sends the rows to dealResult, which stops the spinner itself; otherwise
        // the first failure status picks the handling, and anything else shows the generic toast.
        if (lServerResultParser.isResultValid()) {
            RequestStatus lSuccRequestStatus =
                    lServerResultParser.getSuccRequestStatus();
            String lResultData = lServerResultParser.getResultData();
            if (lSuccRequestStatus != null) {
                dealResult(lResultData);
                return;
            }
            ArrayList<RequestStatus> lFailRequestStatuses =
                    lServerResultParser.getFailRequestStatuses();
            if (lFailRequestStatuses.size() > 0) {
                RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                int lStateCode = lRequestStatus.getStateCode();
                switch (lStateCode) {
                    case 1006:
                        // The list's own page logs the user out (the order page's static context is null until
                        // an order page has been opened).
                        ((MalfunctionBaseActivity) context).showKickOutUiAction("");
                        break;
                    // Code 2003 is handled by page. For page "1" the list screen is told to show
                    // its empty state. For a later page, such as "3", the user sees the
                    // no-more-data toast and a return_page broadcast is sent instead.
                    case 2003:
                        if ("1".equals(mPage)) {
                            Intent intent = new Intent("ACTION_EmptyPage");
                            context.sendBroadcast(intent);
                        } else {
                            Toast.Short(context, context.getString(R.string.malfunction_no_more_data));
                            Intent intent = new Intent("cic_cr.malfunction_return_page");
                            context.sendBroadcast(intent);
                        }
                        // Stops the spinner inside this case; the check after the switch then
                        // finds it already off.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        break;
                    default:
                        Toast.Short(context, R.string.no_result_respond);
                        break;
                }

                // Covers the 1006 and default cases, which do not stop the spinner themselves.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                return;
            }
            // Reached when the reply is valid but has neither a success status nor any failure
            // status.
            Toast.Short(context, R.string.no_result_respond);
        } else {
            Toast.Short(context, R.string.no_result_respond);
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

    }



    /**
     * Parses result as a JSON array of orders and turns each one into a row map keyed post_date,
     * post_unit, post_code, post_type and post_class. A JSONException stops the loop, but rows
     * added before it stay; the adapter is still notified and ACTION_NormalPage is still sent.
     */
    private void dealResult(String result) {
        // Clearing both lists together keeps the adapter rows and the id list in step.
        if (isRefresh) {
            officerAdapter.clear();//清空以前的数据
            malFunctionIds.clear();
        }

        try {
            JSONArray resultArray = new JSONArray(result);
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject resultObject = resultArray.getJSONObject(i);
                //报修单号
                String malFunctionNo = resultObject.getString("MalfunctionNo");
                String unit = resultObject.getString("RoomNo");

                //添加的时间
                String bookDateTime = resultObject.getString("AddTime").replace("T", " ");

                String typeAndClasses = "";
                // Read from the same ChiName field whatever the language.
                String MClassify = resultObject.getString("MClassifyChiName");

                int languageMode = MalfunctionModule.getLanguageId4Local();
                // Ids 0, 1 and 2 pick the simplified, traditional or English names, joined with a
                // bar: type A and category B become A|B. Any other id leaves the text empty.
                switch (languageMode) {
                    case 0://简体
                        typeAndClasses = resultObject.getString("MTypeSimChiName") +
                                "|" + resultObject.getString("MCategorySimChiName");
                        break;
                    case 1://繁体
                        typeAndClasses = resultObject.getString("MTypeChiName") +
                                "|" + resultObject.getString("MCategoryChiName");

                        break;
                    case 2://English
                        typeAndClasses = resultObject.getString("MTypeEngName") +
                                "|" + resultObject.getString("MCategoryEngName");
                        break;
                    default:
                        break;

                }
                Map<String, String> map = new HashMap<>();
                map.put("post_date", bookDateTime);
                map.put("post_unit", unit);
                map.put("post_code", malFunctionNo);
                map.put("post_type", typeAndClasses);
                map.put("post_class", MClassify);
                officerAdapter.add(map);
                // The id is appended right after its row, so it sits at the same position as that
                // row in the adapter.
                String malFunctionId = resultObject.getString("MalfunctionId");
                malFunctionIds.add(malFunctionId);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called once after the loop rather than once per row.
        officerAdapter.notifyDataSetChanged();

        // Sent on this path even when the array is empty; only failure code 2003 with page 1 sends
        // ACTION_EmptyPage.
        Intent intent = new Intent("ACTION_NormalPage");
        context.sendBroadcast(intent);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

    }

}
