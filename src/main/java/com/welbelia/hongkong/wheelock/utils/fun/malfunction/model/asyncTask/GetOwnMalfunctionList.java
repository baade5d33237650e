/*
 * Fetches a page of the user's own malfunction reports from the GetMalfunctionListVJ SOAP method
 * and shows them in a swipe-to-refresh list. getParams packs the caller's seven strings into one
 * JSON argument, doInBackground runs the call, and onPostExecute parses the reply. On success,
 * dealResult appends one row map per report to the adapter and the matching id to the caller's
 * malFunctionIds list. With isRefresh set, the spinner starts before the call and both lists are
 * cleared before appending; otherwise new rows follow the existing ones. Once a reply is parsed,
 * the refresh spinner is stopped whether the reply was invalid, a failure or a success.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.CheckPostListItemAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;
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

public class GetOwnMalfunctionList
    extends AsyncTask<String, Void, String> {
  private final String TAG = this.getClass().getSimpleName();

  private Context context;

  private SwipeRefreshLayout refreshLayout;

  private CheckPostListItemAdapter ownerListItemAdapter;

  /**
   * Shared with the caller: index i holds the id of adapter row i, because each id is appended in
   * the same loop pass as its row.
   */
  private List<String> malFunctionIds;

  /**
   * True replaces the current rows and shows the spinner; false appends to them, as when loading a
   * further page.
   */
  private boolean isRefresh;

  public GetOwnMalfunctionList(Context context, SwipeRefreshLayout refreshLayout,
      List<String> malFunctionIds,
      CheckPostListItemAdapter postListItemAdapter, boolean isRefresh) {
    this.context = context;
    this.malFunctionIds = malFunctionIds;
    this.refreshLayout = refreshLayout;
    this.ownerListItemAdapter = postListItemAdapter;

    this.isRefresh = isRefresh;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    // Only a refresh starts the spinner here. A pull by the user may already have started it, and
    // onPostExecute stops it in either case.
    if (isRefresh) {
      refreshLayout.setRefreshing(true);
    }
  }

  @Override
  protected String doInBackground(String... p) {
    String result = null;
    String methodName = "GetMalfunctionListVJ";
    String[] paramsNames = new String[]{"JsonData"};

    String[] params = getParams(p);
    SoapSerializationEnvelope envelope =
        MalfunctionUtilsClass.webserviceRequest(methodName, paramsNames, params);
    Log.d(TAG, "------" + methodName + "------");
    SoapObject soapResult = (SoapObject) envelope.bodyIn;
    Log.i(TAG, "soapResult: " + soapResult);
    if (soapResult != null) {
      try {
        result = soapResult.getPropertyAsString(methodName + "Result");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (result == null) {
        result = null;
      }
    }
    return result;
  }

  /**
   * Expects seven strings in this order: server time, page, type, processing status, position
   * type, user id, token. The serializer maps them by index, so a shorter array throws on the
   * background thread. The result is one JSON string, the only value of the JsonData parameter.
   */
  private String[] getParams(String[] ps) {
    JsonSerializer<String[]> lJsonSerializer = new JsonSerializer<String[]>() {
      @Override
      public JsonElement serialize(String[] src, Type typeOfSrc,
          JsonSerializationContext context) {
        JsonObject lO = new JsonObject();
        lO.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
        lO.addProperty("Version", MalfunctionModule.Version);
        lO.addProperty("ClientType", MalfunctionModule.ClientType);
        lO.addProperty("Language", MalfunctionModule.getLanguageId4server());
        lO.addProperty("UserId", src[5]);
        lO.addProperty("UserToken", src[6]);
        lO.addProperty("CurrentServerTime", src[0]);
        lO.addProperty("page", src[1]);
        lO.addProperty("type", src[2]);
        lO.addProperty("processingStatus", src[3]);
        lO.addProperty("positionType", src[4]);

        return lO;
      }
    };

    String lJsonStr =
        new GsonBuilder().registerTypeAdapter(String[].class, lJsonSerializer)
            .disableHtmlEscaping().serializeNulls().create().toJson(ps);

    return new String[]{lJsonStr};
  }

  @Override
  protected void onPostExecute(String result) {
    super.onPostExecute(result);

    ServerResultParser lServerResultParser = new ServerResultParser(result);

    // An invalid reply leaves the list untouched, even on a refresh, and only stops the spinner.
    if (!lServerResultParser.isResultValid()) {
      Toast.Short(context, R.string.no_result_respond);
      if (refreshLayout.isRefreshing()) {
        refreshLayout.setRefreshing(false);
      }
      return;
    }

    RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();
    String lResultData = lServerResultParser.getResultData();

    if (lSuccRequestStatus != null) {
      dealResult(lResultData);
    } else {
      ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();
      // Only the first failure status is checked; an empty list falls back to the generic toast.
      if (lFailRequestStatuses.size() > 0) {
        RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
        int lFailStateCode = lRequestStatus.getStateCode();
        switch (lFailStateCode) {
          case 1006:
            //返回登录页面
            // The list's own page logs the user out (the order page's static context is null until
            // an order page has been opened).
            ((MalfunctionBaseActivity) context).showKickOutUiAction("");
            break;
          case 2003:
            Toast.Short(context, context.getString(R.string.malfunction_no_more_data));
            Intent intent = new Intent("cic_cr.malfunction_return_page");
            context.sendBroadcast(intent);


            break;
          default:
            Toast.Short(context, R.string.no_result_respond);
        }

      } else {
        Toast.Short(context, R.string.no_result_respond);
      }
      if (refreshLayout.isRefreshing()) {
        refreshLayout.setRefreshing(false);
      }
    }
  }

  /**
   * 处理返回结果
   */
  private void dealResult(String result) {

    // Clearing happens only after a successful reply, so a failed refresh keeps the old rows on
    // screen.
    if (isRefresh) {
      ownerListItemAdapter.clear();
      malFunctionIds.clear();
    }

    try {
      JSONArray resultArray = new JSONArray(result);
      for (int i = 0; i < resultArray.length(); i++) {
        JSONObject resultObject = resultArray.getJSONObject(i);
        // Each row map carries the three keys date, type_category and state.
        Map<String, String> map = new HashMap<String, String>();
        String bookingTime = resultObject.getString("AddTime").replace("T", " ");

        // The language is read again for every item; values other than 0, 1 or 2 leave typeString
        // empty.
        int languageMode = MalfunctionModule.getLanguageId4Local();
        String typeString = "";
        switch (languageMode) {
          case 0:
            typeString =
                resultObject.getString("MTypeSimChiName") + "|" + resultObject.getString("MCategorySimChiName");
            break;
          case 1:
            typeString = resultObject.getString("MTypeChiName") + "|" + resultObject.getString("MCategoryChiName");
            break;
          case 2:
            typeString = resultObject.getString("MTypeEngName") + "|" + resultObject.getString("MCategoryEngName");
            break;

        }

        String state = context.getString(R.string.malfunction_dealing);

        int postType = resultObject.getInt("Type");
        // Same mapping as the detail screen: 0 and 1 show in progress, 8 waiting for rating, 9
        // closed, and anything else in progress.
        switch (postType) {
          case 0://待处理
          case 1://处理中
            state = context.getString(R.string.malfunction_dealing);
            break;
          case 8://待评价
            state = context.getString(R.string.malfunction_Waiting_for_Rating);
            break;
          case 9://待审核（完成）
            state = context.getString(R.string.malfunction_Closed);
            break;
          default:
            state = context.getString(R.string.malfunction_dealing);
            break;
        }

        map.put("date", bookingTime);
        map.put("type_category", typeString);
        map.put("state", state);

        ownerListItemAdapter.add(map);

        //malFunctionIds
        String malFunctionId = resultObject.getString("MalfunctionId");
        malFunctionIds.add(malFunctionId);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    ownerListItemAdapter.notifyDataSetChanged();

    if (refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(false);
    }
  }
}
