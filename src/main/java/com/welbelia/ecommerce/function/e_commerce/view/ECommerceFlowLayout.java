/*
 * onMeasure and onLayout walk the visible children in the same order with the same wrapping rule,
 * so the rows sized in measuring match the positions set in layout. Each child's footprint
 * includes its margins, and GONE children take no space. The layout-params overrides make every
 * child carry MarginLayoutParams, which both passes cast to without checking.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit the
 * width (hot search words, product specifications). Children keep their margins.
 */
public class ECommerceFlowLayout extends ViewGroup {

    public ECommerceFlowLayout(Context context) {
        super(context);
    }

    public ECommerceFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECommerceFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int lWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int lHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int lHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // With an UNSPECIFIED width no row ever breaks, so all children are measured as one row.
        int lAvailableWidth = lWidthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : lWidthSize - getPaddingLeft() - getPaddingRight();

        int lLineWidth = 0;
        int lLineHeight = 0;
        int lMaxLineWidth = 0;
        int lTotalHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View lChild = getChildAt(i);
            if (lChild.getVisibility() == GONE) {
                continue;
            }
            // No width is counted as used, so each child may take the full width left after the
            // parent's padding and its own margins, whatever the current row already holds.
            measureChildWithMargins(lChild, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lParams = (MarginLayoutParams) lChild.getLayoutParams();
            int lChildWidth = lChild.getMeasuredWidth() + lParams.leftMargin + lParams.rightMargin;
            int lChildHeight = lChild.getMeasuredHeight() + lParams.topMargin + lParams.bottomMargin;

            // The lLineWidth > 0 test puts an over-wide first child on a row of its own instead of
            // leaving an empty row before it. Example: with 300 available and children 120 wide,
            // the first two make a 240 row; the third would reach 360, so it opens row two.
            if (lLineWidth > 0 && lLineWidth + lChildWidth > lAvailableWidth) {
                // The child does not fit: close this row and start the next with it.
                lMaxLineWidth = Math.max(lMaxLineWidth, lLineWidth);
                lTotalHeight += lLineHeight;
                lLineWidth = lChildWidth;
                lLineHeight = lChildHeight;
            } else {
                lLineWidth += lChildWidth;
                lLineHeight = Math.max(lLineHeight, lChildHeight);
            }
        }
        // The last row is never closed inside the loop, so it is added here. With no visible
        // children both values stay 0, and only the padding is left.
        lMaxLineWidth = Math.max(lMaxLineWidth, lLineWidth);
        lTotalHeight += lLineHeight;

        // EXACTLY takes the given size; otherwise the widest row plus padding is used, capped
        // under AT_MOST. Example: a widest row of 240 with padding 16 + 16 under AT_MOST 250 gives
        // min(272, 250) = 250.
        int lWidth = lWidthMode == MeasureSpec.EXACTLY ? lWidthSize
                : lMaxLineWidth + getPaddingLeft() + getPaddingRight();
        if (lWidthMode == MeasureSpec.AT_MOST) {
            lWidth = Math.min(lWidth, lWidthSize);
        }
        // The height follows the same rule, using the summed row heights plus top and bottom
        // padding.
        int lHeight = lHeightMode == MeasureSpec.EXACTLY ? lHeightSize
                : lTotalHeight + getPaddingTop() + getPaddingBottom();
        if (lHeightMode == MeasureSpec.AT_MOST) {
            lHeight = Math.min(lHeight, lHeightSize);
        }
        setMeasuredDimension(lWidth, lHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Breaks rows against the width actually assigned. This gives the rows of onMeasure when
        // the parent keeps the measured width, but after an UNSPECIFIED measure a narrower width
        // breaks rows here that measuring kept whole.
        int lAvailableWidth = r - l - getPaddingLeft() - getPaddingRight();
        int lX = 0;
        int lY = getPaddingTop();
        int lLineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View lChild = getChildAt(i);
            if (lChild.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lParams = (MarginLayoutParams) lChild.getLayoutParams();
            int lChildWidth = lChild.getMeasuredWidth() + lParams.leftMargin + lParams.rightMargin;
            int lChildHeight = lChild.getMeasuredHeight() + lParams.topMargin + lParams.bottomMargin;
            // Same break rule as onMeasure. The lX > 0 test again lets an over-wide child start a
            // row alone.
            if (lX > 0 && lX + lChildWidth > lAvailableWidth) {
                lX = 0;
                lY += lLineHeight;
                lLineHeight = 0;
            }
            // Margins lie inside each child's footprint: the box starts after the left margin, and
            // lX moves on by the width plus both margins.
            int lLeft = getPaddingLeft() + lX + lParams.leftMargin;
            int lTop = lY + lParams.topMargin;
            lChild.layout(lLeft, lTop, lLeft + lChild.getMeasuredWidth(), lTop + lChild.getMeasuredHeight());
            lX += lChildWidth;
            // Row height is the tallest footprint so far, vertical margins included, and the next
            // row starts that far below.
            lLineHeight = Math.max(lLineHeight, lChildHeight);
        }
    }

    /**
     * With the three methods below, inflated, default and foreign params all become
     * MarginLayoutParams, which the casts in onMeasure and onLayout rely on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
