/*
 * Adds two helpers to ScrollView: an animated return to the top, and a check of the vertical
 * scroll offset.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The product page's graphic-details scroll view. It can be sent back to its top, and tells
 * whether it stands at its top, so the page above it can be snapped back to.
 */
public class CustScrollView extends ScrollView {

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToTop() {
        // The scroll is animated, so isAtTop can still return false right after this call, until
        // the animation ends.
        smoothScrollTo(0, 0);
    }

    public boolean isAtTop() {
        // Uses <= so that a negative offset from overscroll also counts as the top.
        return getScrollY() <= 0;
    }
}
