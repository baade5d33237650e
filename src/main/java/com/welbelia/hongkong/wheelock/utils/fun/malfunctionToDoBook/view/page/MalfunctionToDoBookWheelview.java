/*
 * Implements a drag-only picker wheel. mSelected and mDragOffset together are the whole scroll
 * state: each move event adds to the offset, moveByWholeRows turns every full row of offset into a
 * step of mSelected, and onDraw lays the rows out around the middle, shifted by the leftover
 * offset. Releasing the wheel rounds the leftover to the nearest row, resets the offset to 0 and
 * calls endSelect. While dragging, selecting fires on each change of row. setData and setDefault
 * change the state directly and never call the listener.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item in the middle row is the selected one; dragging moves
 * the wheel by whole rows, and releasing it settles on the row nearest the middle and reports it
 * through OnSelectListener.endSelect.
 */
public class MalfunctionToDoBookWheelview extends View {

    /**
     * Rows shown at once; the middle one is the selection.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * The items in display order; mSelected indexes into this list, and the list is copied from
     * the caller.
     */
    private final List<String> mData = new ArrayList<>();
    /**
     * Kept within 0 to size−1 by moveTo and setDefault; it is 0 when the list is empty.
     */
    private int mSelected;
    /**
     * Offset of the drag in pixels, positive when the wheel is pulled down.
     */
    private float mDragOffset;
    /**
     * The Y of the previous touch event, so each move adds only the distance since that event.
     */
    private float mLastY;
    private OnSelectListener mOnSelectListener;

    /**
     * Draws the middle row in larger black text; mNormalPaint draws the other rows smaller and
     * grey.
     */
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the two lines that frame the middle row.
     */
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSelectListener {
        /**
         * The wheel settled on item id.
         */
        void endSelect(int id, String text);

        /**
         * The wheel is being dragged and item id is in the middle row.
         */
        void selecting(int id, String text);
    }

    public MalfunctionToDoBookWheelview(Context context) {
        this(context, null);
    }

    public MalfunctionToDoBookWheelview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 18sp to pixels for this screen; text size and the wanted view size both derive
        // from this value.
        float lTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mSelectedPaint.setTextSize(lTextSize);
        mSelectedPaint.setColor(Color.BLACK);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        // Other rows use 85% of the selected text size, for example 54px becomes 45.9px.
        mNormalPaint.setTextSize(lTextSize * 0.85f);
        mNormalPaint.setColor(Color.GRAY);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2);
    }

    /**
     * Replaces the items; the selection goes back to the first item.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Resets the position as well, since the old index or offset may not fit the new list.
        mSelected = 0;
        mDragOffset = 0;
        invalidate();
    }

    /**
     * Selects item index without telling the listener. An index outside the items is ignored.
     */
    public void setDefault(int index) {
        // An index outside the list leaves the current selection unchanged; on an empty list every
        // index is ignored.
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mSelected = index;
        mDragOffset = 0;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * The selected item's text, or "" when the wheel is empty.
     */
    public String getSelectedText() {
        // Returns "" on an empty list rather than calling get(0).
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private float getRowHeight() {
        int lHeight = getHeight();
        // Before layout the height is 0, so a row falls back to twice the text size, matching the
        // row height that onMeasure asks for.
        return lHeight > 0 ? lHeight / (float) VISIBLE_ROWS : mSelectedPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the text size, and a width of four text sizes; text of 36px
        // gives 360px by 144px.
        int lWantedHeight = (int) (mSelectedPaint.getTextSize() * 2 * VISIBLE_ROWS);
        int lWantedWidth = (int) (mSelectedPaint.getTextSize() * 4);
        // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(lWantedWidth, widthMeasureSpec), resolveSize(lWantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float lRowHeight = getRowHeight();
        float lCenterY = getHeight() / 2f;
        float lCenterX = getWidth() / 2f;
        // The two lines lie half a row above and half a row below the centre, framing the selected
        // row.
        canvas.drawLine(0, lCenterY - lRowHeight / 2, getWidth(), lCenterY - lRowHeight / 2, mLinePaint);
        canvas.drawLine(0, lCenterY + lRowHeight / 2, getWidth(), lCenterY + lRowHeight / 2, mLinePaint);
        // With 5 rows lHalf is 3, so seven rows are drawn; the extra row at each edge fills in the
        // space that a drag opens up.
        int lHalf = VISIBLE_ROWS / 2 + 1;
        for (int i = -lHalf; i <= lHalf; i++) {
            int lIndex = mSelected + i;
            // Skips positions before the first item or after the last, so the ends of the list
            // show blank rows.
            if (lIndex < 0 || lIndex >= mData.size()) {
                continue;
            }
            // Example: with a height of 500, a row is 100 and the centre is 250; row i=−1 with an
            // offset of +30 is centred at 250−100+30 = 180.
            float lRowCenter = lCenterY + i * lRowHeight + mDragOffset;
            Paint lPaint = i == 0 ? mSelectedPaint : mNormalPaint;
            // The ascent is negative and the descent positive, so subtracting half their sum moves
            // the baseline until the text is centred on the row.
            float lBaseline = lRowCenter - (lPaint.descent() + lPaint.ascent()) / 2;
            canvas.drawText(mData.get(lIndex), lCenterX, lBaseline, lPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel takes no touches and lets the events pass on.
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on DOWN is what makes the later MOVE and UP events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Must run before invalidate so that the drawn offset is already under one row.
                moveByWholeRows();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settle on the row nearest the middle.
                if (Math.abs(mDragOffset) > getRowHeight() / 2) {
                    // Example: with a row of 100, an offset of +60 on release is over 50, so
                    // mSelected−1 is chosen; an offset of −60 chooses mSelected+1; an offset of
                    // ±40 keeps the current item.
                    moveTo(mSelected - (int) Math.signum(mDragOffset));
                }
                // Always reset, so the wheel rests exactly on a row after every release.
                mDragOffset = 0;
                invalidate();
                if (mOnSelectListener != null) {
                    // Fires on every UP or CANCEL, even when the selection did not change.
                    mOnSelectListener.endSelect(mSelected, getSelectedText());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turns each full row of drag into a change of selection, so the offset stays under one row.
     */
    private void moveByWholeRows() {
        // Example: a row of 100, an offset of +230 and mSelected 5 give two steps, to an offset of
        // 130 and item 4, then to 30 and item 3.
        float lRowHeight = getRowHeight();
        // The mSelected > 0 guard stops at the first item, so no step goes out of range.
        while (mDragOffset >= lRowHeight && mSelected > 0) {
            mDragOffset -= lRowHeight;
            moveTo(mSelected - 1);
        }
        // The upper bound is size−1, so this loop stops at the last item.
        while (mDragOffset <= -lRowHeight && mSelected < mData.size() - 1) {
            mDragOffset += lRowHeight;
            moveTo(mSelected + 1);
        }
        // At either end the wheel does not move further.
        if ((mSelected == 0 && mDragOffset > 0) || (mSelected == mData.size() - 1 && mDragOffset < 0)) {
            // Clearing the offset at an end stops the end item from being dragged away from the
            // middle.
            mDragOffset = 0;
        }
    }

    private void moveTo(int index) {
        // Clamps to the list, so a step from ACTION_UP beyond either end stays on the end item.
        int lIndex = Math.max(0, Math.min(mData.size() - 1, index));
        // The selecting callback fires only on a real change, not on a clamped repeat of the same
        // index.
        if (lIndex != mSelected) {
            mSelected = lIndex;
            if (mOnSelectListener != null) {
                mOnSelectListener.selecting(mSelected, getSelectedText());
            }
        }
    }
}
