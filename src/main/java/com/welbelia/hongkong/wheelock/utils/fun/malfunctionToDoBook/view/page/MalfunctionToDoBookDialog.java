/*
 * Dialog that lets the user pick one or more calendar dates plus a 12-hour time, then reports them
 * as a single booking string. setUiView binds the views and must run before setListener, because
 * every listener is attached to those fields. The time picker's end-of-scroll events and calendar
 * date taps are pushed into a throttled Observable through the captured mSubscriber. Each event
 * re-checks whether today is selected with a time already past, and if so resets the picker to
 * now. Confirm builds the string in getBookTime, passes it to the MalfunctionToDoBookView
 * listener, and closes the dialog.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.widget.CalendarView;
import com.welbelia.utils.widget.WeekView;
import com.jakewharton.rxbinding.view.RxView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionToDoBookDialog extends AlertDialog {
    Button mConfirmBan;
    Button mCancelBtn;
    ImageButton mLast;
    ImageButton mNext;
    WeekView mWeekView;
    CalendarView mCalendarView;
    TextView mSelectTv;
    MalfunctionToDoBookTimePicker mTimePicker;

    /**
     * Receives the booking string when the user confirms.
     */
    private final MalfunctionToDoBookView mViewLister;

    private void setUiView(View uiView) {
        mConfirmBan = (Button) uiView.findViewById(R.id.confirmBtn_malfunction_to_do_book_dialog);
        mCancelBtn = (Button) uiView.findViewById(R.id.cancelBtn_malfunction_to_do_book_dialog);
        mLast = (ImageButton) uiView.findViewById(R.id.last_malfunction_to_do_book_fragment_apply2_time_selection);
        mNext = (ImageButton) uiView.findViewById(R.id.next_malfunction_to_do_book_fragment_apply2_time_selection);
        mWeekView = (WeekView) uiView.findViewById(R.id.WeekView_ot_fragment_apply2_time_selection);
        mCalendarView = (CalendarView) uiView.findViewById(R.id.calendarView_ot_fragment_apply2_time_selection);
        mSelectTv = (TextView) uiView.findViewById(R.id.Select_malfunction_to_do_book_fragment_apply2_time_selection);
        mSelectTv = (TextView) uiView.findViewById(R.id.Select_malfunction_to_do_book_fragment_apply2_time_selection);
        mTimePicker = (MalfunctionToDoBookTimePicker) uiView.findViewById(R.id.timePicker_malfunction_to_do_book);
        // The picker starts at the current time, so a fresh dialog opened for today never shows a
        // past time.
        mTimePicker.setCurrentTime();
    }

    protected MalfunctionToDoBookDialog(Context context, MalfunctionToDoBookView viewLister) {
        super(context);
        mViewLister = viewLister;
        LayoutInflater inflater = LayoutInflater.from(context);
        View lView = inflater.inflate(R.layout.malfunction_to_do_book_dialog, null, false);
        setView(lView);
        setUiView(lView);
        setListener();
    }

    private void setListener() {
        // throttleFirst(1000 ms) drops further taps within a second of the first, so one quick
        // double tap reports a single booking.
        RxView.clicks(mConfirmBan).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // getBookTime returns null when no date is selected; TextUtils.isEmpty
                        // treats that as empty, so the dialog stays open and nothing is reported.
                        if (!TextUtils.isEmpty(getBookTime())) {
                            mViewLister.onConfirmBtnClick(getBookTime());
                            dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // The header label shows whatever the calendar's getDate returns, converted to text by
        // string concatenation; the month buttons refresh it the same way.
        mSelectTv.setText(mCalendarView.getDate() + "");
        mCalendarView.disableDateBeforeToday();
        mCancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCalendarView.setLastMonth();
                mSelectTv.setText(mCalendarView.getDate() + "");

            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCalendarView.setNextMonth();
                mSelectTv.setText(mCalendarView.getDate() + "");
            }
        });

        Locale lLanguageMode = MalfunctionToDoBookModule.getInstance().getLanguageMode();

        // Exact Locale equality: only the plain English locale switches the week header; a locale
        // with a country, such as en_US, is not equal to Locale.ENGLISH.
        boolean isEn = lLanguageMode.equals(Locale.ENGLISH);
        mWeekView.setInEng(isEn);
        // OnSubscribe runs as soon as subscribe is called at the end of this chain, so mSubscriber
        // is captured here, before the listeners below can push into it.
        mSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                mSubscriber = subscriber;
            }
        })
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        checkIfRecoverTime();
                        L.e("checkIfRecoverTime", "act");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mTimePicker.setOnSelectListener(new MalfunctionToDoBookWheelview.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The wheel id is emitted only to trigger a check; the consumer ignores the value.
                mSubscriber.onNext(id);
                L.e("selecting", text);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                mSubscriber.onNext(0);
            }
        });
    }

    /**
     * Example: today is selected, the picker shows 09:00, and it is now 10:30, so the picker jumps
     * to the current time. If today is not among the selected dates, the time is left alone.
     */
    private void checkIfRecoverTime() {
        if (isCurrentDaySelected()) {
            DateTime lSelectedTime = mTimePicker.getSelectedTime();
            DateTime lNow = DateTime.now();
            if (lSelectedTime.isBefore(lNow)) {
                mTimePicker.setCurrentTime();
            }
        }
    }

    private boolean isCurrentDaySelected() {
        boolean isCurrent = false;
        List<String> lSelectedDates = mCalendarView.getSelectedDates();
        for (String lSelectedDate : lSelectedDates) {
            // The calendar's selected dates are compared as eight-digit yyyyMMdd strings, so they
            // must use that format to match.
            if (DateTime.now().toString("yyyyMMdd").equals(lSelectedDate)) {
                isCurrent = true;
                break;
            }
        }
        return isCurrent;
    }

    private Subscriber<? super Integer> mSubscriber;
    private Subscription mSubscription;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing the captured source subscriber when the window detaches stops further
        // picker and calendar events from reaching the check.
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.bottom_menu_animation);
            // A fully transparent background lets the inflated layout's own shape show around the
            // centred dialog.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }


    }

    /**
     * Converts the 12-hour picker into a 24-hour HHmm string, appends it to each selected yyyyMMdd
     * date, and parses the combined text. Each result is reformatted as ISO-like local time and
     * joined with "|".
     */
    private String getBookTime() {
        StringBuffer lStringBuffer = new StringBuffer();
        String bookTime = null;
        SimpleDateFormat lDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        List<String> lSelectedDates = mCalendarView.getSelectedDates();
        // With no selected date the method returns null, which the confirm handler treats as "do
        // nothing".
        if (lSelectedDates.size() <= 0) {
            return bookTime;
        }
        String time;
        if (mTimePicker.getTime().equals("AM")) {
            // AM: a single-digit hour is zero-padded, and 12 AM becomes "00". PM: 12 stays "12",
            // and other hours gain 12. For example, 3 PM with minute "05" gives "1505", and 12 AM
            // gives "00" followed by the minute.
            if (Integer.valueOf(mTimePicker.getHour()) < 10) {
                time = "0" + mTimePicker.getHour() + mTimePicker.getMinute();
            } else {
                time = (Integer.valueOf(mTimePicker.getHour()) == 12 ? "00" : mTimePicker.getHour())
                        + mTimePicker.getMinute();
            }
        } else if (Integer.valueOf(mTimePicker.getHour()) + 12 == 24) {
            time = "12" + mTimePicker.getMinute();
        } else {
            time = (Integer.valueOf(mTimePicker.getHour()) + 12) + mTimePicker.getMinute();
        }

        for (String lSelectDate : lSelectedDates) {
            Date mDate = null;
            try {
                // The minute text is concatenated directly, so yyyyMMddHHmm only parses if it
                // supplies exactly two digits.
                mDate = new SimpleDateFormat("yyyyMMddHHmm").parse(lSelectDate + time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lStringBuffer.append(lDateFormat.format(mDate) + "|");

        }
        // The list is known to be non-empty here, so there is always one trailing "|" to remove.
        // Two dates yield "A|B".
        lStringBuffer.deleteCharAt(lStringBuffer.length() - 1);
        return lStringBuffer.toString();
    }
}
