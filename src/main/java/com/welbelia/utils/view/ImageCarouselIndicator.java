package com.welbelia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a banner pager, one per image, the current one filled.
 * <p>
 * For an {@link ImageCarouselViewPager} the pager's first and last slots are copies of the last and
 * first image, so the dots count the real images only (slots - 2) and slot 0 / the last slot light
 * the last / first dot. For a plain ViewPager every page has a dot.
 */
public class ImageCarouselIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectedColor = Color.WHITE;
    private int mNormalColor = Color.parseColor("#80FFFFFF");
    private float mRadius;
    private float mSpacing;

    private ViewPager mViewPager;
    private int mCurrentPage;

    public ImageCarouselIndicator(Context context) {
        super(context);
        init();
    }

    public ImageCarouselIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCarouselIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes are in dp, radius 3.5dp and gap 8dp. At density 2, a dot is 14px across with 16px
        // gaps.
        float lDensity = getResources().getDisplayMetrics().density;
        mRadius = 3.5f * lDensity;
        mSpacing = 8f * lDensity;
    }

    /** Follows the given pager; the dot of its current page is lit at once. */
    public void setViewPager(ViewPager viewPager) {
        // Same pager: the listener is not added a second time; only the lit dot and the size are
        // refreshed.
        if (mViewPager == viewPager) {
            if (viewPager != null) {
                mCurrentPage = toDotIndex(viewPager.getCurrentItem());
            }
            requestLayout();
            invalidate();
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            mCurrentPage = toDotIndex(viewPager.getCurrentItem());
        }
        requestLayout();
        invalidate();
    }

    private boolean isCarousel() {
        return mViewPager instanceof ImageCarouselViewPager;
    }

    /** Number of dots. */
    int getDotCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter lAdapter = mViewPager.getAdapter();
        int lCount = lAdapter == null ? 0 : lAdapter.getCount();
        if (isCarousel()) {
            // Example: 5 slots holding C,A,B,C,A give 3 dots. Fewer than 2 slots give 0 dots
            // instead of a negative count.
            lCount = Math.max(0, lCount - 2);
        }
        return lCount;
    }

    /** Dot lit for a pager position. */
    int toDotIndex(int position) {
        int lDots = getDotCount();
        if (lDots == 0) {
            return 0;
        }
        if (!isCarousel()) {
            // Plain pager: the position is clamped into 0..dots-1.
            return Math.max(0, Math.min(lDots - 1, position));
        }
        // Carousel with 3 dots: slot 0 (the copy of the last image) lights dot 2, slot 4 lights
        // dot 0, and slot 2 lights dot 1.
        if (position <= 0) {
            return lDots - 1;
        }
        if (position >= lDots + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lDots = getDotCount();
        // Example: 3 dots of radius 7px with 16px spacing give 3*14 + 2*16 = 74px plus padding.
        // The height adds 1px to the dot's diameter.
        int lWidth = (int) (getPaddingLeft() + getPaddingRight() + lDots * 2 * mRadius + Math.max(0, lDots - 1) * mSpacing);
        int lHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(lWidth, widthMeasureSpec), resolveSize(lHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lDots = getDotCount();
        if (lDots == 0) {
            return;
        }
        float lTotal = lDots * 2 * mRadius + (lDots - 1) * mSpacing;
        // Starts at the centre of the first dot so that the whole row is centred in the view's
        // width.
        float lX = (getWidth() - lTotal) / 2f + mRadius;
        float lY = getHeight() / 2f;
        for (int i = 0; i < lDots; i++) {
            mPaint.setColor(i == mCurrentPage ? mSelectedColor : mNormalColor);
            canvas.drawCircle(lX, lY, mRadius, mPaint);
            lX += 2 * mRadius + mSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the settled page matters; scroll offsets are ignored, so the lit dot jumps rather
        // than sliding.
        mCurrentPage = toDotIndex(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
