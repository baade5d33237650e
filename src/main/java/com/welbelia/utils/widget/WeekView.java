/*
 * Measures itself 2.5 times the scaled text size tall unless the parent fixes the height, and
 * takes whatever width it is given. onDraw splits that width into seven equal columns, centring
 * each name horizontally and on the view's vertical middle. The first and last columns, Sunday and
 * Saturday, get the weekend colour.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Weekday header drawn above {@link CalendarView}: seven equal columns from Sunday to Saturday,
 * matching the calendar's columns. Chinese names by default, English after setInEng(true).
 */
public class WeekView extends View {

    private static final String[] WEEK_CHI = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] WEEK_ENG = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMetrics mMetrics;
    private int mTextColor = Color.parseColor("#8D99A6");
    private int mWeekendColor = Color.parseColor("#FBAA29");
    /**
     * In sp: scaledDensity is applied in both measure and draw, so the text follows the user's
     * font size setting.
     */
    private int mTextSize = 14;
    private boolean mInEng;

    public WeekView(Context context) {
        super(context);
        init();
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMetrics = getResources().getDisplayMetrics();
    }

    /** English weekday names when true, Chinese otherwise. */
    public void setInEng(boolean inEng) {
        if (mInEng != inEng) {
            mInEng = inEng;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 14sp at scaledDensity 3 gives 42px text and a default height of 105px.
        int lDefaultHeight = (int) (mTextSize * mMetrics.scaledDensity * 2.5f);
        int lWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lHeight = resolveSize(lDefaultHeight, heightMeasureSpec);
        setMeasuredDimension(lWidth, lHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] lNames = mInEng ? WEEK_ENG : WEEK_CHI;
        // Integer division: at 1000px wide, columns are 142px and the 6px left over stays empty at
        // the right.
        int lColumnWidth = getWidth() / lNames.length;
        mPaint.setTextSize(mTextSize * mMetrics.scaledDensity);
        // ascent is negative, so subtracting the mean of ascent and descent puts the middle of the
        // text box on the view's centre line.
        float lBaseLine = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
        for (int i = 0; i < lNames.length; i++) {
            String lName = lNames[i];
            boolean lWeekend = i == 0 || i == lNames.length - 1;
            mPaint.setColor(lWeekend ? mWeekendColor : mTextColor);
            float lX = lColumnWidth * i + (lColumnWidth - mPaint.measureText(lName)) / 2f;
            canvas.drawText(lName, lX, lBaseLine, mPaint);
        }
    }
}
