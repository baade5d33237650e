/*
 * Lists the work sessions of a job as rows of date, time and feedback text, built from
 * WorkingListFragment.record_ objects that the caller supplies. The first row marks the start of
 * work with its start time. Every other row shows its remark and end time. The last row adds a red
 * end-of-work label once setAllOver(true) has been called. The list reference is shared with the
 * caller, and add replaces it as a whole.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.WorkingListFragment;

import java.util.ArrayList;

public class WorkerConditionListItemAdapter extends BaseAdapter {
    private Context context;

    /**
     * The same list object the caller passed in, so changes the caller makes to it appear after
     * the next redraw.
     */
    private ArrayList<WorkingListFragment.record_> mRecords;

    /**
     * Read only when binding the last row. It stays false until setAllOver is called.
     */
    private boolean isAllOver;

    public WorkerConditionListItemAdapter(Context context, ArrayList<WorkingListFragment.record_> records) {
        this.context = context;
        mRecords = records;
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public WorkingListFragment.record_ getItem(int position) {

            // There is no empty guard, so a position outside the list throws.
            return mRecords.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAllOver(boolean bool){
        isAllOver=bool;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.malfunction_item_post_content_worker_condition_list, null);
            holder.date = (TextView) convertView
                    .findViewById(R.id.start_date);
            holder.Time = (TextView) convertView
                    .findViewById(R.id.start_time);
            holder.feedback = (TextView) convertView
                    .findViewById(R.id.interrupt_feedback);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String date,time;
        String feedback;
        WorkingListFragment.record_ record = getItem(position);
        Log.i("num",""+record.num());
        /* If it is the first work ,show start work */
        if(position == 0){
            feedback = context.getResources().getString(R.string.malfunction_start_work);
            holder.feedback.setText(feedback);
            holder.feedback.setTextColor(context.getResources().getColor(R.color.red));
            String date_time = record.getStartTime();
            // Time strings must contain a T. The part before it becomes the date and the part
            // after it the time, so a value of the form dateTtime fills both fields. Without a T,
            // index 1 throws.
            String str[] = date_time.split("T");
            date = str[0];
            time = str[1];
            holder.date.setText(date);
            holder.Time.setText(time);
           /*  If it is the last work ,display is it closed*/
        }else if(position == getCount()-1){
            // With isAllOver set, the label and the remark are joined by four spaces. Otherwise
            // only the remark is shown, and the text colour is not set in this branch.
            if(isAllOver){
                feedback = context.getResources().getString(R.string.malfunction_end_work);
                holder.feedback.setText(feedback+"    "+record.getRemark());
                holder.feedback.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                feedback = record.getRemark();
                holder.feedback.setText(feedback);
            }
            String workingEndTime = record.getEndTime();
            String str2[] = workingEndTime.split("T");
            date = str2[0];
            time = str2[1];
            holder.date.setText(date);
            holder.Time.setText(time);
            /*  else display remark*/
        } else{
            // Middle rows always show the remark and the end time, never the start time.
            feedback = record.getRemark();
            holder.feedback.setText(feedback);
            String workingEndTime = record.getEndTime();
            String str2[] = workingEndTime.split("T");
            date = str2[0];
            time = str2[1];
            holder.date.setText(date);
            holder.Time.setText(time);
        }

        return convertView;
    }

    /**
     * Replaces the list instead of appending to it, and does not redraw, so call
     * notifyDataSetChanged afterwards.
     */
    public void add(ArrayList<WorkingListFragment.record_> records) {
        mRecords = records;
    }

    class ViewHolder {
        TextView date;
        TextView Time;
        TextView feedback;
    }

}
