/*
 * Fetches item classes from the GetItemClass web service and fills the caller's map with each item
 * class id and its localized name. The first parameter, parsed into type, is both sent to the
 * server and used by onPostExecute to choose the broadcast it sends afterwards: 1 for classes, 2
 * for classify. onPostExecute writes the map on the main thread before broadcasting, so a receiver
 * of the broadcast sees the updated map.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.utils.resource.Toast;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 获取类别（classes、classify）
 * 调用该方法需要重洗 广播receiver
 */
public class GetItemClass extends AsyncTask<String, Void, String> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Owned by the caller and written in place; LinkedHashMap keeps server order, and a repeated
     * ItemClassId overwrites its value without moving its position.
     */
    private LinkedHashMap<String, String> maps;
    private Context context;
    private ProgressDialog progress;
    /**
     * Set in doInBackground and read in onPostExecute to choose the broadcast.
     */
    private int type;

    public GetItemClass(Context context, LinkedHashMap<String, String> maps) {
        this.context = context;
        this.maps = maps;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(context);
        progress.setMessage(context.getString(R.string.malfunction_get_kinds_of_category));
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] must be a decimal integer or parseInt throws NumberFormatException; all three
        // strings are sent as type, ParentId and OpenType by position.
        type = Integer.parseInt(params[0]);
        String methodName = "GetItemClass";
        String[] paramsName = new String[]{"type", "ParentId", "OpenType"};
        SoapSerializationEnvelope envelope = MalfunctionUtilsClass.webserviceRequest(methodName, paramsName, params);
        Log.i(TAG, "-------- GetItemClass --------");
        String result = null;
        SoapObject soapResult = (SoapObject) envelope.bodyIn;
        if (soapResult != null) {
            // As in the other tasks, this read is wrapped in try, so a missing property leaves
            // result null.
            try {
                result = soapResult.getPropertyAsString(methodName + "Result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "doInBackground: result: " + result);
            if (result == null) {
                return null;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        int language = MalfunctionModule.getLanguageId4Local();
        // A null result only shows the toast; the broadcast below still fires, with the map
        // unchanged.
        if (result == null) {
            Toast.Short(context, R.string.no_result_respond);
        } else {
            try {
                JSONArray resultArray = new JSONArray(result);
                for (int i = 0; i < resultArray.length(); i++) {
                    String item = null;
                    JSONObject jsonResult = resultArray.getJSONObject(i);

                    // An unknown language id leaves item null, so the id is stored with a null
                    // name.
                    switch (language) {
                        case 0://简体
                            item = jsonResult.getString("ItemSimChiName");
                            break;
                        case 1://繁体
                            item = jsonResult.getString("ItemChiName");
                            break;
                        case 2://English
                            item = jsonResult.getString("ItemEngName");
                            break;
                        default:
                            break;

                    }
                    String itemId = jsonResult.getString("ItemClassId");
                    maps.put(itemId, item);
                }

            } catch (JSONException e) {
                // A parse error is only printed; entries already put stay in the map.
                e.printStackTrace();
            }
        }
        // Types other than 1 and 2 send no broadcast.
        switch (type){
            case 1:
                Intent intent = new Intent("cradapp.project.cic_cr.action.get_classes");
                context.sendBroadcast(intent);
                break;
            case 2:
                Intent intent2 = new Intent("cradapp.project.cic_cr.action.get_classify");
                context.sendBroadcast(intent2);
                break;
        }

        // The null check and reset mean this path dismisses the dialog at most once.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
