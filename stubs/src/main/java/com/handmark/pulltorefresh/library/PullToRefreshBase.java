/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any
 * registry): a vertical layout around a scrollable view (getRefreshableView()). Pulling down at its
 * top (or up at its end) past the indicator's height and releasing starts a refresh and calls the
 * listener; onRefreshComplete() ends it. Only the members the app uses.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private float mLastY;
    private int mTouchSlop;
    private int mIndicatorHeight;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /**
     * The animation style is ignored here, while the library uses it to pick a rotating or a
     * flipping indicator.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /** Makes the scrollable view (the attributes are the layout's, for reading only). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its top, so that a pull down can start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view is scrolled to its end, so that a pull up can start. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * The attributes reach only createRefreshableView, so the layout's ptr attributes, such as
     * ptrMode, are not read here as the library reads them.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Views added from a layout file go into the refreshable view when it is a container. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Texts of the start and/or end indicators. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LoadingLayout> lLayouts = new ArrayList<>();
        if (includeStart) {
            lLayouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            lLayouts.add(mFooterLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout lLayout : lLayouts) lLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout lLayout : lLayouts) lLayout.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout lLayout : lLayouts) lLayout.setRefreshingLabel(refreshingLabel);
            }
        };
    }

    /** Shows the start indicator refreshing and calls the listener, as a pull down would. */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        Mode lMode = mMode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        startRefreshing(lMode);
    }

    /** Ends the refresh and hides the indicator. */
    public final void onRefreshComplete() {
        // The indicator vanishes at once here, and this runs even when no refresh is under way;
        // the library scrolls the indicator away and does nothing unless it is refreshing.
        mRefreshing = false;
        mCurrentMode = null;
        setIndicatorHeight(mHeaderLayout, 0);
        setIndicatorHeight(mFooterLayout, 0);
        mHeaderLayout.pullToRefresh();
        mFooterLayout.pullToRefresh();
    }

    private void startRefreshing(final Mode mode) {
        mRefreshing = true;
        mCurrentMode = mode;
        LoadingLayout lLayout = mode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        lLayout.refreshing();
        setIndicatorHeight(lLayout, mIndicatorHeight);
        // Called after the current event, as the real view calls it once its scroll settles.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callRefreshListener(mode);
            }
        });
    }

    private void callRefreshListener(Mode mode) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams lParams = indicator.getLayoutParams();
        if (lParams != null && lParams.height != height) {
            lParams.height = height;
            indicator.setLayoutParams(lParams);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches go on to the inner view here; by default the library holds
        // them so that the inner view does not scroll.
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float lDy = event.getY() - mInitialY;
                // Any move past the slop counts here, even a mostly sideways one; by default the
                // library also needs the vertical move to be larger than the horizontal one.
                if (Math.abs(lDy) > mTouchSlop) {
                    if (lDy > 0 && mMode.showHeaderLoadingLayout() && mMode != Mode.MANUAL_REFRESH_ONLY && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mBeingDragged = true;
                    } else if (lDy < 0 && mMode.showFooterLoadingLayout() && mMode != Mode.MANUAL_REFRESH_ONLY && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mBeingDragged = true;
                    }
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    int lDistance = pullDistance();
                    // This starts a refresh even when no listener is set; the library only does so
                    // when one is.
                    if (lDistance >= mIndicatorHeight) {
                        startRefreshing(mCurrentMode);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private int pullDistance() {
        float lDy = (mLastY - mInitialY) / FRICTION;
        return (int) (mCurrentMode == Mode.PULL_FROM_START ? Math.max(0, lDy) : Math.max(0, -lDy));
    }

    private void pullEvent() {
        int lDistance = pullDistance();
        LoadingLayout lLayout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        setIndicatorHeight(lLayout, lDistance);
        if (lDistance >= mIndicatorHeight) {
            lLayout.releaseToRefresh();
        } else {
            lLayout.pullToRefresh();
        }
    }
}
