/*
 * Time picker dialog fragment that reads a start time and title from its arguments bundle and
 * reports the picked hour and minute as zero-padded text. showTimePickerDialog builds the start
 * time from the HH:mm text of a view, or from now, moves it 30 minutes ahead, and shows the
 * fragment with the caller's listener. onCreateDialog opens a TimePickerDialog in the device's 12-
 * or 24-hour style, and onTimeSet formats the result for the listener.
 */
package com.welbelia.mainland.publibs.view.date_time_picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welbelia.mainland.publibs.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

//覆写onCreateDialog方法，返回timePickerDialog，设置默认时间和回调函数
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public static final String EXTRA_TIME = "datePickerExtraTime";
    public static final String EXTRA_TIME_TITLE = "datePickerExtraTimeTitle";
    public static final String FRAGMENT_TIME_PICKER = "FragmentTimePicker";
    /**
     * Package-private and never cleared, so unlike the date picker it is called every time a time
     * is set; it is not saved in the arguments either.
     */
    OnTimeSetListener mOnTimeSetListener;

    public static void showTimePickerDialog(Context context, FragmentManager fragmentManager,
                                            TextView timeView, OnTimeSetListener timeSetListener) {
        DateTimeFormatter lFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

        // The view holds only a time, so today's date is prefixed to match the yyyy-MM-dd HH:mm
        // pattern.
        String lDateStr = DateTime.now().toString("yyyy-MM-dd");

        String lChosenTimeStr = timeView.getText().toString().trim();
        DateTime lChosenTime;
        if (TextUtils.isEmpty(lChosenTimeStr)) {
            lChosenTime = DateTime.now();
        } else {
            String lDateTimeStr = lDateStr + " " + lChosenTimeStr;
            lChosenTime = DateTime.parse(lDateTimeStr, lFormatter);
        }

        // The dialog opens 30 minutes after the shown time: "09:45" opens at 10:15, and "23:50"
        // rolls over to 00:20.
        TimePickerFragment timePickerFragment = TimePickerFragment.newInstance(lChosenTime.plusMinutes(30), context.getString(R.string.please_chose_time));

        timePickerFragment.setOnTimeSetListener(timeSetListener);

        timePickerFragment.show(fragmentManager, FRAGMENT_TIME_PICKER);
    }

    public static TimePickerFragment newInstance(DateTime time, String title) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_TIME, time);
        args.putString(EXTRA_TIME_TITLE, title);

        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setArguments(args);
        return timePickerFragment;
    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        mOnTimeSetListener = onTimeSetListener;
    }

    public interface OnTimeSetListener {
        void onTimeSet(String hours, String minutes);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        DateTime lDateTime = (DateTime) getArguments().getSerializable(EXTRA_TIME);
        String lTitle = getArguments().getString(EXTRA_TIME_TITLE);

        Date lDate = null;
        if (lDateTime != null) {
            lDate = lDateTime.toDate();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lDate);

        // HOUR_OF_DAY is 0 to 23 whatever the display style; the dialog converts it itself when
        // is24HourFormat is false.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK, this, hour, minute, DateFormat.is24HourFormat(getContext()));

        timePickerDialog.setTitle(lTitle);

        return timePickerDialog;
    }

    //设置Dialog上数字的长度
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Both parts already have two digits only when each is at least 10, so 14:30 goes out as
        // "14" and "30".
        if (minute >= 10 && hourOfDay >= 10) {
            if (mOnTimeSetListener != null) {
                mOnTimeSetListener.onTimeSet(Integer.toString(hourOfDay), Integer.toString(minute));
            }
        } else {
            String hours;
            String minutes;

            // Each part below 10 gets a leading zero on its own: 9:05 becomes "09" and "05", and
            // 14:07 becomes "14" and "07".
            if (hourOfDay < 10) {
                hours = "0" + hourOfDay;
            } else {
                hours = Integer.toString(hourOfDay);
            }

            if (minute < 10) {
                minutes = "0" + minute;
            } else {
                minutes = Integer.toString(minute);
            }

            if (mOnTimeSetListener != null) {
                mOnTimeSetListener.onTimeSet(hours, minutes);
            }
        }
    }
}
