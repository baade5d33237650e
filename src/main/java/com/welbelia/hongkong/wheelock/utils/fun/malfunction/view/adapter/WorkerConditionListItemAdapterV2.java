/*
 * Lists work sessions as rows with a start block (label, date and time) and an end block that
 * appears only once the session is over, built from WorkingListFragmentV2.Record objects that the
 * caller supplies. The row position picks the start label: the first row says work started, and
 * every later row says work continued. A finished session's end block carries a break label plus
 * the remark. The exception is the last row, where the first value passed to setType chooses
 * between an end-of-work label and the remark alone. The list reference is shared with the caller,
 * and add replaces it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingListFragmentV2;

import java.util.ArrayList;
import java.util.List;

public class WorkerConditionListItemAdapterV2 extends BaseAdapter {
    private Context context;
    private static final String TAG = "WorkerConditionListItemAdapterV2";

    /**
     * The caller's own list object, which add swaps for another list.
     */
    private ArrayList<WorkingListFragmentV2.Record> mRecords;

    private boolean isAllover;

    /**
     * Only its first entry is read, when a finished last row is bound. The value 8 there selects
     * the end-of-work label.
     */
    private List<Integer> mType = new ArrayList<Integer>();



    public WorkerConditionListItemAdapterV2(Context context, ArrayList<WorkingListFragmentV2.Record> records) {
        this.context = context;
        mRecords = records;
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public WorkingListFragmentV2.Record getItem(int position) {

        return mRecords.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setIsAllover(boolean isAllover) {
        this.isAllover = isAllover;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means a new row, so the ten views are looked up once and cached in
        // the holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.malfunction_item_post_content_worker_condition_listv2, null);
            holder.startDate = (TextView) convertView
                    .findViewById(R.id.start_date);
            holder.startTime = (TextView) convertView
                    .findViewById(R.id.start_time);
            holder.endDate = (TextView) convertView
                    .findViewById(R.id.end_date);
            holder.endTime = (TextView) convertView
                    .findViewById(R.id.end_time);
            holder.startFeedback = (TextView) convertView
                    .findViewById(R.id.start_time_feedback);
            holder.endFeedback = (TextView) convertView
                    .findViewById(R.id.end_time_feedback);

            holder.startTimeDivider = (ImageView) convertView
                    .findViewById(R.id.start_date_time_divider);
            holder.endTimeDivider = (ImageView) convertView
                    .findViewById(R.id.end_date_time_divider);

            holder.startTimeLy = (LinearLayout) convertView
                    .findViewById(R.id.start_time_ly);
            holder.endTimeLy = (LinearLayout) convertView
                    .findViewById(R.id.end_time_ly);
            // The tag lets later binds of this row reuse the cached views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reused for each split. Index 0 holds the date part and index 1 the time part of a value
        // of the form dateTtime, so every time string read here must contain a T.
        String[] date;

        WorkingListFragmentV2.Record record = getItem(position);
        Log.i("num", "" + record.num());
        /* If it is the first work ,show start work */
        if (position == 0) {
            if (!record.isOver()) {
                holder.startFeedback.setText(context.getResources().getString(R.string.malfunction_start_work));
                date = record.getStartTime().split("T");
                holder.startDate.setText(date[0]);
                holder.startTime.setText(date[1]);
                holder.startTimeDivider.setBackgroundResource(R.drawable.work_record_bg_old);
                // The end block is hidden explicitly because a recycled row may have shown one for
                // a finished session.
                holder.endTimeLy.setVisibility(View.GONE);
            } else{
                holder.startFeedback.setText(context.getResources().getString(R.string.malfunction_start_work));
                holder.startTimeDivider.setBackgroundResource(R.drawable.work_record_bg_old);
                date = record.getStartTime().split("T");
                holder.startDate.setText(date[0]);
                holder.startTime.setText(date[1]);
                // Unlike the last row, a finished first session always gets the break label in
                // front of its remark.
                holder.endTimeDivider.setBackgroundResource(R.drawable.work_record_feedback_bg);
                holder.endFeedback.setText(context.getResources().getString(R.string.malfunction_add_feedback_break)+"  "+record.getRemark());
                // Made visible explicitly because a recycled row may have had the end block
                // hidden.
                holder.endTimeLy.setVisibility(View.VISIBLE);

                date = record.getEndTime().split("T");
                holder.endDate.setText(date[0]);
                holder.endTime.setText(date[1]);
            }

            /*  If it is the last work ,display is it closed*/
        } else if (position == getCount() - 1) {
            // The last row is laid out like a middle row except for its end label.
            if (!record.isOver()) {
                holder.startFeedback.setText(context.getResources().getString(R.string.malfunction_continue_work));
                date = record.getStartTime().split("T");
                holder.startDate.setText(date[0]);
                holder.startTime.setText(date[1]);
                holder.startTimeDivider.setBackgroundResource(R.drawable.work_record_bg_old);
                holder.endTimeLy.setVisibility(View.GONE);
            } else {
                holder.startFeedback.setText(context.getResources().getString(R.string.malfunction_continue_work));
                holder.startTimeDivider.setBackgroundResource(R.drawable.work_record_bg_old);
                date = record.getStartTime().split("T");
                holder.startDate.setText(date[0]);
                holder.startTime.setText(date[1]);

                holder.endTimeLy.setVisibility(View.VISIBLE);

                // Requires setType to have been given at least one value before a finished last
                // row is bound, because get(0) on an empty list throws. The Integer is unboxed for
                // the comparison with 8.
                if (mType.get(0) == 8){
                    holder.endFeedback.setText(context.getResources().getString(R.string.malfunction_end_work)+"  "+record.getRemark());
                    holder.endTimeDivider.setBackgroundResource(R.drawable.work_record_feedback_bg);
                }else{
                // The remark alone, with no label in front.
                holder.endFeedback.setText(record.getRemark());
                holder.endTimeDivider.setBackgroundResource(R.drawable.work_record_feedback_bg);
                }
                date = record.getEndTime().split("T");
                holder.endDate.setText(date[0]);
                holder.endTime.setText(date[1]);
            }

            /*  else display remark*/
        } else {
            // Middle rows match the first-row layout except that the start label reads continued
            // work.
            if (!record.isOver()) {
                holder.startFeedback.setText(context.getResources().getString(R.string.malfunction_continue_work));
                date = record.getStartTime().split("T");
                holder.startDate.setText(date[0]);
                holder.startTime.setText(date[1]);
                holder.startTimeDivider.setBackgroundResource(R.drawable.work_record_bg_old);
                holder.endTimeLy.setVisibility(View.GONE);
            }else{
                holder.startFeedback.setText(context.getResources().getString(R.string.malfunction_continue_work));
                holder.startTimeDivider.setBackgroundResource(R.drawable.work_record_bg_old);
                date = record.getStartTime().split("T");
                holder.startDate.setText(date[0]);
                holder.startTime.setText(date[1]);
                holder.endTimeDivider.setBackgroundResource(R.drawable.work_record_feedback_bg);
                holder.endFeedback.setText(context.getResources().getString(R.string.malfunction_add_feedback_break)+"  "+record.getRemark());
                holder.endTimeLy.setVisibility(View.VISIBLE);

                date = record.getEndTime().split("T");
                holder.endDate.setText(date[0]);
                holder.endTime.setText(date[1]);
            }
        }

        return convertView;
    }

    /**
     * Replaces the list instead of appending to it, and does not redraw, so the caller must call
     * notifyDataSetChanged.
     */
    public void add(ArrayList<WorkingListFragmentV2.Record> records) {
        mRecords = records;
    }

    class ViewHolder {
        TextView startDate;
        TextView startTime;
        TextView endDate;
        TextView endTime;
        TextView startFeedback;
        TextView endFeedback;
        ImageView startTimeDivider;
        ImageView endTimeDivider;
        LinearLayout startTimeLy;
        LinearLayout endTimeLy;
    }

    /**
     * Appends instead of replacing, so the first non-empty list ever given fixes entry 0. Later
     * calls never change the last-row label.
     */
    public void setType(List<Integer> mType){
        this.mType.addAll(mType);
    }

}
