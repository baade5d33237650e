/*
 * Gates both touch entry points of ViewPager on one flag. While the flag is off, the pager neither
 * takes over a gesture nor reacts to one.
 */
package com.welbelia.ecommerce.function.e_commerce.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off: with setScanScroll(false) the pages change only
 * through setCurrentItem (for example from the tabs), and finger swipes are left to the children.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mIsCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be changed at any time and takes effect from the next touch event. Page changes made in
     * code are not affected.
     */
    public void setScanScroll(boolean isCanScroll) {
        mIsCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets touch events go on to the children instead of being captured
        // for a swipe.
        return mIsCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsCanScroll && super.onTouchEvent(ev);
    }
}
