/*
 * Answers whether a view or any visible descendant can still scroll vertically in a direction, so
 * a page counts as at its edge only when nothing inside it can move further.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells whether a page, or any visible view inside it, can still scroll in a direction.
 */
class SnapPageUtils {

    private SnapPageUtils() {
    }

    /**
     * @param direction negative for up (towards the top), positive for down
     */
    static boolean canScroll(View view, int direction) {
        // Hidden or gone views, with their whole subtrees, never count as scrollable.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup lGroup = (ViewGroup) view;
            for (int i = 0; i < lGroup.getChildCount(); i++) {
                if (canScroll(lGroup.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
