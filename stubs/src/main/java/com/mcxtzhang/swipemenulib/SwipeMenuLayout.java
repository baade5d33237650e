/*
 * Stand-in for SwipeDelMenuLayout (com.mcxtzhang.swipemenulib, not served by any registry): a row
 * whose first child is the content and whose other children are menu buttons hidden to its right;
 * swiping left reveals them, swiping right or smoothClose() hides them. In "iOS" mode only one row
 * is open at a time: touching another row closes the open one. Only the members the app uses.
 */
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class SwipeMenuLayout extends ViewGroup {

    private static WeakReference<SwipeMenuLayout> sOpenedRow = new WeakReference<>(null);

    private boolean mSwipeEnable = true;
    private boolean mIos = true;
    private int mMenuWidth;
    private int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
        return this;
    }

    /** iOS-style: one open row at a time, and touching elsewhere closes it. */
    public SwipeMenuLayout setIos(boolean ios) {
        mIos = ios;
        return this;
    }

    public void smoothClose() {
        animateTo(0);
        if (sOpenedRow.get() == this) {
            sOpenedRow = new WeakReference<>(null);
        }
    }

    private void smoothOpen() {
        if (mIos) {
            SwipeMenuLayout lOther = sOpenedRow.get();
            if (lOther != null && lOther != this) {
                lOther.smoothClose();
            }
        }
        sOpenedRow = new WeakReference<>(this);
        animateTo(mMenuWidth);
    }

    private void quickClose() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
        if (sOpenedRow.get() == this) {
            sOpenedRow = new WeakReference<>(null);
        }
    }

    private void animateTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lHeight = 0;
        mMenuWidth = 0;
        View lContent = getChildCount() > 0 ? getChildAt(0) : null;
        if (lContent != null && lContent.getVisibility() != GONE) {
            measureChild(lContent, widthMeasureSpec, heightMeasureSpec);
            lHeight = lContent.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                lWidth = lContent.getMeasuredWidth();
            }
        }
        int lMenuHeightSpec = MeasureSpec.makeMeasureSpec(lHeight, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View lMenu = getChildAt(i);
            if (lMenu.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lParams = lMenu.getLayoutParams();
            int lMenuWidthSpec = lParams.width > 0
                    ? MeasureSpec.makeMeasureSpec(lParams.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            lMenu.measure(lMenuWidthSpec, lMenuHeightSpec);
            mMenuWidth += lMenu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(lWidth, widthMeasureSpec), resolveSize(lHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View lChild = getChildAt(i);
            if (lChild.getVisibility() == GONE) {
                continue;
            }
            int lWidth = i == 0 ? getMeasuredWidth() : lChild.getMeasuredWidth();
            lChild.layout(lLeft, 0, lLeft + lWidth, lChild.getMeasuredHeight());
            lLeft += lWidth;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch that closes the other open row still goes on to this row here; in iOS mode the
        // library consumes the rest of that gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mIos) {
            SwipeMenuLayout lOpened = sOpenedRow.get();
            if (lOpened != null && lOpened != this) {
                lOpened.smoothClose();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        // Here a tap on the content of an open row reaches the content; the library closes the row
        // and swallows the tap.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int lX = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(mMenuWidth, lX)), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Here only the distance moved decides; the library also opens or closes on a
                    // fast fling.
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
