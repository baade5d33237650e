/*
 * Turns a JSON array of work entries, passed as the first parameter, into WorkingListFragmentV2
 * records and appends them to the adapter while a progress dialog shows. doInBackground parses and
 * filters the entries, sets isAllOver and may broadcast workdone. onPostExecute then reads those
 * results on the main thread, hands the flag and records to the adapter, and broadcasts
 * workListFull once the adapter holds six or more items.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.WorkerConditionListItemAdapterV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingListFragmentV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWorkList extends AsyncTask<String, Void, Void>{

    /**
     * Starts true and turns false at the first entry whose IsOver is false, so an empty array
     * leaves it true.
     */
    boolean isAllOver = true;
    private Context context;
    private ProgressDialog progressDialog;

    private static int sRequestType = -1;

    private ArrayList<WorkingListFragmentV2.Record> parsedRecords;

    private WorkerConditionListItemAdapterV2 adapter;
    public GetWorkList(Context context, WorkerConditionListItemAdapterV2 adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            JSONArray workListResultArray = new JSONArray(params[0]);
            ArrayList<WorkingListFragmentV2.Record> records = new ArrayList<>();
            int num = 0;
            // num counts the finished entries seen so far and is stored in each record. The first
            // entry is always kept, later ones only if finished. For IsOver false, true, false,
            // true the records are entries 1, 2 and 4 with num 0, 1 and 2, and isAllOver ends
            // false.
            for (int i = 0; i < workListResultArray.length(); i++) {
                JSONObject workItemObject = workListResultArray.getJSONObject(i);
                String startTime = workItemObject.getString("WorkStartTime");
                String endTime = workItemObject.getString("WorkEndTime");
                String remark = workItemObject.getString("WorkRemark");
                boolean isOver = workItemObject.getBoolean("IsOver");
                if (!isOver) {
                    isAllOver = false;
                }
                if (isOver) {
                    num++;
                }
                WorkingListFragmentV2.Record record =  new WorkingListFragmentV2.Record( startTime, endTime, remark, isOver, num);
                if (records.size() == 0) {
                    records.add(record);
                } else if (isOver) {
                    records.add(record);
                }

            }
            // Sent from the background thread before onPostExecute runs, and also sent when the
            // array is empty.
            if (isAllOver) {
                Intent workDoneIntent = new Intent("workdone");
                workDoneIntent.putExtra("workdone", true);
                context.sendBroadcast(workDoneIntent);
            }
            parsedRecords = records;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // parsedRecords stays null when parsing failed, so the adapter keeps its items but is
        // still notified.
        if (parsedRecords != null) {
            adapter.setIsAllover(isAllOver);
            adapter.add(parsedRecords);
        }
        adapter.notifyDataSetChanged();

        // The count is checked after adding, so the broadcast fires on every run once the adapter
        // holds six or more items.
        if (adapter.getCount() >= 6) {
            Intent intent = new Intent("workListFull");
            intent.putExtra("workListFull", true);
            context.sendBroadcast(intent);
        }
        progressDialog.dismiss();
    }

}
