/*
 * Raises an end-of-content event from the scroll view's own scroll callback; a listener set
 * through setBottomListener receives it.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A NestedScrollView that tells a listener when a downward scroll reaches the end of its content,
 * e.g. to load the next page of a list laid out inside it.
 */
public class CustomNestedScrollView extends NestedScrollView {

    /**
     * Null until set; while it is null, scrolling raises nothing.
     */
    private BottomListener mBottomListener;

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null stops the events.
     */
    public void setBottomListener(BottomListener bottomListener) {
        mBottomListener = bottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only a downward scroll counts, and only once the content's bottom edge is on screen.
        if (mBottomListener != null && t > oldt && getChildCount() > 0) {
            // A NestedScrollView holds one direct child, so child 0 is the whole scrolled content.
            View lContent = getChildAt(0);
            // Example: content bottom 2000, view height 800 and scroll top 1200 give 2000 <= 2000,
            // so the listener fires.
            if (lContent.getBottom() <= getHeight() + t) {
                mBottomListener.onReachEnd();
            }
        }
    }

    public interface BottomListener {
        void onReachEnd();
    }
}
