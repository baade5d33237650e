/*
 * Stand-in for ViewPagerIndicator (com.viewpagerindicator, not served by any registry as an AAR):
 * a row of circles under a ViewPager, one per page, the current one filled. Only the members the
 * app uses.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per pager page and a filled circle that slides with the scroll offset; unlike
 * the library, it has no touch dragging and no snap, centring or vertical options.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No XML attributes are read here. The radius is the library's default of 3 dp, but the page
     * circles are a translucent white with no stroke, where the library's default is a transparent
     * fill with a light stroke.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintPage.setColor(Color.parseColor("#66FFFFFF"));
        mPaintFill.setColor(Color.WHITE);
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPaintPage.setColor(pageColor);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        // Adds itself beside the pager's other listeners. The library instead sets itself as the
        // pager's single listener and forwards events to a listener given to the indicator.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        PagerAdapter lAdapter = mViewPager == null ? null : mViewPager.getAdapter();
        return lAdapter == null ? 0 : lAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lCount = getCount();
        int lWidth = (int) (getPaddingLeft() + getPaddingRight() + lCount * 2 * mRadius + (lCount - 1) * mRadius + 1);
        int lHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(lWidth, widthMeasureSpec), resolveSize(lHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lCount = getCount();
        if (lCount == 0) {
            return;
        }
        float lStep = 3 * mRadius;
        float lTotal = lCount * 2 * mRadius + (lCount - 1) * mRadius;
        float lLeft = (getWidth() - lTotal) / 2f + mRadius;
        float lY = getHeight() / 2f;
        for (int i = 0; i < lCount; i++) {
            canvas.drawCircle(lLeft + i * lStep, lY, mRadius, mPaintPage);
        }
        float lFillX = lLeft + (mCurrentPage + mPageOffset) * lStep;
        canvas.drawCircle(lFillX, lY, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Always moves the filled circle. The library does so only when snapping or when the
        // scroll state is idle.
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
    }

    /**
     * Does nothing here; the library records the scroll state and forwards it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
