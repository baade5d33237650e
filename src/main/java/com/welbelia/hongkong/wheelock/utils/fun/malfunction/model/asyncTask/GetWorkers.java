/*
 * Loads the workers who can be dispatched into a map the caller supplies. doInBackground fetches
 * the raw JSON text through LegacyResult. onPostExecute parses it on the UI thread and fills the
 * map. The caller should read the map only after onPostExecute has run, because this task offers
 * no other completion signal.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.resource.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 获取可派工的维修工列表
 * <p>
 * execute(userId, UserToken). The reply is a JSON array of workers
 * {UserId, UserChiName, UserSimChiName, UserEngName}; each worker goes into the caller's map as
 * id to the name in the current language, in the server's order.
 */
public class GetWorkers extends AsyncTask<String, Void, String> {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Owned by the caller and written in place, never cleared. A repeated UserId overwrites the
     * name but keeps the entry's first position, as LinkedHashMap does on re-insert.
     */
    private LinkedHashMap<String, String> mWorkers;
    private ProgressDialog progress;

    public GetWorkers(Context context, LinkedHashMap<String, String> workers) {
        mContext = context;
        mWorkers = workers;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(mContext);
        progress.setMessage(mContext.getString(R.string.loading_message));
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Returns the raw reply text, or null on failure.
        return LegacyResult.call(TAG, "GetWorkers", new String[]{"userId", "UserToken"}, params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (result == null) {
            Toast.Short(mContext, R.string.no_result_respond);
            return;
        }
        // Local language id 0 picks the simplified Chinese name, 2 the English name, and any other
        // value the traditional Chinese name.
        int lLanguage = MalfunctionModule.getLanguageId4Local();
        try {
            JSONArray lWorkers = new JSONArray(result);
            for (int i = 0; i < lWorkers.length(); i++) {
                JSONObject lWorker = lWorkers.getJSONObject(i);
                String lName;
                switch (lLanguage) {
                    case 0:
                        // optString gives "" when the name field is missing, so a worker is still
                        // listed, with a blank name.
                        lName = lWorker.optString("UserSimChiName");
                        break;
                    case 2:
                        lName = lWorker.optString("UserEngName");
                        break;
                    default:
                        lName = lWorker.optString("UserChiName");
                        break;
                }
                // getString throws when UserId is missing. The workers added before that point
                // stay in the map, and the failure toast shows.
                mWorkers.put(lWorker.getString("UserId"), lName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.Short(mContext, R.string.no_result_respond);
        }
    }
}
