/*
 * Lists the booking presenter's sessions for the day, one row each. Each row shows the time span
 * in a check box and a state text with the backend's remark. The adapter holds no data of its own:
 * the count, the items and the ticks are read from the presenter on every redraw. A redraw after a
 * pick therefore shows the presenter's current selection.
 */
package com.welbelia.clubhousebookingmodule.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.presenter.ClubHouseBookingPresenter;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * The day's sessions on the booking page, one row each: the time span in a check box that is
 * ticked when the session is picked, and the session's state (free, booked, cleaning, ...) with the
 * backend's remark. The rows are the booking presenter's session list, read on every redraw.
 */
public class ClubhouseTimeBucketsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ClubHouseBookingPresenter mPresenter;

    public ClubhouseTimeBucketsAdapter(Activity activity, ClubHouseBookingPresenter presenter) {
        mInflater = LayoutInflater.from(activity);
        mPresenter = presenter;
    }

    /**
     * Reads the presenter's list each time, so a list swapped in the presenter is picked up on the
     * next redraw.
     */
    private ArrayList<AvailableBookSessionBean> getSessions() {
        return mPresenter.getBookSessionBeen();
    }

    /**
     * Empties the session list (the presenter's, which these rows show) and redraws.
     */
    public void clear() {
        // This empties the presenter's own list, so the presenter and anything else holding that
        // list see it empty too.
        getSessions().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getSessions().size();
    }

    @Override
    public AvailableBookSessionBean getItem(int position) {
        return getSessions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the session's timeslot id, not its position.
        return getItem(position).getSessionFacilityTimeslotId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder lHolder;
        // Rows are recycled. Every field is set again below, so no state carries over from an old
        // row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chb_item_time_bucket, parent, false);
            lHolder = new ViewHolder(convertView);
            convertView.setTag(lHolder);
        } else {
            lHolder = (ViewHolder) convertView.getTag();
        }
        AvailableBookSessionBean lSession = getItem(position);
        String lStart = new DateTime(lSession.getSessionStartTime()).toString("HH:mm");
        String lClose = new DateTime(lSession.getSessionCloseTime()).toString("HH:mm");
        lHolder.mTimeCb.setText(lStart + " - " + lClose);
        // The tick mirrors the presenter's pick by position, so the sessions and the pick must
        // come from the same day's list.
        boolean lSelected = mPresenter.isSelected8position(position);
        lHolder.mTimeCb.setChecked(lSelected);
        // An unavailable session's box is disabled, but its tick still follows the pick.
        lHolder.mTimeCb.setEnabled(lSession.isAvailable());

        String lState = convertView.getContext().getString(getStateResId(lSession));
        String lRemark = lSession.getBookRemark();
        if (!TextUtils.isEmpty(lRemark)) {
            // The remark is appended after the state text, separated by a space.
            lState = lState + " " + lRemark;
        }
        lHolder.mStateTv.setText(lState);
        // A selected row always takes the selected color, whatever its availability; otherwise the
        // color follows availability.
        int lBgColor = lSelected ? R.color.chb_session_selected_bg
                : lSession.isAvailable() ? R.color.chb_session_free_bg : R.color.chb_session_unavailable_bg;
        convertView.setBackgroundResource(lBgColor);
        return convertView;
    }

    private static int getStateResId(AvailableBookSessionBean session) {
        // Availability is checked before the book type, so an available session reads as free
        // whatever its type.
        if (session.isAvailable()) {
            return R.string.chb_session_state_free;
        }
        switch (session.getBookType()) {
            case AvailableBookSessionBean.BOOK_TYPE_BOOKED_BY_ME:
                return R.string.chb_session_state_booked_by_me;
            case AvailableBookSessionBean.BOOK_TYPE_CLEANING:
                return R.string.chb_session_state_cleaning;
            case AvailableBookSessionBean.BOOK_TYPE_MAINTENANCE:
                return R.string.chb_session_state_maintenance;
            case AvailableBookSessionBean.BOOK_TYPE_OTHER:
                return R.string.chb_session_state_other;
            // Every other type, including the plain booked one, reads as booked.
            default:
                return R.string.chb_session_state_booked;
        }
    }

    private static class ViewHolder {
        final CheckBox mTimeCb;
        final TextView mStateTv;

        ViewHolder(View itemView) {
            mTimeCb = (CheckBox) itemView.findViewById(R.id.timebucketTv_chb_item_time_bucket);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_chb_item_time_bucket);
        }
    }
}
