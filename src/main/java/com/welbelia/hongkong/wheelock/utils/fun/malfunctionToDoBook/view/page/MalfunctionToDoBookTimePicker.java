/*
 * Inflates three wheels for a 12-hour clock and fills them with hours 1 to 12, minutes 0 to 59,
 * and AM/PM once the layout has been inflated. setCurrentTime maps the current 24-hour time onto
 * wheel indexes, and getSelectedTime maps the selected indexes back to a time today. The wheels
 * are assigned only in onFinishInflate, so setCurrentTime, setOnSelectListener and getSelectedTime
 * depend on it having run.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class MalfunctionToDoBookTimePicker extends LinearLayout {
    private MalfunctionToDoBookWheelview mWheelHour;
    private MalfunctionToDoBookWheelview mWheelMinute;
    private MalfunctionToDoBookWheelview mWheelTime;

    public MalfunctionToDoBookTimePicker(Context context) {
        this(context, null);
    }

    public MalfunctionToDoBookTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.malfunction_to_do_book_time_picker, this);
        mWheelHour = (MalfunctionToDoBookWheelview) findViewById(R.id.HourWheelview_malfunction_to_do_book);
        mWheelMinute = (MalfunctionToDoBookWheelview) findViewById(R.id.minuteWheelview_malfunction_to_do_book);
        mWheelTime = (MalfunctionToDoBookWheelview) findViewById(R.id.timeWheelview_malfunction_to_do_book);
        // Hour index 0 holds "1" and index 11 holds "12"; setCurrentTime and getSelectedTime both
        // rely on this offset of one.
        mWheelHour.setData(getHourDate());
        mWheelMinute.setData(getMinuteDate());
        mWheelTime.setData(getTimeDate());
    }

    private ArrayList<String> getHourDate() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private ArrayList<String> getMinuteDate() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private ArrayList<String> getTimeDate() {
        ArrayList<String> list = new ArrayList<>();
        list.add("AM");
        list.add("PM");
        return list;
    }

    /**
     * @return can be null
     */
    public String getHour() {
        return mWheelTime == null ? null : mWheelHour.getSelectedText();
    }

    /**
     * @return - can be null
     */
    public String getMinute() {
        // Pads minutes below 10 with a leading zero, so "5" becomes "05" while "42" stays as it
        // is.
        return mWheelMinute == null ? null : Integer.valueOf(mWheelMinute.getSelectedText()) < 10 ? "0" + mWheelMinute.getSelectedText() : mWheelMinute.getSelectedText();
    }

    /**
     * @return - can be null
     */
    public String getTime() {
        return mWheelTime == null ? null : mWheelTime.getSelectedText();
    }

    public void setCurrentTime() {
        final DateTime lNow = DateTime.now();
        int lHourOfDay = lNow.getHourOfDay();
        try {
            // Worked cases: hour 13 gives index 0, the "1" entry, while hours 0 and 12 give -1,
            // which is moved to 11, the "12" entry.
            int lIndex = (lHourOfDay % 12) - 1;
            if (lIndex < 0) {    // index begin on 0; -> 0= 12
                lIndex = 11;
            }
            mWheelHour.setDefault(lIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each wheel is set in its own try block, so an exception on one wheel still lets the
        // others be set.
        try {
            mWheelMinute.setDefault(lNow.getMinuteOfHour());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Hours 12..23 select PM (index 1); hours 0..11 select AM.
            mWheelTime.setDefault(lHourOfDay >= 12 ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSelectListener(MalfunctionToDoBookWheelview.OnSelectListener onSelectListener) {
        mWheelHour.setOnSelectListener(onSelectListener);
        mWheelMinute.setOnSelectListener(onSelectListener);
        mWheelTime.setOnSelectListener(onSelectListener);
    }

    /**
     * @return - today at the selected hour and minute
     */
    public DateTime getSelectedTime() {
        //selected hour
        int lSelectedHour = mWheelHour.getSelected();
        //selected AM / PM
        int lSelectedTime = mWheelTime.getSelected();
        // selected hour of day
        int lHourOfDay = (lSelectedHour + 1) % 12 + lSelectedTime * 12;
        // Worked cases for the line above: index 11 ("12") gives 0 with AM and 12 with PM, and
        // index 2 ("3") with PM gives 15. The checks below keep the result within 0 to 23.
        if (lHourOfDay > 23) {
            lHourOfDay = 0;
        }
        if (lHourOfDay < 0) {
            lHourOfDay = 0;
        }

        int lMinuteOfHour = mWheelMinute.getSelected();
        // Keeps today's date and sets the seconds field to 59 and the milliseconds field to 59.
        return DateTime.now().withTime(lHourOfDay, lMinuteOfHour, 59, 59);
    }
}
