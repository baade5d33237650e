/*
 * Date picker dialog fragment that reads its start date, title and optional day-offset bounds from
 * its arguments bundle and reports the chosen date as zero-padded text. Callers build it through a
 * newInstance variant or a showDatePickerDialog helper, set a listener, then show it.
 * onCreateDialog turns the arguments into a DatePickerDialog, and onDateSet formats the picked
 * date and passes it to the listener once.
 */
package com.welbelia.mainland.publibs.view.date_time_picker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.welbelia.mainland.publibs.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String EXTRA_DATE = "datePickerExtraDate";
    public static final String EXTRA_DATE_TITLE = "datePickerExtraTitle";
    public static final String EXTRA_MIN_DATE = "datePickerExtraMInDate";
    public static final String EXTRA_MAX_DATE = "datePickerExtraMaxDate";
    public static final String FRAGMENT_DATE_PICKER = "FragmentDatePicker";
    private static boolean ifMinDay = false;
    private static boolean ifMaxDay = false;
    /**
     * Held only in this field and not in the arguments, so a fragment recreated by the system has
     * no listener and reports nothing.
     */
    private OnDateSetListener mOnDateSetListener;

    /**
     * Starts the picker at the date shown in dateView, read as yyyy-MM-dd, or at today when the
     * view is blank; text in another form makes the Joda parse throw.
     */
    public static void showDatePickerDialog(Context context, FragmentManager fragmentManager,
                                            TextView dateView, OnDateSetListener dateSetListener) {
        DateTimeFormatter lFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        String lChosenDateStr = dateView.getText().toString().trim();
        DateTime lChosenDate;
        if (TextUtils.isEmpty(lChosenDateStr)) {
            lChosenDate = DateTime.now();
        } else {
            lChosenDate = DateTime.parse(lChosenDateStr, lFormatter);
        }
        DatePickerFragment lDatePickerFragment = DatePickerFragment.newInstance(lChosenDate, context.getString(R.string.please_choose_date));
        lDatePickerFragment.setOnDateSetListener(dateSetListener);
        lDatePickerFragment.show(fragmentManager, FRAGMENT_DATE_PICKER);
    }

    /**
     * Same as the other helper, but the caller's formatter must match the text in dateView.
     */
    public static void showDatePickerDialog(Context context, FragmentManager fragmentManager,
                                            TextView dateView, DateTimeFormatter formatter, OnDateSetListener dateSetListener) {
        String lChosenDateStr = dateView.getText().toString().trim();
        DateTime lChosenDate;
        if (TextUtils.isEmpty(lChosenDateStr)) {
            lChosenDate = DateTime.now();
        } else {
            lChosenDate = DateTime.parse(lChosenDateStr, formatter);
        }
        DatePickerFragment lDatePickerFragment = DatePickerFragment.newInstance(lChosenDate, context.getString(R.string.please_choose_date));
        lDatePickerFragment.setOnDateSetListener(dateSetListener);
        lDatePickerFragment.show(fragmentManager, FRAGMENT_DATE_PICKER);
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        mOnDateSetListener = onDateSetListener;
    }

    public interface OnDateSetListener {
        void onDateSet(int year, String month, String day);
    }

    public static DatePickerFragment newInstance(DateTime date, String title) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATE, date);
        args.putString(EXTRA_DATE_TITLE, title);

        DatePickerFragment lDatePickerFragment = new DatePickerFragment();
        lDatePickerFragment.setArguments(args);

        return lDatePickerFragment;
    }

    /**
     * minDay is an offset in days from the moment the dialog is created, not from date; a negative
     * value allows past days.
     */
    public static DatePickerFragment newInstanceMin(Date date, int minDay, String title) {
        ifMinDay = true;
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATE, new DateTime(date));
        args.putInt(EXTRA_MIN_DATE, minDay);
        args.putString(EXTRA_DATE_TITLE, title);

        DatePickerFragment lDatePickerFragment = new DatePickerFragment();
        lDatePickerFragment.setArguments(args);

        return lDatePickerFragment;
    }

    //获取默认时间+限定最大天数的日历
    public static DatePickerFragment newInstanceMax(Date date, int maxDay, String title) {
        ifMaxDay = true;
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATE, new DateTime(date));
        args.putInt(EXTRA_MAX_DATE, maxDay);
        args.putString(EXTRA_DATE_TITLE, title);
        DatePickerFragment lDatePickerFragment = new DatePickerFragment();
        lDatePickerFragment.setArguments(args);
        return lDatePickerFragment;
    }

    //获取默认时间+指定最小值和最大值的日历
    public static DatePickerFragment newInstanceMinMax(Date date, int minDay, int maxDay, String title) {
        ifMinDay = true;
        ifMaxDay = true;
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATE, new DateTime(date));
        args.putInt(EXTRA_MIN_DATE, minDay);
        args.putInt(EXTRA_MAX_DATE, maxDay);
        args.putString(EXTRA_DATE_TITLE, title);

        DatePickerFragment lDatePickerFragment = new DatePickerFragment();
        lDatePickerFragment.setArguments(args);

        return lDatePickerFragment;
    }

    //覆写onCreateDialog，返回datePickerDialog，重点是设置默认时间
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Offsets stay 0 when a bound is absent from the arguments; the bound is then not applied at all.
        int lMinDayCnt = 0;
        int lMaxDayCnt = 0;
        DateTime lDateTime = (DateTime) getArguments().getSerializable(EXTRA_DATE);
        String lTitle = getArguments().getString(EXTRA_DATE_TITLE);
        // Presence of the key decides whether a bound applies, so an explicit 0 still clamps that
        // bound to the current moment.
        if (getArguments().containsKey(EXTRA_MIN_DATE)) {
            lMinDayCnt = getArguments().getInt(EXTRA_MIN_DATE);
        }
        if (getArguments().containsKey(EXTRA_MAX_DATE)) {
            lMaxDayCnt = getArguments().getInt(EXTRA_MAX_DATE);
        }

        DateTime lNow = DateTime.now();
        // plusDays keeps the current time of day, so each bound carries the creation time, not
        // midnight.
        DateTime lMinDay = lNow.plusDays(lMinDayCnt);
        DateTime lMaxDay = lNow.plusDays(lMaxDayCnt);

        Date lDate = null;
        if (lDateTime != null) {
            lDate = lDateTime.toDate();
        }
        Calendar lCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so the month
        // is passed on unchanged.
        lCalendar.setTime(lDate);
        int lYear = lCalendar.get(Calendar.YEAR);
        int lMonth = lCalendar.get(Calendar.MONTH);
        int lDayOfMonth = lCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog lDatePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK, this,
                lYear, lMonth, lDayOfMonth);
        if (getArguments().containsKey(EXTRA_MIN_DATE)) {
            lDatePickerDialog.getDatePicker().setMinDate(lMinDay.getMillis());
        }
        if (getArguments().containsKey(EXTRA_MAX_DATE)) {
            lDatePickerDialog.getDatePicker().setMaxDate(lMaxDay.getMillis());
        }
        lDatePickerDialog.setTitle(lTitle);

        return lDatePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so values 0 to 8 are January to September and need a leading
        // zero: 2 becomes "03", while 10 becomes "11".
        if (monthOfYear < 9) {
            String month = "0" + (monthOfYear + 1);
            String day = dayFormat(dayOfMonth);
            if (mOnDateSetListener != null) {
                mOnDateSetListener.onDateSet(year, month, day);
                // Clearing the listener makes each set listener fire for at most one date.
                mOnDateSetListener = null;
            }
        } else {
            String month = (monthOfYear + 1) + "";
            String day = dayFormat(dayOfMonth);
            if (mOnDateSetListener != null) {
                mOnDateSetListener.onDateSet(year, month, day);
                mOnDateSetListener = null;
            }
        }
    }

    /**
     * Pads days 1 to 9 to two digits, so 5 becomes "05" and 17 stays "17".
     */
    private String dayFormat(int day) {
        String dayOfMonth;
        if (day <= 9) {
            dayOfMonth = "0" + day;
        } else {
            dayOfMonth = day + "";
        }
        return dayOfMonth;
    }

    /**
     * Uses the same yyyy-MM-dd pattern the first showDatePickerDialog parses, so its output can be
     * written back to the date view.
     */
    public static String getChosenDateStr(DateTime chosenDateTime) {
        return chosenDateTime.toString("yyyy-MM-dd");
    }
}
