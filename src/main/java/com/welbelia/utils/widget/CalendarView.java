/*
 * Draws one month as a 7-column, 6-row grid of day numbers and lets the user tap dates to toggle
 * them in and out of a selection list. Dates are kept as yyyyMMdd strings. isCanAdd decides
 * whether a date may be selected, using an optional whitelist, an all-optional flag and a
 * before-today flag. onDraw applies the same check to paint each day as selected (filled circle),
 * selectable or not selectable, and draws a ring around today. The shown month lives in mSelYear
 * and mSelMonth and is moved by setLastMonth and setNextMonth; each onDraw rebuilds the mDays grid
 * that onClick uses to map a tap to a day.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.arisaid.calendarview.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 日历控件
 * 1.显示日历，可以切换月份
 * 2.选中日期可以设置为多个日期，已选中日期放在list里
 * 3.选中日期有两个状态，选中状态与不可选状态，可预设可选日期与不可选日期
 * 4.颜色可以设置,初始为当前日期
 */
public class CalendarView extends View {
    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 6;
    private Paint mPaint;

    private DisplayMetrics mMetrics;
    /**
     * Today's date at construction, with the month zero-based as in Calendar.MONTH.
     */
    private int mCurYear;
    private int mCurMonth;
    private int mCurDate;

    /**
     * Displayed month, zero-based like mCurMonth; mSelDate is the last tapped day or the day
     * carried over when changing month.
     */
    private int mSelMonth;
    private int mSelYear;
    private int mSelDate;

    /**
     * Selected dates in yyyyMMdd form, toggled by onClick and matched by onDraw.
     */
    private List<String> mSelectedDates = new ArrayList<>();
    /**
     * When non-null, these are the only selectable dates and the other flags are ignored.
     */
    private List<String> mOptionalDates;

    private int mRowSize;
    private int mColumnSize;
    private int mWeekNumber;
    private int mMonthDays;
    /**
     * Day number per grid cell from the latest onDraw, 0 for cells outside the month.
     */
    private int[][] mDays;
    private RectF mRectF;
    private Bitmap mBgOptBitmap;
    private Bitmap mBgNotOptBitmap;
    private Bitmap mBgTodayBitmap;

