/*
 * Keeps the selection as mCurrentItem plus a pixel offset, mScrollOffset, held near zero. Every
 * movement, whether a drag, a fling or an animated setCurrentItem, goes through scrollBy, which
 * carries the offset over row boundaries and fires the listeners for each row crossed. Flings and
 * animated moves drive a Scroller, whose progress computeScroll feeds into scrollBy as deltas.
 * When the Scroller stops, snapToItem starts a short scroll that cancels what offset remains.
 * onDraw places the rows around the vertical centre from those two values.
 */
package com.welbelia.mainland.publibs.widget.area_wheel_widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.welbelia.mainland.publibs.widget.area_wheel_widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 豎直滾輪選擇器：上下拖動或快速滑動選擇一項，停止時對齊到最近的一項，中間一行為當前項。
 * 當前項改變時回調 OnWheelChangedListener。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;
    /**
     * Animated setCurrentItem takes this many milliseconds per row moved, capped at 1000.
     */
    private static final int ITEM_SCROLL_DURATION = 150;

    private static final int COLOR_TEXT_CURRENT = Color.parseColor("#222222");
    private static final int COLOR_TEXT_OTHER = Color.parseColor("#999999");
    private static final int COLOR_CENTER_LINE = Color.parseColor("#CCCCCC");

    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mCurrentItem;
    /**
     * 相對當前項的滾動距離（像素），正數表示向下一項滾動
     */
    private int mScrollOffset;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mTextPaint;
    private final Paint mLinePaint;
    /**
     * Row height is 2.4 times the text size in pixels. Example: 16sp at a scale of 2 gives 32px
     * text and a 76px row (76.8 truncated).
     */
    private final int mItemHeight;
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastTouchY;
    /**
     * Last Scroller Y seen by computeScroll. It is reset to 0 whenever a scroll starts from 0, so
     * each frame applies only the step since the previous one.
     */
    private int mLastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float lTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(lTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(COLOR_CENTER_LINE);
        // At least one pixel wide so the centre lines stay visible on low-density screens.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mItemHeight = (int) (lTextSize * 2.4f);
        mScroller = new Scroller(context);
        ViewConfiguration lConfiguration = ViewConfiguration.get(context);
        mMinFlingVelocity = lConfiguration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = lConfiguration.getScaledMaximumFlingVelocity();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        // Stopping the Scroller and clearing the offset keeps a running animation from moving
        // through the new adapter's items. The index below is clamped without notifying listeners.
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        int lCount = getItemsCount();
        // Example: current item 7 with a new adapter of 3 items becomes 2; an empty adapter gives
        // 0.
        if (mCurrentItem >= lCount) {
            mCurrentItem = Math.max(0, lCount - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 同時可見的行數
     */
    public void setVisibleItems(int count) {
        // Values below 1 become 1, so the measured height never shrinks to padding alone.
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * 設置當前項，超出範圍時取最近的一項
     *
     * @param animated 是否滾動過去
     */
    public void setCurrentItem(int index, boolean animated) {
        int lCount = getItemsCount();
        if (lCount == 0) {
            return;
        }
        int lIndex = Math.max(0, Math.min(index, lCount - 1));
        // Returns early only when already resting on the target. A matching index with leftover
        // offset still scrolls back into place.
        if (lIndex == mCurrentItem && mScrollOffset == 0) {
            return;
        }
        mScroller.forceFinished(true);
        if (animated) {
            // The distance covers the whole rows to move and undoes the current offset. Example:
            // from item 2 with offset 10 to item 5, with 76px rows, is 3*76-10=218px, over 450ms.
            int lDistance = (lIndex - mCurrentItem) * mItemHeight - mScrollOffset;
            mLastScrollerY = 0;
            mScroller.startScroll(0, 0, 0, lDistance, Math.min(1000, ITEM_SCROLL_DURATION * Math.max(1, Math.abs(lIndex - mCurrentItem))));
            invalidate();
        } else {
            mScrollOffset = 0;
            // A non-animated move jumps in one step, so listeners see one change from the old to
            // the new index, not one per row.
            changeCurrentItem(lIndex);
            invalidate();
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void changeCurrentItem(int newItem) {
        if (newItem == mCurrentItem) {
            return;
        }
        int lOldItem = mCurrentItem;
        mCurrentItem = newItem;
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener lListener : new ArrayList<>(mChangingListeners)) {
            lListener.onChanged(this, lOldItem, newItem);
        }
    }

    /**
     * 滾動delta像素，越過半行時移動當前項；到達兩端時不再滾動
     */
    private void scrollBy(int delta) {
        int lCount = getItemsCount();
        if (lCount == 0) {
            mScrollOffset = 0;
            return;
        }
        mScrollOffset += delta;
        int lHalf = mItemHeight / 2;
        // Example with 76px rows (half is 38): offset 0 plus delta 100 gives 100, which is past
        // 38, so the item advances and the offset becomes 24, ending the loop.
        while (mScrollOffset > lHalf && mCurrentItem < lCount - 1) {
            mScrollOffset -= mItemHeight;
            changeCurrentItem(mCurrentItem + 1);
        }
        while (mScrollOffset < -lHalf && mCurrentItem > 0) {
            mScrollOffset += mItemHeight;
            changeCurrentItem(mCurrentItem - 1);
        }
        // At either end the offset is clamped to zero, so a drag or fling cannot move past the
        // first or last row.
        if (mCurrentItem == lCount - 1 && mScrollOffset > 0) {
            mScrollOffset = 0;
        }
        if (mCurrentItem == 0 && mScrollOffset < 0) {
            mScrollOffset = 0;
        }
        invalidate();
    }

    private void snapToItem() {
        if (mScrollOffset != 0) {
            mLastScrollerY = 0;
            mScroller.startScroll(0, 0, 0, -mScrollOffset, SNAP_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has ended and been consumed, so
        // between animations this method does nothing.
        if (mScroller.computeScrollOffset()) {
            int lY = mScroller.getCurrY();
            scrollBy(lY - mLastScrollerY);
            mLastScrollerY = lY;
            if (mScroller.isFinished()) {
                // Fling end positions are not row-aligned, so a snap scroll follows. Once the
                // offset is zero, snapToItem starts nothing and the chain ends.
                snapToItem();
            } else {
                invalidate();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means a disabled or empty wheel does not take the gesture at all.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent such as a ScrollView from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float lY = event.getY();
                // A finger moving up gives a positive delta, which scrolls toward later items.
                scrollBy((int) (mLastTouchY - lY));
                mLastTouchY = lY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int lVelocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(lVelocity) > mMinFlingVelocity) {
                    mLastScrollerY = 0;
                    // Velocity is negated so that a downward fling moves toward earlier items. The
                    // Y bounds are effectively unlimited; scrollBy stops the movement at the ends
                    // instead.
                    mScroller.fling(0, 0, 0, -lVelocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    snapToItem();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits exactly mVisibleItems rows. Example: 5 rows of 76px with no padding asks for
        // 380px.
        int lDesiredHeight = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        int lDesiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence lText = mAdapter.getItemText(i);
            if (!TextUtils.isEmpty(lText)) {
                // Width is the widest label plus one row height of margin.
                lDesiredWidth = Math.max(lDesiredWidth, (int) mTextPaint.measureText(lText.toString()) + mItemHeight);
            }
        }
        setMeasuredDimension(resolveSize(lDesiredWidth, widthMeasureSpec), resolveSize(lDesiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lCenterY = getHeight() / 2f;
        float lCenterX = getWidth() / 2f;
        float lHalfItem = mItemHeight / 2f;
        canvas.drawLine(0, lCenterY - lHalfItem, getWidth(), lCenterY - lHalfItem, mLinePaint);
        canvas.drawLine(0, lCenterY + lHalfItem, getWidth(), lCenterY + lHalfItem, mLinePaint);

        int lCount = getItemsCount();
        // One extra row on each side is drawn so that rows entering or leaving during a scroll are
        // painted. With 5 visible items, rows from current-3 to current+3 are considered.
        int lHalfVisible = mVisibleItems / 2 + 1;
        Paint.FontMetrics lFontMetrics = mTextPaint.getFontMetrics();
        // Shifts the baseline so the text is vertically centred on the row's centre.
        float lBaselineShift = -(lFontMetrics.ascent + lFontMetrics.descent) / 2f;
        for (int i = mCurrentItem - lHalfVisible; i <= mCurrentItem + lHalfVisible; i++) {
            if (i < 0 || i >= lCount) {
                continue;
            }
            CharSequence lText = mAdapter.getItemText(i);
            if (lText == null) {
                continue;
            }
            // Rows move up as mScrollOffset grows, matching scrollBy, where a positive offset
            // points toward later items.
            float lItemCenterY = lCenterY + (i - mCurrentItem) * mItemHeight - mScrollOffset;
            float lDistance = Math.abs(lItemCenterY - lCenterY) / mItemHeight;
            mTextPaint.setColor(lDistance < 0.5f ? COLOR_TEXT_CURRENT : COLOR_TEXT_OTHER);
            // Opacity falls with distance from the centre, down to 25%. Example: with 5 visible
            // items (lHalfVisible is 3), a row one step away gets 255*(1-1/4)=191.
            mTextPaint.setAlpha((int) (255 * Math.max(0.25f, 1f - lDistance / (lHalfVisible + 1))));
            String lLabel = TextUtils.ellipsize(lText, new android.text.TextPaint(mTextPaint),
                    getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END).toString();
            canvas.drawText(lLabel, lCenterX, lItemCenterY + lBaselineShift, mTextPaint);
        }
    }
}
