/*
 * Lists a malfunction's work log entries. The work list JSON string from the fragment arguments is
 * parsed on a background AsyncTask into record_ rows for the adapter while a progress dialog
 * shows. The add-feedback button's visibility is set in three steps: first by user position type,
 * then by tab position, then by row count once loading ends, and the later steps can only hide it.
 * Tapping the button replaces the shared container with an AddInterruptFragment that receives the
 * same arguments.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter.WorkerConditionListItemAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkingListFragment extends Fragment implements View.OnClickListener {
    public static final String ADD_FEED_BACK = "addFeedBack";
    private static final String TAG = "WorkingListFragment";
    public Context mContext;
    private BroadcastReceiver receiver;
    private Button addFeedBack;
    private WorkerConditionListItemAdapter mAdapter;
    private boolean isAllOver;

    public WorkingListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mContext must be set before the task starts, because onPreExecute reads the loading
        // message through it.
        mContext = getActivity();
        Log.d(TAG, "onCreateView in WorkingListFragment");
        View rootView = inflater.inflate(R.layout.malfunction_fragment_post_content_working_log, container, false);
        ListView workingLogList = (ListView) rootView.findViewById(R.id.working_list);
        addFeedBack = (Button) rootView.findViewById(R.id.add_feedback);
        addFeedBack.setOnClickListener(this);
        WorkerConditionListItemAdapter adapter;
        // The adapter starts empty; the background task adds the rows.
        adapter = new WorkerConditionListItemAdapter(getActivity(), new ArrayList<record_>());
        workingLogList.setAdapter(adapter);

        int positionType = MalfunctionModule.getInstance().getUser().getPositionType();
        // Position types other than 1, 2 and 3 leave the visibility from the layout unchanged.
        if (positionType == 3) {
            addFeedBack.setVisibility(View.VISIBLE);
        } else if (positionType == 1 || positionType == 2) {
            addFeedBack.setVisibility(View.GONE);
        }
        Bundle args = getArguments();
        // getArguments must not be null; newInstance always sets them.
        final String workingList = args.getString("workList");

        new getWorkList(getActivity(), adapter).execute(new String[]{workingList});
        // getInt returns 0 when the key is absent, which leaves the button as set above.
        int tabPosition = args.getInt("tabPosition");
        if (tabPosition == 4 || tabPosition == 5) {
            addFeedBack.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_feedback) {
            Bundle args = getArguments();
            // The same Bundle, holding malFunctionId, workList and tabPosition, is passed on to
            // the new fragment.
            Fragment f = AddInterruptFragment.newInstance(mContext, args);

            FragmentManager fm2 = getFragmentManager();
            FragmentTransaction t2 = fm2.beginTransaction();
            // Adding to the back stack lets back navigation return to this list.
            t2.replace(R.id.container, f);
            t2.addToBackStack(null);
            t2.commit();
        }
    }

    public static Fragment newInstance(Context context, String malFunctionId, String workingList, int tabPosition) {
        Fragment f = new WorkingListFragment();
        Bundle args = new Bundle();
        args.putString("malFunctionId", malFunctionId);
        args.putString("workList", workingList);
        args.putInt("tabPosition", tabPosition);
        f.setArguments(args);
        return f;
    }


    public static class record_ {
        private String startTime;
        private String endTime;
        private String remark;
        private boolean isOver;
        /**
         * num counts the finished entries up to and including this one.
         */
        private int num;

        public record_(String startTime, String endTime, String remark, boolean isOver, int num) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.remark = remark;
            this.isOver = isOver;
            this.num = num;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isOver() {
            return isOver;
        }

        public int num() {
            return num;
        }
    }

    class getWorkList extends AsyncTask<String, Void, Void> {

        private Context context;
        private ProgressDialog progress;
        private WorkerConditionListItemAdapter adapter;

        public getWorkList(Context context, WorkerConditionListItemAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context);
            progress.setMessage(mContext.getResources().getString(R.string.loading_message));
            progress.setCancelable(true);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                JSONArray workListResultArray = new JSONArray(params[0]);
                ArrayList<record_> records = new ArrayList<>();
                String startTime;
                String endTime;
                String remark;
                boolean isOver;
                int num = 0;
                // Starts true, so an empty array counts as all over; any unfinished entry clears
                // it.
                isAllOver = true;
                for (int i = 0; i < workListResultArray.length(); i++) {
                    JSONObject workItemObject = workListResultArray.getJSONObject(i);
                    startTime = workItemObject.getString("WorkStartTime");
                    endTime = workItemObject.getString("WorkEndTime");
                    remark = workItemObject.getString("WorkRemark");
                    isOver = workItemObject.getBoolean("IsOver");
                    if (!isOver) {
                        isAllOver = false;
                    }
                    // Example: IsOver values false, true, false, true give num 0, 1, 1, 2, and the
                    // check below keeps the first (num 0), second (num 1) and fourth (num 2)
                    // entries.
                    if (isOver) {
                        num++;
                    }

                    record_ record = new record_(startTime, endTime, remark, isOver, num);
                    // The first entry is kept whatever its state; after it only finished entries
                    // are kept.
                    if (records.size() == 0) {
                        records.add(record);
                    } else if (isOver) {
                        records.add(record);
                    }
                }
                // Reached only when every item parses; a missing key or a wrong type raises
                // JSONException, and then no records reach the adapter.
                adapter.setAllOver(isAllOver);
                adapter.add(records);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.notifyDataSetChanged();
            // Runs after onCreateView has returned, so it can hide a button made visible there;
            // six or more rows hide it.
            if (adapter.getCount() >= 6) {
                addFeedBack.setVisibility(View.GONE);
            }
            progress.dismiss();
        }
    }
}