    private int mBgColor = Color.parseColor("#FAFAFA");
    private int mDayNormalColor = Color.parseColor("#8D99A6");//普通色，用于普通日期
    private int mDayNotOptColor = Color.parseColor("#C8CDD2");//不可选日期颜色
    /**
     * Text color drawn on top of the filled circle of a selected day.
     */
    private int mDayPressedColor = Color.WHITE;
    private int mDaySelectedColor = Color.parseColor("#FBAA29");//选中状态的背景色
    /**
     * In sp; multiplied by scaledDensity when drawing.
     */
    private int mDayTextSize = 14;
    private boolean mClickable = true;
    //特殊处理
    private boolean mIsAllDateOptional = false;
    /**
     * When set, past dates are selectable only if mIsAllDateOptional is also set and no whitelist
     * exists.
     */
    private boolean mIsDisableDateBeforeToday = false;
    private OnClickListener mListener;
    /**
     * Where the current gesture started, used to tell a tap from a drag.
     */
    private int downX = 0, downY = 0;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMetrics = getResources().getDisplayMetrics();
        mPaint = new Paint();
        mRectF = new RectF();
        //默认为当前时间
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH);
        mCurDate = calendar.get(Calendar.DAY_OF_MONTH);
        // Starts out showing the current month.
        setSelYTD(mCurYear, mCurMonth, mCurDate);

        mBgOptBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.date_select_on_ic);
        mBgNotOptBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.date_select_opacity_ic);
        mBgTodayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.date_select_today_ic);
    }

    public CalendarView setDaySelectedColor(int daySelectedColor) {
        this.mDaySelectedColor = daySelectedColor;
        invalidate();
        return this;
    }

    public CalendarView setDayNormalColor(int dayNormalColor) {
        this.mDayNormalColor = dayNormalColor;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell size is recomputed on every draw, so it follows the current view size.
        initSize();
        mPaint.setColor(mBgColor);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);

        // A fresh grid on each draw; cells the loop does not fill stay 0, which onClick treats as
        // empty.
        mDays = new int[NUM_ROWS][NUM_COLUMNS];
        mPaint.setTextSize(mDayTextSize * mMetrics.scaledDensity);
        mMonthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
        mWeekNumber = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);

        for (int i = 0; i < mMonthDays; i++) {
            String dayStr = String.valueOf(i + 1);
            // mWeekNumber 1 puts day 1 in column 0. With mWeekNumber 3, day 1 (i 0) lands in row
            // 0, column 2, and day 6 (i 5) wraps to row 1, column 0.
            int column = (i + mWeekNumber - 1) % 7;
            int row = (i + mWeekNumber - 1) / 7;
            mDays[row][column] = i + 1;

            // Centres the text horizontally within its cell.
            int startX = (int) (mColumnSize * column + (mColumnSize - mPaint.measureText(dayStr)) / 2);
            // Ascent is negative, so subtracting half of ascent plus descent places the baseline
            // so the glyphs sit centred vertically in the cell.
            int startY = (int) (mRowSize * row + mRowSize / 2 - (mPaint.ascent() + mPaint.descent()) / 2);

            String lSelData = getSelData(mSelYear, mSelMonth, mDays[row][column]);
            boolean lToday = isToday(mSelYear, mSelMonth, mDays[row][column]);

            // The circle centre is offset from the text start by roughly half the width of one or
            // two digits, and sits 5 dp above the baseline.
            float lCx = (mDays[row][column] < 10) ? (startX + 4 * mMetrics.density) : (startX + 8 * mMetrics.density);
            float lCy = startY - 5 * mMetrics.density;
            float lRadius = 14 * mMetrics.density;

            // Uses the same rule as onClick, so a day drawn as selectable is one a tap can add.
            if (isCanAdd(lSelData)) { // 可选中的日期
                if (mSelectedDates.contains(lSelData)) {//选中
                    mPaint.setColor(mDaySelectedColor);
                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    mRectF.set(lCx - lRadius, lCy - lRadius, lCx + lRadius, lCy + lRadius);
                    canvas.drawOval(mRectF, mPaint);
                    // Text on the filled circle switches to the pressed color.
                    mPaint.setColor(mDayPressedColor);
                    mPaint.setStyle(Paint.Style.FILL);
                } else {//没选中的可选日期
                    if (lToday) {
                        mPaint.setColor(mDaySelectedColor);
                        // The stroke width stays on mPaint afterwards; only the ring draws use
                        // STROKE style.
                        mPaint.setStrokeWidth(5);
                        mPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(lCx, lCy, lRadius, mPaint);
                    }
                    mPaint.setColor(mDayNormalColor);
                    mPaint.setStyle(Paint.Style.FILL);
                }
                canvas.drawText(dayStr, startX, startY, mPaint);
            } else {
                if (lToday) {
                    mPaint.setColor(mDaySelectedColor);
                    mPaint.setStrokeWidth(5);
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(lCx, lCy, lRadius, mPaint);
                }

                mPaint.setColor(mDayNotOptColor);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(dayStr, startX, startY, mPaint);
            }
        }

    }

    private boolean isToday(int selYear, int selMonth, int selDate) {
        DateTime lNow = DateTime.now();
        // Joda months run from 1 to 12, while selMonth is zero-based.
        return lNow.getYear() == selYear && lNow.getMonthOfYear() == (selMonth + 1) && lNow.getDayOfMonth() == selDate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int eventCode = event.getAction();
        switch (eventCode) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mClickable) {
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    // Movement under 10 px on both axes counts as a tap, and the day is looked up
                    // at the midpoint between down and up.
                    if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                        // Reports the tap through the standard View click path before the day
                        // itself is handled.
                        performClick();
                        onClick((downX + upX) / 2, (downY + upY) / 2);
                    }
                    break;
                }
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    private void onClick(int x, int y) {
        // Integer division maps pixels to a cell: in a 700 px wide view each column is 100 px, so
        // x = 350 is column 3.
        int row = y / mRowSize;
        int column = x / mColumnSize;
        // 宽高不能整除时，边缘的剩余像素不属于任何格子
        if (row >= NUM_ROWS || column >= NUM_COLUMNS) {
            return;
        }

        // Empty cells before the first day and after the last day hold no date.
        if (mDays[row][column] == 0) {
            return;
        }
        // Keeps the displayed month and records the tapped day.
        setSelYTD(mSelYear, mSelMonth, mDays[row][column]);
        String lSelData = getSelData(mSelYear, mSelMonth, mSelDate);
        boolean isSelected = mSelectedDates.contains(lSelData);
        boolean isCanAdd = isCanAdd(lSelData);

        // A selected date is removed even if it is no longer selectable; an unselected date is
        // added only when it is selectable.
        if (isSelected) {
            mSelectedDates.remove(lSelData);
        } else if (isCanAdd) {
            mSelectedDates.add(lSelData);
        }
        invalidate();
        if (mListener != null) {
            // Month is reported 1-based; the listener is called even when the tap changed nothing.
            mListener.onClickDateListener(mSelYear, mSelMonth + 1, mSelDate);
        }
    }

    private boolean isCanAdd(String selData) {
        DateTime lYyyyMMdd = null;
        boolean z = false;
        try {
            // A parse failure makes the date unselectable.
            lYyyyMMdd = DateTime.parse(selData, DateTimeFormat.forPattern("yyyyMMdd"));
        } catch (Exception e) {
            return z;
        }

        // Compared with the start of today, so today itself never counts as before today.
        DateTime lInstant = DateTime.now().withTimeAtStartOfDay();

        boolean lBefore = lYyyyMMdd.isBefore(lInstant);
        // True unless the date is in the past and past dates are disabled.
        boolean isBeforeToday = (lBefore && mIsDisableDateBeforeToday) ? false : true;

        z = mIsAllDateOptional || isBeforeToday;
        if (mOptionalDates != null) {
            // The whitelist overrides both flags: even with mIsAllDateOptional set, a date missing
            // from mOptionalDates is not selectable.
            z = mOptionalDates.contains(selData);
        }
        return z;
    }

    private void initSize() {
        // Pixels left over from the integer division fall outside every cell; onClick ignores
        // them.
        mColumnSize = getWidth() / NUM_COLUMNS;
        mRowSize = getHeight() / NUM_ROWS;
    }

    /**
     * 设置可选日期
     */
    public void setOptionalDate(List<String> dates) {
        // Passing null removes the whitelist and restores the flag-based rule.
        mOptionalDates = dates;
        invalidate();
    }

    /**
     * 设置所有日期都可以点击
     */
    public void setAllDateOptional(boolean allDateOptional) {
        mIsAllDateOptional = allDateOptional;
        invalidate();
    }

    /**
     * 设置已选日期
     */
    public void setSelectedDates(List<String> dates) {
        // Keeps the caller's list itself, so later taps add to and remove from that same list.
        mSelectedDates = dates;
    }

    public List<String> getSelectedDates() {
        // Returns the live list, not a copy.
        return mSelectedDates;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only controls tap handling in onTouchEvent; the value is not passed to super.
        mClickable = clickable;
    }

    private void setSelYTD(int year, int month, int date) {
        this.mSelYear = year;
        this.mSelMonth = month;
        this.mSelDate = date;
    }

    public CalendarView disableDateBeforeToday() {
        this.mIsDisableDateBeforeToday = true;
        invalidate();
        return this;
    }

    /**
     * Moves to the previous month. From January it goes to December of the year before and keeps
     * the day. Otherwise a last-of-month day becomes the last day of the previous month, so 31
     * March becomes the last day of February, and any other day is kept.
     */
    public void setLastMonth() {
        int year = mSelYear;
        int month = mSelMonth;
        int day = mSelDate;
        if (month == 0) {
            year = mSelYear - 1;
            month = 11;
        } else {
            if (DateUtils.getMonthDays(year, month) == day) {
                day = DateUtils.getMonthDays(year, --month);
            } else {
                month--;
            }
        }
        setSelYTD(year, month, day);
        invalidate();
    }

    /**
     * Mirrors setLastMonth: December goes to January of the next year, and a last-of-month day
     * moves to the last day of the next month, so 31 January becomes the last day of February.
     */
    public void setNextMonth() {
        int year = mSelYear;
        int month = mSelMonth;
        int day = mSelDate;
        if (month == 11) {
            year = mSelYear + 1;
            month = 0;
        } else {
            if (DateUtils.getMonthDays(year, month) == day) {
                day = DateUtils.getMonthDays(year, ++month);
            } else {
                month++;
            }
        }
        setSelYTD(year, month, day);
        invalidate();
    }

    /**
     * Displayed month as year, dash and two-digit month; month index 8 gives the year followed by
     * "-09".
     */
    public String getDate() {
        String data;
        if (mSelMonth + 1 < 10) {
            data = mSelYear + "-0" + (mSelMonth + 1);
        } else {
            data = mSelYear + "-" + (mSelMonth + 1);
        }
        return data;
    }

    /**
     * Builds the yyyyMMdd key; month index 2 and day 7 give the year followed by "0307".
     */
    private String getSelData(int year, int month, int date) {
        String monty;
        String day;

        if (month + 1 < 10) {
            monty = "0" + (month + 1);
        } else {
            monty = String.valueOf(month + 1);
        }
        if (date < 10) {
            day = "0" + date;
        } else {
            day = String.valueOf(date);
        }
        return year + monty + day;
    }

    public void setOnClickDate(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onClickDateListener(int year, int month, int day);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the pixel memory of mBgOptBitmap and mBgNotOptBitmap once the view leaves its
        // window.
        recyclerBitmap(mBgOptBitmap);
        recyclerBitmap(mBgNotOptBitmap);
    }

    private void recyclerBitmap(Bitmap bitmap) {
        // Skips null or already recycled bitmaps, so a second detach does not recycle again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
