/*
 * Overrides only the check ViewPager makes, before taking over a horizontal drag, of whether a
 * child can scroll. TouchImageView children answer from their own zoomed bounds; all other views
 * fall through to ViewPager's default.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager for zoomable pictures: while a {@link TouchImageView} is zoomed in and can still pan
 * sideways, a horizontal drag pans the picture instead of turning the page.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager runs this check on the children under the touch point, so a TouchImageView
        // nested inside a page layout is found too.
        if (v instanceof TouchImageView) {
            // dx > 0 is a drag to the right, which pans toward the picture's left edge.
            return ((TouchImageView) v).canScrollHorizontallyBy(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
