/*
 * Submits a clerk's report that a malfunction is resolved to the ClerkUserDoneVJ web service and
 * shows the outcome. onPreExecute shows a progress dialog. doInBackground packs the seven caller
 * strings into one JSON string through getParams and sends it as the JsonData argument.
 * onPostExecute sorts the server reply into its outcomes and, on success, hands the data to
 * dealResult. The context is cast to Activity and to MalfunctionBaseActivity on some paths, so it
 * must be such an activity; the dialog is created in onPreExecute and dismissed on each path of
 * onPostExecute.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 回馈用户已解决v2版
 */

public class ClerkUserDoneV2 extends AsyncTask<String, Void, String> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Created in onPreExecute and dismissed on each return path of onPostExecute, so it is
     * non-null by the time the result arrives.
     */
    private ProgressDialog progress;

    public ClerkUserDoneV2(Context context) {
        mContext = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.malfunction_commit_and_wait));
        // The back key can close the dialog but touches outside it cannot; closing the dialog does
        // not cancel the task, since no cancel listener is set.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        ServerResultParser lServerResultParser = new ServerResultParser(result);
        // There are three outcomes: a success status passes the data to dealResult; otherwise the
        // first failure status decides the handling; a valid reply with neither, or an invalid
        // one, only shows the generic no-response toast.
        if (lServerResultParser.isResultValid()) {
            RequestStatus lSuccRequestStatus =
                    lServerResultParser.getSuccRequestStatus();
            String lResultData = lServerResultParser.getResultData();
            if (lSuccRequestStatus != null) {
                // A success status only means the request was handled; the ResultType inside the
                // data still decides whether the submission took effect.
                dealResult(lResultData);
                progress.dismiss();//关闭dialog
                return;
            }
            ArrayList<RequestStatus> lFailRequestStatuses =
                    lServerResultParser.getFailRequestStatuses();
            if (lFailRequestStatuses.size() > 0) {
                // Only the first failure status is inspected; any further ones are ignored.
                RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                int lStateCode = lRequestStatus.getStateCode();
                String lStateMsg = lRequestStatus.getStateMsg();
                switch (lStateCode) {
                    // Code 1006 goes to the activity's kick-out handling, which needs mContext to
                    // be a MalfunctionBaseActivity or the cast throws ClassCastException.
                    case 1006:
                        ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                        break;
                    default:
                        Log.d(TAG, "onPostExecute: " + lStateCode + " : " + lStateMsg);

                        Toast.Short(mContext, R.string.no_result_respond);
                        break;
                }
                progress.dismiss();//关闭dialog
                return;
            }
            // Reached when the reply is valid but has neither a success status nor any failure
            // status.
            Toast.Short(mContext, R.string.no_result_respond);
        } else {
            Toast.Short(mContext, R.string.no_result_respond);
        }
        progress.dismiss();//关闭dialog

    }

    /**
     * Reads ResultType from the first object of the JSON array in resultData. A value of 1 shows
     * success, sets RESULT_OK and finishes the calling activity; 1006 triggers kick-out; 2 and
     * every other value show the failure toast. An empty array or a missing ResultType throws
     * JSONException, which is only printed, so no toast appears.
     */
    private void dealResult(String resultData) {
        if (resultData == null) {
            Toast.Short(mContext, R.string.no_result_respond);
        } else {
            try {
                JSONArray resultDataArray = new JSONArray(resultData);
                JSONObject resultObject = resultDataArray.getJSONObject(0);
                long lResultType = resultObject.getLong("ResultType");
                Log.d(TAG, "lResultType: " + lResultType);
                // The long is narrowed to int before matching, so only its low 32 bits take part.
                switch ((int) lResultType) {
                    case 1://回复成功
                        Toast.Short(mContext, R.string.malfunction_commit_success);
                        ((Activity) mContext).setResult(Activity.RESULT_OK);
                        ((Activity) mContext).finish();//关闭界面
                        break;
                    case 2://回复内容添加不成功
                        Toast.Short(mContext, R.string.malfunction_commit_fail);
                        break;
                    case 1006:
                        ((MalfunctionBaseActivity) mContext).showKickOutUiAction("");
                        break;
                    default:
                        Toast.Short(mContext, R.string.malfunction_commit_fail);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Runs off the main thread and calls the service synchronously through webserviceRequest. It
     * returns the result property as a string, or null when the SOAP body is missing or the
     * property cannot be read.
     */
    @Override
    protected String doInBackground(String... params) {
        String methodName = "ClerkUserDoneVJ";

        //webservice的参数名要与之匹配
        String[] paramsNames = new String[]{"JsonData"};
        String[] lParams = getParams(params);
        SoapSerializationEnvelope envelope =
                MalfunctionUtilsClass.webserviceRequest(methodName, paramsNames, lParams);

        Log.d(TAG, "------" + TAG + "------");
        // A null bodyIn skips the read and leaves result null.
        SoapObject soapResult = (SoapObject) envelope.bodyIn;
        String result = null;
        if (soapResult != null) {
            try {
                // The property name is the method name plus Result, here ClerkUserDoneVJResult.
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
        // The custom serializer replaces Gson's array output with one JSON object that joins fixed
        // module values with the caller's strings by index: 0 UserId, 1 malfunctionId, 2 Remark, 3
        // LaborCost, 4 MaterialCost, 5 UserToken, 6 MaterialIdList. Fewer than seven strings
        // throws ArrayIndexOutOfBoundsException during serialization in doInBackground.
        JsonSerializer<String[]> lJsonSerializer = new JsonSerializer<String[]>() {
            @Override
            public JsonElement serialize(String[] src, Type typeOfSrc, JsonSerializationContext mContext) {
                JsonObject lO = new JsonObject();
                //拼接JsonObject
                lO.addProperty("MasterSecret", MalfunctionModule.MasterSecret);
                lO.addProperty("Version", MalfunctionModule.Version);
                lO.addProperty("ClientType", MalfunctionModule.ClientType);
                lO.addProperty("Language", MalfunctionModule.getLanguageId4server());//服务器端接受的语言ID
                lO.addProperty("UserId", src[0]);
                lO.addProperty("UserToken", src[5]);//用于身份验证

                lO.addProperty("malfunctionId", src[1]);
                lO.addProperty("Remark", src[2]);
                lO.addProperty("LaborCost", src[3]);
                lO.addProperty("MaterialCost", src[4]);
                lO.addProperty("MaterialIdList", src[6]);

                return lO;
            }
        };

        // toJson(params) uses the adapter registered for String[].class because varargs params is
        // a String[]; serializeNulls keeps a null entry as an explicit JSON null instead of
        // dropping the key.
        Gson lGson = new GsonBuilder()
                .registerTypeAdapter(String[].class, lJsonSerializer)
                .disableHtmlEscaping() //默认是GSON把HTML 转义的
                .serializeNulls()  //输出值为null的属性
                .create();
        String lJsonStr = lGson.toJson(params);

        // Wrapped as a one-element array to pair with the single JsonData name passed to
        // webserviceRequest.
        return new String[]{lJsonStr};
    }
}
