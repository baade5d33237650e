/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any
 * registry): pull-to-refresh around a GridView. The layout's android:numColumns,
 * android:horizontalSpacing, android:verticalSpacing and android:stretchMode go to the grid.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    private static final int[] GRID_ATTRS = {android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing,
            android.R.attr.stretchMode, android.R.attr.numColumns};

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView lGridView = new GridView(context);
        // Only these four attributes reach the grid here; the library builds its grid from all of
        // the layout's attributes.
        if (attrs != null) {
            // GRID_ATTRS is in ascending attribute id order, as obtainStyledAttributes needs.
            TypedArray lArray = context.obtainStyledAttributes(attrs, GRID_ATTRS);
            lGridView.setHorizontalSpacing(lArray.getDimensionPixelSize(0, 0));
            lGridView.setVerticalSpacing(lArray.getDimensionPixelSize(1, 0));
            lGridView.setStretchMode(lArray.getInt(2, GridView.STRETCH_COLUMN_WIDTH));
            lGridView.setNumColumns(lArray.getInt(3, 1));
            lArray.recycle();
        }
        return lGridView;
    }
}
