/*
 * Stacks two full-height children and scrolls itself between them, so one page fills the view at a
 * time. A drag is intercepted only at a page boundary reported by the SnapPage checks, followed
 * while the finger moves, and on release a Scroller animates to the page the drag distance
 * selects. mCurrentPage is shared by the layout, touch and snap code. setSnapPages must run first,
 * because interception is skipped while either page is null.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds the product page's two pages one above the other: the product info on top and the graphic
 * details below. Dragging up past the end of the top page snaps to the details page; dragging down
 * at the top of the details page snaps back. The listener hears 1 after a snap down to the details
 * and -1 after a snap back to the info.
 */
public class ECommerceProductDetailSnapPageLayout extends ViewGroup {

    /** A page of this layout: its view, and whether its content stands at its top or end. */
    public interface SnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    public interface PageSnapedListener {
        /**
         * @param derection 1 after snapping to the lower page, -1 after snapping back to the upper.
         */
        void onSnapedCompleted(int derection);
    }

    private static final int SNAP_DURATION = 400;
    /** Part of the height a drag must cover before the pages snap. */
    private static final float SNAP_RATIO = 0.15f;

    private SnapPage mTopPage;
    private SnapPage mBottomPage;
    private PageSnapedListener mPageSnapedListener;
    private final Scroller mScroller;
    private final int mTouchSlop;

    /**
     * Index of the page at rest; multiplied by the height it gives the resting scrollY.
     */
    private int mCurrentPage = 0;
    /**
     * mDownY anchors the slop test to the gesture start, while mLastY gives the per-move delta
     * used to follow the finger.
     */
    private float mDownY;
    private float mLastY;
    private boolean mIsDragging;

    public ECommerceProductDetailSnapPageLayout(Context context) {
        this(context, null);
    }

    public ECommerceProductDetailSnapPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECommerceProductDetailSnapPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Child order matters: onLayout puts index 0 at y 0 and index 1 one height below, so the top
     * page must be added first. The reset to the info page runs without animation or a listener
     * call.
     */
    public void setSnapPages(SnapPage topPage, SnapPage bottomPage) {
        mTopPage = topPage;
        mBottomPage = bottomPage;
        removeAllViews();
        addView(topPage.getRootView());
        addView(bottomPage.getRootView());
        mCurrentPage = 0;
        scrollTo(0, 0);
    }

    public void setPageSnapListener(PageSnapedListener pageSnapedListener) {
        mPageSnapedListener = pageSnapedListener;
    }

    /** 0 while the info page shows, 1 while the details page shows. */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever their mode, so each child is forced to exactly this
        // layout's full width and height.
        int lWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lHeight = MeasureSpec.getSize(heightMeasureSpec);
        int lChildWidthSpec = MeasureSpec.makeMeasureSpec(lWidth, MeasureSpec.EXACTLY);
        int lChildHeightSpec = MeasureSpec.makeMeasureSpec(lHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(lChildWidthSpec, lChildHeightSpec);
        }
        setMeasuredDimension(lWidth, lHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lHeight = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View lChild = getChildAt(i);
            // Child i spans from i heights to i + 1 heights; with a height of 1000 the details
            // page sits between 1000 and 2000.
            lChild.layout(0, i * lHeight, r - l, (i + 1) * lHeight);
        }
        // Keeps the page shown after a relayout (for example a keyboard resize).
        scrollTo(0, mCurrentPage * lHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without both pages no boundary check is possible, so touches pass through to the
        // children.
        if (mTopPage == null || mBottomPage == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the total drag must exceed the slop before the
                // layout takes over.
                float lDy = ev.getY() - mDownY;
                if (Math.abs(lDy) > mTouchSlop) {
                    // Takes the gesture only for an upward drag at the info page's end or a
                    // downward drag at the details page's top; any other drag stays with the
                    // children.
                    if (mCurrentPage == 0 && lDy < 0 && mTopPage.isAtBottom()) {
                        mIsDragging = true;
                    } else if (mCurrentPage == 1 && lDy > 0 && mBottomPage.isAtTop()) {
                        mIsDragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent. It is cleared on the next down
        // or on release.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int lHeight = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                float lDelta = mLastY - ev.getY();
                mLastY = ev.getY();
                int lTarget = (int) (getScrollY() + lDelta);
                // Clamps to 0..height so a drag cannot scroll past either page.
                lTarget = Math.max(0, Math.min(lTarget, lHeight));
                scrollTo(0, lTarget);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                // Distance from the current page's rest. With a height of 1000 on page 0, scrollY
                // 200 gives 200, which is above the 150 threshold, so the layout snaps to page 1;
                // 100 would return to page 0.
                int lOffset = getScrollY() - mCurrentPage * lHeight;
                if (mCurrentPage == 0 && lOffset > lHeight * SNAP_RATIO) {
                    snapTo(1);
                } else if (mCurrentPage == 1 && -lOffset > lHeight * SNAP_RATIO) {
                    snapTo(0);
                } else {
                    snapTo(mCurrentPage);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Scrolls to the given page (0 info, 1 details) and tells the listener when the page changed.
     */
    public void snapTo(int page) {
        // Animates from the present scrollY to page times height: from 200 to page 1 at a height
        // of 1000 is 800 pixels over 400 ms.
        int lHeight = getHeight();
        int lDy = page * lHeight - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, lDy, SNAP_DURATION);
        int lOldPage = mCurrentPage;
        // The page index and the listener change as the animation starts, not when it ends;
        // snapping to the same page notifies nobody.
        mCurrentPage = page;
        invalidate();
        if (lOldPage != page && mPageSnapedListener != null) {
            mPageSnapedListener.onSnapedCompleted(page > lOldPage ? 1 : -1);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's position and requests another draw until the
        // animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
